package cn.uc.un.sdk.common.util;

import cn.uc.un.sdk.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	private static final String TAG = JsonUtil.class.getSimpleName();

	public static double getJsonDouble(JSONObject jObject, String name,
			double defaut) {
		double value = defaut;
		if (jObject != null && jObject.has(name)) {
			try {
				value = jObject.getDouble(name);
			} catch (JSONException e) {
				Logger.warn(TAG, "getJsonDouble", e.getMessage());
			}
		}
		return value;
	}
	
	public static int getJsonInt(JSONObject jObject, String name,
			int defaut) {
		int value = defaut;
		if (jObject != null && jObject.has(name)) {
			try {
				value = jObject.getInt(name);
			} catch (JSONException e) {
				Logger.warn(TAG, "getJsonInt", e.getMessage());
			}
		}
		return value;
	}
	
	public static boolean getJsonInt(JSONObject jObject, String name,
			boolean defaut) {
		boolean value = defaut;
		if (jObject != null && jObject.has(name)) {
			try {
				value = jObject.getBoolean(name);
			} catch (JSONException e) {
				Logger.warn(TAG, "getJsonInt", e.getMessage());
			}
		}
		return value;
	}
	
	public static String getJsonString(JSONObject jObject, String name,
			String defaut) {
		String value = defaut;
		if (jObject != null && jObject.has(name)) {
			try {
				String v = jObject.getString(name);
				//有可能jsonobject会把null直接key-value传值成"null"需要特殊处理
				if(!v.equalsIgnoreCase("null")){
					value = v;
				}
			} catch (JSONException e) {
				Logger.warn(TAG, "getJsonString", e.getMessage());
			}
		}
		return value;
	}
	
	public static long getJsonLong(JSONObject jObject, String name, long defaut) {
		long value = defaut;
		if (jObject != null && jObject.has(name)) {
			try {
				value = jObject.getLong(name);
			} catch (JSONException e) {
				Logger.warn(TAG, "getJsonLong", e.getMessage());
			}
		}
		return value;
	}
	
	public static JSONArray getJsonArray(JSONObject jObject, String name,
			JSONArray defaut) {
		JSONArray value = defaut;
		if (jObject != null && jObject.has(name)) {
			try {
				value = jObject.getJSONArray(name);
			} catch (JSONException e) {
				Logger.warn(TAG, "getJsonArray", e.getMessage());
			}
		}
		return value;
	}
	
	public static JSONObject getJsonObject(JSONObject jObject, String name,
			JSONObject defaut) {
		JSONObject value = defaut;
		if (jObject != null && jObject.has(name)) {
			try {
				value = jObject.getJSONObject(name);
			} catch (JSONException e) {
				Logger.warn(TAG, "getJsonObject", e.getMessage());
			}
		}
		return value;
	}

	/**
	 * 把json转成String类型 如果json为空则返回空字符串
	 * 
	 * @param json
	 *            Json对象
	 * @return
	 */
	public static String jsonToString(JSONObject json) {
		if (json == null) {
			return "";
		}

		return json.toString();
	}

	public static Map jsonToMap(JSONObject json) {
		if (json == null) {
			return null;
		} else {
			JSONArray names = json.names();
			String key = null;
			Map map = new HashMap();

			// 空的JSONObject没有names
			if (names != null) {
				for (int i = 0; i < names.length(); i++) {
					try {
						key = names.getString(i);
						map.put(key, json.get(key));
					} catch (JSONException e) {
						Logger.error(TAG, "jsonToMap", "json", "Json字符串转Map出错", e,
								103);
					}
				}
			}
			return map;
		}

	}

	/**
	 * 添加属性<br>
	 * 如果json或property为空将直接返回json
	 * 
	 * @param json
	 *            JSONObject
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @return 返回控制情况<br>
	 *         如果json或property为空将直接返回json<br>
	 *         否则返回put后的json
	 */
	public static JSONObject put(JSONObject json, String property, Object value) {
		if (json == null || property == null) {
			return json;
		}
		try {
			json.put(property, value);
		} catch (JSONException e) {
			Logger.warn(TAG, "put", e.getMessage());
		}
		return json;
	}

	/**
	 * 添加属性<br>
	 * 如果json或property为空将直接返回json<br>
	 * 
	 * @param json
	 *            JSONObject
	 * @param property
	 *            属性名
	 * @param value
	 *            值
	 * @param defaultValue
	 *            默认值。如果属性值为空时使用此值代替属性值
	 * @return json 返回控制情况<br>
	 *         如果json或property为空将直接返回json<br>
	 *         否则返回put后的json
	 */
	public static JSONObject put(JSONObject json, String property,
			Object value, Object defaultValue) {
		if (json == null || property == null) {
			return json;
		}

		try {
			if (value == null) {
				json.put(property, defaultValue);
			} else {
				json.put(property, value);
			}
		} catch (JSONException e) {
			Logger.warn(TAG, "put", e.getMessage());
		}
		return json;
	}
	

}
