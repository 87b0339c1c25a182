/*
 * Exercises the triangle-tile applet through clicks, offscreen painting and its geometry and
 * launch entry points. Each test starts from a freshly initialised applet, sends synthetic clicks,
 * then repaints onto an image and reads single pixels to see which tile is there and in what
 * color.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

// Needs an X display: an AWT Applet cannot be created headless.
public class TriangleTileAppletTest {
    /**
     * Pixels no tile covers read back as this color, which is how a removed tile is detected.
     */
    private static final Color BACKGROUND = Color.gray;
    private TriangleTileApplet mApplet;

    @Before
    public void setUp() {
        mApplet = new TriangleTileApplet();
        mApplet.init();
    }

    private void click(int x, int y) {
        // dispatchEvent delivers the single click synchronously, so the next colorAt already sees
        // its effect.
        mApplet.dispatchEvent(new MouseEvent(mApplet, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
    }

    // Paints the applet over a gray background and returns the color at (x, y)
    private Color colorAt(int x, int y) {
        // Sized like the 800 by 600 applet; getRGB throws for a point outside the image.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(BACKGROUND);
        g.fillRect(0, 0, 800, 600);
        mApplet.paint(g);
        g.dispose();
        return new Color(image.getRGB(x, y));
    }

    @Test
    public void clickMakesTileOrRecoloursTheOneUnderIt() {
        click(30, 10);
        assertEquals(Color.black, colorAt(30, 10));
        // (25, 15) lies in the same triangle: the tile moves on, no second black tile is drawn.
        click(25, 15);
        assertEquals(Color.red, colorAt(30, 10));
        // (40, 10) lies in the neighbouring triangle: a new tile in the current color.
        click(40, 10);
        assertEquals(Color.red, colorAt(40, 10));
        assertEquals(Color.red, colorAt(30, 10));
    }

    @Test
    public void colorsWalkTheTableAndWhiteIsRemoved() {
        // Order a tile steps through, one step per click on it.
        Color[] order = { Color.black, Color.red, Color.orange, Color.yellow,
                          Color.green, Color.blue, Color.magenta, Color.white };
        click(30, 10);
        assertEquals(order[0], colorAt(30, 10));
        for (int i = 1; i < order.length; i++) {
            click(30, 10);
            assertEquals(order[i], colorAt(30, 10));
        }
        // The current color is now white, so the new tile starts white; clicking the white tile
        // removes it, and the next new tile starts over at black.
        click(40, 10);
        assertEquals(Color.white, colorAt(40, 10));
        click(30, 10);
        assertEquals(BACKGROUND, colorAt(30, 10));
        click(100, 100);
        assertEquals(Color.black, colorAt(100, 100));
    }

    private static void assertTriangle(Shape shape, int x, int y, float... corners) {
        assertTrue(shape.contains(x, y));
        // Six slots hold exactly three vertices; a fourth point would overflow and fail the test.
        float[] found = new float[6];
        float[] segment = new float[6];
        int n = 0;
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            // The closing segment carries no coordinates, so it is skipped.
            if (it.currentSegment(segment) != PathIterator.SEG_CLOSE) {
                found[n++] = segment[0];
                found[n++] = segment[1];
            }
        }
        assertArrayEquals(corners, found, 0.01f);
    }

    @Test
    public void currentTileFindsTheTriangleInEachRowAndHalf() {
        // even row, in a cell slanting left and in one slanting right
        assertTriangle(mApplet.currentTile(30, 10), 30, 10, 25, 0, 12.5f, 21.65f, 37.5f, 21.65f);
        // Sides are 25 and rows about 21.65 high (25·√3/2), so vertices fall on multiples of 12.5
        // across and 21.65 down.
        assertTriangle(mApplet.currentTile(40, 10), 40, 10, 25, 0, 50, 0, 37.5f, 21.65f);
        // odd row, cell slanting right and left
        assertTriangle(mApplet.currentTile(35, 40), 35, 40, 37.5f, 21.65f, 25, 43.3f, 50, 43.3f);
        // Odd rows are offset by half a side, so (35, 40) falls in an upward triangle with apex x
        // = 37.5.
        assertTriangle(mApplet.currentTile(45, 25), 45, 25, 37.5f, 21.65f, 62.5f, 21.65f, 50, 43.3f);
    }

    @Test
    public void mainShowsTheStandaloneAppletInAFrame() {
        TriangleTileApplet.main(new String[0]);
        Frame frame = null;
        for (Frame f : Frame.getFrames()) {
            // Only a showing frame whose first child is the applet counts.
            if (f.isShowing() && f.getComponent(0) instanceof TriangleTileApplet) {
                frame = f;
            }
        }
        try {
            TriangleTileApplet applet = (TriangleTileApplet)frame.getComponent(0);
            assertTrue(applet.isShowing());
            assertEquals(new Dimension(800, 600), applet.getSize());
            assertTrue(applet.getMouseListeners()[0] instanceof TriangleTileApplet.MyMouse);
            // Standalone, the parameter is expected to come from a system property, with the
            // default when it is unset.
            System.setProperty("triangle.test", "set");
            assertEquals("set", applet.getParameter("triangle.test", "def"));
            assertEquals("def", applet.getParameter("triangle.unset", "def"));
        } finally {
            // Disposing in finally keeps the window from outliving a failed assertion.
            frame.dispose();
        }
    }
}
