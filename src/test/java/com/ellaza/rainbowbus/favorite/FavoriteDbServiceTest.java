package com.ellaza.rainbowbus.favorite;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The favourites service on the app's database: counts, newest-first pages and delete by name.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteDbServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void favourite(String name) {
		OUTStation station = new OUTStation();
		station.setStationName(name);
		station.setCityName("虹城");
		ActionDataHelper.saveFavoriteStation(context, station);
	}

	@Test
	public void countsPagesNewestFirstAndDeletesByName() {
		favourite("西门");
		favourite("东门");
		favourite("虹桥");
		FavoriteDbService service = new FavoriteDbService();
		service.refreshCounts();
		assertEquals(3, FavoriteDbService.stationCount);

		List page = service.queryFavoriteStations(2, 0, true);
		assertEquals(2, page.size());
		assertEquals("虹桥", ((DBFavoriteStation) page.get(0)).getStationName());
		assertEquals("西门", ((DBFavoriteStation) service.queryFavoriteStations(2, 2, true).get(0)).getStationName());
		assertEquals(3, service.queryFavoriteStations(-1, -1, true).size());

		service.deleteFavoriteStation((DBFavoriteStation) page.get(1));
		service.refreshCounts();
		assertEquals(2, FavoriteDbService.stationCount);
		assertEquals("虹桥", ((DBFavoriteStation) service.queryFavoriteStations(-1, -1, true).get(1)).getStationName());
	}
}
