/*
 * Immutable integer coordinate pair with vector add and subtract that return new instances, value
 * equality and "(x,y)" text; Rect2 uses it for its top-left origin and as a translation offset.
 */
package game.geometry;

public class Point {

    public final int x;

    public final int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point add(Point other) {
        // Example: (2,3) plus (1,-1) gives (3,2); sums wrap silently on int overflow.
        return new Point(x + other.x, y + other.y);
    }

    public Point subtract(Point other) {
        return new Point(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Point.class != obj.getClass()) {
            return false;
        }
        Point other = (Point) obj;
        if (x != other.x) {
            return false;
        }
        if (y != other.y) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Same 31-based mix as Extent, so (3,4) hashes to 97 just as Extent [3,4] does, though the
        // two never compare equal.
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return new StringBuilder("(").append(x).append(",").append(y).append(")").toString();
    }

}
