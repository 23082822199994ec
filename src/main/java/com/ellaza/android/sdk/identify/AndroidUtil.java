/*
 * Derives a 14-character device identifier from the Wi-Fi MAC and checks for an IMEI, all in
 * static state that both background tasks share. setAppContext must come first, because each
 * device or preference access goes through getAppContext. initMACInMainThread tries the
 * SharedPreferences cache and then a single device read. initMACdoInBackground skips the cache and
 * retries up to 100 times. Both paths store the result through saveMacInfo or the cache branch.
 * The MACInitedListener is notified at most once per process, guarded by mMacInited.
 */
package com.ellaza.android.sdk.identify;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ellaza.android.maps.util.DebugManager;

/***
 * android 生成唯一ID
 */
public class AndroidUtil {

	/**
	 * Read only by isReaderMac; when false, MAC mode is never reported.
	 */
	private static boolean ALLOW_MAC = true;
	/**
	 * 标识ID的长度
	 */
	private static int IDENTIFY_LEN = 14;
	/**
	 * 用于读取标识ID，保存到本地数据里面，采用key、value方式进行存取。
	 */
	private static String KEY_MAC = "android_mac";
	/**
	 * IMEI 是否初始化
	 */
	private static boolean mIntiIMEI = false;
	/**
	 * 标识ID 是否已经初始化了。
	 */
	private static boolean mInitMAC = false;

	/**
	 * true : 标识ID从缓存读取的。
	 */
	private static boolean mReaderCache = false;
	/**
	 * IMEI 信息，保存本地的key
	 */
	private static String KEY_IMEIS = "android_imeis";

	/**
	 * 保存原始mac的Key值
	 */
	private static String KEY_ORIGINAL_MAC = "android_original_mac";

	/**
	 * mac初始化完成的监听是否已回调
	 */
	private static boolean mMacInited = false;

	/**
	 * 当前标识ID
	 */
	private static String mMAC;

	private static String mIMEI;

	/**
	 * 原始地址
	 */
	private static String mOriginalMac = null;

	private static Context mAppContext = null;

	/**
	 * MAC初始化完成的监听
	 */
	private static MACInitedListener mMACInitedListener = null;

	/**
	 * Input shorter than 14 characters gets 14 zeros appended before slicing into 6-2-6 groups.
	 * For example, "12345" becomes "123450-00-000000". Null or blank input returns " - - ".
	 */
	public static String changeImei(String source) {
		String result = " - - ";
		if (source != null && !"".equals(source.trim())) {
			int imeiLen = source.length();
			if (imeiLen < 14) {
				source += "00000000000000";
			}
			result = source.substring(0, 6) + "-" + source.substring(6, 8)
					+ "-" + source.substring(8, 14);
		}
		return result;
	}

	/**
	 * 开启调试日志信息。
	 */
	public static void enableDebug(boolean enable, String filePath) {

		DebugManager.bDebug = enable;
		DebugManager.LOG_FILE_PATH = filePath;
	}

	/**
	 * 格式化标识ID
	 */
	private static String formatIdentify(String str) {
		// Trims, then pads with zeros or truncates to IDENTIFY_LEN. For example, "ABC" becomes
		// "ABC00000000000".
		if (isNull(str)) {
			return str;
		}

		str = str.trim();
		int len = str.length();
		if (len == IDENTIFY_LEN) {
			return str;

		} else if (len <= IDENTIFY_LEN) {
			// 长度不够， 这需要对其进行补0
			for (int i = len; i < IDENTIFY_LEN; i++) {
				str += "0";
			}
			return str;

		} else {
			// 截取长度
			str = str.substring(0, IDENTIFY_LEN);
		}

		return str;
	}

	protected static Context getAppContext() {
		return mAppContext;
	}

	/**
	 * Gets the imei.
	 * 
	 * @return the imei
	 */
	public static String getIMEI() {

		// The first call marks IMEI as initialised even when it got null or threw. The telephony
		// service is therefore queried at most once.
		if (mIntiIMEI) {
			return mIMEI;
		}
		TelephonyManager tm = (TelephonyManager) getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			mIMEI = tm.getDeviceId();
			if (!TextUtils.isEmpty(mIMEI)) {
				// 如果取到IMEI信息
				saveImeisInfo(mIMEI);
			}
		} catch (Exception e) {
		}

