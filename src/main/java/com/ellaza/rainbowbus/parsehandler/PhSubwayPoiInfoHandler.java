/*
 * Loads a city's subway stations from a bundled JSON resource or a given string, stores them
 * through the application's DBRainbowHelper, and answers lookups on them. Data flows from
 * getDBSubwayPoiInfo to toDBSubwayPoiInfo, and insertSubwayPoiList then replaces that city's rows,
 * so it must run before the queries find anything for the city. Recent searches and favourites
 * live on the same rows as usetime and collectTime: a value above 0 puts a row in the history or
 * favourite list, and the clean methods reset it to 0.
 */
package com.ellaza.rainbowbus.parsehandler;

import android.content.Context;

import com.ellaza.rainbowbus.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.db.DBSubwayPoiInfo.DBSubwayPois;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析地铁站点
 * 
 */
public class PhSubwayPoiInfoHandler {

	/**
	 * 获取地铁poi列表
	 * @param context
	 * @return
	 */
	public static DBSubwayPoiInfo getDBSubwayPoiInfo(Context context) {
		DBSubwayPoiInfo mDBSubwayPoiInfo = null;
		try {
			// The whole resource is read into one array sized by available() and decoded as UTF-8.
			// Any failure is printed and null is returned, and the finally block closes the stream
			// either way.
			InputStream is = context.getResources().openRawResource(R.raw.subway_poi_info);
			try {
				byte[] bytes = new byte[is.available()];
				is.read(bytes);
				String json = new String(bytes, "UTF-8"); // 记得转码
				mDBSubwayPoiInfo = toDBSubwayPoiInfo(json);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDBSubwayPoiInfo;
	}

	public static DBSubwayPoiInfo getDBSubwayPoiInfo(Context context, String data) {
		DBSubwayPoiInfo mDBSubwayPoiInfo = null;
		try {
			mDBSubwayPoiInfo = toDBSubwayPoiInfo(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDBSubwayPoiInfo;
	}

	/**
	 * 解析json
	 */
	public static DBSubwayPoiInfo toDBSubwayPoiInfo(String json) {
		// Expects an object with a city string and a pois array, where each poi has name, lon,
		// lat, ischanged, iswc and the arrays lines and items. A missing key or wrong type stops
		// parsing and returns the object with city and pois unassigned. Both are set only after
		// the loop ends, so a half-read list is never handed out.
		DBSubwayPoiInfo mDBSubwayPoiInfo = new DBSubwayPoiInfo();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray poisarr = jsonObject.getJSONArray("pois");
			String city = jsonObject.getString("city");
			List<DBSubwayPoiInfo.DBSubwayPois> list = new ArrayList<DBSubwayPois>();
			for (int i = 0; i < poisarr.length(); i++) {
				DBSubwayPoiInfo.DBSubwayPois dBSubwayPois = new DBSubwayPoiInfo.DBSubwayPois();
				JSONObject poiobj = poisarr.getJSONObject(i);
				dBSubwayPois.name = poiobj.getString("name");
				dBSubwayPois.lon = poiobj.getString("lon");
				dBSubwayPois.lat = poiobj.getString("lat");
				dBSubwayPois.ischanged = poiobj.getBoolean("ischanged");
				dBSubwayPois.iswc = poiobj.getBoolean("iswc");
				// lines and items are kept as their JSON array text, so each fits in one string
				// column.
				dBSubwayPois.lines = poiobj.getJSONArray("lines").toString();
				dBSubwayPois.items = poiobj.getJSONArray("items").toString();
				// Each row carries the city so that the per-city queries and the delete in
				// insertSubwayPoiList can filter on it.
				dBSubwayPois.city = city;
				list.add(dBSubwayPois);
			}
			mDBSubwayPoiInfo.city = city;
			mDBSubwayPoiInfo.pois = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDBSubwayPoiInfo;
	}

	public static void insertSubwayPoiList(Context context, DBSubwayPoiInfo dBSubwayPoiInfo) {
		if (context != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();

			try {
				List<DBSubwayPois> pois = dBSubwayPoiInfo.pois;

				Dao<DBSubwayPois, Integer> dao = dbRainbowHelper.getDaoSubwayPoiInfo();
				DeleteBuilder<DBSubwayPois, Integer> db = dao.deleteBuilder();
				// Deletes every row of this city whose name is not the literal "@#", then inserts
				// the new list, leaving other cities' rows alone. The steps are not in one
				// transaction: if pois is null or a create fails, the delete has already run and
				// the city is left empty or partly filled.
				db.where().eq("city", dBSubwayPoiInfo.city).and().ne("name", "@#");
				dao.delete(db.prepare());

				for (DBSubwayPois dBSubwayPois : pois) {
					dao.create(dBSubwayPois);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 查询poi
	 * 
	 * @param context
	 * @param oldName
	 *            查询对象
	 * @param city
	 * @return 根据名字查询
	 */
	public static DBSubwayPois querySubwayPoiList(Context context, String oldName, String city) {
		DBSubwayPois dbSubwayPois = null;
		if (context == null) {
			return null;
		}
		DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
		try {

			Dao<DBSubwayPois, Integer> dao = dbRainbowHelper.getDaoSubwayPoiInfo();
			QueryBuilder<DBSubwayPois, Integer> qb = dao.queryBuilder();
			// like without wildcards compares the whole city value, and name must equal oldName.
			// If several rows match, queryForFirst returns one of them. It returns null when
			// nothing matches or the query fails.
			qb.where().like("city", city).and().eq("name", oldName);
			dbSubwayPois = qb.queryForFirst();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dbSubwayPois;

	}

	/**
	 * 查询poi
	 * 
	 * @param context
	 * @param city
	 * @return
	 */
	public static int querySubwayPoiCount(Context context, String city) {
		int size = 0;
		if (context == null) {
			return 0;
		}

		try {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			Dao<DBSubwayPois, Integer> dao = dbRainbowHelper.getDaoSubwayPoiInfo();
			QueryBuilder<DBSubwayPois, Integer> qb = dao.queryBuilder();
			// Counts by loading every row of the city and taking the list size. Returns 0 for a
			// null context or a database error.
			qb.where().like("city", city);
			size = qb.query().size();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 模糊查询查询poi
	 * 
	 * @param context
	 * @param city
	 * @return
	 */
	public static List<DBSubwayPois> queryLikeSubwayPoiList(Context context, String city, String oldName) {
		List<DBSubwayPois> subwayPois = null;
		if (context == null) {
			return null;
		}
		DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
		subwayPois = new ArrayList<DBSubwayPois>();
		try {
			Dao<DBSubwayPois, Integer> dao = dbRainbowHelper.getDaoSubwayPoiInfo();
			QueryBuilder<DBSubwayPois, Integer> qb = dao.queryBuilder();
			// oldName is wrapped in %, so "ab" becomes "%ab%" and matches anywhere in a station
			// name. A failed query gives an empty list; null is returned only for a null context.
			qb.where().like("city", city).and().like("name", "%" + oldName + "%");
			subwayPois.addAll(qb.query());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subwayPois;
	}

	/**
	 * 查询最近搜索
	 * 
	 * @param context
	 * @param city
	 *            城市
	 * @return 最近搜索站点
	 */
	public static List<DBSubwayPois> querySubwayPoiHistoryList(Context context, String city) {
		List<DBSubwayPois> subwayPois = null;
		if (context == null) {
			return null;
		}
		DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
		subwayPois = new ArrayList<DBSubwayPois>();
		try {
			Dao<DBSubwayPois, Integer> dao = dbRainbowHelper.getDaoSubwayPoiInfo();
			QueryBuilder<DBSubwayPois, Integer> qb = dao.queryBuilder();
			// Only rows with usetime above 0 count as history, listed with the largest usetime
			// first.
			qb.orderBy("usetime", false).where().like("city", city).and().gt("usetime", 0);
			subwayPois.addAll(qb.query());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subwayPois;
	}

	/**
	 * 查询收藏
	 * 
	 * @param context
	 * @param city
	 *            城市
	 * @return
	 */
	public static List<DBSubwayPois> querySubwayPoiCollectList(Context context, String city) {
		List<DBSubwayPois> subwayPois = null;
		if (context == null) {
			return null;
		}
		DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
		subwayPois = new ArrayList<DBSubwayPois>();

		try {

			Dao<DBSubwayPois, Integer> dao = dbRainbowHelper.getDaoSubwayPoiInfo();
			QueryBuilder<DBSubwayPois, Integer> qb = dao.queryBuilder();
			// Favourites follow the same rule on collectTime: a row counts only when the value is
			// above 0, and the largest value comes first.
			qb.orderBy("collectTime", false).where().like("city", city).and().gt("collectTime", 0);

			subwayPois.addAll(qb.query());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return subwayPois;
	}

	public static void updateCleanHistory(Context context) {
		if (context != null) {
			try {
				// There is no where clause, so usetime becomes 0 on every row of every city, which
				// empties the history list.
				UpdateBuilder<DBSubwayPois, Integer> updateBuilder = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper().getDaoSubwayPoiInfo().updateBuilder();
				updateBuilder.updateColumnValue("usetime", 0);
				updateBuilder.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes every column of the given row back by its id, which is how a changed usetime or
	 * collectTime gets saved.
	 */
	public static void updateItem(Context context, DBSubwayPois dBSubwayPois) {
		if (context != null) {
			try {
				((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper().getDaoSubwayPoiInfo().update(dBSubwayPois);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void updateCleanCollect(Context context) {
		if (context != null) {
			try {
				UpdateBuilder<DBSubwayPois, Integer> updateBuilder = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper().getDaoSubwayPoiInfo().updateBuilder();
				// Like updateCleanHistory, this clears collectTime on all rows of all cities.
				updateBuilder.updateColumnValue("collectTime", 0);
				updateBuilder.update();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isPoiCollect(Context context, String oldName, String city) {
		boolean isCollect = false;
		try {
			if (context == null) {
				return false;
			}
			// A poi is collected only when its row exists and collectTime is not 0. A missing row
			// or a null context gives false.
			DBSubwayPois dbSubwayPois = querySubwayPoiList(context, oldName, city);
			if (dbSubwayPois != null) {
				if (dbSubwayPois.collectTime != 0) {
					isCollect = true;
				} else {
					isCollect = false;
				}
			} else {
				isCollect = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCollect;
	}

}
