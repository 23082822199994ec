/*
 * ORMLite entity storing a JSON text payload under a string key.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;

@DatabaseTable
public class DBDataFactory extends BaseSerializable {
	/**
	 * 实现序列化接口
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Not marked id or index, so the mapping lets rows share a key and lookups by key scan the
	 * table.
	 */
	@DatabaseField
	private String key;
	@DatabaseField
	private String jsonData;

	public String getJsonData() {
		return jsonData;
	}

	public String getKey() {
		return key;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
