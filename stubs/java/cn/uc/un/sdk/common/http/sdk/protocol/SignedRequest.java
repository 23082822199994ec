/*
 * Replacement for the UC game-centre SDK's request body (not in the source the app ships): the
 * client, the data and an MD5 signature of both with the secret, as JSON.
 */
package cn.uc.un.sdk.common.http.sdk.protocol;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class SignedRequest {

	private final ClientParams client;
	private final JSONObject data;
	private final String secret;

	public SignedRequest(String url, ClientParams client, JSONObject data, String secret) {
		this.client = client;
		this.data = data;
		this.secret = secret;
	}

	@Override
	public String toString() {
		try {
			JSONObject clientJson = client == null ? new JSONObject() : client.toJsonObject();
			String signed = clientJson.toString() + data + secret;
			byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
			return new JSONObject().put("client", clientJson).put("data", data)
					.put("sign", String.format("%032x", new BigInteger(1, md5))).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
