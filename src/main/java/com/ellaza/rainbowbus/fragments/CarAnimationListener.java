/*
 * Chains the car animations: when the watched animation ends, the fragment's second car animation
 * set is built and started on gifView, so the two play in turn. Start and repeat events are
 * ignored.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

class CarAnimationListener implements Animation.AnimationListener {
	final FmNewVersion version;

	CarAnimationListener(FmNewVersion fmnewversion) {
		this.version = fmnewversion;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AnimationSet carAnimation = version.carAnimation2();
		version.gifView.startAnimation(carAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
