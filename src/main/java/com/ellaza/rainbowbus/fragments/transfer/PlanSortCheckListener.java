/*
 * Maps the checked sort radio button to the fragment's sort string and then requests plans again.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.RadioGroup;
import com.ellaza.rainbowbus.R;

class PlanSortCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final FmTransferPlansUpFragment planFragment;

	PlanSortCheckListener(FmTransferPlansUpFragment fragment) {
		planFragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both the recommend button and its comment's "fewer transfers" choice map to the "subway"
		// value.
		switch (checkedId) {
		case R.id.rb_sort_recommend:
			// 推荐, 少换乘
			planFragment.sort = "subway";
			break;
		case R.id.rb_sort_nonstop:
			// 直达
			planFragment.sort = "nonstop";
			break;
		case R.id.rb_sort_short_walk:
			// 步行最短
			planFragment.sort = "shortWalk";
			break;
		case R.id.rb_sort_no_subway:
			// 不乘地铁
			planFragment.sort = "unsubway";
			break;
		// An unknown id leaves sort unchanged, but the request below still runs.
		default:
			break;
		}
		planFragment.requestPlanInfo();
	}

}
