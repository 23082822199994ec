/*
 * ORMLite table row that caches one transfer query for a city. It holds the start and end points
 * as integer longitude/latitude pairs with names, a sort value, a night flag, the result text, a
 * key string and a creation time. Unlike the other rows here, it is not Serializable.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class OffLineTransferBean {
	/**
	 * With generatedId the database assigns this on create, and ORMLite writes the new value back
	 * into the field, so callers leave it unset.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	@DatabaseField
	private String cityName;
	/**
	 * Coordinates are held as ints, so these fields keep no fractional part of whatever value is
	 * set.
	 */
	@DatabaseField
	private int startPointLon;
	@DatabaseField
	private int startPointLat;
	@DatabaseField
	private String startPointName;
	@DatabaseField
	private int endPointLon;
	@DatabaseField
	private int endPointLat;
	@DatabaseField
	private String endPointName;
	@DatabaseField
	private String sort;
	/**
	 * Stored as an int, so it keeps whatever number callers set; nothing here limits it to 0 or 1.
	 */
	@DatabaseField
	private int isNight;
	@DatabaseField
	private String resultInfo;
	@DatabaseField
	private String transferKey;
	@DatabaseField
	private long longtime=System.currentTimeMillis();
	public String getCityName() {
		return cityName;
	}
	public int getEndPointLat() {
		return endPointLat;
	}
	public int getEndPointLon() {
		return endPointLon;
	}
	public String getEndPointName() {
		return endPointName;
	}
	public int getId() {
		return id;
	}
	public int getIsNight() {
		return isNight;
	}
	public long getLongtime() {
		return longtime;
	}
	public String getResultInfo() {
		return resultInfo;
	}
	public String getSort() {
		return sort;
	}
	public int getStartPointLat() {
		return startPointLat;
	}
	public int getStartPointLon() {
		return startPointLon;
	}
	public String getStartPointName() {
		return startPointName;
	}
	public String getTransferKey() {
		return transferKey;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setEndPointLat(int endPointLat) {
		this.endPointLat = endPointLat;
	}
	public void setEndPointLon(int endPointLon) {
		this.endPointLon = endPointLon;
	}
	public void setEndPointName(String endPointName) {
		this.endPointName = endPointName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsNight(int isNight) {
		this.isNight = isNight;
	}
	public void setLongtime(long longtime) {
		this.longtime = longtime;
	}
	public void setResultInfo(String resultInfo) {
		this.resultInfo = resultInfo;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setStartPointLat(int startPointLat) {
		this.startPointLat = startPointLat;
	}
	public void setStartPointLon(int startPointLon) {
		this.startPointLon = startPointLon;
	}
	public void setStartPointName(String startPointName) {
		this.startPointName = startPointName;
	}
	public void setTransferKey(String transferKey) {
		this.transferKey = transferKey;
	}

}
