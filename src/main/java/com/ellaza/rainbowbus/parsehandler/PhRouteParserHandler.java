/*
 * Turns a bus route JSON reply into an OUTRoute. Map centre and scale go into MapInfo, and route
 * fields plus the timetable block go into Route and its Information. Each station becomes a
 * Station with a parsed index, cost and coordinate, and all line segments become one flat
 * coordinate list. getOutRouteByString does the work and can be called directly on stored text.
 * handle decodes the response stream as UTF-8, calls it, and then replaces the city name with the
 * inherited cityName field.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.MapInfo;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.jsonobject.Station;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhRouteParserHandler extends BasePhParsherHandler {

	/**
	 * Any parsing failure is caught and swallowed. The OUTRoute setters run only after every step
	 * succeeds, so a failure at any point returns a fresh, unfilled OUTRoute rather than a partly
	 * built one.
	 */
	public static OUTRoute getOutRouteByString(String json) {
		OUTRoute busRoute = new OUTRoute();

		try {
			JSONObject jsonObejct = new JSONObject(json);
			JSONObject parameters = jsonObejct.getJSONObject("parameters");

			JSONObject route = jsonObejct.getJSONObject("route");
			JSONObject mapinfo = jsonObejct.getJSONObject("mapinfo");
			String city = "";
			// City is optional: a missing key is caught here and leaves it "", while every other
			// key read below is required.
			try {
				city = jsonObejct.getString("city") == null ? "" : jsonObejct.getString("city");
			} catch (Exception e) {
			}
			String keyword = parameters.getString("keyword");
			String centerStr = mapinfo.getString("center");
			String _scale = mapinfo.getString("scale");
			// Scale text must be an integer, e.g. "12" gives 12; a value like "12.5" makes
			// Integer.valueOf throw and abandons the whole parse.
			int scaleI = 10;
			if (_scale != null)
				scaleI = Integer.valueOf(_scale);

			double[] center = { 0, 0 };
			// Centre is "lng,lat": "116.40,39.90" gives lng 116.40 and lat 39.90, while text that
			// does not split into exactly two parts leaves both at 0.
			if (centerStr != null && centerStr.split(",").length == 2) {
				center[0] = Double.valueOf(centerStr.split(",")[0]);
				center[1] = Double.valueOf(centerStr.split(",")[1]);
			}

			MapInfo mapInfo = new MapInfo();
			mapInfo.setLng(center[0]);
			mapInfo.setLat(center[1]);
			mapInfo.setScale(scaleI);

			Route busRouteObj = new Route();

			JSONObject stations = route.getJSONObject("stations");
			JSONObject lineInfo = route.getJSONObject("information");
			String totaldistance = route.getString("totaldistance");
			String oppositeName = route.getString("oppositeName");
			String oppositeStartStation = route.getString("oppositeStartStation");
			String oppositeEndStation = route.getString("oppositeEndStation");
			String commonName = route.getString("commonName");
			String pinyinname = route.getString("pinyinName");

			busRouteObj.setTotaldistance(totaldistance);
			busRouteObj.setOppositeName(oppositeName);
			busRouteObj.setOppositeStartStation(oppositeStartStation);
			busRouteObj.setOppositeEndStation(oppositeEndStation);
			busRouteObj.setCommonName(commonName);
			busRouteObj.setPinyinName(pinyinname);

			OUTLine.Information busLineInfo = new OUTLine.Information();

			String interval_time = lineInfo.getString("interval_time");
			String rush_time = lineInfo.getString("rush_time");
			String dest_time = lineInfo.getString("dest_time");
			String month_ticket = lineInfo.getString("month_ticket");
			String company = lineInfo.getString("company");
			String rule = lineInfo.getString("rule");
			String air_conditioner = lineInfo.getString("air_conditioner");
			String length = lineInfo.getString("length");
			String card = lineInfo.getString("card");
			String carfare = lineInfo.getString("carfare");
			String orig_time = lineInfo.getString("orig_time");

			busLineInfo.setInterval_time(interval_time);
			busLineInfo.setResh_time(rush_time);
			busLineInfo.setDest_time(dest_time);
			busLineInfo.setMonth_ticket(month_ticket);
			busLineInfo.setCompany(company);
			busLineInfo.setRule(rule);
			busLineInfo.setAir_conditioner(air_conditioner);
			busLineInfo.setLength(length);
			busLineInfo.setCard(card);
			busLineInfo.setCarfare(carfare);
			busLineInfo.setOrig_time(orig_time);
			busRouteObj.setInformation(busLineInfo);

			// Stations keep the order of the item array, and each must carry every key read below,
			// or the route is abandoned.
			JSONArray stationArray = stations.getJSONArray("item");
			ArrayList<Station> busStationList = new ArrayList<Station>();
			for (int i = 0; i < stationArray.length(); i++) {
				Station busStationObject = new Station();
				JSONObject station = stationArray.getJSONObject(i);
				String name = station.getString("name");
				busStationObject.setName(name);

				String stationroute = station.getString("route");
				busStationObject.setRoute(stationroute);

				String direction = station.getString("directionality");
				busStationObject.setDirectionality(direction);

				String station_index = station.getString("index");
				String station_unitcost = station.getString("unitcost");
				String _stationTime = station.getString("stationTime");
				// Index and unitcost start at -1 and must parse as integers, e.g. "7" gives 7;
				// non-integer text throws and abandons the parse.
				int i_Index = -1;

				if (station_index != null)
					i_Index = Integer.valueOf(station_index);
				int i_unitcost = -1;
				if (station_unitcost != null)
					i_unitcost = Integer.valueOf(station_unitcost);
				String station_latlon = station.getString("stationlatlon");

				busStationObject.setIndex(i_Index);
				busStationObject.setUnitcost(i_unitcost);
				busStationObject.setStationlatlon(station_latlon);
				busStationObject.setStationTime(_stationTime);

				// 设置站点的Coordinate
				Coordinate stationCoordinate = new Coordinate();
				// stationlatlon uses the same "lng,lat" order as the map centre; if it is not
				// exactly two parts, the Coordinate is attached with whatever defaults it was
				// built with.
				String[] stationlatlngArray = station_latlon.split(",");
				if (stationlatlngArray.length == 2) {
					stationCoordinate.setLng(Double.valueOf(stationlatlngArray[0]));
					stationCoordinate.setLat(Double.valueOf(stationlatlngArray[1]));
				}
				busStationObject.setCoordinate(stationCoordinate);

				busStationList.add(busStationObject);
			}

			ArrayList<Coordinate> busLineCoordinateList = new ArrayList<Coordinate>();
			// Each item's linelatlon is a ";"-separated list of "lng,lat" pairs, and pairs from
			// all items are appended into one list in order, so "1,2;3,4" followed by "5,6" yields
			// three coordinates.
			JSONArray busLineArray = route.getJSONArray("line");

			for (int i = 0; i < busLineArray.length(); i++) {
				JSONObject busLine = busLineArray.getJSONObject(i);

				String linesStr = busLine.getString("linelatlon");

				String[] lines = linesStr.split(";");

				for (String line : lines) {
					Coordinate busLineCoordinate = new Coordinate();

					String[] lineArray = line.split(",");
					// Pieces without exactly two comma-separated parts, such as an empty piece
					// between two semicolons, are skipped instead of being added as empty
					// coordinates.
					if (lineArray.length == 2) {
						busLineCoordinate.setLng(Double.valueOf(lineArray[0]));
						busLineCoordinate.setLat(Double.valueOf(lineArray[1]));
						busLineCoordinateList.add(busLineCoordinate);
					}
				}
			}

			busRouteObj.setStations(busStationList);
			busRouteObj.setLines(busLineCoordinateList);

			busRoute.setLineName(keyword);
			busRoute.setMapinfo(mapInfo);
			busRoute.setRoute(busRouteObj);

			// The raw JSON text is kept on the result as its db source.
			busRoute.setDbSource(json);
			busRoute.setCityName(city);
		} catch (Throwable e) {
		}

		return busRoute;
	}

	@Override
	public Object handle(ByteArrayOutputStream stream, List paramsValueList, String cityID) {
		super.handle(stream, paramsValueList, cityID);

		OUTRoute busRoute = new OUTRoute();
		try {
			String json = new String(stream.toByteArray(), "utf-8");
			busRoute = PhRouteParserHandler.getOutRouteByString(json);
			// The inherited cityName field replaces the city read from the JSON, and this happens
			// even when parsing failed and an empty OUTRoute came back.
			busRoute.setCityName(this.cityName);

			// The stream is closed only when decoding and parsing reach this point without
			// throwing.
			stream.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}

		return busRoute;
	}

}
