/*
 * Gathers the app's data access into static helpers of two kinds. Network helpers build a list of
 * RequestParam name/value pairs, pair it with a response parser and an endpoint in an ApiRequest,
 * ContextApiRequest or UploadRequest, and hand that to the TaskExecutor singleton, so results
 * reach the caller only through the ResultCallback. Local helpers get the ORMLite DBRainbowHelper
 * from the RainbowApplication behind the Context's application context, and most of them query or
 * delete by key before they create a row. Route lookup uses both kinds: requestRouteByRouteName
 * serves a route that saveRoute cached within the last week and asks the server otherwise.
 */
package com.ellaza.rainbowbus.service2;

import android.content.Context;
import android.location.Location;
import android.text.format.DateUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.DBUserPlaza;
import com.ellaza.rainbowbus.db.DBUserPlazaUpdate;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.net.ApiRequest;
import com.ellaza.rainbowbus.net.ContextApiRequest;
import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.net.ResultCallback;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.net.UploadRequest;
import com.ellaza.rainbowbus.parser.AdvertListParser;
import com.ellaza.rainbowbus.parser.AdvertParser;
import com.ellaza.rainbowbus.parser.BooleanResultParser;
import com.ellaza.rainbowbus.parser.CommentListParser;
import com.ellaza.rainbowbus.parser.FlagResultParser;
import com.ellaza.rainbowbus.parser.IntResultParser;
import com.ellaza.rainbowbus.parser.OutLineParser;
import com.ellaza.rainbowbus.parser.PassLineParser;
import com.ellaza.rainbowbus.parser.PassLineParser2;
import com.ellaza.rainbowbus.parser.PassLineStationHandler;
import com.ellaza.rainbowbus.parser.PoiKeywordHandler;
import com.ellaza.rainbowbus.parser.PoiKeywordParser;
import com.ellaza.rainbowbus.parser.PoiParser;
import com.ellaza.rainbowbus.parser.ResponseCodeParser;
import com.ellaza.rainbowbus.parser.RouteParser;
import com.ellaza.rainbowbus.parser.StationParser;
import com.ellaza.rainbowbus.parser.StringResultParser;
import com.ellaza.rainbowbus.parser.SubwayDownloadParser;
import com.ellaza.rainbowbus.parser.SubwayEntranceHandler;
import com.ellaza.rainbowbus.parser.UpdateCityListHandler;
import com.ellaza.rainbowbus.parser.UpdateParser;
import com.ellaza.rainbowbus.parser.UserPlazaDetailParser;
import com.ellaza.rainbowbus.parser.UserPlazaParser;
import com.ellaza.rainbowbus.util.AppUtils;

import com.ellaza.rainbowbus.util.RecordUtils;
import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Has no fields and every method is static, so it is never instantiated; the only shared state is
 * the database reached through the application context and the TaskExecutor singleton.
 */
public class BusDataStore {

