package com.ellaza.android.search.net;

import com.ellaza.android.net.HttpHandler.HttpHandlerListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.bus.BusLineObject;
import com.ellaza.android.search.comment.CommentObject;
import com.ellaza.android.search.geocode.GeocodeObject;
import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.android.search.poi.POIObject;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.util.DataAnalysis;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the request type given to getDataFromNet to a parser. It reports the result to the owner's
 * listener with that type and the HTTP status unchanged.
 */
class HttpResponseDispatcher implements HttpHandlerListener {
	final HttpGetResult owner;
	final int requestType;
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
		// Null data or a decoding failure leaves str empty, and the parsers receive that empty
		// string. Only type 200 checks data itself.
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
			POIObject result = null;
			// Newlines are stripped only for types 0, 1, 2 and 4. The other parsers get the text
			// as received.
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			result = DataAnalysis.getPoiByNid(str);
			// This is the listener captured when the owner was constructed. Changing a searcher's
			// listener afterwards does not redirect this result.
			owner.searcherListener.onResult(result, requestType, status);
			break;
		case SearcherListener.SEARCH_POI_BY_KEYWORD:
			List poi = null;
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			poi = DataAnalysis.getPoiByKeyword(str);
			owner.searcherListener.onResult(poi, requestType, status);
			break;
		case SearcherListener.SEARCH_NEAR_POI_BY_LATLON:
			List poiRound = null;
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			poiRound = DataAnalysis.getPoiByKeyword(str);
			owner.searcherListener.onResult(poiRound, requestType, status);
			break;
		case SearcherListener.SEARCH_POI_BY_LABEL:
			POIObject hotPoi = DataAnalysis.getPoiByLabel(str);
			owner.searcherListener.onResult(hotPoi, requestType, status);
			break;
		case SearcherListener.SEARCH_NEAR_POI_BY_KEYWORD:
			List relatedPoi = null;
			if (str.indexOf("\n") != -1) {
				str = str.replaceAll("\n", "");
			}
			relatedPoi = DataAnalysis.getPoiByKeyword(str);
			owner.searcherListener.onResult(relatedPoi, requestType, status);
			break;

		/***************** 地址解析接口 ********************/

		case SearcherListener.SEARCH_GEOCODE_BYKEYWORD:
			GeocodeObject geocoding = DataAnalysis.getGeocodeObject(str);
			owner.searcherListener.onResult(geocoding, requestType, status);
			break;

		case SearcherListener.SEARCH_INVERSE_GEOCODE:
			InverseGecodeObject inverseGeocoding = DataAnalysis.getInverseGeocode(str);
			owner.searcherListener.onResult( inverseGeocoding, requestType, status);
			break;

		/***************** 公交查询 ********************/

		case SearcherListener.SEARCH_TRANSFER:
			List transfer = null;
			transfer = DataAnalysis.getBusTransfer(str);
			owner.searcherListener.onResult(transfer, requestType, status);
			break;
		case SearcherListener.SEARCH_LINE_BY_KEYWORD:
			List lineBuses = null;
			lineBuses = DataAnalysis.getLineByKeyword(str);
			owner.searcherListener.onResult(lineBuses, requestType, status);
			break;
		case SearcherListener.SEARCH_LINE_DETAIL_BY_LINE_NAME:
			BusLineObject lineDetail = null;
			lineDetail = DataAnalysis.getLineDetailByLine(str);
			owner.searcherListener.onResult(lineDetail, requestType, status);
			break;
		case SearcherListener.SEARCH_STATION_BY_KEYWORD:
			List busPoi = null;
			busPoi = DataAnalysis.getStationByKeyword(str);
			owner.searcherListener.onResult(busPoi, requestType, status);
			break;

		case SearcherListener.SEARCH_TRANSFER_DETAIL:
			RouteObject routeSearch = null;
			// fromName and toName are used only by this type.
			routeSearch = DataAnalysis.getTransferDetail(str, fromName, toName);
			owner.searcherListener.onResult(routeSearch, requestType, status);
			break;
		case SearcherListener.SEARCH_ROUTE:
			// Type 200 parses raw bytes, not text, and uses the owner's route fields. A parse
			// failure reaches the listener as null.
			if (data != null) {
				RouteObject routeSearcher = HttpGetResult.getDriverResult(data, owner.startName, owner.endName,
						owner.origLat, owner.origLon, owner.destLat, owner.destLon, owner.type);
				owner.searcherListener.onResult( routeSearcher, requestType, status);
			} else {
				owner.searcherListener.onResult( null, requestType, status);
			}
			break;

		case SearcherListener.SEARCH_OPINION_fEEDBACK:
			// Type 221 passes the decoded text through unparsed.
			owner.searcherListener.onResult( str, requestType, status);
			break;

		/***************** 点评接口 ********************/
		case SearcherListener.SEARCH_NEAR_INFOTYPE:
			List infoTypeList = DataAnalysis.getInfoTypeList(str);
			owner.searcherListener.onResult( infoTypeList, requestType,status);
			break;

		case SearcherListener.SEARCH_COMMON_KEYWORD:
			HashMap keywordMap = DataAnalysis.getCommonPoiKeyword(str);
			owner.searcherListener.onResult( keywordMap, requestType, status);
			break;
		case SearcherListener.SEARCH_COMMENT:
			List commentList = DataAnalysis.getCommentList(str);
			owner.searcherListener.onResult( commentList, requestType, status);
			break;
		case SearcherListener.ADD_COMMENT:
			CommentObject comment = DataAnalysis.addComment(str);
			owner.searcherListener.onResult( comment, requestType, status);
			break;
		case SearcherListener.SEARCH_COMMENT_COUNT_AND_CENT:
			CommentObject commentByNid = DataAnalysis.getCommentByNid(str);
			owner.searcherListener.onResult( commentByNid, requestType, status);
			break;

		/***************** 公交接口 ********************/
		case SearcherListener.SEARCH_STATIONS:
			List busStations = DataAnalysis.getStations(str);
			owner.searcherListener.onResult( busStations, requestType, status);
			break;
		case SearcherListener.SEARCH_LINE_BY_STATION:
			List busLineByStation = DataAnalysis.getLineByStation(str);
			owner.searcherListener.onResult( busLineByStation, requestType, status);
			break;
		case SearcherListener.SEARCH_STATION_BY_LINE:
			List busStationByLine = DataAnalysis.getStationByLine(str);
			owner.searcherListener.onResult(busStationByLine, requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_Fid:
			List favirateFid = DataAnalysis.getFavoriteFid(str);
			owner.searcherListener.onResult(favirateFid, requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_Del:
			List delFavorite = DataAnalysis.getFavoriteDel(str);
			owner.searcherListener.onResult(delFavorite, requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_Add:
			List addFavorite = DataAnalysis.getFavoriteAdd(str);
			owner.searcherListener.onResult(addFavorite, requestType, status);
			break;
		case SearcherListener.SEARCH_Favorite_UserID:
			List loginUserId = DataAnalysis.getFavoriteUserId(str);
			owner.searcherListener.onResult(loginUserId, requestType, status);
			break;
		// Unknown types never call the listener.
		default:
			break;
		}
	}
}
