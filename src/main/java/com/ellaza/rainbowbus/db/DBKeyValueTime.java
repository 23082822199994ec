/*
 * ORMLite entity pairing a string value with a millisecond timestamp for each key.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 存有效时间的字段
 */
@DatabaseTable
public class DBKeyValueTime {
	/**
	 * key is the primary key, so each key maps to at most one row.
	 */
	@DatabaseField(id = true,index = true)
	private String key;
	@DatabaseField
	private String value;
	/**
	 * Defaults to the object's creation time in milliseconds; the stored column value replaces it
	 * when ORMLite loads a row.
	 */
	@DatabaseField
	private long longtime = System.currentTimeMillis();
	
	
	
	public String getKey() {
		return key;
	}

	public long getLongtime() {
		return longtime;
	}
	public String getValue() {
		return value;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public void setLongtime(long longtime) {
		this.longtime = longtime;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return "DBKeyValueTime [key=" + key + ", value=" + value
				+ ", longtime=" + longtime + "]";
	}

	
	
}