    /**
     * 请求服务器数据
     * @param context
     * @param request
     * @param callback
     * @param city
     * @param loupunames
     */
    public static void requestAdvByStations(Context context, ApiRequest request, ResultCallback callback, String city, String loupunames){
        // cityName and stations are added without null checks, unlike requestAdvByLine; loupunames
        // travels unchanged as one value.
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("cityName", city));
        params.add(new RequestParam("stations", loupunames));
        // The request argument is replaced by a new ApiRequest; Java passes references by value,
        // so the caller's variable does not point at the request executed here, and the same holds
        // for every method below that reassigns request.
        request = new ApiRequest(new AdvertListParser(),
                "http://bus-data.example/busapp/bus_adv/findAdvByStations.htm?", params, callback, false);
        // Hands the request to the TaskExecutor singleton and returns nothing, so the parsed
        // advert list can reach the caller only through callback.
        TaskExecutor.getInstance().execute(request);
    }
    
    /**
     * 请求服务器数据
     * @param context
     * @param request
     * @param callback
     * @param city
     * @param lineName
     * @param poiName
     */
    public static void requestAdvByLine(Context context, ApiRequest request, ResultCallback callback, String city, String lineName, String poiName){
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("cityName", city));
        // lineName is optional: when it is null no lineName key is sent at all, rather than an
        // empty value.
        if (lineName != null) {
        	params.add(new RequestParam("lineName", lineName));
		}
        // A POI lookup also sends advType 2 next to poiName; with both names null only cityName
        // goes out, so (city, null, null) yields a single parameter.
        if (poiName != null) {
        	params.add(new RequestParam("poiName", poiName));
        	params.add(new RequestParam("advType", "2"));
        }
        
        String url = "http://bus-data.example/busapp/bus_adv/findAdv.htm?";
        // Parsed with AdvertParser, not the AdvertListParser used for the station lookup above.
        request = new ApiRequest(new AdvertParser(),
        		url, params, callback, false);
        TaskExecutor.getInstance().execute(request);
    }
    
    /**
     * 
     * @param context
     * @param request
     * @param city
     * @param time
     * @param callback
     */
    public static void requestSubwayUpdate(Context context, ApiRequest request
    		, String city, long time, ResultCallback callback){
    	// With a null context nothing is sent and callback is never invoked, so a caller waiting
    	// on the reply gets none.
    	if (context != null) {
    		List<RequestParam> params = new ArrayList<RequestParam>();
    		// The raw long is turned into the strUpdateDt text by AppUtils.formatDate, so callers
    		// pass the time value itself, not a preformatted string.
    		params.add(new RequestParam("strUpdateDt", AppUtils.formatDate(time)));
    		params.add(new RequestParam("city", city));
    		request = new ApiRequest(new UpdateCityListHandler(),
    				"http://bus-data.example/busapp/bus_subway/findByCity.htm?", params, callback);
    		TaskExecutor.getInstance().execute(request);
    	}
    }
    
    /**
     * 
     * @param context
     * @param request
     * @param city
     * @param stationNum
     * @param callback void
     */
    public static void requestSubwayPhoto(Context context, ApiRequest request,
    		String city, String stationNum, ResultCallback callback) {
    	// Same rule as requestSubwayUpdate: a null context means no request and no callback.
    	if (context != null) {
    		List<RequestParam> params = new ArrayList<RequestParam>();
    		// stationNum is sent under the key id, paired with the city.
    		params.add(new RequestParam("id", stationNum));
    		params.add(new RequestParam("city", city));
    		request = new ApiRequest(new SubwayDownloadParser(),
    				"http://bus-data.example/busapp/bus_subway/viewPhoto.htm?", params, callback);
    		TaskExecutor.getInstance().execute(request);
    	}
    }
    
    /**
     * 
     * @param context
     * @param request
     * @param cid
     * @param uid
     * @param page
     * @param pageSize
     * @param type
     * @param callback
     */
    public static void requestReviewList(Context context, ContextApiRequest request, int cid, int uid, int page,
    		int pageSize, String type, ResultCallback callback){
    	List<RequestParam> params = new ArrayList<RequestParam>();
    	// Each argument is turned into text with String.valueOf; type is a String, so this
    	// resolves to valueOf(Object) and a null type is sent as the four-letter text "null",
    	// while page 2 becomes "2".
    	params.add(new RequestParam("cid", String.valueOf(cid)));
    	params.add(new RequestParam("type", String.valueOf(type)));
    	params.add(new RequestParam("page", String.valueOf(page)));
    	params.add(new RequestParam("pageSize", String.valueOf(pageSize)));
    	
    	// ContextApiRequest carries the context with the parser; CommentListParser shapes what
    	// callback receives.
    	request = new ContextApiRequest(new CommentListParser(),
    			"http://bus-data.example/busapp/bus_review/listJson.htm?", params, callback, context);
    	TaskExecutor.getInstance().execute(request);
    }
    
    /**
     * 
     * @param context
     * @param request
     * @param i
     * @param j
     * @param distance
     * @param city
     * @param callback
     */
    public static void requestNearStations(Context context,
    		ContextApiRequest request, int i, int j, int distance, String city,
    		ResultCallback callback) {
        // Coordinates arrive as integers scaled by 100000 and are divided back into degrees, with
        // i first: i 11639750 and j 3990850 give "116.3975,39.9085".
        String strLonLat = i/100000.0 + "," + j/100000.0;
        List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("strlonlat", strLonLat));
	    params.add(new RequestParam("city", city));
        // distance is appended to the fixed query string as the range value while coordinate and
        // city travel in params, so a distance of 500 gives range=500.
        request = new ContextApiRequest(new StationParser(), "http://bus-data.example/rainbowbus/getNearStationByLonLat.json"
        		+ "?encode=utf-8&outGb=02&inGb=02&merge=true&range=" + distance, params,callback , context);
        TaskExecutor.getInstance().execute(request); 
	}
    
    /**
     * 
     * @param context
     * @param request
     * @param page
     * @param type
     * @param range
     * @param order
     * @param city
     * @param poiName
     * @param callback
     */
    public static void requestLineContentList(Context context, ContextApiRequest request,
    		int page, int type, String range, int order, String city, String poiName, ResultCallback callback){
    	List<RequestParam> params = new ArrayList<RequestParam>();
    	params.add(new RequestParam("page", String.valueOf(page)));
    	params.add(new RequestParam("pageSize", String.valueOf(type)));
    	// city is compared case-insensitively with one fixed literal; when it matches, the city
    	// key is left out, and a null city throws NullPointerException here before any request
    	// exists.
    	if (!city.equalsIgnoreCase("\u5168\u56fd")) {
    		params.add(new RequestParam("city", city));
		}

    	// poiName, when present, is sent under the key line.
    	if (poiName != null) {
			params.add(new RequestParam("line", poiName));
		}
    	
    	// Sent as an UploadRequest with an empty-path File, the same construction submitReview
    	// uses.
    	UploadRequest uploadRequest = new UploadRequest(new UserPlazaParser(),
    			"http://bus-data.example/busapp/bus_content/listJson.htm", params, callback, context, new File(""));
    	TaskExecutor.getInstance().execute(uploadRequest);
    }
    
    /**
     * 
     * @param contextc
     * @param request
     * @param latByNaviInfo
     * @param lngByNaviInfo
     * @param city
     * @param callback void
     */
	public static void requestNearLines(Context contextc, ContextApiRequest request,
			int latByNaviInfo, int lngByNaviInfo, String city, ResultCallback callback) {
        // Same scaling as requestNearStations, first argument first: 3990850 and 11639750 give
        // "39.9085,116.3975", here under the key strlatlon.
        String strLonLat = latByNaviInfo/100000.0 + "," + lngByNaviInfo/100000.0;
        List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("strlatlon", strLonLat));
	    params.add(new RequestParam("city", city));
	    // The formatter is created per call, so no SimpleDateFormat instance is shared across
	    // threads, which that class does not tolerate.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    String begintime = sdf.format(new Date());
	    // begintime and endtime come from two Date objects at minute precision, so they normally
	    // carry identical text, both showing the same HH:mm.
	    String endtime = sdf.format(new Date());
	    params.add(new RequestParam("begintime", begintime));
	    params.add(new RequestParam("endtime", endtime));
        // Range 1000 and the coordinate flags are fixed in the query string; PassLineParser shapes
        // the reply for callback.
        request = new ContextApiRequest(new PassLineParser(), 
        		"http://bus-data.example/bus/getNearLinesByLonlat.json?encode=utf-8&inGb=02&outGb=02&range=1000&merge=true", params, callback, 
                contextc);
        TaskExecutor.getInstance().execute(request); 		
	}

	/**
	 * 
	 * @param contextReview
	 * @param request
	 * @param cid
	 * @param review
	 * @param type
	 * @param token
	 * @param uid
	 * @param userIcon
	 * @param nickName
	 * @param callback void
	 */
	public static void submitReview(Context contextReview, ContextApiRequest request, int cid,
			String review, int type, String token, String uid, String userIcon, String nickName,
			ResultCallback callback) {
        List<RequestParam> params = new ArrayList<RequestParam>();
        // cid and type go out as decimal strings; token, uid, user_icon and nickName accompany the
        // review text as plain values.
        params.add(new RequestParam("cid", String.valueOf(cid)));
        params.add(new RequestParam("review", review));
        params.add(new RequestParam("type", String.valueOf(type)));
        params.add(new RequestParam("token", token));
        params.add(new RequestParam("uid", uid));
        params.add(new RequestParam("user_icon", userIcon));
        params.add(new RequestParam("nickName", nickName));

        // Posted as an UploadRequest with an empty-path File; ResponseCodeParser reads the outcome
        // passed to callback.
        UploadRequest uploadRequest = new UploadRequest(new ResponseCodeParser(),
                "http://bus-data.example/busapp/bus_review/save.htm", params, callback, contextReview,new File(""));
        TaskExecutor.getInstance().execute(uploadRequest);
	}
	/**
	 * 
	 * @param context
	 * @param request
	 * @param callback
	 * @param city
	 * @param stationName
	 */
	public static void requestSubwayEntrance(Context context, ContextApiRequest request, 
			ResultCallback callback, String city, String stationName) {
		
        List<RequestParam> params = new ArrayList<RequestParam>();
        // Only the station name and city are sent; SubwayEntranceHandler parses the entrance data
        // handed to callback.
        params.add(new RequestParam("station", stationName));
	    params.add(new RequestParam("city", city));
	    request = new ContextApiRequest(new SubwayEntranceHandler(), 
                "http://bus-data.example/rainbowbus/getSubwayEntrance.json?encode=utf-8", params, callback, context);
        TaskExecutor.getInstance().execute(request); 
		
	}
	/**
	 * 
	 * @param context
	 * @param request
	 * @param callback
	 * @param inputKeyword
	 * @param cityName
	 * @param poiName
	 * @param selectedPosition
	 * @param pid
	 * @param imsi
	 * @param location
	 */
	public static void submitSuggestLog(Context context, ContextApiRequest request, ResultCallback callback,
			String inputKeyword, String cityName, String poiName, int selectedPosition, String pid, String imsi,
			Location location) {
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("keyword", inputKeyword));
		params.add(new RequestParam("cityName", cityName));
		params.add(new RequestParam("poiName", poiName));
		// selectedPosition becomes text by concatenation with an empty string, so 3 is sent as
		// "3".
		params.add(new RequestParam("position", selectedPosition + ""));
		params.add(new RequestParam("pid", pid));
		// The imsi argument is sent under the key imei.
		params.add(new RequestParam("imei", imsi));
		// Coordinates are added only when a Location exists; without one the log has no lng or lat
		// keys at all rather than zero values.
		if (location != null) {
			params.add(new RequestParam("lng", location.getLongitude() + ""));
			params.add(new RequestParam("lat", location.getLatitude() + ""));
		}
		// A null parser is passed, unlike every other request in this class.
		request = new ContextApiRequest(null, 
		                "http://bus-data.example/bus/writeSuggestLog.xml?", params, callback, context);
		TaskExecutor.getInstance().execute(request); 
	}
	/**
	 * 
	 * @param contextShoucang
	 * @param request
	 * @param sid
	 * @param callback void
	 */
	public static void requestContentDetail(Context contextShoucang, ContextApiRequest request,
			String sid, ResultCallback callback) {
        List<RequestParam> params = new ArrayList<RequestParam>();
		// sid is sent under the key id; UserPlazaDetailParser builds the detail result given to
		// callback.
		params.add(new RequestParam("id", sid));
		request = new ContextApiRequest(new UserPlazaDetailParser(),
                "http://bus-data.example/busapp/bus_content/view.htm?", params, callback,
                contextShoucang);
    	TaskExecutor.getInstance().execute(request);
		
	}
	
	/**
     * 
     * @param context
     * @param request
     * @param keyword
     * @param cityName
     * @param callback
     */
	public static void requestSuggestByKeyword(Context context, ContextApiRequest request,
			String keyword, String cityName, ResultCallback callback) {
        List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("keyword", keyword));
		params.add(new RequestParam("city", cityName));
		// sort is fixed at 1 for every keyword suggestion; PoiParser reads the reply.
		params.add(new RequestParam("sort", "1"));
		request = new ContextApiRequest(new PoiParser(),
				"http://bus-data.example/rainbowbus/getSuggestByKeyword.json?encode=utf-8&outGb=02", params, callback,
                context);
	    TaskExecutor.getInstance().execute(request);
	}
	
	/**
	 * 
	 * @param contextPoi
	 * @param request
	 * @param requestTag
	 * @param sortWay
	 * @param minustranWay
	 * @param cityName
	 * @param keywords
	 * @param searchPoi
	 * @param judgePoi
	 * @param isNight
	 * @param callback void
	 */
	public static void startPoiSearchTask(Context contextPoi, ContextApiRequest request, String requestTag, String sortWay, String minustranWay,
			String cityName, String keywords, OUTPoiObject searchPoi, OUTPoiObject judgePoi, 
			boolean isNight, ResultCallback callback) {
	    // Both endpoints must be present; if either POI is null the method returns without
	    // starting a search or calling callback.
	    if (searchPoi != null && judgePoi != null) {
	        ArrayList<Object> taskParams = new ArrayList<Object>();
	        // The search runs inside RouteQueryTask, which receives both POIs, the sort and
	        // transfer choices, city, keywords, night flag, callback and an empty parameter list.
	        RouteQueryTask routeQueryTask = new RouteQueryTask(searchPoi,
	                contextPoi, judgePoi, callback, taskParams, sortWay, cityName, keywords,
	                isNight, minustranWay);
	        // The task is wrapped in a Thread object and given to the executor as a Runnable;
	        // start() is not called here, so it runs wherever the executor runs it.
	        Thread routeThread = new Thread(routeQueryTask);
	        TaskExecutor.getInstance().execute(routeThread);
	    }
	}
	
	/**
	 * 根据原始搜索城市，获取服务器最新数据更新id
	 * @param context
	 * @param cityName
	 * @return int
	 */
	public static int getUserPlazaUpdateId(Context context, String cityName){
		// 0 is returned for three cases alike: a null context, no row for the city, or a
		// SQLException.
		int updateId = 0;
		if (context != null) {
			// The helper comes from the application context cast to RainbowApplication; any other
			// Application class would throw ClassCastException, which is not caught.
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBUserPlazaUpdate, String> dao = helper.getDaoDBUserPlazaUpdate();
				QueryBuilder<DBUserPlazaUpdate, String> queryBuilder = dao
						.queryBuilder();
				queryBuilder.where().eq("_cityName", cityName);
				List<DBUserPlazaUpdate> list = dao.query(queryBuilder.prepare());
				if (list != null && list.size() > 0) {
					// Only the first match is read; saveUserPlazaUpdate keeps one row per city, so
					// at most one is expected.
					updateId =  list.get(0).getUpdateId();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return updateId;
	}
	
	
	/**
	 * 保存某个城市的最新数据更新id
	 * @param context
	 * @param cityName
	 * @param updateId
	 * @return void
	 */
	public static void saveUserPlazaUpdate(Context context, String cityName, int updateId){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBUserPlazaUpdate, String> dao = helper.getDaoDBUserPlazaUpdate();
				// 先删除以前的
				DeleteBuilder<DBUserPlazaUpdate, String> deleteBuilder = dao.deleteBuilder();
				// Removing every row for the city before creating the new one keeps a single
				// update id per city, which getUserPlazaUpdateId relies on when it reads
				// list.get(0).
				deleteBuilder.where().eq("_cityName", cityName);
				dao.delete(deleteBuilder.prepare());
				
				DBUserPlazaUpdate userPlazaUpdate = new DBUserPlazaUpdate();
				userPlazaUpdate.setCityName(cityName);
				userPlazaUpdate.setUpdateId(updateId);
				// If the delete succeeds and create then throws, the city is left with no row and
				// the next getUserPlazaUpdateId call returns 0.
				dao.create(userPlazaUpdate);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取当前城市的彩车广场数据
	 * @param context
	 * @param cityName
	 * @return GetUserPlazaContends
	 */
	public static GetUserPlazaContends getUserPlazaByCity(Context context, String cityName){
		// The fallback is an empty GetUserPlazaContends, never null: returned for a null context,
		// a missing city row or a failed query.
		GetUserPlazaContends contends = new GetUserPlazaContends();
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBUserPlaza, String> dao = helper.getDaoDBUserPlaza();
				QueryBuilder<DBUserPlaza, String> queryBuilder = dao
						.queryBuilder();
				queryBuilder.where().eq("_cityName", cityName);
				List<DBUserPlaza> list = dao.query(queryBuilder.prepare());
				if (list != null && list.size() > 0) {
					// The stored source text is parsed again on every call; only the raw text
					// written by saveUserPlaza is kept in the table.
					contends = UserPlazaParser.parseContends(list.get(0).getSource());
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return contends;
	}
	
	/**
	 * 保存当前城市的彩车广场数据
	 * @param context
	 * @param cityName
	 * @param source
	 * @return void
	 */
	public static void saveUserPlaza(Context context, String cityName, String source){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBUserPlaza, String> dao = helper.getDaoDBUserPlaza();
				// 先删除以前的
				DeleteBuilder<DBUserPlaza, String> deleteBuilder = dao.deleteBuilder();
				// Same delete-then-create as saveUserPlazaUpdate, keyed by _cityName, so each city
				// holds one cached source.
				deleteBuilder.where().eq("_cityName", cityName);
				dao.delete(deleteBuilder.prepare());
				
				
				DBUserPlaza userPlaza = new DBUserPlaza();
				userPlaza.setCityName(cityName);
				userPlaza.setSource(source);
				// source is stored as given and is parsed only when getUserPlazaByCity reads it
				// back.
				dao.create(userPlaza);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存评论的赞，同一用户和内容只保留一条
	 * @param context
	 * @param praise
	 * @return void
	 */
	public static void savePraise(Context context, DBComentAndPraise praise){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBComentAndPraise, String> dao = helper.getDaoComentAndPraise();
				// 先删除以前的
				DeleteBuilder<DBComentAndPraise, String> deleteBuilder = dao.deleteBuilder();
				// Keyed by the uid and cid pair, so saving twice for uid 7 and cid 42 leaves one
				// row; a null praise throws NullPointerException, which the SQLException handler
				// does not catch.
				deleteBuilder.where().eq("uid", praise.getUid()).and().eq("cid", praise.getCid());
				dao.delete(deleteBuilder.prepare());
				// The caller's object is inserted as is, so its text is exactly what getPraiseText
				// later returns for the same pair.
				dao.create(praise);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取已保存的赞的文字，没有时返回默认文字
	 * @param context
	 * @param praise
	 * @return String
	 */
	public static String getPraiseText(Context context, DBComentAndPraise praise){
		// The fallback literal is returned for a null context, no stored row, or a SQLException.
		String text = "\u8d5e";
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBComentAndPraise, String> dao = helper.getDaoComentAndPraise();
				QueryBuilder<DBComentAndPraise, String> queryBuilder = dao.queryBuilder();
				queryBuilder.where().eq("uid", praise.getUid()).and().eq("cid", praise.getCid());
				List<DBComentAndPraise> list = dao.query(queryBuilder.prepare());
				if (list != null && list.size() > 0) {
					// Returns from inside the try with the first matching row's text, bypassing
					// the fallback.
					return list.get(0).getText();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return text;
	}
	
	
	/**
	 * 获取搜索关键字列表
	 * @param context
	 * @param request
	 * @param requestKey 输入的搜索关键字
	 * @param cityName 搜索的城市名
	 * @param callback
	 */
	public static void requestSuggestByStation(Context context, ContextApiRequest request, String requestKey, String cityName, 
			ResultCallback callback) {
	    List<RequestParam> params = new ArrayList<RequestParam>();
	    // keyword and city go in params while rn=20 is fixed in the query string;
	    // PoiKeywordHandler parses the reply.
	    params.add(new RequestParam("keyword", requestKey));
	    params.add(new RequestParam("city", cityName));
	    request = new ContextApiRequest(new PoiKeywordHandler(), "http://bus-data.example/rainbowbus/getSuggestByStation.json?encode=utf-8&rn=20",
	            params, callback, context);
	    TaskExecutor.getInstance().execute(request);
	}
	
	/**
     * 
     * @param requestContext
     * @param request
     * @param requestKey
     * @param cityName
     * @param callback
     */
    public static void requestSuggestByLine(Context requestContext, ContextApiRequest request, String requestKey, String cityName,
            ResultCallback callback) {
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("keyword", requestKey));
        params.add(new RequestParam("city", cityName));
        
        // Line suggestions use PoiKeywordParser, a different class from the PoiKeywordHandler used
        // for station suggestions.
        request = new ContextApiRequest(new PoiKeywordParser(), 
                "http://bus-data.example/rainbowbus/getSuggestByLine.json?encode=utf-8&outGb=02&rn=20", params, callback, 
                requestContext);
        TaskExecutor.getInstance().execute(request); 
    }
	
	
	/**
	 * 按关键字搜索站点
	 * @param context
	 * @param request
	 * @param city 搜索的城市名
	 * @param key 输入的搜索关键字
	 * @param callback
	 */
	public static void requestStationByKeyword(Context context, ContextApiRequest request, String city, String key, ResultCallback callback) {
	    List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("city", city));
        params.add(new RequestParam("keyword", key));
        // merge and neardis are fixed in the URL; PassLineStationHandler parses the reply, the
        // same class getStationHistories uses to rebuild stored stations.
        request = new ContextApiRequest(new PassLineStationHandler(), "http://bus-data.example/rainbowbus/getStationByKeyword.json?encode=utf-8&outGb=02&merge=true&neardis=1000",
                params, callback, context);
        TaskExecutor.getInstance().execute(request);
	}
	
	/**
	 * 按关键字请求公交线路名
	 * @param context
	 * @param request
	 * @param city
	 * @param stationName
	 * @param callback
	 */
	public static void requestRouteNames(Context context, ContextApiRequest request, String city, String stationName, ResultCallback callback){
	    List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("city", city));
        params.add(new RequestParam("keyword", stationName));
        // stationName is sent as keyword; OutLineParser, also used by getLineHistories for stored
        // lines, reads the reply.
        request = new ContextApiRequest(new OutLineParser(), "http://bus-data.example/rainbowbus/getRouteNamesByKeyword.json?&all=0&encode=UTF-8&merge=true&rn=100&opposite=true&infoFormat=2&all=1",
                params, callback, context);
        TaskExecutor.getInstance().execute(request);
	}



	/**
	 * 获取站名所属的线路列表
	 * @param context
	 * @param request
	 * @param city
	 * @param stationName
	 * @param callback void
	 */
	public static void requestRouteByStationName(Context context, ContextApiRequest request, String city, String stationName,
			ResultCallback callback) {
	    List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("city", city));
        params.add(new RequestParam("keyword", stationName));
        // Lines passing a station are parsed with PassLineParser2, not the PassLineParser used by
        // requestNearLines.
        request = new ContextApiRequest(new PassLineParser2(), 
        		"http://bus-data.example/rainbowbus/getRouteByStationName.json?encode=utf-8&merge=true&rn=100", params, callback, 
                context);
        TaskExecutor.getInstance().execute(request); 
		
	}
	
	/**
	 * 获取公交路线的详情
	 * @param context
	 * @param request
	 * @param city
	 * @param lineName
	 * @param callback void
	 */
	public static void requestRouteByRouteName(Context context, ContextApiRequest request, String city, String lineName,
			ResultCallback callback) {
		// A null context skips both cache and network, so callback is never called.
		if (context != null){
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			// Starts as an empty list so a failed query falls through to the network branch
			// instead of failing on list.size().
			List<DBRoute> list = new ArrayList<DBRoute>();
			try {
				Dao<DBRoute, String> dao = helper.getDaoRoute();
				QueryBuilder<DBRoute, String> queryBuilder = dao.queryBuilder();
				// Only rows stamped between one week ago and now count: a route saved 3 days ago
				// is reused, one saved 8 days ago is fetched again, and a timestamp later than now
				// also fails the between check.
				long invalidTime = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS; // 一周以内的数据有效
				queryBuilder.where().eq("lineName", lineName).and().eq("cityName", city)
						.and().between("lastUpdateTime", invalidTime, System.currentTimeMillis());
				list = dao.query(queryBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				helper.isOpen();
			}
			if (list.size() > 0) {
				// On a cache hit callback.onSuccess runs synchronously on the calling thread with
				// the freshly parsed route, while a miss answers through the executor, so callback
				// must cope with both paths.
				callback.onSuccess(RouteParser.parseRoute(list.get(0).getRouteSource()));
			}
			else {
			    List<RequestParam> params = new ArrayList<RequestParam>();
                params.add(new RequestParam("city", city));
                params.add(new RequestParam("keyword", lineName));
                // This branch does not write the cache; saveRoute is what fills it for later
                // calls.
                request = new ContextApiRequest(new RouteParser(), "http://bus-data.example/rainbowbus/getRouteByRouteName.json"
                        + "?infoFormat=1&all=1&encode=UTF-8&opposite=true&outGb=02", params, callback, 
                        context);
                TaskExecutor.getInstance().execute(request); 
			}
		}
	}
	
	/**
	 * 保存线路的路径信息和时间
	 * @param context
	 * @param outRoute
	 * @return void
	 */
	public static void saveRoute(Context context, OUTRoute outRoute){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBRoute, String> dao = helper.getDaoRoute();
				// 先删除以前的
				DeleteBuilder<DBRoute, String> deleteBuilder = dao.deleteBuilder();
				// Keyed by lineName and cityName, the same pair requestRouteByRouteName looks up,
				// so each line and city keeps one cached route.
				deleteBuilder.where().eq("lineName", outRoute.getLineName()).and()
					.eq("cityName", outRoute.getCityName());
				dao.delete(deleteBuilder.prepare());
				
				
				DBRoute dbRoute = new DBRoute();
				dbRoute.setLineName(outRoute.getLineName());
				// The stamp is the device's save time, and it opens the one-week window checked by
				// requestRouteByRouteName.
				dbRoute.setLastUpdateTime(System.currentTimeMillis());
				// Stores getDbSource(), the text that RouteParser.parseRoute reads back on a cache
				// hit.
				dbRoute.setRouteSource(outRoute.getDbSource());
				dbRoute.setCityName(outRoute.getCityName());
				dao.create(dbRoute);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				helper.isOpen();
			}
		}
	}
	
	/**
	 * 判断当前站点是否已收藏
	 * @param context
	 * @param station
	 * @return boolean
	 */
	public static boolean isFavoriteStation(Context context, OUTStation station){
		boolean isFavorite = false;
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBFavoriteStation, String> dao = helper.getDaoFavoriteStation();
				QueryBuilder<DBFavoriteStation, String> queryBuilder = dao.queryBuilder();
				// Favorites match on stationName alone, with no city, so a same-named station in
				// another city also counts.
				queryBuilder.where().eq("stationName", station.getStationName());
				List<DBFavoriteStation> list = dao.query(queryBuilder.prepare());
				// Any match makes it true; because the Throwable handler swallows everything, a
				// null station yields false instead of an exception.
				if (list.size() > 0){
					isFavorite = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				// 其他异常忽略，按未收藏处理
			} finally {
				helper.isOpen();
			}
		}
		return isFavorite;
	}
	
	/**
	 * 删除站点收藏
	 * @param context
	 * @param station
	 * @return void
	 */
	public static void deleteFavoriteStation(Context context, OUTStation station){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBFavoriteStation, String> dao = helper.getDaoFavoriteStation();
				DeleteBuilder<DBFavoriteStation, String> deleteBuilder = dao.deleteBuilder();
				// Deletes by stationName alone, removing that name's favorite for every city.
				deleteBuilder.where().eq("stationName", station.getStationName());
				dao.delete(deleteBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 保存线路
	 * @param context
	 * @param outLine
	 * @return void
	 */
	public static void saveLineHistory(Context context, OUTLine outLine){
		if (context != null) {
		    // The line goes to RecordUtils with the package name before the duplicate check, so
		    // this runs even when the database already holds the line.
		    RecordUtils.save(outLine, context.getPackageName());
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBLineStationHistory, String> dao = helper.getDaoLineStation();
				// 先查询
				QueryBuilder<DBLineStationHistory, String> queryBuilder = dao.queryBuilder();
				// A history row is identified by keyName and cityName; if one exists the method
				// returns without touching it, so the first saved source stays.
				queryBuilder.where().eq("keyName", outLine.getLineName()).and()
						.eq("cityName", outLine.getCityName());
				List<DBLineStationHistory> queryList = dao.query(queryBuilder.prepare());
				if (queryList.size() > 0) {
					return;
				}

				DBLineStationHistory lineHistory = new DBLineStationHistory();
				// Type 0 marks a line; saveStationHistory writes type 1 into the same table, and
				// the two history readers filter on these values.
				lineHistory.setType(0);
				lineHistory.setSource(outLine.getSource());
				lineHistory.setKeyName(outLine.getLineName());
				lineHistory.setCityName(outLine.getCityName());
				dao.create(lineHistory);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 保存站点
	 * @param context
	 * @param station
	 * @return void
	 */
	public static void saveStationHistory(Context context, OUTStation station){
		if (context != null) {
		    // As with lines, RecordUtils receives the station before the duplicate check below.
		    RecordUtils.save(station, context.getPackageName());
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBLineStationHistory, String> dao = helper.getDaoLineStation();
				// 先查询
				QueryBuilder<DBLineStationHistory, String> queryBuilder = dao.queryBuilder();
				// A station history row is keyed by station name and city, so the same name in two
				// cities gives two rows.
				queryBuilder.where().eq("keyName", station.getStationName()).and()
						.eq("cityName", station.getCityName());
				List<DBLineStationHistory> queryList = dao.query(queryBuilder.prepare());
				if (queryList.size() > 0) {
					return;
				}
				
				DBLineStationHistory lineHistory = new DBLineStationHistory();
				lineHistory.setType(1);
				lineHistory.setSource(station.getSource());
				lineHistory.setKeyName(station.getStationName());
				lineHistory.setCityName(station.getCityName());
				if (station.getStationCoordinate() != null) {
					// The coordinate is one string, longitude then latitude joined by a comma;
					// with no coordinate the field is left unset.
					String coordinate =  station.getStationCoordinate().getLng() + "," + station.getStationCoordinate().getLat();
					lineHistory.setCoordinate(coordinate);
				}
				dao.create(lineHistory);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存站点信息至收藏列表
	 * @param context
	 * @param station
	 * @return void
	 */
	public static void saveFavoriteStation(Context context, OUTStation station){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBFavoriteStation, String> dao = helper.getDaoFavoriteStation();
				// 先校验，如果以前收藏过，将其删除
				DeleteBuilder<DBFavoriteStation, String> deleteBuilder = dao.deleteBuilder();
				// Unlike history saving, a repeated favorite replaces the old row, so the newest
				// source and coordinate win; the delete matches stationName only.
				deleteBuilder.where().eq("stationName", station.getStationName());
				dao.delete(deleteBuilder.prepare());
				
				DBFavoriteStation favoriteStation = new DBFavoriteStation();
				favoriteStation.setStationName(station.getStationName());
				favoriteStation.setSource(station.getSource());
				favoriteStation.setCityName(station.getCityName());
				if (station.getStationCoordinate() != null) {
					// Same longitude-first, comma-joined format as station history.
					String coordinate =  station.getStationCoordinate().getLng() + "," + station.getStationCoordinate().getLat();
					favoriteStation.setCoordinate(coordinate);
				}
				dao.create(favoriteStation);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 获取搜索的线路历史
	 * @param context
	 * @return List<OUTLine>
	 */
	public static List getLineHistories(Context context){
		List<OUTLine> lineList = new ArrayList<OUTLine>();
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBLineStationHistory, String> dao = helper.getDaoLineStation();
				QueryBuilder<DBLineStationHistory, String> queryBuilder = dao.queryBuilder();
				// Only type 0 rows for the city AppUtils.getCityName reports now are read, so
				// other cities' histories stay stored but hidden.
				queryBuilder.where().eq("type", 0)
					.and().eq("cityName", AppUtils.getCityName(context));
				List<DBLineStationHistory> list = dao.query(queryBuilder.prepare());
				// If a row fails to parse, the Throwable handler ends the loop and the lines built
				// so far come back unsorted, since sorting runs after the loop.
				for (DBLineStationHistory lineStationHistory : list) {
					OUTLine outline = OutLineParser.parseOutLine(lineStationHistory.getSource());
					// The city is taken from the row, not from the parsed source.
					outline.setCityName(lineStationHistory.getCityName());
					lineList.add(outline);
				}
				
				Collections.sort(lineList, new TimeComparator());
				
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				// 其他异常忽略，返回已取得的数据
			}
		}
		return lineList;
	}
	
	/**
	 * 获取搜索的站点历史
	 * @param context
	 * @return List<OUTStation>
	 */
	public static List getStationHistories(Context context){
		List<OUTStation> stationList = new ArrayList<OUTStation>();
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBLineStationHistory, String> dao = helper.getDaoLineStation();
				QueryBuilder<DBLineStationHistory, String> queryBuilder = dao.queryBuilder();
				queryBuilder.where().eq("type", 1)
						.and().eq("cityName", AppUtils.getCityName(context));
				List<DBLineStationHistory> list = dao.query(queryBuilder.prepare());
				for (DBLineStationHistory lineStationHistory : list) {
					// Pass lines are rebuilt from the stored source together with the row's city.
					ArrayList passLines = PassLineStationHandler.parsePassLines(
							lineStationHistory.getSource(), lineStationHistory.getCityName());
					
					OUTStation station = new OUTStation();
					station.setStationName(lineStationHistory.getKeyName());
					station.setPassLines(passLines);
					station.setSource(lineStationHistory.getSource());
					station.setCityName(lineStationHistory.getCityName());
					
					stationList.add(station);
				}
				
				// Sorted by TimeComparator only after every row is built; a failure mid-loop
				// returns the partial list unsorted.
				Collections.sort(stationList, new TimeComparator());
				
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				// 其他异常忽略，返回已取得的数据
			}
		}
		return stationList;
	}
	
	
	/**
	 * 删除某种类型的历史记录
	 * @param context
	 * @param type
	 * @return void
	 */
	public static void deleteLineHistory(Context context, int type){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<DBLineStationHistory, String> dao = helper.getDaoLineStation();
				DeleteBuilder<DBLineStationHistory, String> deleteBuilder = dao.deleteBuilder();
				// Removes every row of the given type across all cities, unlike the readers, which
				// filter by the current city; 0 clears lines and 1 stations.
				deleteBuilder.where().eq("type", type);
				dao.delete(deleteBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 存储poi对象
	 * @param context
	 * @param placeObject
	 * @param type
	 * @return void
	 */
	public static void savePoiObject(Context context, OUTPoiObject placeObject, int type){
	    if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
			    // type and cityName are set on the caller's object before the duplicate check, so
			    // the object carries them even when nothing is inserted.
			    placeObject.setType(type + ""); // 设置type字段以便查询；
			    placeObject.setCityName(placeObject.getCity()); // 存储城市以便查询;
				Dao<OUTPoiObject, String> dao = helper.getDaoOutPoiObject();
				QueryBuilder<OUTPoiObject, String> queryBuilder = dao.queryBuilder();
				// Duplicates are found by name and address only, regardless of type or city, so a
				// POI saved under one type is not saved again under another.
				queryBuilder.where().eq("name", placeObject.getName()).and()
					.eq("address", placeObject.getAddress());
				List<OUTPoiObject> list = dao.query(queryBuilder.prepare());
				if (list.size() > 0) {
					return;
				}
				dao.create(placeObject);
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				helper.isOpen();
			}
		}
	}
	
	
	/**
	 * 查询Poi类型数据
	 * @param context
	 * @param type
	 * @return List
	 */
	public static List getPoiObjectsByType(Context context, int type){
		List list = new ArrayList<OUTPoiObject>();
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
				Dao<OUTPoiObject, String> dao = helper.getDaoOutPoiObject();
				QueryBuilder<OUTPoiObject, String> queryBuilder = dao.queryBuilder();
				
				// The city filter comes from AppUtils.getCityName, not from the POIs' own data.
				String cityName = AppUtils.getCityName(context);
				// 类型1和类型2一起查询
				if (type == 1
						|| type == 2) {
					queryBuilder.where().eq("type", 1)
							.or().eq("type", 2).and()
							.eq("cityName", cityName);
				}
				else {
					// savePoiObject stores type as text, so this branch compares against its
					// string form, type 3 being matched as "3".
					queryBuilder.where().eq("type", type + "").and()
							.eq("cityName", cityName);
				}
				// If the query throws, the assignment never happens and the empty default list is
				// returned.
				list = dao.query(queryBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Throwable e) {
				// 其他异常忽略，返回已取得的数据
			} finally {
				helper.isOpen();
			}
		}
		return list;
	}
	
	/**
	 * 删除Poi表中某种类型的数据
	 * @param context
	 * @param type
	 * @return void
	 */
	public static void deletePoiObjects(Context context, int type){
		if (context != null) {
			DBRainbowHelper helper = ((RainbowApplication) context.getApplicationContext()).getDbRainbowHelper();
			try {
			    // 类型1和类型2一起删除
				Dao<OUTPoiObject, String> dao = helper.getDaoOutPoiObject();
				DeleteBuilder<OUTPoiObject, String> deleteBuilder = dao.deleteBuilder();
				
				if (type == 1 
				        || type == 2) {
					deleteBuilder.where().eq("type", "1")
							.or().eq("type", 2);
				}
				else {
					// Other types match by their string form, and no city filter applies, so that
					// type is removed for all cities.
					deleteBuilder.where().eq("type", type + "");
				}

				dao.delete(deleteBuilder.prepare());
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				helper.isOpen();
			}
		}
	}
	
	/**
     * 
     * @param context
     * @param postData
     * @param request
     * @param callback
     */
    public static void submitCorrection(Context context, CorrectionItem postData, ApiRequest request, ResultCallback callback){

		List<RequestParam> params = new ArrayList<RequestParam>();
		// Each CorrectionItem field is copied without checks; a null postData throws
		// NullPointerException before anything is sent.
		params.add(new RequestParam("city", postData.getCity()));
		params.add(new RequestParam("origin", postData.getOrigin()));
		params.add(new RequestParam("finish", postData.getFinish()));
		params.add(new RequestParam("description", postData.getDescription()));
		params.add(new RequestParam("contact", postData.getContact()));
		params.add(new RequestParam("type", postData.getType()));
		params.add(new RequestParam("line", postData.getLine()));

		// FlagResultParser reads the server's answer passed to callback.
		request = new ApiRequest(new FlagResultParser(),
				"http://bus-data.example/busapp/bus_correction/save.htm?", params, callback);
		TaskExecutor.getInstance().execute(request);
    }
    
    /**
     * 
     * @param context
     * @param request
     * @param callback
     * @param advTitle
     * @param advContact
     * @param advDescription
     */
    public static void submitAdvOrder(Context context, ApiRequest request, ResultCallback callback, 
			String advTitle, String advContact, String advDescription) {
	    List<RequestParam> params = new ArrayList<RequestParam>();
		// createDt is the device's local time to the second, built with a per-call formatter.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String createTime = sdf.format(new Date());
    	// advDescription is sent as orderContent and advContact as contactWay.
    	params.add(new RequestParam("orderTitle", advTitle));
    	params.add(new RequestParam("orderContent", advDescription));
    	params.add(new RequestParam("contactWay", advContact));
		params.add(new RequestParam("createDt", createTime));
        request = new ApiRequest(new StringResultParser(),
                "http://bus-data.example/busapp/bus_adv_order/save.htm?", params, callback);
        TaskExecutor.getInstance().execute(request);
    }
    
    /**
     * 新增内容
     * @param context
     * @param city
     * @param route
     * @param station
     * @param imei
     * @param logo
     * @param Description
     * @param lng
     * @param lat
     * @param token
     * @param uid
     * @param user_icon
     * @param nickName
     * @param serial
     * @param number
     * @param callback
     */
    public static void submitContent(Context context, String city, String route, String station, 
    		String imei, File logo, String Description, String lng, String lat, String token, String uid, 
    		String user_icon, String nickName, String serial, String number, ResultCallback callback) {
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("city", city));
        // Keys differ from argument names: route goes as line, station as poi, Description as
        // imgDes, lng as lon, serial as route_name and number as sign_name.
        params.add(new RequestParam("line", route));
        params.add(new RequestParam("poi", station));
        params.add(new RequestParam("user_imei", imei));
        params.add(new RequestParam("imgDes", Description));
        params.add(new RequestParam("lon", lng));
        params.add(new RequestParam("lat", lat));
        params.add(new RequestParam("token", token));
        params.add(new RequestParam("uid", uid));
        params.add(new RequestParam("user_icon", user_icon));
        params.add(new RequestParam("nickName", nickName));
        params.add(new RequestParam("route_name", serial));
        params.add(new RequestParam("sign_name", number));

        // logo is the file attached to the upload, unlike the other UploadRequest calls here,
        // which pass an empty-path File.
        UploadRequest request = new UploadRequest(new ResponseCodeParser(),
                "http://bus-data.example/busapp/bus_content/save.htm", params, callback, context,logo);
        TaskExecutor.getInstance().execute(request);
    }
   
	
	/**
     * 
     * @param context
     * @param cityName
     * @param updateid
     * @param callback
     */
    public static void requestContentUpdate(Context context, String cityName, int updateid,ResultCallback callback){

		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("city", cityName));
		// minId is the update id in decimal, for example the value from getUserPlazaUpdateId,
		// which is 0 for a city with nothing stored.
		params.add(new RequestParam("minId", String.valueOf(updateid)));
		// IntResultParser reads the reply; this constructor takes an extra false argument after
		// the file.
		UploadRequest request = new UploadRequest(new IntResultParser(),
				"http://bus-data.example/busapp/bus_content/findUpdate.htm", params, callback, context,new File(""),false);
		TaskExecutor.getInstance().execute(request);
    }
    
    /**
     * 
     * @param context
     * @param uid
     * @param callback
     */
    public static void requestNotice(Context context, String uid, ResultCallback callback){

        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("uid", uid));
        // BooleanResultParser reads the reply; the request is built directly with an extra false
        // flag rather than from a passed-in request.
        ContextApiRequest request = new ContextApiRequest(new BooleanResultParser(),
        		"http://bus-data.example/busapp/bus_notice/viewNotice.htm?", params, callback, context, false);
        TaskExecutor.getInstance().execute(request);
    }
    
    /**
     * @param context
     * @param bus_id
     * @param cityName
     * @param request
     * @param callback
     */
    public static void requestUpdateByCity(Context context, String bus_id, String cityName, ApiRequest request,
            ResultCallback callback) {
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new RequestParam("city", cityName));
        // bus_id is sent under the key id next to the city; UpdateParser reads the reply handed to
        // callback.
        params.add(new RequestParam("id", bus_id));
        request = new ApiRequest(new UpdateParser(), "http://bus-data.example/busapp/bus_update/findUpdate.htm?",
                params, callback, false);
        TaskExecutor.getInstance().execute(request);
    }
}
