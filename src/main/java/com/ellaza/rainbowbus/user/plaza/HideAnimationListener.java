/*
 * Hides the fragment's praiseTip view once the animation it listens to ends. Start and repeat do
 * nothing, so the view stays visible for the whole animation.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.view.animation.Animation;

/**
 * 
 *
 * @category 动画隐藏监听器
 */

class HideAnimationListener implements Animation.AnimationListener {
	
	final PlazaFragment2 fragment;

	HideAnimationListener(PlazaFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.praiseTip.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
