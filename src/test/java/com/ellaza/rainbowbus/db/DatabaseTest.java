package com.ellaza.rainbowbus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's database: its tables, and what saving a favourite keeps in it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private static List<String> tables(SQLiteDatabase db) {
		List<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
		while (c.moveToNext()) {
			names.add(c.getString(0).toLowerCase());
		}
		c.close();
		return names;
	}

	@Test
	public void opensWithEveryTableItsDaosReach() {
		RainbowApplication app = (RainbowApplication) RuntimeEnvironment.getApplication();
		List<String> names = tables(app.getDbRainbowHelper().getWritableDatabase());
		for (String table : new String[] { "dbalarmmodel", "dbcitymodel", "dbfavoritestation",
				"dbfavoriteline", "dbfavoritetransfer", "dblinestationhistory", "dbkeyvaluepair",
				"dbkeyvaluetime", "dbpreferencelocation", "dbcomentandpraise", "dboutstation" }) {
			assertTrue(table, names.contains(table));
		}
	}

	@Test
	public void upgradeFromVersion16AddsTheStationTable() {
		RainbowApplication app = (RainbowApplication) RuntimeEnvironment.getApplication();
		DBRainbowHelper helper = app.getDbRainbowHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("drop table dboutstation");
		helper.onUpgrade(db, helper.getConnectionSource(), 16, 17);
		assertTrue(tables(db).contains("dboutstation"));
	}

	@Test
	public void keepsAFavouriteStation() {
		RainbowApplication app = (RainbowApplication) RuntimeEnvironment.getApplication();
		OUTStation station = new OUTStation();
		station.setStationName("虹桥");
		station.setCityName("虹城");
		station.setSource("{\"routeNames\":\"1路,2路\"}");
		int id = ActionDataHelper.saveFavoriteStation(app, station);
		assertTrue(ActionDataHelper.isFavoriteStation(app, station));
		assertEquals(id, ActionDataHelper.getFavoriteStationId(app, station));
		OUTStation kept = ActionDataHelper.getCollectedStations(app).get(0);
		assertEquals("虹桥", kept.getStationName());
		assertEquals(2, kept.getPassLines().size());
		ActionDataHelper.deleteFavoriteStation(app, station);
		assertEquals(-1, ActionDataHelper.getFavoriteStationId(app, station));
	}
}
