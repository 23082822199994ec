/*
 * Click handler for the title's right button. It flips nightType, swaps the button icon to match,
 * logs an event and asks the fragment to request plans again.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;


import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
class PlanFragmentNightToggleListener implements View.OnClickListener {
	final FmTransferPlansUpFragment planFragment;

	PlanFragmentNightToggleListener(FmTransferPlansUpFragment fragment) {
		planFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Only 0 switches to 1; any other value, not just 1, takes the else branch and becomes 0.
		if (planFragment.nightType == 0) {
			// 夜班
			planFragment.imgBtnTitleRight
					.setImageResource(R.drawable.transfer_plan_night);
			MapMobclickAgent.onEvent(planFragment.mMainActivity, "v655_transfer_plan",
					"夜班按钮");
			planFragment.nightType = 1;
		} else {
			// 白班
			planFragment.imgBtnTitleRight
					.setImageResource(R.drawable.transfer_plan_day);
			MapMobclickAgent.onEvent(planFragment.mMainActivity, "v655_transfer_plan",
					"白班按钮");
			planFragment.nightType = 0;
		}
		// Called after nightType is updated, in both branches.
		planFragment.requestPlanInfo();
	}
}
