/*
 * Parses transit transfer-plan responses into OUTTransferPlan objects and, through parse, stores
 * the raw response for offline use. parseTransferPlan decodes one plan object and passes entry and
 * exit points to parseEntryExit and stop lists to parseStationList; parseTransferPlans and parse
 * both walk bus.item and call it for each plan. parse also relies on the inherited parse to fill
 * city, then builds an OffLineTransferBean from the request parameters and the jsonParams text and
 * hands it to a FavoriteRepository. Plans parsed before a failure are still returned, but the
 * offline save happens only when every step before it succeeds.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.transfer.FavoriteRepository;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换乘方案的解析数据方法
 *
 */
public class TransferPlanHandler extends CityNameHandler {
	/**
	 * 
	 * 函数功能描述:解析单个换乘方案.
	 * @param content
	 * @return OUTTransferPlan
	 */
	public static OUTTransferPlan parseTransferPlan(String content) throws JSONException {
		// Throws JSONException for any missing key and lets NumberFormatException or index errors
		// from the field splits escape, so callers must catch them. The whole content is kept as
		// the plan's source.
		OUTTransferPlan outtransferplan = new OUTTransferPlan();
		JSONObject object = new JSONObject(content);

		// 1.busrate
		String busrate = object.getString("busrate");

		// 2.time
		String time = object.getString("time");

		// 3.isNight
		String isNight = object.getString("isNight");

		// 4.distance
		String distance = object.getString("distance");

		// 5.texiCost
		String texiCost = object.getString("texiCost");

		// 6.routezoom
		String routezoom = object.getString("routezoom");

		// 7.routecenter
		String routecenter = object.getString("routecenter");

		// 9.detail
		String detail = object.getString("detail");

		/* 8.line */
		String lineStr = object.getString("line");
		// line is a colon-joined list of line names, so "A:B" gives ["A", "B"]; an empty string
		// gives one empty entry.
		String[] lineArray = lineStr.split(":");
		List<String> line = new ArrayList<String>();
		if (null != lineArray) {
			for (String s : lineArray) {
				line.add(s);
			}
		}

		/* 10.linedetails */
		JSONArray linedetails_array = object.getJSONArray("linedetails");
		List<OUTTransferPlan.LineDetail> linedetails = new ArrayList<OUTTransferPlan.LineDetail>();
		
		for (int i = 0; i < linedetails_array.length(); i++) {
			JSONObject item_object = linedetails_array.getJSONObject(i);
			OUTTransferPlan.LineDetail linedetail = new OUTTransferPlan.LineDetail();
			// 10.1 shortname
			String shortname = item_object.getString("shortname");

			// 10.2 type
			String type = item_object.getString("type");

			// 10.3 entry
			String value = item_object.getString("value");
			// parseEntryExit always returns a two-slot array. Its slots are null when value does
			// not split into two halves, and those nulls are then stored as entry and exit.
			Coordinate[] coordinate = parseEntryExit(value);
			
			if(coordinate.length==2){
				Coordinate entry = coordinate[0];
				Coordinate exit = coordinate[1];
				linedetail.setEntry(entry);
				linedetail.setExit(exit);
			}
			
			// 10.4 mergeLine

			List<OUTTransferPlan.LineDetail.MergeLine> listMergeLines = new ArrayList<OUTTransferPlan.LineDetail.MergeLine>();
			
			// isNull is true both for an absent key and for JSON null, so either case leaves an
			// empty merge list. The value is pairs joined by semicolons, each pair being short
			// name then line name: "1,L1;2,L2" gives two MergeLine objects, and a piece without
			// exactly two comma fields is skipped.
			if(!item_object.isNull("mergeLine")){
				String mergeLineStr = item_object.getString("mergeLine");
				String[] mergeLeneStrings = mergeLineStr.split(";");
				if(null != mergeLeneStrings) {
					for(String nameStr: mergeLeneStrings) {
						if(null != nameStr) {
							String[] names = nameStr.split(",");
							if(null != names && names.length == 2) {
								String tempShortName = names[0];
								String tempLineName = names[1];
								
								OUTTransferPlan.LineDetail.MergeLine mergeLine = new OUTTransferPlan.LineDetail.MergeLine();
								mergeLine.setShortName(tempShortName);
								mergeLine.setLineName(tempLineName);
								listMergeLines.add(mergeLine);
							}
						}
					}
				}
			}
			
			linedetail.setShorname(shortname);
			linedetail.setType(type);
			linedetail.setListMergeLines(listMergeLines);
			linedetails.add(linedetail);
		}

		/* 11.walkroutes */
		List<OUTTransferPlan.WalkRoute> walkroutes = new ArrayList<OUTTransferPlan.WalkRoute>();
		JSONArray walkroutes_array = object.getJSONArray( "walkroutes");
		
		for (int i = 0; i < walkroutes_array.length(); i++) {
			OUTTransferPlan.WalkRoute walkroute = new OUTTransferPlan.WalkRoute();
			JSONObject item_object = walkroutes_array.getJSONObject(i);

			// 11.1 distance
			String walkDistance = item_object.getString("distance");

			// 11.2 desc
			String desc = item_object.getString("desc");

			// 11.3 value
			String poisValue = item_object.getString("value");
			List<Coordinate> pois = new ArrayList<Coordinate>();
			// Each semicolon piece yields one Coordinate even when it is not a lng,lat pair, so
			// "1.5,2.5;x" gives two points, the second left at defaults. A non-numeric pair
			// throws.
			for (String s : poisValue.split(";")) {
				Coordinate poi = new Coordinate();
				String[] lngLat = s.split(",");
				if (lngLat.length == 2) {
					poi.setLng(Double.valueOf(lngLat[0]));
					poi.setLat(Double.valueOf(lngLat[1]));
				}
				pois.add(poi);
			}

			walkroute.setDistance(walkDistance);
			walkroute.setDesc(desc);
			walkroute.setPois(pois);
			walkroutes.add(walkroute);
		}

		/* 12.routelatlons */
		List<List<Coordinate>> routelatlons = new ArrayList<List<Coordinate>>();
		
		JSONArray routelatlons_array = object.getJSONArray("routelatlons");
		for (int i = 0; i < routelatlons_array.length(); i++) {
			JSONObject itemobject = routelatlons_array.getJSONObject(i);
			String pointsValue = itemobject.getString("value");
			String[] valuearray = pointsValue.split(";");
			List<Coordinate> routelatlon = new ArrayList<Coordinate>();
			for (String s : valuearray) {
				// Unlike walk routes, this drops empty pieces and pieces with fewer than two
				// fields and ignores fields past the second: "1,2;;3,4,5" gives the points (1,2)
				// and (3,4).
				if (null != s && s.length() > 0) {
					String[] lngLat = s.split(",");
					if (lngLat.length > 1) {
						String[] latlonarray = s.split(",");
						Coordinate point = new Coordinate();
						point.setLng(Double.valueOf(latlonarray[0]));
						point.setLat(Double.valueOf(latlonarray[1]));
						routelatlon.add(point);
					}
				}
			}
			routelatlons.add(routelatlon);
		}

		/* 13.station */
		List<List<Coordinate>> stations = new ArrayList<List<Coordinate>>();
		String stationstr = object.getString("station");
		String[] stationarr = stationstr.split(":");
		stations = parseStationList(stationarr);

		outtransferplan.setBusrate(busrate);
		outtransferplan.setTime(time);
		outtransferplan.setIsNight(isNight);
		outtransferplan.setDistance(distance);
		outtransferplan.setTexiCost(texiCost);
		outtransferplan.setLines(line);
		outtransferplan.setLinedetails(linedetails);
		outtransferplan.setWalkroutes(walkroutes);

		// Zoom defaults to 10 when routezoom is empty. A non-integer value throws
		// NumberFormatException out of this method.
		int routezoom_temp = 10;
		if (routezoom != null && !routezoom.equals("")) {
			routezoom_temp = Integer.valueOf(routezoom);
		}

		Coordinate center = new Coordinate();
		// Without a usable lng,lat pair the center stays a default Coordinate rather than null.
		if (routecenter != null && !routecenter.equals("")) {
			String[] lngLat = routecenter.split(",");
			if (lngLat.length == 2) {
				center.setLng(Double.valueOf(lngLat[0]));
				center.setLat(Double.valueOf(lngLat[1]));
			}
		}

		outtransferplan.setRoutezoom(routezoom_temp);
		outtransferplan.setRoutecenter(center);
		outtransferplan.setRoutelatlons(routelatlons);
		outtransferplan.setStations(stations);
		outtransferplan.setDetails(detail);
		outtransferplan.setSource(content);
		return outtransferplan;
	}

