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
					.findViewById(R.id.iv_pictures_item);
			if (findViewById instanceof ImageViewTouchBase
					&& gallery.touchImage.canZoom) {
				gallery.touchImage = (ImageViewTouchBase) findViewById;

				// Toggles the zoom. A zoomed image returns to 1, otherwise it zooms to 2, both
				// about the screen centre over 200 ms.
				if (gallery.touchImage.getScale() > 1) {// 双击恢复原图
					gallery.touchImage.animateZoomTo(1, MainActivity.screenWidth / 2,
							MainActivity.screenHeight / 2, 200f);

				} else {
					if (!gallery.touchImage.isOriginal())
						gallery.touchImage.setOriginal(true);
					gallery.touchImage.animateZoomTo(2, MainActivity.screenWidth / 2,
							MainActivity.screenHeight / 2, 200f);

				}
			}
		}
		// Consumes every double tap, even when nothing zooms.
		return true;
	}
}
