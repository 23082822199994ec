package com.ellaza.rainbowbus.fragments.around;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.FmSearch;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The nearby list tab against the replacement server's made-up city, with the device placed near
 * its central square.
 */
@RunWith(RobolectricTestRunner.class)
public class FmNearFragmentUpTest extends ScreenCase {

	private FmNearFragmentUp near;

	@Before
	public void openNearby() throws Exception {
		Location location = new Location("gps");
		// Between the central square, the department store and the hospital, nearest the square.
		location.setLongitude(116.4030);
		location.setLatitude(39.9130);
		Bundle extras = new Bundle();
		extras.putString("city", AppUtils.getCityName(activity));
		extras.putString("address", "中心路1号");
		location.setExtras(extras);
		activity.getLocation(location);
		manager.addFragmentOfNearUp(null);
		idle();
		near = manager.mFmNearFragmentUp;
		waitFor(() -> near.listView_station.getAdapter() != null && near.listView_station.getAdapter().getCount() > 1);
	}

	@Test
	public void listsTheStationsNearestTheDeviceByDistance() {
		NearDetailBean.Station[] stations = near.nearDetailBean.stations.station;
		assertEquals("中心广场", stations[0].name);
		for (int i = 1; i < stations.length; i++) {
			assertTrue(Double.parseDouble(stations[i - 1].distance) <= Double.parseDouble(stations[i].distance));
			// The list, the sorted rows and the station array keep one order.
			assertEquals(stations[i].name, near.sortMaps[i].get("stationname"));
		}
		assertEquals(stations.length, near.listView_station.getAdapter().getCount());
	}

	@Test
	public void aStationOpensItsLinesAndIsFavouritedAndUnfavourited() {
		near.listView_station.performItemClick(null, 1, 1);
		idle();
		assertEquals(near.nearDetailBean.stations.station[1].name, near.text_drawer_station.getText().toString());
		assertEquals(near.nearDetailBean.stations.station[1].routeNames.split(",").length, near.listView_line.getAdapter().getCount());

		OUTStation station = new OUTStation();
		station.setStationName(near.stationName);
		near.img_collect.performClick();
		assertTrue(ActionDataHelper.isFavoriteStation(activity, station));
		near.img_collect.performClick();
		assertFalse(ActionDataHelper.isFavoriteStation(activity, station));
	}

	@Test
	public void aPlaceTypeListsThatKindOfPlacesInRangeWithTheirDistance() throws Exception {
		near.getView().findViewById(R.id.btnHospital).performClick();
		waitFor(() -> shown(FmNearTypeFragment.class) != null);
		ListView places = (ListView) shown(FmNearTypeFragment.class).getView().findViewById(R.id.lv_near_type);
		assertEquals(1, places.getAdapter().getCount());
		View row = places.getAdapter().getView(0, null, places);
		assertEquals("百姓大药房", ((TextView) row.findViewById(R.id.txt_near_station_name)).getText().toString());
		assertEquals("231米", ((TextView) row.findViewById(R.id.txt_near_station_distance)).getText().toString());
	}

	@Test
	public void theTitleButtonsOpenTheMapAndTheSearch() {
		near.btnTitleRight.performClick();
		idle();
		Fragment map = manager.mFmNearStationFragmentUp;
		assertTrue(map.isAdded() && !map.isHidden());
		near.rlSearch.performClick();
		assertTrue(shown(FmSearch.class) != null);
	}
}
