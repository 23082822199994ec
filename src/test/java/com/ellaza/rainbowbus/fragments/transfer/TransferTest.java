package com.ellaza.rainbowbus.fragments.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.map.Annotation;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.overlay.OverlayTransferPlan;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The transfer screens from the program's start: the home page's query and prompts, the plans the
 * replacement server computes, the plan on the map and in the guide, a line with its stations,
 * and the city list.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	private MainActivity activity;
	private MyFragmentManager manager;
	private FmTransferFragmentUp home;

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppUtils.saveCityName(activity, "虹城");
		// What the map's GL thread does on a device: its surface comes up and the renderer exists.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		manager = activity.mFragmentManager;
		home = manager.mFmTransferFragment;
		idle();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	/** Runs the main looper, with its clock moved on so that delayed messages and frames run. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main looper until the condition holds, while the requests run on their threads. */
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

	private static OUTPoiObject place(String name, double lon, double lat) {
		OUTPoiObject poi = new OUTPoiObject();
		poi.setName(name);
		poi.setCityName("虹城");
		poi.setCity("虹城");
		poi.setLon((int) (lon * 100000));
		poi.setLat((int) (lat * 100000));
		return poi;
	}

	private void click(int id) {
		home.getView().findViewById(id).performClick();
		idle();
	}

	/** Queries 文化宫 to 火车站 from the home page and returns the plan list once it shows plans. */
	private FmTransferPlanList query() throws Exception {
		home.inPoiObject = place("文化宫", 116.3720, 39.9087);
		home.outPoiObject = place("火车站", 116.4250, 39.9080);
		click(R.id.fragment_tranfer_query);
		final FmTransferPlanList plans = (FmTransferPlanList) shown();
		await(() -> plans.viewPager.getAdapter() != null
				&& plans.viewPager.findViewById(R.id.transfer_plan_steps) != null);
		return plans;
	}

	@Test
	public void anEmptyStartOrEndGivesThePagesPrompt() {
		home.inPoiObject = place("文化宫", 116.3720, 39.9087);
		home.outPoiObject = null;
		click(R.id.fragment_tranfer_query);
		assertEquals("设置终点", ShadowToast.getTextOfLatestToast());

		home.inPoiObject = null;
		home.outPoiObject = place("火车站", 116.4250, 39.9080);
		click(R.id.fragment_tranfer_query);
		assertEquals("设置起点", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isVisible());
	}

	@Test
	public void aQueryShowsThePlansOfTheServer() throws Exception {
		FmTransferPlanList plans = query();
		assertTrue(plans.viewPager.getAdapter().getCount() > 0);
		ListView steps = (ListView) plans.viewPager.findViewById(R.id.transfer_plan_steps);
		assertNotNull(steps);
		// Start, ride on 1路 and end at the least.
		assertTrue(steps.getAdapter().getCount() >= 3);
		// Five stops on 1路 with short walks at both ends: the plan's length in km, as the page says.
		TextView info = (TextView) plans.viewPager.findViewById(R.id.transfer_plan_info);
		assertEquals("14 分钟 | 4.5 公里", info.getText().toString());
	}

	@Test
	public void aPlanOpensOnTheMapAndInTheGuide() throws Exception {
		FmTransferPlanList plans = query();
		plans.btnTitleRight.performClick();
		idle();
		assertTrue(shown() instanceof FmTransferPlanMap);
		// The plan's overlay runs from its start to its end.
		List<Annotation> marks = activity.getMapView().annotations;
		assertEquals("文化宫", marks.get(0).getTitle());
		assertEquals("火车站", marks.get(marks.size() - 1).getTitle());
		// "+" down to the street level, where only "-" still zooms.
		View plus = shown().getView().findViewById(R.id.btn_zoom_in);
		for (int i = 0; i < 15; i++) {
			plus.performClick();
			idle();
		}
		assertEquals(0, activity.getMapView().getZoomLevel());
		assertFalse(plus.isEnabled());
		assertTrue(shown().getView().findViewById(R.id.btn_zoom_out).isEnabled());
		activity.getSupportFragmentManager().popBackStackImmediate();
		idle();

		final FmTransferPlanList list = (FmTransferPlanList) shown();
		await(() -> list.viewPager.findViewById(R.id.transfer_plan_steps) != null);
		ListView steps = (ListView) list.viewPager.findViewById(R.id.transfer_plan_steps);
		steps.performItemClick(null, 1, 1);
		idle();
		Fragment guide = activity.getSupportFragmentManager().findFragmentByTag(
				FmTransferPlanGuide.class.getName());
		assertTrue(guide != null && guide.isVisible());
	}

	@Test
	public void theGuidesLastStepIsTheEndAfterAWalkOf0Metres() throws Exception {
		home.inPoiObject = place("西门", 116.3600, 39.9087);
		home.outPoiObject = place("文化宫", 116.3720, 39.9087);
		click(R.id.fragment_tranfer_query);
		final FmTransferPlanList plans = (FmTransferPlanList) shown();
		await(() -> plans.viewPager.findViewById(R.id.transfer_plan_steps) != null);
		ListView steps = (ListView) plans.viewPager.findViewById(R.id.transfer_plan_steps);
		int last = steps.getAdapter().getCount() - 1;
		steps.performItemClick(null, last, last);
		idle();
		assertEquals("文化宫", activity.getMapView().annotations.get(last).getTitle());
	}

	@Test
	public void aLineOfThePlanOpensWithItsStations() throws Exception {
		FmTransferPlanList plans = query();
		plans.btnTitleRight.performClick();
		idle();
		FmTransferPlanMap map = (FmTransferPlanMap) shown();
		OUTTransferPlan plan = map.transferPlan.getLists().get(0);
		List briefs = OverlayTransferPlan.getTransferPlanBrief(plan, map.startPoint, map.endPoint);
		int ride = 0;
		while (((TransferPlanBrief) briefs.get(ride)).getType() != 2) {
			ride++;
		}
		// A tap on the ride's mark opens its callout; a tap on the callout's body opens the line.
		android.graphics.Point mark = activity.getMapView().annotations.get(ride).getPosition();
		ScreenCase.tap(activity.getMapView(), mark, 0, 0);
		ScreenCase.tap(activity.getMapView(), mark, 0, -48);
		await(() -> shown() instanceof FmLineDetailFragment);
		View strip = shown().getView().findViewById(R.id.linearLayoutLineDetailStationInfo);
		await(() -> ((android.view.ViewGroup) strip).getChildCount() > 0);
		// 1路 runs through seven stations.
		assertEquals(7, ((android.view.ViewGroup) strip).getChildCount());
	}

	@Test
	public void theHomePageListsThePlansBestFirst() throws Exception {
		home.setInOutPoiObject(place("虹城大学", 116.3640, 39.9362), place("南湖公园", 116.3950, 39.8870));
		activity.have_Query_Flag = false;
		home.startPlanLine();
		await(() -> home.sortPlanList != null && !home.sortPlanList.isEmpty());
		List lists = home.transferPlan.getLists();
		assertEquals(lists.size(), home.transfer_result_lv.getAdapter().getCount());
		// The plans that take the least time, change least or walk least come first, each once.
		java.util.Set winners = new java.util.HashSet();
		winners.add(lists.get(home.lessTimePosition));
		winners.add(lists.get(home.lessTranferPosition));
		winners.add(lists.get(home.lessWalkPosition));
		assertEquals(winners, new java.util.HashSet(home.sortPlanList.subList(0, winners.size())));
		assertEquals(new java.util.HashSet(lists), new java.util.HashSet(home.sortPlanList));
	}

	@Test
	public void anotherCityHasNoPlans() throws Exception {
		AppUtils.saveCityName(activity, "霞镇");
		home.setInOutPoiObject(place("虹城大学", 116.3640, 39.9362), place("南湖公园", 116.3950, 39.8870));
		activity.have_Query_Flag = false;
		home.startPlanLine();
		await(() -> "无换乘方案".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myLocationBecomesTheStartWithTheCityOfTheMapData() throws Exception {
		// The device holds the offline map of 虹城 in the engine's folder, as the map download screen saves it.
		File map = new File(NativeEnv.getRootDirectory(), "cn/hongcheng.pvf");
		map.getParentFile().mkdirs();
		try (InputStream in = new URL(Server.url() + "/data.maps.example/map/navigation/2011winter/jsn/jsn_20120705_pack/hongcheng.pvf").openStream()) {
			Files.copy(in, map.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		try {
			click(R.id.current_location);
			// A network fix by 中心广场; the location service names no city or address.
			Location fix = new Location(LocationManager.NETWORK_PROVIDER);
			fix.setLatitude(39.9085);
			fix.setLongitude(116.3978);
			fix.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
			await(() -> home.inPoiObject != null);
			assertEquals("虹城", home.inPoiObject.getCity());
			assertEquals(11639780, home.inPoiObject.getLon());
			assertEquals(3990849, home.inPoiObject.getLat());
			// Named by the place that the map data holds there.
			assertEquals("中心广场", home.inPoiObject.getName());
		} finally {
			map.delete();
		}
	}

	@Test
	public void aPreferredPlaceShowsItsOwnPictureOnTheHomePage() throws Exception {
		File picture = new File(activity.getCacheDir(), "school.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DBPreferenceLocation school = new DBPreferenceLocation();
		school.setDefineName("学校");
		school.setPoiName("虹城大学");
		school.setCityName("虹城");
		school.setIconFilePath(picture.getPath());
		((RainbowApplication) activity.getApplication()).getDbRainbowHelper().getDaoDBPreferenceLocation().create(school);
		// The page loads the preferred places again each time it shows.
		home.refreshUI();
		await(() -> {
			View cell = home.preferenceLocationGridView.getChildCount() > 0 ? home.preferenceLocationGridView.getChildAt(0) : null;
			Drawable icon = cell == null ? null : ((ImageView) cell.findViewById(R.id.imge)).getDrawable();
			return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().getWidth() == 6;
		});
	}

	/** The city list from the home's title, once it shows the two groups that the start filled in. */
	private FmCityListFragment openCityList() throws Exception {
		home.getView().findViewById(R.id.transfer_head_center).performClick();
		idle();
		final FmCityListFragment cities = (FmCityListFragment) shown();
		final ExpandableListView list = cities.mExpandableListView;
		// The start filled the city table from the city list: the hot cities and one province.
		await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		return cities;
	}

	@Test
	public void theCityListShowsTheCityTableAfterTheStartAndAChoiceSwitchesTheCity() throws Exception {
		final FmCityListFragment cities = openCityList();
		final ExpandableListView list = cities.mExpandableListView;
		int province = "虹省".equals(cities.cityList.get(0).getProvinceName()) ? 0 : 1;
		list.expandGroup(province);
		int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(province, 1));
		View town = list.getExpandableListAdapter().getChildView(province, 1, true, null, list);
		assertEquals("霞镇", ((TextView) town.findViewById(android.R.id.text1)).getText().toString());

		list.performItemClick(town, row, 1);
		idle();
		assertEquals("霞镇", AppUtils.getCityName(activity));
		assertEquals("霞镇", home.txtTitleCenter.getText().toString());
	}

	@Test
	public void theCityListShowsTheHotCitiesAboveTheProvinces() throws Exception {
		final ExpandableListView list = openCityList().mExpandableListView;
		View first = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		View second = list.getExpandableListAdapter().getGroupView(1, false, null, list);
		assertEquals(" 热门城市", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("H 虹省", ((TextView) second.findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void aPlaceAddedWithoutAFixLiesInTheCityAndTheSettingCloses() throws Exception {
		// The device has no fix.
		addPlace("公司");
		assertEquals(null, shown());
		DBPreferenceLocation place = ActionDataHelper.loadPreferenceLocations(activity).get(0);
		assertEquals("公司", place.getDefineName());
		// Within 500 m of 虹城's centre, 116.3975,39.9087.
		assertEquals(11639750, place.getLongitude(), 500);
		assertEquals(3990870, place.getLatitude(), 500);
	}

	@Test
	public void thePreferredPlacesPlusZoomsInToTheStreet() {
		openNewPlace();
		// "+" down to the street level, where only "-" still zooms.
		TextView plus = (TextView) shown().getView().findViewById(R.id.btn_zoom_out);
		assertEquals("+", plus.getText().toString());
		for (int i = 0; i < 15; i++) {
			plus.performClick();
			idle();
		}
		assertEquals(0, activity.getMapView().getZoomLevel());
		assertFalse(plus.isEnabled());
		assertTrue(shown().getView().findViewById(R.id.btn_zoom_in).isEnabled());
	}

	/** Taps the last cell of the preferred places, which adds one. */
	private void openNewPlace() {
		AdapterView grid = (AdapterView) home.getView().findViewById(R.id.preference_loaction_gv);
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(null, last, last);
		idle();
	}

	private void addPlace(String name) {
		openNewPlace();
		FmPreferenceLocationSetting setting = (FmPreferenceLocationSetting) shown();
		((EditText) setting.getView().findViewById(R.id.edit_preference_location_name)).setText(name);
		setting.btnTitleRight.performClick();
		idle();
	}

	@Test
	public void aPlacePickedAfterAGeocodeIsNotSavedUnderTheGeocodedName() throws Exception {
		openNewPlace();
		final FmPreferenceLocationSetting setting = (FmPreferenceLocationSetting) shown();
		await(() -> setting.detail != null);
		String geocoded = setting.detail.poiName;
		setting.onPoiSelected("南湖公园", new Point(11639500, 3988700));
		idle();
		((EditText) setting.getView().findViewById(R.id.edit_preference_location_name)).setText("公园");
		setting.btnTitleRight.performClick();
		idle();
		DBPreferenceLocation place = ActionDataHelper.loadPreferenceLocations(activity).get(0);
		assertEquals(11639500, place.getLongitude(), 0);
		assertFalse(geocoded.equals(place.getPoiName()));
	}

	/** Gives the program a network fix by 虹城's centre without an address, in city ("": none named). */
	private void fixIn(String city) {
		Location fix = new Location("network");
		fix.setLongitude(116.3960);
		fix.setLatitude(39.9087);
		Bundle extras = new Bundle();
		extras.putString("city", city);
		extras.putString("address", "");
		fix.setExtras(extras);
		activity.getLocation(fix);
		idle();
	}

	@Test
	public void anEndPointSetOnTheMapStartsAtTheChosenCity() {
		fixIn("");
		click(R.id.ll_end_point);
		shown().getView().findViewById(R.id.header_map).performClick();
		idle();
		assertTrue(shown() instanceof FmLocationSetting);
		Point centre = activity.getMapView().getMapRenderer().getWorldCenter();
		assertEquals(11639750, centre.x, 500);
		assertEquals(3990870, centre.y, 500);
	}

	@Test
	public void anEndPointSetOnTheMapFromAnotherCityStartsAtTheChosenCity() {
		fixIn("霞镇");
		AppUtils.saveCityName(activity, "虹城");
		click(R.id.ll_end_point);
		shown().getView().findViewById(R.id.header_map).performClick();
		idle();
		Point centre = activity.getMapView().getMapRenderer().getWorldCenter();
		assertEquals(11639750, centre.x, 500);
		assertEquals(3990870, centre.y, 500);
	}

	@Test
	public void theCalloutsOfTheMapPointPageSetTheStartAndTheEnd() throws Exception {
		fixIn("虹城");
		home.btnTitleRight.performClick();
		idle();
		final FmMakeStartendMapPointFragment page = (FmMakeStartendMapPointFragment) shown();
		DemoMapView map = activity.getMapView();
		// The map stops where it opens: the start's callout names the place, and a tap on it sets the start.
		await(() -> page.startResult != null);
		ScreenCase.tap(map, page.startpoi, 0, -48);
		// Dragged up, the map stops again: a tap on the end's callout sets the end and goes home.
		map.onTouch(map, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 600, 0));
		map.onTouch(map, MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 240, 500, 0));
		map.onTouch(map, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 240, 500, 0));
		await(() -> page.endResult != null);
		ScreenCase.tap(map, page.endpoi, 0, -48);
		assertTrue(home.isVisible() && !page.isAdded());
		assertEquals(page.startResult.poiName, home.txtViewStartPoint.getText().toString());
		assertEquals(page.endResult.poiName, home.txtViewEndPoint.getText().toString());
	}

	@Test
	public void theMapPointPageOpensWithItsStartMarkerWithoutAFix() {
		// The device has no fix.
		home.btnTitleRight.performClick();
		idle();
		FmMakeStartendMapPointFragment page = (FmMakeStartendMapPointFragment) shown();
		assertTrue(activity.getMapView().annotations.contains(page.start_annotation));
		assertFalse(ShadowToast.showedToast("地图启动异常，请重新启动应用"));
	}

	@Test
	public void aPlaceAddedWithAFixThatNamesNoCityLiesInTheChosenCity() throws Exception {
		fixIn("");
		addPlace("公司");
		DBPreferenceLocation place = ActionDataHelper.loadPreferenceLocations(activity).get(0);
		// Within 500 m of 虹城's centre.
		assertEquals(11639750, place.getLongitude(), 500);
		assertEquals(3990870, place.getLatitude(), 500);
	}

	@Test
	public void theHistoryShowsOnceAfterThePlanList() throws Exception {
		for (int i = 1; i <= 200; i++) {
			OUTLine line = new OUTLine();
			line.setCityName("虹城");
			line.setLineName(i + "路(西门-东门)");
			ActionDataHelper.saveSearchHistory(activity, line);
		}
		query();
		activity.onBackPressed();
		// Back on the home page, its creation, resume and showing each load the history; on a
		// device they come at one moment, as these two with the back's three.
		home.refreshUI();
		home.refreshUI();
		await(() -> home.data_history.size() == 200);
		Thread.sleep(500);
		idle();
		assertEquals(200, home.data_history.size());
		assertEquals(200, home.myPoiHistoryAdapter.getCount());
	}

	@Test
	public void aFixWithoutAnAddressIsNamedByTheHomePage() {
		fixIn("虹城");
		assertTrue(home.currentPoiObject.getName().length() > 0);
	}
}
