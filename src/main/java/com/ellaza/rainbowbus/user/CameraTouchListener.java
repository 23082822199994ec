package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;

import com.ellaza.rainbowbus.fragments.AbstractFragment;

/**
 * A touch on the free area of the camera panel (of FmUserPlazaFragment or FmUserPublishFragment)
 * closes it.
 */
class CameraTouchListener implements View.OnTouchListener {
	final AbstractFragment fragment;

	CameraTouchListener(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	CameraTouchListener(FmUserPublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View panel, MotionEvent event) {
		if (panel.isShown()) {
			if (fragment instanceof FmUserPlazaFragment) {
				((FmUserPlazaFragment) fragment).showCameraLayout();
			} else {
				((FmUserPublishFragment) fragment).showCameraLayout();
			}
		}
		return true;
	}
}
