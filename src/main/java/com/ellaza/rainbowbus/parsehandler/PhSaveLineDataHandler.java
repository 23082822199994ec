/*
 * Reads a commit reply and wraps its outcome in a ResultList tagged with the type given at
 * construction; it returns null unless the reply's status is "success".
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhSaveLineDataHandler implements IUserParsherHandler {

	private String type;

	public PhSaveLineDataHandler(String type) {
		this.type = type;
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
				resultList = new ResultList();
				resultList.setRevType(type);
				resultList.setObj(status);

				// For commitComment the obj becomes data.commentStatus; if that lookup throws, the
				// already built ResultList is still returned with obj "success".
				if ("commitComment".equals(type)) {
					JSONObject dataObj = jsonObj.getJSONObject("data");
					resultList.setObj(dataObj.getString("commentStatus"));
				} else if ("commitFollow".equals(type)) {

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultList;
	}

}
