package com.ellaza.rainbowbus.editline.task;

import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBCorrectError;
import com.ellaza.rainbowbus.db.DBDataFactory;
import com.ellaza.rainbowbus.db.DBFollowPerson;
import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The local store of the line-data corrections: the answers kept under their key, the
 * corrections not yet sent, and the lines and users followed.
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

	/** Keeps the data under its key, in place of an older one. */
	public void saveDataFactory(DBDataFactory dataFactory) {
		try {
			Dao<DBDataFactory, Integer> dao = helper.getDaoDBDataFactory();
			dao.delete(dao.queryForEq("key", dataFactory.getKey()));
			dao.create(dataFactory);
		} catch (SQLException e) {
			e.printStackTrace();
		}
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

	/** Keeps a correction draft under "city_lineName", in place of an older one. */
	public void saveCorrectError(DBCorrectError correctError) {
		deleteCorrectError(correctError.getLineName());
		try {
			helper.getDaoDBCorrectError().create(correctError);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Drops the correction draft kept under "city_lineName". */
	public void deleteCorrectError(String lineName) {
		try {
			Dao<DBCorrectError, Integer> dao = helper.getDaoDBCorrectError();
			DeleteBuilder<DBCorrectError, Integer> delete = dao.deleteBuilder();
			delete.where().eq("lineName", lineName);
			delete.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** The value kept under the key, null when there is none. */
	public DBKeyValuePair getKeyValuePair(String key) {
		try {
			List<DBKeyValuePair> list = helper.getDaoDBKeyValuePair().queryForEq("key", key);
			return list.isEmpty() ? null : list.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The data kept under the key, null when there is none. */
	public DBDataFactory getDataFactory(String key) {
		try {
			List<DBDataFactory> list = helper.getDaoDBDataFactory().queryForEq("key", key);
			return list.isEmpty() ? null : list.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A page (from 1) of the lines and users followed; every one when pageSize is not above 0. */
	public List<DBFollowPerson> getFollowList(int page, int pageSize) {
		try {
			Dao<DBFollowPerson, Integer> dao = helper.getDaoDBFollowPerson();
			if (pageSize <= 0) {
				return dao.queryForAll();
			}
			return dao.query(dao.queryBuilder().offset((long) (page - 1) * pageSize)
					.limit((long) pageSize).prepare());
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<DBFollowPerson>();
		}
	}

	/** Keeps a followed line or user as a new row. */
	public void saveFollow(DBFollowPerson person) {
		try {
			person.setId(null);
			helper.getDaoDBFollowPerson().create(person);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** The user's follow of that line or user with that state, null when there is none. */
	public DBFollowPerson queryFollow(String followId, String userId, int type) {
		try {
			Dao<DBFollowPerson, Integer> dao = helper.getDaoDBFollowPerson();
			List<DBFollowPerson> list = dao.query(dao.queryBuilder().where().eq("followId", followId)
					.and().eq("userId", userId).and().eq("type", type).prepare());
			return list.isEmpty() ? null : list.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Sets the state of the user's follows of that line or user. */
	public void updateFollowState(String followId, String userId, int type) {
		try {
			UpdateBuilder<DBFollowPerson, Integer> update = helper.getDaoDBFollowPerson().updateBuilder();
			update.where().eq("followId", followId).and().eq("userId", userId);
			update.updateColumnValue("type", type);
			update.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
