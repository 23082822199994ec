/*
 * Replacement for the UC game-centre SDK's answer model (not in the source the app ships): the
 * service asked, the state code and message, and the data.
 */
package cn.uc.un.sdk.common.http.sdk.protocol;

import org.json.JSONObject;

public class ResponseParams {

	public final String service;
	public final int code;
	public final String message;
	public final JSONObject data;

	public ResponseParams(String service, int code, String message, JSONObject data) {
		this.service = service;
		this.code = code;
		this.message = message;
		this.data = data;
	}
}
