/*
 * Returns the "result" field of a JSON reply as a String.
 */
package com.ellaza.rainbowbus.parser;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @Description:解析String返回数据的handler
 */
public class StringResultParser  extends CityNameHandler{
	@Override
	public Object parse(ByteArrayOutputStream baos, List param,String tag) {
		JSONObject joAll = null;
		String result = "0";
		try {
			String string = new String(baos.toByteArray(), "utf-8");
			joAll = new JSONObject(string);
			// getString also converts a numeric result, so 5 comes back as "5"; any failure leaves
			// the fallback "0".
			result = joAll.getString("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
