package com.ellaza.rainbowbus.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The alarm table: an alarm set at a station stays open until it is closed or deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmManagerTest {

	@Test
	public void keepsAnAlarmUntilItIsClosed() {
		RainbowApplication app = (RainbowApplication) RuntimeEnvironment.getApplication();
		Station station = new Station();
		station.setName("中心广场");
		Coordinate coordinate = new Coordinate();
		coordinate.setLng(116.3975);
		coordinate.setLat(39.9087);
		station.setCoordinate(coordinate);
		AlarmManager.addAlarm(app, station, "1路", "虹城 中心广场");
		assertTrue(AlarmManager.haveOpenAlarm(app));
		DBAlarmModel alarm = (DBAlarmModel) AlarmManager.getOpenedAlarmList(app).get(0);
		assertEquals("中心广场", alarm.getEndStationName());
		assertEquals(500, alarm.getDistance());
		assertEquals(1, AlarmManager.getAlarmForRouteNameOpen(app, "1路", true).size());

		AlarmManager.closeAlarmByOpened(app);
		assertFalse(AlarmManager.haveOpenAlarm(app));
		assertEquals(1, AlarmManager.getAlarmCount(app));
		AlarmManager.deleteAlarm(app, "虹城 中心广场");
		assertEquals(0, AlarmManager.getAlarmCount(app));
	}
}
