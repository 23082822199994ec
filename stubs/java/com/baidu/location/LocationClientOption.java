/*
 * Small working replacement for the Baidu location SDK: the options of a LocationClient. Only the
 * GPS switch and the scan span act; addresses, POIs and coordinate types are not looked up or
 * converted, so those settings are accepted and have no effect.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpanMillis) {
		scanSpan = scanSpanMillis;
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
