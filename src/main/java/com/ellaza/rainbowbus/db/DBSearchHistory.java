/*
 * Maps one search history row holding a type flag, a place name and address, integer coordinates,
 * a line name, a keyName and two long text fields.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

@DatabaseTable
public class DBSearchHistory extends  BaseSerializable{
	@DatabaseField private int type = 0; //0 搜索记录  ,1 到过这里
	/**
	 * String columns default to empty strings, so a record saved without calling their setters
	 * stores "" rather than null.
	 */
	@DatabaseField private String address="";
	/**
	 * lat and lon are stored as ints; these fixed values are what a record keeps when setLat or
	 * setLon is never called.
	 */
	@DatabaseField private int lat = 3954263;
	@DatabaseField private int lon = 11623292;
	@DatabaseField private String name="";
	@DatabaseField private String lineName="";//到过这里的线路名
	/**
	 * LONG_STRING maps routeSource and source to ORMLite's long text type instead of the default
	 * bounded-width string, so long values fit.
	 */
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String routeSource="";//到过这里的路径
	@DatabaseField private String keyName="";//搜素-- 字段是附加字段
	@DatabaseField(dataType = DataType.LONG_STRING)
	private String source="";//到过这里的路径 
	
	public String getAddress() {
		return address;
	}
	public String getKeyName() {
		return keyName;
	}
	public int getLat() {
		return lat;
	}
	public String getLineName() {
		return lineName;
	}
	public int getLon() {
		return lon;
	}
	public String getName() {
		return name;
	}
	
	public String getRouteSource() {
		return routeSource;
	}
	public String getSource() {
		return source;
	}
	public int getType() {
		return type;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public void setLat(int lat) {
		this.lat = lat;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public void setLon(int lon) {
		this.lon = lon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRouteSource(String routeSource) {
		this.routeSource = routeSource;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
