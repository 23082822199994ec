/*
 * Replacement for the UC game-centre SDK's answer parser (not in the source the app ships): reads
 * {"state":{"code":..,"msg":..},"data":{..}}; a failed request gets code -1.
 */
package cn.uc.un.sdk.common.http.sdk;

import cn.uc.un.sdk.common.http.sdk.protocol.ResponseParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

	public static ResponseParams parse(String service, String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		JSONObject state = json.optJSONObject("state");
		return new ResponseParams(service, state == null ? -1 : state.optInt("code", -1),
				state == null ? "" : state.optString("msg"), json.optJSONObject("data"));
	}

	public static ResponseParams createDefault(String service) {
		return new ResponseParams(service, -1, "服务器异常", null);
	}
}
