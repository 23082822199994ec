package com.ellaza.rainbowbus.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A class that encapsulates a bitmap plus any orientation information.
 */
public class RotatableBitmap {

	private Bitmap bitmap;
	private int rotation;

	/**
	 * Constructor for this class
	 * 
	 * @param bitmap
	 *            the Bitmap for this object
	 */
	public RotatableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		rotation = 0;
	}

	/**
	 * Returns the amount of rotation for this class
	 * 
	 * @return an int representing the amount of rotation
	 */
	public int getRotation() {
		return rotation;
	}

	/**
	 * Sets the rotation information for this class
	 * 
	 * @param rotation
	 *            an int representing the amount of rotation
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	/**
	 * Sets the Bitmap for this class
	 * 
	 * @param bitmap
	 *            the Bitmap for this class
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Returns the Bitmap for this class
	 * 
	 * @return a Bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Returns a Matrix that encapsulates the rotation of the current bitmap
	 * 
	 * @return a Matrix
	 */
	public Matrix getImageMatrix() {
		// Returns identity when rotation is 0. Otherwise it rotates about the bitmap centre and
		// moves that centre to the display centre. A 400x300 bitmap at 90 has centre (200,150)
		// moved to (150,200).
		Matrix matrix = new Matrix();

		if (rotation != 0) {
			// Put the bitmap's center at the origin
			matrix.preTranslate(-(bitmap.getWidth() / 2),
					-(bitmap.getHeight() / 2));

			// Rotate about the origin (the bitmap's center)
			matrix.postRotate(rotation);

			// Translate the bitmap's center to the origin of the view
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}

		return matrix;
	}

	/**
	 * Returns whether the rotation is an odd multiple of 90 degrees
	 * 
	 * @return true if width and height are swapped by the rotation
	 */
	public boolean isSideways() {
		// Uses integer division: 90 and 270 are sideways, 180 is not, and 45 counts as 0.
		return ((rotation / 90) % 2 != 0);
	}

	/**
	 * Returns the height of the bitmap scaled for rotation
	 * 
	 * @return an int representing the dimension
	 */
	public int getDisplayHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	/**
	 * Returns the width of the bitmap scaled for rotation
	 * 
	 * @return an int representing the dimension
	 */
	public int getDisplayWidth() {
		// Width and height swap when sideways: a 400x300 bitmap at 90 shows as 300 wide.
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
