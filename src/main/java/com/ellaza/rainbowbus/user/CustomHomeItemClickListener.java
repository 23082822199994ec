package com.ellaza.rainbowbus.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * A tap switches a shortcut on or off. Entries not open yet stay off, and at most three are on,
 * as many as the defaults.
 */
class CustomHomeItemClickListener implements AdapterView.OnItemClickListener {
	final FmOwnerCustomHomeFragment fragment;

	CustomHomeItemClickListener(FmOwnerCustomHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustomHomeAdapter adapter = fragment.customHomeAdapter;
		if (fragment.unopenedList.contains(adapter.getItemName(position))) {
			AppUtils.showToast(fragment.mMainActivity, "该功能暂未开放", Toast.LENGTH_SHORT);
			return;
		}
		if ("1".equals(adapter.getItemSwitchStation(position))) {
			adapter.setItemSwitchStation(position, "0");
		} else if (fragment.checkSwtichCount() >= 3) {
			AppUtils.showToast(fragment.mMainActivity, "最多只能开启3个快捷入口", Toast.LENGTH_SHORT);
			return;
		} else {
			adapter.setItemSwitchStation(position, "1");
		}
		adapter.notifyDataSetChanged();
		fragment.setCustomHomeSettting();
	}
}
