/*
 * Static helpers for the city data, all reached through a Context whose application object is
 * RainbowApplication and supplies the database helper. getCityList gets its list from a parser
 * handler rather than from the database, and getCityModelByCityName falls back to it. The other
 * methods read or replace rows in the city table. On a null Context, or on a failed query, most of
 * them return an empty list, an empty map or zero instead of throwing.
 */
package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.jsonobject.BaseSerializable;
import com.ellaza.rainbowbus.parsehandler.PhCityListParserHandler;
import com.ellaza.rainbowbus.service2.ProvinceComparator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AcCityList {

	/**
	 * 获取城市列表
	 */
	public static List getCityList(Context mContext) {
		PhCityListParserHandler mPhCityListParserHandler = new PhCityListParserHandler();
		return mPhCityListParserHandler.getCityList(mContext);
	}

	/**
	 * 获取数据库中保存的城市列表
	 */
	public static List getCityListCount(Context mContext) {
		// Starts as an empty list, so a null Context or a failed query returns an empty list,
		// never null.
		List dbCityList = new ArrayList();
		if (mContext != null) {
			// The cast sits outside the try, so a Context whose application is not
			// RainbowApplication throws to the caller instead of being caught.
			DBRainbowHelper dbRainbowHelper  = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBCityModel, Integer> dao = dbRainbowHelper.getDaoCityList();
				dbCityList = dao.queryForAll();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
			}
		}
		return dbCityList;
	}

	/**
	 * 根据省份获取城市列表
	 */
	public static HashMap getCityModelsByProvince(Context mContext, List dbCityList) {
		HashMap cityHashMap = new HashMap();

		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper  = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();

			// Any failure ends the loop early and returns only the provinces put in so far.
			try {
				Dao<DBCityModel, Integer> dao = dbRainbowHelper.getDaoCityList();
				// Runs one query per entry in the given list, so entries that share a province
				// query again and overwrite the same key. For example, two cities in province "A"
				// still give a single key "A".
				for (DBCityModel model : (List<DBCityModel>) dbCityList) {
					QueryBuilder<DBCityModel, Integer> qb = dao.queryBuilder();
					qb.where().eq("provinceName",
							model.getProvinceName());
					PreparedQuery<DBCityModel> pq = qb.prepare();
					List<DBCityModel> cityModels = dao.query(pq);
					cityHashMap.put(model.getProvinceName(), cityModels);
				}
			} catch (Throwable e) {

			}
		}
		return cityHashMap;
	}

	/**
	 * 获取城市的省份列表
	 */
	public static List getProvinces(Context mContext) {
		List tempList = new ArrayList();
		if (mContext == null) {

		} else {

			DBRainbowHelper dbRainbowHelper  = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBCityModel, Integer> dao = dbRainbowHelper.getDaoCityList();
				QueryBuilder<DBCityModel, Integer> qb = dao.queryBuilder();
				// Grouping by provinceName returns one row per distinct province.
				qb.groupBy("provinceName");
				PreparedQuery<DBCityModel> pq = qb.prepare();
				List<DBCityModel> dbCityModels = dao.query(pq);

				// 排序失败时返回未排序的查询结果
				tempList = dbCityModels;
				// Sorts in place, so tempList, which refers to the same list, ends up in sorted
				// order too.
				Collections.sort(dbCityModels, new ProvinceComparator());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
			}
		}
		return tempList;
	}

	/**
	 * 获取城市的省份数量
	 */
	public static int getProvincesOfcount(Context mContext) {
		int count = 0;
		if (mContext == null) {

		} else {
			List<String> datalist = new ArrayList<String>();
			DBRainbowHelper dbRainbowHelper  = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBCityModel, Integer> dao = dbRainbowHelper.getDaoCityList();

				QueryBuilder<DBCityModel, Integer> qb = dao.queryBuilder();
				qb.groupBy("provinceName");
				PreparedQuery<DBCityModel> pq = qb.prepare();
				List<DBCityModel> dbCityModels = dao.query(pq);
				// This is the number of distinct provinces, which is the same row count that
				// getProvinces returns.
				count = dbCityModels.size();

			} catch (SQLException e) {
				e.printStackTrace();
				count = 0;
			} catch (Throwable e) {
			}
		}
		return count;
	}

	/**
	 * 清空数据库中的城市后保存新的城市列表
	 * 
	 * @param list 要保存的城市
	 */
	public static void insert2DBCity(Context mContext, List list) {
		DBRainbowHelper dbRainbowHelper;
		if (mContext == null) {

		} else {
			dbRainbowHelper  = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBCityModel, Integer> dao = dbRainbowHelper.getDaoCityList();
				DeleteBuilder<DBCityModel, Integer> db = dao.deleteBuilder();
				// Every row whose provinceName is not the literal "@#" is removed before the new
				// cities are inserted.
				db.where().ne("provinceName", "@#");
				dao.delete(db.prepare());

				// Rows are created one at a time after the delete, so an exception partway through
				// leaves the earlier rows saved and stops there.
				for (DBCityModel model : (List<DBCityModel>) list) {
					dao.create(model);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据城市名获取城市; the saved city list is asked first, then the bundled one. Null when the
	 * city is in neither.
	 */
	public static DBCityModel getCityModelByCityName(Context mContext, String cityName) {
		try {
			// Unlike the other methods, there is no null check on mContext here, so a null Context
			// throws.
			Dao<DBCityModel, Integer> dao = ((RainbowApplication) mContext.getApplicationContext())
					.getDbRainbowHelper().getDaoCityList();
			List<DBCityModel> models = dao.queryForEq(BaseSerializable.CITY_NAME, cityName);
			if (!models.isEmpty()) {
				// When several rows share the name, the first one returned by the query is used.
				return models.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This fallback also runs when the database query threw an SQLException.
		List<DBCityModel> cities = getCityList(mContext);
		if (cities != null) {
			for (DBCityModel model : cities) {
				// Uses an exact, case-sensitive match with equals, and returns the first city
				// found.
				if (model.getCityName().equals(cityName)) {
					return model;
				}
			}
		}
		return null;
	}
}
