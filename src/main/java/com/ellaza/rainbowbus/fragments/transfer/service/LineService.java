package com.ellaza.rainbowbus.fragments.transfer.service;

import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.fragments.transfer.favorite.FavoriteLineManager;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;

import java.sql.SQLException;
import java.util.List;

/**
 * 收藏的线路: the favourite lines of FavoriteLineManager under the names the screens call, with
 * the id of the stored row.
 */
public class LineService extends FavoriteLineManager {

	/** Stores the line and returns the id of its row, -1 on a database error. */
	public int insertFavoritedByOutRoute(OUTRoute route) {
		addFavorite(route);
		return findId(route);
	}

	/** Removes the line and returns the id its row had, -1 when there was none. */
	public int deleteFavoritedLine(OUTRoute route) {
		int id = findId(route);
		removeFavorite(route);
		return id;
	}

	private int findId(OUTRoute route) {
		try {
			List<DBFavoriteLine> rows = dbHelper.getDaoFavoriteLine().queryBuilder().where()
					.eq("lineName", route.getLineName()).and()
					.eq("cityName", route.getCityName()).query();
			if (rows.size() > 0) {
				return rows.get(0).getId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
