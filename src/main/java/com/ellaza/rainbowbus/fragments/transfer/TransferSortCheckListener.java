/*
 * Popup radio handler. It sets the plans view's sort string and the matching transferType label
 * for the chosen button. It then requests plans again and closes the popup.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.RadioGroup;

import com.ellaza.rainbowbus.R;

class TransferSortCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	final FmTransferPlansUp plansUp;

	TransferSortCheckListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// transferType must hold at least five entries, indexed 0 to 4 by button.
		switch (checkedId) {
		case R.id.bt_transfer_sort_recommend:
			// 推荐, 少换乘
			plansUp.sort = "subway";
			plansUp.tvTransferType.setText(plansUp.transferType[0]);
			break;
		// Both recommend buttons send the same "subway" sort and differ only in their label,
		// transferType[0] versus transferType[1].
		case R.id.bt_transfer_sort_recommend_nb:
			// 推荐, 少换乘
			plansUp.sort = "subway";
			plansUp.tvTransferType.setText(plansUp.transferType[1]);
			break;
		case R.id.bt_transfer_sort_vterm:
			// 直达
			plansUp.sort = "nonstop";
			plansUp.tvTransferType.setText(plansUp.transferType[2]);
			break;
		case R.id.bt_transfer_sort_walk_shortest:
			// 步行最短
			plansUp.sort = "shortWalk";
			plansUp.tvTransferType.setText(plansUp.transferType[3]);
			break;
		case R.id.bt_transfer_sort_noSubway:
			// 不乘地铁
			plansUp.sort = "unsubway";
			plansUp.tvTransferType.setText(plansUp.transferType[4]);
			break;
		default:
			// An unlisted id keeps the previous sort and label, but plans are still requested and
			// the popup is still dismissed.
			break;
		}
		plansUp.requestPlanInfo();
		plansUp.pop.dismiss();
	}
}
