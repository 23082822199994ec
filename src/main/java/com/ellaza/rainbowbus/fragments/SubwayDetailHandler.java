/*
 * On message 0, binds a new SubwayDetailAdapter over the fragment to subway_lv, which then reads
 * subwayDetailBean as rows are drawn; other codes are ignored.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;

class SubwayDetailHandler extends Handler {

	final FmSubwayDetai fragment;
	
	SubwayDetailHandler(FmSubwayDetai source) {
		fragment = source;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		/*
		 * 显示地铁站详情列表
		 */
		case 0:
			fragment.adapter = new SubwayDetailAdapter(fragment);
			fragment.subway_lv.setAdapter(fragment.adapter);
			break;

		default:
			break;
		}
	}
}
