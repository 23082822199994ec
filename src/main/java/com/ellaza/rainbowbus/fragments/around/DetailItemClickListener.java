package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Opens the detail of a line of the chosen station.
 */
class DetailItemClickListener implements AdapterView.OnItemClickListener {
	final FmNearFragment fragment;

	DetailItemClickListener(FmNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LineBean bean = (LineBean) fragment.lineBeans.get(position);
		fragment.searchRouteByLineName(bean.lineInfo, AppUtils.getCityName(fragment.mMainActivity));
	}
}
