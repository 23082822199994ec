/*
 * Mutable 2D float vector. The static helpers always build new vectors, while add and set change
 * this one and return it for chaining.
 */
package com.ellaza.map;

public class Vector2D {
	
	public Vector2D() {
		x = y = 0f;
	}
	
	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public Vector2D(Vector2D v) {
		this.x = v.getX();
		this.y = v.getY();
	}
	
	public static float getDistance(Vector2D v1, Vector2D v2) {
		Vector2D v = subtract(v1, v2);
		return v.getLength();
	}

	public static Vector2D getNormalized(Vector2D v) {
		float length = v.getLength();
		// A zero vector has no direction, so (0,0) is returned instead of dividing by zero and
		// producing NaN.
		if (length == 0f) return new Vector2D();
		return new Vector2D(v.x/length, v.y/length);
	}
	
	public static float getSignedAngleBetween(Vector2D v1, Vector2D v2) {
		Vector2D normalizedV1 = getNormalized(v1);
		Vector2D normalizedV2 = getNormalized(v2);
		// Difference of the two polar angles, so the result lies in [-2π, 2π] and is not wrapped.
		// From (1,0) to (0,1) gives π/2 - 0 = π/2, and the reverse gives -π/2.
		return (float)(Math.atan2(normalizedV2.y, normalizedV2.x)-Math.atan2(normalizedV1.y, normalizedV1.x));
	}
	
	public static Vector2D subtract(Vector2D v1, Vector2D v2) {
		return new Vector2D(v1.x-v2.x, v1.y-v2.y);
	}
	
	public Vector2D add(Vector2D v) {
		x += v.getX();
		y += v.getY();
		return this;
	}
	
	public float getLength() {
		return (float)Math.sqrt(x*x + y*y);
	}
	
	public float getX() {
		return x;
	}
	
	public float getY() {
		return y;
	}
	
	public Vector2D set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}
	
	public Vector2D set(Vector2D v) {
		this.x = v.getX();
		this.y = v.getY();
		return this;
	}
	
	@Override
	public String toString() {
		return String.format("(%.4f, %.4f)", this.x, this.y);
	}
	
	private float x;
	private float y;
	
}
