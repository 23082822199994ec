/*
 * Holds the SDK's two entry points, which pass state to MainActivity only through static
 * AppContext fields. init must succeed first: it stores the caller's context and application
 * context, creates the shared ClientEx and sets isInit. loadMainInfo checks those same fields and
 * starts MainActivity from the caller's context.
 */
package cn.uc.un.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.uc.un.sdk.activity.MainActivity;
import cn.uc.un.sdk.common.AppContext;
import cn.uc.un.sdk.common.http.sdk.protocol.ClientEx;
import cn.uc.un.sdk.common.log.Logger;

public class SDKMain {

	private static final String TAG = SDKMain.class.getSimpleName();

	/**
	 * SDK的入口，在加载SDK主界面之前需要调用此方法进行初始化
	 * @param context 调用方的context
     * @return true 为初始化成功， false为初始化失败
	 */
	public static boolean init(Context context){

		boolean isSuccess = false;   //方法执行是否成功

		if( context == null ){

			Log.e(TAG, "初始化失败 : 请求context不能为空");
			isSuccess = false;
		}else{

			Log.i(TAG, "初始化开始");
			// parentContext is kept because loadMainInfo launches the activity from it, and
			// MainActivity later configures the ClientEx created here.
			AppContext.parentContext = context;
			AppContext.applicationContext = context.getApplicationContext();
			AppContext.ex = new ClientEx();
			AppContext.isInit = true;
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * 主界面加载方法，必须在SDK的init方法后调用
     * @return true 为主界面加载成功，false 为主界面加载失败。
	 */
	public static boolean loadMainInfo(){

		boolean isSuccess = false;   //方法执行是否成功

		Logger.info(TAG, "loadMainInfo", "加载主界面");

		// If any one of the three fields is missing, the call returns false and nothing is
		// started, so calling this before a successful init always fails.
		if( AppContext.parentContext == null || AppContext.applicationContext == null || AppContext.isInit == false ){

			Logger.error(TAG, "loadMainInfo", "系统初始化未完成,请先调用重新初始化方法", null );
			isSuccess = false;
		}else{

			Intent intent = new Intent();
			intent.setClass(AppContext.parentContext, MainActivity.class);
			AppContext.parentContext.startActivity(intent);
			isSuccess = true;
		}

		return isSuccess;
	}

}
