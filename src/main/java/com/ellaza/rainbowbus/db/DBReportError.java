/*
 * Maps one stored report row with a jsonData string, a line name, a status and a user id, read and
 * written through plain getters and setters.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

/**
 * No tableName is given, so ORMLite derives the table name from the class name.
 */
@DatabaseTable
public class DBReportError extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	
	@DatabaseField private String jsonData;
	/**
	 * index = true makes ORMLite create an index on lineName, which speeds up queries that filter
	 * by line name.
	 */
	@DatabaseField(index = true) private String lineName;
	@DatabaseField private String status;
	@DatabaseField private String userId;
	
	public String getJsonData() {
		return jsonData;
	}
	public String getLineName() {
		return lineName;
	}
	public String getStatus() {
		return status;
	}
	public String getUserId() {
		return userId;
	}
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
