/*
 * Stores a coordinate pair as two ints, keeping latitude clamped and longitude wrapped whenever it
 * is set from ints. The double constructors instead convert through LatLon and CNPoint.wd2cn and
 * store the converted values. When either result is not positive, they fall back to the raw values
 * times 100000. That path bypasses the clamping and wrapping.
 */
package com.ellaza.map;

import android.app.PendingIntent;

import com.ellaza.android.maps.util.LatLon;

/**
 * 地图点
 * 
 * 
 */
public class MapPoint {
	private int longitude; // 经度
	private int latitude; // 纬度

	/**
	 * 构造方法
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	public MapPoint(int latitude, int longitude) {
		this.latitude = standardizeLatitude(latitude);
		this.longitude = standardizeLongitude(longitude);
	}

	public MapPoint(double dLatitude, double dLongitude) {
		double[] dPoint = LatLon.decodeTo84(
				(int) (dLongitude * 100000), (int) (dLatitude * 100000));
		double[] dPoint2 = CNPoint.wd2cn(dPoint[0], dPoint[1]);
		int _longitude = (int) (dPoint2[0] * 100000);
		int _latitude = (int) (dPoint2[1] * 100000);
		// A zero or negative converted coordinate is treated as a failed conversion.
		if (_longitude > 0 && _latitude > 0) {
			longitude = _longitude;
			latitude = _latitude;
		} else {
			longitude = (int) (dLongitude * 100000);
			latitude = (int) (dLatitude * 100000);
		}
	}

	public MapPoint(MapPoint point) {
		latitude = standardizeLatitude(point.latitude);
		longitude = standardizeLongitude(point.longitude);
	}

	/**
	 * 纬度标准化
	 * 
	 * @param latitudeValue
	 *            纬度值
	 * @return 标准化纬度值
	 */
	private static int standardizeLatitude(int latitudeValue) {
		// Clamps to [-9000000, 9000000]; 9500000 becomes 9000000.
		return Math.min(9000000, Math.max(-9000000, latitudeValue));
	}

	/**
	 * 经度标准化
	 * 
	 * @param longitudeValue
	 *            经度值
	 * @return 标准化经度值
	 */
	public static int standardizeLongitude(int longitudeValue) {
		// Java's % keeps the sign, so adding 36000000 and taking % again maps into [0, 36000000):
		// -100 gives 35999900, and 36000000 gives 0.
		int i = longitudeValue % 36000000;
		return (i + 36000000) % 36000000;
	}

	/**
	 * 重写equals方法
	 */
	@Override
	public boolean equals(Object obj) {
		boolean flag = false;
		if ((obj != null) && (obj instanceof MapPoint)) {
			MapPoint point = (MapPoint) obj;
			if ((this.longitude == point.longitude)
					&& (this.latitude == point.latitude))
				flag = true;
		}
		return flag;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal points hash alike.
		return 31 * longitude + latitude;
	}

	public MapPoint(double latitude02, double longitude02, PendingIntent pi) {
		// For a null PendingIntent or one whose target package lacks that prefix, the constructor
		// returns early and both fields stay 0.
		if (pi == null || !pi.getTargetPackage().startsWith("com.ellaza")) {
			return;
		}

		double[] dPoint = CNPoint.wd2cn(latitude02, longitude02);
		int _longitude = (int) (dPoint[0] * 100000);
		int _latitude = (int) (dPoint[1] * 100000);
		if (_longitude > 0 && _latitude > 0) {
			longitude = _longitude;
			latitude = _latitude;
		} else {
			longitude = (int) (longitude02 * 100000);
			latitude = (int) (latitude02 * 100000);
		}
	}

	public double[] getDoublePoint() {

		// Passes the stored ints longitude first and returns whatever LatLon produces.
		return LatLon.encodeFrom84(longitude, latitude);
	}

	/**
	 * 获取纬度
	 * 
	 * @return 纬度
	 */
	public int getLatitude() {
		return this.latitude;
	}

	/**
	 * 获取经度
	 * 
	 * @return 经度
	 */
	public int getLongitude() {
		return longitude;
	}

	/**
	 * 设置经纬度
	 * 
	 * @param longitude
	 *            经度值
	 * @param latitude
	 *            纬度值
	 */
	public void set(int longitude, int latitude) {
		// Takes longitude first, the reverse of the int constructor.
		setLongitude(longitude);
		setLatitude(latitude);
	}

	/**
	 * 设置纬度
	 * 
	 * @param latitude
	 *            纬度值
	 */
	public void setLatitude(int latitude) {
		this.latitude = standardizeLatitude(latitude);
	}

	/**
	 * 设置经度
	 * 
	 * @param longitude
	 *            经度值
	 */
	public void setLongitude(int longitude) {
		this.longitude = standardizeLongitude(longitude);
	}

	/**
	 * 重写toString方法
	 * 
	 * @return 字符串
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(this.longitude).append(",").append(this.latitude);
		return buffer.toString();
	}
}
