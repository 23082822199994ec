/*
 * Parses a UTF-8 JSON response holding one advert under result into an AdvertInfo, using the same
 * field mapping as the list parser. It records success or error in the advert's result status.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * PhAdvertInfoParseHandler 类，用于解析半结构化的json数据
 * 
 */

public class PhAdvertInfoParseHandler implements ResponseHandler {

	@Override
	public Object handle(ByteArrayOutputStream baos, List req, String revType) {
		AdvertInfo advertInfo = new AdvertInfo();
		try {
			String jsonString = new String(baos.toByteArray(), "utf-8");
			if (!"{}".equals(jsonString)) {
				// Success is set before parsing, so the catch must reset it to error. Fields
				// assigned before a missing key keep their values, so callers should check the
				// status first.
				advertInfo.setResultStatus("success");
				// 取得整个JSONObject
				JSONObject json = new JSONObject(jsonString);
				// 取得广告对象
				JSONObject advJson = json.getJSONObject("result");

				advertInfo.setStartTime(advJson.getString("startDt"));
				advertInfo.setEndTime(advJson.getString("endDt"));
				advertInfo.setShopName(advJson.getString("advTitle"));
				advertInfo.setCity(advJson.getString("cityName"));
				advertInfo.setLine(advJson.getString("lineName"));
				advertInfo.setStation(advJson.getString("poiName"));
				advertInfo.setType(advJson.getString("advType"));
				advertInfo.setLonlats(advJson.getString("lonlats"));
				advertInfo.setDetail(advJson.getString("advContent"));
				advertInfo.setLogo(advJson.getString("id"));
			} else {
				// An exact {} body means no advert, and every field except the status stays unset.
				advertInfo.setResultStatus("error");
			}
		} catch (Exception e) {
			e.printStackTrace();
			advertInfo.setResultStatus("error");
		}

		return advertInfo;
	}

}
