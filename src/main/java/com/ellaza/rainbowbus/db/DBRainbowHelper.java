/*
 * Opens the app's SQLite database through ORMLite, creates its 27 tables when the database is
 * first made, migrates older schemas in onUpgrade, and hands out one DAO per entity class. Each
 * getter asks ORMLite for its DAO only on the first call and then reuses the cached instance, so
 * callers share one DAO per table while the helper is open. close() shuts the helper and clears
 * every cached DAO, so a getter called afterwards fetches a new one. onCreate and the default
 * branch of onUpgrade both end with the full table set, and a SQLException in either is printed
 * and swallowed.
 */
package com.ellaza.rainbowbus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.sql.SQLException;

public class DBRainbowHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * The SQLite file name on the device; a different name opens a different file, so rows stored
	 * under the old name would no longer be read.
	 */
	public static final String DB_NAME = "rainbowbus31130201.db";
	/**
	 * Passed to SQLiteOpenHelper; when the installed file reports a lower version, onUpgrade runs
	 * with that number as oldVersion, so each increase needs its migration steps there.
	 */
	public static final int DBVERSION = 17;
	/**
	 * Every dao field below caches the DAO for one entity class: it stays null until its getter
	 * first runs and is set back to null in close().
	 */
	private Dao daoAdvertInfo = null;// 闪屏广告
	private Dao daoAlarm = null;// 到站提醒
	private Dao daoCommentAndPraise = null;// 微评论
	private Dao daoDBCityModel = null;// 城市
	private Dao daoDBCorrectError = null;// 纠错
	private Dao daoDBDataFactory = null;// 数据工厂
	private Dao daoDBFollowPerson = null;// 关注的人
	private Dao daoDBKeyValuePair = null;// 广场配置文件
	private Dao daoDBKeyValueTime = null;// 配置文件
	private Dao daoDBLineIconTic = null;//实时公交线路图标
	private Dao daoDBPreferenceLocation=null;
	private Dao daoDBRealtimeLine = null;//实时公交线路
	private Dao daoDBReportError = null;// 离线提交
	private Dao daoDBSearchHistory = null;// 搜索历史
	private Dao daoDBSubwayPrice=null;
	private Dao daoDBUserPlaza = null;// 广场
	private Dao daoDBUserPlazaUpdate = null;// 广场更新
	private Dao daoFavoriteLine = null;// 收藏线路
	private Dao daoFavoriteStation = null;// 收藏站点
	private Dao daoFavoriteTransfer = null;// 收藏换乘
	private Dao daoLineStationHistory = null;// 历史线路
	private Dao daoOffLineTransferBean = null;// 离线换乘
	private Dao daoOutLineModel = null;// 线路信息
	private Dao daoOutPoiObjectModel = null;// Poi信息
	private Dao daoOutStation = null;// 站点信息
	private Dao daoRoute = null;// Route信息
	private Dao daoSubwayPoiInfo=null;

	/**
	 * A null cursor factory makes SQLite use its default cursors.
	 */
	public DBRainbowHelper(Context context) {
		super(context, DB_NAME, null, DBVERSION);
	}

	/**
	 * Closes the underlying helper first, then drops all 27 cached DAOs; without the resets a
	 * getter would keep returning a DAO tied to the closed connection source.
	 */
	@Override
	public void close() {
		super.close();
		daoDBCityModel = null;
		daoOutPoiObjectModel = null;
		daoOutLineModel = null;
		daoOutStation = null;
		daoRoute = null;
		daoFavoriteTransfer = null;// 收藏换乘
		daoFavoriteLine = null;// 收藏线路
		daoFavoriteStation = null;// 收藏站点
		daoLineStationHistory = null;// 历史线路
		daoAlarm = null;
		daoAdvertInfo = null;// 闪屏广告
		daoOffLineTransferBean = null;// 离线换乘
		daoCommentAndPraise = null;// 微评论
		daoDBUserPlaza = null;// 广场
		daoDBUserPlazaUpdate = null;// 广场更新
		daoDBKeyValuePair = null;// 配置表
		daoDBCorrectError = null;// 纠错
		daoDBDataFactory = null;// 数据工厂
		daoDBFollowPerson = null;// 关注的人
		daoDBReportError = null;// 离线提交
		daoDBKeyValueTime = null;// 配置文件类
		daoDBPreferenceLocation = null;//用户偏好地址
		daoSubwayPoiInfo=null;
		daoDBSubwayPrice=null;
		daoDBLineIconTic = null;//实时公交线路图标
		daoDBRealtimeLine = null;//实时公交线路
		daoDBSearchHistory = null;//搜索历史记录
	}

	/**
	 * Lazy cache shared by every getter below: the first call resolves the DAO through getDao and
	 * stores it, and later calls return the stored one; a SQLException reaches the caller and
	 * leaves the field null, so the next call tries again.
	 */
	public Dao getDaoAdvertInfo() throws SQLException {
		if (daoAdvertInfo == null) {
			this.daoAdvertInfo = getDao(AdvertInfo.class);
		}
		return daoAdvertInfo;
	}

	public Dao getDaoAlarm() throws SQLException {
		if (daoAlarm == null) {
			this.daoAlarm = getDao(DBAlarmModel.class);
		}
		return daoAlarm;
	}

	/**
	 * Named for the city list but backed by the DBCityModel table.
	 */
	public Dao getDaoCityList() throws SQLException {
		if (daoDBCityModel == null) {
			this.daoDBCityModel = getDao(DBCityModel.class);
		}
		return daoDBCityModel;
	}

	public Dao getDaoComentAndPraise() throws SQLException {
		if (daoCommentAndPraise == null) {
			this.daoCommentAndPraise = getDao(DBComentAndPraise.class);
		}
		return daoCommentAndPraise;
	}

	public Dao getDaoDBCorrectError() throws SQLException {
		if (daoDBCorrectError == null) {
			daoDBCorrectError = getDao(DBCorrectError.class);
		}
		return daoDBCorrectError;
	}

	public Dao getDaoDBDataFactory() throws SQLException {
		if (daoDBDataFactory == null) {
			this.daoDBDataFactory = getDao(DBDataFactory.class);
		}
		return daoDBDataFactory;
	}

	public Dao getDaoDBFollowPerson() throws SQLException {
		if (daoDBFollowPerson == null) {
			this.daoDBFollowPerson = getDao(DBFollowPerson.class);
		}
		return daoDBFollowPerson;
	}

	public Dao getDaoDBKeyValuePair() throws SQLException {
		if (daoDBKeyValuePair == null) {
			this.daoDBKeyValuePair = getDao(DBKeyValuePair.class);
		}
		return daoDBKeyValuePair;
	}

	public Dao getDaoDBKeyValueTime() throws SQLException {
		if (daoDBKeyValueTime == null) {
			this.daoDBKeyValueTime = getDao(DBKeyValueTime.class);
		}
		return daoDBKeyValueTime;
	}

	public Dao getDaoDBLineIconTic() throws SQLException
	{
		if (daoDBLineIconTic == null) {
			this.daoDBLineIconTic = getDao(DBLineIconTic.class);
		}
		return daoDBLineIconTic;
	}
	
	public Dao getDaoDBPreferenceLocation() throws SQLException
	{
		if (daoDBPreferenceLocation == null) {
			this.daoDBPreferenceLocation = getDao(DBPreferenceLocation.class);
		}
		return daoDBPreferenceLocation;
	}
	public Dao getDaoDBRealtimeLine() throws SQLException{
		if (daoDBRealtimeLine == null) {
			this.daoDBRealtimeLine = getDao(DBRealtimeLine.class);
		}
		return daoDBRealtimeLine;
	}
	
	
	public Dao getDaoDBReportError() throws SQLException {
		if (daoDBReportError == null) {
			daoDBReportError = getDao(DBReportError.class);
		}
		return daoDBReportError;
	}

	public Dao getDaoDBSearchHistory() throws SQLException {
		if (daoDBSearchHistory == null) {
			this.daoDBSearchHistory = getDao(DBSearchHistory.class);
		}
		return daoDBSearchHistory;
	}

	public Dao getDaoDBSubwayPrice() throws SQLException
	{
		if (daoDBSubwayPrice == null)  {
			this.daoDBSubwayPrice = getDao(DBSubwayPrice.class);
		}
		return daoDBSubwayPrice;
	}
	
	public Dao getDaoDBUserPlaza() throws SQLException {
		if (daoDBUserPlaza == null) {
			this.daoDBUserPlaza = getDao(DBUserPlaza.class);
		}
		return daoDBUserPlaza;
	}

	public Dao getDaoDBUserPlazaUpdate() throws SQLException {
		if (daoDBUserPlazaUpdate == null) {
			daoDBUserPlazaUpdate = getDao(DBUserPlazaUpdate.class);
		}
		return daoDBUserPlazaUpdate;
	}

	public Dao getDaoFavoriteLine() throws SQLException {
		if (daoFavoriteLine == null) {
			this.daoFavoriteLine = this.getDao(DBFavoriteLine.class);
		}
		return daoFavoriteLine;
	}

	public Dao getDaoFavoriteStation() throws SQLException {
		if (daoFavoriteStation == null) {
			this.daoFavoriteStation = this.getDao(DBFavoriteStation.class);
		}
		return daoFavoriteStation;
	}

	public Dao getDaoFavoriteTransfer() throws SQLException {
		if (daoFavoriteTransfer == null) {
			this.daoFavoriteTransfer = this.getDao(DBFavoriteTransfer.class);
		}
		return daoFavoriteTransfer;
	}

	/**
	 * Returns the DAO for DBLineStationHistory, not for a table named after line stations.
	 */
	public Dao getDaoLineStation() throws SQLException {
		if (daoLineStationHistory == null) {
			this.daoLineStationHistory = this.getDao(DBLineStationHistory.class);
		}
		return daoLineStationHistory;
	}

	public Dao getDaoOffLineTransferBean() throws SQLException {
		if (daoOffLineTransferBean == null) {
			daoOffLineTransferBean = getDao(OffLineTransferBean.class);
		}
		return daoOffLineTransferBean;
	}

	public Dao getDaoOutLine() throws SQLException {
		if (daoOutLineModel == null) {
			this.daoOutLineModel = this.getDao(OUTLine.class);
		}
		return daoOutLineModel;
	}

	public Dao getDaoOutPoiObject() throws SQLException {
		if (daoOutPoiObjectModel == null) {
			this.daoOutPoiObjectModel = this.getDao(OUTPoiObject.class);
		}
		return daoOutPoiObjectModel;
	}

	public Dao getDaoOutStation() throws SQLException {
		if (daoOutStation == null) {
			this.daoOutStation = this.getDao(DBOutStation.class);
		}
		return daoOutStation;
	}

	public Dao getDaoRoute() throws SQLException {
		if (daoRoute == null) {
			this.daoRoute = this.getDao(DBRoute.class);
		}
		return daoRoute;
	}
	
	/**
	 * Uses the nested DBSubwayPois class, the only part of DBSubwayPoiInfo that is mapped to a
	 * table.
	 */
	public Dao getDaoSubwayPoiInfo() throws SQLException
	{
		if (daoSubwayPoiInfo == null) {
			this.daoSubwayPoiInfo = this.getDao(DBSubwayPoiInfo.DBSubwayPois.class);
		}
		return daoSubwayPoiInfo;
	}

	/**
	 * Runs when the database is first created and makes one table for each entity class that has a
	 * getter. A SQLException stops the sequence at the failing table and is only printed, so the
	 * tables after it are not created.
	 */
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {

		try {
			TableUtils.createTable(connectionSource, DBCityModel.class);
			TableUtils.createTable(connectionSource, OUTPoiObject.class);
			TableUtils.createTable(connectionSource, OUTLine.class);
			TableUtils.createTable(connectionSource, DBRoute.class);
			TableUtils.createTable(connectionSource, DBFavoriteTransfer.class);
			TableUtils.createTable(connectionSource, DBFavoriteLine.class);
			TableUtils.createTable(connectionSource, DBFavoriteStation.class);
			TableUtils.createTable(connectionSource, DBAlarmModel.class);
			TableUtils.createTable(connectionSource, DBLineStationHistory.class);
			TableUtils.createTable(connectionSource, AdvertInfo.class);// 闪屏广告
			TableUtils.createTable(connectionSource,
					OffLineTransferBean.class);// 离线换乘
			TableUtils.createTable(connectionSource, DBComentAndPraise.class);// 微评论
			TableUtils.createTable(connectionSource, DBUserPlaza.class);// 广场回复
			TableUtils.createTable(connectionSource, DBUserPlazaUpdate.class);// 广场更新
			TableUtils.createTable(connectionSource, DBKeyValuePair.class);// 周边配置表
			TableUtils.createTable(connectionSource, DBReportError.class);
			TableUtils.createTable(connectionSource, DBFollowPerson.class);
			TableUtils.createTable(connectionSource, DBDataFactory.class);
			TableUtils.createTable(connectionSource, DBCorrectError.class);
			TableUtils.createTable(connectionSource, DBKeyValueTime.class);
			TableUtils.createTable(connectionSource, DBPreferenceLocation.class);
			TableUtils.createTable(connectionSource, DBSubwayPoiInfo.DBSubwayPois.class);
			TableUtils.createTable(connectionSource, DBSubwayPrice.class);
			TableUtils.createTable(connectionSource, DBLineIconTic.class);
			TableUtils.createTable(connectionSource, DBRealtimeLine.class);
			TableUtils.createTable(connectionSource, DBSearchHistory.class);
			TableUtils.createTable(connectionSource, DBOutStation.class);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Migrates from oldVersion to DBVERSION. Versions 9 to 16 enter at their own case and fall
	 * through all later ones; for example oldVersion 13 creates DBSubwayPois, DBSubwayPrice and
	 * DBLineIconTic, then DBRealtimeLine, DBSearchHistory and DBOutStation before the break.
	 * Tables no step touches keep their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// each known old version falls through to the steps of all later versions
			switch (oldVersion) {
			// The only step that rebuilds an existing table: OUTLine is dropped with its rows and
			// created again, and the true flag makes ORMLite ignore drop errors such as a missing
			// table.
			case 9:
				TableUtils.dropTable(connectionSource, OUTLine.class,
						true);
				TableUtils.createTable(connectionSource, OUTLine.class);
			case 10:
				TableUtils.createTable(connectionSource, DBReportError.class);
				TableUtils.createTable(connectionSource, DBFollowPerson.class);
				TableUtils.createTable(connectionSource, DBDataFactory.class);
				TableUtils
						.createTable(connectionSource, DBCorrectError.class);

			case 11:
				TableUtils.createTable(connectionSource, DBKeyValueTime.class);
			case 12:
				TableUtils.createTable(connectionSource,DBPreferenceLocation.class);
			case 13:
				TableUtils.createTable(connectionSource, DBSubwayPoiInfo.DBSubwayPois.class);
				TableUtils.createTable(connectionSource, DBSubwayPrice.class);
				TableUtils.createTable(connectionSource, DBLineIconTic.class);
			case 14:
				TableUtils.createTable(connectionSource, DBRealtimeLine.class);
			
			// Only the last case ends with break. The next version must add a case for version 17
			// and move this break there.
			case 15:
				TableUtils.createTable(connectionSource, DBSearchHistory.class);
			case 16:
				// Reached directly from version 16 or by falling through from every earlier case;
				// the break keeps this path out of the default branch.
				TableUtils.createTable(connectionSource, DBOutStation.class);
				break;

			// Any oldVersion outside 9 to 16 rebuilds from scratch: it drops the fifteen tables
			// that no case from 10 to 16 creates, ignoring errors, and loses their rows.
			default:
				TableUtils.dropTable(connectionSource, DBCityModel.class,
						true);
				TableUtils.dropTable(connectionSource, OUTPoiObject.class,
						true);
				TableUtils.dropTable(connectionSource, OUTLine.class, true);
				TableUtils.dropTable(connectionSource, DBRoute.class, true);
				TableUtils.dropTable(connectionSource,
						DBFavoriteTransfer.class, true);
				TableUtils.dropTable(connectionSource, DBFavoriteLine.class,
						true);
				TableUtils.dropTable(connectionSource,
						DBFavoriteStation.class, true);
				TableUtils
						.dropTable(connectionSource, DBAlarmModel.class, true);
				TableUtils.dropTable(connectionSource,
						DBLineStationHistory.class, true);
				TableUtils.dropTable(connectionSource, AdvertInfo.class, true);// 闪屏广告
				TableUtils.dropTable(connectionSource, OffLineTransferBean.class, true);// 离线换乘
				TableUtils.dropTable(connectionSource, DBComentAndPraise.class, true);// 微评论
				TableUtils.dropTable(connectionSource, DBUserPlaza.class, true);
				TableUtils.dropTable(connectionSource,
						DBUserPlazaUpdate.class, true);
				TableUtils.dropTable(connectionSource, DBKeyValuePair.class, true);
				// Recreates the dropped tables in their current schema, together with the rest of
				// the onCreate set.
				onCreate(database, connectionSource);
				break;
			}
		} catch (SQLException e) {
			// A failure is only printed; steps after the failing call are skipped, and because no
			// exception escapes, the helper still records the new version.
			e.printStackTrace();
		}
	}
}
