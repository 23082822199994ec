/*
 * Parses a UTF-8 JSON response whose result array lists adverts, mapping each entry onto a new
 * AdvertInfo and wrapping the list in a ResultList. It implements ResponseHandler directly, so no
 * city name is read.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PhAdvertInfoMoreParseHandler 类，用于解析半结构化的json数据
 * 
 */

public class PhAdvertInfoMoreParseHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream baos, List req, String revType) {
		ResultList resultList = new ResultList();
		// 存放AdvertInfo对象的列表
		List<AdvertInfo> list = new ArrayList<AdvertInfo>();
		try {
			String jsonString = new String(baos.toByteArray(), "utf-8");
			// 取得整个JSONObject
			if (!"{}".equals(jsonString)) {
				JSONObject json = new JSONObject(jsonString);

				// 取得广告下的array
				JSONArray advertInfoJar = json.getJSONArray("result");
				for (int i = 0; i < advertInfoJar.length(); i++) {
					AdvertInfo advertInfo = new AdvertInfo();
					JSONObject advJson = advertInfoJar.getJSONObject(i);
					advertInfo.setResultStatus("success");
					advertInfo.setStartTime(advJson.getString("startDt"));
					advertInfo.setEndTime(advJson.getString("endDt"));
					advertInfo.setShopName(advJson.getString("advTitle"));
					advertInfo.setCity(advJson.getString("cityName"));
					advertInfo.setLine(advJson.getString("lineName"));
					advertInfo.setStation(advJson.getString("poiName"));
					advertInfo.setType(advJson.getString("advType"));
					advertInfo.setLonlats(advJson.getString("lonlats"));
					advertInfo.setDetail(advJson.getString("advContent"));
					// The advert id goes into the logo field.
					advertInfo.setLogo(advJson.getString("id"));
					list.add(advertInfo);
				}
			}
			resultList.setList(list);
			// This is reached only without an exception. On failure the ResultList has neither
			// list nor revType, and on success the tag is fixed whatever the revType argument is.
			resultList.setRevType("AdvertInfoMoreParseHandler");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

}
