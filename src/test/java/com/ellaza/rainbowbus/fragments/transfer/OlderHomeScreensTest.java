package com.ellaza.rainbowbus.fragments.transfer;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

	@Test
	public void theLastRowOfALineSearchIsTheMoreRowOnARecycledResultRow() throws Exception {
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		FmTransferFragment home = opens(new FmTransferFragment(), null, R.id.include_transfer);
		List<OUTLine> lines = new ArrayList<OUTLine>();
		for (String name : new String[] { "1路", "2路", "更多" }) {
			OUTLine line = new OUTLine();
			line.setCommonName(name);
			line.setCityName("虹城");
			lines.add(line);
		}
		home.loadLineSearchData(lines, -1);
		// The list scrolls: the first result's row is handed back for the last position.
		View resultRow = home.myLineAdapter.getView(0, null, home.mLineListView);
		View last = home.myLineAdapter.getView(2, resultRow, home.mLineListView);
		assertNotNull(last.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem));
	}
}
