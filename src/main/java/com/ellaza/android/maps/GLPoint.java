package com.ellaza.android.maps;

/**
 * Mutable integer point. The copy constructor copies the values.
 */
public class GLPoint {
	public int x, y;

	public GLPoint() {
	}

	public GLPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public GLPoint(GLPoint p) {
		x = p.x;
		y = p.y;
	}

	/**
	 * Compares two Points for equality.
	 * 
	 * @return true if the point values are equal, false otherwise
	 */
	public final boolean equals(int x, int y) {
		return this.x == x && this.y == y;
	}

	public boolean equals(Object obj) {
		if (obj instanceof GLPoint) {
			GLPoint p = (GLPoint) obj;
			return (x == p.x) && (y == p.y);
		}
		// Any object that is not a GLPoint falls back to identity comparison, so it is never equal
		// to this point.
		return super.equals(obj);
	}

	/**
	 * Returns a hashcode for this Point.
	 * 
	 * @return a hash code for this Point.
	 */
	public int hashCode() {
		// Example: (1, 2) gives 32715. Equal points always hash alike, but (1, 0) and (0, 32713)
		// collide, and large x wraps around.
		return x * 32713 + y;
	}

	/**
	 * Negates this point.
	 */
	public final void negate() {
		x = -x;
		y = -y;
	}

	/**
	 * Translates this point, at location (x,y), by dx along the x axis and dy
	 * along the y axis so that it now represents the point (x+dx,y+dy).
	 * 
	 * @param dx
	 *            the distance to move this point along the X axis
	 * @param dy
	 *            the distance to move this point along the Y axis
	 */
	public final void offset(int dx, int dy) {
		x += dx;
		y += dy;
	}

	/**
	 * Sets the location of the point to the specified coordinates.
	 * 
	 * @param x
	 *            the new <I>x</I> coordinate of this point
	 * @param y
	 *            the new <I>y</I> coordinate of this point
	 */
	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns a string representation of this Point and its location in the (x,
	 * y) coordinate space.
	 * 
	 * @return a string representation of this Point.
	 */
	public String toString() {
		return "GLPoint(" + x + ", " + y + ")";
	}
}
