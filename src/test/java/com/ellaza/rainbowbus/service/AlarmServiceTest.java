package com.ellaza.rainbowbus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;

import com.ellaza.rainbowbus.AlarmActivity;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.Station;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The arrival check that AlarmService runs on each fix: an open alarm rings once the device is
 * within its distance (plus the check's 300 m margin), and then it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

	private Application app;
	private AlarmService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(AlarmService.class).create().get();
	}

	private void addAlarm(String name, double lon, double lat) {
		Station station = new Station();
		station.setName(name);
		Coordinate coordinate = new Coordinate();
		coordinate.setLng(lon);
		coordinate.setLat(lat);
		station.setCoordinate(coordinate);
		AlarmManager.addAlarm(app, station, "1路(西门-东门)", "1路 " + name);
	}

	private Intent checkAt(double lon, double lat) {
		Location location = new Location("gps");
		location.setLongitude(lon);
		location.setLatitude(lat);
		service.mLastLocation = location;
		AlarmManager.checkSet(service);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void ringsOnlyWithinTheDistanceAndOnlyOnce() {
		// 中心广场 of the made-up city; 文化宫 is about 2.2 km west of it, 虹桥 about 1.1 km.
		addAlarm("中心广场", 116.3975, 39.9087);
		assertNull(checkAt(116.3720, 39.9087));
		assertNull(checkAt(116.3850, 39.9090));
		assertTrue(AlarmManager.haveOpenAlarm(app));

		Intent ring = checkAt(116.3960, 39.9087);
		assertEquals(AlarmActivity.class.getName(), ring.getComponent().getClassName());
		assertEquals("中心广场", ring.getStringExtra(AlarmActivity.endStationName));
		assertFalse(AlarmManager.haveOpenAlarm(app));
		assertTrue(shadowOf(app).getBroadcastIntents().get(0).getAction().endsWith("alarm.updatelist"));
		// Closed, so the next fix at the same place does not ring again.
		assertNull(checkAt(116.3960, 39.9087));
	}

	@Test
	public void theRestartBroadcastStartsTheService() {
		app.sendBroadcast(new Intent(AlarmServiceBroadcastReceiver.INTENT_ACTION_ALARMSERVICE));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void oneCheckRingsTheFirstAlarmInRangeOnly() {
		addAlarm("中心广场", 116.3975, 39.9087);
		addAlarm("百货大楼", 116.4100, 39.9085);
		// Halfway between the two stations both are within 800 m.
		assertTrue(checkAt(116.4037, 39.9086) != null);
		assertNull(shadowOf(app).getNextStartedActivity());
		List<DBAlarmModel> open = AlarmManager.getOpenedAlarmList(app);
		assertEquals(1, open.size());
		assertTrue(checkAt(116.4037, 39.9086) != null);
		assertFalse(AlarmManager.haveOpenAlarm(app));
	}
}
