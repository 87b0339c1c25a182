/*
 * Pairs a shape with an index into the applet's color table.
 */
import java.awt.Shape;

class Tile {
    public Shape mShape = null;
    public int mColor;

    public Tile(Shape aShape, int aColor) {
        mShape = aShape;
        mColor = aColor;
    }
}
