package com.ellaza.rainbowbus.fragments;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class SuggestItemClickListener implements OnItemClickListener {
	final FmSearchSuggestFragment fragment;

	SuggestItemClickListener(FmSearchSuggestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> view, View row, int position,
			long id) {
		// When the list is history, its last row clears this type's saved entries in the background
		// and then reloads the history. When it is the no-result hint, the last row does nothing.
		if (position == fragment.mMyAdapter.getCount() - 1
				&& fragment.mMyAdapter.lastItemCentered) {
			Thread run = new Thread(new SuggestLoadRunnable(this));
			TaskExecutor.getInstance().execute(run);
			return;
		} else if (position == fragment.mMyAdapter.getCount() - 1
				&& fragment.mMyAdapter.lastItemEmptyHint) {
			return;
		}
		// The callback target is fetched lazily. Without one, the choice cannot be delivered, so a
		// failure dialog is shown.
		if (fragment.mIseISearchSuggest == null) {
			fragment.mIseISearchSuggest = fragment.getMyFragmentManager().mISearchSuggest;
		}
		if (null == fragment.mIseISearchSuggest) {
			fragment.showIsearchFailuerDialog();
			return;
		}

		// Every other row must be an OUTPoiObject.
		OUTPoiObject poi = (OUTPoiObject) fragment.mMyAdapter.getItems().get(
				position);
		String keyword = fragment.edtSuggest.getText().toString();
		String city = fragment.btnCrossSearchCity.getText().toString();
		String name = poi.getName();
		String id2 = poi.getId() + "";

		TelephonyManager tm = (TelephonyManager) fragment.mMainActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String mDeviceId = tm.getDeviceId();
		// Type 8 needs confirmation; PoiConfirmClickListener then saves, notifies and leaves.
		if (fragment.currentSuggestType == 8) {
			fragment.showDialog4Abstract("确定", "取消",
					"是否使用此地址？",
					new PoiConfirmClickListener(this,poi));
			return;
		}
		// Saves off the UI thread, leaves, then delivers the POI to the caller shown again, so that
		// a page or request it starts is not popped or dropped with the picker.
		Thread run = new Thread(new PoiSaveRunnable(this,poi));
		TaskExecutor.getInstance().execute(run);
		fragment.goBack();
		fragment.mMainActivity.getSupportFragmentManager().executePendingTransactions();
		if (fragment.mIseISearchSuggest != null) {
			fragment.mIseISearchSuggest.onResultSuccess(
					fragment.currentSuggestType, poi);
		}
	}

	

}
