/*
 * Reads an update notice from the JSON "result" object into an OUTBusUpdate, and returns it empty
 * when parsing fails.
 */
package com.ellaza.rainbowbus.parser;

import com.ellaza.rainbowbus.jsonobject.OUTBusUpdate;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateParser extends CityNameHandler {

	@Override
	public Object parse(ByteArrayOutputStream baos, List param,
			String tag) {
		OUTBusUpdate outBusUpdate = new OUTBusUpdate();
		JSONObject jsonObject_all;
		JSONObject jsonObject;
		try {
			String string = new String(baos.toByteArray(), "utf-8");
			jsonObject_all = new JSONObject(string);
			jsonObject = new JSONObject();
			// A reply without a "result" object returns an empty OUTBusUpdate at once.
			try {
				jsonObject = jsonObject_all.getJSONObject("result");
			} catch (Exception e) {
				// 没有 result 时返回空的更新信息
				return outBusUpdate;
			}
			String mCity = jsonObject.getString("city");
			String mContent = jsonObject.getString("content");
			String mCreateDt = jsonObject.getString("createDt");
			int mId = jsonObject.getInt("id");
			String mTitle = jsonObject.getString("title");
			// All five values are read before any setter runs, so a missing key or a non-numeric
			// id leaves every field unset rather than half filled.
			outBusUpdate.setCity(mCity);
			outBusUpdate.setContent(mContent);
			outBusUpdate.setCreateDt(mCreateDt);
			outBusUpdate.setId(mId);
			outBusUpdate.setTitle(mTitle);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outBusUpdate;
	}

}
