/*
 * Sends UGC registration and info queries. Each call builds a list of named form parameters, wraps
 * it in an HttpRequestTask together with a PhUGCParserHandler named after the operation, and hands
 * the task to the shared TaskExecutor. The result comes back through the ResultCallback the caller
 * supplies.
 */
package com.ellaza.rainbowbus.ugc;

import android.content.Context;

import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.http.HttpRequestTask;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.parsehandler.PhUGCParserHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Ugc请求类
 */
public class UgcRequester {

	private Context context;
 
	public UgcRequester() {
		// The application-wide context is taken once here and passed to every task.
		context = RainbowApplication.getInstance();
	}

	/**
	 * 注册
	 * @param resultCallback
	 * @param userId
	 * @param telephone
	 * @param qq
	 * @param email
	 * @param cityName
	 * @param userName
	 * @param isShowDialog
	 */
	public void registerUgc(ResultCallback resultCallback, String userId,
			String telephone, String qq, String email, String cityName,
			String userName, boolean isShowDialog) {
		// Each argument becomes a parameter of the same name, in this order; null values are
		// passed on unchanged.
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
		httpParams.add(new BasicNameValuePair("userId", userId));
		httpParams.add(new BasicNameValuePair("telephone", telephone));
		httpParams.add(new BasicNameValuePair("qq", qq));
		httpParams.add(new BasicNameValuePair("email", email));
		httpParams.add(new BasicNameValuePair("cityName", cityName));
		httpParams.add(new BasicNameValuePair("userName", userName));
		HttpRequestTask httpRequestTask = new HttpRequestTask(
				new PhUGCParserHandler("registerUGC"),
				"http://admin.example/api/ugc/register.do", httpParams, resultCallback, context,
				null, 1, isShowDialog,false);
		// Execution is handed to the shared executor, and the result arrives only through
		// resultCallback.
		TaskExecutor.getInstance().execute(httpRequestTask);

	}

	/**
	 * 获取用户信息
	 * 
	 * @param resultCallback
	 *            回调类
	 * @param userId
	 *            用户id
	 * @param isShowDialog
	 *            是否显示弹出框
	 */
	public void queryUgcInfo(ResultCallback resultCallback,
			String userId,boolean isShowDialog) {
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
		// userId is the only parameter sent for this query.
		httpParams.add(new BasicNameValuePair("userId", userId));
		HttpRequestTask httpRequestTask = new HttpRequestTask(
				new PhUGCParserHandler("queryUGCInfo"),
				"http://admin.example/api/ugc/queryInfo.do", httpParams, resultCallback, context,
				null, 1, isShowDialog,false);
		TaskExecutor.getInstance().execute(httpRequestTask);
	}

}