		mIntiIMEI = true;
		return mIMEI;

	}

	/**
	 * @return 当imei获取为空&&MAC地址获取为空的话，标识ID返回空。
	 */
	public static String getIdentifyId() {
		// Readiness can come from a non-empty IMEI alone. In that case this still returns getMAC,
		// which is null until a MAC is stored.
		if (!isInitCompeleted()) {
			return null;
		}
		return getMAC();
	}

	/**
	 * 返回保存的设备imei信息
	 */
	public static String[] getImeisInfo() {
		String imeis = readSharedData(getAppContext(), KEY_IMEIS);
		if (!isNull(imeis)) {
			// Stored IMEIs are one comma-joined string, built by saveImeisInfo.
			return imeis.split(",");
		}
		return new String[] {};

	}

	/**
	 * Gets the mac.
	 * 
	 * @return the mac
	 */
	public static String getMAC() {

		return mInitMAC ? mMAC : null;
	}

	/**
	 * 获取处理以后的MAC地址。
	 */
	public static String getMACSource() {
		String macDest = "";
		if (mInitMAC && !isNull(mMAC)) {
			// The stored identifier is 14 characters, padded by formatIdentify. Taking the first
			// 12 returns the 12 hex digits of a colon-free MAC.
			if (mMAC.length() > 12) {
				macDest = mMAC.substring(0, 12);
			} else {
				macDest = mMAC;
			}
		}
		return macDest;
	}

	/**
	 * 从设备中读取wifi地址(mac地址)
	 */
	private static String getMacFromDevice(int tryCount) {
		// If the first read is empty, Wi-Fi is switched on when it is off. Up to tryCount more
		// reads follow, with 100 ms sleeps between them, about 9.9 s of sleeping for 100 tries.
		// Wi-Fi is switched off again only if this method turned it on.
		WifiManager wifiManager = (WifiManager) getAppContext()
				.getSystemService(Context.WIFI_SERVICE);
		String mac = tryGetMAC(wifiManager);
		if (isNull(mac)) {
			boolean wifiOpen = tryOpenMAC(wifiManager);
			for (int i = 0; i < tryCount; i++) {
				if (i != 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mac = tryGetMAC(wifiManager);
				if (!isNull(mac)) {
					break;
				}
			}
			if (wifiOpen) {
				// 如果wifi原来未打开,则关闭,否则不关闭
				tryCloseMAC(wifiManager);
			}
		}
		return mac;
	}

	/**
	 * 从设备中读取MAC，该方法放在线程中执行，此时获取MAC 动作要多试几次。
	 */
	protected static String getMacFromDeviceInBackground() {
		return getMacFromDevice(100);
	}

	/**
	 * 此处返回的是原始标示id，非格式化之后的。
	 */
	public static String getOriginalIdentifyId() {
		if (!isInitCompeleted()) {
			return null;
		}
		return getOriginalMAC();
	}

	/**
	 * 获取原始的MAC地址。非格式化之后的。
	 */
	public static String getOriginalMAC() {
		String macDest = "";
		// Returns an empty string, not null, when no MAC is initialised.
		if (mInitMAC && !isNull(mOriginalMac)) {

			macDest = mOriginalMac;
		}
		return macDest;

	}

	/**
	 * 初始化 标识ID(MAC)
	 */
	private static boolean initMAC(int tryCount, boolean fromCache,
			boolean inMainThread) {
		// mOriginalMac is loaded from preferences before the cached id is checked. An empty cached
		// id falls through to a device read.
		if (fromCache) {

			String mac = readSharedData(getAppContext(), KEY_MAC);
			mOriginalMac = readSharedData(getAppContext(), KEY_ORIGINAL_MAC);
			if (!isNull(mac)) {
				if (DebugManager.bDebug) {
					DebugManager.writeDebug("----从缓存中读取mac-------");
				}

				// The cached value counts as initialised and is flagged as cache-sourced.
				// AndroidMACTask uses that flag to decide whether to re-read the device.
				mInitMAC = true;
				mMAC = mac;
				mReaderCache = true;

				// 本地取出来的mac非空 则回调mac初始化完成
				if (!mMacInited && mMACInitedListener != null) {
					if (DebugManager.bDebug) {
						DebugManager.writeDebug("----回调mac初始化完成208-------");
					}
					mMacInited = true;

					mMACInitedListener.onMacInited(inMainThread, mac);
				}

				return true;
			}
		}

		// A device read persists through saveMacInfo, which also fires the listener once. A failed
		// read leaves mInitMAC unchanged.
		String mac = getMacFromDevice(tryCount);
		boolean success;
		if (!isNull(mac)) {
			saveMacInfo(mac, inMainThread);
			mReaderCache = false;
			success = true;
		} else {
			success = false;
		}
		return success;
	}

	public static boolean initMACInMainThread() {
		if (DebugManager.bDebug) {
			DebugManager.writeDebug("-----initMACInMainThread------");
		}
		// The main-thread path allows the cache and uses a single attempt, so it never sleeps.
		return initMAC(1, true, true);
	}

	protected static boolean initMACdoInBackground() {
		// The background path ignores the cache and makes up to 100 attempts.
		return initMAC(100, false, false);
	}

	/**
	 * 判断标识ID是否准备好了。
	 */
	protected static boolean isInitCompeleted() {

		// The first call triggers the one-time telephony query inside getIMEI.
		if (!isNull(getIMEI())) {
			return true;

		} else if (mInitMAC) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * 判断字符串是否为空的方法
	 */
	protected static boolean isNull(String str) {
		// Also treats the literal "null" and whitespace-only strings as empty.
		return TextUtils.isEmpty(str) || "null".equals(str)
				|| "".equals(str.toString().trim());
	}

	protected static boolean isReaderMACCache() {
		return mReaderCache;
	}

	/**
	 * 标识ID已准备好、允许使用MAC且没有IMEI时返回true。
	 */
	protected static boolean isReaderMac() {
		// True only when there is no IMEI and a MAC is initialised, because readiness without an
		// IMEI requires mInitMAC. getMAC is then non-null.
		return isInitCompeleted() && ALLOW_MAC && isNull(getIMEI());
	}

	/**
	 * 获取保存工具类保存的数据
	 */
	protected static String readSharedData(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Missing keys return "", which isNull treats as empty.
		return sp.getString(key, "");
	}

	/**
	 * 存储当前设备imei信息
	 */
	protected static void saveImeisInfo(String imei) {

		// A new IMEI is appended after a comma unless the stored string already contains it.
		String NIU = readSharedData(getAppContext(), KEY_IMEIS);
		if (isNull(NIU)) {
			saveSharedData(getAppContext(), KEY_IMEIS, imei);

		} else if (!NIU.contains(imei)) {
			NIU += "," + imei;
			saveSharedData(getAppContext(), KEY_IMEIS, NIU);
		}
	}

	/**
	 * 保存Mac地址，同时回调对应的mac 初始化完成监听。
	 * 
	 * @param mac
	 *            处理之后的mac地址。
	 */
	protected static void saveMacInfo(String mac, boolean inMainThread) {

		// The in-memory state is set before persisting, so getMAC is valid even if the preference
		// write fails. mOriginalMac is whatever tryGetMAC or the cache last set.
		mInitMAC = true;
		mMAC = mac;
		saveSharedData(getAppContext(), KEY_MAC, mMAC);

		// 保存原始mac地址
		saveSharedData(getAppContext(), KEY_ORIGINAL_MAC, mOriginalMac);

		if (!mMacInited && mMACInitedListener != null) {
			// 添加当前回调只回调一次的标记
			mMacInited = true;
			if (DebugManager.bDebug) {
				DebugManager.writeDebug("-----回调mac初始化237------");
			}
			mMACInitedListener.onMacInited(inMainThread, mac);
		}

	}

	/**
	 * 存储工具类保存数据
	 */
	protected static void saveSharedData(Context context, String key,
			String value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		// commit writes synchronously and blocks the calling thread.
		editor.putString(key, value).commit();
	}

	/**
	 * 设置应用的Context，初始化时调用该入口。
	 */
	public static void setAppContext(Context context) {
		mAppContext = context;
	}

	/**
	 * 设置Mac监听
	 */
	public static void setMacInitedListener(MACInitedListener listener) {
		if (DebugManager.bDebug) {
			DebugManager.writeDebug("------设置MACInitedListener监听-----");
		}

		AndroidUtil.mMACInitedListener = listener;
	}

	/**
	 * 关闭wifi
	 */
	private static void tryCloseMAC(WifiManager wifiManager) {
		try {
			wifiManager.setWifiEnabled(false);
		} catch (Exception e) {

			if (DebugManager.bDebug) {
				DebugManager.writeDebug("----Line335-------"
						+ (e != null ? e.getMessage() : "null"));
			}

		}

	}

	/**
	 * 获取mac地址
	 */
	private static String tryGetMAC(WifiManager wifiManager) {
		WifiInfo wifiInfo;
		String mac = null;
		wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null && !isNull(wifiInfo.getMacAddress())) {

			// As a side effect, this records the colon-free raw MAC in mOriginalMac. The
			// uppercased 12-digit form is then padded to 14 characters.
			mOriginalMac = wifiInfo.getMacAddress().replaceAll(":", "").trim();

			mac = formatIdentify(mOriginalMac.toUpperCase());

		} else {
			if (DebugManager.bDebug) {
				DebugManager.writeDebug("-----------"
						+ (wifiInfo == null ? "wifiInfo为空"
								: isNull(wifiInfo.getMacAddress()) ? "mac地址为空"
										: "mac地址不为空"));
			}
		}
		return mac;
	}

	/**
	 * 打开wifi，返回wifi是否由此处打开
	 */
	private static boolean tryOpenMAC(WifiManager wifiManager) {
		// Returns true only when this call asked Wi-Fi to turn on. It returns false when Wi-Fi is
		// already enabled or enabling, or when the request threw.
		boolean wifiOpen = true;
		// 设置wifi
		int wifiState = wifiManager.getWifiState();
		if (wifiState != WifiManager.WIFI_STATE_ENABLED
				&& wifiState != WifiManager.WIFI_STATE_ENABLING) {
			try {
				wifiManager.setWifiEnabled(true);
				return wifiOpen;
			} catch (Exception e) {
				e.printStackTrace();

				if (DebugManager.bDebug) {
					DebugManager.writeDebug("-----Line316------"
							+ (e != null ? e.getMessage() : "null"));
				}

				wifiOpen = false;
			}
		} else {
			if (DebugManager.bDebug) {
				DebugManager.writeDebug("------wifi状态:-----" + wifiState);
			}

			wifiOpen = false;
		}
		return wifiOpen;
	}
}
