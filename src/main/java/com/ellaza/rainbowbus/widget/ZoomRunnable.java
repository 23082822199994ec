/*
 * Animates ImageViewTouchBase to a new scale. Each run caps the elapsed time at duration and zooms
 * to startScale plus scaleStep per unit of that time, around a fixed center. It then reposts
 * itself on the view's handler until duration is reached.
 */
package com.ellaza.rainbowbus.widget;

class ZoomRunnable implements Runnable {
	private final float startScale;
	private final float scaleStep;
	private final float duration;
	private final float centerX;
	private final float centerY;
	private final long startTime;
	final ImageViewTouchBase view;

	ZoomRunnable(ImageViewTouchBase view, float duration, long startTime, float startScale, float scaleStep, float centerX, float centerY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleStep = scaleStep;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void run() {
		long now = System.currentTimeMillis();
		float target = Math.min(duration, now - startTime);
		// Example, with startTime taken from System.currentTimeMillis: for startScale 1, scaleStep
		// 0.002 and duration 500, the scale after 250 ms is 1.5, and from 500 ms on it is 2, the
		// last frame.
		float s = startScale + scaleStep * target;
		view.zoomTo(s, centerX, centerY);

		if (target < duration) {
			view.mHandler.post(this);
		}
	}
}
