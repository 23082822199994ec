/*
 * Pairs a city name with a raw list of pois; only the nested DBSubwayPois class is a table, with
 * one row per stored subway point.
 */
package com.ellaza.rainbowbus.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class DBSubwayPoiInfo {

	public String city;
	public List pois;

	@DatabaseTable
	public static class DBSubwayPois implements Serializable {

		private static final long serialVersionUID = -3310474483828824733L;
		
		/**
		 * 服务端更新时间
		 */
		@DatabaseField public long longtime = System.currentTimeMillis();
		/**
		 * 收集地铁数据时间
		 */
		@DatabaseField public long collectTime;
		/**
		 * 使用时间（客户端）
		 */
		@DatabaseField public long usetime;
		@DatabaseField public String city;
		@DatabaseField public String items;
		@DatabaseField public String lat;
		@DatabaseField public String lon;
		@DatabaseField public String name;
		@DatabaseField public String lines;
		@DatabaseField public boolean iswc;
		@DatabaseField public boolean ischanged;
		/**
		 * generatedId lets the database assign id on insert, and ORMLite writes the new value back
		 * into the object.
		 */
		@DatabaseField(generatedId = true) public int id;
	}
}
