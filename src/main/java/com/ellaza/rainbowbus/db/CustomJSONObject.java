/*
 * Subclass of org.json JSONObject that also declares Serializable; each constructor just forwards
 * its arguments to the matching JSONObject constructor, so parsing and its JSONException behave as
 * in JSONObject.
 */
package com.ellaza.rainbowbus.db;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CustomJSONObject extends JSONObject implements Serializable{

	/**
	 * 实现序列化接口
	 */
	private static final long serialVersionUID = 8470687729193889680L;

	public CustomJSONObject() {
		super();
	}

	public CustomJSONObject(String json) throws JSONException {
		super(json);
	}

	public CustomJSONObject(Map copyFrom) {
		super(copyFrom);
	}

	public CustomJSONObject(JSONObject jo, String[] names)
			throws JSONException {
		super(jo, names);
	}

	public CustomJSONObject(JSONTokener x) throws JSONException {
		super(x);
	}
}
