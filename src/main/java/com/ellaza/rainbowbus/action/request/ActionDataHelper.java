/*
 * Gathers the app's network requests and its local ORMLite storage behind static methods. Each
 * request method builds a parameter list, pairs it with a parse handler, an endpoint and a
 * ResultCallback in a task, and hands the task to the shared TaskExecutor, so results arrive
 * through the callback rather than as a return value. The storage methods reach their DAOs through
 * the DBRainbowHelper held by the RainbowApplication, so they need a Context; most return a
 * neutral value such as null, -1 or an empty list when it is missing. Some paths mix both.
 * requestRouteByLine answers from a route that saveRoute stored within the last week before it
 * goes to the network. The requestCachedGson methods answer from DBKeyValueTime rows read by
 * loadKeyValueTime when those rows are fresh enough.
 */
package com.ellaza.rainbowbus.action.request;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.DateUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.ellaza.android.tools.Utils;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.action.ActionController;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBKeyValueTime;
import com.ellaza.rainbowbus.db.DBLineIconTic;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.DBSearchHistory;
import com.ellaza.rainbowbus.db.DBUserPlaza;
import com.ellaza.rainbowbus.db.DBUserPlazaUpdate;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.HttpRequestTask;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.MultipartPostTask;
import com.ellaza.rainbowbus.http.PostTask;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.http.UrlPostTask;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.DataWeekReport;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.jsonobject.HomePageNotice;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.RouteListByType;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.parsehandler.PhAdvertInfoParseHandler;
import com.ellaza.rainbowbus.parsehandler.PhAdvertIntentParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhAroundLineParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhAroundStationParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhBaseGsonParseHandler;
import com.ellaza.rainbowbus.parsehandler.PhBusUpdateParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhCheckUserNotificationHandler;
import com.ellaza.rainbowbus.parsehandler.PhCorrectionParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhDownSubwayZipParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhDownloadFavoriteInfoParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhGetAllComentsByCidParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhGetUserPlazaContendsParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhGetUserPlazaDetailContendParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhLineParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhLineSuggestParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhNearbyDataInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhPassLineMatchParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhPoiSuggestParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhResponseCityPersonalTree;
import com.ellaza.rainbowbus.parsehandler.PhResponseCodeParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhResponseGlobalPersonalTree;
import com.ellaza.rainbowbus.parsehandler.PhResponsePersonalTree;
import com.ellaza.rainbowbus.parsehandler.PhRouteParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhSearchPoiDataInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhSendRegisterSMSHandler;
import com.ellaza.rainbowbus.parsehandler.PhSendSMSHandler;
import com.ellaza.rainbowbus.parsehandler.PhStationParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhStationSuggestParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhSubwayEntranceParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhUpdateCitySubwayListParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhUploadFavoriteInfoParserHandler;
import com.ellaza.rainbowbus.parsehandler.PhUploadUserInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserIsBackupsHandler;
import com.ellaza.rainbowbus.parsehandler.PhWeatherCloudInfoHandler;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.RecordUtils;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 封装Http请求
 */
public class ActionDataHelper {

	/**
	 * Prefix for the route, station, suggestion and subway-entrance endpoints built in this class.
	 * Each use appends a file name and usually a fixed query string directly, so the prefix must
	 * keep its trailing slash.
	 */
	public static final String URL_header = "http://mobilebus.example/rainbowbus/";

