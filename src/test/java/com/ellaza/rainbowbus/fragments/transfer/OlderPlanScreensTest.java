package com.ellaza.rainbowbus.fragments.transfer;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.fragments.around.FmNearStationFragment;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.TrainsPlanInfo;
import com.ellaza.rainbowbus.linecorrect.LineCorrectionFragment;
import com.ellaza.rainbowbus.linecorrect.LineEditFragment;
import com.ellaza.rainbowbus.server.Server;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The older plan, search and line-correction screens: nothing in the program opens them, so each
 * is opened in turn from the program's start through the fragment manager, and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderPlanScreensTest extends ScreenCase {

	/** What the map's GL thread does on a device: its surface comes up and the renderer exists. */
	@Before
	public void mapSurface() {
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		idle();
	}

	private static OUTStation station(String name, String... lines) {
		OUTStation station = new OUTStation();
		station.setStationName(name);
		station.setCityName("虹城");
		List<PassLine> passLines = new ArrayList<PassLine>();
		for (String line : lines) {
			PassLine passLine = new PassLine();
			passLine.setLineName(line);
			passLines.add(passLine);
		}
		station.setPassLines(passLines);
		return station;
	}

	private static OUTPoiObject place(String name, int lat, int lon) {
		OUTPoiObject place = new OUTPoiObject();
		place.setName(name);
		place.setCity("虹城");
		place.setCityName("虹城");
		place.setLat(lat);
		place.setLon(lon);
		return place;
	}

	@Test
	public void eachScreenShowsItsLayout() throws Exception {
		opens(new FmNearStationFragment(), null, R.id.edit_search_key);
		opens(new FmLineStationSearch(), null, R.id.edit_line_station_search);
		// A station of the history picked on the location search becomes the start at its place.
		List<OUTStation> found = new ArrayList<OUTStation>();
		ActionDataHelper.requestDirectStationList(activity, null, "虹城", "中心广场", new ResultCallback() {
			public void onSuccess(Object result) { found.addAll((List<OUTStation>) result); }
			public void onError(Exception e) {}
		});
		waitFor(() -> !found.isEmpty());
		ActionDataHelper.saveStationHistory(activity, found.get(0));
		FmLocationSearchFragment search = opens(new FmLocationSearchFragment(), null, R.id.edit_keywords_location);
		search.viewPagerIndicatorView.onIndicateChange(1);
		idle();
		((ListView) search.getView().findViewById(R.id.station_list)).performItemClick(null, 0, 0);
		assertEquals(3990870, manager.mFmTransferFragment.inPoiObject.getLat(), 1);
		idle();
		FmPassLineFragment passLines = new FmPassLineFragment();
		passLines.setOutStation(station("中心广场", "1路", "2路"));
		opens(passLines, null, R.id.lstview_passline);
		assertEquals(2, ((ListView) passLines.getView().findViewById(R.id.lstview_passline)).getAdapter().getCount());
		HashMap<String, Object> train = new HashMap<String, Object>();
		train.put("item", new Gson().fromJson("{trainNumber:'K1', trainType:'7', startStation:'虹城站', startLonlat:'116.05,39.0',"
				+ " endStation:'北站', endLonlat:'117.0,40.0', driveTime:'22:30', arriveTime:'12:07', runTime:'13小时37分钟', price:'88'}",
				TrainsPlanInfo.Item.class));
		train.put("origCity", "虹城");
		train.put("destCity", "北城");
		train.put("outPoiObjectStartPoint", place("西门", 3900000, 11600000));
		train.put("outPoiObjectEndPoint", place("北城广场", 4000000, 11700000));
		opens(new FmTrainsPlanDetailFragment(), train, R.id.list_view_transfer_plan);
		FmTransferPlansUp plansUp = new FmTransferPlansUp();
		plansUp.setData(place("西门", 3900000, 11600000), place("东门", 3900000, 11610000));
		opens(plansUp, null, R.id.vp_guide_plan);
		FmTransferPlansUpFragment plansUpFragment = new FmTransferPlansUpFragment();
		plansUpFragment.setData(place("西门", 3900000, 11600000), place("东门", 3900000, 11610000));
		opens(plansUpFragment, null, R.id.viewPager);
		HashMap<String, Object> picture = new HashMap<String, Object>();
		picture.put("url", "src/main/res/drawable/error.png");
		picture.put("from", "3");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageViewerFragment viewer = new ImageViewerFragment();
		opens(viewer, picture, R.id.gallery);
		assertEquals(View.GONE, viewer.progressBar.getVisibility());
		assertEquals(1, viewer.gallery.getAdapter().getCount());

		// A user's report on line 1路 (its first bus time wrong), which the older correction screen
		// loads by its id.
		HttpURLConnection post = (HttpURLConnection) new URL(Server.url() + "/api.example/api/discoverError/commit.do").openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "application/json");
		post.getOutputStream().write(("{lineName:'1路', cityName:'虹城', lineInfo:{isNormalTimeType:true, originalTime:'05:30',"
				+ " destinationTime:'23:00', tempTime:'', interval:'5', ticketPrice:'1.00', isUpdateBusTime:false,"
				+ " isUpdateBusInterval:false, isUpdateBusTicket:false, isUpdateBusLineName:false}, lineError:{isBusTimeError:true,"
				+ " isBusIntervalError:false, isBusTicketError:false}, stations:[{stationName:'西门', stationLonlat:'116.0 39.0'},"
				+ " {stationName:'文化宫', stationLonlat:'116.01 39.0'}]}").getBytes(StandardCharsets.UTF_8));
		String report = new JSONObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("message");
		HashMap<String, Object> reported = new HashMap<String, Object>();
		reported.put("id", report);
		LineCorrectionFragment correction = new LineCorrectionFragment();
		opens(correction, reported, R.id.drag_list);
		ListView stations = (ListView) correction.getView().findViewById(R.id.drag_list);
		waitFor(() -> stations.getAdapter() != null);
		assertEquals(2, stations.getAdapter().getCount());
		HashMap<String, Object> newLine = new HashMap<String, Object>();
		newLine.put("lineKey", "9路");
		opens(new LineEditFragment(), newLine, R.id.station_drag_list);
	}

	@Test
	public void eachRowOfThePlanDetailShowsItsOwnMark() throws Exception {
		// From 西门 to 文化宫, both on 1路: the walks of 0 metres get no rows in the detail.
		FmTransferPlansUpFragment plans = new FmTransferPlansUpFragment();
		plans.setData(place("西门", 3990870, 11636000), place("文化宫", 3990870, 11637200));
		opens(plans, null, R.id.viewPager);
		ViewGroup rows = (ViewGroup) plans.getView().findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(1).performClick();
		assertEquals("乘坐1路在文化宫站下车", activity.getMapView().annotations.get(plans.annotPosition).getTitle());
	}

	@Test
	public void theLastRowOfTheLocationHistoryClearsIt() {
		ActionDataHelper.saveOutPoiObject(activity, place("西门", 3990870, 11636000), 1);
		FmLocationSearchFragment search = opens(new FmLocationSearchFragment(), null, R.id.edit_keywords_location);
		ListView history = (ListView) search.getView().findViewById(R.id.route_list);
		assertEquals(2, history.getAdapter().getCount());
		history.performItemClick(null, 1, 1);
		idle();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(0, ActionDataHelper.loadOutPoiObjects(activity, 1, "虹城").size());
	}
}
