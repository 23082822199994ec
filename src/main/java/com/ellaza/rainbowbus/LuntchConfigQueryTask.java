package com.ellaza.rainbowbus;

import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.http.HttpTask;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the launch-picture service whether a picture is set for the city (code "200" with the
 * picture's file name, the answer that LunchImageView reads too); when one is, its address is kept
 * in luntchUrl and the launch wheel is shown over the home page.
 */
class LuntchConfigQueryTask implements Runnable {

	final MainActivity mainActivity;

	LuntchConfigQueryTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		try {
			String url = "http://transit.example/busapp/bus_indexAdv/listJson.htm?city="
					+ URLEncoder.encode(AppUtils.getCityName(mainActivity), "UTF-8")
					+ "&size=i" + AppConfig.screenWidth + "_" + AppConfig.screenHeight;
			HttpURLConnection connection = (HttpURLConnection) new URL(HttpTask.serverUrl(url)).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				return;
			}
			JSONObject answer;
			try (InputStream in = connection.getInputStream()) {
				answer = new JSONObject(new String(in.readAllBytes(), "utf-8"));
			}
			if ("200".equals(answer.optString("code")) && answer.optString("img").length() > 0) {
				mainActivity.luntchUrl = "http://rs.transit.example/mobilebus/" + answer.getString("img");
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mainActivity.showLunchLayout();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
