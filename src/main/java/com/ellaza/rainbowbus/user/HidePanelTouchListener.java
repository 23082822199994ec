/*
 * Hides the image source panel with a slide-out animation when the panel is touched while shown.
 * It returns false, so the touch is not consumed.
 */
package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.ellaza.rainbowbus.SlideAnimations;

class HidePanelTouchListener implements View.OnTouchListener {
	final PublishFragment fragment;
	
	HidePanelTouchListener(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		Animation animation = null;
		if (fragment.panelView.isShown()) {
			fragment.panelView.setVisibility(View.GONE);
			animation = SlideAnimations.slideOutToBottom;
			fragment.panelView.startAnimation(animation);
		}
		return false;
	}
}
