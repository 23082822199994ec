/*
 * Reads a UTF-8 JSON response and stores its parameters.city string in the protected city field,
 * which subclasses read after calling this parse. It returns Boolean true only when that string is
 * non-empty, and any decoding or JSON failure gives false.
 */
package com.ellaza.rainbowbus.parser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.net.ResponseParser;

public class CityNameHandler implements ResponseParser {
	
	/**
	 * Starts empty and is overwritten on each successful read. A failed lookup leaves the previous
	 * value in place.
	 */
	protected String city = "";

	@Override
	public Object parse(ByteArrayOutputStream outputStream,List reqParams, String jsonParams) {
		
		boolean isSuccess = false;
		
		try {
			try {
				String content = new String(outputStream.toByteArray(), "utf-8");
				
				JSONObject jsReqParams = new JSONObject(content);
				JSONObject params = jsReqParams.getJSONObject("parameters");
				city = params.getString("city");
				
				if(null != city && !city.equals("")) {
					isSuccess = true;
				}	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		
		}
		return isSuccess;
	}
}
