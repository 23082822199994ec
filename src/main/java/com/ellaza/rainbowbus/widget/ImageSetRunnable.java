/*
 * Holds a bitmap and two flags so that setImageBitmapResetBase can run later on the given view.
 * The fourth constructor argument is passed through unchanged as keepScale.
 */
package com.ellaza.rainbowbus.widget;

class ImageSetRunnable implements Runnable {
	ImageSetRunnable(ImageViewTouchBase imageViewTouchBase,
			RotatableBitmap bitmap, boolean resetMatrix, boolean resetScale) {

		view = imageViewTouchBase;
		this.bitmap = bitmap;
		this.resetMatrix = resetMatrix;
		this.keepScale = resetScale;
	}

	final ImageViewTouchBase view;

	private final RotatableBitmap bitmap;

	private final boolean resetMatrix;

	private final boolean keepScale;

	@Override
	public void run() {
		view.setImageBitmapResetBase(bitmap, resetMatrix, keepScale);
	}

}
