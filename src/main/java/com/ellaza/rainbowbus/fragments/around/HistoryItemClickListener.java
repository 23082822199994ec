package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * A station of the history opens the lines passing it, a line of the history its detail.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final FmNearSearchFragment fragment;

	HistoryItemClickListener(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof OUTStation) {
			fragment.getMyFragmentManager().addFragmentOfPassline((OUTStation) item, 0);
		} else if (item instanceof DBRoute) {
			fragment.searchRouteByLineName(((DBRoute) item).getLineName(), AppUtils.getCityName(fragment.mMainActivity));
		}
	}
}
