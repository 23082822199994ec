package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides FmUserPlazaFragment's "published" banner once it has slid away.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final FmUserPlazaFragment fragment;

	AnimationEndListener(FmUserPlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.textView_publishState.setVisibility(View.GONE);
	}
}
