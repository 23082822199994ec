/*
 * Converts a POI suggestion response into OUTPoiObject entries, one per element of its "keyword"
 * array. Each entry carries the name, city, address, numeric id and coordinates scaled to
 * integers.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhPoiSuggestParserHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream content,
			List pairs, String cityName) {
		List<OUTPoiObject> list = new ArrayList<OUTPoiObject>();
		try {
			String str = new String(content.toByteArray(), "utf-8");
			// 将Str转化为Json 取出各个对象
			JSONObject jsonObject = new JSONObject(str);
			JSONArray keyWordArray = jsonObject.getJSONArray("keyword");
			int len = keyWordArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonChild = keyWordArray.getJSONObject(i);
				String value = jsonChild.getString("value");
				String city = jsonChild.getString("city");
				String lonlat = jsonChild.getString("lonlat");
				String poiid = jsonChild.getString("poiId");
				String address = jsonChild.getString("address");
				int lonC = 0;
				int latC = 0;
				// 将坐标点及将原数据集理转为E5的数据
				String[] lonlats = lonlat.split(",");
				if (lonlats.length == 2) {
					lonC = (int) (Double.valueOf(lonlats[0]) * 100000);
					latC = (int) (Double.valueOf(lonlats[1]) * 100000);
				}
				OUTPoiObject outPoi = new OUTPoiObject();
				outPoi.setCity(city);
				outPoi.setCityName(city);
				outPoi.setName(value);
				outPoi.setAddress(address);
				outPoi.setLat(latC);
				outPoi.setLon(lonC);
				// poiId must be an integer string. Otherwise the exception ends parsing, the
				// entries built so far are returned, and content is not closed.
				outPoi.setId(Integer.valueOf(poiid));
				list.add(outPoi);
			}
			content.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return list;
	}
}
