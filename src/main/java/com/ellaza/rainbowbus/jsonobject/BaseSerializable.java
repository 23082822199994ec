/*
 * Base record for an ORMLite-backed cache. Each row gets a generated integer id, a city name that
 * defaults to empty, and a creation time in milliseconds captured when the object is constructed.
 * Subclasses inherit these fields and Java serialization.
 */
package com.ellaza.rainbowbus.jsonobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @Description: 缓存对象的基类
 */
@DatabaseTable
public class BaseSerializable implements Serializable {
	/**
	 * Holds the same text as the cityName field's name, which ORMLite uses as the column name by
	 * default.
	 */
	public static final String CITY_NAME = "cityName";
	/**
	 * @Fields serialVersionUID : 序列化版本号
	 */
	protected static final long serialVersionUID = 4495340389039727548L;
	// 缓存编号
	@DatabaseField(generatedId = true)
	private Integer id;
	// 所属城市
	@DatabaseField
	private String cityName = "";
	// 缓存产生时间
	@DatabaseField
	private long longtime = System.currentTimeMillis();

	public String getCityName() {
		return cityName;
	}

	public Integer getId() {
		return id;
	}

	public long getLongtime() {
		return longtime;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * id is declared generatedId, so ORMLite fills it in when a row is created.
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	public void setLongtime(long longtime) {
		this.longtime = longtime;
	}

}