	/**
	 * 
	 * 函数功能描述:解析线路方案的列表.
	 * @param content
	 * @return List<OUTTransferPlan>
	 */
	public static List parseTransferPlans(String content,String cityName) {
		// Unlike parse, this reads no request data and saves nothing, and it stamps cityName on
		// every plan. Any exception ends the loop and returns the plans parsed before it.
		List<OUTTransferPlan> transferplans = new ArrayList<OUTTransferPlan>();
		try {
			JSONObject object = new JSONObject(content);
			JSONObject itemobject = object.getJSONObject("bus");
			JSONArray itemarray = itemobject.getJSONArray("item");
			for (int i = 0; i < itemarray.length(); i++) {
				OUTTransferPlan transferplan = parseTransferPlan(itemarray
						.getJSONObject(i).toString());
				transferplan.setCityName(cityName);
				transferplans.add(transferplan);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return transferplans;

	}

	/**
	 * 
	 * 函数功能描述:解析站点列表的数据.
	 * @param stationarr
	 * @return List<List<Coordinate>>
	 */
	public static List<List<Coordinate>> parseStationList(String[] stationarr) {
		// Each segment loses two characters at each end and is then split on double quotes,
		// semicolons, commas and colons. The tokens are read in groups of five, whose first three
		// are name, longitude and latitude. The loop runs len + 1 times: for 13 tokens len is 2
		// and the groups start at 0, 5 and 10, reading indices up to 12. A segment shorter than
		// four characters, too few tokens for the last group, or a non-numeric coordinate throws.
		// That ends parsing, and only the lists completed before it are returned.
		List<List<Coordinate>> station = new ArrayList<List<Coordinate>>();
		try {
			for (String s : stationarr) {
				List<Coordinate> list = new ArrayList<Coordinate>();

				String strtemp = s.substring(2, s.length() - 2);
				String[] temp = strtemp.split("(\")|(;)|(,)|(:)");
				int len = temp.length / 5;
				for (int i = 0; i < len + 1; i++) {
					Coordinate coordinate = new Coordinate();
					// StationName
					coordinate.setName(temp[i * 5]);
					// Lng
					coordinate.setLng(Double.parseDouble(temp[i * 5 + 1]));
					// Lat
					coordinate.setLat(Double.parseDouble(temp[i * 5 + 2]));
					list.add(coordinate);
				}
				station.add(list);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return station;
	}

	/**
	 * 
	 * 函数功能描述:解析起始位置的数据.
	 * @param value
	 * @return Coordinate[]
	 */
	public static Coordinate[] parseEntryExit(String value) {
		// value holds two quoted halves separated by quote-comma-quote. Each half, with its quotes
		// removed, is name fields, then a semicolon, then lng,lat. For "a:B;1.5,2.5","c:D;3,4" the
		// entry is named B at (1.5, 2.5) and the exit is named D at (3, 4). The name is taken only
		// when the colon split gives exactly two fields, and is empty otherwise. A half without a
		// semicolon throws ArrayIndexOutOfBoundsException to the caller.
		Coordinate[] coordinate = new Coordinate[2];
		String[] valuearray = value.split("\",\"");
		if (null != valuearray && valuearray.length == 2) {
			for (int j = 0; j < coordinate.length; j++) {
				String entryExitStr = valuearray[j].replace("\"", "");
				String[] parts = entryExitStr.split(";");
				String namePart = parts[0];
				String lngLatPart = parts[1];
				String[] nameFields = namePart.split(":");
				String[] lngLat = lngLatPart.split(",");
				Coordinate temp_coordinate = new Coordinate();
				if (nameFields.length == 2) {
					temp_coordinate.setName(nameFields[1]);
				} else {
					temp_coordinate.setName("");
				}

				if (lngLat.length == 2) {
					temp_coordinate.setLng(Double.valueOf(lngLat[0]));
					temp_coordinate.setLat(Double.valueOf(lngLat[1]));
				}
				coordinate[j] = temp_coordinate;
			}
		}

		return coordinate;
	}
	
	/**
	 * Replaced with a new FavoriteRepository on every parse call just before the save, and not
	 * used anywhere else in this class.
	 */
	private FavoriteRepository transferStore;
	@Override
	public Object parse(ByteArrayOutputStream outputStream, List reqParams, String jsonParams) {
		super.parse(outputStream,reqParams,jsonParams);
		
		List<OUTTransferPlan> transferPlans = new ArrayList<OUTTransferPlan>();
		OffLineTransferBean bean = new OffLineTransferBean();
		try {
			try {
				String content = new String(outputStream.toByteArray(), "utf-8");
				
				//解析数据
				//解析结果，直接后台中的bus item数据进行解析
				//仿造的通过parseTransferPlans方法解析
				JSONObject obj = new JSONObject(content);
				JSONObject obj_bus = obj.getJSONObject("bus");
				JSONArray items = obj_bus.getJSONArray("item");
				for(int i=0;i<items.length();i++) {
					JSONObject item = items.getJSONObject(i);
					OUTTransferPlan transferPlan = parseTransferPlan(item.toString());
					transferPlan.setCityName(city);
					transferPlans.add(transferPlan);
				}
				
				//离线数据处理
				for(RequestParam reqParam: (List<RequestParam>) reqParams) {
					if("sign".equals(reqParam.getName())) {//白天和夜间两个标识
						String val = reqParam.getValue();
						bean.setIsNight(Integer.parseInt(val));
					}
					if("sort".equals(reqParam.getName())) {
						String val = reqParam.getValue();
						bean.setSort(val);
					}
				}
				
				// jsonParams must be a JSON object holding all seven keys, and the four
				// coordinates are read with getInt as integers.
				JSONObject object = new JSONObject(jsonParams);
				bean.setTransferKey(object.getString("key"));
				bean.setStartPointName(object.getString("startPointName"));
				bean.setEndPointName(object.getString("endPointName"));
				bean.setStartPointLat(object.getInt("startPointLat"));
				bean.setEndPointLat(object.getInt("endPointLat"));
				bean.setStartPointLon(object.getInt("startPointLon"));
				bean.setEndPointLon(object.getInt("endPointLon"));
				// The whole response text is saved as resultInfo under key from jsonParams,
				// together with the city set by the inherited parse.
				bean.setResultInfo(content);
				
				bean.setCityName(city);
				
				this.transferStore = new FavoriteRepository();
				transferStore.saveOfflineTransfer(bean);
				
				outputStream.close();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		// Holds every plan parsed before any failure, whether or not the offline save ran.
		return transferPlans;
	}
	
}
