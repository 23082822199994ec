/*
 * Turns a JSON response whose "result" array holds advert entries into a ParseResult carrying a
 * list of AdvertInfo objects. Each entry's fields are copied by key into a fresh AdvertInfo, and
 * the finished list is attached with a fixed tag.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.net.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertListParser implements ResponseParser {

	@Override
	public Object parse(ByteArrayOutputStream baos, List param,
			String tag) {
		ParseResult result = new ParseResult();
		List<AdvertInfo> advertList = new ArrayList<AdvertInfo>();
		try {
			String netResult = new String(baos.toByteArray(), "utf-8");
			// A body of exactly "{}" skips parsing, so the result carries an empty list rather
			// than an error.
			if (!"{}".equals(netResult)) {
				JSONObject jsonObject = new JSONObject(netResult);

				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					AdvertInfo advertInfo = new AdvertInfo();
					JSONObject itemJsonObject = jsonArray.getJSONObject(i);
					// Every entry is marked "success", and the logo field below receives the
					// entry's "id" value.
					advertInfo.setResultStatus("success");
					advertInfo.setStartTime(itemJsonObject
							.getString("startDt"));
					advertInfo.setEndTime(itemJsonObject
							.getString("endDt"));
					advertInfo.setShopName(itemJsonObject
							.getString("advTitle"));
					advertInfo.setCity(itemJsonObject
							.getString("cityName"));
					advertInfo.setLine(itemJsonObject
							.getString("lineName"));
					advertInfo.setStation(itemJsonObject
							.getString("poiName"));
					advertInfo.setType(itemJsonObject
							.getString("advType"));
					advertInfo.setLonlats(itemJsonObject
							.getString("lonlats"));
					advertInfo.setDetail(itemJsonObject
							.getString("advContent"));
					advertInfo.setLogo(itemJsonObject.getString("id"));
					advertList.add(advertInfo);
				}
			}
			// List and tag are set only after every entry parses; a missing key or malformed JSON
			// jumps to the catch and leaves both unset on the returned ParseResult.
			result.setList(advertList);
			result.setTag("AdvertInfoMoreParseHandler");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
