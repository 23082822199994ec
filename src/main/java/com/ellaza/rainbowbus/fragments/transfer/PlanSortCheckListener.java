package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.RadioGroup;

/**
 * Sets the sort key from the checked button. An unmatched id keeps the previous sort but still
 * reloads the plans.
 */
class PlanSortCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final FmTransferPlansUpFragment planFragment;

	PlanSortCheckListener(FmTransferPlansUpFragment fragment) {
		planFragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case 2131493642:
			// 推荐, 少换乘
			planFragment.sort = "subway";
			break;
		case 2131493643:
			// 直达
			planFragment.sort = "nonstop";
			break;
		case 2131493644:
			// 步行最短
			planFragment.sort = "shortWalk";
			break;
		case 2131493645:
			// 不乘地铁
			planFragment.sort = "unsubway";
			break;
		default:
			break;
		}
		planFragment.requestPlanInfo();
	}

}
