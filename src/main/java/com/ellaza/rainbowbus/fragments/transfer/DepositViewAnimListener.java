/*
 * Animation listener that hides the plans view's deposit layout when an animation ends; start and
 * repeat do nothing.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class DepositViewAnimListener implements AnimationListener {

	final FmTransferPlansUp plansUp;

	DepositViewAnimListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so once the animation finishes the layout no longer takes up
		// space.
		plansUp.llDepositView.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
