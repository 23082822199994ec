package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Message 0 brings FmLocationSearchFragment's found places in obj: they replace the result list,
 * which is shown over the history pages.
 */
class SearchHandler extends Handler {

	final FmLocationSearchFragment fragment;

	SearchHandler(FmLocationSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			fragment.search_data = (List) msg.obj;
			fragment.myLocationAdapter = new LocationSearchAdapter(fragment);
			fragment.location_search_lv.setAdapter(fragment.myLocationAdapter);
			fragment.location_search_lv.setVisibility(View.VISIBLE);
			fragment.viewPagerIndicatorView.setVisibility(View.GONE);
		}
	}
}
