/*
 * Pinch-to-zoom for the gallery's selected image. On every touch it first makes the selected
 * item's image view the gallery's imageView, and returns false so the gallery still gets the
 * events.
 */
package com.ellaza.rainbowbus.widget;

import android.view.MotionEvent;
import android.view.View;

import com.ellaza.rainbowbus.R;

class GalleryTouchListener implements View.OnTouchListener {

	GalleryTouchListener(RainbowBusGallery gallery) {
		this.gallery = gallery;
	}

	final RainbowBusGallery gallery;

	float startDistance;

	float startScale;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View selectedView = gallery.getSelectedView();
		if (selectedView != null) {
			View findViewById = selectedView
					.findViewById(R.id.imageView);
			if (findViewById instanceof ImageViewTouchBase)
				gallery.imageView = (ImageViewTouchBase) findViewById;
			else
				return false;


			// Down and pointer-up events reset the baseline, so each new pinch starts from the
			// scale the image has at that moment.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				startDistance = 0;
				startScale = gallery.imageView.getScale();
			}

			if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_UP) {
				startDistance = 0;
				startScale = gallery.imageView.getScale();
			}

			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& event.getPointerCount() == 2) {
				if (!gallery.imageView.canZoom)
					return false;
			}


			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& event.getPointerCount() == 2) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				float distance = (float) Math.sqrt(x * x + y * y);
				if (startDistance == 0)
					startDistance = distance;
				else {
					// Scale follows the ratio of finger spacing: a start spacing of 100 at scale
					// 1.5, now spread to 150, gives 2.25. Results below 1 are not applied.
					float newScale = distance / startDistance * startScale;
					if(newScale>=1.0f)
						gallery.imageView.zoomTo(newScale, event.getX(1) + x,
							event.getY(1) + y);
					if (!gallery.imageView.isOriginal())
						gallery.imageView.setOriginal(true);
				}
			}
		}
		return false;
	}
}