	/**
	 * 根据数据name对preference进行更新
	 * 
	 */
	public static int updatePreferenceLocation(Context context,
			ContentValues values, String name, Object value) {
		// Updates every DBPreferenceLocation row whose column name equals value, writes each entry
		// of values as a column assignment, and returns the number of rows changed. A null
		// Context, an SQLException and a filter that matches nothing all give 0, so callers cannot
		// tell these cases apart. Example: name "id", value 1 and values holding only cityName
		// change the cityName of row 1 and nothing else.
		if (context == null) {
			return 0;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();

		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBPreferenceLocation, Integer> dao = helper
					.getDaoDBPreferenceLocation();
			UpdateBuilder<DBPreferenceLocation, Integer> builder = dao
					.updateBuilder();
			builder.where().eq(name, value);
			// Each ContentValues key must be a DBPreferenceLocation column name, because it is
			// passed straight to updateColumnValue.
			for (Map.Entry<String, Object> dd : values.valueSet()) {
				builder.updateColumnValue(dd.getKey(), dd.getValue());
			}
			return builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
		return 0;
	}

	/**
	 * 查询附近的公交站点
	 * 
	 * @param context
	 * @param callback
	 * @param city
	 */
	public static void requestAroundStations(Context context,
			final UrlPostTask request, int lon, int lat, int range, String city,
			final ResultCallback callback) {
		// Coordinates arrive as integers scaled by 100000, and dividing by 100000.0 restores
		// degrees: lon 11639748 becomes 116.39748. They are joined as "lon,lat" in that order
		// under strlonlat.
		double lonDouble = lon / 100000.0;
		double latDouble = lat / 100000.0;
		String strlonlat = lonDouble + "," + latDouble;
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("strlonlat", strlonlat));
		params.add(new KeyValuePair("city", city));
		// range goes into the URL query string, while strlonlat and city travel as posted
		// parameters. PhAroundStationParserHandler turns the answer into what callback receives.
		UrlPostTask requestPost = new UrlPostTask(
				new PhAroundStationParserHandler(),
				URL_header
						+ "getNearStationByLonLat.json?encode=utf-8&outGb=02&inGb=02&merge=true&range="
						+ range, params, callback, context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 根据线路名称查线路
	 * 
	 * @param context
	 * @param request
	 * @param city
	 * @param lineName
	 * @param callback
	 */

	public static void requestRouteByLine(final Context context,
			final UrlPostTask request, String city, String lineName,
			final ResultCallback callback, SubwayTransferStations subway) {
		// Answers from the local route table when it can. A DBRoute row for the same line and city
		// whose lastUpdateTime falls within the past week is parsed and passed to callback at
		// once, on the calling thread. Otherwise the route is fetched, and SubwayRouteCallback
		// attaches subway before forwarding the result. A null Context returns without any
		// callback.
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBRoute, Integer> dao = helper.getDaoRoute();
			QueryBuilder<DBRoute, Integer> builder = dao.queryBuilder();
			long curent = System.currentTimeMillis();
			// One week in milliseconds is 1000*60*60*24*7 = 604,800,000. That still fits in an
			// int, so the product does not overflow before it is subtracted from the long current
			// time.
			long weekTime = curent - 1000 * 60 * 60 * 24 * 7;
			builder.where().eq("lineName", lineName).and()
					.eq("cityName", city).and()
					.between("lastUpdateTime", weekTime, curent);
			// Only the first matching row is used.
			List<DBRoute> list = dao.query(builder.prepare());
			if (list.size() > 0) {
				OUTRoute route = PhRouteParserHandler.getOutRouteByString(list
						.get(0).getRouteSource());
				// The caller's transfer stations are set on the parsed route here, as
				// SubwayRouteCallback does for a network answer, so both paths deliver a route
				// with the same fields filled.
				route.setSubwayTransferStations(subway);
				callback.onSuccess(route);
			} else {
				List<KeyValuePair> params = new ArrayList<KeyValuePair>();
				params.add(new KeyValuePair("city", city));
				params.add(new KeyValuePair("keyword", lineName));
				params.add(new KeyValuePair("showTime", "true"));
				String url = URL_header
						+ "getRouteByRouteName.json?infoFormat=1&all=1&encode=UTF-8&opposite=true&width=480&height=800&outGb=02";
				// The wrapping callback is the step that attaches subway to the network result.
				// Passing callback directly would deliver the route without the transfer stations
				// being set.
				UrlPostTask requestPost = new UrlPostTask(
						new PhRouteParserHandler(), url, params,
						new SubwayRouteCallback(subway, callback),context);
				TaskExecutor.getInstance().execute(requestPost);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
	}

	/**
	 * 删除根据线路名称
	 * 
	 * @param context
	 * @param route
	 */
	public static int deleteRouteByLine(Context context, OUTRoute route) {
		// Finds the first route row with the route's line name to report its id, then deletes
		// every row with that name in any city. It returns that id, or -1 for a null Context or an
		// SQLException. The match is by line name alone, whereas saveRoute also keys on city.
		if (context == null) {
			return -1;
		}
		int deleteid = -1;
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBRoute, Integer> dao = helper.getDaoRoute();
			QueryBuilder<DBRoute, Integer> builder = dao.queryBuilder();
			builder.where().eq("lineName", route.getLineName());
			List<DBRoute> list = dao.query(builder.prepare());
			// The id is read before the delete because the row is gone afterwards. This step
			// expects at least one matching row.
			deleteid = list.get(0).getId();
			DeleteBuilder<DBRoute, Integer> builder1 = dao.deleteBuilder();
			builder1.where().eq("lineName", route.getLineName());
			dao.delete(builder1.prepare());
			return deleteid;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return deleteid;
	}

	/**
	 * 查询本城市一周内保存的路线
	 * 
	 * @param context
	 */
	public static List<DBRoute> loadRecentRoutes(Context context) {
		// Lists the routes of the current city saved in the last seven days, newest first. This is
		// the same one-week window that requestRouteByLine answers from. It returns null for a
		// null Context or a database error, so callers must check the result before iterating.
		if (context == null) {
			return null;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBRoute, Integer> dao = helper.getDaoRoute();
			QueryBuilder<DBRoute, Integer> builder = dao.queryBuilder()
					.orderBy("lastUpdateTime", false);
			long weekTime = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7;
			builder.where().eq("cityName", AppUtils.getCityName(context)).and()
					.between("lastUpdateTime", weekTime, System.currentTimeMillis());
			return dao.query(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存新的路线
	 * 
	 * @param context
	 * @param route
	 */
	public static void saveRoute(Context context, OUTRoute route) {
		// Replaces any saved route of the same line and city with a new row stamped with the
		// current time, which keeps one row per line and city. The stamp places the route inside
		// requestRouteByLine's one-week window, so a route saved now is served locally for seven
		// days.
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBRoute, Integer> dao = helper.getDaoRoute();
			DeleteBuilder<DBRoute, Integer> builder = dao.deleteBuilder();
			builder.where().eq("lineName", route.getLineName()).and()
					.eq("cityName", route.getCityName());
			dao.delete(builder.prepare());

			DBRoute dbroute = new DBRoute();
			dbroute.setLineName(route.getLineName());
			dbroute.setLastUpdateTime(System.currentTimeMillis());
			// The stored text is the route's getDbSource output. requestRouteByLine rebuilds an
			// OUTRoute from it with PhRouteParserHandler.getOutRouteByString, so the two must stay
			// in the same format.
			dbroute.setRouteSource(route.getDbSource());
			dbroute.setCityName(route.getCityName());
			dao.create(dbroute);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
	}

	/**
	 * 删除本城市保存的路线
	 * 
	 * @param context
	 */
	public static int deleteRoutesByCity(Context context) {
		// Deletes all saved routes of the city AppUtils reports as current and returns how many
		// rows were removed, or -1 for a null Context or an SQLException.
		if (context == null) {
			return -1;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBRoute, Integer> dao = helper.getDaoRoute();
			DeleteBuilder<DBRoute, Integer> builder = dao.deleteBuilder();
			builder.where().eq("cityName", AppUtils.getCityName(context));
			return dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 查询附近的公交路线
	 * 
	 * @param context
	 * @param request
	 * @param lat
	 * @param lon
	 * @param city
	 */
	public static void requestAroundLines(Context context,
			UrlPostTask request, int lat, int lon, String city,
			final ResultCallback callback) {
		// The two integers are divided by 100000.0 and joined with a comma in the order the
		// arguments were passed, the first argument before the second, under strlatlon.
		double lonDouble = lat / 100000.0;
		double latDouble = lon / 100000.0;
		String strlatlon = lonDouble + "," + latDouble;
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("strlatlon", strlatlon));
		params.add(new KeyValuePair("city", city));
		// begintime and endtime are both the current minute in yyyy-MM-dd HH:mm form. The range of
		// 1000 is fixed in the URL here, unlike requestAroundStations, which takes it as an
		// argument.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date2 = format.format(new Date());
		String date1 = format.format(new Date());
		params.add(new KeyValuePair("begintime", date2));
		params.add(new KeyValuePair("endtime", date1));
		UrlPostTask requestPost = new UrlPostTask(
				new PhAroundLineParserHandler(),
				"http://mobilebus.example/bus/getNearLinesByLonlat.json?encode=utf-8&inGb=02&outGb=02&range=1000&merge=true",
				params, callback, context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 匹配途经站点
	 * 
	 * @param context
	 * @param request
	 * @param city
	 * @param keywords
	 * @param callback
	 */
	public static void requestPassLineMatch(Context context,
			UrlPostTask request, String city, String keywords,
			final ResultCallback callback) {
		// Sends city and the station keyword to the station-to-route endpoint.
		// PhPassLineMatchParserHandler turns the answer into what callback receives.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", city));
		params.add(new KeyValuePair("keyword", keywords));
		String url = URL_header
				+ "getRouteByStationName.json?encode=utf-8&merge=true&rn=100";
		UrlPostTask requestPost = new UrlPostTask(
				new PhPassLineMatchParserHandler(), url, params, callback,
				context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 根据关键字查询线路
	 * 
	 * @param context
	 * @param request
	 * @param city
	 * @param keywords
	 * @param callback
	 */
	public static void requestListOnMap(final Context context,
			final UrlPostTask request, String city, String keywords,
			final ResultCallback callback) {
		// Keyword search for route names. The answer is parsed by PhLineParserHandler, the same
		// class loadLineHistory uses to rebuild saved lines.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", city));
		params.add(new KeyValuePair("keyword", keywords));
		String url = URL_header
				+ "getRouteNamesByKeyword.json?&all=0&encode=UTF-8&merge=true&rn=100&opposite=true&infoFormat=2&all=1";
		UrlPostTask requestPost = new UrlPostTask(new PhLineParserHandler(),
				url, params, callback, context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 查询相关站点信息
	 * 
	 * @param context
	 * @param request
	 * @param city
	 * @param keywords
	 * @param callback
	 */
	public static void requestDirectStationList(Context context,
			UrlPostTask request, String city, String keywords,
			final ResultCallback callback) {
		// Keyword station search. CityQueryCallback also calls it as the fallback when the city
		// service returns an empty list or fails.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", city));
		params.add(new KeyValuePair("keyword", keywords));
		String url = URL_header
				+ "getStationByKeyword.json?encode=utf-8&outGb=02&merge=true&neardis=1000";
		UrlPostTask requestPost = new UrlPostTask(new PhStationParserHandler(),
				url, params, callback, context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 交给城市服务处理请求，结果经CityQueryCallback回调
	 * 
	 * @param context
	 * @param request
	 * @param city
	 * @param keyword
	 * @param callback
	 */
	public static void requestByCityService(Context context,
			UrlPostTask request, String city, String keyword,
			final ResultCallback callback) {
		// Returns quietly on a null Context. The city service's answer goes through
		// CityQueryCallback, which turns an empty list or an error into a requestDirectStationList
		// call with the same city and keyword, so callback receives either the service's result or
		// a station list.
		if (context == null) {
			return;
		}
		ActionController.getInstance().getCityService().query(context,
				new CityQueryCallback(context, request, city, keyword, callback),
				city, keyword);
	}

	/**
	 * 发送搜索的关键字，获取建议查询结果
	 * 
	 * @param context
	 * @param request
	 * @param city
	 * @param callback
	 */
	public static void requestPoiSuggest(final Context context,
			UrlPostTask request, String key, String city,
			final ResultCallback callback) {
		// sort and searchAddr are fixed values sent with every suggestion query, alongside the
		// keyword and the city.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("keyword", key));
		params.add(new KeyValuePair("city", city));
		params.add(new KeyValuePair("sort", "1"));
		params.add(new KeyValuePair("searchAddr", "false"));
		String url = URL_header
				+ "getSuggestByKeyword.json?encode=utf-8&outGb=02";
		UrlPostTask requestPost = new UrlPostTask(
				new PhPoiSuggestParserHandler(), url, params, callback, context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 获取线路建议查询结果
	 * 
	 * @param context
	 * @param request
	 * @param key
	 * @param city
	 * @param callback
	 */
	public static void requestLineSuggest(Context context, UrlPostTask request,
			String key, String city, final ResultCallback callback) {
		// The endpoint is written out in full rather than built from URL_header, and only keyword
		// and city are sent.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("keyword", key));
		params.add(new KeyValuePair("city", city));
		String url = "http://wireless.example/api/suggest/getSuggestByline.json";
		UrlPostTask requestPost = new UrlPostTask(
				new PhLineSuggestParserHandler(), url, params, callback,
				context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 获取站点建议查询结果
	 * 
	 * @param context
	 * @param request
	 * @param key
	 * @param city
	 * @param callback
	 */
	public static void requestStationSuggest(Context context,
			UrlPostTask request, String key, String city,
			final ResultCallback callback) {
		// Counterpart of requestLineSuggest for stations, with its own endpoint and its own
		// parser.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("keyword", key));
		params.add(new KeyValuePair("city", city));
		String url = "http://wireless.example/api/suggest/getSuggestBystation.json";
		UrlPostTask requestPost = new UrlPostTask(
				new PhStationSuggestParserHandler(), url, params, callback,
				context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 请求大站车数据
	 */
	public static void requestBigCityBus(final Context context,
			UrlPostTask urlPostRequest, String city, String startCityName,
			String endCityName, String start, String end,
			OUTPoiObject startPOI, OUTPoiObject endPOI,
			int rerouteNum, int requestRN, boolean isThroughCity,
			ResultCallback callback) {
		// Delegates to startBigCityThread with the big-city endpoint appended to URL_header. Every
		// other argument passes through unchanged.
		startBigCityThread(context, urlPostRequest, city, startCityName,
				endCityName, start, end, startPOI, endPOI, rerouteNum,
				requestRN, isThroughCity, callback, URL_header
						+ "getBusBigCity.json?");
	}

	/**
	 * 请求大站车，在线程中执行
	 */

	public static void startBigCityThread(final Context context,
			UrlPostTask request, String city, final String startCityName,
			final String endCityName, String start, String end,
			final OUTPoiObject startPOI, final OUTPoiObject endPOI,
			final int rerouteNum, final int requestRN,
			final boolean isThroughCity, final ResultCallback callback,
			final String URL) {
		// When either endpoint POI is null, nothing is started and callback is never called.
		if (startPOI == null || endPOI == null)
			return;
		// BigCityRouteRunnable receives the arguments, a new empty routeList and the URL. It is
		// wrapped in a Thread that TaskExecutor runs as a task.
		final ArrayList<OUTRoute> routeList = new ArrayList<OUTRoute>();
		Thread thread = new Thread(new BigCityRouteRunnable(city, startPOI, endPOI, context, callback,
				routeList, startCityName, rerouteNum, endCityName, requestRN, 
				isThroughCity, URL));
		TaskExecutor.getInstance().execute(thread);

	}

	/**
	 * 校验用户是否已备份
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param userId
	 */
	public static void checkBackup(Context context, ResultCallback callback,
			HttpGetRequest request,
			String userId) {
		// Builds a one-parameter GET request carrying userid. PhUserIsBackupsHandler parses the
		// answer for callback.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		KeyValuePair pair = new KeyValuePair("userid", userId);
		params.add(pair);

		HttpGetRequest getRequest = new HttpGetRequest(new PhUserIsBackupsHandler(),
				"http://203.0.113.10/rainbowbus_admin/api/newuser/isBackup.do?",
				params, callback, false);
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 将用户的信息同步到服务器上
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param params
	 */
	public static void uploadUserInfo(Context context, ResultCallback callback,
			HttpGetRequest request, List params) {

		// The caller supplies the whole parameter list, so its names and values must already match
		// what the sync endpoint expects; nothing is added here.
		HttpGetRequest getRequest = new HttpGetRequest(new PhUploadUserInfoHandler(),
				"http://203.0.113.10/rainbowbus_admin/api/newuser/synchroUser.do?",
				params, callback, false);
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param params
	 */
	public static void sendSMS(Context context, ResultCallback callback,
			HttpGetRequest request, List params) {
		// Like uploadUserInfo, this passes the caller's list through untouched, here to the SMS
		// endpoint.
		HttpGetRequest getRequest = new HttpGetRequest(new PhSendSMSHandler(),
				"http://203.0.113.10/rainbowbus_admin/api/app/sendSMS.do?",
				params, callback, false);
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 获取注册手机验证码
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param params
	 */
	public static void sendRegisterSMS(Context context, ResultCallback callback,
			HttpGetRequest request, List params) {
		// Same pattern as sendSMS, but sent to the phone-code endpoint with its own parser.
		HttpGetRequest getRequest = new HttpGetRequest(new PhSendRegisterSMSHandler(),
				"http://203.0.113.10/rainbowbus_admin/api/newuser/getPhoneCode.do?",
				params, callback, false);
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 查询天气
	 */
	public static void requestWeatherCloud(Context context,
			final ResultCallback callback, String city, String response,
			String id, String yesterday, String requestTag) {
		// response is sent as ct, id as ch, and yesterday under its own name. requestTag and two
		// true flags go to PostTask together with the parameters.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("ct", response));
		params.add(new KeyValuePair("ch", id));
		params.add(new KeyValuePair("yesterday", yesterday));
		PostTask requestPost = new PostTask(new PhWeatherCloudInfoHandler(),
				"http://src.wireless.example/weather/?", params, callback,
				context, true, true, requestTag);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 搜索poi
	 * 
	 * @param context
	 * @param callback
	 */
	public static void requestPoiSearch(Context context,
			final ResultCallback callback, String cityName, String key,
			String searchname) {

		// Apart from q, which carries the search text, and ct, which carries the city, every
		// parameter is a fixed value sent with each search.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		KeyValuePair pair = new KeyValuePair("q", searchname);
		params.add(pair);
		pair = new KeyValuePair("ct", cityName);
		params.add(pair);
		pair = new KeyValuePair("ch", "utf-8");
		params.add(pair);
		pair = new KeyValuePair("gb", "02");
		params.add(pair);
		pair = new KeyValuePair("pn", "1");
		params.add(pair);
		pair = new KeyValuePair("rn", "20");
		params.add(pair);
		pair = new KeyValuePair("fd", "4");
		params.add(pair);
		pair = new KeyValuePair("me", "1");
		params.add(pair);
		pair = new KeyValuePair("ver", "1");
		params.add(pair);
		pair = new KeyValuePair("tp", "1");
		params.add(pair);
		pair = new KeyValuePair("customer", "3");
		params.add(pair);
		PostTask requestPost = new PostTask(new PhSearchPoiDataInfoHandler(),
				"http://wireless.example/search/?", params, callback,
				context, true);
		// The city name is attached to the task as its extra value, separate from the posted
		// parameters.
		requestPost.setExtra(cityName);
		TaskExecutor.getInstance().execute(requestPost);

	}

	/**
	 * 搜索附近的poi
	 * 
	 * @param context
	 * @param callback
	 * @param key
	 */
	public static void requestNearbyData(Context context,
			final ResultCallback callback, String cityName, String key,
			String nearbyname, int lon, int lat) {
		// ct carries the city, type carries the key argument and m carries the nearby name. The
		// other parameters, apart from cp, are fixed values.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		KeyValuePair pair = new KeyValuePair("ct", cityName);
		params.add(pair);
		pair = new KeyValuePair("type", key);
		params.add(pair);
		pair = new KeyValuePair("m", nearbyname);
		params.add(pair);
		pair = new KeyValuePair("ch", "utf-8");
		params.add(pair);
		pair = new KeyValuePair("fd", "6");
		params.add(pair);
		pair = new KeyValuePair("pn", "1");
		params.add(pair);
		pair = new KeyValuePair("rn", "20");
		params.add(pair);
		pair = new KeyValuePair("tp", "2");
		params.add(pair);
		pair = new KeyValuePair("gb", "02");
		params.add(pair);
		// Both coordinates go through Utils.getEncryptNum (Tools' copy has an empty key) before being
		// joined as "lon,lat" for cp.
		pair = new KeyValuePair("cp", Utils.getEncryptNum(lon) + ","
				+ Utils.getEncryptNum(lat));
		params.add(pair);
		PostTask requestPost = new PostTask(new PhNearbyDataInfoHandler(),
				"http://wireless.example/search/?", params, callback,
				context, true);
		TaskExecutor.getInstance().execute(requestPost);

	}

	/**
	 * 上传用户添加、修改、删除的收藏信息
	 * 
	 * @param context
	 * @param callback
	 * @param token
	 */
	public static void uploadFavorites(Context context,
			final ResultCallback callback, String token, String add,
			String modify, String del) {
		// The add, modify and delete sets go together in one multipart request. The token is
		// handed to MultipartPostTask rather than placed in the parameters.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("add", add));
		params.add(new KeyValuePair("modify", modify));
		params.add(new KeyValuePair("del", del));
		MultipartPostTask requestPost = new MultipartPostTask(new PhUploadFavoriteInfoParserHandler(),
				"http://uc.example/favorites/batchall", params, callback,
				context, token);
		TaskExecutor.getInstance().execute(requestPost);

	}

	/**
	 * 下载用户的收藏信息
	 * 
	 * @param context
	 * @param callback
	 * @param token
	 */

	public static void requestFavoriteInfo(Context context,
			HttpGetRequest request, final ResultCallback callback, String token,
			String userId, String part, String requestTag) {
		// The parameter list stays empty because token, userId and part are all joined into the
		// URL path. For example, token t, user 7 and part p give the path segments get/t/7/p.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();

		HttpGetRequest getRequest = new HttpGetRequest(new PhDownloadFavoriteInfoParserHandler(),
				"http://uc.example/favorites/get/" + token + "/" + userId
						+ "/" + part, params, callback, token, requestTag);
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 请求用户通知
	 * 
	 * @param context
	 * @param uid
	 * @param callback
	 */
	public static void requestUserNotification(Context context, String uid,
			final ResultCallback callback) {
		// Only uid is sent. The answer is parsed by PhCheckUserNotificationHandler.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("uid", uid));
		UrlPostTask urlPostRequest = new UrlPostTask(new PhCheckUserNotificationHandler(),
				"http://mobilebus.example/busapp/bus_notice/viewNotice.htm?", params,
				callback, context, false);
		TaskExecutor.getInstance().execute(urlPostRequest);
	}

	/**
	 * 广告
	 * 
	 * @param request
	 * @param callback
	 * @param context
	 */
	public static void requestAdvert(Context context, HttpGetRequest request,
			final ResultCallback callback, String cityName, String lineName,
			String poiName) {
		// lineName and poiName are optional, and each is added only when it is not null. advType 2
		// goes only with poiName. A call with a city and a POI name sends cityName, poiName and
		// advType=2 but no lineName.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("cityName", cityName));
		if (lineName != null) {
			params.add(new KeyValuePair("lineName", lineName));
		}
		if (poiName != null) {
			params.add(new KeyValuePair("poiName", poiName));
			params.add(new KeyValuePair("advType", "2"));
		}

		request = new HttpGetRequest(new PhAdvertInfoParseHandler(),
				"http://mobilebus.example/busapp/bus_adv/findAdv.htm?",
				params, callback, false);
		TaskExecutor.getInstance().execute(request);
	}

	/**
	 * 向服务器请求绿单排名
	 * 
	 * @param context
	 * @param callback
	 * @param uid
	 */
	public static void requestGreenRange(Context context,
			final ResultCallback callback, String uid) {
		// Sends only uid. PhResponseGlobalPersonalTree parses the global ranking for callback.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("uid", uid));
		PostTask requestPost = new PostTask(new PhResponseGlobalPersonalTree(),
				"http://mobilebus.example/busapp/bus_green/range.htm?",
				params, callback, context, true);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 查询绿单的详细信息
	 * 
	 * @param context
	 * @param callback
	 * @param uid
	 * @param cityName
	 */
	public static void requestGreenInfo(Context context,
			final ResultCallback callback, String uid, String cityName) {
		// Sends uid and the city. PhResponsePersonalTree parses the answer.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("uid", uid));
		params.add(new KeyValuePair("city", cityName));
		PostTask requestPost = new PostTask(new PhResponsePersonalTree(),
				"http://mobilebus.example/busapp/bus_green/info.htm?",
				params, callback, context, true);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 查询同城排名
	 * 
	 * @param context
	 * @param callback
	 * @param uid
	 * @param strCity
	 */
	public static void requestCityPersonalTree(Context context,
			final ResultCallback callback, String uid, String strCity) {
		// Same request shape as requestGreenInfo, sent to the city ranking endpoint and parsed by
		// PhResponseCityPersonalTree.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("uid", uid));
		params.add(new KeyValuePair("city", strCity));
		PostTask requestPost = new PostTask(new PhResponseCityPersonalTree(),
				"http://mobilebus.example/busapp/bus_green/rangeCity.htm?",
				params, callback, context, true);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 上传绿单数据
	 * 
	 * @param context
	 * @param callback
	 * @param uid
	 * @param cityName
	 * @param treeNum
	 * @param carbonNum
	 * @param nickName
	 * @param userIcon
	 */
	public static void saveGreenRecord(Context context,
			final ResultCallback callback, String uid, String cityName,
			String treeNum, String carbonNum, String nickName, String userIcon) {
		// All six values go as strings under the server's snake_case names. The answer goes
		// through PhResponseCodeParserHandler, the same parser used for reviews and plaza posts.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("uid", uid));
		params.add(new KeyValuePair("city", cityName));
		params.add(new KeyValuePair("tree_num", treeNum));
		params.add(new KeyValuePair("carbon_num", carbonNum));
		params.add(new KeyValuePair("nick_name", nickName));
		params.add(new KeyValuePair("user_icon", userIcon));
		PostTask requestPost = new PostTask(new PhResponseCodeParserHandler(),
				"http://mobilebus.example/busapp/bus_green/save.htm?",
				params, callback, context, true);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 版本更新
	 * 
	 * @param callback
	 * @param cv
	 */
	public static void requestBusUpdate(Context context, String cv,
			String string, HttpGetRequest request, final ResultCallback callback) {
		// The argument named string is sent as city, and cv as id.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", string));
		params.add(new KeyValuePair("id", cv));
		request = new HttpGetRequest(new PhBusUpdateParserHandler(),
				"http://mobilebus.example/busapp/bus_update/findUpdate.htm?",
				params, callback, false);
		TaskExecutor.getInstance().execute(request);
	}

	/**
	 * 获取首页公告
	 * 
	 * @param callback
	 */
	public static void requestHomeNotice(Context context,
			UrlPostTask urlpostrequest, final ResultCallback callback) {
		// Parameters here are Apache BasicNameValuePair objects, as in requestWeekReport, and both
		// are handed to HttpRequestTask. tm is the current time in milliseconds, so every call
		// sends a different value. Gson parses the answer into HomePageNotice.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tm", String.valueOf(System
				.currentTimeMillis())));
		HttpRequestTask getRequest = new HttpRequestTask(
				new PhBaseGsonParseHandler(HomePageNotice.class),
				"http://life.example/w/rainbowbus/rainbowbusPage1.jsp",
				params, callback, context, null, 1, false, false);
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 提交纠错信息
	 * 
	 * @param context
	 * @param request
	 * @param callback
	 * @param correctionItem
	 */
	public static void submitCorrection(Context context,
			CorrectionItem correctionItem, HttpGetRequest request,
			final ResultCallback callback) {
		// The seven CorrectionItem fields map one-to-one onto parameters of the same names.
		// correctionItem must not be null because each getter is called on it.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", correctionItem.getCity()));
		params.add(new KeyValuePair("origin", correctionItem.getOrigin()));
		params.add(new KeyValuePair("finish", correctionItem.getFinish()));
		params.add(new KeyValuePair("description", correctionItem
				.getDescription()));
		params.add(new KeyValuePair("contact", correctionItem.getContact()));
		params.add(new KeyValuePair("type", correctionItem.getType()));
		params.add(new KeyValuePair("line", correctionItem.getLine()));
		request = new HttpGetRequest(new PhCorrectionParserHandler(),
				"http://mobilebus.example/busapp/bus_correction/save.htm?",
				params, callback);
		TaskExecutor.getInstance().execute(request);
	}

	/**
	 * 查询用户发布的所有评论
	 * 
	 * @param context
	 * @param urlPostRequest
	 * @param cid
	 * @param uid
	 * @param page
	 * @param pageSize
	 * @param callback
	 */
	public static void requestComments(Context context,
			UrlPostTask urlPostRequest, int cid, int uid, int page,
			int pageSize, String remark, final ResultCallback callback) {
		// remark is sent as type. String.valueOf turns a null remark into the text "null" instead
		// of dropping the parameter. cid and the paging numbers go as decimal text.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("cid", String.valueOf(cid)));
		params.add(new KeyValuePair("type", String.valueOf(remark)));
		params.add(new KeyValuePair("page", String.valueOf(page)));
		params.add(new KeyValuePair("pageSize", String.valueOf(pageSize)));
		UrlPostTask requestPost = new UrlPostTask(new PhGetAllComentsByCidParserHandler(),
				"http://mobilebus.example/busCircle/bus_review/listJson.do?",
				params, callback, context);
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 发表用户评论
	 * 
	 * @param context
	 * @param urlPostRequest
	 * @param cid
	 * @param review
	 * @param type
	 * @param token
	 * @param uid
	 * @param user_icon
	 * @param nickName
	 * @param callback
	 */
	public static void submitReview(Context context,
			UrlPostTask urlPostRequest, int cid, String review, int type,
			String token, String uid, String user_icon, String nickName,
			final ResultCallback callback) {
		// Posts the review with the caller's token, uid and display details. cid and type are
		// converted to decimal text first.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("cid", String.valueOf(cid)));
		params.add(new KeyValuePair("review", review));
		params.add(new KeyValuePair("type", String.valueOf(type)));
		params.add(new KeyValuePair("token", token));
		params.add(new KeyValuePair("uid", uid));
		params.add(new KeyValuePair("user_icon", user_icon));
		params.add(new KeyValuePair("nickName", nickName));
		PostTask requestPost = new PostTask(new PhResponseCodeParserHandler(),
				"http://203.0.113.10/rainbowbus_admin/busCircle/bus_review/save.do",
				params, callback, context, new File(""));
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 删除用户发布的评论
	 * 
	 * @param context
	 * @param id
	 * @param uid
	 * @param token
	 * @param callback
	 */
	public static void deleteReview(Context context, int id, String uid,
			String token, final ResultCallback callback) {
		// The label passed to PhResponseCodeParserHandler names this delete. id, token and uid
		// identify the review and its owner.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("id", String.valueOf(id)));
		params.add(new KeyValuePair("token", token));
		params.add(new KeyValuePair("uid", uid));
		PostTask requestPost = new PostTask(new PhResponseCodeParserHandler("删除用户发布评论信息"),
				"http://203.0.113.10/rainbowbus_admin/busCircle/bus_review/del.do",
				params, callback, context, new File(""));
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * 请求周报数据
	 * 
	 * @param context
	 * @param urlpostrequest
	 * @param week
	 * @param page
	 * @param pageSize
	 * @param cityName
	 * @param maxId
	 * @param callback
	 */
	public static void requestWeekReport(Context context,
			UrlPostTask urlpostrequest, int week, int page, int pageSize,
			String cityName, int maxId, final ResultCallback callback) {
		// week, the paging numbers and maxId are sent as decimal text. Gson parses the answer into
		// DataWeekReport.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("week", String.valueOf(week)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new BasicNameValuePair("cityName", cityName));
		params.add(new BasicNameValuePair("maxId", String.valueOf(maxId)));

		HttpRequestTask getRequest = new HttpRequestTask(
				new PhBaseGsonParseHandler(DataWeekReport.class),
				"http://rainbowadmin.example/api/reports4Week/query.do?",
				params, callback, context, null, 1, true);
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 广场(所有广场)(城市名称包含“全国”时不传city参数)
	 * 
	 * @param context
	 * @param urlpostrequest
	 * @param page
	 * @param pageSize
	 * @param callback
	 * @param maxId
	 * @param cityName
	 */
	public static void requestUserPlazaContents(Context context,
			UrlPostTask urlpostrequest, int page, int pageSize, String input,
			int maxId, String cityName, String line,
			final ResultCallback callback,int type) {
		// cityName must not be null, since contains is called on it. A name containing 全国 sends no
		// city parameter, and line is added only when set. Types 3 and 4 add ishot=true, and types
		// 0, 1 and 2 send the parameters as they are. All five types post to the same endpoint
		// with the same parser, and only these five values build a task.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("page", String.valueOf(page)));
		params.add(new KeyValuePair("pageSize", String.valueOf(pageSize)));
		params.add(new KeyValuePair("maxId", String.valueOf(maxId)));
		if (!cityName.contains("全国")) {
			params.add(new KeyValuePair("city", cityName));
		}
		if (line != null) {
			params.add(new KeyValuePair("line", line));
		}
		PostTask getRequest = null;
		if (type==2) {
			 getRequest = new PostTask(new PhGetUserPlazaContendsParserHandler(),
					"http://203.0.113.10/rainbowbus_admin/busCircle/bus_content/listJson.do",
					params, callback, context, new File(""));
		}else if (type==4) {
			params.add(new KeyValuePair("ishot","true"));
			 getRequest = new PostTask(new PhGetUserPlazaContendsParserHandler(),
					"http://203.0.113.10/rainbowbus_admin/busCircle/bus_content/listJson.do",
					params, callback, context, new File(""));
		}else if (type==0) {
			 getRequest = new PostTask(new PhGetUserPlazaContendsParserHandler(),
						"http://203.0.113.10/rainbowbus_admin/busCircle/bus_content/listJson.do",
						params, callback, context, new File(""));
		}else if (type==3) {
			params.add(new KeyValuePair("ishot","true"));
			 getRequest = new PostTask(new PhGetUserPlazaContendsParserHandler(),
					"http://203.0.113.10/rainbowbus_admin/busCircle/bus_content/listJson.do",
					params, callback, context, new File(""));
		}else if (type==1) {
			 getRequest = new PostTask(new PhGetUserPlazaContendsParserHandler(),
						"http://203.0.113.10/rainbowbus_admin/busCircle/bus_content/listJson.do",
						params, callback, context, new File(""));
		} 
		TaskExecutor.getInstance().execute(getRequest);
	}

	/**
	 * 广场发布用户体验信息
	 * 
	 * @param context
	 * @param city
	 * @param line
	 * @param poi
	 * @param user_imei
	 * @param file
	 * @param imgdes
	 * @param lon
	 * @param lat
	 * @param token
	 * @param user_id
	 * @param user_icon
	 * @param nickName
	 * @param routeName
	 * @param callback
	 */
	public static void submitPlazaContent(Context context, String city,
			String line, String poi, String user_imei, File file,
			String imgdes, String lon, String lat, String token,
			String user_id, String user_icon, String nickName,
			String routeName, String flag, final ResultCallback callback) {
		// flag is sent as signName. The image file goes to PostTask alongside the thirteen text
		// fields, and the answer is parsed for its response code.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("city", city));
		params.add(new KeyValuePair("line", line));
		params.add(new KeyValuePair("poi", poi));
		params.add(new KeyValuePair("user_imei", user_imei));
		params.add(new KeyValuePair("img_des", imgdes));
		params.add(new KeyValuePair("lon", lon));
		params.add(new KeyValuePair("lat", lat));
		params.add(new KeyValuePair("token", token));
		params.add(new KeyValuePair("user_id", user_id));
		params.add(new KeyValuePair("user_icon", user_icon));
		params.add(new KeyValuePair("nickName", nickName));
		params.add(new KeyValuePair("routeName", routeName));
		params.add(new KeyValuePair("signName", flag));
		PostTask requestPost = new PostTask(new PhResponseCodeParserHandler(),
				"http://203.0.113.10/rainbowbus_admin/busCircle/bus_content/save.do",
				params, callback, context, file);
		TaskExecutor.getInstance().execute(requestPost);

	}

	/**
	 * 广场获取用户发布信息详情
	 * 
	 * @param context
	 * @param urlpostrequest
	 * @param id
	 * @param callback
	 */
	public static void requestPlazaDetail(Context context,
			UrlPostTask urlpostrequest, String id,
			final ResultCallback callback) {
		// Fetches one plaza post by its id. PhGetUserPlazaDetailContendParserHandler parses it.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("id", id));
		UrlPostTask request = new UrlPostTask(new PhGetUserPlazaDetailContendParserHandler(),
				"http://mobilebus.example/busapp/bus_content/view.htm?",
				params, callback, context);
		TaskExecutor.getInstance().execute(request);
	}

	/**
	 * 按类型请求公交线路列表
	 * 
	 * @param context
	 * @param urlpostrequest
	 * @param type
	 * @param cityName
	 * @param callback
	 */
	public static void requestRouteListByType(Context context,
			UrlPostTask urlpostrequest, int type, String cityName,
			final ResultCallback callback) {
		// encode is sent as a parameter here rather than in the URL. Gson parses the answer into
		// RouteListByType.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("encode", "utf-8"));
		params.add(new KeyValuePair("city", cityName));
		params.add(new KeyValuePair("type", String.valueOf(type)));
		UrlPostTask request = new UrlPostTask(new PhBaseGsonParseHandler(RouteListByType.class),
				URL_header + "getRouteListByType.json?", params, callback,
				context, true);
		TaskExecutor.getInstance().execute(request);
	}

	/**
	 * 广告意向
	 * 
	 * @param context
	 * @param request
	 * @param callback
	 * @param lineName
	 * @param contactWay
	 * @param content
	 */
	public static void requestAdvertIntent(Context context,
			HttpGetRequest request, final ResultCallback callback,
			String lineName, String contactWay, String content) {
		// createDt is stamped on the device when the call is made, in yyyy-MM-dd HH:mm:ss form.
		// lineName becomes the order title and content becomes the order content.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createDt = format.format(new Date());
		params.add(new KeyValuePair("orderTitle", lineName));
		params.add(new KeyValuePair("orderContent", content));
		params.add(new KeyValuePair("contactWay", contactWay));
		params.add(new KeyValuePair("createDt", createDt));
		request = new HttpGetRequest(new PhAdvertIntentParserHandler(),
				"http://mobilebus.example/busapp/bus_adv_order/save.htm?",
				params, callback);
		TaskExecutor.getInstance().execute(request);
	}

	/**
	 * 查询城市地铁列表的更新
	 * 
	 * @param context
	 * @param httpGetRequest
	 * @param city
	 * @param lastUpdateTime
	 * @param callback
	 */
	public static void requestSubwayList(Context context,
			HttpGetRequest httpGetRequest, String city,
			long lastUpdateTime, final ResultCallback callback) {
		// A null Context sends nothing. AppUtils.formatDate turns lastUpdateTime into text before
		// it is sent as strUpdateDt.
		if (context == null) {
			return;
		}
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("strUpdateDt", AppUtils
				.formatDate(lastUpdateTime)));
		params.add(new KeyValuePair("city", city));
		httpGetRequest = new HttpGetRequest(new PhUpdateCitySubwayListParserHandler(),
				"http://mobilebus.example/busapp/bus_subway/findByCity.htm?",
				params, callback);
		TaskExecutor.getInstance().execute(httpGetRequest);
	}

	/**
	 * 查询地铁站出入口
	 * 
	 * @param context
	 * @param urlPostRequest
	 * @param callback
	 * @param city
	 * @param name
	 */
	public static void requestSubwayEntrance(Context context,
			UrlPostTask urlPostRequest, final ResultCallback callback,
			String city, String name) {
		// The station name is sent as station, and utf-8 encoding is fixed in the URL.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("station", name));
		params.add(new KeyValuePair("city", city));
		UrlPostTask urlPostTask = new UrlPostTask(new PhSubwayEntranceParserHandler(),
				URL_header + "getSubwayEntrance.json?encode=utf-8", params,
				callback, context);
		TaskExecutor.getInstance().execute(urlPostTask);
	}

	/**
	 * 获取地铁图片
	 * 
	 * @param context
	 * @param callback
	 */
	public static void requestSubwayPhoto(Context context,
			HttpGetRequest httpRequest, String city, String id,
			final ResultCallback callback) {
		// A null Context returns without calling callback. Otherwise id and city go to the photo
		// endpoint, and PhDownSubwayZipParserHandler handles the answer.
		if (context == null) {
			return;
		}
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("id", id));
		params.add(new KeyValuePair("city", city));

		httpRequest = new HttpGetRequest(new PhDownSubwayZipParserHandler(),
				"http://mobilebus.example/busapp/bus_subway/viewPhoto.htm?",
				params, callback);
		TaskExecutor.getInstance().execute(httpRequest);
	}

	/**
	 * Same as requestCachedGsonWithEncode, with the handler's charset fixed to utf-8.
	 */
	public static void requestCachedGson(Context context, String url,
			List parms, Class pojo, ResultCallback callback,
			boolean usePersistentCache, long maxCachedTime, int rety_count,
			boolean doEncode) {
		requestCachedGsonWithEncode(context, url, parms, pojo, callback,
				usePersistentCache, maxCachedTime, rety_count, doEncode,"utf-8");
	}
	/**
	 * add charset
	 * @param context
	 * @param url
	 * @param parms
	 * @param pojo
	 * @param callback
	 * @param usePersistentCache
	 * @param maxCachedTime
	 * @param rety_count
	 * @param doEncode
	 * @param charSet
	 */
	public static void requestCachedGsonWithEncode(Context context, String url,
			List parms, Class pojo, ResultCallback callback,
			boolean usePersistentCache, long maxCachedTime, int rety_count,
			boolean doEncode, String charSet) {
		// When usePersistentCache is set, a stored DBKeyValueTime under the key built from url and
		// parameters is served instead of the network if maxCachedTime allows it. A value of -1
		// serves any stored value regardless of age. A value of 0 serves it only if it was stored
		// today. Any other value serves it when it is younger than maxCachedTime milliseconds.
		// Otherwise, and always when usePersistentCache is false, an HttpRequestTask fetches the
		// url. A null Context returns without a callback.
		if (context == null) {
			return;
		}
		String key = AppUtils.buildUrl(parms, url);
		PhBaseGsonParseHandler hander = new PhBaseGsonParseHandler(context, pojo,
				usePersistentCache);
		hander.setEncode(charSet);
		// The key comes from AppUtils.buildUrl here, while requestCachedGsonWithTagFlag uses
		// AppUtils.buildKey. Each path therefore finds only rows stored under the key its own
		// builder produces.
		DBKeyValueTime keyvalue = loadKeyValueTime(context, key);
		if (usePersistentCache) {
			if (keyvalue != null) {
				if (maxCachedTime == -1) {
					// The stored text goes through the same handler as a network answer, so
					// callback receives the parsed object synchronously, before this method
					// returns.
					callback.onSuccess(hander.handle(keyvalue.getValue()));
					return;
				} else {

					/*
					 * (轮播数据：different day must load new data)
					 */
					if (maxCachedTime == 0
							&& DateUtils
									.isToday(keyvalue.getLongtime())) {
						callback.onSuccess(hander.handle(keyvalue.getValue()));
						return;
					}
					// Example: with maxCachedTime 3,600,000, a row stored 30 minutes ago has
					// longtime greater than now minus one hour and is served, while one stored two
					// hours ago falls through to the network. With maxCachedTime 0 and a row from
					// an earlier day, this test would need a time later than now, so it also falls
					// through.
					if (keyvalue.getLongtime() > System.currentTimeMillis()
							- maxCachedTime) {
						callback.onSuccess(hander.handle(keyvalue.getValue()));
						return;
					}
				}
			}
			// Both branches build the same task; the cache only decides whether the network is
			// skipped.
			HttpRequestTask getRequest = new HttpRequestTask(hander, url, parms,
					callback, context, null, rety_count, doEncode, false);
			TaskExecutor.getInstance().execute(getRequest);
		} else {
			HttpRequestTask getRequest = new HttpRequestTask(hander, url, parms,
					callback, context, null, rety_count, doEncode, false);
			TaskExecutor.getInstance().execute(getRequest);
		}
	}

	/**
	 * Tagged variant that always encodes parameters. requestList calls it with caching off, an age
	 * of 0 and no tag.
	 */
	public static void requestCachedGsonWithTag(Context context, String url,
			List parms, Class pojo, ResultCallback callback,
			boolean usePersistentCache, long maxCachedTime, String requestTag) {
		requestCachedGsonWithTagFlag(context, url, parms, pojo, callback,
				usePersistentCache, maxCachedTime, requestTag, true);
	}

	public static void requestCachedGsonWithTagFlag(Context context, String url,
			List parms, Class pojo, ResultCallback callback,
			boolean usePersistentCache, long maxCachedTime, String requestTag,
			boolean doEncode) {
		// Same cache rules as requestCachedGsonWithEncode: -1 serves any age, 0 serves same-day
		// rows, and any other value serves rows younger than maxCachedTime milliseconds. The
		// network fetch here is a UrlPostTask, and doEncode controls parameter encoding.
		if (context == null) {
			return;
		}
		PhBaseGsonParseHandler hander = new PhBaseGsonParseHandler(context, pojo,
				usePersistentCache);
		// A text answer comes back as {"key":requestTag,"result":...}, so one callback can tell
		// its requests apart.
		hander.setKey(requestTag);
		String key = AppUtils.buildKey(parms, url, 1);

		DBKeyValueTime keyvalue = loadKeyValueTime(context, key);

		if (usePersistentCache) {
			if (keyvalue != null) {
				if (maxCachedTime == -1) {
					callback.onSuccess(hander.handle(keyvalue.getValue()));
					return;
				} else {
					/*
					 * (轮播数据：different day must load new data)
					 */
					if (maxCachedTime == 0
							&& DateUtils
									.isToday(keyvalue.getLongtime())) {
						callback.onSuccess(hander.handle(keyvalue.getValue()));
						return;
					}
					if (keyvalue.getLongtime() > System.currentTimeMillis()
							- maxCachedTime) {
						callback.onSuccess(hander.handle(keyvalue.getValue()));
						return;
					}
				}
			}
			UrlPostTask request = null;
			// A non-null tag selects the UrlPostTask constructor that takes the tag, passing true.
			// Without a tag, the shorter constructor gets false.
			if (requestTag != null) {
				request = new UrlPostTask(hander, url, parms, callback, context,
						true, requestTag);
			} else {
				request = new UrlPostTask(hander, url, parms, callback, context,
						false);
			}
			// setEncodeParams must be applied to whichever task was built, before it is executed.
			request.setEncodeParams(doEncode);
			TaskExecutor.getInstance().execute(request);
		} else {
			UrlPostTask request = null;
			if (requestTag != null) {
				request = new UrlPostTask(hander, url, parms, callback, context,
						true, requestTag);
			} else {
				request = new UrlPostTask(hander, url, parms, callback, context,
						false);
			}
			request.setEncodeParams(doEncode);
			TaskExecutor.getInstance().execute(request);
		}
	}

	public static void requestList(Context context, ResultCallback callback,
			String url, List params, Class clazz) {
		// With no persistent cache, every call reaches the network. The answer is parsed into
		// clazz, and the parameters are encoded.
		requestCachedGsonWithTag(context, url, params, clazz, callback, false,
				0, null);
	}

	public static String loadPraiseText(Context context, DBComentAndPraise comentAndPraise) {
		// Returns the text that saveComentAndPraise stored for this uid and cid. It returns the
		// default 赞 when there is no Context, no row or a database error.
		if (context == null) {
			return "赞";
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBComentAndPraise, Integer> dao = helper.getDaoComentAndPraise();
			QueryBuilder<DBComentAndPraise, Integer> builder = dao.queryBuilder();
			builder.where().eq("uid", comentAndPraise.getUid()).and()
					.eq("cid", comentAndPraise.getCid());
			List<DBComentAndPraise> list = dao.query(builder.prepare());
			if (list != null && list.size() > 0) {
				return list.get(0).getText();
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "赞";
	}

	public static void saveComentAndPraise(Context context,
			DBComentAndPraise comentAndPraise) {
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBComentAndPraise, Integer> dao = helper.getDaoComentAndPraise();

			// Deleting first keeps one row per uid and cid, so the first-match read in
			// loadPraiseText sees the newest text.
			DeleteBuilder<DBComentAndPraise, Integer> builder = dao.deleteBuilder();
			builder.where().eq("uid", comentAndPraise.getUid()).and()
					.eq("cid", comentAndPraise.getCid());
			dao.delete(builder.prepare());

			dao.create(comentAndPraise);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public static void saveKeyValueTime(Context context, DBKeyValueTime keyvalue) {

		// Replaces the row stored under keyvalue's key: the first existing match is deleted, then
		// the new row is created. loadKeyValueTime reads the first match, so it then gets the new
		// value and time.
		if (context == null) {
			return;
		}
		try {
			Dao<DBKeyValueTime, Integer> dao = ((RainbowApplication) context
					.getApplicationContext()).getDbRainbowHelper()
					.getDaoDBKeyValueTime();
			QueryBuilder<DBKeyValueTime, Integer> builder = dao.queryBuilder();
			// 添加查询条件
			builder.where().eq("key", keyvalue.getKey());
			DBKeyValueTime queryForFirst = dao.queryForFirst(builder.prepare());
			if (queryForFirst != null) {
				dao.delete(queryForFirst);
			}
			dao.create(keyvalue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static DBKeyValueTime loadKeyValueTime(Context context, String key) {
		// Returns the first row whose key column equals key, or null when there is none or the
		// query fails. There is no null-Context check here; both requestCachedGson paths check
		// context before calling it.
		DBKeyValueTime keyvalue = null;
		try {
			Dao<DBKeyValueTime, Integer> dao = ((RainbowApplication) context
					.getApplicationContext()).getDbRainbowHelper()
					.getDaoDBKeyValueTime();
			QueryBuilder<DBKeyValueTime, Integer> builder = dao.queryBuilder();
			// 添加查询条件
			builder.where().eq("key", key);
			keyvalue = dao.queryForFirst(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return keyvalue;
	}

	/**
	 * 保存线路图标数据
	 * 
	 * @param lineIconTic
	 */
	public static void saveLineIconTic(Context context, DBLineIconTic lineIconTic) {
		// Inserts without looking for an existing row, so saving the same line twice stores two
		// rows.
		if (context == null)
			return;
		DBRainbowHelper helper = ((RainbowApplication) context
				.getApplicationContext()).getDbRainbowHelper();
		try {
			Dao<DBLineIconTic, Integer> dao = helper.getDaoDBLineIconTic();
			dao.create(lineIconTic);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
	}

	/**
	 * 
	 * @param context
	 * @param shengmin
	 * @param line
	 * @return
	 */
	public static List<DBLineIconTic> loadLineIconTics(Context context, String shengmin,
			String line) {
		// province is matched with SQL LIKE, so shengmin may carry % wildcards, while lineName
		// must match exactly. A database error returns an empty list. context must not be null.
		DBRainbowHelper helper = ((RainbowApplication) context
				.getApplicationContext()).getDbRainbowHelper();
		List<DBLineIconTic> return_list = new ArrayList<DBLineIconTic>();

		try {
			Dao<DBLineIconTic, Integer> dao = helper.getDaoDBLineIconTic();

			QueryBuilder<DBLineIconTic, Integer> query = dao.queryBuilder();
			query.where().like("province", shengmin).and().eq("lineName", line);
			return_list = dao.query(query.prepare());
			if (null != return_list) {
				return_list.size();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return return_list;
	}

	/**
	 * load preference location
	 * 
	 * @param context
	 * @return
	 */
	public static List<DBPreferenceLocation> loadPreferenceLocations(
			Context context) {
		// Builds the list in two passes. The first pass takes rows 1 and 2 whatever their city.
		// The second takes every row of the current city except ids 1 and 2, so those two come
		// first and are never repeated. Returns null for a null Context or a database error.
		if (context == null) {
			return null;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBPreferenceLocation, Integer> dao = helper.getDaoDBPreferenceLocation();
			QueryBuilder<DBPreferenceLocation, Integer> builder = dao.queryBuilder();
			Where<DBPreferenceLocation, Integer> where = builder.where();
			// WHERE id = 1 OR id = 2
			where.eq("id", 1).or().eq("id", 2);
			List<DBPreferenceLocation> list = dao.query(builder.prepare());
			List<DBPreferenceLocation> result = null;
			for (DBPreferenceLocation location : list) {
				if (result == null) {
					result = new ArrayList<DBPreferenceLocation>();
				}
			}
			if (result == null) {
				result = new ArrayList<DBPreferenceLocation>();
			}
			result.addAll(list);
			where.reset();
			where.eq("cityName", AppUtils.getCityName(context));
			// The same builder is reused after where.reset(), now filtered on the current city.
			list = dao.query(builder.prepare());
			for (DBPreferenceLocation location : list) {
				if (location.getId().equals(1) || location.getId().equals(2))
					continue;
				result.add(location);
			}
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * save preference location
	 * 
	 * @param perferenceLocation
	 */
	public static void savePreferenceLocation(Context context,
			DBPreferenceLocation perferenceLocation) {
		// Inserts the location as given, with no check for an existing row.
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBPreferenceLocation, Integer> dao = helper.getDaoDBPreferenceLocation();
			dao.create(perferenceLocation);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
	}

	/**
	 * delete preference location
	 * 
	 * @param location
	 */
	public static int deletePreferenceLocation(Context context,
			DBPreferenceLocation location) {
		// location must carry the id of the stored row, because the id is the only column matched.
		if (context == null) {
			return -1;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBPreferenceLocation, Integer> dao = helper.getDaoDBPreferenceLocation();
			DeleteBuilder<DBPreferenceLocation, Integer> builder = dao
					.deleteBuilder();
			builder.where().eq("id", location.getId());
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	///////////// save user plaza /////////////////////////////////////
	public static GetUserPlazaContends loadUserPlazaContends(Context context,
			String cityName) {
		// Returns the cached plaza content for cityName, rebuilt from the saved source by
		// PhGetUserPlazaContendsParserHandler. With no Context, no row or a database error, it
		// returns a new GetUserPlazaContends rather than null.
		GetUserPlazaContends object = new GetUserPlazaContends();
		if (context == null) {
			return object;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBUserPlaza, Integer> dao = helper.getDaoDBUserPlaza();
			QueryBuilder<DBUserPlaza, Integer> builder = dao.queryBuilder();
			// WHERE _cityName = ?
			builder.where().eq("_cityName", cityName);
			List<DBUserPlaza> list = dao.query(builder.prepare());
			if (list != null && list.size() > 0) {
				object = PhGetUserPlazaContendsParserHandler
						.getGetUserPlazaContendsCache(list.get(0).getSource());
				return object;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Keeps one row per city: the old rows for cityName are deleted before the new source is
	 * stored. loadUserPlazaContends reads that source back.
	 */
	public static void saveUserPlaza(Context context, String cityName,
			String source) {
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBUserPlaza, Integer> dao = helper.getDaoDBUserPlaza();
			DeleteBuilder<DBUserPlaza, Integer> builder = dao.deleteBuilder();
			builder.where().eq("_cityName", cityName);
			dao.delete(builder.prepare());
			DBUserPlaza userPlaza = new DBUserPlaza();
			userPlaza.setCityName(cityName);
			userPlaza.setSource(source);
			dao.create(userPlaza);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same one-row-per-city replacement as saveUserPlaza, but it stores an update id instead of
	 * content.
	 */
	public static void saveUserPlazaUpdate(Context context, String cityName,
			int id) {
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBUserPlazaUpdate, Integer> dao = helper
					.getDaoDBUserPlazaUpdate();
			DeleteBuilder<DBUserPlazaUpdate, Integer> builder = dao
					.deleteBuilder();
			builder.where().eq("_cityName", cityName);
			dao.delete(builder.prepare());
			DBUserPlazaUpdate userPlaza = new DBUserPlazaUpdate();
			userPlaza.setCityName(cityName);
			userPlaza.setUpdateId(id);
			dao.create(userPlaza);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	///////////// save out line and station //////////////////////////////////
	// save out line
	public static void saveOutLine(Context context, OUTLine line,
			String actionCode) {
		// Rows are removed where commonName equals actionCode, not by any field of line. The
		// caller's code therefore decides which earlier rows the new line replaces.
		if (context == null) {
			return;
		}

		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<OUTLine, Integer> dao = helper.getDaoOutLine();
			DeleteBuilder<OUTLine, Integer> builder = dao.deleteBuilder();
			// WHERE commonName = ?
			builder.where().eq("commonName", actionCode);
			dao.delete(builder.prepare());
			dao.create(line);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static List<OUTLine> loadOutLines(Context context, String lineName,
			String cityName, String type) {
		// The filter depends on which arguments are set. All three give a filter on lineName,
		// cityName and type. cityName and type without lineName give a filter on those two. Any
		// other mix has no where clause and returns every stored line. An empty result or a
		// database error yields a new empty list. context must not be null.
		DBRainbowHelper helper = ((RainbowApplication) context
				.getApplicationContext()).getDbRainbowHelper();
		List<OUTLine> result = null;
		try {
			Dao<OUTLine, Integer> dao = helper.getDaoOutLine();
			QueryBuilder<OUTLine, Integer> builder = dao.queryBuilder();
			if (lineName != null && cityName != null && type != null) {
				// WHERE lineName = ? AND cityName = ? AND type = ?
				builder.where().eq("lineName", lineName).and()
						.eq("cityName", cityName).and().eq("type", type);
			} else if (cityName != null && type != null) {
				// WHERE cityName = ? AND type = ?
				builder.where().eq("cityName", cityName).and().eq("type", type);
			}
			result = dao.query(builder.prepare());
			if (null != result && result.size() > 0) {
				return result;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return new ArrayList<OUTLine>();
	}

	public static void deleteOutLines(Context context, String cityName,
			String type) {
		// Removes every stored line of the given city and type.
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<OUTLine, Integer> dao = helper.getDaoOutLine();
			DeleteBuilder<OUTLine, Integer> builder = dao.deleteBuilder();
			// WHERE cityName = ? AND type = ?
			builder.where().eq("cityName", cityName).and().eq("type", type);
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
	}

	// save out POI
	public static void saveOutPoiObject(Context context, OUTPoiObject poi,
			int type) {
		// Stamps poi with type as text and copies its city into cityName. If a row with the same
		// name, address and type exists, that row is deleted and re-created with longtime set to
		// now, and poi itself is not stored. Otherwise poi is inserted.
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			poi.setType("" + type);
			poi.setCityName(poi.getCity());
			Dao<OUTPoiObject, Integer> dao = helper.getDaoOutPoiObject();
			QueryBuilder<OUTPoiObject, Integer> builder = dao.queryBuilder();
			builder.where().eq("name", poi.getName()).and()
					.eq("address", poi.getAddress()).and()
					.eq("type", poi.getType());
			List<OUTPoiObject> list = dao.query(builder.prepare());
			if (list.size() > 0) {
				OUTPoiObject obj = list.get(0);
				dao.delete(obj);
				obj.setLongtime(new Date().getTime());
				obj.setType("" + type);
				obj.setCityName(poi.getCity());
				dao.create(obj);
				return;
			}
			dao.create(poi);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
	}

	public static List<OUTPoiObject> loadOutPoiObjects(Context context,
			int type, String cityName) {
		// Types 1 and 2 are requested together and any other type alone, and both filters also
		// name cityName. Returns an empty list for a null Context or a database error.
		List<OUTPoiObject> result = new ArrayList<OUTPoiObject>();
		if (context == null) {
			return result;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<OUTPoiObject, Integer> dao = helper.getDaoOutPoiObject();
			QueryBuilder<OUTPoiObject, Integer> builder = dao.queryBuilder();
			if (type == 1 || type == 2) {
				builder.where().eq("type", 1).or().eq("type", 2).and()
						.eq("cityName", cityName);
			} else {
				builder.where().eq("type", "" + type).and()
						.eq("cityName", cityName);
			}

			result = dao.query(builder.prepare());
			return result;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
		return new ArrayList<OUTPoiObject>();
	}

	/**
	 * 查询本城市类型为1或2的poi
	 * 
	 * @param context
	 */
	public static List<OUTPoiObject> loadFavoritePoiObjects(Context context) {
		// Queries by the current city only and keeps types 1 and 2 in Java. A null Context returns
		// an empty list.
		List<OUTPoiObject> result = new ArrayList<OUTPoiObject>();
		if (context == null) {
			return result;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<OUTPoiObject, Integer> dao = helper.getDaoOutPoiObject();
			QueryBuilder<OUTPoiObject, Integer> builder = dao.queryBuilder();
			builder.where().eq("cityName", AppUtils.getCityName(context));
			for (OUTPoiObject poi : dao.query(builder.prepare())) {
				// saveOutPoiObject stores the type as text, hence the string comparison with "1"
				// and "2".
				if (!poi.getType().equals("1") && !poi.getType().equals("2")) {
					continue;
				}
				result.add(poi);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
		return result;
	}

	public static void deleteOutPoiObjects(Context context, int type) {
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<OUTPoiObject, Integer> dao = helper.getDaoOutPoiObject();
			DeleteBuilder<OUTPoiObject, Integer> builder = dao.deleteBuilder();
			// WHERE type = ?
			if (type == 1 || type == 2) {
				builder.where().eq("type", "1").or().eq("type", 2);
			}else{
				builder.where().eq("type", "" + type);
			}
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helper.isOpen();
		}
	}

	// SAVE CURRENT STATION INTO DATABASE
	public static void saveStationHistory(Context context, OUTStation station) {
		// RecordUtils.save receives the station before the database step, even when the station is
		// already in history. A station whose name and city are already stored is left as it is,
		// so the history keeps its first entry. Otherwise a type 1 row is added, with the
		// coordinate written as "lng,lat", for example "116.39748,39.90882".
		if (context == null) {
			return;
		}
		RecordUtils.save(station, context.getPackageName());
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBLineStationHistory, Integer> dao = helper.getDaoLineStation();
			QueryBuilder<DBLineStationHistory, Integer> builder = dao
					.queryBuilder();
			// WHERE keyName = ? AND cityName = ?
			builder.where().eq("keyName", station.getStationName()).and()
					.eq("cityName", station.getCityName());
			List<DBLineStationHistory> list = dao.query(builder.prepare());
			if (list.size() > 0) {
				return;
			}
			DBLineStationHistory history = new DBLineStationHistory();
			history.setType(1);
			history.setSource(station.getSource());
			history.setKeyName(station.getStationName());
			history.setCityName(station.getCityName());
			if (station.getStationCoordinate() != null) {
				history.setCoordinate("" + station.getStationCoordinate().getLng()+","+ station.getStationCoordinate().getLat());
			}
			dao.create(history);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// SAVE CURRENT LINE INTO DATABASE
	public static void saveOutLineHistory(Context context, OUTLine line) {
		// Same flow as saveStationHistory, but with type 0 for lines and no coordinate.
		if (context == null) {
			return;
		}
		RecordUtils.save(line, context.getPackageName());
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBLineStationHistory, Integer> dao = helper.getDaoLineStation();
			QueryBuilder<DBLineStationHistory, Integer> builder = dao
					.queryBuilder();
			// WHERE keyName = ? AND cityName = ?
			builder.where().eq("keyName", line.getLineName()).and()
					.eq("cityName", line.getCityName());
			List<DBLineStationHistory> list = dao.query(builder.prepare());
			if (list.size() > 0) {
				return;
			}
			DBLineStationHistory history = new DBLineStationHistory();
			history.setType(0);
			history.setSource(line.getSource());
			history.setKeyName(line.getLineName());
			history.setCityName(line.getCityName());
			dao.create(history);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the type 0 rows of the current city and walks them from last to first, so the result
	 * reverses the query order. Each line is rebuilt from its saved source by PhLineParserHandler
	 * and given the saved city name.
	 */
	public static List<OUTLine> loadLineHistory(Context context) {
		List<OUTLine> result = new ArrayList<OUTLine>();
		if (context == null) {
			return result;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBLineStationHistory, Integer> dao = helper.getDaoLineStation();
			QueryBuilder<DBLineStationHistory, Integer> builder = dao
					.queryBuilder();
			builder.where().eq("type", 0).and()
					.eq("cityName", AppUtils.getCityName(context));
			List<DBLineStationHistory> list = dao.query(builder.prepare());
			for (int i = list.size() - 1; i >= 0; --i) {
				DBLineStationHistory dbline = list.get(i);
				OUTLine line = PhLineParserHandler.getOutLine(dbline.getSource());
				line.setCityName(dbline.getCityName());
				result.add(line);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the type 1 rows of the current city in reverse query order. Pass lines are rebuilt
	 * from the saved source for the saved city.
	 */
	public static List<OUTStation> loadStationHistory(Context context) {
		List<OUTStation> result = new ArrayList<OUTStation>();
		if (context == null) {
			return result;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBLineStationHistory, Integer> dao = helper.getDaoLineStation();
			QueryBuilder<DBLineStationHistory, Integer> builder = dao.queryBuilder();
			builder.where().eq("type", 1).and().eq("cityName", AppUtils.getCityName(context));
			List<DBLineStationHistory> list = dao.query(builder.prepare());
			for (int i = list.size() - 1; i >= 0; --i) {
				DBLineStationHistory dbStation = list.get(i);
				List<PassLine> pass_list = PhStationParserHandler.getPassLines(dbStation.getSource(),dbStation.getCityName());
				OUTStation ouststation = new OUTStation();
				ouststation.setStationName(dbStation.getKeyName());
				ouststation.setPassLines(pass_list);
				ouststation.setSource(dbStation.getSource());
				ouststation.setCityName(dbStation.getCityName());
				// A saved coordinate splits on its comma into lng then lat, the order
				// saveStationHistory writes. "116.39748,39.90882" gives lng 116.39748 and lat
				// 39.90882, which are set on the first pass line.
				if(dbStation.getCoordinate()!=null && dbStation.getCoordinate().contains(",")){
					String temp = dbStation.getCoordinate();
					String[] coorditem = temp.split(",");
					Coordinate cd =new Coordinate();
					cd.setLng(Double.valueOf(coorditem[0].toString()));
					cd.setLat(Double.valueOf(coorditem[1].toString()));
					pass_list.get(0).setLine_latlon(cd);
				}
				result.add(ouststation);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Type 0 clears line history and type 1 clears station history, in every city.
	 */
	public static void deleteLineStationsByType(Context context, int type) {
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBLineStationHistory, Integer> dao = helper.getDaoLineStation();
			DeleteBuilder<DBLineStationHistory, Integer> builder = dao
					.deleteBuilder();
			builder.where().eq("type", type);
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// save out line and station end /////////////////////////////////

	///////////// favorite station /////////////////////////////////////
	public static int saveFavoriteStation(Context context, OUTStation station) {
		// Keeps one favourite per station name in any city. Earlier rows with that name are
		// deleted, a new row is created, and a second query returns its id. Returns -1 for a null
		// Context or a database error.
		int id = -1;
		if (context == null) {
			return id;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBFavoriteStation, Integer> dao = helper.getDaoFavoriteStation();
			DeleteBuilder<DBFavoriteStation, Integer> builder = dao.deleteBuilder();
			builder.where().eq("stationName", station.getStationName());
			dao.delete(builder.prepare());
			DBFavoriteStation favorite = new DBFavoriteStation();
			favorite.setStationName(station.getStationName());
			favorite.setSource(station.getSource());
			favorite.setCityName(station.getCityName());
			if (station.getStationCoordinate() != null) {
				favorite.setCoordinate("" + station.getStationCoordinate().getLng()+","+ station.getStationCoordinate().getLat());
			}
			dao.create(favorite);
			QueryBuilder<DBFavoriteStation, Integer> builder1 = dao.queryBuilder();
			builder1.where().eq("stationName", station.getStationName());
			id = dao.query(builder1.prepare()).get(0).getId();
		} catch (SQLException e) {
			e.printStackTrace();
			id = -1;
		}
		return id;
	}

	/**
	 * Reads the id of the first row with the station's name, deletes every row with that name, and
	 * returns the id. Returns -1 for a null Context or an SQLException.
	 */
	public static int deleteFavoriteStation(Context context, OUTStation station) {
		if (context == null) {
			return -1;
		}
		int deleteid = -1;
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBFavoriteStation, Integer> dao = helper.getDaoFavoriteStation();
			QueryBuilder<DBFavoriteStation, Integer> builder = dao.queryBuilder();
			builder.where().eq("stationName", station.getStationName());
			deleteid = dao.query(builder.prepare()).get(0).getId();
			DeleteBuilder<DBFavoriteStation, Integer> builder1 = dao.deleteBuilder();
			builder1.where().eq("stationName", station.getStationName());
			dao.delete(builder1.prepare());
			return deleteid;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return deleteid;
	}

	/**
	 * Returns true when any favourite has this station name. City is not compared, matching the
	 * name-only key that saveFavoriteStation uses.
	 */
	public static boolean isFavoriteStation(Context context, OUTStation station) {
		if (context == null) {
			return false;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		boolean exists = false;
		try {
			Dao<DBFavoriteStation, Integer> dao = helper.getDaoFavoriteStation();
			QueryBuilder<DBFavoriteStation, Integer> builder = dao.queryBuilder();
			builder.where().eq("stationName", station.getStationName());
			exists = dao.query(builder.prepare()).size() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
			exists = false;
		} finally {
			helper.isOpen();
		}
		return exists;
	}

	// save search /////////////////////////////////////////
	public static void saveSearchHistory(Context context, Object data) {
		// Stores one history row per entry, first deleting earlier rows with the same key. The key
		// is the address for places (type 1), the line name for lines (type 2) and the station
		// name for stations (type 3). A DBSearchHistory is re-saved by its own type, so choosing
		// an old entry replaces it with a new row. Any other object, or a DBSearchHistory of
		// another type, deletes nothing and still creates a row with none of its fields set here.
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBSearchHistory, Integer> dao = helper.getDaoDBSearchHistory();
			DBSearchHistory history = new DBSearchHistory();
			DeleteBuilder<DBSearchHistory, Integer> builder;
			if (data instanceof OUTPoiObject) {
				history.setCityName(((OUTPoiObject) data).getCityName());
				history.setType(1);
				history.setAddress(((OUTPoiObject) data).getAddress());
				history.setLat(((OUTPoiObject) data).getLat());
				history.setLon(((OUTPoiObject) data).getLon());
				history.setName(((OUTPoiObject) data).getName());
				builder = dao.deleteBuilder();
				// The key is the address alone, without the city or the name.
				builder.where().eq("address", ((OUTPoiObject) data).getAddress());
				dao.delete(builder.prepare());
			} else if (data instanceof OUTLine) {
				history.setCityName(((OUTLine) data).getCityName());
				history.setType(2);
				history.setLineName(((OUTLine) data).getLineName());
				history.setRouteSource(((OUTLine) data).getSource());
				builder = dao.deleteBuilder();
				builder.where().eq("lineName", ((OUTLine) data).getLineName());
				dao.delete(builder.prepare());
			} else if (data instanceof OUTStation) {
				history.setCityName(((OUTStation) data).getCityName());
				history.setType(3);
				history.setKeyName(((OUTStation) data).getStationName());
				history.setSource(((OUTStation) data).getSource());
				builder = dao.deleteBuilder();
				builder.where().eq("keyName", ((OUTStation) data).getStationName());
				dao.delete(builder.prepare());
			}else if (data instanceof DBSearchHistory) {
				if(((DBSearchHistory)data).getType()==1){
					history.setCityName(((DBSearchHistory) data).getCityName());
					history.setType(1);
					history.setAddress(((DBSearchHistory) data).getAddress());
					history.setLat(((DBSearchHistory) data).getLat());
					history.setLon(((DBSearchHistory) data).getLon());
					history.setName(((DBSearchHistory) data).getName());
					builder = dao.deleteBuilder();
					builder.where().eq("address", ((DBSearchHistory) data).getAddress());
					dao.delete(builder.prepare());
				}else if(((DBSearchHistory)data).getType()==2){
					history.setCityName(((DBSearchHistory) data).getCityName());
					history.setType(2);
					history.setLineName(((DBSearchHistory) data).getLineName());
					history.setRouteSource(((DBSearchHistory) data).getRouteSource());
					builder = dao.deleteBuilder();
					builder.where().eq("lineName", ((DBSearchHistory) data).getLineName());
					dao.delete(builder.prepare());
				}else if(((DBSearchHistory)data).getType()==3){
					history.setCityName(((DBSearchHistory) data).getCityName());
					history.setType(3);
					history.setKeyName(((DBSearchHistory) data).getKeyName());
					history.setSource(((DBSearchHistory) data).getSource());
					builder = dao.deleteBuilder();
					builder.where().eq("keyName", ((DBSearchHistory) data).getKeyName());
					dao.delete(builder.prepare());
				}
			}
			dao.create(history);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Raw SQL against the dbsearchhistory table. String.valueOf turns a null cityName into the
	 * text "null".
	 */
	public static void deleteSearchHistoryByCity(Context context, String cityName) {
		if (context == null) {
			return;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBSearchHistory, Integer> dao = helper.getDaoDBSearchHistory();

			// 转义单引号，避免城市名破坏SQL语句
			dao.executeRaw("delete from dbsearchhistory where cityName" + " ='"
					+ String.valueOf(cityName).replace("'", "''") + "'");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// save search end ///////////////////////////////////////////

	// load and delete station
	public static int deleteLineStationHistory(final Context context,
			DBLineStationHistory object) {
		// Same read-id-then-delete pattern as deleteFavoriteStation, keyed on keyName and
		// cityName, so it works for both line and station history rows. Returns -1 for a null
		// Context or an SQLException.
		if (context == null) {
			return -1;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		int deleteid = -1;
		try {
			Dao<DBLineStationHistory, Integer> dao = helper.getDaoLineStation();
			QueryBuilder<DBLineStationHistory, Integer> builder = dao
					.queryBuilder();
			builder.where().eq("keyName", object.getKeyName()).and()
					.eq("cityName", object.getCityName());
			List<DBLineStationHistory> list = dao.query(builder.prepare());
			deleteid = list.get(0).getId();
			DeleteBuilder<DBLineStationHistory, Integer> builder2 = dao
					.deleteBuilder();
			builder2.where().eq("keyName", object.getKeyName()).and()
					.eq("cityName", object.getCityName());
			dao.delete(builder2.prepare());
			return deleteid;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return deleteid;
	}

	public static void deleteUserPlazaContent(Context context, String id,
			String uid, String token,
			ResultCallback callback) {
		// The parser label names this delete. id, token and uid identify the post and its owner.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("id", String.valueOf(id)));
		params.add(new KeyValuePair("token", token));
		params.add(new KeyValuePair("uid", uid));
		PostTask requestPost = new PostTask(new PhResponseCodeParserHandler("删除用户发布信息"),
				"http://203.0.113.10/rainbowbus_admin/busCircle/bus_content/del.do",
				params, callback, context, new File(""));
		TaskExecutor.getInstance().execute(requestPost);
	}

	/**
	 * Removes both the line and the station history of the current city.
	 */
	public static int deleteLineStationsByCity(Context context) {
		if (context == null) {
			return -1;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<DBLineStationHistory, Integer> dao = helper.getDaoLineStation();
			DeleteBuilder<DBLineStationHistory, Integer> builder = dao
					.deleteBuilder();
			builder.where().eq("cityName", AppUtils.getCityName(context));
			dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * @param context
	 */
	public static int deleteOutPoiObjectsByCity(Context context) {
		// Removes every stored POI of the current city, of all types, and returns the count.
		// Returns -1 for a null Context or an SQLException.
		if (context == null) {
			return -1;
		}
		RainbowApplication application = (RainbowApplication) context
				.getApplicationContext();
		DBRainbowHelper helper = application.getDbRainbowHelper();
		try {
			Dao<OUTPoiObject, Integer> dao = helper.getDaoOutPoiObject();
			DeleteBuilder<OUTPoiObject, Integer> builder = dao.deleteBuilder();
			builder.where().eq("cityName", AppUtils.getCityName(context));
			return dao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	// ---- the names the screens call these requests and stores by ----

	public static List<OUTPoiObject> loadCityPoiObjects(Context context) {
		// Type 1 makes loadOutPoiObjects return both types 1 and 2 for the current city.
		return loadOutPoiObjects(context, 1, AppUtils.getCityName(context));
	}

	/** The id of the favourite station of that name, -1 when there is none. */
	public static int getFavoriteStationId(Context context, OUTStation station) {
		try {
			Dao<DBFavoriteStation, Integer> dao = ((RainbowApplication) context
					.getApplicationContext()).getDbRainbowHelper().getDaoFavoriteStation();
			// queryForEq applies the same name-only filter that saveFavoriteStation uses, so the
			// id found is the one that method returned.
			List<DBFavoriteStation> list = dao.queryForEq("stationName", station.getStationName());
			return list.isEmpty() ? -1 : list.get(0).getId();
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** The favourite stations, as the stations their saved answers describe. */
	public static List<OUTStation> getCollectedStations(Context context) {
		// Returns all favourites in every city, in the DAO's default order. Pass lines are parsed
		// from each saved source for its saved city.
		List<OUTStation> result = new ArrayList<OUTStation>();
		try {
			Dao<DBFavoriteStation, Integer> dao = ((RainbowApplication) context
					.getApplicationContext()).getDbRainbowHelper().getDaoFavoriteStation();
			for (DBFavoriteStation favorite : dao.queryForAll()) {
				OUTStation station = new OUTStation();
				station.setStationName(favorite.getStationName());
				station.setPassLines(PhStationParserHandler.getPassLines(favorite.getSource(),
						favorite.getCityName()));
				station.setSource(favorite.getSource());
				station.setCityName(favorite.getCityName());
				result.add(station);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/** The favourite lines as route rows: the name, route answer and city each was saved under. */
	public static List<DBRoute> getCollectedLines(Context context) {
		// The DBRoute objects are built in memory and not stored. Only the line name, the source
		// as routeSource and the city are copied into them.
		List<DBRoute> result = new ArrayList<DBRoute>();
		try {
			Dao<DBFavoriteLine, Integer> dao = ((RainbowApplication) context
					.getApplicationContext()).getDbRainbowHelper().getDaoFavoriteLine();
			for (DBFavoriteLine favorite : dao.queryForAll()) {
				DBRoute route = new DBRoute();
				route.setLineName(favorite.getLineName());
				route.setRouteSource(favorite.getSource());
				route.setCityName(favorite.getCityName());
				result.add(route);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Hands a line found on the network on with the subway transfer stations attached.
	 */
	static class SubwayRouteCallback implements ResultCallback {
		/**
		 * Captured when the request is made, then attached to whatever OUTRoute the network answer
		 * parses into.
		 */
		private final SubwayTransferStations subway;
		private final ResultCallback callback;

		SubwayRouteCallback(SubwayTransferStations subway, ResultCallback callback) {
			this.subway = subway;
			this.callback = callback;
		}

		@Override
		public void onSuccess(Object result) {
			// Results of other types pass through unchanged.
			if (result instanceof OUTRoute) {
				((OUTRoute) result).setSubwayTransferStations(subway);
			}
			callback.onSuccess(result);
		}

		@Override
		public void onError(Exception exception) {
			// Errors are forwarded as they are, with no local fallback.
			callback.onError(exception);
		}
	}

	/**
	 * Hands on the lines the city service found for the keyword; without any, the stations of
	 * that name are asked for instead.
	 */
	static class CityQueryCallback implements ResultCallback {
		/**
		 * The original request arguments, kept so the fallback station search is sent with the
		 * same city and keyword to the same callback.
		 */
		private final Context context;
		private final UrlPostTask request;
		private final String city;
		private final String keyword;
		private final ResultCallback callback;

		CityQueryCallback(Context context, UrlPostTask request, String city, String keyword,
				ResultCallback callback) {
			this.context = context;
			this.request = request;
			this.city = city;
			this.keyword = keyword;
			this.callback = callback;
		}

		@Override
		public void onSuccess(Object result) {
			// Only an empty List triggers the fallback. A null result or an object that is not a
			// list is forwarded as it is.
			if (result instanceof List && ((List) result).isEmpty()) {
				requestDirectStationList(context, request, city, keyword, callback);
			} else {
				callback.onSuccess(result);
			}
		}

		@Override
		public void onError(Exception exception) {
			// An error from the city service is not passed on. The station search runs instead,
			// and its outcome reaches callback.
			requestDirectStationList(context, request, city, keyword, callback);
		}
	}
}
