package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 广场配置: a text value saved under a key.
 */
@DatabaseTable
public class DBKeyValuePair {

	@DatabaseField(generatedId=true)
	private Integer id;
	@DatabaseField(index=true)
	private String key;
	@DatabaseField(dataType=DataType.LONG_STRING)
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
