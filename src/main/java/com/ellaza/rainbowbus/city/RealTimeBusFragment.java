/*
 * Shows one bus line in a bundled web page and answers that page's requests. The page navigates to
 * js-call: URLs, RouteWebViewClient dispatches them to the handle and request methods here, and
 * those send HTTP GETs through the shared HttpUtils client. Callback classes push each result back
 * by calling page functions through javascript: URLs. The route response fills routeJson and
 * outRoute, which the nearest-station, map, alarm and favorite features read. Because
 * handleRouteByName creates the HTTP client, the page's other requests need it to have run first.
 * Favorite toggles change only fields and the button; the database is updated in onDestroy.
 */
package com.ellaza.rainbowbus.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.LineService;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Also serves as the click listener for the favorite, alarm and terms buttons.
 */
public class RealTimeBusFragment extends AbstractFragment implements View.OnClickListener {

	/**
	 * Created anew in each handleRouteByName call; requestBusLocation, requestSingleBus and
	 * handleBusLocation reuse whichever client was made last.
	 */
	private HttpUtils httpClient;
	WebView webView;
	String cityName;
	String lineName;
	/**
	 * Stored preference text, "false" by default. It is inserted unquoted as the last argument of
	 * setRouteByRouteName, so it must hold a JavaScript literal such as true or false.
	 */
	String realtimeLine;
	/**
	 * Raw text of the last successful route response. The map button reads it, and
	 * handleRouteByName uses it to find the opposite direction's line name.
	 */
	String routeJson;
	/**
	 * Index of the bus the page last asked about. SingleBusCallback sends it back so the page can
	 * match the answer to that bus.
	 */
	int currentIndex;
	/**
	 * Set from the line service by RouteCallback, then flipped by the favorite button; onDestroy
	 * saves its final value.
	 */
	boolean favorited;
	private boolean favoriteChanged; // 是否改变收藏状态
	boolean loaded = false;
	private String lonlat;
	private String station;
	/**
	 * Parsed form of routeJson. It is set by RouteCallback and read for favorites, stations and
	 * alarms.
	 */
	OUTRoute outRoute;
	private ArrayList<Station> stations;
	/**
	 * Last location read from the main activity during a nearest-station search.
	 * planWalkNavigation later uses it as the walk's start point.
	 */
	private Location location;
	private SharedPreferences realtimePreferences;
	private SharedPreferences lineSharedPreferences; // 收藏线表
	private LineService lineService; // 收藏的线表的数据库操作
	/**
	 * Fixed JSON object handed to page functions in place of a response whenever a request fails.
	 */
	String errorResponse = "{\"message\":\"网络请求失败\",\"status\":\"error\"}";
	private Button favoriteButton;
	private Button alarmButton;
	private Button termsButton;

	/**
	 * Turns a Java string into a quoted JavaScript string literal and escapes percent signs as
	 * jsonValue does. For example, ab"c becomes "ab\"c".
	 */
	private static String jsString(String s) {
		return JSONObject.quote(s).replace("%", "\\u0025");
	}

