/*
 * Immutable integer rectangle stored by its four edges, with width and height derived once in the
 * constructor. It can also be built from an origin plus an Extent, turned into its top-left Point,
 * or moved by a Point offset into a new rectangle.
 */
package game.geometry;

public class Rect2 {

    public final int left;

    public final int top;
    
    public final int right;
    
    public final int bottom;

    public final int width;

    public final int height;

    public Rect2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // The edges are not checked, so right smaller than left yields a negative width.
        this.width = right - left;
        this.height = bottom - top;
    }

    public Rect2(int left, int top, Extent size) {
        // Example: left 2, top 3 and size [4,5] give right 6 and bottom 8.
        this(left, top, size.width + left, size.height + top);
    }

    public Point toPoint() {
        return new Point(left, top);
    }

    public Rect2 translate(Point other) {
        // Keeps the size and shifts only the origin: [2,3,6,8] moved by (1,1) becomes [3,4,7,9].
        return new Rect2(left + other.x, top + other.y, new Extent(width, height));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Rect2.class != obj.getClass()) {
            return false;
        }
        Rect2 other = (Rect2) obj;
        if (left != other.left) {
            return false;
        }
        if (top != other.top) {
            return false;
        }
        if (right != other.right) {
            return false;
        }
        if (bottom != other.bottom) {
            return false;
        }
        // Width and height follow from the edges, so once all four edges match, these two checks
        // always pass.
        if (width != other.width) {
            return false;
        }
        if (height != other.height) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return ((((left * 31 + top) * 31 + right) * 31 + bottom) * 31 + width) * 31 + height;
    }

    @Override
    public String toString() {
        // Only the four edges are printed; width and height are left out of the text.
        return new StringBuilder("[").append(left).append(",").append(top).append(",").append(right).append(",").append(bottom).append("]").toString();
    }

}
