/*
 * ORMLite table row pairing a source string with a city name, and also Java-serializable.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class DBUserPlaza implements Serializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String source;
	@DatabaseField
	private String _cityName;
	public String getCityName() {
		return _cityName;
	}
	public String getSource() {
		return source;
	}
	public void setCityName(String cityName) {
		this._cityName = cityName;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
}
