/*
 * Exposes GPS control as a lazily created singleton whose state is all static, forwarding to
 * GPSManager and to native methods. init must run first and requires NativeEnv to be initialized;
 * until then every other public method does nothing or returns null or false. Location updates go
 * in through onLocationChanged to GPSManager, and logging and listener calls go to native code.
 * cleanup clears the initialized flag so init can run again.
 */
package com.ellaza.mapdal;

import android.location.Location;
import android.location.LocationManager;

/**
 * GPS控制器类
 *
 */
public final class GpsTracker {
	
	/** 日志的TAG */
	private static final String TAG = "[GpsTracker]";
	
	/** 单实例 */
	private static GpsTracker mInstance = null;
	
	/** 是否通过JNaviCoreImp获取GPS数据 */
	private static boolean mUseJNaviCoreImp = false;
    
    /** GpsTracker是否被初始化 */
    private static boolean mInited = false;
	
	private GpsTracker() {
		
	}
	
	/**
	 * 获取单实例对象.
	 */
	public static GpsTracker getInstance() {
		// Creates the single instance on first call and returns the same one afterwards.
		if (mInstance == null) {
			mInstance = new GpsTracker();
		}
		return mInstance;
	}
	
	@SuppressWarnings("unused")
	private static native void nativeCleanup();
	@SuppressWarnings("unused")
	private static native MapbarGpsInfo nativeGetGpsInfo();
	@SuppressWarnings("unused")
	private static native void nativeInit(boolean withRawGpsData);
	@SuppressWarnings("unused")
	private static native void nativeRegisterGpsTrackerListener(GPSEventHandler listener, Object param);
	@SuppressWarnings("unused")
	private static native boolean nativeSaveLogOfTheLastFewSeconds(int seconds, String filename);
	@SuppressWarnings("unused")
	private static native boolean nativeStartLogging(String filename); 
	@SuppressWarnings("unused")
	private static native boolean nativeStopLogging();
	@SuppressWarnings("unused")
	private static native void nativeUnregisterGpsTrackerListener();
	
	/**
	 * 清除GpsTracker所占用的内存
	 */
	public void cleanup() {
		// The flag is cleared before the native and manager cleanup, so a second call does
		// nothing.
		if (mInited) {
			mInited = false;
			nativeCleanup();
			GPSManager.cleanup();
		}
	}
	
	/**
	 * 开启GPS，以便于获取GPS数据。
	 */
	public void enableGps(boolean enabled) {
		if (mInited) {
			GPSManager.open();
		}
	}
	
	public void enableSpeedZeroPolicy(boolean enabled) {
		if (mInited) {
			GPSManager.enableSpeedZeroPolicy(enabled);
		}
	}
	
	public MapbarGpsInfo getGpsInfo() {
		// Returns null while not initialized.
		MapbarGpsInfo gpsInfo = mInited ? nativeGetGpsInfo() : null;
		return gpsInfo;
	}
	
	/**
	 * 初始化gpsTracker
	 * @param locationManager 定位管理器，用于获取卫星定位信息。
	 * @param withRawGpsData 是否通过JNaviCoreImp获取GPS数据。
	 * @param withGpsLog 使能Gps日志功能。
	 */
	public void init(LocationManager locationManager, 
			boolean withRawGpsData, boolean withGpsLog) throws InitializationException {
		// This check runs before any state changes, so a failed init leaves the tracker
		// uninitialized.
		if (!NativeEnv.isInited()) {
			throw new InitializationException("NativeEnv is not initialized, so that GpsTracker cann't be initialized!");
		}
		// Once initialized, later init calls are ignored along with their arguments.
		if (!mInited) {
			GPSManager.init(locationManager);
			mUseJNaviCoreImp = withRawGpsData;
			GPSManager.useJNaviCoreImp(mUseJNaviCoreImp);
			if (withGpsLog) {
				GPSManager.useGpsLog(true);
			}
			// GPSManager is configured before native init, and mInited is set only after both.
			nativeInit(withRawGpsData);
			mInited = true;
		}
	}
	
	public boolean isGpsEnabled() {
		boolean isGpsEnabled = mInited ? GPSManager.isOpened() : false;
		return isGpsEnabled;
	}
	
	public boolean isGpsProviderEnabled() {
		// Provider status is reported only when the raw GPS data path was chosen at init;
		// otherwise the result is false.
		boolean isEnabled = (mInited && mUseJNaviCoreImp) ? GPSManager.isEnabled() : false;
		return isEnabled;
	}
	
	/**
	 * 查询SpeedZeroPolicy是否被使能
	 */
	public boolean isSpeedZeroPolicyEnabled() {
		boolean isEnabled = mInited ? GPSManager.isSpeedZeroPolicyEnabled() : false;
		return isEnabled;
	}
	
	/**
	 * 是否使用了特定的GPS精度体验模型
	 */
	public boolean isUsingExperienceAccuracy() {
		boolean isUsed = mInited ? GPSManager.isUsingExperienceAccuracy() : false;
		return isUsed;
	}
	
	/**
	 * 更新GPS信息到GpsTracker.
	 * @param location
	 */
	public void onLocationChanged(Location location) {
		if (mInited) {
			GPSManager.updateGPSInfo(location);
		}
	}
	
	/**
	 * 注册GPS状态改变的监听
	 */
	public void registerGpsTrackerListener(GPSEventHandler listener, Object param) {
		if (mInited) {
			nativeRegisterGpsTrackerListener(listener, param);
		}
	}
	
	/**
	 * 保存的日志是基于GPS历史记载。FALSE if logging was not turned on,
	 * or if a failure occurred.
	 * @param seconds 该历史记载路径的长度
	 * @param filename 保存路径
	 */
	public boolean saveLogOfTheLastFewSeconds(int seconds, String filename) {
		// Returns false while not initialized; otherwise the result comes from the native logger.
		boolean result = mInited ? nativeSaveLogOfTheLastFewSeconds(seconds, filename) : false;
		
		return result;
	}
	
	/**
	 * 设置失锁延迟
	 * @param delay
	 */
	public void setSignalLostDelay(int delay) {
		if (mInited) {
			GPSManager.setSignalLostDelay(delay);
		}
	}
	
	/**
	 * 启动GPS日志组件的日志记录操作
	 */
	public boolean startLogging(String filename) {
		// Logging can only start after init; before that the call returns false without touching
		// native code.
		boolean result = mInited ? nativeStartLogging(filename) : false;
		
		return result;
	}
	
	/**
	 * 停止日志的输出
	 */
	public boolean stopLogging() {
		boolean result = mInited ? nativeStopLogging() : false;
		
		return result;
	}
	
	/**
	 * 取消注册GPS状态更新的监听
	 */
	public void unregisterGpsTrackerListener() {
		if (mInited) {
			nativeUnregisterGpsTrackerListener();
		}
	}
	
	public void useExperienceAccuracy(boolean useGpsErrorFilter) {
		// The filter setting reaches GPSManager only after init; earlier calls are dropped.
		if (mInited) {
			GPSManager.useExperienceAccuracy(useGpsErrorFilter);
		}
	}
}
