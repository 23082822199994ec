package com.ellaza.rainbowbus.fragments.transfer.favorite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;

import java.sql.SQLException;

/**
 * Favourite lines are matched by line name and city. Source is stored but never used to
 * match.
 */
public class FavoriteLineManager {

	protected DBRainbowHelper dbHelper = RainbowApplication.getInstance()
			.getDbRainbowHelper();
	private Context context = RainbowApplication.getInstance();

	/**
	 * True when any saved row has this line name and city. A database error is printed and reported as
	 * false.
	 */
	public boolean isFavorite(OUTRoute route) {
		boolean bool = false;
		try {
			Dao<DBFavoriteLine, Integer> localDao = dbHelper
					.getDaoFavoriteLine();
			QueryBuilder<DBFavoriteLine, Integer> localQueryBuilder = localDao
					.queryBuilder();
			localQueryBuilder.where().eq("lineName", route.getLineName()).and()
					.eq("cityName", route.getCityName());
			if (localDao.query(localQueryBuilder.prepare()).size() > 0)
				bool = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return bool;
	}

	/**
	 * Deletes every row with this line name and city. Errors are only printed.
	 */
	public void removeFavorite(OUTRoute route) {
		try {
			Dao<DBFavoriteLine, Integer> localDao = dbHelper
					.getDaoFavoriteLine();
			DeleteBuilder<DBFavoriteLine, Integer> localDeleteBuilder = localDao
					.deleteBuilder();
			String str = route.getLineName();
			localDeleteBuilder.where().eq("lineName", str).and()
					.eq("cityName", route.getCityName());
			localDao.delete(localDeleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inserts only when no row has this line name and city, so adding the same line again still
	 * leaves one row per name and city.
	 */
	public void addFavorite(OUTRoute route) {
		try {
			Dao<DBFavoriteLine, Integer> localDao = dbHelper
					.getDaoFavoriteLine();
			QueryBuilder<DBFavoriteLine, Integer> localQueryBuilder = localDao
					.queryBuilder();
			localQueryBuilder.where().eq("lineName", route.getLineName()).and()
					.eq("cityName", route.getCityName());
			if (localDao.query(localQueryBuilder.prepare()).size() <= 0) {
				DBFavoriteLine localDBFavoriteLine = new DBFavoriteLine();
				localDBFavoriteLine.setLineName(route.getLineName());
				localDBFavoriteLine.setSource(route.getDbSource());
				localDBFavoriteLine.setCityName(route.getCityName());
				localDao.create(localDBFavoriteLine);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
