/*
 * Parses query replies for error reports, corrections, pushes and follows, and the type fixed at
 * construction picks which part of the reply's data object is returned. A reply whose status is
 * "success" gives a ResultList marked as from "online"; any other status returns null. When
 * isOnline is set, the whole data object is also saved as text in the local database under the
 * request url through LineDataDBService.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.editline.task.LineDataDBService;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhSearchLineHandler implements IUserParsherHandler {

	private String type;

	private LineDataDBService lineDataDBService;

	public PhSearchLineHandler(String type) {
		this.type = type;
		this.lineDataDBService = new LineDataDBService();
	}

	@Override
	public Object handle(ByteArrayOutputStream stream, List paramsValueList, String url, boolean isOnline) {
		ResultList resultList = null;
		String json = null;
		try {
			json = new String(stream.toByteArray(), "utf-8");
			JSONObject jsonObj = new JSONObject(json);
			String status = jsonObj.getString("status");
			jsonObj.getString("message");

			if ("success".equals(status)) {
				DBKeyValuePair dbKV = new DBKeyValuePair();
				resultList = new ResultList();
				resultList.setRevType(type);
				resultList.setFrom("online");

				// A type matching no branch leaves obj unset but still reaches the caching step
				// below.
				if ("queryReportErrorByCity".equals(type)) {
					// 查询城市纠错结果
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj.getJSONArray("discoverErrorSet"));
				} else if ("queryReportErrorById".equals(type)) {
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj.getJSONObject("reportErrorInfo"));
				} else if ("queryCorrectErrorByLine".equals(type)) {
					// 纠错信息
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj.getJSONArray("correntErrorSet"));
				} else if ("queryCorrectErrorByUserId".equals(type)) {
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj);
				} else if ("queryReportByUserId".equals(type)) {
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj.getJSONArray("discoverErrorSet"));
				} else if ("queryVerifyPushInfo".equals(type)){
					//推送信息
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj.getJSONArray("pushSet"));
				} else if ("queryFollow".equals(type)) {
					// 关注
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj.getJSONArray("followSet"));
				} else if("queryCorrectErrorByFollowId".equals(type)) {
					//查询关注线路详情
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj);
				}
				// Caching runs after the branch, so if the branch throws on a missing key nothing
				// is saved, yet the ResultList built so far is still returned.
				if (isOnline) {
					dbKV.setKey(url);
					dbKV.setValue(jsonObj.getJSONObject("data").toString());
					lineDataDBService.saveKeyValuePair(dbKV);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

}
