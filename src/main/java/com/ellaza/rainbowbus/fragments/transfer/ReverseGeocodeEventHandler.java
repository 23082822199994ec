/*
 * Passes reverse-geocoder callbacks on to FmLocationSetting. On event 2 it takes the geocoder's
 * result and sends it as message 1 through the screen's mPreferHandler, which applies it on that
 * handler's thread. Other events are not passed on.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Message;

import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;

class ReverseGeocodeEventHandler implements ReverseGeocoder.EventHandler {
	final FmLocationSetting setting;
	
	ReverseGeocodeEventHandler(FmLocationSetting setting) {
		super();
		this.setting = setting;
	}

	@Override
	public void onReverseGeocoderEvent(ReverseGeocoder geo, int event,
			int errorCode, Object args) {
		Message msg = Message.obtain();
		msg.obj = geo;
		switch (event) {
		case 2:
			msg.what = 104;
			dispatchResult(geo);
			break;
		case 3:
			msg.what = 105;
			break;
		}
	}

	/**
	 * 根据经纬度反解析结果显示
	 * @param reverseGeocoder
	 */
	private void dispatchResult(ReverseGeocoder reverseGeocoder) {
		ReverseGeocoderDetail detail = reverseGeocoder.getResult();
		Message msg = setting.mPreferHandler.obtainMessage();
		msg.obj = detail;
		msg.what = 1;
		setting.mPreferHandler.sendMessage(msg);
	}
}
