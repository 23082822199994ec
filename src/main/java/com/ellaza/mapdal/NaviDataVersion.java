/*
 * Holds a map data version made of a vendor name, year, month and build number. It can be built
 * from those four parts or parsed from a version string by native code. Native code also produces
 * its plain and encrypted text forms; toString gives the plain form, so printing the object shows
 * the formatted version.
 */
package com.ellaza.mapdal;

/**
 * 地图数据的版本号, 由供应商，年份，月份，build号组成。
 */
public class NaviDataVersion {
	
	/** 年份 */
	public int year;
	/** 月份 */
	public int month;
	/** build号 */
	public int build;
	/** 供应商 */
	public String vendorName;
	
	/**
	 * 由指定的供应商，年份，月份，build号构造版本号
	 * @param vendorName
	 * @param year
	 * @param month
	 * @param build
	 */
	public NaviDataVersion(String vendorName, int year, int month, int build) {
		this.vendorName = vendorName;
		this.year = year;
		this.month = month;
		this.build = build;
	}
	
	/**
	 * 由表示版本的字符串构造版本号
	 * @param version
	 */
	public NaviDataVersion(String version) {
		// The native parser fills this object's fields from the string, so the fields keep their
		// Java defaults (0 and null) for any part it does not set.
		nativeDataVersionFromString(this, version);
	}
	/* native */
	private static native void nativeDataVersionFromString(NaviDataVersion ver, String version);
	
	/* native */
	private static native String nativeDataVersionToString(String vendorName, int year, int month, int build);
	/**
	 * 转换成不加密的字符串表示
	 */
	@Override
	public String toString() {
		return nativeDataVersionToString(vendorName, year, month, build);
	}
	
	/* native */
	private static native String nativeDataVersionToEncryptedString(String vendorName, int year, int month, int build);
	/**
	 * 转换成加密的字符串表示
	 */
	public String toEncryptedString() {
		return nativeDataVersionToEncryptedString(vendorName, year, month, build);
	}
	
}
