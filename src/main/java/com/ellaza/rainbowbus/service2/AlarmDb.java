/*
 * Static helpers that read and write alarm rows through the OrmLite DAO supplied by the
 * application's DB helper. Each method looks that helper up from the application context on every
 * call, so no state is held between calls. getAlarmList, hasOpenAlarm, getAlarmCount and
 * getOpenAlarms return an empty list, false or 0 when the context is null or the query throws. The
 * write methods log an SQLException and return. updateAlarm and addAlarm report opens and closes
 * as "alarm_clock" events, and getAlarmList orders rows with AlarmComparator so open alarms come
 * first.
 */
package com.ellaza.rainbowbus.service2;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.Station;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 操作闹钟相关db的封装
 */
public class AlarmDb {

	/**
	 * 查询所有的闹钟记录(OrmLite)
	 * 
	 * @return 没有则返回new ArrayList
	 */
	public static List getAlarmList(Context context) {
		// Starts as an empty list, so a null context or a failed queryForAll still returns a
		// non-null list.
		List<DBAlarmModel> queryResult = new ArrayList<DBAlarmModel>();
		if (context == null) {
			return queryResult;
		} else {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = helper
						.getDaoAlarm();
				queryResult = dao.queryForAll();
				// Collections.sort is stable, so alarms in the same open state keep their query
				// order. If the sort throws, the Throwable catch returns the queried but unsorted
				// list.
				Collections.sort(queryResult, new AlarmComparator());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable ignored) {
				// 排序失败时返回未排序的结果
			}
		}
		return queryResult;
	}

	/**
	 * 更新闹钟相关信息(OrmLite)
	 */
	public static void updateAlarm(Context context, DBAlarmModel model) {
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = helper
						.getDaoAlarm();
				int rows = dao.update(model);
				// The event is sent only when at least one row changed, so a model whose id
				// matches no row reports nothing. The label follows the model's open flag.
				if (rows > 0) {
					if (model.isOpen())
						MapMobclickAgent.onEvent(context, "alarm_clock", "开启闹钟");
					else
						MapMobclickAgent.onEvent(context, "alarm_clock", "关闭闹钟");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加新的闹钟记录(OrmLite)
	 */
	public static void addAlarm(Context context, Station station,
			String routeName, String waybetween) {

		if (context == null) {
			return;
		} else {
			// The station and its coordinate are dereferenced before the DAO is used. The model
			// built here is inserted only when no row matches.
			double lat = station.getCoordinate().getLat();
			double lng = station.getCoordinate().getLng();
			DBAlarmModel model = new DBAlarmModel();
			model.setCommonName(waybetween);
			model.setRoutename(routeName);
			model.setLat(lat);
			model.setLng(lng);
			model.setOpen(true);
			model.setEndStationName(station.getName());
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = helper
						.getDaoAlarm();
				QueryBuilder<DBAlarmModel, Integer> queryBuilder = dao
						.queryBuilder();
				// A route name plus end station name identifies an alarm, and an existing match is
				// reopened instead of duplicated. For example, adding route "1" to station "A"
				// twice leaves one row with Open true.
				queryBuilder.where().eq("routename", routeName).and()
						.eq("endStationName", station.getName());
				List<DBAlarmModel> list = dao.query(queryBuilder.prepare());
				UpdateBuilder<DBAlarmModel, Integer> updateBuilder;
				if (list.size() > 0) {
					updateBuilder = dao.updateBuilder();
					updateBuilder.where().eq("routename", routeName).and()
							.eq("endStationName", station.getName());
					// Only Open is changed, so an existing row keeps its old commonName, lat and
					// lng even if waybetween or the coordinates now differ.
					updateBuilder.updateColumnValue("Open", true);
					dao.update(updateBuilder.prepare());
				} else {
					dao.create(model);
				}
				// Reached after either branch, so re-adding an existing alarm also reports an open
				// event.
				MapMobclickAgent.onEvent(context, "alarm_clock", "开启闹钟");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除闹钟记录(OrmLite)
	 */
	public static void deleteAlarm(Context context, DBAlarmModel model) {

		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = helper
						.getDaoAlarm();
				// OrmLite deletes by the model's id, so the model must carry the id of a stored
				// row.
				dao.delete(model);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否有启用的闹钟(OrmLite)
	 */
	public static boolean hasOpenAlarm(Context context) {
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = helper
						.getDaoAlarm();
				QueryBuilder<DBAlarmModel, Integer> queryBuilder = dao
						.queryBuilder();
				// Open alarms are filtered in the query rather than in memory.
				queryBuilder.where().eq("Open", true);
				List<DBAlarmModel> alarms = dao.query(queryBuilder.prepare());
				return alarms.size()>0;
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable ignored) {
			}
		}
		return false;
	}

	/**
	 * 从数据库中返回闹钟的数目
	 */
	public static int getAlarmCount(Context context) {
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = helper
						.getDaoAlarm();
				// Counts by loading every row and taking the list size.
				return dao.queryForAll().size();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable ignored) {
			}
		}
		return 0;
	}

	/**
	 * 获取已启用的闹钟(OrmLite)
	 */
	public static List getOpenAlarms(Context context) {
		List<DBAlarmModel> alarms = new ArrayList<DBAlarmModel>();
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
					.getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = helper
						.getDaoAlarm();
				QueryBuilder<DBAlarmModel, Integer> queryBuilder = dao
						.queryBuilder();
				queryBuilder.where().eq("Open", true);
				// Unlike getAlarmList, this result is not sorted and keeps whatever order the
				// query returns.
				alarms = dao.query(queryBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable ignored) {
			}
		}
		return alarms;
	}

	/**
	 * 关闭所有的闹钟(OrmLite)
	 */
	public static void closeAllAlarms(Context context) {
		// The context must be non-null here because it is dereferenced directly.
		DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext())
				.getDbRainbowHelper();
		try {
			Dao<DBAlarmModel, Integer> dao = helper
					.getDaoAlarm();
			UpdateBuilder<DBAlarmModel, Integer> updateBuilder = dao
					.updateBuilder();
			Where<DBAlarmModel, Integer> where = updateBuilder.where();
			where.eq("Open", true);
			updateBuilder.setWhere(where);
			// Only rows that are currently open match the where clause, and each is set to closed.
			// No event is reported for this bulk close.
			updateBuilder.updateColumnValue("Open", false);
			dao.update(updateBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
