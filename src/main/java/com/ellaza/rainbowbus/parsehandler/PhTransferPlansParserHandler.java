/*
 * Parses a bus transfer-planning reply into a TransferPlan that holds one OUTTransferPlan for each
 * entry of bus.item. When caching is on, it also stores the request and the raw reply as an
 * OffLineTransferBean through FavoriteDbService. handle decodes the buffered bytes and passes each
 * item to getTransferPlan. getTransferPlan uses getEntryExit for the boarding and alighting stops
 * and getStations for the stops in between. handle then reads the request's sign and sort params
 * and its JSON postData. transferPlansParserHandler runs the same per-item parsing on a complete
 * reply string and saves nothing.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公交换乘
 */
public class PhTransferPlansParserHandler extends BasePhParsherHandler{
	/**
	 * Decides whether handle saves the parsed request to the offline store; only the constructor
	 * sets it.
	 */
	private boolean useCache = true;
	private FavoriteDbService favoriteService ;
	
	/**
	 * Parses the reply in out, while params and postData describe the request that produced it.
	 * Any failure after the raw text is decoded is swallowed, and the return inside finally still
	 * hands back the TransferPlan as filled so far. For example, a reply without a bus object
	 * leaves only the raw result text set, and nothing is saved.
	 */
	@Override
	public Object handle(ByteArrayOutputStream out, List params,
			String postData) {
		super.handle(out, params, postData);
		TransferPlan transferPlan = new TransferPlan();
		List transferPlans = new ArrayList();
		OffLineTransferBean bean = new OffLineTransferBean();
		try {
			String responseStr = new String(out.toByteArray(), "utf-8");
			transferPlan.setResult(responseStr);
			JSONObject jsonResponse = new JSONObject(responseStr);
			JSONObject jsonBusInfo = jsonResponse.getJSONObject("bus");
			JSONArray jsonTransferPlans = jsonBusInfo.getJSONArray("item");
			String taxiCost = jsonBusInfo.getString("taxiCost");
			transferPlan.setTaxiCost(taxiCost);
			// minitem is read from the top level of the reply, not from the bus object, and is the
			// empty string when absent.
			String miniTransfer = new JSONObject(responseStr).optString("minitem");
			transferPlan.setMinitem(miniTransfer);
			transferPlan.setCityName(cityName);
			for (int i = 0; i < jsonTransferPlans.length(); i++) {
				OUTTransferPlan outTransferPlan = PhTransferPlansParserHandler
						.getTransferPlan(jsonTransferPlans.getJSONObject(i)
								.toString());
				outTransferPlan.setCityName(cityName);
				transferPlans.add(outTransferPlan);
			}
			transferPlan.setLists(transferPlans);

			// A sign value that is not an integer throws here, which skips the rest of the block,
			// so the bean is not saved.
			for (KeyValuePair param : (List<KeyValuePair>) params) {
				if ("sign".equals(param.getKey())) {
					bean.setIsNight(Integer.parseInt(param.getValue()));
				}
				if ("sort".equals(param.getKey())) {
					bean.setSort(param.getValue());
				}
			}
			// postData must be a JSON object carrying key, both point names and the four
			// coordinates; the coordinates are read with getInt, so a fractional value is
			// truncated.
			JSONObject jsonRequestParam = new JSONObject(postData);
			String transferKey = jsonRequestParam.getString("key");
			bean.setTransferKey(transferKey);
			bean.setStartPointName(jsonRequestParam
					.getString("startPointName"));
			bean.setEndPointName(jsonRequestParam.getString("endPointName"));
			bean.setStartPointLat(jsonRequestParam.getInt("startPointLat"));
			bean.setEndPointLat(jsonRequestParam.getInt("endPointLat"));
			bean.setStartPointLon(jsonRequestParam.getInt("startPointLon"));
			bean.setEndPointLon(jsonRequestParam.getInt("endPointLon"));
			bean.setResultInfo(responseStr);
			bean.setCityName(cityName);

			// A fresh FavoriteDbService is created for each save.
			if (useCache) {
				favoriteService = new FavoriteDbService();
				favoriteService.saveOffLineTransferBean(bean);
			}
			// The buffer is closed only when every step above succeeded.
			out.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable t) {

		} finally {
			return transferPlan;
		}

	}
	
