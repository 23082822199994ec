/*
 * While the fragment's input panel is shown, any touch hides the panel with the slide-out
 * animation and makes the content layout visible again.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.ellaza.rainbowbus.SlideAnimations;

/**
 * 触摸时隐藏输入面板
 * 
 */
class HidePanelTouchListener implements View.OnTouchListener {
	final PlazaDetailFragment fragment;

	HidePanelTouchListener(PlazaDetailFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (fragment.inputPanel.isShown()) {
			fragment.contentLayout.setVisibility(View.VISIBLE);
			fragment.inputPanel.setVisibility(View.GONE);
			Animation anim = SlideAnimations.slideOutToBottom;
			fragment.inputPanel.startAnimation(anim);
		}

		// Returning false leaves the touch unconsumed, so the touched view still handles it, for
		// example to continue a scroll.
		return false;
	}

}
