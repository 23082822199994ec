/*
 * Double-tap toggles zoom on the image view inside the gallery's selected item. A view scaled
 * above 1 goes back to 1, and any other scale zooms to 2, both centred on the middle of the
 * gallery's screen size.
 */
package com.ellaza.rainbowbus.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;

class GalleryDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	GalleryDoubleTapListener(RainbowBusGallery gallery) {
		this.gallery = gallery;
	}

	final RainbowBusGallery gallery;

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		View selectedView = gallery.getSelectedView();
		if (selectedView != null) {
			View findViewById = selectedView
					.findViewById(R.id.imageView);
			// The zoom flag is read from the gallery's current imageView; only after that check
			// does the found view replace it.
			if (findViewById instanceof ImageViewTouchBase
					&& gallery.imageView.canZoom) {
				gallery.imageView = (ImageViewTouchBase) findViewById;

				if (gallery.imageView.getScale() > 1) {// 双击恢复原图
					gallery.imageView.zoomTo(1, gallery.screenWidth / 2,
							gallery.screenHeight / 2, 200f);

				} else {
					if (!gallery.imageView.isOriginal())
						gallery.imageView.setOriginal(true);
					gallery.imageView.zoomTo(2, gallery.screenWidth / 2,
							gallery.screenHeight / 2, 200f);

				}
			}
		}
		// The double tap counts as handled even when no zoom happened.
		return true;
	}
}
