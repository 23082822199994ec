package com.ellaza.rainbowbus.editline.task;

import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBCorrectError;
import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * The local store of the line-data corrections: the answers kept under their key, and the
 * corrections not yet sent.
 */
public class LineDataDBService {

	private final DBRainbowHelper helper = RainbowApplication.getInstance().getDbRainbowHelper();

	/** Keeps the value under its key, in place of an older one. */
	public void saveKeyValuePair(DBKeyValuePair pair) {
		try {
			Dao<DBKeyValuePair, Integer> dao = helper.getDaoDBKeyValuePair();
			dao.delete(dao.queryForEq("key", pair.getKey()));
			dao.create(pair);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void save(DBKeyValuePair pair) {
		saveKeyValuePair(pair);
	}

	/** The correction kept for "city_lineName", null when there is none. */
	public DBCorrectError getCorrectError(String lineName) {
		try {
			Dao<DBCorrectError, Integer> dao = helper.getDaoDBCorrectError();
			List<DBCorrectError> list = dao.queryForEq("lineName", lineName);
			return list.isEmpty() ? null : list.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
