package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * A found line opens its detail, a found station the lines passing it.
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
	final FmNearSearchFragment fragment;

	SearchResultItemClickListener(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof OUTLine) {
			fragment.searchRouteByLineName(((OUTLine) item).getLineName(), AppUtils.getCityName(fragment.mMainActivity));
		} else if (item instanceof OUTStation) {
			fragment.getMyFragmentManager().addFragmentOfPassline((OUTStation) item, 0);
		}
	}
}
