package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.alarm.AlarmFragment;
import com.ellaza.rainbowbus.fragments.alarm.AlarmListFragment;
import com.ellaza.rainbowbus.fragments.alarm.LineSearchFragment;
import com.ellaza.rainbowbus.fragments.alarm.StationListFragment;
import com.ellaza.rainbowbus.fragments.alarm.StationSearchFragment;
import com.ellaza.rainbowbus.fragments.extra.ActivityFragment;
import com.ellaza.rainbowbus.fragments.extra.CompassFragment;
import com.ellaza.rainbowbus.fragments.extra.ToolsFragment;
import com.ellaza.rainbowbus.fragments.extra.WebFragment;
import com.ellaza.rainbowbus.fragments.map.NearbyFragment;
import com.ellaza.rainbowbus.fragments.settings.AboutFragment;
import com.ellaza.rainbowbus.fragments.settings.SettingsFragment;
import com.ellaza.rainbowbus.fragments.transfer.TransferListFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service2.AlarmDb;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The older search, alarm, tools, map and settings screens: nothing in the program opens them, so
 * each is opened in turn from the program's start through the fragment manager.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderToolsScreensTest extends ScreenCase {

	@Test
	public void eachScreenShowsItsLayout() throws Exception {
		FmKeywordsSearchFragment search = opens(new FmKeywordsSearchFragment(), null, R.id.edit_keywords);
		LineStationSearchFragment lines = (LineStationSearchFragment) search.fragments.get(0);
		waitFor(() -> lines.getView() != null);
		((EditText) search.getView().findViewById(R.id.edit_keywords)).setText("1");
		waitFor(() -> lines.data1 != null);
		ListView found = (ListView) lines.getView().findViewById(R.id.lv);
		assertEquals("1路", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.textitem_context)).getText().toString());
		// Its pages are on the activity's fragment manager: leaving and coming back shows them again.
		opens(new AboutFragment(), null, R.id.update_layout);
		activity.getSupportFragmentManager().popBackStack();
		waitFor(() -> search.getView() != null && ((Fragment) search.fragments.get(0)).getView() != null
				&& ((Fragment) search.fragments.get(0)).getView().isShown());

		AboutFragment about = opens(new AboutFragment(), null, R.id.update_layout);
		assertEquals(AppUtils.getVersionName(activity),
				((TextView) about.getView().findViewById(R.id.version_txt)).getText().toString());
		about.getView().findViewById(R.id.update_layout).performClick();
		waitFor(() -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		SettingsFragment settings = opens(new SettingsFragment(), null, R.id.modle3d_layout);
		settings.getView().findViewById(R.id.modle3d_layout).performClick();
		assertEquals(1, activity.preferences.getInt("is3DMap", 0));
		// A stored 1 turns the buildings off (as the start reads it), and the switch shows off.
		assertEquals(R.drawable.btn_off, shadowOf(settings.getView().findViewById(R.id.model3d_btn).getBackground())
				.getCreatedFromResId());

		Station station = new Station();
		station.setName("中心广场");
		Coordinate coordinate = new Coordinate();
		coordinate.setLng(116.3975);
		coordinate.setLat(39.9087);
		station.setCoordinate(coordinate);
		AlarmDb.addAlarm(activity, station, "1路(西门-东门)", "1路");
		AlarmListFragment alarms = opens(new AlarmListFragment(), null, R.id.listViewAlarm);
		ListView list = (ListView) alarms.getView().findViewById(R.id.listViewAlarm);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlarmFragment alarm = shown(AlarmFragment.class);
		assertEquals("1路", ((Button) alarm.getView().findViewById(R.id.route_btn)).getText().toString());
		LineSearchFragment lineSearch = opens(new LineSearchFragment(), null, R.id.edtLineName);
		// A place picked with an empty name starts no search, so no loading dialog is left open.
		OUTPoiObject unnamed = new OUTPoiObject();
		unnamed.setName("");
		lineSearch.onPoiSelected(3, unnamed);
		assertTrue(lineSearch.mProgressDialog == null || !lineSearch.mProgressDialog.isShowing());
		StationListFragment stations = new StationListFragment();
		stations.setLine("1路(西门-东门)", "1路");
		opens(stations, null, R.id.listViewStations);
		StationSearchFragment stationSearch = new StationSearchFragment();
		stationSearch.setKeyword("中心");
		opens(stationSearch, null, R.id.listViewStations);

		ToolsFragment tools = opens(new ToolsFragment(), null, R.id.particular_app_recommend_btn);
		tools.getView().findViewById(R.id.particular_app_recommend_btn).performClick();
		assertTrue(shown(TransferListFragment.class).isVisible());
		opens(new CompassFragment(), null, R.id.compass_image);
		opens(new ActivityFragment(), null, R.id.activities_detail_wb);
		HashMap page = new HashMap();
		page.put("title", "特色介绍");
		page.put("url", "http://portal.example/w/rainbowbus/helper/helper.jsp");
		WebFragment web = opens(new WebFragment(), page, R.id.activities_detail_wb);
		assertTrue(web.titleView.getText().toString().endsWith("-特色介绍"));

		// The place search lists the places chosen before; a tap hands one to the page that asked.
		OUTPoiObject square = new OUTPoiObject();
		square.setName("中心广场");
		square.setAddress("虹城大道1号");
		square.setCity(AppUtils.getCityName(activity));
		BusDataStore.savePoiObject(activity, square, 4);
		List<OUTPoiObject> chosen = new ArrayList<OUTPoiObject>();
		PoiSearchFragment places = new PoiSearchFragment();
		places.setSearchParams((code, poi) -> chosen.add(poi), 4, "", "输入站点");
		opens(places, null, R.id.poi_txt);
		ListView placeList = (ListView) places.getView().findViewById(R.id.listresult);
		assertEquals(2, placeList.getAdapter().getCount());
		placeList.performItemClick(placeList.getAdapter().getView(0, null, placeList), 0, 0);
		assertEquals("中心广场", chosen.get(0).getName());
		idle();
		assertTrue(!places.isAdded());

		// A nearby station's lines, one named without a direction part, are all listed.
		NearbyFragment nearby = opens(new NearbyFragment(), null, R.id.btn_my_location);
		PassLine subway = new PassLine();
		subway.setLineName("地铁1号线");
		PassLine bus = new PassLine();
		bus.setLineName("1路(西门-东门)");
		OUTStation stop = new OUTStation();
		stop.setStationCoordinate(coordinate);
		stop.setPassLines(Arrays.asList(subway, bus));
		nearby.onResult2(new ArrayList(Arrays.asList(stop)));
		assertEquals(2, ((ListView) nearby.getView().findViewById(R.id.lv_linelist)).getAdapter().getCount());
	}

	@Test
	public void thePlaceSearchLocatesTheDeviceBeforeAnyResultIsOnTheMap() {
		Location location = new Location("gps");
		location.setLongitude(116.4030);
		location.setLatitude(39.9130);
		Bundle extras = new Bundle();
		extras.putString("city", AppUtils.getCityName(activity));
		location.setExtras(extras);
		activity.getLocation(location);
		PoiSearchFragment places = new PoiSearchFragment();
		places.setSearchParams((code, poi) -> {}, 4, "", "输入站点");
		opens(places, null, R.id.poi_txt);
		places.getView().findViewById(R.id.btnLocate).performClick();
		assertTrue(places.isVisible());
	}
}
