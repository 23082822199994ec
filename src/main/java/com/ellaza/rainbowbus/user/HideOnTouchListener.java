/*
 * Closes the input panel with a slide-out-to-bottom animation on any touch while the panel is
 * showing. Because onTouch returns false, the touch is not consumed and the view under the finger
 * still handles it.
 */
package com.ellaza.rainbowbus.user;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;

import com.ellaza.rainbowbus.SlideAnimations;

/**
 * 触屏监听行为定义，用以监听点击区域，控制输入法区域显示情况
 *
 */
class HideOnTouchListener implements OnTouchListener {
	final PlazaDetailFragment owner;
	
	HideOnTouchListener(PlazaDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View source, MotionEvent event) {
		// This check keeps repeated touches from replaying the slide-out once the panel is already
		// hidden.
		if (owner.inputPanel.isShown()) {
			owner.inputPanel.setVisibility(View.GONE);
			Animation animation = SlideAnimations.slideOutToBottom;
			owner.inputPanel.startAnimation(animation);
		}
		return false;
	}
}
