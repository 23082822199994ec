/*
 * Extracts the integer "result" field from a JSON reply.
 */
package com.ellaza.rainbowbus.parser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @Description: 解析返回结果为一个int值的handler
 */
public class IntResultParser  extends CityNameHandler{
	@Override
	public Object parse(ByteArrayOutputStream baos, List param,String tag) {
		int result = 0;
		
		try {
			String string = new String(baos.toByteArray(), Charset.forName("UTF-8"));
			JSONObject jsonObject = new JSONObject(string);
			// On malformed JSON or a missing or non-numeric "result", the catch leaves result at
			// 0, which callers cannot tell from a real zero.
			result = jsonObject.getInt("result");
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return result;
	}
}
