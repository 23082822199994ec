/*
 * Implements two-finger pinch zoom on the gallery's selected image. ACTION_DOWN and pointer-up
 * events reset the baseline: startDistance goes to 0 and startScale to the image's current scale.
 * The first two-finger move after a reset records the finger distance as the baseline. Later moves
 * multiply startScale by the ratio of the new distance to that baseline.
 */
package com.ellaza.rainbowbus.widget;

import android.view.MotionEvent;
import android.view.View;

import com.ellaza.rainbowbus.R;

class GalleryPinchZoomListener implements View.OnTouchListener {
	final RainbowBusGallery gallery;

	GalleryPinchZoomListener(RainbowBusGallery gallery) {
		this.gallery = gallery;
	}

	float startDistance;
	float startScale;

	/**
	 * 放大缩小双指捏合滑动
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		if(gallery.getSelectedView()!=null){
			View view = gallery.getSelectedView()
					.findViewById(R.id.imageView);
			if(view instanceof ImageViewTouchBase){
				gallery.imageView = (ImageViewTouchBase) view;
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					startDistance = 0.0f;
					startScale = gallery.imageView.getScale();
				}
	
				// Resetting when a finger lifts makes the next pinch start from the scale already
				// reached instead of jumping back.
				if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP
						|| event.getAction() == MotionEvent.ACTION_POINTER_UP) {
					startDistance = 0.0f;
					startScale = gallery.imageView.getScale();
				}
	
				/* 多点触摸 */
				if (event.getAction() == MotionEvent.ACTION_MOVE
						&& event.getPointerCount() == 2) {
					if (gallery.imageView.scaleabled
							&& event.getPointerCount() == 2) {
	
						/* 两个接触点的坐标差 */
						float x = event.getX(0) - event.getX(1);
						float y = event.getY(0) - event.getY(1);
	
						/* 用勾股定理计算两点之间的距离 */
						float index = (float) Math.sqrt(x * x + y * y);
						// Example: baseline 100 px, fingers now 150 px apart, startScale 1.2 gives
						// 1.2 × 1.5 = 1.8.
						if (startDistance == 0.0f) {
							startDistance = index;
						}
	
						else {
							float scale = index / startDistance;
							float actualScale = startScale * scale;
	
							// Results below 1x are skipped, so pinching in never shrinks the image
							// below its unscaled size through this path.
							if (actualScale >= 1)
								gallery.imageView.zoomTo(startScale * scale, x
										+ event.getX(1), y + event.getY(1));
	
							if (!gallery.imageView.isOriginal())
								gallery.imageView.setOriginal(true);
						}
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
