/*
 * ORMLite entity with four string columns: province, lineName, iconIdString and TicIdString, none
 * of them marked id or indexed.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 存储图标 车票
 */
@DatabaseTable
public class DBLineIconTic extends BaseSerializable {
	/**
	 * Every column starts as the empty string, so a new row stores empty text rather than null
	 * unless a setter passes null.
	 */
	@DatabaseField
	private String province = "";
	@DatabaseField
	private String lineName = "";
	@DatabaseField
	private String iconIdString = "";
	@DatabaseField
	private String TicIdString = "";
	public String getIconIdString() {
		return iconIdString;
	}
	public String getLineName() {
		return lineName;
	}
	public String getProvince() {
		return province;
	}
	public String getTicIdString() {
		return TicIdString;
	}
	public void setIconIdString(String iconIdString) {
		this.iconIdString = iconIdString;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setTicIdString(String ticIdString) {
		TicIdString = ticIdString;
	}

}
