/*
 * Replacement for the UC game-centre SDK's HTTP connection (not in the source the app ships): one
 * POST with HttpURLConnection; the answer's bytes and status code are kept.
 */
package cn.uc.un.sdk.common.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {

	private HttpURLConnection connection;
	private int responseCode;

	public HttpConnection(Context context) {
	}

	public byte[] post(String url, byte[] body) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		try {
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			responseCode = connection.getResponseCode();
			InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				data.write(buffer, 0, n);
			}
			return data.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void cancel() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
