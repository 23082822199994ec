/*
 * Replacement for the UC game-centre SDK's client parameters (not in the source the app ships):
 * the caller and the client extras of each request.
 */
package cn.uc.un.sdk.common.http.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientParams {

	private final String caller;
	private final JSONObject ex;

	public ClientParams(String caller, JSONObject ex) {
		this.caller = caller;
		this.ex = ex;
	}

	public JSONObject toJsonObject() throws JSONException {
		return new JSONObject().put("caller", caller).put("ex", ex);
	}
}