	public PhTransferPlansParserHandler(boolean useCache){
		this.useCache=useCache;
	}
	/**
	 * Builds one OUTTransferPlan from a single item's JSON text and keeps that text as the plan's
	 * source. Every key read with getString or getJSONArray is required, and a missing one throws
	 * JSONException. A malformed number throws NumberFormatException.
	 */
	public static OUTTransferPlan getTransferPlan(String jsonStr)
			throws JSONException {
		OUTTransferPlan outTransferPlan = new OUTTransferPlan();
		JSONObject jsonTransferPlan = new JSONObject(jsonStr);
		
		String busrate = jsonTransferPlan.getString("busrate");
		String time = jsonTransferPlan.getString("time");
		String isNight = jsonTransferPlan.getString("isNight");
		String distance = jsonTransferPlan.getString("distance");
		String texiCost = jsonTransferPlan.getString("texiCost");
		String routezoom = jsonTransferPlan.getString("routezoom");
		String routecenter = jsonTransferPlan.getString("routecenter");
		String details = jsonTransferPlan.getString("detail");
		
		// line is a colon-separated list stored as plain strings in order; e.g. "A:B" gives ["A",
		// "B"].
		String tempstr = jsonTransferPlan.getString("line");
		String[] arrays = tempstr.split(":");
		List listLineInfo = new ArrayList();
		if (arrays != null) {
			for (String temp : arrays) {
				listLineInfo.add(temp);
			}
		} 
		JSONArray jsonLineDetails = jsonTransferPlan
				.getJSONArray("linedetails");
	
		List listLineDetails = new ArrayList();
		for (int j = 0; j < jsonLineDetails.length(); j++) {
			JSONObject jsonLineDetail = jsonLineDetails.getJSONObject(j);
			OUTTransferPlan.LineDetail lineDetail = new OUTTransferPlan.LineDetail();
			String shortname = jsonLineDetail.getString("shortname");
			lineDetail.setShorname(shortname);
			String type = jsonLineDetail.getString("type");
			lineDetail.setType(type);
			
			// isDriving and driveTime are optional; when isDriving is present but driveTime is
			// missing, only isDriving is set.
			try {
				
				 boolean isDriving = jsonLineDetail.getBoolean("isDriving");
				 lineDetail.setIsDriving(isDriving);
				 String driveTime = jsonLineDetail.getString("driveTime");
				 lineDetail.setDriveTime(driveTime);
			} catch (Exception e) {
			}
			
			// value holds the boarding and alighting stops, which getEntryExit splits apart.
			String location = jsonLineDetail.getString("value");
			// 获取上下站坐标
			Coordinate coordinate[] = PhTransferPlansParserHandler
					.getEntryExit(location);
			// getEntryExit returns a two-slot array in every case, so entry and exit are set to
			// null when value did not split into two parts.
			if (coordinate.length == 2) {
				lineDetail.setEntry(coordinate[0]);
				lineDetail.setExit(coordinate[1]);
			}
			List listMergeLines = new ArrayList();
			// mergeLine lists alternative lines as shortName,lineName pairs separated by
			// semicolons, and mergeDriveTime gives their times in the same order. For example,
			// "1,X;2,Y" with "5;7" yields X with 5 and Y with 7. Without mergeDriveTime, times is
			// [""], so only the first merge line gets a time, and that time is the empty string.
			if (!jsonLineDetail.isNull("mergeLine")) {
				String mergeLine = jsonLineDetail.getString("mergeLine");
				String mergeDriveTime="";
				try {
					mergeDriveTime = jsonLineDetail.getString("mergeDriveTime");
				} catch (Exception e) {
				}
				String[] times = mergeDriveTime.split(";");
				String[] mergeLineDetails = mergeLine.split(";");

				if (mergeLineDetails != null) {
					for (int k = 0; k < mergeLineDetails.length; k++) {
						String tempMergeLine = (mergeLineDetails[k]).toString();
						if (tempMergeLine != null) {
							String[] mergeLineInfo = tempMergeLine.split(",");
							// Entries with fewer than two comma fields are dropped, but k still
							// counts them, so times stays aligned with the original entry
							// positions.
							if (mergeLineInfo != null && mergeLineInfo.length >= 2) {
								String shortName = mergeLineInfo[0];
								String lineName = mergeLineInfo[1];
								OUTTransferPlan.LineDetail.MergeLine ml = new OUTTransferPlan.LineDetail.MergeLine();
								ml.setShortName(shortName);
								ml.setLineName(lineName);
								if (times.length > k) {
									ml.setLineDriveTime(times[k]);
								}
								listMergeLines.add(ml);
							}
						}
					}
				}
			}
			
			// Set even when empty, so each line detail gets a list.
			lineDetail.setListMergeLines(listMergeLines);
			listLineDetails.add(lineDetail);
		}
		
		List listWalkRoutes = new ArrayList();
		JSONArray jsonWalkRouteDetails = jsonTransferPlan
				.getJSONArray("walkroutes");
	
		// Each walk route's value is a semicolon list of lng,lat points; a point without exactly
		// two fields is still added as an unset Coordinate, unlike the route lines below.
		for (int i = 0; i < jsonWalkRouteDetails.length(); i++) {
			OUTTransferPlan.WalkRoute walkRoute = new OUTTransferPlan.WalkRoute();
			JSONObject jsonWalkRoute = jsonWalkRouteDetails.getJSONObject(i);
			walkRoute.setDistance((jsonWalkRoute.getString("distance")));
			walkRoute.setDesc(jsonWalkRoute.getString("desc"));
			String locations = jsonWalkRoute.getString("value");
		
			List listPoiInfo = new ArrayList();
			String s[] = locations.split(";");
			for (String location : s) {
				Coordinate coordinate = new Coordinate();
				String loc[] = location.split(",");
				if (loc.length == 2) {
					coordinate.setLng(Double.valueOf(loc[0]));
					coordinate.setLat(Double.valueOf(loc[1]));
				}
				listPoiInfo.add(coordinate);
			}
			walkRoute.setPois(listPoiInfo);
			listWalkRoutes.add(walkRoute);
		}
		List listRouteLatlons = new ArrayList();
		JSONArray jsonRouteLatlons = jsonTransferPlan
				.getJSONArray("routelatlons");
	
		// routelatlons yields one coordinate list per segment, in reply order, kept as a list of
		// lists.
		for (int i = 0; i < jsonRouteLatlons.length(); i++) {
			List list = new ArrayList();
			String locations = jsonRouteLatlons.getJSONObject(i).getString(
					"value");
			String s[] = locations.split(";");
			for (String location : s) {
				// Empty points and points without both lng and lat are skipped.
				if ((location!=null) && (location.length()>0) && (location.split(",").length>1)) {
					String loc[] = location.split(",");
					Coordinate c = new Coordinate();
					c.setLng(Double.valueOf(loc[0]));
					c.setLat(Double.valueOf(loc[1]));
					list.add(c);
				}
			}
			listRouteLatlons.add(list);
		}
	    
		// station is split on colons into one group per segment, and getStations parses each
		// group.
		String tempStation = jsonTransferPlan.getString("station");
		String[] stations = tempStation.split(":");
		List listSubStation = getStations(stations);
		// 一、设置公交返回结果（json格式）
		outTransferPlan.setBusrate(busrate);
		outTransferPlan.setTime(time);
		outTransferPlan.setIsNight(isNight);
		outTransferPlan.setDistance(distance);
		outTransferPlan.setTexiCost(texiCost);
		// 设置公交返回结果（线路json数组）
		outTransferPlan.setLines(listLineInfo);
		// 设置公交返回结果（线路详情json数组）
		outTransferPlan.setLinedetails(listLineDetails);
		// 设置公交返回结果（步行详情json数组）
		outTransferPlan.setWalkroutes(listWalkRoutes);
		
		
		// An empty routezoom falls back to zoom 10; a non-numeric one throws
		// NumberFormatException.
		if (routezoom != null && !routezoom.equals("")) {
			outTransferPlan.setRoutezoom(Integer.valueOf(routezoom));
		} else {
			outTransferPlan.setRoutezoom(10);
		}
		
		Coordinate coordinate = new Coordinate();
		// routecenter is lng,lat; if it is empty or does not have two fields, the center stays an
		// unset Coordinate.
		if (routecenter != null && !routecenter.equals("")) {
			String[] str = routecenter.split(",");
			if (str.length == 2) {
				coordinate.setLng(Double.valueOf(str[0]));
				coordinate.setLat(Double.valueOf(str[1]));
			}
		}
		// 设置公交返回结果（换乘路线经纬度json数组）
		outTransferPlan.setRoutecenter(coordinate);
		outTransferPlan.setRoutelatlons(listRouteLatlons);
		// 设置公交返回结果（换乘站点json数组）
		outTransferPlan.setStations(listSubStation);
		outTransferPlan.setDetails(details);
		outTransferPlan.setSource(jsonStr);
		return outTransferPlan;
	}
	/**
	 * Splits the string into two quoted halves at the "," separator. Each half is unquoted and
	 * then cut at ';' into a name part and a lng,lat part, and the name is the text after ':'. For
	 * example, "s:Start;116.3,39.9","e:End;116.4,39.8" gives Start and End with their coordinates.
	 * Each half must contain ';', and any split count other than two leaves both slots null.
	 */
	public static Coordinate[] getEntryExit(String entryExitStr) {//上下站坐标
		Coordinate[] coordinates = new Coordinate[2];

		String[] content = entryExitStr.split("\",\"");
		if (content != null && content.length == 2) {
			for (int i = 0; i < coordinates.length; i++) {
				String s = content[i].replace("\"","");
				String parts[] = s.split(";");
				String namePart = parts[0];
				String lngLatPart = parts[1];

				String nameFields[] = namePart.split(":");
				String lngLat[] = lngLatPart.split(",");
				Coordinate c = new Coordinate();
				if (nameFields.length==2) {
					c.setName(nameFields[1]);
				}else{
					c.setName("");
				}
				if (lngLat.length == 2) {
					c.setLng(Double.valueOf(lngLat[0]));
					c.setLat(Double.valueOf(lngLat[1]));
				}
				coordinates[i] = c;
			}
		}
		
		return coordinates;
	}
	/**
	 * Parses a complete reply string into its plans, each tagged with cityName; on any failure,
	 * the plans parsed before it are returned.
	 */
	public static List transferPlansParserHandler(String str,String cityName){
		
		List list  = new ArrayList();
		
		try {
			JSONObject jsbus = new JSONObject(str);
			JSONObject js = jsbus.getJSONObject("bus");
			// 获取结果列表
			JSONArray jsonArray = js.getJSONArray("item");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				OUTTransferPlan otp = getTransferPlan(object.toString());
				otp.setCityName(cityName);
				list.add(otp);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	
	}
	
	/**
	 * Each group loses two characters at each end and is then split on quotes, semicolons, commas
	 * and colons. Every five tokens describe one stop, and the first three are name, lng and lat.
	 * For example, 9 tokens give 9/5+1 = 2 stops, read from tokens 0-2 and 5-7. Any failure is
	 * caught, and the groups completed before it are returned.
	 */
	public static List getStations(String[] stationGroups) {//获取上下站之间站点的坐标
		
		List list = new ArrayList();
		try{
		  for (String station : stationGroups) {
			  List stations = new ArrayList();
			  station = station.substring(2, station.length() - 2);
			  String[] stationsInfo = station.split("(\")|(;)|(,)|(:)");
			  int number=5;
			  int listSize=(stationsInfo.length/number)+1;
			  for(int i=0;i<listSize;i++){
					  Coordinate coord=new Coordinate();
					  coord.setName(stationsInfo[i*5]);
					  coord.setLng(Double.parseDouble(stationsInfo[i*5+1]));
					  coord.setLat(Double.parseDouble(stationsInfo[i*5+2]));
					  stations.add(coord);
			  }
			  
			  list.add(stations);
			}
		  
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
}
