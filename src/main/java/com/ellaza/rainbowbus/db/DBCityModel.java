package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 城市: a city of the city list with its province, pinyin names, code and centre (degrees).
 */
@DatabaseTable
public class DBCityModel extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String provinceName;
	@DatabaseField
	private String provincePinyin;
	@DatabaseField
	private String pinyinname;
	@DatabaseField
	private String groupID;
	@DatabaseField
	private String pId;
	@DatabaseField
	private String pCode;
	@DatabaseField
	private double lat;
	@DatabaseField
	private double lng;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvincePinyin() {
		return provincePinyin;
	}

	public void setProvincePinyin(String provincePinyin) {
		this.provincePinyin = provincePinyin;
	}

	public String getPinyinname() {
		return pinyinname;
	}

	public void setPinyinname(String pinyinname) {
		this.pinyinname = pinyinname;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

	public String getpCode() {
		return pCode;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