	/**
	 * Only the first JSON value in the text is read, so any trailing text is dropped. Anything
	 * that is not an object or array comes back as null. For example, [1, 2] gives [1,2], while
	 * "hello" gives null.
	 */
	private static String jsonValue(String json) {
		if (json == null) {
			return "null";
		}
		Object value;
		try {
			value = new JSONTokener(json).nextValue();
		} catch (JSONException e) {
			return "null";
		}
		if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
			return "null";
		}
		return value.toString().replace("%", "\\u0025");
	}

	@SuppressWarnings("unchecked")
	private String getNearestStationName(ArrayList<Station> stations) {
		return findNearestStation(stations) != null ? findNearestStation(
				stations).getName() : "";
	}

	/**
	 * Plans a walk from the current location to a station the page names. The JSON after the first
	 * '=' holds a lonlat field in "lon,lat" order. Both end points are scaled by 100000 and
	 * truncated to ints. The location field must already be set by a nearest-station search. If
	 * the JSON does not parse, lonlat keeps its earlier value.
	 */
	void planWalkNavigation(String url) {
		OUTPoiObject startPoi = new OUTPoiObject();
		OUTPoiObject endPoi = new OUTPoiObject();
		double startLon = Double.valueOf(location.getLongitude());
		// The int cast truncates the scaled value; for example, latitude 39.908823 becomes
		// 3990882. Longitude is scaled the same way and cast at setLon.
		int startLat = (int) (Double.valueOf(location.getLatitude()) * 100000);
		startLon = startLon * 100000;
		startPoi.setLat(startLat);
		startPoi.setLon((int) startLon);
		startPoi.setName("起点");
		startPoi.setType("");

		// Everything after the first '=' is read as JSON, so the text before the payload must
		// contain no '='.
		String jsonData = url.substring(url.indexOf("=") + 1);
		try {
			JSONObject json = new JSONObject(jsonData);
			lonlat = json.getString("lonlat");
			station = json.getString("station");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String lon = lonlat.split(",")[0];
		String lat = lonlat.split(",")[1];
		double endLon = Double.valueOf(lon);
		int endLat = (int) (Double.valueOf(lat) * 100000);
		endLon = endLon * 100000;
		endPoi.setLat(endLat);
		endPoi.setLon((int) endLon);
		endPoi.setName("到达终点");
		endPoi.setType("");
		getMyFragmentManager().addFragmentOfWalkPlans(
				startPoi,
				endPoi, 
				null, true);
	}

	@SuppressWarnings("unchecked")
	private Station findNearestStation(ArrayList<Station> stations) {
		Station station = null;
		if (null != stations && stations.size() != 0) {
			station = stations.get(0);
			double minDis = 0;
			for (Station ss : stations) {
				Coordinate coor = ss.getCoordinate();
				// Read again for every station, and kept in the location field for
				// planWalkNavigation.
				location = mMainActivity.getCurrentLocation();
				if (coor != null && location != null) {
					double distance = AppUtils.getDistance(
							coor.getLng() ,
							coor.getLat() , location
									.getLongitude(), location.getLatitude());
					if (minDis == 0 || distance < minDis) {
						minDis = distance;
						station = ss;
					}
				}
			}
		}
		return station;
	}

	// 确定方向
	private Boolean isOpposite(String url) {
		String jsonData = url.substring(url.indexOf("=") + 1);
		Boolean isB = false;
		try {
			JSONObject object = new JSONObject(jsonData);
			isB = object.getBoolean("opposite");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isB;
	}

	// 刷新按钮请求实时公交信息
	final void requestBusLocation() {
		httpClient.send(HttpRequest.HttpMethod.GET, "http://www.transit-app.example/transit_admin/api/realTimeBus/getRTBBusLocationInfo.do?cityName=" + cityName + "&lineName=" + lineName, new RefreshCallback(this));
	}

	/**
	 * Reads the line chosen elsewhere from the Realtime preferences. The defaults are empty names
	 * and the text "false".
	 */
	private void loadPreferences() {
		realtimePreferences = mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE);
		cityName = realtimePreferences.getString("cityName", "");
		lineName = realtimePreferences.getString("lineName", "");
		realtimeLine = realtimePreferences.getString("isrealtimeline", "false");
	}

	/**
	 * Reads the clicked bus's index, city, line, current station and bus location from the JSON
	 * after '=' and requests that single bus. currentIndex is stored before sending so
	 * SingleBusCallback can return it. If the JSON does not parse, no request is sent.
	 */
	final void requestSingleBus(String jsonObject) {
		String jsonData = jsonObject.substring(jsonObject.indexOf("=")+1);
		try {
			JSONObject json = new JSONObject(jsonData);
			currentIndex=json.getInt("index");
			// These locals shadow the fields of the same name, so the fragment's own city and line
			// stay unchanged.
			String cityName=json.getString("cityName");
			String lineName=json.getString("lineName");
			String currentStation=json.getString("currentStation");
			String busLocation=json.getString("busLocation");
		
			httpClient.send(HttpRequest.HttpMethod.GET, "http://www.transit-app.example/transit_admin/api/realTimeBus/getRealTimeBusForClientSingle.do"+"?cityName="+cityName+"&lineName="+lineName+"&currentStation="+currentStation+"&busLocation="+busLocation, new SingleBusCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void onTermsClicked() {
		showTermsDialog();
	}

	// 根据站牌名请求routejson，也就是button开始发送给网页的数据
	final void handleRouteByName(String url) {
		if (isOpposite(url)) {
			try {
				// If parsing or the lookup of route.oppositeName fails, the exception is caught
				// and lineName keeps its previous value.
				JSONObject o = new JSONObject(routeJson);
				lineName = o.getJSONObject("route").getString("oppositeName");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			lineName = realtimePreferences.getString("lineName", "");
		}
		// Cache expiry 0 makes cached responses expire at once, so each query reaches the server.
		httpClient = new HttpUtils(20000);
		httpClient.configDefaultHttpCacheExpiry(0L);
		httpClient.configCurrentHttpCacheExpiry(0L);
		if (AppUtils.isNetworkAvailable(mMainActivity)) {
			// The city and line names are appended as they stand; the other parameters are fixed.
			String requestUrl = "http://mobile.transit-maps.example/transit/getRouteByRouteName.json";
			StringBuilder param = new StringBuilder();
			param.append("?city=");
			param.append(cityName);
			param.append("&keyword=");
			param.append(lineName);
			param.append("&encode=");
			param.append("utf-8");
			param.append("&outGb=");
			param.append("02");
			param.append("&opposite=");
			param.append("true");
			param.append("&showTime=");
			param.append("true");
			param.append("&infoFormat=");
			param.append("1");
			requestUrl += param.toString();
			httpClient.send(HttpRequest.HttpMethod.GET, requestUrl, new RouteCallback(this));
		} else {
			// 从数据库中读取
			QueryBuilder<DBRoute, ?> queryBuilder;
			try {
				queryBuilder = ((RainbowApplication) mMainActivity
						.getApplicationContext()).getDbRainbowHelper()
						.getDaoRoute().queryBuilder();
				queryBuilder.where().eq("lineName",
						lineName);
				@SuppressWarnings("unchecked")
				List<DBRoute> dbRoutes = (ArrayList<DBRoute>) queryBuilder
						.query();
				if (!dbRoutes.isEmpty() && dbRoutes.get(0) != null) {
					// The empty third argument takes the place of the nearest station that the
					// online path computes.
					webView.loadUrl("javascript:setRouteByRouteName(" + jsString(cityName) + "," + jsString(lineName) + ",'',"
							+ jsonValue(dbRoutes.get(0).getRouteSource()) + ",false)");
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns route.commonName, or an empty string when it cannot be read; in that case
	 * RouteCallback leaves the title unchanged.
	 */
	final String getCommonName(String json) {
		String value = "";
		try {
			JSONObject route = new JSONObject(json);
			value = route.getJSONObject("route").getString("commonName");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}


	/**
	 * Reuses the alert layout to show the terms text. AgreeListener and CancelListener2 record the
	 * user's answer and dismiss the dialog.
	 */
	private void showTermsDialog() {
		final CustomProgressDialog progressDialog = CustomProgressDialog
				.createDialog(mMainActivity, R.layout.layout_alert_dialog);
		progressDialog.show();

		LinearLayout termsLayout = (LinearLayout) progressDialog
				.findViewById(R.id.ll_dialog_content);
		termsLayout.setVisibility(View.VISIBLE);

		TextView tvTitle = (TextView) progressDialog
				.findViewById(R.id.txt_dialog_title);
		
		tvTitle.setText("使用条款");
		TextView message = (TextView) progressDialog
				.findViewById(R.id.txt_dialog_content);
		Button btnCancel = (Button) progressDialog
				.findViewById(R.id.btn_dialog_two);
		btnCancel.setText("取消");
		Button btnOk = (Button) progressDialog
				.findViewById(R.id.btn_dialog_one);
		btnOk.setText("同意");
		message.setGravity(Gravity.LEFT);
		message.setText("您提交的报错或改错信息将在24小时内审核，恶意提交数据的设备将被拉黑，突出贡献者会有记录和奖励！");
		btnOk.setOnClickListener(new AgreeListener(this, progressDialog));
		btnCancel.setOnClickListener(new CancelListener2(this, progressDialog));
	}

	// 定位按钮请求实时公交信息
	final void handleBusLocation(String url) {
		String jsonData = url.substring(url.indexOf("=")+1);
		
		try {
			JSONObject json = new JSONObject(jsonData);
			String cityName=json.getString("cityName");
			cityName=URLDecoder.decode(cityName, "UTF-8");
			String lineName=json.getString("lineName");
			lineName=URLDecoder.decode(lineName, "UTF-8");
			httpClient.send(HttpRequest.HttpMethod.GET, "http://www.transit-app.example/transit_admin/api/realTimeBus/getRTBBusLocationInfo.do?cityName=" + cityName + "&lineName=" + lineName, new LocationInfoCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	final String computeNearestStation(String routeJson) {
		String currentStation = null;
		JSONObject route;
		try {
			route = new JSONObject(routeJson);
			route.getJSONObject("route")
					.getJSONObject("stations").getJSONArray("item");
			location = mMainActivity.getCurrentLocation();
			stations = outRoute.getRoute().getStations();
			currentStation = getNearestStationName(stations);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return currentStation;
	}

	// 判断收藏状态，更换按钮的内容（收藏或取消）
	public boolean updateFavoriteButton() {
		boolean favorited = false;
		if (lineService != null) {
			if (lineService.isFavorite(outRoute)) {
				favoriteButton.setText("取消");
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.pic_cancel_favorite, 0, 0);
				favorited = true;
			} else {
				favoriteButton.setText("收藏");
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.pic_add_favorite, 0, 0);
			}

		}
		return favorited;
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the in-memory flag and the button change here. favoriteChanged stays true even if
		// the user toggles back, so onDestroy still writes the final state.
		case R.id.tvSubway_collect:
			favoriteChanged = true;
			if (favorited) {
				// 取消收藏
				favoriteButton.setText("收藏");
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.pic_add_favorite, 0, 0);
				favorited = false;
				AppUtils.showToast(mMainActivity, "已取消", 0);
				MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
						"站牌界面取消收藏线路");
			} else {
				// 收藏
				favoriteButton.setText("取消");
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.pic_cancel_favorite, 0, 0);
				favorited = true;
				MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
						"站牌界面收藏线路");
				AppUtils.showToast(mMainActivity, "已收藏", 0);
			}
			break;

		case R.id.tvSubway_alarm:
			// Alarms need a parsed route; before the route loads, or when parsing produced
			// nothing, a toast is shown instead.
			if (outRoute == null || outRoute.getRoute() == null) {
				AppUtils.showToast(mMainActivity,
						"抱歉，暂时无法设置闹钟", 1);
			} else {
				getMyFragmentManager().addFragmentOfAlarmStationsSelectList(
						outRoute.getLineName(),
						outRoute.getRoute().getCommonName(),
						outRoute.getCityName(),
						null);
				MapMobclickAgent.onEvent(mMainActivity, "ROUTE",
						"站牌闹钟点击");
			}
			break;
		case R.id.tvSubway_terms:
			onTermsClicked();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sets up the buttons and the title's map button, reads the stored line, then loads the
		// bundled page and attaches RouteWebViewClient so the page's js-call: navigations reach
		// this fragment.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		lineSharedPreferences = mMainActivity.getSharedPreferences("sp_line",
				mMainActivity.MODE_PRIVATE);
		lineService = new LineService();
		setContentView(view, R.layout.fm_realtime_bus);
		webView = (WebView) view.findViewById(R.id.wv);
		favoriteButton = (Button) view.findViewById(R.id.tvSubway_collect);
		alarmButton = (Button) view.findViewById(R.id.tvSubway_alarm);
		termsButton = (Button) view.findViewById(R.id.tvSubway_terms);
		favoriteButton.setOnClickListener(this);
		alarmButton.setOnClickListener(this);
		termsButton.setOnClickListener(this);

		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("地图");
		btnTitleRight.setOnClickListener(new MapButtonListener(this));
		// Must run before the page can request a route, because handleRouteByName reads
		// realtimePreferences and cityName.
		loadPreferences();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("file:///android_asset/real_time_bus/index.html");
		webView.setWebViewClient(new RouteWebViewClient(this));

		return view;
	}

	@Override
	public void onDestroyView() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (favoriteChanged) { // 收藏状态改变时存储到数据库
			if (favorited) {
				lineService.insertFavoritedByOutRoute(outRoute);
			} else {
				// The returned number forms the preference key of the deleted line's entry; for
				// example, 7 reads the key 7_line.
				int sp_line = lineService.deleteFavoritedLine(outRoute);
				String del_line = lineSharedPreferences.getString("del_line",
						"");
				String del_station = lineSharedPreferences.getString(sp_line
						+ "_line", "");
				// Nothing is appended when no entry is stored under that key.
				if (!del_station.equalsIgnoreCase("")) {
					StringBuilder sb = new StringBuilder();
					// For example, del_line "a" and entry "b" give "a,b", while an empty del_line
					// gives just "b", so no leading comma appears.
					if (del_line.equalsIgnoreCase("")) {
						sb.append(del_station);
					} else {
						sb.append(del_line).append(",").append(del_station);
					}
					SharedPreferences.Editor editor = lineSharedPreferences.edit();
					editor.putString("del_line", sb.toString());
					editor.commit();
				}
			}
			favoriteChanged = false;
		}
		super.onDestroy();
	}

}
