/*
 * Turns a UGC service reply into a ResultList tagged with the type given at construction and the
 * source "online", or returns null.
 */
package com.ellaza.rainbowbus.parsehandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhUGCParserHandler implements IUserParsherHandler {

	private String type;
	public PhUGCParserHandler(String type){
		this.type=type;
	}
	
	@Override
	public Object handle(ByteArrayOutputStream out, List params, String postData,
			boolean isPost) {
		ResultList result = null;
		try {
			String str=new String(out.toByteArray(),"utf-8");
			JSONObject map = new JSONObject(str);
			String status =map.getString("status");
			String message=map.getString("message");
			// Any status other than success, and any parse failure, yields null.
			if ("success".equals(status)) {
				result=new ResultList();
				result.setRevType(type);
				result.setFrom("online");
				// queryUGCInfo carries data.resultCode as the payload, registerUGC carries the
				// status string, and any other type carries none.
				if ("queryUGCInfo".equals(type)) {
					JSONObject data = map.getJSONObject("data");
					int resultCode = data.getInt("resultCode");
					result.setObj(resultCode);
				}else if ("registerUGC".equals(type)) {
					result.setObj(status);
				}
				return result;
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}

}
