/*
 * Parses a pipe-delimited search reply into points of interest. getNearbySearchObject checks the
 * framed format with a regex, reads a record count and record width from the header, and pulls
 * fixed field offsets out of each record into SearchPoiObject items. convertNearbyToOutStation
 * then copies those into OUTPoiObject items. handle decodes the stream as UTF-8, chains the two,
 * and returns an empty list if nothing parses.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.android.tools.Utils;
import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.SearchPoiObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜点默认的ResponseHandler.
 */
public class PhSearchPoiDataInfoHandler implements ResponseHandler {
	
	//这里增加正则匹配，只要|$#|之间的字符串
	private String regex = "^(\\|\\$#\\|\\d+\\|\\d+\\|[\\d_]+\\|\\d+\\|)([\\s\\S]*)(\\|#\\$\\|)$";

	// 将搜站类对象转成搜点类对象
	private ArrayList convertNearbyToOutStation(ArrayList nearbyArr, String city) {
		// City is the cityID handed to handle and fills both city and cityName. lon_lat is split
		// at the first comma: "bbkfhaaa,fhhaaaaa" gives lon from "bbkfhaaa" and lat from
		// "fhhaaaaa". Items without a comma get no coordinates.
		ArrayList<OUTPoiObject> outPoiObjectArr = new ArrayList<OUTPoiObject>();

		for (int i = 0; i < nearbyArr.size(); i++) {
			SearchPoiObject searchPoiObj = (SearchPoiObject) nearbyArr.get(i);
			String name = searchPoiObj.getName();
			searchPoiObj.getType();
			String lon_lat = searchPoiObj.getLon_lat();
			String address = searchPoiObj.getAddress();
			searchPoiObj.getDistance();
			searchPoiObj.getDirection();
			
			// Only name, address, city and coordinates are copied; type, description, distance,
			// direction and isStation are not carried over.
			OUTPoiObject outPoiObj = new OUTPoiObject();
			outPoiObj.setName(name);
			outPoiObj.setCity(city);
			outPoiObj.setCityName(city);
			outPoiObj.setAddress(address);

			String tempLon_lat = lon_lat;
			if (tempLon_lat != null && tempLon_lat.indexOf(",") != -1) {
				int _c = tempLon_lat.indexOf(",");
				tempLon_lat.substring(0, _c);
				outPoiObj.setLon(Utils.getLocationNum(lon_lat.substring(0, _c)));
				outPoiObj.setLat(Utils.getLocationNum(lon_lat.substring(_c + 1)));

			}

			outPoiObjectArr.add(outPoiObj);
		}

		return outPoiObjectArr;
	}

	private ArrayList getNearbySearchObject(String json) {
		ArrayList searchPoiObjectArr = new ArrayList();

		try {
			// The whole text must match: group 1 is the header "|$#|a|b|c|d|", group 2 is the
			// body, and a closing "|#$|" is required, otherwise an empty list is returned.
			Pattern _p = Pattern.compile(regex);
			Matcher m = _p.matcher(json);
			String pStr = "";
			String sStr = "";
			if (m.find()) {
				pStr = m.group(1);

				sStr = m.group(2);
			}else {
				return searchPoiObjectArr;
			}


			// The header starts with a pipe, so splitting "|$#|2|0|1_2|15|" gives "", "$#", "2",
			// "0", "1_2", "15": index 2 is the record count (2) and index 5 is the number of
			// fields per record (15).
			String[] _pArr = pStr.split("\\|");

			String[] _sArr = sStr.split("\\|");

			int count = Integer.parseInt(_pArr[2]);

			int mod = Integer.parseInt(_pArr[5]);

			Integer.parseInt(_pArr[3]);

			// 每条记录占mod个字段，从第二组开始读取
			int pos = mod;
			// Record i starts at field mod*(i+1) and reads offsets 0, 1, 2, 5, 6, 7, 8 and 13, so
			// with mod 15 the first record spans fields 15 to 29. A mod below 14 makes records
			// overlap, and too few fields throws, keeping only the records already read.
			for (int i = 0; i < count; i++) {

				SearchPoiObject poiObj = new SearchPoiObject();

				String name = _sArr[pos + 0];
				String type = _sArr[pos + 1];
				String address = _sArr[pos + 2];
				String isStation = _sArr[pos + 13];
				String lon_lat = _sArr[pos + 5];

				String description = _sArr[pos + 6];
				String distance = _sArr[pos + 7];
				String direction = _sArr[pos + 8];

				poiObj.setName(name);
				poiObj.setType(type);
				poiObj.setIsStation(isStation);
				poiObj.setAddress(address);
				poiObj.setDescription(description);
				poiObj.setLon_lat(lon_lat);
				poiObj.setDistance(distance);
				poiObj.setDirection(direction);
				// Records with a blank lon_lat are dropped, though pos still advances so later
				// records stay aligned.
				if (lon_lat != null && !lon_lat.trim().equals(""))
					searchPoiObjectArr.add(poiObj);

				pos += mod;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return searchPoiObjectArr;
	}

	@Override
	public Object handle(ByteArrayOutputStream stream, List paramsValueList, String cityID) {
		ArrayList searchPoiArr = new ArrayList();

		String json;
		try {
			json = new String(stream.toByteArray(), "utf-8");

			ArrayList infoArr = getNearbySearchObject(json);

			searchPoiArr = convertNearbyToOutStation(infoArr, cityID);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}

		return searchPoiArr;
	}
}
