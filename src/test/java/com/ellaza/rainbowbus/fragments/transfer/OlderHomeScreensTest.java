package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older home page and its plan screens: nothing in the program opens them, so each is opened
 * in turn from the program's start through the fragment manager, and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeScreensTest extends ScreenCase {

	private static OUTPoiObject place(String name, int lat, int lon) {
		OUTPoiObject place = new OUTPoiObject();
		place.setName(name);
		place.setCity("虹城");
		place.setCityName("虹城");
		place.setLat(lat);
		place.setLon(lon);
		return place;
	}

	@Test
	public void eachScreenShowsItsLayout() throws Exception {
		// What the map's GL thread does on a device: its surface comes up and the renderer exists.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		opens(new FmTransferFragment(), null, R.id.include_transfer);
		OUTPoiObject start = place("文化宫", 3990870, 11637200), end = place("火车站", 3990800, 11642500);
		// The green record was sent a minute ago, so the plans page sends none (the server keeps no
		// green records).
		activity.mainEditor.putLong("requestGreenTime", System.currentTimeMillis() - 60000).commit();
		final FmTransferPlansFragment plans = new FmTransferPlansFragment();
		plans.setPoiObjects(start, end);
		opens(plans, null, R.id.lstViewPlans);
		waitFor(() -> ((ListView) plans.getView().findViewById(R.id.lstViewPlans)).getCount() > 0);
		HashMap<String, Object> points = new HashMap<String, Object>();
		points.put("outPoiObjectStartPoint", start);
		points.put("outPoiObjectEndPoint", end);
		opens(new FmTrainsPlanFragment(), points, R.id.listview_longDistancePlan);
	}
}
