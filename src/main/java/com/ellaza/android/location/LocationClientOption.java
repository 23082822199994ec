/*
 * Holds the settings for a location client, with setters that clamp or validate their input
 * instead of throwing. Unknown modes fall back to NETWORK_ONLY, unknown result types to 2, and
 * scan spans are raised to their minimums. Coordinate types other than the two constants are
 * ignored. The GPS expiry can be set directly, which records that it was set, or derived from the
 * GPS scan span by computeGpsExpire.
 */
package com.ellaza.android.location;

public final class LocationClientOption {
	
	public static final String COORTYPE_WD = "wd";
	public static final String COORTYPE_CN = "cn";
	
	private int priority = LocationClientOption.LocationMode.NETWORK_ONLY;
	private long scanSpanNetWork = GeocodeParams.minScanSpanNetWork;
	private long scanSpanGPS = 1000;
	
	private int resultType = GeocodeParams.defaultResultType;
	private long gpsExpire = 1000 * 20;
	private LocationClientOption.HostType hostType = LocationClientOption.HostType.QF;
	private String gpsCoorType = "cn";
	
	private boolean gpsExpireSet = false;
	
	/**
	 * Doubles spans over 10 s and otherwise uses 20 s: a 15000 ms span gives 30000, and a 5000 ms
	 * span gives 20000. It does not check gpsExpireSet, so a caller must decide whether a user-set
	 * value should win.
	 */
	protected final void computeGpsExpire() {
		long temp = scanSpanGPS > 10000 ? (scanSpanGPS << 1) : 20 * 1000;
		gpsExpire = temp;	
	}
	
	public final void setResultType(int resultType) {
		switch (resultType) {
		case 0:
		case 1:
		case 2:
			this.resultType = resultType;
			break;
		default:
			this.resultType = 2;
			break;
		}
	}

	/**
	 * Spans below 1000 ms are raised to 1000; for example, 200 becomes 1000.
	 */
	public final void setScanSpanGPS(long scanSpanGPS) {
		this.scanSpanGPS = Math.max(1000L, scanSpanGPS);
	}

	public final void setScanSpanNetWork(long scanSpanNetWork) {
		this.scanSpanNetWork = Math.max(GeocodeParams.minScanSpanNetWork, scanSpanNetWork);
	}

	public final void setHostType(LocationClientOption.HostType hostType) {
		this.hostType = hostType;
	}

	/**
	 * Trims before comparing, so " wd " is accepted as wd; null or any other value leaves the
	 * current type unchanged.
	 */
	public final void setGPSCoorType(String temp) {
		if (temp != null) {
			temp = temp.trim();
			if (LocationClientOption.COORTYPE_CN.equals(temp)
					|| LocationClientOption.COORTYPE_WD.equals(temp)) {
				gpsCoorType = temp;
			}
		}
	}

	public final void setPriority(int priority) {
		switch (priority) {
		case LocationClientOption.LocationMode.GPS_FIRST:
		case LocationClientOption.LocationMode.NETWORK_ONLY:
		case LocationClientOption.LocationMode.GPS_ONLY:
		case LocationClientOption.LocationMode.GPS_FIRST_DELAY:
			this.priority = priority;
			break;
		default:
			this.priority = LocationClientOption.LocationMode.NETWORK_ONLY;
			break;
		}
	}
	
	/**
	 * Raises values under 20000 ms to 20000 and marks the expiry as user-set.
	 */
	public final void setGpsExpire(long gpsExpire) {
		gpsExpire = Math.max(10000 << 1, gpsExpire);
		this.gpsExpire = gpsExpire;
		this.gpsExpireSet = true;
	}
	
	public final int getPriority() {
		return priority;
	}
	
	public final long getScanSpanNetWork() {
		return scanSpanNetWork;
	}
	
	public final long getScanSpanGPS() {
		return scanSpanGPS;
	}
	
	public final int getResultType() {
		return resultType;
	}
	
	public final long getGpsExpire() {
		return gpsExpire;
	}
	
	
	public final LocationClientOption.HostType getHostType() {
		return hostType;
	}
	
	public final String getGPSCoorType() {
		return gpsCoorType;
	}
	
	protected final boolean isGpsExpireSet() {
		return gpsExpireSet;
	}
	

	/**
	 * The mode constants are plain ints checked by setPriority; the constructor takes an option
	 * but keeps nothing.
	 */
	public static class LocationMode {
	
		public LocationMode(LocationClientOption option) {}
	
		public final static int NETWORK_ONLY = 16;
		public final static int GPS_ONLY = 1;
	
		public final static int GPS_FIRST = 17;

		public static final int GPS_FIRST_DELAY = 273;
	}

	public enum HostType {
		QF,
		WIRELESS;
	
		/**
		 * Returns a cloned array of the constants in declaration order.
		 */
		public static LocationClientOption.HostType[] copyValues() {
			return (LocationClientOption.HostType[]) values().clone();
		}
	}
}
