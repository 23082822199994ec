/*
 * Applies a reverse-geocoding result, sent as message 1, to the FmLocationSetting screen. It moves
 * the map annotation to lastPoint and shows the place name and address in its callout. It then
 * records the place in reverseOUTPoiObject with the point's coordinates and the current city name.
 * Other message codes are ignored.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;

import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;

class LocationSettingHandler extends Handler {
	
	final FmLocationSetting setting;
	
	LocationSettingHandler(FmLocationSetting setting) {
		super();
		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			setting.detail = (ReverseGeocoderDetail) msg.obj;
			setting.annotation.setPosition(setting.lastPoint);
			setting.analysisPoiName = setting.detail.poiName;
			setting.annotation.setTitle(setting.detail.poiName);
			setting.annotation.setSubtitle(setting.detail.poiAddress);
			setting.annotation.showCallout(true);
			setting.annotation.setSelected(false);
			// 存储搜索的信息
			if (setting.reverseOUTPoiObject == null) {
				setting.reverseOUTPoiObject = new OUTPoiObject();
			} else {
				setting.reverseOUTPoiObject.setAddress("");
				setting.reverseOUTPoiObject.setCity("");
				setting.reverseOUTPoiObject.setLat(0);
				setting.reverseOUTPoiObject.setLon(0);
				setting.reverseOUTPoiObject.setName("");
			}
			if (setting.detail != null) {
				setting.reverseOUTPoiObject.setAddress(setting.detail.poiAddress);
				setting.reverseOUTPoiObject.setName(setting.detail.poiName);
			}
			// lastPoint's x is stored as longitude and y as latitude.
			setting.reverseOUTPoiObject.setLon(setting.lastPoint.x);
			setting.reverseOUTPoiObject.setLat(setting.lastPoint.y);
			setting.reverseOUTPoiObject.setCityName(AppUtils.getCityName(setting.getActivity()));
			break;

		default:
			break;
		}
	}
}
