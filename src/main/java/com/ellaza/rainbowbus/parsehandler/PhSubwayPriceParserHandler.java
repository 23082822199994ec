/*
 * Builds the subway fare table and prices trips with it. getSubwayPriceList turns the bundled XML
 * into one DBSubwayPrice per item element, holding the line name, start station, stop station and
 * distance text. insert2DBSubwayPrice replaces the stored table with that list. getSubwayPrice
 * then sums stored distances along a trip and maps the total to a fare, so the table must be
 * inserted first.
 */
package com.ellaza.rainbowbus.parsehandler;

import android.content.Context;
import android.util.Xml;

import com.ellaza.rainbowbus.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBSubwayPrice;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * @TODO 地铁票价解析，算价格
 * 
 */
public class PhSubwayPriceParserHandler {

	/**
	 * 解析xml格式
	 */
	public List getSubwayPriceList(Context context) {
		List<DBSubwayPrice> subwayPrices = null;
		InputStream input = null;
		try {
			input = context.getResources().openRawResource(R.raw.subway_price);
			// The parser walks the XML once. lineName holds the name attribute of the enclosing
			// line element, and an item is kept only while lineName is non-empty, so an item
			// outside any line is skipped.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			DBSubwayPrice subWayPrice = null;
			int eventType = parser.getEventType();
			String lineName = "";
			int i = 0;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					subwayPrices = new ArrayList<DBSubwayPrice>();
					break;
				case XmlPullParser.START_TAG:
					String namespace = parser.getNamespace();
					if ("line".equals(parser.getName())) {
						lineName = parser.getAttributeValue(namespace, "name");
					}
					if (lineName.equals(""))
						break;
					if ("item".equals(parser.getName())) {
						subWayPrice = new DBSubwayPrice();
						subWayPrice.setLineName(lineName);
						String start = parser.getAttributeValue(namespace, "start");
						String stop = parser.getAttributeValue(namespace, "stop");
						// nextText reads the item's text as its distance and leaves the parser on
						// the item's end tag, which the parser.next() at the bottom of the loop
						// then steps past.
						String distance = parser.nextText();
						subWayPrice.setStartStation(start);
						subWayPrice.setStopStation(stop);
						subWayPrice.setDistance(distance);
						subwayPrices.add(subWayPrice);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("line".equals(parser.getName())) {
						lineName = "";
					}
					if ("item".equals(parser.getName())) {
						i++;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// On a parse error the list read so far is returned. It is null if the error came
			// before START_DOCUMENT was handled.
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return subwayPrices;
	}

	public void insert2DBSubwayPrice(Context context, List<DBSubwayPrice> list) {
		if (context != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBSubwayPrice, Integer> dao = dbRainbowHelper.getDaoDBSubwayPrice();
				DeleteBuilder<DBSubwayPrice, Integer> db = dao.deleteBuilder();
				// Removes every row whose lineName is not "@#", then creates the given rows in
				// list order. Only SQLException is caught, so a null list throws out of this
				// method after the delete has run.
				db.where().ne("lineName", "@#");
				dao.delete(db.prepare());
				for (DBSubwayPrice subwayPrice : list) {
					dao.create(subwayPrice);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public List getDBSubwayPriceList(Context context) {
		// The list starts empty, so a null context or a failed query returns an empty list rather
		// than null.
		List<DBSubwayPrice> dbSubwayPrices = new ArrayList<DBSubwayPrice>();
		if (context != null) {
			DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				dbSubwayPrices = dbRainbowHelper.getDaoDBSubwayPrice().queryForAll();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dbSubwayPrices;
	}

	/**
	 * Keys are line names and values are stations in travel order. Each pair of stations is looked up
	 * in either direction, and its distance (summed over the rows between stations that are not
	 * neighbours) is added to one total for the whole trip. A station not on the line makes the
	 * whole price 0.
	 */
	public int getSubwayPrice(Context context, Map<String, List<String>> map) {
		int price = 0;
		DBRainbowHelper dbRainbowHelper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
		int distance = 0;// 用来统计距离
		try {
			QueryBuilder<DBSubwayPrice, Integer> queryBuilder = dbRainbowHelper.getDaoDBSubwayPrice().queryBuilder();
			Set<Map.Entry<String, List<String>>> set = map.entrySet();
			Iterator<Map.Entry<String, List<String>>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, List<String>> next = iterator.next();
				String lineName = next.getKey();
				// This line is charged a flat 25 and its stations are never looked up.
				if ("机场快轨".equals(lineName)) {
					// 查计费表。
					price += 25;
					continue;
				}
				List<String> stations = next.getValue();
				// Walks consecutive pairs (i, i+1) and stops before the last station. A repeated
				// station is skipped and adds no distance.
				for (int i = 0; i < stations.size(); i++) {
					if (i != stations.size() - 1) {
						String current = stations.get(i);
						String nextStation = stations.get(i + 1);
						if (!current.equals(nextStation)) {
							// Each where() call on the shared builder starts a fresh condition, so
							// one builder serves every lookup. The row stored in the ride's
							// direction is tried first, then the reversed one.
							queryBuilder.where().eq("lineName", lineName).and().eq("startStation", current).and().eq("stopStation", nextStation);
							DBSubwayPrice subwayPrice = queryBuilder.queryForFirst();
							if (subwayPrice == null) {
								queryBuilder.where().eq("lineName", lineName).and().eq("startStation", nextStation).and().eq("stopStation", current);
								subwayPrice = queryBuilder.queryForFirst();
								if (subwayPrice == null) {
									// Stations apart on the line: the rows from the one leaving the first
									// station to the one reaching the second, read against the stored
									// direction when the ride goes the other way.
									queryBuilder.where().eq("lineName", lineName).and().eq("startStation", current);
									DBSubwayPrice start = queryBuilder.queryForFirst();
									queryBuilder.where().eq("lineName", lineName).and().eq("stopStation", nextStation);
									DBSubwayPrice stop = queryBuilder.queryForFirst();
									// Example: rows 10 A→B, 11 B→C and 12 C→D. For a ride from A
									// to D, start is 10 and stop is 12. From D to A, no row starts
									// at D, so the retry takes the row starting at A (10) and the
									// row ending at D (12). Either way rows 10 to 12 are summed.
									if (start == null || stop == null || start.getId() > stop.getId()) {
										queryBuilder.where().eq("lineName", lineName).and().eq("startStation", nextStation);
										start = queryBuilder.queryForFirst();
										queryBuilder.where().eq("lineName", lineName).and().eq("stopStation", current);
										stop = queryBuilder.queryForFirst();
									}
									int startId = start.getId();
									int stopId = stop.getId();
									if (startId <= stopId) {
										// The range filters on id alone, so the stretch between
										// two stations must sit on consecutive ids for the sum to
										// cover only that stretch.
										queryBuilder.where().ge("id", startId).and().le("id", stopId);
									} else {
										queryBuilder.where().ge("id", stopId).and().le("id", startId);
									}
									List<DBSubwayPrice> query = queryBuilder.query();
									for (int j = 0; j < query.size(); j++) {
										DBSubwayPrice DBSubwayPrice = query.get(j);
										// Distances are stored as text. A non-numeric value
										// throws, and the catch sets the price to 0.
										distance += Integer.valueOf(DBSubwayPrice.getDistance());
									}
								} else {
									String d = subwayPrice.getDistance();
									int dd = Integer.valueOf(d);
									distance += dd;
								}
							} else {
								String d = subwayPrice.getDistance();
								int dd = Integer.valueOf(d);
								distance += dd;
							}
						}
					}
				}
			}
			// The base fare is added once per trip, on top of any flat 25. Below 6000 it is 3 and
			// below 12000 it is 4. Below 32000 it is 5 plus 1 per full 10000 past 12000, and from
			// 32000 on it is 7 plus 1 per full 20000 past 32000. For example, 25000 gives 5 +
			// 13000/10000 = 6, and 40000 gives 7 + 8000/20000 = 7.
			if (distance < 6000) {
				// 计费表3
				return price += 3;
			} else if (distance < 12000) {
				// 计费表4
				return price += 4;
			} else if (distance < 32000) {
				// 计费表5
				return price += 5 + ((distance - 12000) / 10000);
			} else {
				// 计费表7
				return price += 7 + ((distance - 32000) / 20000);
			}
		} catch (Exception e) {
			e.printStackTrace();
			price = 0;
		}
		return price;
	}
}
