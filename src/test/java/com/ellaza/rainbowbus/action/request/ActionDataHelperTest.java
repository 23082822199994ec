package com.ellaza.rainbowbus.action.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.server.Server;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data layer against the replacement server: cached answers, and answers read into models.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDataHelperTest {

	private final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(4);
	private final ResultCallback callback = new ResultCallback() {
		@Override
		public void onSuccess(Object result) {
			answers.add(result);
		}

		@Override
		public void onError(Exception exception) {
			answers.add(exception);
		}
	};
	private Context context;

	@Before
	public void setUp() {
		Server.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private Object answer() throws InterruptedException {
		Object answer = answers.poll(20, TimeUnit.SECONDS);
		assertNotNull("no answer", answer);
		return answer;
	}

	@Test
	public void aCachedRequestIsAnsweredFromTheCacheTheSecondTime() throws Exception {
		SubwayAction subway = ActionManager.getInstance().getSubwayAction();
		subway.requestLineNames(context, callback, "虹城");
		JSONObject first = new JSONObject((String) answer());
		assertEquals("subwayline", first.getString("key"));
		assertTrue(new JSONArray(first.getString("result")).length() > 0);

		// With the server gone, the answer can only come from the cache, and it comes at once.
		Server.stop();
		subway.requestLineNames(context, callback, "虹城");
		assertEquals(first.toString(), new JSONObject((String) answers.poll()).toString());
	}

	@Test
	public void theNearbyStationsAreReadIntoTheirModel() throws Exception {
		ActionManager.getInstance().getNearStationAction().requestNearStations(context, callback,
				"116.3975,39.9087", 0);
		NearDetailBean near = (NearDetailBean) answer();
		assertEquals("虹城", near.city);
		assertTrue(near.stations.station.length > 0);
		assertEquals("中心广场", near.stations.station[0].name);
	}
}
