package com.ellaza.rainbowbus;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RainbowApplication$MyLocationListenner implements BDLocationListener {

	final RainbowApplication application;

	public RainbowApplication$MyLocationListenner(RainbowApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Receive Location
		if (location != null) {

			// Only GPS and network fixes update mLocation. A null result and other result types
			// are dropped.
			if (location.getLocType() == BDLocation.TypeGpsLocation||location.getLocType() == BDLocation.TypeNetWorkLocation) {

				if (application.mLocation != null) {
					application.mLocation.setLatitude(location.getLatitude());
					application.mLocation.setLongitude(location.getLongitude());
					// Extras are rebuilt for each fix. city stays empty except for network fixes.
					// Speed is reset to 0 first, so a network fix never carries the previous GPS
					// speed.
					Bundle b = new Bundle();
					b.putString("city", "");
					application.mLocation.setSpeed(0);
					if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						b.putString("city", location.getCity());
					} else if (location.getLocType() == BDLocation.TypeGpsLocation) {
						application.mLocation.setSpeed(location.getSpeed());
					}
					String address = location.getAddrStr();
					// GPS fixes replace the returned address with a fixed label and mark locType
					// "gps".
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						address = "我的位置";
						b.putString("locType", "gps");
					}
					b.putString("address", address);

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String time = location.getTime();

					// If the time text does not match the pattern, the current clock time is used
					// instead.
					try {
						Date currcentDate = sdf.parse(time);
						application.mLocation.setTime(currcentDate.getTime());
					} catch (ParseException e) {
						application.mLocation.setTime(System
								.currentTimeMillis());
						e.printStackTrace();
					}
					application.mLocation.setExtras(b);
					application.mLocation.setAccuracy(location.getRadius());
					// The same Location object is passed on every fix, so a receiver that keeps it
					// sees later fixes overwrite it.
					if (application.mGetLocationListenner != null) {
						application.mGetLocationListenner
								.getLocation(application.mLocation);
					}
				}
			}
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}
}
