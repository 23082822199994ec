/*
 * Parses a UTF-8 JSON response, stores parameters.city in the protected cityName that subclasses
 * read, and returns true only when that city is non-empty.
 */
package com.ellaza.rainbowbus.parsehandler;

import com.ellaza.rainbowbus.http.ResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class BasePhParsherHandler implements ResponseHandler{

	
	//响应参数中的城市名
	protected  String  cityName = "";
	@Override
	public Object handle(ByteArrayOutputStream baos, List requ, String revType) {
		boolean stats =false;
		try {
		try {
			String jsonString = new String(baos.toByteArray(),"utf-8");
			JSONObject json = new JSONObject(jsonString);
			
			JSONObject parameters  =  json.getJSONObject("parameters");
			// Any failure, such as malformed JSON or a missing key, is swallowed and returns
			// false, and cityName keeps its previous value.
			cityName = parameters.getString("city");
			if(cityName!=null && !cityName.equals("")){
				stats = true;
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		} catch (Throwable e) {
		}
		return stats;
	}

}
