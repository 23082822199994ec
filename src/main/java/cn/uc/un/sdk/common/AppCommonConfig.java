package cn.uc.un.sdk.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.uc.un.sdk.common.constant.Constants;
import cn.uc.un.sdk.common.http.sdk.protocol.ClientParams;
import cn.uc.un.sdk.common.log.Logger;
import cn.uc.un.sdk.common.util.IOUtil;

import java.io.InputStream;
import java.util.Properties;

public class AppCommonConfig {
	// sdk基本信息
	private static final String TAG = AppCommonConfig.class.getSimpleName();
	public static final String SDK_VERSION = "A.1.2.0_20150330";// sdk版本号
	public static final String CLIENT_PARAM_KEY_OS = "android";// os
	public static final String CLIENT_PARAM_KEY_FR = "API Level-" + Build.VERSION.SDK
			+ " - " + Build.MANUFACTURER + "-" + Build.VERSION.RELEASE;// 版本渠道
	public static final String CLIENT_IMEI = ((TelephonyManager) AppContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	public static final String CLIENT_IMSI = ((TelephonyManager) AppContext.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	public static final String CLIENT_MACADD = ((WifiManager) AppContext.applicationContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	public static final String CLIENT_PARAM_KEY_EX_PARAM = 
			"model:"
			+ Build.MODEL + "|brand:"
			+ Build.BRAND + "|mac:(" + CLIENT_MACADD+")"
			+ "|imei:" + CLIENT_IMEI
			+ "|imsi:" + CLIENT_IMSI;
	
	// sdk配置
	private static String sdkServerDomain = "http://api.sdkserver.example";// sdkServer地址;
	private static String sdkWebDomain = "http://web.sdkserver.example";// web页面地址
	private static String caller = null;// 调用方
	private static String sdkServerSerectKey = null;//sdkServer秘钥
	private static ClientParams sdkServerClientParams = null; //用于生成请求的基本参数
	private static String channelId = null; //渠道标识
	private static String title = "  游戏中心   ";  // 标题
	private static String si = null;
	private static Properties properties = null;
	/**
	 * @return the caller
	 */
	public static String getCaller() {
		return caller;
	}

	/**
	 * @return the channelId
	 */
	public static String getChannelId() {
		return channelId;
	}
	/**
	 * @return the properties
	 */
	public static Properties getProperties() {
		return properties;
	}

	/**
	 * @return the sdkServerClientParams
	 */
	public static ClientParams getSdkServerClientParams() {
		return sdkServerClientParams;
	}

	/**
	 * @return the sdkServerDomain
	 */
	public static String getSdkServerDomain() {
		return sdkServerDomain;
	}

	/**
	 * @return the sdkServerSerectKey
	 */
	public static String getSdkServerSerectKey() {
		return sdkServerSerectKey;
	}

	/**
	 * @return the sdkWebDomain
	 */
	public static String getSdkWebDomain() {
		return sdkWebDomain;
	}

	/**
	 * @return the si
	 */
	public static String getSi() {
		return si;
	}

	/**
	 * @return the title
	 */
	public static String getTitle() {
		return title;
	}

	public static Properties loadProp() {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			in = AppContext.parentContext.getAssets().open(Constants.SDK_CHANNEL_CONFIG);
			properties.load(in);
		} catch (Exception e) {
			Logger.error(TAG, "loadProp", "初始化失败", e);
		} finally {
			IOUtil.closeQuietly(in);
		}
		AppCommonConfig.setProperties(properties);
		return properties;
	}

	/**
	 * @param caller the caller to set
	 */
	public static void setCaller(String caller) {
		AppCommonConfig.caller = caller;
	}
	/**
	 * @param channelId the channelId to set
	 */
	public static void setChannelId(String channelId) {
		AppCommonConfig.channelId = channelId;
	}
	/**
	 * @param properties the properties to set
	 */
	public static void setProperties(Properties properties) {
		AppCommonConfig.properties = properties;
	}
	/**
	 * @param sdkServerClientParams the sdkServerClientParams to set
	 */
	public static void setSdkServerClientParams(
			ClientParams sdkServerClientParams) {
		AppCommonConfig.sdkServerClientParams = sdkServerClientParams;
	}
	/**
	 * @param sdkServerDomain the sdkServerDomain to set
	 */
	public static void setSdkServerDomain(String sdkServerDomain) {
		AppCommonConfig.sdkServerDomain = sdkServerDomain;
	}
	/**
	 * @param sdkServerSerectKey the sdkServerSerectKey to set
	 */
	public static void setSdkServerSerectKey(String sdkServerSerectKey) {
		AppCommonConfig.sdkServerSerectKey = sdkServerSerectKey;
	}
	
	/**
	 * @param si the si to set
	 */
	public static void setSi(String si) {
		AppCommonConfig.si = si;
	}
	/**
	 * @param title the title to set
	 */
	public static void setTitle(String title) {
		AppCommonConfig.title = title;
	}

}
