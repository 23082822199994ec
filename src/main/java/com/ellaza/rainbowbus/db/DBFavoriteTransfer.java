package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * 收藏换乘: a favourite transfer plan: its start and end (degrees times 100000), the lines it takes, the plan (source).
 */
@DatabaseTable
public class DBFavoriteTransfer extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String startPointName;
	@DatabaseField
	private int startPointLat;
	@DatabaseField
	private int startPointLng;
	@DatabaseField
	private String endPointName;
	@DatabaseField
	private int endPointLat;
	@DatabaseField
	private int endPointLng;
	@DatabaseField
	private String lineDetails;
	@DatabaseField(dataType=DataType.LONG_STRING)
	private String source;

	public String getStartPointName() {
		return startPointName;
	}

	public void setStartPointName(String startPointName) {
		this.startPointName = startPointName;
	}

	public int getStartPointLat() {
		return startPointLat;
	}

	public void setStartPointLat(int startPointLat) {
		this.startPointLat = startPointLat;
	}

	public int getStartPointLng() {
		return startPointLng;
	}

	public void setStartPointLng(int startPointLng) {
		this.startPointLng = startPointLng;
	}

	public String getEndPointName() {
		return endPointName;
	}

	public void setEndPointName(String endPointName) {
		this.endPointName = endPointName;
	}

	public int getEndPointLat() {
		return endPointLat;
	}

	public void setEndPointLat(int endPointLat) {
		this.endPointLat = endPointLat;
	}

	public int getEndPointLng() {
		return endPointLng;
	}

	public void setEndPointLng(int endPointLng) {
		this.endPointLng = endPointLng;
	}

	public String getLineDetails() {
		return lineDetails;
	}

	public void setLineDetails(String lineDetails) {
		this.lineDetails = lineDetails;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
