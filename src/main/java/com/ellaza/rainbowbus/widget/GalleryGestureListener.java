/*
 * Turns double taps and long presses on the gallery's selected item into zoom toggles and a
 * save/cancel dialog. Both handlers do nothing when the gallery has no selected view. The
 * double-tap handler also stores the found image view back into gallery.imageView, which the pinch
 * listener uses in the same way.
 */
package com.ellaza.rainbowbus.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.rainbowbus.R;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

	public GalleryGestureListener(RainbowBusGallery gallery, Context context_) {
		this.gallery = gallery;
		this.context = context_;
	}

	Context context;

	final RainbowBusGallery gallery;

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (gallery.getSelectedView() != null) {
			View view = gallery.getSelectedView().findViewById(
					R.id.imageView);
			// The scaleabled flag is read from the gallery's current imageView before that field
			// is replaced by the view just found.
			if ((view instanceof ImageViewTouchBase) && gallery.imageView.scaleabled) {
				gallery.imageView = (ImageViewTouchBase) view;
				// Zoom toggles around the screen centre (screenWidth / 2, screenHeight / 2): above
				// 1x it returns to 1x, and at or below 1x it zooms to 2x.
				if (gallery.imageView.getScale() > 1.f) {
					/* 双击还原 */
					gallery.imageView.zoomTo(1.0f, gallery.screenWidth / 2,
							gallery.screenHeight / 2, 200);
				} else {
					if (!gallery.imageView.isOriginal()) {
						gallery.imageView.setOriginal(true);
					}
					gallery.imageView.zoomTo(2.0f,
							gallery.screenWidth / 2,
							gallery.screenHeight / 2, 200);
				}
			}
		}
		// Returning true consumes the double tap in every case, even when nothing was zoomed.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (gallery.getSelectedView() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Both buttons get this listener so they can reach its gallery and context.
			builder.setNegativeButton("保存", new SaveClickListener(this));
			builder.setNeutralButton("取消", new CancelClickListener(this));
			builder.show();
		}
	}

}
