package com.ellaza.rainbowbus.user.plaza;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the preview panel's free area closes the panel.
 */
class PreviewTouchListener implements View.OnTouchListener {
	final PublishPlazaFragment fragment;

	PreviewTouchListener(PublishPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.previewPanel.isShown()) {
			fragment.togglePhotoPanel();
		}
		return true;
	}
}
