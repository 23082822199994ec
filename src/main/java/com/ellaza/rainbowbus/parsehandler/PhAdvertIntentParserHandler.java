/*
 * Returns the string under result of a UTF-8 JSON response, or "0" when the body fails to parse or
 * lacks that key. The inherited cityName is not updated.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析广告点击后所转向的意图
 * 
 */
public class PhAdvertIntentParserHandler extends BasePhParsherHandler {
	@Override
	public Object handle(ByteArrayOutputStream baos, List requ, String revType) {
		String schemePlaceStr = "0";
		try {
			String retJson = new String(baos.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(retJson);
			schemePlaceStr = jsonObject.getString("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return schemePlaceStr;
	}
}
