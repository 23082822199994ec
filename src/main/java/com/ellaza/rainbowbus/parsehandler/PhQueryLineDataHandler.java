/*
 * Pulls the payload out of a status-tagged JSON response for one of several query kinds, chosen by
 * the type given at construction. The payload is returned in a ResultList marked as coming from
 * "online". When saveCache is true, the response's "data" object is also saved as text under the
 * given key through LineDataDBService.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.editline.task.LineDataDBService;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhQueryLineDataHandler implements IUserParsherHandler {

	private String type;
	private LineDataDBService lineService;
	/**
	 * type both selects which part of "data" is extracted and becomes the ResultList's revType.
	 */
	public PhQueryLineDataHandler(String type){
		this.type = type;
		lineService = new LineDataDBService();
	}
	@Override
	public Object handle(ByteArrayOutputStream content,
			List pairs, String key,boolean saveCache) {
		// Returned as null unless status is "success". It is also null when the body cannot be
		// decoded or lacks "status" or "message".
		ResultList result = null;
		try {
			String str = new String(content.toByteArray(), "utf-8");
			JSONObject responseJson = new JSONObject(str);
			String status = responseJson.getString("status");
			// The value is discarded, but the call still needs a "message" key; without it a
			// JSONException leaves result null.
			responseJson.getString("message");
			if ("success".equals(status)) {
				DBKeyValuePair pair = new DBKeyValuePair();
				result = new ResultList();
				result.setRevType(type);
				result.setFrom("online");
				// Most types return an array found inside "data". queryReportErrorById returns the
				// reportErrorInfo object, and queryCorrectErrorByFollowId returns the whole data
				// object. An unlisted type leaves obj unset but still returns the ResultList and
				// still caches.
				if("queryReportErrorByCity".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("discoverErrorSet");
					result.setObj(set);
				}else if("queryReportErrorById".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONObject obj = json.getJSONObject("reportErrorInfo");
					result.setObj(obj);
				}else if("queryCorrectErrorByLine".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("correntErrorSet");
					result.setObj(set);
				}else if("queryCorrectErrorByUserId".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("correntErrorSet");
					result.setObj(set);
				}else if("queryReportByUserId".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("discoverErrorSet");
					result.setObj(set);
				}else if("queryVerifyPushInfo".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("pushSet");
					result.setObj(set);
				}else if("queryFollow".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("followSet");
					result.setObj(set);
				} else if("queryCorrectErrorByFollowId".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					result.setObj(json);
				}else if("queryReportErrorByFollow".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("discoverErrorSet");
					result.setObj(set);
				}else if("queryHonor".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("honorSet");
					result.setObj(set);
				}else if("queryNewLineList".equals(type)){
					JSONObject json = responseJson.getJSONObject("data");
					JSONArray set = json.getJSONArray("newLineSet");
					result.setObj(set);
				}
				// Caching runs after extraction. If "data" or the expected array is missing, the
				// exception skips the save and a ResultList without obj is returned.
				if(saveCache){
					pair.setKey(key);
					pair.setValue(responseJson.getJSONObject("data").toString());
					lineService.saveKeyValuePair(pair);
				
				}
			} else {
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
