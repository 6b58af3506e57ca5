/*
 * Immutable width and height pair with value equality, a 31-based hash and "[w,h]" text; Rect2
 * takes it as the size of a rectangle.
 */
package game.geometry;

public class Extent {

	public final int width;

	public final int height;

	public Extent(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The exact class comparison means an instance of a subclass never equals an Extent.
		if (obj == null || Extent.class != obj.getClass()) {
			return false;
		}
		Extent other = (Extent) obj;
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
		// Example: [3,4] hashes to 3*31+4 = 97; large values wrap on int overflow.
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return new StringBuilder("[").append(width).append(",").append(height).append("]").toString();
	}

}
