/*
 * Turns a submission response into a ResultList holding its "status" when that status is "success"
 * or "DisableSendMsg". Any other status, or a parse error, returns null.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhCommitLineDataHandler  implements ResponseHandler {

	/**
	 * Copied onto the result as its revType only when it is "commitCorrectError" or
	 * "commitReportError".
	 */
	private String type = "";//回调类型
	
	public PhCommitLineDataHandler(String type) {
		this.type = type;
	}

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,String url) {
		JSONObject obj = null;
		String result = null;
		ResultList infosList = null;
		try {
			result = new String(bos.toByteArray(), "utf-8");
			obj = new JSONObject(result);
			// The value is discarded, but getString throws when "message" is absent, so such a
			// response returns null even with a success status.
			obj.getString("message");
			String status = obj.getString("status");
			if ("success".equals(status)||"DisableSendMsg".equals(status)) {
				infosList = new ResultList();
				infosList.setObj(status);
				if("commitCorrectError".equals(type)){
					infosList.setRevType(type);
				}else if("commitReportError".equals(type)){
					infosList.setRevType(type);
				}
				return infosList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infosList;
	}

}
