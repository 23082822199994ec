/*
 * Static helpers for the alarm table, each resolving the database helper from the application
 * object behind the given Context. Queries return a count, a boolean or a list. Writes add or
 * reopen an alarm, delete by model, by name or by name and route, update a model, or close every
 * open alarm. On a successful write, addAlarm and updateDbAlarm report an "alarm_clock" event
 * through MapMobclickAgent. checkSet runs AlarmCheckTask on the calling thread.
 */
package com.ellaza.rainbowbus.action;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.service.AlarmCheckTask;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.service2.AlarmComparator;
import com.ellaza.rainbowbus.jsonobject.Station;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlarmManager {
	private static final String TAG = "AlarmManager";

	/**
	 * 获取闹钟个数
	 */
	public static int getAlarmCount(Context mContext) {
		int count = 0;
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();

			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
						.getDaoAlarm();
				// Counts every row in the table, whether its alarm is open or closed.
				List<DBAlarmModel> alarmModels = dao.queryForAll();
				Log.d(TAG, "被开启的闹钟个数" + alarmModels.size());
				count = alarmModels.size();
			} catch (SQLException e) {
				e.printStackTrace();
				count = 0;
			} catch (Throwable e) {
				Log.e(TAG, "getAlarmCount failed", e);
			}
		}
		return count;
	}

	/**
	 * 判断是否有开启的闹钟
	 */
	public static boolean haveOpenAlarm(Context mContext) {
		int count = 0;
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();

			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
						.getDaoAlarm();
				QueryBuilder<DBAlarmModel, Integer> qb = dao.queryBuilder();
				// Matches only rows whose "Open" column is true.
				qb.where().eq("Open", true);
				PreparedQuery<DBAlarmModel> pq = qb.prepare();
				List<DBAlarmModel> dbAlarmModels = dao.query(pq);
				Log.d(TAG, "被开启的闹钟个数" + dbAlarmModels.size());
				count = dbAlarmModels.size();
			} catch (SQLException e) {
				e.printStackTrace();
				count = 0;
			} catch (Throwable e) {
				Log.e(TAG, "haveOpenAlarm failed", e);
			}
		}
		// True when at least one open alarm exists. A null Context or a failed query gives false.
		return count > 0;
	}

	public static void addAlarm(Context mContext, Station curSelectStation,
			String title, String commonName) {
		if (mContext != null) {
			// These reads come before the null-safe part and outside the try, so a null station or
			// coordinate throws to the caller.
			double lat = curSelectStation.getCoordinate().getLat();
			double lng = curSelectStation.getCoordinate().getLng();
			DBAlarmModel dbAlarmModel = new DBAlarmModel();
			dbAlarmModel.setCommonName(commonName);
			dbAlarmModel.setRoutename(title);
			dbAlarmModel.setLat(lat);
			dbAlarmModel.setLng(lng);
			dbAlarmModel.setOpen(true);
			dbAlarmModel.setEndStationName(curSelectStation.getName());
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();

			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
						.getDaoAlarm();
				QueryBuilder<DBAlarmModel, Integer> qb = dao.queryBuilder();
				// An existing alarm is matched by commonName plus endStationName only. With the
				// same name and station but another route title, the old row is reopened and no
				// new row is made.
				qb.where().eq("commonName", commonName)
						.and()
						.eq("endStationName",
								curSelectStation.getName());
				PreparedQuery<DBAlarmModel> pq = qb.prepare();
				List<DBAlarmModel> dbAlarmModels = dao.query(pq);
				if (dbAlarmModels.size() > 0) {
					// 已存在该闹钟，只重新开启
					UpdateBuilder<DBAlarmModel, Integer> ub = dao
							.updateBuilder();
					ub.where().eq("commonName", commonName)
							.and()
							.eq("endStationName",
									curSelectStation.getName());
					// Only the Open column changes, so the existing row keeps its stored route
					// name and coordinates.
					ub.updateColumnValue("Open", true);
					PreparedUpdate<DBAlarmModel> ups = ub
							.prepare();
					dao.update(ups);
				} else {
					dao.create(dbAlarmModel);
				}
				// The event is sent on both the reopen and create paths, but it is skipped when an
				// SQLException was thrown.
				MapMobclickAgent.onEvent(mContext, "alarm_clock", "开启闹钟");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取所有的闹钟
	 */
	public static List getAllAlarm(Context mContext) {
		List dbAlarmModels = new ArrayList();
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
						.getDaoAlarm();
				dbAlarmModels = dao.queryForAll();
				// Sorted with AlarmComparator. getOpenedAlarmList, by contrast, returns rows in
				// query order.
				Collections.sort(dbAlarmModels, new AlarmComparator());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				Log.e(TAG, "getAllAlarm failed", e);
			}
		}
		return dbAlarmModels;
	}

	/**
	 * 获取所有开启的闹钟
	 */
	public static List getOpenedAlarmList(Context mContext) {
		List dbAlarmModels = new ArrayList();
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
						.getDaoAlarm();
				QueryBuilder<DBAlarmModel, Integer> qb = dao.queryBuilder();
				qb.where().eq("Open", true);
				PreparedQuery<DBAlarmModel> pq = qb.prepare();
				dbAlarmModels = dao.query(pq);
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				Log.e(TAG, "getOpenedAlarmList failed", e);
			}
		}
		return dbAlarmModels;
	}

	/**
	 * 删除闹钟
	 */
	public static void deleteAlarm(Context mContext, DBAlarmModel dbAlarmModel) {
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper  = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
						.getDaoAlarm();
				// Deletes the row whose id matches the model's id.
				dao.delete(dbAlarmModel);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除名为commonName的闹钟
	 */
	public static void deleteAlarm(Context mContext, String commonName) {
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper.getDaoAlarm();
				DeleteBuilder<DBAlarmModel, Integer> db = dao.deleteBuilder();
				// Removes every alarm with this commonName, on any route or station.
				db.where().eq("commonName", commonName);
				db.delete();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除线路routeName上名为commonName的闹钟
	 */
	public static void deleteAlarm(Context mContext, String commonName, String routeName) {
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper.getDaoAlarm();
				DeleteBuilder<DBAlarmModel, Integer> db = dao.deleteBuilder();
				// A row is removed only when both commonName and routename match.
				db.where().eq("commonName", commonName).and().eq("routename", routeName);
				db.delete();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 更新闹钟
	 */
	public static void updateDbAlarm(Context mContext,
			DBAlarmModel dbAlarmModel) {
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
						.getDaoAlarm();
				// Writes all fields of the model to the row with its id. When no row has that id,
				// effectNum is 0 and no event is sent.
				int effectNum = dao.update(dbAlarmModel);
				if (effectNum > 0) {
					if (dbAlarmModel.isOpen()) {
						MapMobclickAgent.onEvent(mContext, "alarm_clock", "开启闹钟");
					} else {
						MapMobclickAgent.onEvent(mContext, "alarm_clock", "关闭闹钟");
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查当前位置是否进入开启闹钟的提醒范围，进入则响铃
	 */
	public static void checkSet(AlarmService service) {
		// Calls run() directly, so the check finishes on the caller's thread before checkSet
		// returns.
		new AlarmCheckTask(service).run();
	}

	/**
	 * 获取某条线路上开启(open为true)或关闭的闹钟
	 */
	public static List getAlarmForRouteNameOpen(Context mContext, String routeName, boolean open) {
		List dbAlarmModels = new ArrayList();
		if (mContext != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBAlarmModel, Integer> dao = dbRainbowHelper.getDaoAlarm();
				QueryBuilder<DBAlarmModel, Integer> qb = dao.queryBuilder();
				// The open flag selects either open or closed alarms on the route; both conditions
				// must hold for a row to be returned.
				qb.where().eq("routename", routeName).and().eq("Open", open);
				dbAlarmModels = dao.query(qb.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dbAlarmModels;
	}

	/**
	 * 关闭所有被开启的闹钟
	 */
	public static void closeAlarmByOpened(Context mContext) {
		// There is no null check on mContext here, so a null Context throws.
		DBRainbowHelper dbRainbowHelper = ((RainbowApplication) mContext.getApplicationContext()).getDbRainbowHelper();
		try {
			Dao<DBAlarmModel, Integer> dao = dbRainbowHelper
					.getDaoAlarm();
			UpdateBuilder<DBAlarmModel, Integer> ub = dao
					.updateBuilder();
			Where<DBAlarmModel, Integer> where = ub.where();
			where.eq("Open", true);
			ub.setWhere(where);
			// Sets Open to false on every row where it is currently true; afterwards haveOpenAlarm
			// returns false until an alarm is added or reopened.
			ub.updateColumnValue("Open", false);
			PreparedUpdate<DBAlarmModel> ups = ub
					.prepare();
			dao.update(ups);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
