package com.ellaza.rainbowbus.fragments.around;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The around map's chooser and its lists, with the device placed at the central square.
 */
@RunWith(RobolectricTestRunner.class)
public class FmAroundFragmentTest extends ScreenCase {

	@Test
	public void theNearbyLinesListEveryLineOfAStation() throws Exception {
		Location location = new Location("gps");
		location.setLongitude(116.3975);
		location.setLatitude(39.9087);
		// What the map's GL thread does on a device: its surface comes up and the renderer exists.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		manager.addFragmentOfAround();
		FmAroundFragment around = shown(FmAroundFragment.class);
		around.onLocationChange(location);
		ListView list = (ListView) around.getView().findViewById(R.id.listViewShowMapStation);
		// 附近线路, then a station with a line named without a direction part.
		list.performItemClick(null, 0, 0);
		PassLine subway = new PassLine();
		subway.setLineName("地铁1号线");
		PassLine bus = new PassLine();
		bus.setLineName("1路(西门-东门)");
		OUTStation stop = new OUTStation();
		Coordinate coordinate = new Coordinate();
		coordinate.setLng(116.3975);
		coordinate.setLat(39.9087);
		stop.setStationCoordinate(coordinate);
		stop.setPassLines(new ArrayList(Arrays.asList(subway, bus)));
		around.onSuccess(new ArrayList(Arrays.asList(stop)));
		assertEquals(2, list.getAdapter().getCount());
	}
}
