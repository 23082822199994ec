package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.UrlPostTask;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;

import java.io.File;

/**
 * The requests and stores of ActionDataHelper under the names the forum and alarm screens use.
 */
public class RequestActions extends ActionDataHelper {

	public static void savePraise(Context context, DBComentAndPraise praise) {
		saveComentAndPraise(context, praise);
	}

	public static String getPraiseText(Context context, DBComentAndPraise praise) {
		return loadPraiseText(context, praise);
	}

	public static String getPraiseState(Context context, DBComentAndPraise praise) {
		return loadPraiseText(context, praise);
	}

	public static void queryRouteByName(Context context, UrlPostTask request, String city,
			String lineName, ResultCallback callback) {
		requestRouteByLine(context, request, city, lineName, callback, null);
	}

	public static void getLineStations(Context context, UrlPostTask request, String city,
			String lineName, ResultCallback callback) {
		requestRouteByLine(context, request, city, lineName, callback, null);
	}

	public static void queryLineByName(Context context, UrlPostTask request, String city,
			String lineName, ResultCallback callback) {
		requestListOnMap(context, request, city, lineName, callback);
	}

	public static void searchSuggest(Context context, UrlPostTask request, String keyword,
			String city, ResultCallback callback) {
		requestPoiSuggest(context, request, keyword, city, callback);
	}

	public static void requestNearbyLines(Context context, UrlPostTask request, int lon, int lat,
			String city, ResultCallback callback) {
		requestAroundLines(context, request, lon, lat, city, callback);
	}

	public static void deleteComment(Context context, int id, String uid, String token,
			ResultCallback callback) {
		deleteReview(context, id, uid, token, callback);
	}

	public static void uploadComment(Context context, UrlPostTask request, int cid, String review,
			int type, String token, String uid, String userIcon, String nickName,
			ResultCallback callback) {
		submitReview(context, request, cid, review, type, token, uid, userIcon, nickName,
				callback);
	}

	public static void publishContent(Context context, String city, String line, String poi,
			String imei, File file, String imgDes, String lon, String lat, String token,
			String userId, String userIcon, String nickName, String routeName, String flag,
			ResultCallback callback) {
		submitPlazaContent(context, city, line, poi, imei, file, imgDes, lon, lat, token, userId,
				userIcon, nickName, routeName, flag, callback);
	}

	public static void requestPlazaContends(Context context, UrlPostTask request, int page,
			int pageSize, String userId, int maxId, String city, String line,
			ResultCallback callback, int type) {
		requestUserPlazaContents(context, request, page, pageSize, userId, maxId, city, line,
				callback, type);
	}

	public static GetUserPlazaContends readPlazaCache(Context context, String name) {
		return loadUserPlazaContends(context, name);
	}

	public static void savePlazaCache(Context context, String name, String json) {
		saveUserPlaza(context, name, json);
	}

	public static void saveLatestContendId(Context context, String name, int id) {
		saveUserPlazaUpdate(context, name, id);
	}

	public static void sendCorrection(Context context, CorrectionItem item, HttpGetRequest request,
			ResultCallback callback) {
		submitCorrection(context, item, request, callback);
	}
}
