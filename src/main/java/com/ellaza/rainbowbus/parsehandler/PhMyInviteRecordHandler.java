/*
 * Turns the UTF-8 JSON reply for the invite history into a MyInviteRecordInfo. It copies the
 * top-level message and status, the data object's recommNum and countMoney strings, and one map
 * per recommHistory entry. Any failure is printed, and the object is then returned exactly as
 * constructed, with no setter applied.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.MyInviteRecordInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请记录数据解析
 * @ClassName: PhMyInviteRecordHandler 
 */
public class PhMyInviteRecordHandler extends BasePhParsherHandler {

	@Override
	public Object handle(ByteArrayOutputStream outputStream, List list, String msg) {
		// Created before the try so that a result is returned even when parsing fails.
		MyInviteRecordInfo myInviteRecordInfo = new MyInviteRecordInfo();
		try {
			String jsonStr = new String(outputStream.toByteArray(), "utf-8");
			JSONObject jsonObject = new JSONObject(jsonStr);
			String message = (String) jsonObject.get("message");
			JSONObject dataJSONObject = jsonObject.getJSONObject("data");
			// A missing data object or recommHistory array throws here, before any setter has run.
			JSONArray recommHistoryJSONArray = dataJSONObject.getJSONArray("recommHistory");
			boolean status=jsonObject.getBoolean("status");
			String recommNum= dataJSONObject.getString("recommNum");
			String countMoney= dataJSONObject.getString("countMoney");
			ArrayList recommInfoList = new ArrayList();
			// An empty array leaves recommInfoList empty, but the empty list is still set on the
			// result.
			if (recommHistoryJSONArray.length() > 0) {
				for (int i = 0; i < recommHistoryJSONArray.length(); i++) {
					// Each entry becomes a map with the keys recommDay, recommPoint and username,
					// all read as strings; one missing key aborts the whole parse.
					Map map = new HashMap();
						JSONObject recommHistoryJsonObject =recommHistoryJSONArray.getJSONObject(i);
						map.put("recommDay", recommHistoryJsonObject.getString("recommDay"));
						map.put("recommPoint", recommHistoryJsonObject.getString("recommPoint"));
						map.put("username", recommHistoryJsonObject.getString("username"));
						recommInfoList.add(map);
				}
			}
			// The setters run only after every field and entry has parsed, so the result is either
			// fully filled or untouched.
			myInviteRecordInfo.setMessage(message);
			myInviteRecordInfo.setStatus(status);
			myInviteRecordInfo.setRecommNum(recommNum);
			myInviteRecordInfo.setCountMoney(countMoney);
			myInviteRecordInfo.setList(recommInfoList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
		return myInviteRecordInfo;
	}

}
