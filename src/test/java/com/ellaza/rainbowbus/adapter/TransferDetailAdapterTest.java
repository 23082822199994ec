package com.ellaza.rainbowbus.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.server.Server;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The steps a plan page lists, built from a plan the replacement server computes: start, the
 * walks and rides in order, end.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferDetailAdapterTest {

	@After
	public void tearDown() {
		Server.stop();
	}

	private static OUTPoiObject place(String name, double lon, double lat) {
		OUTPoiObject poi = new OUTPoiObject();
		poi.setName(name);
		poi.setCityName("虹城");
		poi.setLon((int) (lon * 100000));
		poi.setLat((int) (lat * 100000));
		return poi;
	}

	@Test
	public void aPlanWithAChangeListsBothRidesBetweenStartAndEnd() throws Exception {
		Server.start();
		final BlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(1);
		OUTPoiObject start = place("虹城大学", 116.3640, 39.9362);
		OUTPoiObject end = place("南湖公园", 116.3950, 39.8870);
		ActionDataHelper.requestBigCityBus(RuntimeEnvironment.getApplication(), null, "虹城",
				"subway", "false", "0", "0", start, end, 0, 0, true, new ResultCallback() {
					@Override
					public void onSuccess(Object result) {
						answers.add(result);
					}

					@Override
					public void onError(Exception exception) {
						answers.add(exception);
					}
				});
		Object answer = answers.poll(20, TimeUnit.SECONDS);
		assertTrue(String.valueOf(answer), answer instanceof TransferPlan);
		OUTTransferPlan plan = ((TransferPlan) answer).getLists().get(0);

		TransferDetailAdapter adapter = new TransferDetailAdapter(
				RuntimeEnvironment.getApplication(), null, plan, start, end);
		List steps = adapter.getData();
		TransferPlanBrief first = (TransferPlanBrief) steps.get(0);
		TransferPlanBrief last = (TransferPlanBrief) steps.get(steps.size() - 1);
		assertEquals("虹城大学", first.getDescription());
		assertEquals("南湖公园", last.getDescription());
		int rides = 0;
		for (Object each : steps) {
			TransferPlanBrief step = (TransferPlanBrief) each;
			if (step.getType() == 2 || step.getType() == 3) {
				rides++;
				assertNotNull(step.getStations());
				// Each ride row begins where its stations begin.
				assertEquals(((Coordinate) step.getStations().get(0)).getName() + " 上车", step.getDescription());
			}
		}
		assertEquals(plan.getLinedetails().size(), rides);
		assertNotNull(adapter.getView(rides, null, null));
	}
}
