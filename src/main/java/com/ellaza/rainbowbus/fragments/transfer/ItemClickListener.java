package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

/**
 * A found place in FmLocationSearchFragment becomes the start (target 0) or the end of the route
 * on the transfer home page, is saved to that history (type 1 or 2), and home comes back.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	final FmLocationSearchFragment fragment;

	ItemClickListener(FmLocationSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OUTPoiObject poi = (OUTPoiObject) fragment.search_data.get(position);
		if (fragment.isStartAndEnd == 0) {
			ActionDataHelper.saveOutPoiObject(fragment.mMainActivity, poi, 1);
			fragment.mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(poi, null);
		} else {
			ActionDataHelper.saveOutPoiObject(fragment.mMainActivity, poi, 2);
			fragment.mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(null, poi);
		}
		fragment.mMainActivity.goHome();
	}
}
