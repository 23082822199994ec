package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 站点信息: a station with the server's answer (source) and its "lng,lat".
 */
@DatabaseTable
public class DBOutStation extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String stationName;
	@DatabaseField(dataType=DataType.LONG_STRING)
	private String source;
	@DatabaseField
	private String coordinate;
}
