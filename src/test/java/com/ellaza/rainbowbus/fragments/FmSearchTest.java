package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.city.RealTimeBusFragment;
import com.ellaza.rainbowbus.db.DBSearchHistory;
import com.ellaza.rainbowbus.fragments.transfer.FmLineDetailFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.LineService;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main search, opened from MyFragmentManager.addSearch, against the replacement server's
 * made-up city.
 */
@RunWith(RobolectricTestRunner.class)
public class FmSearchTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private FmSearch search;

	@Before
	public void setUp() {
		Server.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The map's surface comes up, as on a device, so that line detail can open.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		activity.mFragmentManager.addSearch();
		shadowOf(Looper.getMainLooper()).idle();
		search = (FmSearch) activity.getSupportFragmentManager().findFragmentByTag(FmSearch.class.getName());
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void findsALineByNameAndAStationByName() throws Exception {
		search.edit_search_ls.setText("1路");
		waitFor(() -> search.data3 != null);
		assertEquals("1路(西门-东门)", ((OUTLine) search.data3.get(0)).getLineName());

		search.edit_search_ls.setText("中心广场");
		waitFor(() -> search.isLineHaveSearch);
		search.getView().findViewById(R.id.tv_title_station).performClick();
		waitFor(() -> search.data4 != null);
		assertEquals("中心广场", ((OUTStation) search.data4.get(0)).getStationName());
	}

	@Test
	public void anotherCityFindsNoLineAndNoStation() throws Exception {
		AppUtils.saveCityName(activity, "霞镇");
		search.edit_search_ls.setText("1路");
		waitFor(() -> search.isLineHaveSearch);
		search.getView().findViewById(R.id.tv_title_station).performClick();
		waitFor(() -> search.isStationHaveSearch);
		search.edit_search_ls.setText("中心广场");
		waitFor(() -> search.isStationHaveSearch);
		assertEquals(null, search.data3);
		assertEquals(null, search.data4);
		assertEquals(View.VISIBLE, search.page_ll_default4.getVisibility());
	}

	@Test
	public void typingOnThePlacesPageAfterStationsSuggestsPlaces() throws Exception {
		search.edit_search_ls.setText("中心广场");
		search.getView().findViewById(R.id.tv_title_station).performClick();
		waitFor(() -> search.data4 != null);
		search.getView().findViewById(R.id.tv_title_poi).performClick();
		waitFor(() -> search.data5 != null);
		java.util.List places = search.data5;
		// The station page stays laid out beside this one while the suggestions load.
		search.edit_search_ls.setText("中心");
		waitFor(() -> search.data5 != places);
		View row = search.lv5.getAdapter().getView(0, null, search.lv5);
		assertEquals(((OUTPoiObject) search.data5.get(0)).getName(),
				((TextView) row.findViewById(R.id.txt_result_title)).getText().toString());
	}

	@Test
	public void aLineOpensItsRealTimePageAndStaysInHistory() throws Exception {
		search.edit_search_ls.setText("2路");
		waitFor(() -> search.data3 != null && search.lv3.getAdapter() != null);
		search.lv3.performItemClick(search.lv3.getAdapter().getView(0, null, search.lv3), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(RealTimeBusFragment.class.getName()) != null);
		assertEquals("2路(北山公园-南湖)", activity.getSharedPreferences("Realtime", Context.MODE_PRIVATE).getString("lineName", ""));

		// Tapped again, with the route the first tap saved, it opens the real-time page again.
		waitFor(() -> !ActionDataHelper.loadRecentRoutes(activity).isEmpty());
		activity.getSupportFragmentManager().popBackStackImmediate();
		search.edit_search_ls.setText("2路");
		waitFor(() -> search.lv3.getAdapter() != null);
		search.lv3.performItemClick(search.lv3.getAdapter().getView(0, null, search.lv3), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(RealTimeBusFragment.class.getName()).isVisible());
		assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(FmLineDetailFragment.class.getName()));

		search.loadAllHistory();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2路(北山公园-南湖)", ((DBSearchHistory) search.data1.get(0)).getLineName());
	}

	@Test
	public void aRouteAnsweredAfterTheProgramIsLeftOpensNothing() throws Exception {
		search.edit_search_ls.setText("2路");
		waitFor(() -> search.data3 != null && search.lv3.getAdapter() != null);
		search.lv3.performItemClick(search.lv3.getAdapter().getView(0, null, search.lv3), 0, 0);
		// The program is left before the route of the unsaved line answers.
		controller.pause().stop().destroy();
		waitFor(() -> !ActionDataHelper.loadRecentRoutes(activity).isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFavouriteLineIsListedByItsNameAndOpensItsDetail() throws Exception {
		// As the line's real-time page keeps it on 收藏.
		OUTRoute route = new OUTRoute();
		route.setLineName("2路(北山公园-南湖)");
		route.setCityName(AppUtils.getCityName(activity));
		new LineService().insertFavoritedByOutRoute(route);
		search.getView().findViewById(R.id.tv_title_collect).performClick();
		waitFor(() -> search.lv2.getAdapter() != null && search.lv2.getAdapter().getCount() == 1);
		View row = search.lv2.getAdapter().getView(0, null, search.lv2);
		assertEquals("2路", ((TextView) row.findViewById(R.id.txt_result_title)).getText().toString());
		assertEquals("北山公园-南湖", ((TextView) row.findViewById(R.id.txt_result_subtitle)).getText().toString());

		search.lv2.performItemClick(row, 0, 0);
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(FmLineDetailFragment.class.getName()) != null);
	}

	@Test
	public void aPickedPlaceShowsAsTheHomePagesEnd() throws Exception {
		search.getView().findViewById(R.id.tv_title_poi).performClick();
		search.edit_search_ls.setText("影院");
		waitFor(() -> search.data5 != null && search.lv5.getAdapter() != null);
		search.lv5.performItemClick(search.lv5.getAdapter().getView(0, null, search.lv5), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View home = activity.mFragmentManager.mFmTransferFragment.getView();
		assertEquals("虹城影院", ((TextView) home.findViewById(R.id.txtViewEndPoint)).getText().toString());
	}

	@Test
	public void anUnknownKeywordSaysSoAndAnEmptyOneShowsHistory() throws Exception {
		search.edit_search_ls.setText("99路");
		waitFor(() -> search.isLineHaveSearch);
		assertEquals(View.VISIBLE, search.page_ll_default3.getVisibility());
		assertEquals("搜索无结果", ((TextView) search.page_ll_default3.findViewById(R.id.tv_lv_default_tip)).getText().toString());

		search.edit_search_ls.setText("");
		assertEquals(View.VISIBLE, search.history_collect_ll.getVisibility());
		assertEquals(View.GONE, search.search_ll.getVisibility());
	}

	private void saveLineHistory(String city, String lineName) throws InterruptedException {
		OUTLine line = new OUTLine();
		line.setCityName(city);
		line.setLineName(lineName);
		ActionDataHelper.saveSearchHistory(activity, line);
		Thread.sleep(5);
	}

	@Test
	public void historyShowsTheCurrentCityNewestFirstAndClears() throws Exception {
		String city = AppUtils.getCityName(activity);
		saveLineHistory(city, "1路(西门-东门)");
		saveLineHistory("别城", "9路(甲-乙)");
		saveLineHistory(city, "2路(北山公园-南湖)");
		search.loadAllHistory();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, search.data1.size());
		assertEquals("2路(北山公园-南湖)", ((DBSearchHistory) search.data1.get(0)).getLineName());

		search.history_foot_view_search.findViewById(R.id.history_deletel_all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, search.data1.size());
		assertEquals("暂无历史记录", ((TextView) search.page_ll_default1.findViewById(R.id.tv_lv_default_tip)).getText().toString());
		search.loadAllHistory();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, search.data1.size());
	}
}
