package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 收藏线路: a favourite line with the server's answer (source).
 */
@DatabaseTable
public class DBFavoriteLine extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String lineName;
	@DatabaseField(dataType=DataType.LONG_STRING)
	private String source;

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
