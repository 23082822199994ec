package com.ellaza.rainbowbus.action.server;

import android.content.Context;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.UrlPostTask;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;

/**
 * The plaza detail page's names for the requests and stores that ActionDataHelper holds.
 */
public class ServerAction {

	public static void getPlazaComments(Context context, UrlPostTask request, int cid, int uid,
			int page, int pageSize, String remark, ResultCallback callback) {
		ActionDataHelper.requestComments(context, request, cid, uid, page, pageSize, remark, callback);
	}

	public static void addPlazaComment(Context context, UrlPostTask request, int cid, String review,
			int type, String token, String uid, String userIcon, String nickName,
			ResultCallback callback) {
		ActionDataHelper.submitReview(context, request, cid, review, type, token, uid, userIcon,
				nickName, callback);
	}

	public static void deletePlazaComment(Context context, int id, String uid, String token,
			ResultCallback callback) {
		ActionDataHelper.deleteReview(context, id, uid, token, callback);
	}

	public static void deletePlaza(Context context, String uid, String cid, String token,
			ResultCallback callback) {
		ActionDataHelper.deleteUserPlazaContent(context, cid, uid, token, callback);
	}

	/** Answers with the OUTRoute of the line. */
	public static void queryRouteByName(Context context, UrlPostTask request, String city,
			String routeName, ResultCallback callback) {
		ActionDataHelper.requestRouteByLine(context, request, city, routeName, callback, null);
	}

	/** Answers with the list of OUTLine that match the line name. */
	public static void queryLine(Context context, UrlPostTask request, String city, String line,
			ResultCallback callback) {
		ActionDataHelper.requestListOnMap(context, request, city, line, callback);
	}

	public static void savePraise(Context context, DBComentAndPraise praise) {
		ActionDataHelper.saveComentAndPraise(context, praise);
	}

	public static String queryPraiseText(Context context, DBComentAndPraise praise) {
		return ActionDataHelper.loadPraiseText(context, praise);
	}

	public static void saveRouteHistory(Context context, OUTRoute route) {
		ActionDataHelper.saveRoute(context, route);
	}
}
