package com.ellaza.rainbowbus.fragments.tools;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * 1: turns the compass needle from its last heading to the sensor's newest one.
 */
class UiHandlerCallback implements Handler.Callback {
	final FmCompassFragment fragment;

	UiHandlerCallback(FmCompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1 && fragment.mValues != null && fragment.imgCompass != null) {
			float degree = -fragment.mValues[0];
			fragment.rotateAnimation = new RotateAnimation(fragment.currentDegree, degree,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			fragment.rotateAnimation.setDuration(150);
			fragment.rotateAnimation.setFillAfter(true);
			fragment.imgCompass.startAnimation(fragment.rotateAnimation);
			fragment.currentDegree = degree;
		}
		return false;
	}
}
