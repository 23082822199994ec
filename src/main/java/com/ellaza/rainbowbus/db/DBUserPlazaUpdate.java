/*
 * ORMLite table row pairing a city name with an integer update id, and also Java-serializable.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class DBUserPlazaUpdate implements Serializable{
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private int updateId;
	@DatabaseField
	private String _cityName;
	public String getCityName() {
		return _cityName;
	}
	public int getUpdateId() {
		return updateId;
	}
	public void setCityName(String cityName) {
		this._cityName = cityName;
	}
	public void setUpdateId(int updateId) {
		this.updateId = updateId;
	}
	
	
}
