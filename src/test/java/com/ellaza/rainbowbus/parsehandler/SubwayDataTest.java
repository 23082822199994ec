package com.ellaza.rainbowbus.parsehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellaza.rainbowbus.db.DBSubwayPoiInfo;
import com.ellaza.rainbowbus.db.DBSubwayPoiInfo.DBSubwayPois;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundled subway data of 虹城 (raw subway_poi_info and subway_price) through their parsers and
 * the station and fare rules that read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubwayDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theStationsAreFoundByPartOfTheirNameAndKeepCollectAndHistory() {
		DBSubwayPoiInfo info = PhSubwayPoiInfoHandler.getDBSubwayPoiInfo(context);
		assertEquals("虹城", info.city);
		assertEquals(5, info.pois.size());
		PhSubwayPoiInfoHandler.insertSubwayPoiList(context, info);
		PhSubwayPoiInfoHandler.insertSubwayPoiList(context, info);
		assertEquals(5, PhSubwayPoiInfoHandler.querySubwayPoiCount(context, "虹城"));

		List<DBSubwayPois> found = PhSubwayPoiInfoHandler.queryLikeSubwayPoiList(context, "虹城", "图书");
		assertEquals(1, found.size());
		assertEquals("图书馆", found.get(0).name);
		assertEquals("[\"地铁1号线\"]", found.get(0).lines);
		assertEquals(0, PhSubwayPoiInfoHandler.queryLikeSubwayPoiList(context, "霞镇", "图书").size());

		DBSubwayPois airport = PhSubwayPoiInfoHandler.querySubwayPoiList(context, "机场", "虹城");
		airport.collectTime = 1;
		airport.usetime = 2;
		PhSubwayPoiInfoHandler.updateItem(context, airport);
		assertTrue(PhSubwayPoiInfoHandler.isPoiCollect(context, "机场", "虹城"));
		assertEquals("机场", PhSubwayPoiInfoHandler.querySubwayPoiHistoryList(context, "虹城").get(0).name);
		PhSubwayPoiInfoHandler.updateCleanHistory(context);
		PhSubwayPoiInfoHandler.updateCleanCollect(context);
		assertEquals(0, PhSubwayPoiInfoHandler.querySubwayPoiHistoryList(context, "虹城").size());
		assertFalse(PhSubwayPoiInfoHandler.isPoiCollect(context, "机场", "虹城"));
	}

	@Test
	public void theFareGrowsWithTheDistanceRiddenEitherWay() {
		PhSubwayPriceParserHandler prices = new PhSubwayPriceParserHandler();
		List list = prices.getSubwayPriceList(context);
		assertEquals(4, list.size());
		prices.insert2DBSubwayPrice(context, list);

		// 1541 + 1975 metres: the fare of up to 6 km.
		assertEquals(3, prices.getSubwayPrice(context, ride("大学城", "图书馆", "体育馆")));
		// 10157 metres, read against the stored direction: the fare of 6 to 12 km.
		assertEquals(4, prices.getSubwayPrice(context, ride("机场", "火车站", "体育馆", "图书馆", "大学城")));
		// Stations apart, from and to the ends of the line: the metres between are summed.
		assertEquals(4, prices.getSubwayPrice(context, ride("大学城", "火车站")));
		assertEquals(4, prices.getSubwayPrice(context, ride("机场", "体育馆", "大学城")));
	}

	private static Map<String, List<String>> ride(String... stations) {
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		map.put("地铁1号线", Arrays.asList(stations));
		return map;
	}
}
