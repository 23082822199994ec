/*
 * Builds and dispatches the app's server requests for accounts, phone binding, ads, invites,
 * version checks, real-time buses and community feeds, and reads and writes a local key-value
 * cache. Each request method pairs a parse handler with an endpoint, wraps them in a task object
 * with the parameters and caller's ResultCallback, and hands that task to the shared TaskExecutor
 * singleton; the parsed outcome reaches the caller through the callback, not a return value.
 * Static methods need no instance. Instance methods use the application context and database
 * helper captured by the constructor. The feed loaders consult the DBKeyValuePair table first and
 * go to the network only when the cached list is empty or a refresh is forced.
 */
package com.ellaza.rainbowbus.user.request;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.http.HttpRequestTask;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.UrlPostTask;
import com.ellaza.rainbowbus.http.PostTask;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.parsehandler.PhADMenuHandler;
import com.ellaza.rainbowbus.parsehandler.PhBindingNewPhoneHandler;
import com.ellaza.rainbowbus.parsehandler.PhCheckVersionInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhGetADdataHandler;
import com.ellaza.rainbowbus.parsehandler.PhGetDuibaURLHandler;
import com.ellaza.rainbowbus.parsehandler.PhGetInviteListHandler;
import com.ellaza.rainbowbus.parsehandler.PhGetYixinURLHandler;
import com.ellaza.rainbowbus.parsehandler.PhInformYixinHandler;
import com.ellaza.rainbowbus.parsehandler.PhMessageNotificationHandler;
import com.ellaza.rainbowbus.parsehandler.PhMyInviteRecordHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewBindingHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewBindingPhoneHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewFindPasswordHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewForgetPasswordVerificationCodeHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewRealTimeBusDistanceAndTimeHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewRealTimeBusInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewRealTimeBusListHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewUserLoginHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewUserPhoneIsExistHandler;
import com.ellaza.rainbowbus.parsehandler.PhNewUserUpdateInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhOwnerShowHandler;
import com.ellaza.rainbowbus.parsehandler.PhQueryUserInfoHandler;
import com.ellaza.rainbowbus.parsehandler.PhSendSMSHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserFaceHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserFindPasswordHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserLoginHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserRegisterHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserTempHandler;
import com.ellaza.rainbowbus.parsehandler.PhUserUpdateHandler;
import com.ellaza.rainbowbus.parsehandler.PhVerificationCodeHandler;
import com.ellaza.rainbowbus.parsehandler.PhVerificationOldPhoneVerificationCodeHandler;
import com.ellaza.rainbowbus.parsehandler.PhWeiboCommentParserHandler;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class UserRequests {
	/**
	 * Application-wide context taken from the RainbowApplication singleton; instance-method tasks
	 * get it as their context argument.
	 */
	private Context context;
	/**
	 * Source of the ORMLite DAO for the DBKeyValuePair table that every cache read and write in
	 * this class goes through.
	 */
	private DBRainbowHelper dbHelper;

	/**
	 * Both fields come from RainbowApplication.getInstance(), so an instance can only be built
	 * once the application object exists; otherwise the first call dereferences null.
	 */
	public UserRequests() {
		this.dbHelper = RainbowApplication.getInstance().getDbRainbowHelper();
		this.context = RainbowApplication.getInstance();

	}

	/**
	 * 邀请记录
	 */
	public static void requestMyInviteRecords(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		// Every static request method follows this pattern: the caller's reqParams go to the task
		// unchanged, the handler decides how the reply is parsed, and the task is executed at
		// once, so the method itself returns nothing and the outcome arrives through callback.
		HttpGetRequest myInviteTask = new HttpGetRequest(
				new PhMyInviteRecordHandler(),
				"http://203.0.113.10/app_admin/api/newuser/getMyRecommendHistory.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(myInviteTask);
	}

	/**
	 * 找回密码
	 */
	public static void requestFindPassword(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest myInviteTask = new HttpGetRequest(
				new PhNewFindPasswordHandler(),
				"http://203.0.113.10/app_admin/api/newuser/findpassword.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(myInviteTask);
	}

	/**
	 * 绑定新号码
	 */
	public static void requestBindNewPhone(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		// Uses the same update endpoint as requestUpdateUserInfo; only the parse handler differs,
		// so the two calls read the same kind of reply into different results.
		HttpGetRequest bindPhoneTask = new HttpGetRequest(
				new PhBindingNewPhoneHandler(),
				"http://203.0.113.10/app_admin/api/newuser/updateUser.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(bindPhoneTask);
	}

	/**
	 * 验证原始号码
	 */
	public static void requestValidateOldPhone(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest checkPhoneTask = new HttpGetRequest(
				new PhVerificationOldPhoneVerificationCodeHandler(),
				"http://203.0.113.10/app_admin/api/newuser/validatePhone.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(checkPhoneTask);
	}

	/**
	 * 验证原始号码是否备份
	 */
	public static void requestPhoneBackupCheck(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest checkPhoneTask = new HttpGetRequest(
				new PhVerificationCodeHandler(),
				"http://203.0.113.10/app_admin/api/newuser/isPhoneBackup.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(checkPhoneTask);
	}

	/**
	 * 获取新手机验证码
	 */
	public static void requestNewPhoneCode(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		// Shares its parse handler with requestOldPhoneCode; the two differ only in the endpoint,
		// so callers pick new-phone or old-phone SMS by choosing the method.
		HttpGetRequest getNewPhoneCode = new HttpGetRequest(
				new PhNewForgetPasswordVerificationCodeHandler(),
				"http://203.0.113.10/app_admin/api/newuser/sendSMS_New.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getNewPhoneCode);
	}

	/**
	 * 获取老手机验证码
	 */
	public static void requestOldPhoneCode(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getOldPhoneCode = new HttpGetRequest(
				new PhNewForgetPasswordVerificationCodeHandler(),
				"http://203.0.113.10/app_admin/api/newuser/sendSMS_Old.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getOldPhoneCode);
	}

	/**
	 * 新的登陆
	 */
	public static void requestNewUserLogin(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest loginTask = new HttpGetRequest(
				new PhNewUserLoginHandler(),
				"http://203.0.113.10/app_admin/api/newuser/userLogin.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(loginTask);
	}

	/**
	 * 新的用户信息修改
	 */
	public static void requestUpdateUserInfo(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest loginTask = new HttpGetRequest(
				new PhNewUserUpdateInfoHandler(),
				"http://203.0.113.10/app_admin/api/newuser/updateUser.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(loginTask);
	}

	/**
	 * 验证手机号码是否存在
	 */
	public static void requestPhoneExistCheck(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest checkPhoneExistTask = new HttpGetRequest(
				new PhNewUserPhoneIsExistHandler(),
				"http://203.0.113.10/app_admin/api/newuser/isUserBindPhone.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(checkPhoneExistTask);
	}

	/**
	 * 绑定手机号
	 */
	public static void requestBindingPhone(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest bindPhoneTask = new HttpGetRequest(
				new PhNewBindingPhoneHandler(),
				"http://203.0.113.10/app_admin/api/app/binding.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(bindPhoneTask);
	}

	/**
	 * 请求首页AD数据(干商币口号)
	 */
	public static void requestAdData(Context context, ResultCallback callback,
			HttpGetRequest request, List reqParams) {
		// Issues the home-page advertisement query; reqParams may narrow it, and the reply is
		// parsed by PhGetADdataHandler.
		HttpGetRequest getAdDataTask = new HttpGetRequest(
				new PhGetADdataHandler(),
				"http://203.0.113.10/app_admin/api/subwaydata/getIndexAdvertisementView.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getAdDataTask);

	}

	/**
	 * 通知易信
	 */
	public static void requestInformYixin(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getAdDataTask = new HttpGetRequest(
				new PhInformYixinHandler(),
				"http://203.0.113.10/app_admin/api/cumulation/yixin.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getAdDataTask);

	}

	/**
	 * 请求广告
	 */
	public static void requestLimitedTaskList(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getAdDataTask = new HttpGetRequest(
				new PhADMenuHandler(),
				"http://203.0.113.10/app_admin/api/limitedtask/getLimitedTaskList.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getAdDataTask);

	}

	/**
	 * 请求网址
	 */
	public static void requestYixinUrl(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getHtmlTask = new HttpGetRequest(
				new PhGetYixinURLHandler(),
				"http://203.0.113.10/app_admin/api/subwaydata/getIndexAdvertisementView.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);

	}

	/**
	 * 请求兑吧网址
	 */
	public static void requestDuibaShopList(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getDuibaUrlTask = new HttpGetRequest(
				new PhGetDuibaURLHandler(),
				"http://203.0.113.10/app_admin/api/duiba/getShopList.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getDuibaUrlTask);
	}

	/**
	 * 绑定
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param reqParams
	 */
	public static void requestNewBinding(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		// Despite the binding description above, this posts to the user registration endpoint with
		// PhNewBindingHandler parsing the reply.
		HttpGetRequest getHtmlTask = new HttpGetRequest(
				new PhNewBindingHandler(),
				"http://203.0.113.10/app_admin/api/newuser/registerUser.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);

	}

	/**
	 * 绑定时获取验证码
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param reqParams
	 */
	public static void requestSendSms(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getHtmlTask = new HttpGetRequest(new PhSendSMSHandler(),
				"http://203.0.113.10/app_admin/api/newuser/isUserBindPhone.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);
	}

	/**
	 * 版本监测
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param reqParams
	 */
	public static void requestVersionCheck(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		// The only static request sent to a different host from the other static methods, so
		// changing the main server address does not move the version check.
		HttpGetRequest getHtmlTask = new HttpGetRequest(
				new PhCheckVersionInfoHandler(),
				"http://www.portal.example/app_admin/api/version/isVersionUp.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);
	}

	/**
	 * 请求公交线路
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param reqParams
	 */
	public static void requestBusLocation(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		// Real-time bus location lookup; which bus or line is queried depends entirely on what the
		// caller puts in reqParams.
		HttpGetRequest getHtmlTask = new HttpGetRequest(
				new PhNewRealTimeBusInfoHandler(),
				"http://203.0.113.10/app_admin/api/realTimeBus/getRTBBusLocationInfo.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);
	}

	/**
	 * 开通实时公交线路列表
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param reqParams
	 */
	public static void requestSupportedBusList(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getHtmlTask = new HttpGetRequest(
				new PhNewRealTimeBusListHandler(),
				"http://203.0.113.10/app_admin/api/realTimeBus/supportBusesForClient.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);
	}

	/**
	 * 请求实时公交距离与时间
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 * @param reqParams
	 */
	public static void requestRealTimeBusDistance(Context context,
			ResultCallback callback, HttpGetRequest request, List reqParams) {
		HttpGetRequest getHtmlTask = new HttpGetRequest(
				new PhNewRealTimeBusDistanceAndTimeHandler(),
				"http://203.0.113.10/app_admin/api/realTimeBus/getRealTimeBusForClientSingle.do?",
				reqParams, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);
	}

	/**
	 * 邀请排行
	 * 
	 * @param context
	 * @param callback
	 * @param request
	 */
	public static void requestInviteRanking(Context context,
			ResultCallback callback, HttpGetRequest request) {
		// Passes null instead of a parameter list, so the ranking is requested with no query
		// arguments and the method takes no reqParams at all.
		HttpGetRequest getHtmlTask = new HttpGetRequest(
				new PhGetInviteListHandler(),
				"http://203.0.113.10/app_admin/api/newuser/getRecommendRanking.do?",
				null, callback, false);
		TaskExecutor.getInstance().execute(getHtmlTask);
	}

	/**
	 * [根据key检索本地数据]
	 * 
	 * @return DBKeyValuePair
	 */
	public DBKeyValuePair queryKeyValuePair(String key) {
		// Stays null when no row matches or the query fails, so a null result cannot tell a
		// missing key from a database error.
		DBKeyValuePair keyValuePair = null;
		try {
			Dao<DBKeyValuePair, String> dao = dbHelper.getDaoDBKeyValuePair();
			QueryBuilder<DBKeyValuePair, String> builder = dao.queryBuilder();
			Where<DBKeyValuePair, String> where = builder.where();
			where.eq("key", key);
			keyValuePair = dao.queryForFirst(builder.prepare());
		} catch (SQLException e1) {
			// SQL errors are only printed; the caller continues with a null result.
			e1.printStackTrace();
		}
		return keyValuePair;
	}

	/**
	 * [保存]
	 */
	public void saveKeyValuePair(DBKeyValuePair keyValuePair) {
		// Implements replace-by-key: look up an existing row for the same key, delete it, then
		// insert the new one, so at most one row per key is left by this path. keyValuePair must
		// be non-null, since its key is read before any try-protected database work can recover.
		try {
			Dao<DBKeyValuePair, String> dao = dbHelper.getDaoDBKeyValuePair();
			QueryBuilder<DBKeyValuePair, String> builder = dao.queryBuilder();
			Where<DBKeyValuePair, String> where = builder.where();
			where.eq("key", keyValuePair.getKey());
			DBKeyValuePair tmp = dao.queryForFirst(builder.prepare());
			if (tmp != null) {
				// The delete and the create are separate calls; if create throws after this, the
				// old row is already gone and the error is only printed.
				dao.delete(tmp);
			}
			dao.create(keyValuePair);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// ************************ 上传图片 ************************

	/**
	 * 上传用户头像
	 * 
	 * @param callback
	 * @param picFile
	 * @param cookieValue
	 */
	public void uploadUserFace(ResultCallback callback, File picFile,
			String cookieValue) {
		// Empty list: the picture file and cookie value are passed to PostTask as separate
		// arguments instead of form fields.
		List reqParams = new ArrayList();
		PostTask updateFaceTask = new PostTask(new PhUserFaceHandler(),
				"http://uc.service.example/user/upload/icon", reqParams,
				callback, context, picFile, cookieValue);
		TaskExecutor.getInstance().execute(updateFaceTask);
	}

	/**
	 * 找回密码
	 * 
	 * @param callback
	 * @param uid
	 */
	public void requestUserPassword(ResultCallback callback, String uid) {
		// The uid is concatenated into the URL path followed by two fixed segments, and no form
		// parameters are sent, so uid must already be URL-safe.
		HttpRequestTask queryUserPasswordTask = new HttpRequestTask(
				new PhUserFindPasswordHandler(),
				"http://uc.service.example/user/password/" + uid + "/0/0", null,
				callback, context, null, 2, false, false);
		TaskExecutor.getInstance().execute(queryUserPasswordTask);
	}

	/**
	 * 登陆
	 */
	public void loginUser(ResultCallback callback, String account,
			String password) {
		// Sends three form fields in this order: account, password and the fixed product tag
		// "android_bus".
		List reqParams = new ArrayList();
		reqParams.add(new BasicNameValuePair("account", account));
		reqParams.add(new BasicNameValuePair("password", password));
		reqParams.add(new BasicNameValuePair("product", "android_bus"));
		HttpRequestTask userLoginTask = new HttpRequestTask(
				new PhUserLoginHandler(), "http://uc.service.example/user/auth",
				reqParams, callback, context, null, 1, true,
				true);
		TaskExecutor.getInstance().execute(userLoginTask);
	}

	/**
	 * 注册
	 */
	public void registerUser(ResultCallback callback, String account,
			String password, String nickName) {
		// Registration sends only account and password as form fields; nickName travels in the
		// task argument slot that other calls use for a user name or cookie.
		List reqParams = new ArrayList();
		reqParams.add(new BasicNameValuePair("account", account));
		reqParams.add(new BasicNameValuePair("password", password));
		HttpRequestTask registerUserTask = new HttpRequestTask(
				new PhUserRegisterHandler(),
				"http://uc.service.example/user/register", reqParams, callback,
				context, nickName, 1, true, true);
		TaskExecutor.getInstance().execute(registerUserTask);
	}

	/**
	 * 加载微社区动态
	 */
	public void loadOwnerContent(ResultCallback callback, String page,
			String pageSize, String uid, boolean isNeedAutoCache) {
		// Parameters use this package's KeyValuePair type, because UrlPostTask takes those rather
		// than the Apache BasicNameValuePair list used by HttpRequestTask.
		List keyValuePairList = new ArrayList();
		keyValuePairList.add(new KeyValuePair("page", page));
		keyValuePairList.add(new KeyValuePair("pageSize", pageSize));
		keyValuePairList.add(new KeyValuePair("uid", uid));
		// The cache key mirrors the query string, so each uid/page/pageSize combination is cached
		// separately; for uid "7", page "1", pageSize "20" the key ends in
		// "?uid=7&page=1&pageSize=20".
		String cacheHashKey = "http://203.0.113.10/app_admin/busapp/bus_content/listJson.do?uid=" + uid
				+ "&page=" + page + "&pageSize=" + pageSize;

		// This loader does not check the local cache first; it always starts the task and gives it
		// cacheHashKey.
		UrlPostTask loadOwnerContenTask = new UrlPostTask(
				new PhOwnerShowHandler(),
				"http://203.0.113.10/app_admin/busCircle/bus_content/listJson.do?",
				keyValuePairList, callback, context, cacheHashKey);
		TaskExecutor.getInstance().execute(loadOwnerContenTask);
	}

	/**
	 * 获取用户信息
	 */
	public void requestUserInfo(ResultCallback callback, String uid,
			String userName, boolean isWeixin) {
		// Fetches the signed-in user's profile by uid in the path; isWeixin goes into the task's
		// first boolean argument.
		HttpRequestTask queryUserInfoTask = new HttpRequestTask(
				new PhQueryUserInfoHandler(), "http://uc.service.example/user/info/"
						+ uid, null, callback, context, userName,
				2, isWeixin, false);
		TaskExecutor.getInstance().execute(queryUserInfoTask);
	}

	/**
	 * Copies every map entry into a form field; each value is cast to String, so a non-String
	 * value throws ClassCastException. Field order follows HashMap iteration, not insertion order.
	 */
	public void updateUserInfo(ResultCallback callback, HashMap userInfo,
			String cookieValue) {
		List reqParams = new ArrayList();
		Set<String> keys = userInfo.keySet();
		for (String key : keys) {
			reqParams.add(new BasicNameValuePair(key, (String) userInfo
					.get(key)));
		}
		HttpRequestTask updateUserInfoTask = new HttpRequestTask(
				new PhUserUpdateHandler(), "http://uc.service.example/user/info/",
				reqParams, callback, context, cookieValue, 1,
				true, true);
		TaskExecutor.getInstance().execute(updateUserInfoTask);
	}

	/**
	 * 使用IMEI临时登录
	 */
	public void loginByImei(ResultCallback callback, boolean isAutoLogin) {
		// The device IMEI from AppUtils is the only identity sent, with the same fixed product tag
		// as loginUser; isAutoLogin fills the task's first boolean flag.
		String imeiNum = AppUtils.getImei(context);
		List reqParams = new ArrayList();
		reqParams.add(new BasicNameValuePair("imei", imeiNum));
		reqParams.add(new BasicNameValuePair("product", "android_bus"));
		HttpRequestTask userImeiLoginTask = new HttpRequestTask(
				new PhUserTempHandler(), "http://uc.service.example/user/imei_auth",
				reqParams, callback, context, null, 1,
				isAutoLogin, false);
		TaskExecutor.getInstance().execute(userImeiLoginTask);
	}

	/**
	 * Returns an empty list when the key has no cached row; otherwise the stored raw reply is
	 * parsed by the same handler type used for the network response.
	 */
	public List getMessageNotifications(String key) {
		List messages = new ArrayList();
		DBKeyValuePair keyValuePair = queryKeyValuePair(key);
		if (keyValuePair != null) {
			String result = keyValuePair.getValue();
			PhMessageNotificationHandler parser = new PhMessageNotificationHandler();
			messages = parser.parseMessageNotificationDto(result);
		}
		return messages;
	}

	public void saveMessageKeyValue(DBKeyValuePair keyValuePair) {
		saveKeyValuePair(keyValuePair);
	}

	/**
	 * Cache-first loader: builds the key from uid, page and pageSize, reads and parses any cached
	 * reply, and decides between answering locally and fetching.
	 */
	public void loadMessageNotifications(ResultCallback callback, String uid,
			String page, String pageSize, boolean isNeedAutoCache) {
		List keyValuePairList = new ArrayList();
		keyValuePairList.add(new KeyValuePair("c_u_id", uid));
		keyValuePairList.add(new KeyValuePair("page", page));
		keyValuePairList.add(new KeyValuePair("pageSize", pageSize));
		String cacheHashKey = "http://mobile.service.example/busapp/bus_review/listByUidNotice.htm?c_u_id="
				+ uid + "&page=" + page + "&pageSize=" + pageSize;
		// This database read and parse run synchronously on the calling thread before any task is
		// started.
		List notifications = getMessageNotifications(cacheHashKey);
		// Fetches when nothing is cached or a refresh is forced. With three cached notices and
		// isNeedAutoCache false, the callback gets those three immediately. With isNeedAutoCache
		// true, or a cached reply that parses to zero items, the network task runs instead.
		if (notifications.size() == 0 || isNeedAutoCache) {
			UrlPostTask loadMessageNotificationsTask = new UrlPostTask(
					new PhMessageNotificationHandler(),
					"http://mobile.service.example/busapp/bus_review/listByUidNotice.htm?",
					keyValuePairList, callback, context, cacheHashKey);
			TaskExecutor.getInstance().execute(loadMessageNotificationsTask);
		} else {
			// The callback is invoked directly here, so on a cache hit onSuccess runs before this
			// method returns, on the caller's thread.
			callback.onSuccess(notifications);
		}
	}

	/**
	 * 根据用户id获取其他用户信息
	 */
	public void requestOtherUserInfo(ResultCallback callback, String uid,
			String userName, boolean isAutoQuery) {
		// Same handler and argument layout as requestUserInfo, but targets another user's public
		// profile path; isAutoQuery takes the slot isWeixin uses there.
		HttpRequestTask queryOtherUserInfoTask = new HttpRequestTask(
				new PhQueryUserInfoHandler(),
				"http://uc.service.example/user/other_info/" + uid, null, callback,
				context, userName, 2, isAutoQuery, false);
		TaskExecutor.getInstance().execute(queryOtherUserInfoTask);
	}

	/**
	 * 更新密码
	 */
	public void updatePassword(ResultCallback callback, HashMap userInfo,
			String cookieValue) {
		// Same map-to-form conversion as updateUserInfo, with the same String-cast requirement on
		// every value.
		List reqParams = new ArrayList();
		Set<String> keys = userInfo.keySet();
		for (String key : keys) {
			reqParams.add(new BasicNameValuePair(key, (String) userInfo
					.get(key)));
		}

		HttpRequestTask updatePasswordTask = new HttpRequestTask(
				new PhUserUpdateHandler(), "http://uc.service.example/user/password/",
				reqParams, callback, context, cookieValue, 3,
				true, true);
		TaskExecutor.getInstance().execute(updatePasswordTask);
	}

	/**
	 * Mirrors getMessageNotifications for the microblog feed: an empty list for a missing key,
	 * otherwise the cached raw reply parsed by PhWeiboCommentParserHandler.
	 */
	public List getWeiboComments(String key) {
		List weiboComments = new ArrayList();
		DBKeyValuePair keyValuePair = queryKeyValuePair(key);
		if (keyValuePair != null) {
			String result = keyValuePair.getValue();
			PhWeiboCommentParserHandler parser = new PhWeiboCommentParserHandler();
			weiboComments = parser.parseOUTSinaWeiboCommentModel(result);
		}
		return weiboComments;
	}

	/**
	 * 加载微社区微博动态
	 */
	public void loadWeiboComments(int currentPage, ResultCallback callback,
			boolean isNeedAutoCache) {
		// Stays empty because the page number is carried in the URL query itself.
		List keyValuePairList = new ArrayList();
		// One cache entry per page number; for currentPage 2 the key ends in "?Page=2" and matches
		// the request URL built below.
		String cacheHashKey = "http://mobile.service.example/busapp/bus_weibo/findWeibo.htm?Page=" + currentPage;
		List weiboComments = getWeiboComments(cacheHashKey);
		// Same decision as loadMessageNotifications: cached comments are returned through
		// onSuccess unless the list is empty or a refresh is forced.
		if (weiboComments.size() == 0 || isNeedAutoCache) {
			UrlPostTask loadWeiboListUrlPostTask = new UrlPostTask(
					new PhWeiboCommentParserHandler(),
					"http://mobile.service.example/busapp/bus_weibo/findWeibo.htm?Page="
							+ currentPage, keyValuePairList, callback, context,
					cacheHashKey);
			TaskExecutor.getInstance().execute(loadWeiboListUrlPostTask);
		} else {
			callback.onSuccess(weiboComments);
		}
	}

	/**
	 * All save wrappers write to the single DBKeyValuePair table via saveKeyValuePair, so feeds
	 * stay apart only because their cache keys differ.
	 */
	public void saveWeiboKeyValue(DBKeyValuePair keyValuePair) {
		saveKeyValuePair(keyValuePair);
	}

	public void saveOwnerKeyValue(DBKeyValuePair keyValuePair) {
		saveKeyValuePair(keyValuePair);
	}

	/**
	 * Like the other wrappers, it replaces any existing row with the same key rather than adding a
	 * second one.
	 */
	public void saveUserKeyValue(DBKeyValuePair keyValuePair) {
		saveKeyValuePair(keyValuePair);
	}
}
