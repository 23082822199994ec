package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.AdapterView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.PassLine;

/**
 * A tapped line of FmPassLineFragment asks for its route in the line's own city; the answer opens
 * the line detail (FmPassLineFragment.onSuccess).
 */
class PassLineItemClickListener implements AdapterView.OnItemClickListener {

	final FmPassLineFragment fragment;

	PassLineItemClickListener(FmPassLineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showProgressDialog(R.string.dialog_title, R.string.dialog_message);
		PassLine passLine = (PassLine) fragment.mMyAdapter.getLines().get(position);
		ActionDataHelper.requestRouteByLine(fragment.mMainActivity, fragment.asyncHttpPost,
				passLine.getCityName(), passLine.getLineName(), fragment.requestResultCallback, null);
		MapMobclickAgent.onEvent(fragment.mMainActivity, "STATION", "站点界面线路点击量");
	}
}
