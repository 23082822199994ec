/*
 * Routes the reply of one HTTP request to the parser chosen by its request type, then passes the
 * parsed object, the request type and the unchanged HTTP status to the owner's listener. Most
 * types parse the body decoded as UTF-8 text. Route replies are decoded from the raw bytes with
 * getDriverResult, using the route fields stored on the owner. Feedback replies are passed on as
 * the plain string.
 */
package com.ellaza.android.search.net;

import com.ellaza.android.net.HttpHandler.HttpHandlerListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.util.DataAnalysis;

import java.io.UnsupportedEncodingException;

class HttpResponseDispatcher implements HttpHandlerListener {
	/**
	 * The owner supplies the listener and, for routes, the coordinates and names; both are read
	 * when the response arrives, not when the request is created.
	 */
	final HttpGetResult owner;
	final int requestType;
	/**
	 * fromName and toName are used only for transfer details.
	 */
	final String fromName;
	final String toName;

	HttpResponseDispatcher(HttpGetResult owner, int requestType, String fromName, String toName) {
		this.owner = owner;
		this.requestType = requestType;
		this.fromName = fromName;
		this.toName = toName;
	}

	@Override
	public void onResponse(int status, String message , byte[] data) {
		// A null body, or a decoding failure, leaves the text as "", which is still passed to the
		// parser.
		String str = "";
		if (data != null) {
			try {
				str = new String(data, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		switch (requestType) {
		case SearcherListener.SEARCH_POI_BY_ID:
			// Newlines are removed before parsing for the POI by ID, keyword, near-lat/lon and
			// near-keyword searches, but not for label searches.
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			owner.searcherListener.onResult(DataAnalysis.getPoiByNid(str), requestType, status);
			break;
		case SearcherListener.SEARCH_POI_BY_KEYWORD:
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			owner.searcherListener.onResult(DataAnalysis.getPoiByKeyword(str), requestType, status);
			break;
		case SearcherListener.SEARCH_NEAR_POI_BY_LATLON:
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			owner.searcherListener.onResult(DataAnalysis.getPoiByKeyword(str), requestType, status);
			break;
		case SearcherListener.SEARCH_POI_BY_LABEL:
			owner.searcherListener.onResult(DataAnalysis.getPoiByLabel(str), requestType, status);
			break;
		case SearcherListener.SEARCH_NEAR_POI_BY_KEYWORD:
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			owner.searcherListener.onResult(DataAnalysis.getPoiByKeyword(str), requestType, status);
			break;

		/***************** 地址解析接口 ********************/

		case SearcherListener.SEARCH_GEOCODE_BYKEYWORD:
			owner.searcherListener.onResult(DataAnalysis.getGeocodeObject(str), requestType, status);
			break;

		case SearcherListener.SEARCH_INVERSE_GEOCODE:
			owner.searcherListener.onResult(DataAnalysis.getInverseGeocode(str), requestType, status);
			break;

		/***************** 公交查询 ********************/

		case SearcherListener.SEARCH_TRANSFER:
			owner.searcherListener.onResult(DataAnalysis.getBusTransfer(str), requestType, status);
			break;
		case SearcherListener.SEARCH_LINE_BY_KEYWORD:
			owner.searcherListener.onResult(DataAnalysis.getLineByKeyword(str), requestType, status);
			break;
		case SearcherListener.SEARCH_LINE_DETAIL_BY_LINE_NAME:
			owner.searcherListener.onResult(DataAnalysis.getLineDetailByLine(str), requestType, status);
			break;
		case SearcherListener.SEARCH_STATION_BY_KEYWORD:
			owner.searcherListener.onResult(DataAnalysis.getStationByKeyword(str), requestType, status);
			break;

		case SearcherListener.SEARCH_TRANSFER_DETAIL:
			// The start and end names given to getDataFromNet are passed to the transfer detail
			// parser.
			owner.searcherListener.onResult(DataAnalysis.getTransferDetail(str, fromName, toName), requestType, status);
			break;
		case SearcherListener.SEARCH_ROUTE:
			// The route reply is decoded from the raw bytes; a null body, or a malformed one that
			// makes getDriverResult return null, reaches the listener as a null result.
			if (data != null) {
				RouteObject routeSearcher = HttpGetResult.getDriverResult(data, owner.startName, owner.endName,
						owner.origLat, owner.origLon, owner.destLat, owner.destLon, owner.type);
				owner.searcherListener.onResult( routeSearcher, requestType, status);
			} else {
				owner.searcherListener.onResult( null, requestType, status);
			}
			break;

		case SearcherListener.SEARCH_OPINION_fEEDBACK:
			// The feedback reply is not parsed; the listener gets the decoded text, or "" when the
			// body is null.
			owner.searcherListener.onResult( str, requestType, status);
			break;

		/***************** 点评接口 ********************/
		case SearcherListener.SEARCH_NEAR_INFOTYPE:
			owner.searcherListener.onResult(DataAnalysis.getInfoTypeList(str), requestType, status);
			break;

		case SearcherListener.SEARCH_COMMON_KEYWORD:
			owner.searcherListener.onResult(DataAnalysis.getCommonPoiKeyword(str), requestType, status);
			break;
		case SearcherListener.SEARCH_COMMENT:
			owner.searcherListener.onResult(DataAnalysis.getCommentList(str), requestType, status);
			break;
		case SearcherListener.ADD_COMMENT:
			owner.searcherListener.onResult(DataAnalysis.addComment(str), requestType, status);
			break;
		case SearcherListener.SEARCH_COMMENT_COUNT_AND_CENT:
			owner.searcherListener.onResult(DataAnalysis.getCommentByNid(str), requestType, status);
			break;

		/***************** 公交接口 ********************/
		case SearcherListener.SEARCH_STATIONS:
			owner.searcherListener.onResult(DataAnalysis.getStations(str), requestType, status);
			break;
		case SearcherListener.SEARCH_LINE_BY_STATION:
			owner.searcherListener.onResult(DataAnalysis.getLineByStation(str), requestType, status);
			break;
		case SearcherListener.SEARCH_STATION_BY_LINE:
			owner.searcherListener.onResult(DataAnalysis.getStationByLine(str), requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_Fid:
			owner.searcherListener.onResult(DataAnalysis.getFavoriteFid(str), requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_Del:
			owner.searcherListener.onResult(DataAnalysis.getFavoriteDel(str), requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_Add:
			owner.searcherListener.onResult(DataAnalysis.getFavoriteAdd(str), requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_UserID:
			owner.searcherListener.onResult(DataAnalysis.getFavoriteUserId(str), requestType, status);
			break;
		// An unknown request type produces no callback at all, so the caller gets no result.
		default:
			break;
		}
	}
}
