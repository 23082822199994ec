package com.ellaza.rainbowbus.service2;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.parser.CityXmlParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 操作全国所有城市相关数据库的封装
 */
public class CityDb {

	/**
	 * 加载城市列表
	 */
	public static List getCityList(Context context) {
		return new CityXmlParser().loadCities(context);
	}

	/**
	 * 保存城市列表(OrmLite)
	 */
	public static void saveCityList(Context context, List<DBCityModel> cityList) {
		// Replaces the stored cities by deleting every row whose provinceName is not "@#" and then
		// inserting each given city, all in one transaction. An SQLException midway is logged and
		// the transaction is rolled back, so the previously stored rows stay intact.
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				final Dao<DBCityModel, Integer> citydao = helper.getDaoCityList();
				final List<DBCityModel> newCities = cityList;
				TransactionManager.callInTransaction(citydao.getConnectionSource(),
						new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						DeleteBuilder<DBCityModel, Integer> deleteBuilder = citydao
								.deleteBuilder();
						deleteBuilder.where().ne("provinceName", "@#");
						citydao.delete(deleteBuilder.prepare());
						// 保存城市数据
						for (DBCityModel city : newCities) {
							citydao.create(city);
						}
						return null;
					}
				});
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将全国城市分组，按省份分组(OrmLite)
	 */
	public static HashMap<String, List<DBCityModel>> groupCitiesByProvince(
			Context context, List<DBCityModel> provinceList) {
		// Runs one query per entry of provinceList, keyed by that entry's provinceName, so a
		// repeated name just overwrites its group. Any failure is logged, ends the loop and returns
		// an empty map. A null context gives an empty map.
		HashMap<String, List<DBCityModel>> groupMap = new HashMap<String, List<DBCityModel>>();
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBCityModel, Integer> dao = helper.getDaoCityList();
				for (DBCityModel model : provinceList) {
					QueryBuilder<DBCityModel, Integer> queryBuilder = dao
							.queryBuilder();
					queryBuilder.where().eq("provinceName",
							model.getProvinceName());
					groupMap.put(model.getProvinceName(),
							dao.query(queryBuilder.prepare()));
				}
			} catch (Throwable e) {
				e.printStackTrace();
				groupMap.clear();
			}
		}
		return groupMap;
	}

	/**
	 * 查询所有的城市信息(OrmLite)
	 */
	public static List<DBCityModel> queryAllCities(Context context) {
		// A null context or any failure returns an empty list.
		List<DBCityModel> cities = new ArrayList<DBCityModel>();
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBCityModel, Integer> dao = helper.getDaoCityList();
				cities = dao.queryForAll();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable ignored) {
			}
		}
		return cities;
	}

	/**
	 * 查询省份列表(OrmLite)
	 */
	public static List<DBCityModel> getProvinceList(Context context) {
		List<DBCityModel> queryResult = new ArrayList<DBCityModel>();
		if (context == null) {
			return queryResult;
		} else {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBCityModel, Integer> dao = helper.getDaoCityList();
				QueryBuilder<DBCityModel, Integer> queryBuilder = dao
						.queryBuilder();
				// Grouping by provinceName returns one row per province, which is then ordered by
				// ProvinceComparator.
				queryBuilder.groupBy("provinceName");
				queryResult = dao.query(queryBuilder.prepare());
				Collections.sort(queryResult, new ProvinceComparator());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable ignored) {
				// 排序失败时返回未排序的结果
			}
		}
		return queryResult;
	}

}
