/*
 * Scroll callback from the plans scroll view. A move of 0 hides the top bar with a slide-up
 * animation and sets the drag handle to its down icon. Any other value shows the bar with a
 * slide-down animation and sets the up icon.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.TransferPlanScrollView.OnScrollListener;

class TopBarScrollListener implements OnScrollListener {
	final FmTransferPlansUp plansUp;

	TopBarScrollListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public void onScroll(int move) {
		if (move == 0) {
			// The visibility checks mean each animation plays only when the bar actually changes
			// state, so repeated callbacks of the same kind don't restart it.
			if (plansUp.ll_top.getVisibility() == View.VISIBLE) {
				plansUp.ll_top.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(
						plansUp.mMainActivity, R.anim.translate_up);

				plansUp.ll_top.startAnimation(animation);
			}
			// The icon is set on every call, even when the bar was already in place.
			plansUp.ivDrag.setImageResource(R.drawable.transfer_plan_drag_down);
		} else {
			if (plansUp.ll_top.getVisibility() == View.GONE) {
				plansUp.ll_top.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(
						plansUp.mMainActivity, R.anim.translate_down);

				plansUp.ll_top.startAnimation(animation);
			}

			plansUp.ivDrag.setImageResource(R.drawable.transfer_plan_drag_up);
		}
	}
}
