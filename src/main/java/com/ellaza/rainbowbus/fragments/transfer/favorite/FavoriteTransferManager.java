/*
 * Saves, looks up and deletes favourite transfer plans in the local database through the shared
 * helper's transfer DAO. Each of the three methods matches rows by start point name, end point
 * name and the caller's lineDetails string; coordinates, source and city are stored but never used
 * for matching. Only addFavorite reads the plan argument. Every SQLException is printed and
 * swallowed, so callers get no error signal beyond isFavorite returning false.
 */
package com.ellaza.rainbowbus.fragments.transfer.favorite;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;

import com.ellaza.rainbowbus.util.AppUtils;
import java.sql.SQLException;

public class FavoriteTransferManager {

	protected DBRainbowHelper dbHelper = RainbowApplication.getInstance()
			.getDbRainbowHelper();
	/**
	 * Used only by addFavorite to look up a fallback city name when the plan has none.
	 */
	private Context context = RainbowApplication.getInstance();

	/**
	 * True when at least one row matches the two point names and lineDetails; an SQLException is
	 * printed and reported as false, the same as no match.
	 */
	public boolean isFavorite(OUTPoiObject startPoint,
			OUTPoiObject endPoint,
			OUTTransferPlan plan, String lineDetails) {
		boolean bool = false;
		try {
			Dao<DBFavoriteTransfer, Integer> localDao = dbHelper
					.getDaoFavoriteTransfer();
			QueryBuilder<DBFavoriteTransfer, Integer> localQueryBuilder = localDao
					.queryBuilder();
			localQueryBuilder
					.where()
					.eq("startPointName", startPoint.getName()).and()
					.eq("endPointName", endPoint.getName()).and()
					.eq("lineDetails", lineDetails);
			if (localDao.query(localQueryBuilder.prepare()).size() > 0)
				bool = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return bool;
	}

	/**
	 * Deletes every matching row, so duplicates are all removed; when nothing matches the delete
	 * simply affects no rows.
	 */
	public void removeFavorite(OUTPoiObject startPoint,
			OUTPoiObject endPoint,
			OUTTransferPlan plan, String lineDetails) {
		try {
			Dao<DBFavoriteTransfer, Integer> localDao = dbHelper
					.getDaoFavoriteTransfer();
			DeleteBuilder<DBFavoriteTransfer, Integer> localDeleteBuilder = localDao
					.deleteBuilder();
			localDeleteBuilder
					.where()
					.eq("startPointName", startPoint.getName()).and()
					.eq("endPointName", endPoint.getName()).and()
					.eq("lineDetails", lineDetails);
			localDao.delete(localDeleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes any row with the same point names and detail string, then inserts a fresh row. Re-adding
	 * a plan therefore replaces it rather than duplicating it.
	 */
	public void addFavorite(OUTPoiObject startPoint,
			OUTPoiObject endPoint,
			OUTTransferPlan plan, String lineDetails) {
		try {
			Dao<DBFavoriteTransfer, Integer> localDao = dbHelper
					.getDaoFavoriteTransfer();
			DeleteBuilder<DBFavoriteTransfer, Integer> localDeleteBuilder = localDao
					.deleteBuilder();
			// The row being replaced is matched by point names and detail string, as in lookup.
			localDeleteBuilder
					.where()
					.eq("startPointName", startPoint.getName()).and()
					.eq("endPointName", endPoint.getName()).and()
					.eq("lineDetails", lineDetails);
			// The delete and the create below are separate calls, so an SQLException from create
			// is printed after the old row is already gone, leaving no row for this plan.
			localDao.delete(localDeleteBuilder.prepare());
			DBFavoriteTransfer localDBFavoriteTransfer = new DBFavoriteTransfer();
			localDBFavoriteTransfer
					.setStartPointName(startPoint.getName());
			localDBFavoriteTransfer
					.setEndPointName(endPoint.getName());
			localDBFavoriteTransfer.setStartPointLat(startPoint
					.getLat());
			localDBFavoriteTransfer.setStartPointLng(startPoint
					.getLon());
			// Latitude and longitude of both points are copied so the favourite keeps its
			// coordinates along with the names it is matched by.
			localDBFavoriteTransfer.setEndPointLat(endPoint.getLat());
			localDBFavoriteTransfer.setEndPointLng(endPoint.getLon());
			localDBFavoriteTransfer.setSource(plan.getSource());
			localDBFavoriteTransfer.setLineDetails(lineDetails);

			// When AppUtils.isEmpty reports the plan's city as empty, the city from
			// AppUtils.getCityName(context) is stored instead, so the saved row still carries a
			// city.
			if (AppUtils.isEmpty(plan.getCityName()))
				localDBFavoriteTransfer.setCityName(AppUtils.getCityName(context));
			else
				localDBFavoriteTransfer.setCityName(plan
						.getCityName());
			localDao.create(localDBFavoriteTransfer);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
