/*
 * Copies six string fields of a UTF-8 JSON ad response into an ADdataInfo: message, status,
 * Android url, new flag, summary and icon url. The ADdataInfo is returned whether or not parsing
 * succeeds.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.jsonobject.ADdataInfo;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhGetADdataHandler extends BasePhParsherHandler{

	
	

	@Override
	public Object handle(ByteArrayOutputStream bos, List ps,
			String url) {
		String result = null;
		// Created before the try, so the caller gets a non-null object even when the body cannot
		// be decoded.
		ADdataInfo addataInfo =  new ADdataInfo();
		JSONObject obj = null;
		String message = null;
		String status = null;
		String url_android = null;
		String isNew_android = null;
		String androidSummary = null;
		String androidIconUrl = null;
		try {
			result = new String(bos.toByteArray(),"utf-8");
			obj = new JSONObject(result);
			// All six values are read before any setter runs, and getString throws on a missing
			// key, so one absent field, such as "androidIconUrl", leaves all six unset.
			message = obj.getString("message");
			status = obj.getString("status");
			url_android = obj.getString("url_android");
			isNew_android = obj.getString("isNew_android");
			androidSummary = obj.getString("androidSummary");
			androidIconUrl = obj.getString("androidIconUrl");
			addataInfo.setMessage(message);
			addataInfo.setAndroidIconUrl(androidIconUrl);
			addataInfo.setAndroidSummary(androidSummary);
			addataInfo.setIsNew_android(isNew_android);
			addataInfo.setStatus(status);
			addataInfo.setUrl_android(url_android);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		} catch(Throwable e){
			
		}
		return addataInfo;
	}
}
