/*
 * Gathers the user, content, review and Weibo-comment calls of the bus app, plus a small key-value
 * cache kept in a local ORMLite table. Each call builds a URL and a parameter list, pairs them
 * with a parser or handler and the caller's callback, and hands the task to the shared
 * TaskExecutor. The three list loaders first read the cache under a key equal to the full page
 * URL, and the cached-list getters below turn a stored string back into DTOs. saveKeyValue keeps a
 * single row per key, and three public wrappers delegate to it.
 */
package com.ellaza.rainbowbus.user.request;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.db.DBKeyValuePair;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.net.ContextApiRequest;
import com.ellaza.rainbowbus.net.HttpRequestTask;
import com.ellaza.rainbowbus.net.RequestParam;
import com.ellaza.rainbowbus.ResponseCallback;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.net.UploadRequest;
import com.ellaza.rainbowbus.parser.MessageNotificationParser;
import com.ellaza.rainbowbus.parser.OwnerShowParser;
import com.ellaza.rainbowbus.parser.SinaWeiboCommentParser;
import com.ellaza.rainbowbus.parser.UserFaceHandler;
import com.ellaza.rainbowbus.parser.UserInfoParser;
import com.ellaza.rainbowbus.parser.UserLoginHandler;
import com.ellaza.rainbowbus.parser.UserRegisterHandler;
import com.ellaza.rainbowbus.parser.UserTempHandler;
import com.ellaza.rainbowbus.parser.UserUpdateHandler;
import com.ellaza.rainbowbus.user.dto.MessageNotificationDto;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserRepository
{

	/**
	 * Source of the DBKeyValuePair DAO; only queryKeyValue and saveKeyValue use it.
	 */
	private DBRainbowHelper dbHelper;

	/**
	 * The application instance. It is passed to every request task and used to read the IMEI.
	 */
	private Context context;

	/**
	 * Instantiates a new user repository.
	 */
	public UserRepository()
	{
		// Both fields come from RainbowApplication.getInstance(), so the running application must
		// be available whenever a repository is constructed.
		dbHelper = RainbowApplication.getInstance().getDbRainbowHelper();
		context = RainbowApplication.getInstance();
	}

	/**
	 * Returns the first row whose "key" column equals key. It returns null when no row matches or
	 * when a SQLException is printed and swallowed; callers treat null as a cache miss.
	 */
	public DBKeyValuePair queryKeyValue(String key)
	{
		DBKeyValuePair dbKeyValuePair;
		dbKeyValuePair = null;
		try
		{
			Dao<DBKeyValuePair, String> daoDBKeyValuePair;
			QueryBuilder<DBKeyValuePair, String> queryBuilder;
			daoDBKeyValuePair = dbHelper.getDaoDBKeyValuePair();
			queryBuilder = daoDBKeyValuePair.queryBuilder();
			queryBuilder.where().eq("key", key);
			dbKeyValuePair = (DBKeyValuePair) daoDBKeyValuePair.queryForFirst(queryBuilder.prepare());
		}
		catch (SQLException sqlexception)
		{
			sqlexception.printStackTrace();
		}
		return dbKeyValuePair;
	}

	/**
	 * Page n uses "...findWeibo.htm?Page=n" both as the request URL and as the cache key. For
	 * example, page 2 is cached under "...Page=2".
	 */
	public void loadWeiboPage(int page, ResponseCallback callback, boolean isRefresh)
	{
		SinaWeiboCommentParser parser;
		List listData;
		List commentList;
		// This list stays empty and is passed as the request's parameter list, because the page
		// number already rides in the URL.
		listData = new ArrayList();
		String commentUrl;
		commentUrl = "http://mobilebus.transit.example/busapp/bus_weibo/findWeibo.htm?Page=" + page;
		commentList = getCachedWeiboList(commentUrl);
		// A cache hit needs a non-empty list and isRefresh false. The callback then runs at once
		// on the caller's thread with no network call. An empty cached page counts as a miss and
		// is fetched again.
		if (commentList.size() != 0 && !isRefresh)
		{
			callback.onResponse(commentList);
		}
		else
		{
			parser = new SinaWeiboCommentParser();
			ContextApiRequest requestTask;
			requestTask = new ContextApiRequest(parser, "http://mobilebus.transit.example/busapp/bus_weibo/findWeibo.htm?Page=" + page, listData, callback, context, commentUrl);
			TaskExecutor.getInstance().execute(requestTask);
		}
	}

	/**
	 * Upserts by key: the row found under key.getKey() is deleted before the new one is created,
	 * so each key keeps at most one row. SQLExceptions are only printed, so the caller gets no
	 * sign of failure.
	 */
	public void saveKeyValue(DBKeyValuePair key)
	{
		//save
		try
		{
			Dao<DBKeyValuePair, String> daoDBKeyValuePair;
			QueryBuilder<DBKeyValuePair, String> queryBuilder;
			daoDBKeyValuePair = dbHelper.getDaoDBKeyValuePair();
			queryBuilder = daoDBKeyValuePair.queryBuilder();
			queryBuilder.where().eq("key", key.getKey());
			DBKeyValuePair dbkeyvaluepair;
			dbkeyvaluepair = daoDBKeyValuePair.queryForFirst(queryBuilder.prepare());
			if (dbkeyvaluepair != null)
				daoDBKeyValuePair.delete(dbkeyvaluepair);
			daoDBKeyValuePair.create(key);
		}
		catch (SQLException sqlexception)
		{
			sqlexception.printStackTrace();
		}
	}

	/**
	 * Sends iconFile with an empty parameter list. The token and file go to UploadRequest, and
	 * UserFaceHandler parses the answer.
	 */
	public void uploadIcon(ResponseCallback callback, File iconFile, String token)
	{
		UserFaceHandler handler;
		List<NameValuePair> nameValuePairs;
		UploadRequest requestTask;
		handler = new UserFaceHandler();
		nameValuePairs = new ArrayList<NameValuePair>();
		requestTask = new UploadRequest(handler, "http://uc.transit.example/user/upload/icon", nameValuePairs, callback, context, iconFile, token);
		TaskExecutor.getInstance().execute(requestTask);
	}

	/**
	 * 用户登录
	 * 
	 * @param account
	 *            用户名
	 * @param password
	 *            用户密码
	 */
	public void login(ResponseCallback callback, String account, String password)
	{
		UserLoginHandler handler;
		String url;
		List<NameValuePair> nameValuePairs;
		HttpRequestTask requestTask;
		handler = new UserLoginHandler();
		url = "http://uc.transit.example/user/auth";
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("account", account));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		// The same "product" value is sent by imeiLogin.
		nameValuePairs.add(new BasicNameValuePair("product", "android_bus"));
		// Login passes null where other calls pass a token. The trailing integer is 1 here, 2 in
		// the two user-info loads and 3 in changePassword; its handling lies in HttpRequestTask.
		requestTask = new HttpRequestTask(handler, url, nameValuePairs, callback, context, null, 1);
		TaskExecutor.getInstance().execute(requestTask);
	}

	/**
	 * 用户注册
	 * 
	 * @param account
	 *            用户名
	 * @param password
	 *            密码
	 * @param nickname
	 *            昵称
	 */
	public void register(ResponseCallback callback, String account, String password, String nickname)
	{
		UserRegisterHandler handler;
		List<NameValuePair> nameValuePairs;
		HttpRequestTask requestTask;
		handler = new UserRegisterHandler();
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("account", account));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		// The nickname goes in the slot that other calls use for a token or null; it is not added
		// to the form pairs.
		requestTask = new HttpRequestTask(handler, "http://uc.transit.example/user/register", nameValuePairs, callback, context, nickname, 1);
		TaskExecutor.getInstance().execute(requestTask);
	}

	/**
	 * 晒一晒列表
	 *
	 * @param callback             回调
	 * @param page 页码
	 * @param pageSize 分页大小
	 * @param uid 用户ID
	 * @param isRefresh 是否刷新
	 */
	public void loadContentList(ResponseCallback callback, String page, String pageSize, String uid, boolean isRefresh)
	{
		// The parameter list and the cache key are built from the same three values. With uid "7",
		// page "1" and pageSize "10", the key is "...listJson.htm?uid=7&page=1&pageSize=10". The
		// request itself uses the base URL ending in "?" and sends the values as separate
		// parameters.
		OwnerShowParser parser;
		List<RequestParam> nameValuePairs;
		List<OwnerShowDto> contentList;
		parser = new OwnerShowParser();
		nameValuePairs = new ArrayList<RequestParam>();
		nameValuePairs.add(new RequestParam("page", page));
		nameValuePairs.add(new RequestParam("pageSize", pageSize));
		nameValuePairs.add(new RequestParam("uid", uid));
		String sunmShowPage;
		sunmShowPage = "http://mobilebus.transit.example/busapp/bus_content/listJson.htm?uid=" + uid + "&page=" + page + "&pageSize=" + pageSize;
		contentList = getCachedContentList(sunmShowPage);
		// Same hit rule as loadWeiboPage: a non-empty cached list and no refresh return cached
		// DTOs synchronously.
		if (contentList.size() != 0 && !isRefresh)
		{
			callback.onResponse(contentList);
		}
		else
		{
			ContextApiRequest requestTask;
			requestTask = new ContextApiRequest(parser, "http://mobilebus.transit.example/busapp/bus_content/listJson.htm?", nameValuePairs, callback, context,
					sunmShowPage);
			TaskExecutor.getInstance().execute(requestTask);
		}
	}

	/**
	 * 用户资料
	 *
	 * @param callback
	 * @param userId
	 *            用户ID
	 * @param token
	 *            验证码
	 * @param isRefresh
	 *            是否刷新，true刷新，false不刷新
	 */
	public void loadUserInfo(ResponseCallback callback, String userId, String token, boolean isRefresh)
	{
		UserInfoParser parser;
		parser = new UserInfoParser();
		HttpRequestTask requestTask;
		// The userId is appended to the path and no form pairs are sent. isRefresh is forwarded to
		// the task instead of being checked here, so this method reads no cache.
		requestTask = new HttpRequestTask(parser, "http://uc.transit.example/user/info/" + userId, null, callback, context, token, 2, isRefresh);
		TaskExecutor.getInstance().execute(requestTask);
	}

	/**
	 * 修改用户资料
	 * 
	 * @param token
	 *            验证码
	 * @param params
	 *            参数
	 */
	public void updateUserInfo(ResponseCallback callback, HashMap<String, String> params, String token)
	{
		// Every map entry becomes one form pair. HashMap gives no fixed order, so the pair order
		// can vary between calls. An empty map sends an empty list.
		UserUpdateHandler handler;
		Iterator<String> iterator;
		String url;
		List<NameValuePair> nameValuePairs;
		HttpRequestTask requestTask;
		handler = new UserUpdateHandler();
		iterator = params.keySet().iterator();
		url = "http://uc.transit.example/user/info/";
		nameValuePairs = new ArrayList<NameValuePair>();
		while (iterator.hasNext())
		{
			String key;
			key = iterator.next();
			nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		}
		requestTask = new HttpRequestTask(handler, url, nameValuePairs, callback, context, token, 1);
		TaskExecutor.getInstance().execute(requestTask);
	}

	/**
	 * IMEI登录（临时用户） .
	 * 
	 * @param callback
	 *            the callback
	 * @param isRefresh
	 *            是否刷新，true刷新，false不刷新
	 */
	public void imeiLogin(ResponseCallback callback, boolean isRefresh)
	{
		String imei;
		List<NameValuePair> nameValuePairs;
		HttpRequestTask requestTask;
		// The IMEI is read through AppUtils with the application context and is the only identity
		// sent; no account or password is sent.
		imei = AppUtils.getImei(context);
		nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("imei", imei));
		nameValuePairs.add(new BasicNameValuePair("product", "android_bus"));
		requestTask = new HttpRequestTask(new UserTempHandler(), "http://uc.transit.example/user/imei_auth", nameValuePairs, callback, context, null, 1, isRefresh);
		TaskExecutor.getInstance().execute(requestTask);
	}

	/**
	 * Returns a new empty list when no row exists. Otherwise it returns whatever
	 * MessageNotificationParser builds from the stored string.
	 */
	public List<MessageNotificationDto> getCachedReviews(String key)
	{
		List<MessageNotificationDto> messageNotifications;
		messageNotifications = new ArrayList<MessageNotificationDto>();
		DBKeyValuePair dbKeyValuePair;
		dbKeyValuePair = queryKeyValue(key);
		if (dbKeyValuePair != null)
		{
			MessageNotificationParser parser;
			parser = new MessageNotificationParser();
			messageNotifications = parser.parseMessageNotifications(dbKeyValuePair.getValue());
		}
		return messageNotifications;
	}

	/**
	 * Delegates unchanged to saveKeyValue, as do storeKeyValue and cacheKeyValue.
	 */
	public void putKeyValue(DBKeyValuePair dbParserData)
	{
		saveKeyValue(dbParserData);
	}

	/**
	 * 评论通知列表
	 *
	 * @param callback 回调
	 * @param userId 用户ID
	 * @param page 页码
	 * @param pageSize 分页大小
	 * @param isRefresh 是否刷新
	 */
	public void loadReviewNotices(ResponseCallback callback, String userId, String page, String pageSize, boolean isRefresh)
	{
		List<RequestParam> nameValuePairs;
		List<MessageNotificationDto> reviewList;
		nameValuePairs = new ArrayList<RequestParam>();
		// The server expects the user id under "c_u_id", and the cache key below repeats that
		// name, so both must change together.
		nameValuePairs.add(new RequestParam("c_u_id", userId));
		nameValuePairs.add(new RequestParam("page", page));
		nameValuePairs.add(new RequestParam("pageSize", pageSize));
		String reviewPage;
		reviewPage = "http://mobilebus.transit.example/busapp/bus_review/listByUidNotice.htm?c_u_id=" + userId + "&page=" + page + "&pageSize=" + pageSize;
		// The key is the full query URL. A different page or pageSize is cached separately, so
		// pages never overwrite each other.
		reviewList = getCachedReviews(reviewPage);
		if (reviewList.size() != 0 && !isRefresh)
		{
			callback.onResponse(reviewList);
		}
		else
		{
			ContextApiRequest requestTask;
			requestTask = new ContextApiRequest(new MessageNotificationParser(), "http://mobilebus.transit.example/busapp/bus_review/listByUidNotice.htm?", nameValuePairs, callback, context,
					reviewPage);
			TaskExecutor.getInstance().execute(requestTask);
		}
	}

	/**
	 * 其他用户资料
	 *
	 * @param callback
	 * @param userId
	 *            用户ID
	 * @param token
	 *            验证码
	 * @param isRefresh
	 *            是否刷新，true刷新，false不刷新
	 */
	public void loadOtherUserInfo(ResponseCallback callback, String userId, String token, boolean isRefresh)
	{
		UserInfoParser parser;
		parser = new UserInfoParser();
		HttpRequestTask requestTask;
		// Same request shape as loadUserInfo, but on the other_info path, for a user other than
		// the token owner.
		requestTask = new HttpRequestTask(parser, "http://uc.transit.example/user/other_info/" + userId, null, callback, context, token, 2, isRefresh);
		TaskExecutor.getInstance().execute(requestTask);
	}

	/**
	 * 修改密码
	 * 
	 * @param callback
	 * @param params
	 * @param token
	 */
	public void changePassword(ResponseCallback callback, HashMap<String, String> params, String token)
	{
		// Mirrors updateUserInfo in how it builds the pairs, but posts to the password endpoint
		// with mode 3.
		UserUpdateHandler handler;
		Iterator<String> iterator;
		String url;
		List<NameValuePair> nameValuePairs;
		HttpRequestTask requestTask;
		handler = new UserUpdateHandler();
		iterator = params.keySet().iterator();
		url = "http://uc.transit.example/user/password/";
		nameValuePairs = new ArrayList<NameValuePair>();
		while (iterator.hasNext())
		{
			String key;
			key = iterator.next();
			nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
		}
		requestTask = new HttpRequestTask(handler, url, nameValuePairs, callback, context, token, 3);
		TaskExecutor.getInstance().execute(requestTask);
	}


	/**
	 * Reads the owner-show cache written under a listJson URL key. A miss gives an empty list,
	 * which loadContentList treats as "fetch from network".
	 */
	public List<OwnerShowDto> getCachedContentList(String key)
	{
		List<OwnerShowDto> ownerShowDtos;
		ownerShowDtos = new ArrayList<OwnerShowDto>();
		DBKeyValuePair dbKeyValuePair;
		dbKeyValuePair = queryKeyValue(key);
		if (dbKeyValuePair != null)
		{
			OwnerShowParser parser;
			parser = new OwnerShowParser();
			ownerShowDtos = parser.parseOwnerShows(dbKeyValuePair.getValue());
		}
		return ownerShowDtos;
	}

	public void storeKeyValue(DBKeyValuePair key)
	{
		saveKeyValue(key);
	}

	/**
	 * Returns a raw List, because SinaWeiboCommentParser.parseComments yields one. An empty result
	 * on a miss makes loadWeiboPage go to the network.
	 */
	public List getCachedWeiboList(String key)
	{
		List commentList;
		commentList = new ArrayList();
		DBKeyValuePair dbKeyValuePair;
		dbKeyValuePair = queryKeyValue(key);
		if (dbKeyValuePair != null)
		{
			SinaWeiboCommentParser parser;
			parser = new SinaWeiboCommentParser();
			commentList = parser.parseComments(dbKeyValuePair.getValue());
		}
		return commentList;
	}

	public void cacheKeyValue(DBKeyValuePair dbKeyValuePair)
	{
		saveKeyValue(dbKeyValuePair);
	}

}
