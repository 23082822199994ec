package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 收藏站点: a favourite station with the server's answer (source) and its "lng,lat".
 */
@DatabaseTable
public class DBFavoriteStation extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String stationName;
	@DatabaseField(dataType=DataType.LONG_STRING)
	private String source;
	@DatabaseField
	private String coordinate;

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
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
