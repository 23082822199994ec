package com.ellaza.rainbowbus.service.share;

import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.parsehandler.PhShareShortUrlHandler;

import java.util.ArrayList;

/**
 * Asks the share server to build the share page for a url and hands its short address (a
 * ShareContent) to the callback. The invite requests come from model.service.InviteService.
 */
public class InviteService extends com.ellaza.rainbowbus.model.service.InviteService {

	public void request(ResultCallback callback, String url, boolean notifyOnError) {
		HttpGetRequest getRequest = new HttpGetRequest(new PhShareShortUrlHandler(), url,
				new ArrayList<KeyValuePair>(), callback, notifyOnError);
		TaskExecutor.getInstance().execute(getRequest);
	}
}
