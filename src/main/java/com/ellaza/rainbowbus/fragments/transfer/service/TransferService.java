package com.ellaza.rainbowbus.fragments.transfer.service;

import com.ellaza.rainbowbus.db.DBFavoriteTransfer;
import com.ellaza.rainbowbus.fragments.transfer.favorite.FavoriteTransferManager;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户收藏换乘: the favourite plans of FavoriteTransferManager under the names the screens call,
 * with the id of the stored row, which keys the plan's server id in "sp_transfer".
 */
public class TransferService extends FavoriteTransferManager {

	/** Stores the plan and returns the id of its row, -1 on a database error. */
	public int insertFavoritedTransfer(OUTPoiObject start, OUTPoiObject end,
			OUTTransferPlan plan, String planName) {
		addFavorite(start, end, plan, planName);
		return findId(start, end, planName);
	}

	/** Removes the plan and returns the id its row had, -1 when there was none. */
	public int deleteFavoritedTransfer(OUTPoiObject start, OUTPoiObject end,
			OUTTransferPlan plan, String planName) {
		int id = findId(start, end, planName);
		removeFavorite(start, end, plan, planName);
		return id;
	}

	private int findId(OUTPoiObject start, OUTPoiObject end, String planName) {
		try {
			List<DBFavoriteTransfer> rows = dbHelper.getDaoFavoriteTransfer().queryBuilder()
					.where().eq("startPointName", start.getName()).and()
					.eq("endPointName", end.getName()).and()
					.eq("lineDetails", planName).query();
			if (rows.size() > 0) {
				return rows.get(0).getId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
