package com.baidu.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationClientTest {

	private final List<BDLocation> received = new ArrayList<BDLocation>();
	private LocationManager manager;
	private LocationClient client;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		client = new LocationClient(app);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				received.add(location);
			}

			@Override
			public void onReceivePoi(BDLocation location) {
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setScanSpan(1000);
		client.setLocOption(option);
	}

	private static Location fix(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(12f);
		location.setTime(time);
		return location;
	}

	@Test
	public void deviceFixesReachTheListenerUntilStop() throws Exception {
		client.start();
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737, 1700000000000L));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, received.size());
		BDLocation location = received.get(0);
		assertEquals(BDLocation.TypeGpsLocation, location.getLocType());
		assertEquals(31.2304, location.getLatitude(), 1e-9);
		assertEquals(121.4737, location.getLongitude(), 1e-9);
		assertEquals(12f, location.getRadius(), 0f);
		assertEquals("", location.getCity());
		// RainbowApplication reads the time back with this pattern.
		assertEquals(1700000000000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(location.getTime()).getTime());

		client.stop();
		shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 30.0, 120.0, 1000L));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
	}

	@Test
	public void requestLocationPassesOnTheNewestLastKnownFix() {
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.0, 2.0, 1000L));
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4, 2000L));

		client.requestLocation();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, received.size());
		assertEquals(BDLocation.TypeNetWorkLocation, received.get(0).getLocType());
		assertEquals(39.9, received.get(0).getLatitude(), 1e-9);
	}
}
