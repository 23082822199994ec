package com.ellaza.rainbowbus.fragments.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.AlarmActivity;
import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.server.Server;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * An arrival alarm set on a station of a line rings in AlarmActivity, with its sound, once the
 * device's location comes within the alarm's distance.
 */
@RunWith(RobolectricTestRunner.class)
public class FmAlarmStationSelectListFragmentTest {

	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		Server.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private static Intent waitForActivity(Application app) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) == null
				|| !AlarmActivity.class.getName().equals(started.getComponent().getClassName())) {
			if (System.currentTimeMillis() > end) {
				fail("the alarm did not ring");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return started;
	}

	@Test
	public void anAlarmSetOnAStationRingsWhenTheDeviceComesNear() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.mFragmentManager.addFragmentOfAlarmStationsSelectList("1路(西门-东门)", "1路", "虹城", null);
		shadowOf(Looper.getMainLooper()).idle();
		FmAlarmStationSelectListFragment fragment = (FmAlarmStationSelectListFragment) activity
				.getSupportFragmentManager().findFragmentByTag(FmAlarmStationSelectListFragment.class.getName());
		long end = System.currentTimeMillis() + 10000;
		while (fragment.mData == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		ListView stations = (ListView) fragment.getView().findViewById(R.id.listViewStations);
		assertEquals("中心广场", ((Station) fragment.mData.get(3)).getName());
		stations.performItemClick(null, 3, 3);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1);
		Location near = new Location(LocationManager.GPS_PROVIDER);
		near.setLongitude(116.3960);
		near.setLatitude(39.9087);
		near.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(near);

		Intent ring = waitForActivity(app);
		AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, ring).setup().get();
		assertEquals("前方到站:中心广场", ((TextView) alarm.findViewById(R.id.txtEndStation)).getText().toString());
		assertTrue(players.get(players.size() - 1).isPlaying());
	}
}
