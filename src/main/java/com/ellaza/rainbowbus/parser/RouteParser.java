/*
 * Turns a bus-route JSON document into an OUTRoute, which holds the keyword as the line name, map
 * centre and scale, route details and timetable information, the stations in order and the
 * polyline coordinates. The static parseRoute does the work from a string. The instance parse
 * decodes the byte stream, delegates to parseRoute, then replaces the city name with the city
 * field inherited from CityNameHandler, read after super.parse has run.
 */
package com.ellaza.rainbowbus.parser;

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

public class RouteParser extends CityNameHandler{
	

	/**
	 * Everything is read into locals first and copied onto the returned OUTRoute only in the final
	 * setter block. Any exception, including a NumberFormatException from a bad number, is
	 * swallowed and returns an OUTRoute on which none of those setters ran.
	 */
	public static OUTRoute parseRoute(String jsonStr){
		OUTRoute route = new OUTRoute();
		try {
			JSONObject json = new JSONObject(jsonStr);
			//解析 parameters
			JSONObject parameters = json.getJSONObject("parameters");
			//解析route
			JSONObject routeJson = json.getJSONObject("route");
			//解析mapinfo
			JSONObject mapinfoJson = json.getJSONObject("mapinfo");
			
			// The "city" key is optional, because its own try leaves cityName as "" when the key
			// is absent rather than aborting the whole parse.
			String cityName = "";
			try {
				cityName = json.getString("city")==null?"":json.getString("city");
			} catch (Exception e) {}
			
			
			/**
			 * parameters
			 */
			String keyword = parameters.getString("keyword");//路线名称
			
			/**
			 * mapinfo
			 */
			String mapCenter = mapinfoJson.getString("center");
			String mapScale = mapinfoJson.getString("scale");
			// A scale such as "12" becomes 12, while a non-numeric scale throws and ends the parse
			// through the outer catch.
			int scale = 10;
			if(mapScale!=null){
				scale = Integer.valueOf(mapScale);
			}
			// The centre is "lng,lat". For example "116.40,39.90" gives xy[0]=116.40 as longitude
			// and xy[1]=39.90 as latitude. Any other number of comma-separated parts leaves both
			// at 0.0.
			double[] xy = {0.0,0.0}; 
			if(mapCenter!=null){
				String[] value = mapCenter.split(",");
				if(value.length == 2){
					xy[0] = Double.valueOf(value[0]);
					xy[1] = Double.valueOf(value[1]);
				}
			}
			MapInfo mapInfo = new MapInfo();
			mapInfo.setLng(xy[0]);//set x
			mapInfo.setLat(xy[1]);//set y
			mapInfo.setScale(scale);
			
			
			/**
			 * route
			 * 		line
			 * 		stations
			 */
			Route routeObj = new Route();
			//解析 stations
			JSONObject stations = routeJson.getJSONObject("stations");
			//解析 Information
			JSONObject Information = routeJson.getJSONObject("information");
			
			//basic info
			String totaldistance = routeJson.getString("totaldistance");//路线总长度
			String oppositeName = routeJson.getString("oppositeName");//对向路线
			String oppositeStartStation = routeJson.getString("oppositeStartStation");//对向路线起始站
			String oppositeEndStation = routeJson.getString("oppositeEndStation");//对向路线终点站
			String commonName = routeJson.getString("commonName");//常用名
			String pinyinName = routeJson.getString("pinyinName");//拼音名
			routeObj.setTotaldistance(totaldistance);
			routeObj.setOppositeName(oppositeName);
			routeObj.setOppositeStartStation(oppositeStartStation);
			routeObj.setOppositeEndStation(oppositeEndStation);
			routeObj.setCommonName(commonName);
			routeObj.setPinyinName(pinyinName);
			
			//information
			OUTLine.Information information = new OUTLine.Information(); 
			String interval_time = Information.getString("interval_time");//运营时间
			String rule = Information.getString("rush_time");
			String dest_time = Information.getString("dest_time");//全程时间
			String month_ticket = Information.getString("month_ticket");//普通月票
			String company= Information.getString("company");//经营单位
			String Prices_description= Information.getString("rule");//票价说明
			String air_conditioner= Information.getString("air_conditioner");//是否空调车
			String length= Information.getString("length");//全程长度
			String card= Information.getString("card");//刷卡属性
			String carfare= Information.getString("carfare");//全程票价
			String orig_time = Information.getString("orig_time");//出发时间
			
			information.setInterval_time(interval_time);
			information.setRule(rule);
			information.setDest_time(dest_time);
			information.setMonth_ticket(month_ticket);
			information.setCompany(company);
			information.setRule(Prices_description);
			information.setAir_conditioner(air_conditioner);
			information.setLength(length);
			information.setCard(card);
			information.setCarfare(carfare);
			information.setOrig_time(orig_time);
			routeObj.setInformation(information);
			
			//station
			JSONArray stationArr = stations.getJSONArray("item");
			ArrayList<Station> stationList = new ArrayList<Station>();
			// Stations are added in array order, and each one's own "index" value is stored
			// alongside it and not used to sort the list.
			for(int i = 0 ; i < stationArr.length();i++){
				Station station = new Station();
				JSONObject stationItem = stationArr.getJSONObject(i);
				String name = stationItem.getString("name");
				String direction = stationItem.getString("route");
				String oppsite = stationItem.getString("directionality");
				String index = stationItem.getString("index");
				String unitcost = stationItem.getString("unitcost");
				// -1 is the default for index and unitcost, but any value present must parse as an
				// integer or the whole route is abandoned.
				int stationIndex = -1;
				if(index!=null){
					stationIndex = Integer.valueOf(index);
				}
				int STATIONUNITCOST = -1;
				if(unitcost!=null){
					STATIONUNITCOST =Integer.valueOf(unitcost);
				}
				String stationlatlon = stationItem.getString("stationlatlon");
				station.setName(name);
				station.setRoute(direction);
				station.setDirectionality(oppsite);
				station.setIndex(stationIndex);
				station.setUnitcost(STATIONUNITCOST);
				station.setStationlatlon(stationlatlon);
				
				Coordinate coordinate = new Coordinate();
				// A stationlatlon that does not split into exactly two parts still yields a
				// Station, with a Coordinate left at its defaults.
				String[] latlon = stationlatlon.split(",");
				if(latlon.length ==2){
					coordinate.setLng(Double.valueOf(latlon[0]));
					coordinate.setLat(Double.valueOf(latlon[1]));
				}
				station.setCoordinate(coordinate);
				
				stationList.add(station);
			}
			
			//line
			ArrayList<Coordinate> linelatlon = new ArrayList<Coordinate>();//路线坐标集合
			JSONArray lineArr = routeJson.getJSONArray("line");
			// Every "line" item holds points separated by ";" with each point written "lng,lat".
			// All items are flattened into one list, so "116.1,39.9;116.2,39.8" adds two
			// coordinates, and any point without exactly two parts is silently dropped.
			for(int i = 0 ; i < lineArr.length() ; i++){
				JSONObject item  = lineArr.getJSONObject(i);
				String value = item.getString("linelatlon");
				String[] points = value.split(";");
				for(int j = 0; j < points.length ; j++){
					String point = points[j];
					Coordinate c = new Coordinate();
					String[] l = point.split(",");
					if(l.length == 2){
						c.setLng(Double.valueOf(l[0]));
						c.setLat(Double.valueOf(l[1]));
						linelatlon.add(c);
					}
				}
			}
			
			routeObj.setStations(stationList);
			routeObj.setLines(linelatlon);
			
			/**
			 * 赋值
			 */
			route.setLineName(keyword);
			// The raw JSON text is kept as the DB source so the route can be re-parsed later with
			// parseRoute.
			route.setMapinfo(mapInfo);
			route.setRoute(routeObj);
			route.setDbSource(jsonStr);
			route.setCityName(cityName);

		} catch (Throwable e) {
		} 
		return route;
	}

	@Override
	public Object parse(ByteArrayOutputStream data, List param,String label) {
		super.parse(data, param, label);
		// This fallback instance is returned only if decoding fails, since otherwise it is
		// replaced by parseRoute's result.
		OUTRoute route = new OUTRoute();
		try {
			String jsonStr = new String(data.toByteArray(), "utf-8");
			route = parseRoute(jsonStr);
			// Overwrites the city that parseRoute read from the JSON "city" key with the handler's
			// own city value.
			route.setCityName(this.city);
			data.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch(Throwable r){}
		return route;
	}
	
	
}
