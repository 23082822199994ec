package com.ellaza.rainbowbus.fragments.transfer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Favourite plans and lines keep one row each, and the id of that row (which keys a plan's server
 * id in "sp_transfer") comes back when the favourite is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {

	private static OUTPoiObject place(String name) {
		OUTPoiObject poi = new OUTPoiObject();
		poi.setName(name);
		return poi;
	}

	@Test
	public void aFavouritePlanIsFoundByItsPointsAndNameAndGivesItsIdBack() {
		TransferService service = new TransferService();
		OUTPoiObject start = place("文化宫"), end = place("火车站");
		OUTTransferPlan plan = new OUTTransferPlan();
		plan.setSource("{}");

		int id = service.insertFavoritedTransfer(start, end, plan, "1路");
		assertTrue(id > 0);
		assertTrue(service.isFavorite(start, end, plan, "1路"));
		assertFalse(service.isFavorite(start, end, plan, "2路-1路"));
		assertFalse(service.isFavorite(end, start, plan, "1路"));
		// Adding the plan again replaces its row.
		int again = service.insertFavoritedTransfer(start, end, plan, "1路");
		assertEquals(again, service.deleteFavoritedTransfer(start, end, plan, "1路"));
		assertFalse(service.isFavorite(start, end, plan, "1路"));
		assertEquals(-1, service.deleteFavoritedTransfer(start, end, plan, "1路"));
	}

	@Test
	public void favouritingAPlanKeepsTheSamePlanSavedBetweenOtherPoints() {
		TransferService service = new TransferService();
		OUTTransferPlan plan = new OUTTransferPlan();
		plan.setSource("{}");
		service.insertFavoritedTransfer(place("文化宫"), place("火车站"), plan, "1路");
		service.insertFavoritedTransfer(place("体育馆"), place("火车站"), plan, "1路");
		assertTrue(service.isFavorite(place("文化宫"), place("火车站"), plan, "1路"));
	}

	@Test
	public void aFavouriteLineIsKeptOnceByItsName() {
		LineService service = new LineService();
		OUTRoute route = new OUTRoute();
		route.setLineName("1路(西门-东门)");
		int id = service.insertFavoritedByOutRoute(route);
		assertEquals(id, service.insertFavoritedByOutRoute(route));
		assertTrue(service.isFavorite(route));
		assertEquals(id, service.deleteFavoritedLine(route));
		assertFalse(service.isFavorite(route));
	}

	@Test
	public void aLineOfTheSameNameInAnotherCityIsAnotherFavourite() {
		LineService service = new LineService();
		OUTRoute beijing = new OUTRoute(), shanghai = new OUTRoute();
		beijing.setLineName("1路");
		beijing.setCityName("北京");
		shanghai.setLineName("1路");
		shanghai.setCityName("上海");
		service.insertFavoritedByOutRoute(beijing);
		assertFalse(service.isFavorite(shanghai));
		service.deleteFavoritedLine(shanghai);
		assertTrue(service.isFavorite(beijing));
	}
}
