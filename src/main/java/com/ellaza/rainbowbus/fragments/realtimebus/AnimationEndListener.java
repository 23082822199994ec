package com.ellaza.rainbowbus.fragments.realtimebus;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the station board has been pushed out it is hidden and the zoom buttons come back.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final FmRealTimeBusMapFragment fragment;
	private final boolean isShow;

	AnimationEndListener(FmRealTimeBusMapFragment fragment, boolean isShow) {
		this.fragment = fragment;
		this.isShow = isShow;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!isShow) {
			fragment.linearLayoutBottom.setVisibility(View.GONE);
			fragment.ll_zoom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
