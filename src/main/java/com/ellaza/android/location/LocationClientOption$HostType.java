package com.ellaza.android.location;

public enum LocationClientOption$HostType {
	QF,
	WIRELESS;
	
	/**
	 * Returns a fresh array, so callers may change it without affecting values().
	 */
	public static LocationClientOption$HostType[] copyValues() {
		return (LocationClientOption$HostType[]) values().clone();
	}
}
