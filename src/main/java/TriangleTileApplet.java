/*
 * Lets the user color cells of a triangular grid by clicking: a click either cycles the color of
 * the tile under the pointer or adds a new tile there. Clicks reach
 * TriangleTileApplet_MouseClicked through MyMouse, which edits the shared tile list mList and then
 * calls repaint. paint fills each stored shape with its color from mColorTable, and currentTile
 * computes the grid triangle for a new tile. The class runs as an applet or, through main, inside
 * its own frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

public class TriangleTileApplet extends Applet {
    /**
     * When true, getParameter reads system properties instead of applet parameters; main sets it
     * before init.
     */
    private boolean isStandalone = false;

    private static final int MAX_COLOR = 8;
    private static final float UNIT_LENGTH = 25.0f;
    /**
     * Row height of the grid, about UNIT_LENGTH times the square root of 3 over 2, so the
     * triangles are close to equilateral.
     */
    private static final float UNIT_HEIGHT = 21.65f;

    /**
     * Holds Tile objects in the order they were added, which is also the order paint draws them
     * in.
     */
    private Vector mList = new Vector();

    private Color[] mColorTable = new Color[MAX_COLOR];
    /**
     * Color given to the next new tile: the color of the last clicked tile, or 0 after a tile is
     * removed.
     */
    private int mCurrentColor;

    //Get a parameter value
    public String getParameter(String key, String def) {
	return isStandalone ? System.getProperty(key, def) :
	    (getParameter(key) != null ? getParameter(key) : def);
    }

    //Construct the applet
    public TriangleTileApplet() {
	// initialize color table
	mColorTable[0] = Color.black;
	mColorTable[1] = Color.red;
	mColorTable[2] = Color.orange;
	mColorTable[3] = Color.yellow;
	mColorTable[4] = Color.green;
	mColorTable[5] = Color.blue;
	mColorTable[6] = Color.magenta;
	mColorTable[7] = Color.white;
    }

    //Initialize the applet
    public void init() {
	try {
	    jbInit();
	} catch(Exception e) {
	    e.printStackTrace();
	}
	addMouseListener(new MyMouse(this));
    }

    //Component initialization
    private void jbInit() throws Exception {
	setSize(800,600);
    }

    //Start the applet
    public void start() {
    }

    //Stop the applet
    public void stop() {
    }

    //Destroy the applet
    public void destroy() {
    }

    // Applet information
    public String getAppletInfo() {
	return "アプレット情報";
    }

    //Get parameter info
    public String[][] getParameterInfo() {
	return null;
    }

    //Main method: runs the applet standalone in a frame
    public static void main(String[] args) {
	TriangleTileApplet applet = new TriangleTileApplet();
	applet.isStandalone = true;
	Frame frame = new Frame("TriangleTileApplet");
	frame.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		System.exit(0);
	    }
	});
	frame.add(applet);
	applet.init();
	applet.start();
	// Uses the 800 by 600 size set in jbInit so that pack sizes the frame to fit the applet.
	applet.setPreferredSize(applet.getSize());
	frame.pack();
	frame.setVisible(true);
    }

    //Paint the applet
    public void paint(Graphics g) {
	Graphics2D g2 = (Graphics2D)g;
	for (int i = 0; i < mList.size(); i++) {
	    Tile tile = (Tile)mList.get(i);
	    // mColor stays between 0 and MAX_COLOR - 1 because the click handler removes a tile once
	    // it reaches MAX_COLOR.
	    g2.setPaint(mColorTable[tile.mColor]);
	    g2.fill(tile.mShape);
	}
    }

    // Returns the triangle of the grid that contains the point (x, y)
    public Shape currentTile(int x, int y) {
        GeneralPath triangle = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 3);
	Point2D[] vertex = new Point2D[4];

	float yAd0 = (float) Math.floor(y / UNIT_HEIGHT) * UNIT_HEIGHT;
	float yAd1 = (float) (Math.floor(y / UNIT_HEIGHT) + 1) * UNIT_HEIGHT;
	// Rows alternate: even rows have top vertices at multiples of UNIT_LENGTH and bottom vertices
	// shifted by half a unit, odd rows the reverse.
	if ((int) Math.floor(y / UNIT_HEIGHT) % 2 == 0) {
	    // x軸
	    vertex[0] = new Point2D.Float((float) Math.floor(x / UNIT_LENGTH) * UNIT_LENGTH, yAd0);
	    vertex[1] = new Point2D.Float((float) (Math.floor(x / UNIT_LENGTH) + 1) * UNIT_LENGTH, yAd0);
	    vertex[2] = new Point2D.Float((float) Math.floor((x - UNIT_LENGTH / 2) / UNIT_LENGTH) * UNIT_LENGTH + UNIT_LENGTH / 2, yAd1);
	    vertex[3] = new Point2D.Float((float) (Math.floor((x - UNIT_LENGTH / 2) / UNIT_LENGTH) + 1) * UNIT_LENGTH + UNIT_LENGTH / 2, yAd1);
	} else {
	    // x軸
	    vertex[0] = new Point2D.Float((float) Math.floor((x - UNIT_LENGTH / 2) / UNIT_LENGTH) * UNIT_LENGTH + UNIT_LENGTH / 2, yAd0);
	    vertex[1] = new Point2D.Float((float) (Math.floor((x - UNIT_LENGTH / 2) / UNIT_LENGTH) + 1) * UNIT_LENGTH + UNIT_LENGTH / 2, yAd0);
	    vertex[2] = new Point2D.Float((float) Math.floor(x / UNIT_LENGTH) * UNIT_LENGTH, yAd1);
	    vertex[3] = new Point2D.Float((float) (Math.floor(x / UNIT_LENGTH) + 1) * UNIT_LENGTH, yAd1);
	}

	// Vertices 0 and 1 span the top-edge cell around x, and vertices 2 and 3 span the shifted
	// bottom-edge cell; the nearer vertex picks one of two triangles. For x=30, y=5 the vertices
	// are (25,0), (50,0), (12.5,21.65) and (37.5,21.65). Vertex 0 lies right of vertex 2, and
	// (30,5) is nearer (50,0), giving the downward triangle (25,0), (50,0), (37.5,21.65).
	if (vertex[0].getX() < vertex[2].getX()) {
	    if (vertex[0].distance(x, y) < vertex[3].distance(x, y)) {
		triangle.moveTo(vertex[0].getX(), vertex[0].getY());
		triangle.lineTo(vertex[1].getX(), vertex[1].getY());
		triangle.lineTo(vertex[2].getX(), vertex[2].getY());
		triangle.closePath();
	    } else {
		triangle.moveTo(vertex[1].getX(), vertex[1].getY());
		triangle.lineTo(vertex[2].getX(), vertex[2].getY());
		triangle.lineTo(vertex[3].getX(), vertex[3].getY());
		triangle.closePath();
	    }
	} else {
	    if (vertex[1].distance(x, y) < vertex[2].distance(x, y)) {
		triangle.moveTo(vertex[0].getX(), vertex[0].getY());
		triangle.lineTo(vertex[1].getX(), vertex[1].getY());
		triangle.lineTo(vertex[3].getX(), vertex[3].getY());
		triangle.closePath();
	    } else {
		triangle.moveTo(vertex[0].getX(), vertex[0].getY());
		triangle.lineTo(vertex[2].getX(), vertex[2].getY());
		triangle.lineTo(vertex[3].getX(), vertex[3].getY());
		triangle.closePath();
	    }
	}
	return triangle; 
    }

    static class MyMouse extends MouseAdapter {
	private final TriangleTileApplet adaptee;
	MyMouse(TriangleTileApplet adaptee) {
	    this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
	    // Only clicks on the applet itself are handled.
	    if (e.getSource() == adaptee) {
		adaptee.TriangleTileApplet_MouseClicked(e);
	    }
	}
    }

    void TriangleTileApplet_MouseClicked(MouseEvent evt) {
	int i;
	int max = mList.size();

	float x = evt.getX(); float y = evt.getY();

	// Finds the first tile containing the click; i stays equal to max only when no tile was hit.
	for (i = 0; i < max; i++) {
	    Tile tile = (Tile)mList.get(i);
	    if (tile.mShape.contains(x, y)) {
		tile.mColor++;
		// Cycling past the last color, for example from 7 to 8, deletes the tile instead of
		// coloring it.
		if (tile.mColor >= MAX_COLOR) {
		    mCurrentColor = 0;
		    mList.remove(i);
		} else {
		    mCurrentColor = tile.mColor;
		}
		// Leaving the loop here keeps i below max, so no new tile is added for this click.
		break;
	    }
	}
	if (i == max) {
	    Tile tile = new Tile(currentTile(evt.getX(), evt.getY()), mCurrentColor);
	    mList.add(tile);
	}
	repaint();
    }
}
