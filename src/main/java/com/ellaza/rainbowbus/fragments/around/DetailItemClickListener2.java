package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Opens the detail of a line picked in the list under the place-type bar.
 */
class DetailItemClickListener2 implements AdapterView.OnItemClickListener {
	final FmNearFragmentUp fragment;

	DetailItemClickListener2(FmNearFragmentUp fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LineBean2 bean = (LineBean2) fragment.lineBeans.get(position);
		fragment.searchRouteByLineName(bean.fullName, AppUtils.getCityName(fragment.mMainActivity));
	}
}
