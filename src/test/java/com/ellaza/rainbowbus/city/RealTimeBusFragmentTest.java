package com.ellaza.rainbowbus.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ellaza.map.Annotation;
import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.fragments.realtimebus.FmRealTimeBusMapFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmWalkMapFragment;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The real-time page of a line, opened from the home page's real-time list: the page's js-calls
 * (asset real_time_bus/index.html) answered by the fragment from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeBusFragmentTest {

	private static final String LINE = "1路(西门-东门)";
	private MainActivity activity;
	private RealTimeBusFragment page;

	@Before
	public void setUp() throws Exception {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppUtils.saveCityName(activity, "虹城");
		open();
	}

	/** The home page's real-time list, opened by its button. */
	private ListView list() {
		activity.mFragmentManager.mFmTransferFragment.getView().findViewById(R.id.img_realtime_list_bus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) activity.getSupportFragmentManager()
				.findFragmentByTag(RealtimeListFragment.class.getName()).getView().findViewById(R.id.lv_realtime_lines);
	}

	/** Opens LINE from the home page's real-time list. */
	private void open() throws Exception {
		ListView lines = list();
		// The list asks the server for the city's real-time lines.
		long end = System.currentTimeMillis() + 10000;
		while (lines.getCount() == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(lines).performItemClick(((ArrayAdapter) lines.getAdapter()).getPosition(LINE));
		shadowOf(Looper.getMainLooper()).idle();
		page = (RealTimeBusFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(RealTimeBusFragment.class.getName());
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	/** Sends a js-call as the page does and waits for the script call the fragment answers with. */
	private String call(String key, String json, String answer) throws InterruptedException {
		WebView webView = page.webView;
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js-call:" + key + "=" + json));
		long end = System.currentTimeMillis() + 10000;
		while (!String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:" + answer + "(")) {
			if (System.currentTimeMillis() > end) {
				fail("no " + answer);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The names the page sends: the city the fragment handed it with the route, and the line. */
	private String names(String line) throws Exception {
		return "{\"cityName\":\"" + URLEncoder.encode(page.cityName, "UTF-8") + "\",\"lineName\":\"" + URLEncoder.encode(line, "UTF-8") + "\"}";
	}

	@Test
	public void showsTheRouteAndTheServersBusPositions() throws Exception {
		String route = call("getRouteByRouteName", "{\"opposite\":false}", "setRouteByRouteName");
		assertTrue(route.contains("\"name\":\"中心广场\""));
		assertEquals("1路", page.txtTitleCenter.getText().toString());

		String buses = call("getRTBBusLocationInfo", names(LINE), "setRTBBusLocationInfo");
		assertTrue(buses, buses.contains("\"message\":\"" + LINE + "\"") && buses.contains("\"data\":["));
	}

	@Test
	public void anUnknownLineGetsThePagesErrorAnswer() throws Exception {
		// The page asks for its route first; that request sets up the fragment's HTTP client.
		call("getRouteByRouteName", "{\"opposite\":false}", "setRouteByRouteName");
		String buses = call("getRTBBusLocationInfo", names("99路"), "setRTBBusLocationInfo");
		assertTrue(buses, buses.contains("没有线路99路") || buses.contains(page.errorResponse));
	}

	@Test
	public void anotherCitysListHoldsNoLine() throws Exception {
		// Back to the home page, then the list in another city, for as long as the answer takes here.
		while (activity.getSupportFragmentManager().popBackStackImmediate()) {
		}
		AppUtils.saveCityName(activity, "霞镇");
		ListView lines = list();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(0, lines.getCount());
	}

	@Test
	public void aFailedRefreshGivesThePageItsErrorAnswer() throws Exception {
		call("getRouteByRouteName", "{\"opposite\":false}", "setRouteByRouteName");
		Server.stop();
		String refresh = call("refresh", "{}", "setRefresh");
		assertEquals("javascript:setRefresh(null, " + page.errorResponse + ")", refresh);
	}

	/** The buses the server has on the line now, asked directly. */
	private static int busesNow() throws Exception {
		URL url = new URL(Server.url() + "/www.transit-app.example/transit_admin/api/realTimeBus/getRTBBusLocationInfo.do?cityName="
				+ URLEncoder.encode("虹城", "UTF-8") + "&lineName=" + URLEncoder.encode(LINE, "UTF-8"));
		try (InputStream in = url.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").length();
		}
	}

	private FmRealTimeBusMapFragment openMap() throws Exception {
		call("getRouteByRouteName", "{\"opposite\":false}", "setRouteByRouteName");
		// What the map's GL thread does on a device: its surface comes up and the renderer exists.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		page.btnTitleRight.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (FmRealTimeBusMapFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmRealTimeBusMapFragment.class.getName());
	}

	@Test
	public void theRightOfAStationsCalloutStartsTheWalkThere() throws Exception {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		openMap();
		// A GPS fix by 中心广场, where the walk starts.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9085);
		fix.setLongitude(116.3978);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// A station where no bus stands (a bus, drawn over the station it is at, takes the tap).
		java.util.Set<Point> buses = new java.util.HashSet<Point>();
		for (Annotation a : activity.getMapView().annotations) {
			if (a.getTitle() == null || a.getTitle().isEmpty()) {
				buses.add(a.getPosition());
			}
		}
		Point station = null;
		for (Annotation a : activity.getMapView().annotations) {
			station = station == null && !buses.contains(a.getPosition()) ? a.getPosition() : station;
		}
		ScreenCase.tap(activity.getMapView(), station, 0, 0);
		// The station's callout stands over its icon, the walk icon at its right end.
		ScreenCase.tap(activity.getMapView(), station, 60, -48);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mian_right_layout_view) instanceof FmWalkMapFragment);
	}

	@Test
	public void theMapButtonShowsTheLineAndItsBusesOnTheMap() throws Exception {
		FmRealTimeBusMapFragment map = openMap();
		assertEquals("1路", map.txtTitleCenter.getText().toString());
		// With no fix, the map is fitted to the whole line: centred between its outermost stations.
		int[] box = { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
		for (Annotation a : activity.getMapView().annotations) {
			Point p = a.getPosition();
			box = new int[] { Math.min(box[0], p.x), Math.min(box[1], p.y), Math.max(box[2], p.x), Math.max(box[3], p.y) };
		}
		assertEquals(new Point((box[0] + box[2]) / 2, (box[1] + box[3]) / 2), activity.getMapView().getMapRenderer().getWorldCenter());
		int buses = busesNow();
		long end = System.currentTimeMillis() + 10000;
		int shown;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			shown = 0;
			for (Annotation a : activity.getMapView().annotations) {
				shown += a.getTitle() == null || a.getTitle().isEmpty() ? 1 : 0;
			}
		} while (shown < buses && System.currentTimeMillis() < end);
		assertEquals(buses, shown);
	}
}
