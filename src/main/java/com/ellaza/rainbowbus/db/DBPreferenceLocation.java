package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 用户偏好地址: a place the user names (home, work, ...) with its icon and position (degrees times 100000).
 */
@DatabaseTable
public class DBPreferenceLocation extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String defineName;
	@DatabaseField
	private String poiName;
	@DatabaseField
	private String iconFilePath = "";
	@DatabaseField
	private int latitude;
	@DatabaseField
	private int longitude;

	public String getDefineName() {
		return defineName;
	}

	public void setDefineName(String defineName) {
		this.defineName = defineName;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getIconFilePath() {
		return iconFilePath;
	}

	public void setIconFilePath(String iconFilePath) {
		this.iconFilePath = iconFilePath;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}
}
