/*
 * Converts a response body either into its raw text or into an object of the configured class via
 * Gson, optionally storing the text in the key-value-time cache first. Both stream overloads
 * decode with the current encoding, return null at once if Gson's JsonParser rejects the text,
 * then cache and convert. handle(String) only converts. The three-argument overload caches under
 * AppUtils.buildKey and may wrap the text with the key from setKey. The four-argument overload
 * caches under AppUtils.buildUrl and never wraps.
 */
package com.ellaza.rainbowbus.parsehandler;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBKeyValueTime;
import com.ellaza.rainbowbus.http.ResponseHandler;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;

public class PhBaseGsonParseHandler implements ResponseHandler ,IUserParsherHandler{

	/**
	 * With a null class, both stream overloads return null after any caching.
	 */
	private Class clazz;
	private Context context;
	/**
	 * Only the three-argument handle reads this flag, and only when a context is present.
	 */
	private boolean isCache;
	private String encode = "utf-8";
	private String key;
	/**
	 * Leaves context null, so no handle call made through this instance ever caches.
	 */
	public PhBaseGsonParseHandler(Class clazz) {
		this.clazz = clazz;
	}

	
	public PhBaseGsonParseHandler(Context context , Class clazz ,boolean isCache ) {
		this.clazz = clazz;
		this.context = context;
		this.isCache = isCache;
	}
	
	
	@Override
	public Object handle(ByteArrayOutputStream bos,List ps, String url ) {
		Object childData = null;
		try {
			String result = new String(bos.toByteArray(), encode);
			try {
				// The parse result is discarded. This call only checks the text, so an unparsable
				// body is neither cached nor converted.
				new JsonParser().parse(result);
				
			} catch (JsonParseException e) {
				e.printStackTrace();
				return childData;
			}
			
			// For String results with a key, the body becomes a string value; for example key "k"
			// and body {"a":1} give {"key":"k","result":"{\"a\":1}"}, and this wrapped text is
			// what gets cached and returned.
			if (clazz == String.class && key != null) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("key",key);
				jsonObject.put("result",result);
				result = jsonObject.toString();
			}
			Gson gson = new Gson( );
			if(context != null && isCache){
				DBKeyValueTime dbKeyValue = new DBKeyValueTime();
				dbKeyValue.setKey(AppUtils.buildKey(ps, url,1));
				dbKeyValue.setValue(result);
				ActionDataHelper.saveKeyValueTime(context, dbKeyValue);
			}
			if ( clazz == String.class) {
				childData = result;
			}else if (clazz != null) {
				childData = gson.fromJson(result, clazz);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return childData;
	}
	@Override
	public Object handle(ByteArrayOutputStream bos,List ps, String url ,boolean isCache) {
		Object childData = null;
		try {
			String result = new String(bos.toByteArray(), encode);
			try {
				new JsonParser().parse(result);
				
			} catch (JsonParseException e) {
				e.printStackTrace();
				return childData;
			}
			Gson gson = new Gson( );
			// Here isCache is the method parameter, which hides the field, so the caller's
			// argument decides caching; a context is still required.
			if(context != null && isCache){
				DBKeyValueTime dbKeyValue = new DBKeyValueTime();
				dbKeyValue.setKey(AppUtils.buildUrl(ps, url));
				dbKeyValue.setValue(result);
				ActionDataHelper.saveKeyValueTime(context, dbKeyValue);
			}
			if ( clazz == String.class) {
				childData = result;
			}else if (clazz != null) {
				childData = gson.fromJson(result, clazz);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return childData;
	}
	/**
	 * No validation or caching happens here. Any Gson error is printed and null is returned.
	 */
	public Object handle(String result) {
		Object childData = null;
		try {
			if ( clazz == String.class) {
				childData = result;
			}else {
				Gson gson = new Gson( );
				childData = gson.fromJson(result, clazz);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return childData;
	}
	
	public void setEncode(String encode) {
		this.encode = encode;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
}
