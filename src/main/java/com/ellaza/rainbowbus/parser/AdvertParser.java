/*
 * Maps a JSON response whose "result" object describes one advert onto a single AdvertInfo, using
 * its status field to report success or failure instead of throwing.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.net.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class AdvertParser implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos, List param,
			String tag) {
		AdvertInfo advertInfo = new AdvertInfo();
		try {
			String netResult = new String(baos.toByteArray(), "utf-8");
			// An exact "{}" body means no advert and is reported as status "error" without
			// parsing.
			if("{}".equals(netResult)){
				advertInfo.setResultStatus("error");
				return advertInfo;
			}
			// Status is set to "success" before parsing; if any key is missing, the catch
			// overwrites it with "error", but fields already copied stay on the object.
			advertInfo.setResultStatus("success");
			JSONObject jsonObjectAll = new JSONObject(netResult);
			JSONObject jsonObject = jsonObjectAll.getJSONObject("result");
			advertInfo.setStartTime(jsonObject.getString("startDt"));
			advertInfo.setEndTime(jsonObject.getString("endDt"));
			advertInfo.setShopName(jsonObject.getString("advTitle"));
			advertInfo.setCity(jsonObject.getString("cityName"));
			advertInfo.setLine(jsonObject.getString("lineName"));
			advertInfo.setStation(jsonObject.getString("poiName"));
			advertInfo.setType(jsonObject.getString("advType"));
			advertInfo.setLonlats(jsonObject.getString("lonlats"));
			advertInfo.setDetail(jsonObject.getString("advContent"));
			advertInfo.setLogo(jsonObject.getString("id"));
		} catch (Exception e) {
			e.printStackTrace();
			advertInfo.setResultStatus("error");
			return advertInfo;
		}
		return advertInfo;
	}

}
