package com.ellaza.rainbowbus.fragments.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.fragments.FmSubwayDetai;
import com.ellaza.rainbowbus.fragments.FmSubwayPoiSearch;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The subway screens from the program's start: the footer's subway button opens the map of 虹城's
 * subway line, a station's detail from the map shows its lines and exits, and the station search
 * finds a station of the line and hands it to the map.
 */
@RunWith(RobolectricTestRunner.class)
public class SubwayTest {

	private MainActivity activity;
	private MyFragmentManager manager;
	private FmSubwayUp up;

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppUtils.saveCityName(activity, "虹城");
		manager = activity.mFragmentManager;
		idle();
		manager.mFmTransferFragment.btnSubway.performClick();
		idle();
		up = manager.mFmSubWayFragment;
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400 && !condition.call(); i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.mian_right_layout_view);
	}

	private String lastUrl() {
		return shadowOf(up.webView).getLastLoadedUrl();
	}

	@Test
	public void theSubwayButtonOpensTheMapOfTheCitysLine() throws Exception {
		assertTrue(up.isVisible());
		assertTrue(lastUrl(), lastUrl().endsWith("/subway_html5/hongcheng.html"));
		// The line list, the stations and the server's map zip arrive after the versions.
		await(() -> up.myAdapter != null
				&& up.acSubway.getLocalData(activity, null, "subway_poi_虹城") != null
				&& up.acSubway.getLocalData(activity, null, "subway_svg_虹城") != null);
		assertEquals(1, up.myAdapter.getCount());
		assertEquals("地铁1号线", up.myAdapter.getLineName(0));
		String page = new String(Files.readAllBytes(new File(activity.getFilesDir(), "subway_html5/hongcheng.html")
				.toPath()), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("jsPopStation('大学城')") && page.contains("jsPopStation('机场')"));
	}

	@Test
	public void aStationsDetailShowsItsLinesAndExits() throws Exception {
		shadowOf(up.webView).getWebViewClient().shouldOverrideUrlLoading(up.webView,
				"launcher://inf/" + station("大学城", "116.365", "39.935"));
		idle();
		final FmSubwayDetai detail = (FmSubwayDetai) shown();
		final ListView list = (ListView) detail.getView().findViewById(R.id.subway_lv);
		await(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// One way of 地铁1号线 each direction, then the exits A to D.
		assertEquals(5, rows.getCount());
		View line = rows.getView(0, null, list);
		assertEquals("机场方向", text(line, R.id.subway_detail_child_first_start_address));
		assertEquals("首  05:00  末  23:30", text(line, R.id.subway_detail_child_first_time_range));
		// The line's number is its icon, from the icon table that the subway page fills.
		assertNotNull(line.findViewById(R.id.subway_detail_child_icon_img).getBackground());
		View exit = rows.getView(4, null, list);
		assertEquals("D口", text(exit, R.id.subway_suggest_exit_name));
		assertEquals("西北", text(exit, R.id.subway_suggest_exit_path));
		assertEquals("虹城大学", text(exit, R.id.tv_buildings));

		detail.getView().findViewById(R.id.btn_subway_detail_end).performClick();
		idle();
		assertEquals(null, shown());
		assertEquals("javascript:jsSetEnd(\"大学城\")", lastUrl());
	}

	@Test
	public void aStartAndAnEndGiveTheSubwayPlansAndTheirDetail() throws Exception {
		String plan = "[" + station("大学城", "116.365", "39.935") + "," + station("机场", "116.46", "39.92") + "]";
		shadowOf(up.webView).getWebViewClient().shouldOverrideUrlLoading(up.webView, "launcher://stations/" + plan);
		await(() -> up.viewPager.getAdapter() != null);
		assertEquals(View.VISIBLE, up.viewPager.getVisibility());
		assertTrue(lastUrl(), lastUrl().startsWith("javascript:jsCallback({"));
		View first = (View) up.viewPager.getAdapter().instantiateItem(up.viewPager, 0);
		assertEquals("地铁1号线\n17 分钟 | 10.2 公里", ((TextView) first).getText().toString());

		first.performClick();
		idle();
		assertTrue(shown() instanceof FmSubwayDetail);
	}

	@Test
	public void theStationSearchFindsAStationOfTheLine() throws Exception {
		up.getView().findViewById(R.id.llSearsh).performClick();
		idle();
		FmSubwayPoiSearch search = (FmSubwayPoiSearch) shown();
		((EditText) search.getView().findViewById(R.id.edtSuggest)).setText("图书");
		ListView list = (ListView) search.getView().findViewById(R.id.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("图书馆", ((DBSubwayPoiInfo.DBSubwayPois) list.getAdapter().getItem(0)).name);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("图书馆", text(row, R.id.tv_title));
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.linearlayout_util)).getChildCount());

		shadowOf(list).performItemClick(0);
		idle();
		assertEquals(null, shown());
		assertEquals("javascript:jsPopStation(\"图书馆\")", lastUrl());
	}

	@Test
	public void theTitleOpensThePickerOfTheCitiesWithASubway() {
		up.txtTitleCenter.performClick();
		idle();
		ListView cities = (ListView) shown().getView().findViewById(R.id.ll_bus_city_container);
		assertEquals(1, cities.getAdapter().getCount());
		assertEquals("虹城", text(cities.getAdapter().getView(0, null, cities), R.id.tv_title));
		shadowOf(cities).performItemClick(0);
		idle();
		assertEquals(null, shown());
		assertEquals("虹城", AppUtils.getCityName(activity));
	}

	@Test
	public void theOldSubwayPageShowsTheMapItDownloads() throws Exception {
		// Robolectric's framework clock starts at 1970-01-01, where DateUtils.isToday(0) holds and a
		// never-checked city would count as checked today: set it to the wall clock, as on a device.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		manager.addFragmentOfSubwayOld();
		idle();
		final WebView web = (WebView) manager.mFmSubWayOld.getView().findViewById(R.id.webview);
		await(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/虹城/虹城/index.html"));
	}

	/** A station as the page hands it to the app, its name encoded. */
	private static String station(String name, String lon, String lat) throws Exception {
		return "{\"name\":\"" + URLEncoder.encode(name, "UTF-8") + "\",\"lon\":\"" + lon + "\",\"lat\":\"" + lat + "\"}";
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		assertNotNull(view);
		return view.getText().toString();
	}
}
