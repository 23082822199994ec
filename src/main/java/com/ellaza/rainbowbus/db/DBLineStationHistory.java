package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 历史线路/站点: a line (type 0) or station (type 1) looked at, with the server's answer (source) and the station's "lng,lat".
 */
@DatabaseTable
public class DBLineStationHistory extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private int type;
	@DatabaseField
	private String keyName;
	@DatabaseField(dataType=DataType.LONG_STRING)
	private String source;
	@DatabaseField
	private String coordinate;

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
}
