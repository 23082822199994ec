/*
 * ORMLite entity with four string columns: an indexed user id and line name, plus a JSON text
 * payload and a status value; each may be left null.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

@DatabaseTable
public class DBCorrectError extends BaseSerializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Indexed, like lineName, so queries that filter rows by user or by line can use a database
	 * index instead of scanning the table.
	 */
	@DatabaseField(index = true)
	private String userId;
	@DatabaseField(index = true)
	private String lineName;
	@DatabaseField
	private String jsonData;
	@DatabaseField
	private String status;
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
