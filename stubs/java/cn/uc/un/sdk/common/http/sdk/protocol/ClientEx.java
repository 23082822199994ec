/*
 * Replacement for the UC game-centre SDK's client extras (not in the source the app ships): the
 * device id (si) and the channel (wm) sent with each request.
 */
package cn.uc.un.sdk.common.http.sdk.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientEx {

	private String si;
	private String wm;

	public void setSi(String si) {
		this.si = si;
	}

	public void setWm(String wm) {
		this.wm = wm;
	}

	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("si", si);
			json.put("wm", wm);
		} catch (JSONException e) {
		}
		return json;
	}
}
