package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Parcel;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.Route;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older transfer screens: nothing in the program opens them, so each is opened in turn from
 * the program's start through the fragment manager, and shows its layout in the older frame.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderTransferScreensTest extends ScreenCase {

	@Test
	public void eachScreenShowsItsLayout() throws Exception {
		HashMap city = new HashMap();
		city.put("cityName", "虹城");
		OUTStation station = new OUTStation();
		station.setStationName("中心广场");
		station.setPassLines(new ArrayList());
		StationFragment stationScreen = new StationFragment();
		stationScreen.setStation(station);
		AdvertInfo advert = new AdvertInfo();
		advert.setShopName("中心广场百货");
		advert.setDetail("中心广场百货###全场八折");
		advert.setLonlats("116.39,39.91");
		AdvertMapFragment advertScreen = new AdvertMapFragment();
		advertScreen.setAdvert(advert);
		OUTPoiObject start = place("中心广场", 11639750, 3990870);
		OUTPoiObject end = place("火车站", 11642500, 3990800);
		TransferFragment transferScreen = new TransferFragment();
		transferScreen.setEndpoints(start, end);
		Route line = new Route();
		line.setCommonName("1路");
		ArrayList lineStations = new ArrayList();
		ArrayList linePath = new ArrayList();
		for (String name : new String[] { "中心广场", "百货大楼", "火车站" }) {
			Station lineStation = new Station();
			lineStation.setName(name);
			Coordinate coordinate = new Coordinate();
			coordinate.setLng(116.39 + lineStations.size() * 0.01);
			coordinate.setLat(39.91);
			lineStation.setCoordinate(coordinate);
			lineStations.add(lineStation);
			linePath.add(coordinate);
		}
		line.setStations(lineStations);
		line.setLines(linePath);
		OUTRoute route = new OUTRoute();
		route.setLineName("1路");
		route.setRoute(line);
		HashMap routeMap = new HashMap();
		routeMap.put("mOUTRoute", route);
		routeMap.put("outRoute", route);

		opens(new AdSubmitFragment(), null, R.id.ad_adjustment_orderdescription_edit);
		opens(advertScreen, null, R.id.contentText);
		opens(new BusUpdateFragment(), null, R.id.bus_updateTitle);
		opens(new CityListFragment(), null, R.id.cityGrid);
		opens(new CityPickerFragment(), null, R.id.city_list);
		opens(new FeedbackFragment(), null, R.id.feedback_input);
		opens(new MapPickFragment(), null, R.id.tip_message);
		opens(new RouteDetailFragment(), routeMap, R.id.rainbowbus_station_favorite);
		opens(new RouteMapFragment(), routeMap, R.id.map_zoom_in_button);
		opens(stationScreen, null, R.id.listview);
		opens(new SubwayEntranceFragment(), null, R.id.stationNameTextView);
		opens(new SubwayMapFragment(), city, R.id.downloadButton);
		opens(transferScreen, null, R.id.plan_list_view);
		opens(new TransferListFragment(), null, R.id.refreshable_view);
		openPlan(start, end);
	}

	@Test
	public void aPlansMapCanBeSavedWithItsScreen() throws Exception {
		activity.getMapView().onSurfaceCreated(null, null);
		TransferPlanFragment planScreen = openPlan(place("中心广场", 11639750, 3990870), place("火车站", 11642500, 3990800));
		planScreen.getView().findViewById(R.id.retweetButton).performClick();
		// The system parcels a stopped screen's arguments with its saved state.
		Parcel saved = Parcel.obtain();
		shown(FmMapLineFragment.class).getArguments().writeToParcel(saved, 0);
		saved.recycle();
	}

	private static OUTPoiObject place(String name, int lon, int lat) {
		OUTPoiObject place = new OUTPoiObject();
		place.setName(name);
		place.setLon(lon);
		place.setLat(lat);
		return place;
	}

	private TransferPlanFragment openPlan(OUTPoiObject start, OUTPoiObject end) throws Exception {
		final Object[] plans = new Object[1];
		ActionDataHelper.requestBigCityBus(activity, null, "虹城", "虹城", "虹城", "0", "0", start, end, 0, 0, true,
				new ResultCallback() {
					@Override
					public void onSuccess(Object result) {
						plans[0] = result;
					}

					@Override
					public void onError(Exception exception) {
						plans[0] = exception;
					}
				});
		waitFor(() -> plans[0] != null);
		HashMap plan = new HashMap();
		plan.put("mOUTTransferPlan", ((TransferPlan) plans[0]).getLists().get(0));
		plan.put("startPoint", start);
		plan.put("endPoint", end);
		return opens(new TransferPlanFragment(), plan, R.id.resultList);
	}
}
