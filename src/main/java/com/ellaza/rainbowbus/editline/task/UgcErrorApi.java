/*
 * Sends requests to a remote service for error reports, corrections, honors, follows and face
 * icons, and answers some queries from the local database instead. Each public method either puts
 * request fields into name-value pairs (or passes a raw string) and hands an HttpRequestTask or
 * StringPostTask to the shared TaskExecutor, or reads LineDataDBService and calls the
 * ResultCallback directly. Results from the database are wrapped in a ResultList whose revType
 * matches the name given to the parse handler, so the callback sees the same tag from either path.
 * The constructor reads the RainbowApplication singleton, so that instance must exist before this
 * class is built.
 */
package com.ellaza.rainbowbus.editline.task;

import android.content.Context;

import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.DBDataFactory;
import com.ellaza.rainbowbus.db.DBFollowPerson;
import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.http.HttpRequestTask;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.StringPostTask;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.parsehandler.PhCommitLineDataHandler;
import com.ellaza.rainbowbus.parsehandler.PhQueryLineDataHandler;
import com.ellaza.rainbowbus.parsehandler.PhSaveLineDataHandler;
import com.ellaza.rainbowbus.parsehandler.ResultList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UgcErrorApi {

	private DBRainbowHelper			dbHelper;
	/**
	 * The application instance is used as the Context, and every task built here receives it.
	 */
	private Context					context;

	/**
	 * The local store that all database reads go through: followed persons, cached responses keyed
	 * by URL, and report-detail records.
	 */
	private LineDataDBService		cache;

	public UgcErrorApi() {
		dbHelper = RainbowApplication.getInstance().getDbRainbowHelper();
		context = RainbowApplication.getInstance();
		cache = new LineDataDBService();
	}

	/**
	 * 关注：从数据库分页查询关注的用户
	 */
	public void queryFollowFromDb(ResultCallback callback, int page, int pageSize,boolean isShowLoadingDialog) {

		// The page and pageSize values are passed straight to the store; this method does no range
		// checking.
		List<DBFollowPerson> followList = cache.getFollowList(page,pageSize);
		try {

			// Each followed person becomes an object with followId and jsonInfo, so the callback
			// gets a JSONArray in list order; an empty list still produces an empty array and a
			// success call.
			ResultList revData = new ResultList();
			JSONArray followListJA = new JSONArray();

			for (DBFollowPerson followPerson : followList) {
				JSONObject item = new JSONObject();
				item.put("followId", followPerson.getFollowId());
				item.put("jsonInfo", followPerson.getJsonData());
				followListJA.put(item);
			}

			revData.setObj(followListJA);
			revData.setRevType("queryFollow");
			revData.setFrom("database");
			// The callback runs synchronously on the caller's thread, before this method returns,
			// and is tagged "database" so it can be told apart from network results.
			callback.onSuccess(revData);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 验证用户:根据关注的用户查询纠错信息
	 */
	public void queryErrorReportByFollow(ResultCallback callback, String city, String pageStr,
			String pageSizeStr, String personIdStr, boolean isShowLoadingDialog) {

		// The followed-person ids arrive as one string and are sent as followArr without any
		// splitting or checking.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("page", pageStr));
		params.add(new BasicNameValuePair("pageSize", pageSizeStr));
		params.add(new BasicNameValuePair("followArr", personIdStr));

		HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryReportErrorByFollow"),
				"http://api.example/api/discoverError/queryByFollow.do", params, callback, context, null,
				1, isShowLoadingDialog, false);

		TaskExecutor.getInstance().execute(task);

	}

	/**
	 * 验证用户:根据城市查询纠错信息
	 */
	public void queryErrorReportByCity(ResultCallback callback, String city, String pageStr, String pageSizeStr,
			boolean isShowLoadingDialog) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("page", pageStr));
		params.add(new BasicNameValuePair("pageSize", pageSizeStr));

		// Only the exact string "1" counts as the first page; "01", " 1" or null leave the flag
		// false, and a null pageStr raises no error because equals is called on the literal.
		boolean needSaveDB = false;
		if ("1".equals(pageStr)) {
			needSaveDB = true;
		}

		DBKeyValuePair keyValuePair = null;
		// The cache is read only for page one when the loading dialog is requested; otherwise the
		// request always goes to the network.
		String cacheKey = "http://api.example/api/discoverError/queryByCity.do?city=" + city;
		if (isShowLoadingDialog && needSaveDB) {
			// The cache key is the endpoint URL plus the city, so each city has its own entry.
			keyValuePair = cache.getKeyValuePair(cacheKey);
		}

		// On a cache miss the task receives both the cache key and the first-page flag, together
		// with the revType used to tag its result.
		if (keyValuePair == null) {
			HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryReportErrorByCity"),
					"http://api.example/api/discoverError/queryByCity.do", params, callback, context, "queryReportErrorByCity",
					cacheKey, needSaveDB);
			TaskExecutor.getInstance().execute(task);
			return;
		} else {

			try {
				ResultList revData = new ResultList();
				// The cached value must be a JSON object that holds a discoverErrorSet array; if
				// it is not valid JSON or the key is missing, a JSONException is thrown and caught
				// below.
				JSONObject json = new JSONObject(keyValuePair.getValue());
				JSONArray jsonArray = json.getJSONArray("discoverErrorSet");
				revData.setObj(jsonArray);
				revData.setRevType("queryReportErrorByCity");

				// An empty cached array counts as a miss, so the same network request is sent
				// rather than showing an empty first page.
				if (jsonArray.length() == 0) {
					HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryReportErrorByCity"),
							"http://api.example/api/discoverError/queryByCity.do", params, callback, context, "queryReportErrorByCity",
							cacheKey, needSaveDB);
					TaskExecutor.getInstance().execute(task);
					return;
				}

				// Unlike the follow and report-detail results, this cached result does not set its
				// source to "database".
				callback.onSuccess(revData);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 发现演进：查询新增路线列表
	 * 
	 * @param cityId
	 * @param lineName
	 */
	public void queryNewLineList(ResultCallback callback, String cityId, String lineName, boolean isShowLoadingDialog) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The value passed in as cityId is sent under the field name cityName, which is the name
		// the server sees.
		params.add(new BasicNameValuePair("cityName", cityId));
		params.add(new BasicNameValuePair("lineName", lineName));

		HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryNewLineList"),
				"http://api.example/api/ugc/correctError/queryNewLineList.do", params, callback, context, null,
				1, isShowLoadingDialog, false);

		TaskExecutor.getInstance().execute(task);

	}

	/**
	 * 用户：保存头像
	 * 
	 * @param userId
	 * @param faceIcon
	 */
	public void saveFaceIcon(ResultCallback callback, String userId, String faceIcon, boolean isShowSaveDialog,
			boolean isShowLoadingDialog) {
		String faceIconEncode = null;
		try {
			// The icon string is URL-encoded here before it goes into the params. UTF-8 is a
			// charset every Java platform must support, so the catch below is not expected to run.
			faceIconEncode = URLEncoder.encode(faceIcon, "utf-8");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("faceIcon", faceIconEncode));

			HttpRequestTask task = new HttpRequestTask(new PhSaveLineDataHandler("saveFaceIcon"), "http://api.example/api/user/saveFaceIcon.do",
					params, callback, context, null, 1, isShowLoadingDialog, false);

			TaskExecutor.getInstance().execute(task);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发现演进：提交纠错信息
	 */
	public void commitCorrectError(ResultCallback callback, String dataJsonStr, boolean isShowLoadingDialog) {
		// The caller's string is handed to StringPostTask as one value instead of being split into
		// name-value pairs, and the commit handler parses the reply under the "commitCorrectError"
		// tag.
		StringPostTask task = new StringPostTask(new PhCommitLineDataHandler("commitCorrectError"),
				"http://api.example/api/ugc/correctError/commit.do", dataJsonStr, callback, context, isShowLoadingDialog, "commitCorrectError");
		TaskExecutor.getInstance().execute(task);

	}

	/**
	 * 查询报错详情：可先读数据库缓存，没有缓存时请求网络
	 */
	public void queryReportErrorById(ResultCallback callback, String id, boolean isShowLoadingDialog,
			boolean isFirstPage) {

		// One record per report id; for example, id "42" gives the key
		// "DataFactoryReportError_42".
		String reportErrorKey = "DataFactoryReportError_" + id;

		DBDataFactory dataFactory = null;
		// The database is read only when isFirstPage is true; otherwise dataFactory stays null and
		// the request always goes to the network.
		if (isFirstPage) {
			dataFactory = cache.getDataFactory(reportErrorKey);
		}

		if (dataFactory == null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", id));

			// The network path uses the same constructor form as the other uncached queries, with
			// no cache key passed.
			HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryReportErrorById"),
					"http://api.example/api/discoverError/queryById.do", params, callback, context, null,
					1, isShowLoadingDialog, false);

			TaskExecutor.getInstance().execute(task);
			return;
		} else {

			try {
				ResultList revData = new ResultList();
				// The stored text is parsed as a single JSON object, not an array, and is
				// delivered whole, tagged "database".
				JSONObject jsonObj = new JSONObject(dataFactory.getJsonData());
				revData.setObj(jsonObj);
				revData.setRevType("queryReportErrorById");
				revData.setFrom("database");
				callback.onSuccess(revData);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 发现演进:查询荣誉列表
	 * 
	 * @param cityId
	 * @param lineName
	 */
	public void queryHonor(ResultCallback callback, String pageStr, String pageSizeStr,
			String cityId, String lineName, boolean isShowLoadingDialog) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The paging values stay strings and are sent unchanged, so the server interprets them;
		// cityId is sent as cityName, as in queryNewLineList.
		params.add(new BasicNameValuePair("cityName", cityId));
		params.add(new BasicNameValuePair("lineName", lineName));
		params.add(new BasicNameValuePair("page", pageStr));
		params.add(new BasicNameValuePair("pageSize", pageSizeStr));

		HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryHonor"),
				"http://api.example/api/honor/query.do", params, callback, context, null,
				1, isShowLoadingDialog, false);

		TaskExecutor.getInstance().execute(task);

	}

	/**
	 * 发现演进:提交纠错评价
	 * 
	 * @param correctId
	 * @param right
	 * @param error
	 */
	public void commitComment(ResultCallback callback, String correctId, String right, String error,
			boolean isShowLoadingDialog) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The device IMEI is read from AppConfig's static field at call time and sent with each
		// comment, together with the right and error values as given.
		params.add(new BasicNameValuePair("imei", AppConfig.imei));
		params.add(new BasicNameValuePair("correctId", correctId));
		params.add(new BasicNameValuePair("right", right));
		params.add(new BasicNameValuePair("error", error));

		HttpRequestTask task = new HttpRequestTask(new PhSaveLineDataHandler("commitComment"),
				"http://api.example/api/ugc/correctError/commitComment.do", params, callback, context, null,
				1, isShowLoadingDialog, false);

		TaskExecutor.getInstance().execute(task);
	}

	/**
	 * 发现演进：提交报错信息
	 */
	public void commitReportError(ResultCallback callback, String dataJsonStr, boolean isShowLoadingDialog) {
		// Same shape as commitCorrectError, but it posts to the discoverError endpoint and tags
		// the reply "commitReportError".
		StringPostTask task = new StringPostTask(new PhCommitLineDataHandler("commitReportError"),
				"http://api.example/api/discoverError/commit.do", dataJsonStr, callback, context, isShowLoadingDialog,
				"commitReportError");
		TaskExecutor.getInstance().execute(task);

	}

	/**
	 * 路线详情：查询校正纠错信息
	 */
	public void queryCorrectErrorByLine(ResultCallback callback, String lineKey, String city, String pageStr,
			String pageSizeStr, boolean isShowLoadingDialog) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lineName", lineKey));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("page", pageStr));
		params.add(new BasicNameValuePair("pageSize", pageSizeStr));

		boolean needSaveDB = false;
		if ("1".equals(pageStr)) {
			needSaveDB = true;
		}

		// Same rules as queryErrorReportByCity: the cache is read only for page one with the loading
		// dialog, is keyed by URL, line and city, and an empty cached list falls back to the network.
		DBKeyValuePair keyValuePair = null;
		// Values are concatenated without URL encoding; for example, lineKey "5" and city "X" give
		// the key ".../queryByLine.do?lineName=5&city=X".
		String cacheKey = "http://api.example/api/ugc/correctError/queryByLine.do?lineName=" + lineKey + "&city=" + city;
		if (isShowLoadingDialog && needSaveDB) {
			keyValuePair = cache.getKeyValuePair(cacheKey);
		}

		if (keyValuePair == null) {
			HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryCorrectErrorByLine"),
					"http://api.example/api/ugc/correctError/queryByLine.do", params, callback, context, "queryCorrectErrorByLine",
					cacheKey, needSaveDB);
			TaskExecutor.getInstance().execute(task);
			return;
		} else {

			try {
				ResultList revData = new ResultList();
				JSONObject json = new JSONObject(keyValuePair.getValue());
				// The key "correntErrorSet" is read exactly as spelled, so the stored JSON must
				// use that name.
				JSONArray jsonArray = json.getJSONArray("correntErrorSet");
				revData.setObj(jsonArray);
				revData.setRevType("queryCorrectErrorByLine");

				// As in the city query, an empty cached list sends the network request instead of
				// calling the callback.
				if (jsonArray.length() == 0) {
					HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryCorrectErrorByLine"),
							"http://api.example/api/ugc/correctError/queryByLine.do", params, callback, context, "queryCorrectErrorByLine",
							cacheKey, needSaveDB);
					TaskExecutor.getInstance().execute(task);
					return;
				}

				callback.onSuccess(revData);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 验证用户:页查询验证推送信息
	 */
	public void queryVerifyPushInfo(ResultCallback callback, String userId, String pageStr, String pageSizeStr,
			boolean isShowLoadingDialog) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("page", pageStr));
		params.add(new BasicNameValuePair("pageSize", pageSizeStr));

		boolean needSaveDB = false;
		if ("1".equals(pageStr)) {
			needSaveDB = true;
		}

		DBKeyValuePair keyValuePair = null;
		// The cache entry is keyed by user, so each userId has its own first page of push info.
		String cacheKey = "http://api.example/api/verification/queryPushInfo.do?userId=" + userId;
		if (isShowLoadingDialog && needSaveDB) {
			keyValuePair = cache.getKeyValuePair(cacheKey);
		}

		if (keyValuePair == null) {
			HttpRequestTask task = new HttpRequestTask(new PhQueryLineDataHandler("queryVerifyPushInfo"),
					"http://api.example/api/verification/queryPushInfo.do", params, callback, context, "queryVerifyPushInfo",
					cacheKey, needSaveDB);
			TaskExecutor.getInstance().execute(task);
			return;
		} else {

			try {
				ResultList revData = new ResultList();
				JSONObject json = new JSONObject(keyValuePair.getValue());
				// The array under pushSet is delivered as it is, with no check for an empty list
				// before calling the callback.
				JSONArray jsonArray = json.getJSONArray("pushSet");
				revData.setObj(jsonArray);
				revData.setRevType("queryVerifyPushInfo");
				callback.onSuccess(revData);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 关注：提交关注信息
	 */
	public void commitFollow(ResultCallback callback, String userId, String type, String followId, String jsonInfo,
			boolean isShowLoadingDialog) {

		// The type and jsonInfo strings are sent exactly as the caller gives them.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("followId", followId));
		params.add(new BasicNameValuePair("jsonInfo", jsonInfo));

		HttpRequestTask task = new HttpRequestTask(new PhSaveLineDataHandler("commitFollow"),
				"http://api.example/api/user/saveFollow.do", params, callback, context, null,
				1, isShowLoadingDialog, false);

		TaskExecutor.getInstance().execute(task);

	}
}
