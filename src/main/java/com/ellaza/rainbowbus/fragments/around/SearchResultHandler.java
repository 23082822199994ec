package com.ellaza.rainbowbus.fragments.around;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 2: shows the station and line history; 3: shows the search results.
 */
class SearchResultHandler extends Handler {
	final FmNearSearchFragment fragment;

	SearchResultHandler(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FmNearSearchFragment.NEAR_HISTORY:
			fragment.search_listview.setVisibility(View.GONE);
			fragment.history_ll.setVisibility(View.VISIBLE);
			fragment.title_history_search.setVisibility(fragment.search_data.isEmpty() ? View.GONE : View.VISIBLE);
			if (fragment.search_history_listview.getFooterViewsCount() == 0 && !fragment.search_data.isEmpty()) {
				fragment.search_history_listview.addFooterView(fragment.history_foot_view);
			}
			fragment.search_history_listview.setAdapter(new NearSearchAdapter(fragment, fragment.search_data));
			break;
		case FmNearSearchFragment.NEAR_SEARCH:
			fragment.history_ll.setVisibility(View.GONE);
			fragment.search_listview.setVisibility(View.VISIBLE);
			fragment.mySearchAdapter = new NearSearchAdapter(fragment, fragment.search_data);
			fragment.search_listview.setAdapter(fragment.mySearchAdapter);
			break;
		default:
			break;
		}
	}
}
