package com.ellaza.rainbowbus.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.exception.ServiceStatusException;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.NewBundingInfo;
import com.ellaza.rainbowbus.jsonobject.NewUserLoginInfo;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.SMSReturnInfo;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own requests, sent to the replacement server through the rainbowbus.server setting,
 * and read by the app's parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	/** Collects what the request task hands to its callback. */
	static final class Answer implements ResultCallback {
		final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();

		@Override
		public void onSuccess(Object result) {
			results.add(result);
		}

		@Override
		public void onError(Exception exception) {
			results.add(exception);
		}

		Object get() throws InterruptedException {
			Object result = results.poll(20, TimeUnit.SECONDS);
			assertNotNull("no answer", result);
			return result;
		}
	}

	@BeforeClass
	public static void startServer() {
		Server.start();
	}

	@AfterClass
	public static void stopServer() {
		Server.stop();
	}

	private static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	private static OUTPoiObject place(String name, double lon, double lat) {
		OUTPoiObject poi = new OUTPoiObject();
		poi.setName(name);
		poi.setLon((int) Math.round(lon * 100000));
		poi.setLat((int) Math.round(lat * 100000));
		return poi;
	}

	@Test
	public void lineSearchReadsTheLineWithBothDirections() throws Exception {
		Answer answer = new Answer();
		ActionDataHelper.requestListOnMap(context(), null, "虹城", "1路", answer);
		List lines = (List) answer.get();
		assertEquals(1, lines.size());
		OUTLine line = (OUTLine) lines.get(0);
		assertEquals("1路(西门-东门)", line.getLineName());
		assertEquals("1路(东门-西门)", line.getOppositeName());
		assertEquals("虹城公交一公司", line.getInformation().getCompany());
		assertEquals("05:30", line.getOppositeInformation().getOrig_time());
	}

	@Test
	public void unknownLineGivesTheEmptyList() throws Exception {
		Answer answer = new Answer();
		ActionDataHelper.requestListOnMap(context(), null, "虹城", "99路", answer);
		assertTrue(((List) answer.get()).isEmpty());
	}

	@Test
	public void nearbySearchListsStationsInRangeNearestFirst() throws Exception {
		Answer answer = new Answer();
		ActionDataHelper.requestAroundStations(context(), null, 11639750, 3990870, 1200, "虹城", answer);
		List stations = (List) answer.get();
		assertEquals(5, stations.size());
		OUTStation first = (OUTStation) stations.get(0);
		assertEquals("中心广场", first.getStationName());
		assertEquals("2路(北山公园-南湖)", ((PassLine) first.getPassLines().get(2)).getLineName());
		double before = -1;
		for (Object each : stations) {
			OUTStation station = (OUTStation) each;
			assertTrue(station.getDistance() >= before && station.getDistance() <= 1200);
			before = station.getDistance();
		}
	}

	@Test
	public void placeTypeSearchFindsPlacesOfTheTypesInRangeNearestFirst() throws Exception {
		Answer answer = new Answer();
		ActionDataHelper.requestNearbyData(context(), answer, "虹城", "110,120,130", "1000", 11639800, 3990800);
		List places = (List) answer.get();
		assertEquals(2, places.size());
		OUTStation first = (OUTStation) places.get(0), second = (OUTStation) places.get(1);
		assertEquals("中心广场快餐", first.getStationName());
		assertEquals(39.907, first.getStationCoordinate().getLat(), 1e-9);
		assertEquals("老街小吃", second.getStationName());
		assertTrue(first.getDistance() < second.getDistance() && second.getDistance() <= 1000);
	}

	@Test
	public void transferPlansRideDirectlyOrChangeOnce() throws Exception {
		Answer direct = new Answer();
		ActionDataHelper.requestBigCityBus(context(), null, "虹城", "0", "0", null, null,
				place("第一中学", 116.3730, 39.9095), place("虹城火车站", 116.4262, 39.9072), 0, 1, false, direct);
		OUTTransferPlan plan = ((TransferPlan) direct.get()).getLists().get(0);
		assertEquals(1, plan.getLines().size());
		assertEquals("1路(西门-东门)", plan.getLines().get(0));
		List ride = (List) plan.getStations().get(0);
		assertEquals("文化宫", ((Coordinate) ride.get(0)).getName());
		assertEquals("火车站", ((Coordinate) ride.get(ride.size() - 1)).getName());
		assertEquals(2, plan.getWalkroutes().size());

		Answer change = new Answer();
		ActionDataHelper.requestBigCityBus(context(), null, "虹城", "0", "0", null, null,
				place("虹城大学", 116.3640, 39.9362), place("南湖公园", 116.3950, 39.8870), 0, 1, false, change);
		List<OUTTransferPlan> plans = ((TransferPlan) change.get()).getLists();
		assertTrue(plans.size() > 1);
		for (OUTTransferPlan each : plans) {
			assertEquals(2, each.getLines().size());
			assertEquals(3, each.getWalkroutes().size());
			List first = (List) each.getStations().get(0), second = (List) each.getStations().get(1);
			assertEquals(((Coordinate) first.get(first.size() - 1)).getName(), ((Coordinate) second.get(0)).getName());
		}
	}

	@Test
	public void loginGivesATokenAndAWrongPasswordItsStatus() throws Exception {
		Answer answer = new Answer();
		new UserRequests().loginUser(answer, "lily@hongcheng.example", "lily123");
		UserDto user = (UserDto) answer.get();
		assertEquals("1001", user.getUserId());
		assertTrue(user.getToken().length() > 0);

		Answer refused = new Answer();
		new UserRequests().loginUser(refused, "lily@hongcheng.example", "wrong");
		assertEquals("1002", ((ServiceStatusException) refused.get()).getMessage());
	}

	@Test
	public void signUpByPhoneTakesTheCodeSentToThePhone() throws Exception {
		Answer sent = new Answer();
		ActionDataHelper.sendRegisterSMS(context(), sent, null, Arrays.asList(new KeyValuePair("phone", "13900000009")));
		String id = ((SMSReturnInfo) sent.get()).getData();
		for (String code : new String[] { Server.sentCode("13900000009") + "1", Server.sentCode("13900000009") }) {
			Answer bound = new Answer();
			UserRequests.requestNewBinding(context(), bound, null, Arrays.asList(new KeyValuePair("userId", id),
					new KeyValuePair("password", "pw9"), new KeyValuePair("checkCode", code)));
			assertEquals(code.length() == 6, ((NewBundingInfo) bound.get()).isStatus());
		}
		Answer login = new Answer();
		UserRequests.requestNewUserLogin(context(), login, null,
				Arrays.asList(new KeyValuePair("tel", "13900000009"), new KeyValuePair("password", "pw9")));
		assertEquals(id, ((NewUserLoginInfo) login.get()).getData().getOlduserid());
	}
}
