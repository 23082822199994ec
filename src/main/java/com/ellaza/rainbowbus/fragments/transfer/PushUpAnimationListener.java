package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.view.animation.Animation;

import com.ellaza.rainbowbus.R;

/**
 * Once the map footer of FmTransferPlansFragment has slid in, it gets one page a plan and the
 * first plan's route is drawn.
 */
class PushUpAnimationListener implements Animation.AnimationListener {

	final FmTransferPlansFragment fragment;

	PushUpAnimationListener(FmTransferPlansFragment fragment) {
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
		fragment.mDragLayer.removeAllViews();
		for (int i = 0; i < fragment.mData.size(); i++) {
			View view = fragment.mLayoutInflater.inflate(R.layout.layout_transfer_detail, null);
			fragment.mDragLayer.addView(fragment.initDetailView(view, i, true));
		}
		fragment.mDragLayer.setCurrentScreen(0);
		fragment.onSelectedChanged(0);
	}
}
