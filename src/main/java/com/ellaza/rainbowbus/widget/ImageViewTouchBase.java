package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The zoomable image of a RainbowBusGallery item. The bitmap is fitted into the view by a base
 * matrix; zoom and pan go into a second matrix, and their product is what is displayed.
 */
public class ImageViewTouchBase extends ImageView {
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	final Matrix mDisplayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	final RotatableBitmap mBitmapDisplayed = new RotatableBitmap(null);
	final Handler mHandler = new Handler();
	/** Whether pinch and double tap may zoom the image. */
	boolean canZoom = true;
	boolean scaleabled = true;
	/** Set once the user has zoomed, so the image is no longer shown at its fitted size. */
	private boolean original;
	private float maxZoom = 4f;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setImageBitmap(Bitmap bitmap, boolean resetMatrix, boolean keepScale) {
		setImageBitmapResetBase(new RotatableBitmap(bitmap), resetMatrix, keepScale);
	}

	/** The call made before the view had a size, run by the first layout. */
	private Runnable onLayoutRunnable;

	/**
	 * Shows the bitmap fitted into the view. Before the view is laid out the call waits for the
	 * first layout.
	 */
	public void setImageBitmapResetBase(RotatableBitmap bitmap, boolean resetMatrix,
			boolean keepScale) {
		if (getWidth() <= 0) {
			onLayoutRunnable = new ImageSetRunnable(this, bitmap, resetMatrix, keepScale);
			return;
		}
		mBitmapDisplayed.setBitmap(bitmap.getBitmap());
		mBitmapDisplayed.setRotation(bitmap.getRotation());
		super.setImageBitmap(bitmap.getBitmap());
		if (bitmap.getBitmap() != null) {
			fitBase(bitmap);
		} else {
			baseMatrix.reset();
		}
		if (resetMatrix || !keepScale) {
			suppMatrix.reset();
			original = false;
		}
		setImageMatrix(getImageViewMatrix());
		maxZoom = Math.max(1f, 4f * getScale());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
	}

	private void fitBase(RotatableBitmap bitmap) {
		float w = bitmap.getDisplayWidth();
		float h = bitmap.getDisplayHeight();
		float scale = Math.min(Math.min(getWidth() / w, getHeight() / h), 2f);
		baseMatrix.reset();
		baseMatrix.postConcat(bitmap.getImageMatrix());
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
	}

	Matrix getImageViewMatrix() {
		mDisplayMatrix.set(baseMatrix);
		mDisplayMatrix.postConcat(suppMatrix);
		return mDisplayMatrix;
	}

	/** The zoom the user has applied, 1 when the image is at its fitted size. */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	public void zoomTo(float scale, float centerX, float centerY) {
		scale = Math.min(scale, maxZoom);
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
	}

	/** Zooms step by step over durationMs on the view's handler. */
	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float startScale = getScale();
		float step = (scale - startScale) / durationMs;
		mHandler.post(new ZoomRunnable(this, durationMs, System.currentTimeMillis(), startScale,
				step, centerX, centerY));
	}

	public void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	public boolean isOriginal() {
		return original;
	}

	public void setOriginal(boolean original) {
		this.original = original;
	}
}
