/*
 * Exposes a native navigation engine through one Java singleton. init must run first, and it must
 * run after NativeEnv is ready: it sets up TTSManager, an optional GpsDebugger, GpsTracker and, if
 * needed, WorldManager, and then hands all options to nativeInit. cleanup undoes this. Every
 * public method first checks the static mInited flag and, before init or after cleanup, does
 * nothing or returns a fixed default. Most calls forward to static native methods. GPS settings go
 * to GpsTracker, and recorded-GPS playback goes to GpsDebugger. The nested classes hold the int
 * constants used across the native boundary, and EventHandler receives the engine's (event,
 * payload) notifications.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;

import com.ellaza.mapdal.GpsTracker;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.TTSManager;
import com.ellaza.mapdal.TTSRoleDescription;
import com.ellaza.mapdal.WorldManager;

/**
 * All session state is held in static fields and the native side, so the single instance from
 * getInstance is only a handle through which the instance methods reach that shared state.
 */
public class NaviSession {

	private static final String TAG = "[NaviSession]";
	/**
	 * Created lazily by getInstance and never reset, so it outlives cleanup and the same object
	 * can be initialized again later.
	 */
	private static NaviSession mNaviSession = null;
	/**
	 * Gates every public method. init sets it true before calling nativeInit, and cleanup sets it
	 * false before any teardown starts.
	 */
	private static boolean mInited = false;
	/**
	 * Non-null only between an init whose params.debugGPSMode was true and the next cleanup. While
	 * it is set, GPS core mode is forced on and onLocationChanged drops real fixes, so playback is
	 * the only position source.
	 */
	private static GpsDebugger mGpsDebugger = null;
	/**
	 * True only when init set up WorldManager itself, so cleanup tears down only what init created.
	 */
	private static boolean mWorldManagerInitedHere = false;

	/**
	 * Private so that getInstance is the only way to obtain a session.
	 */
	private NaviSession() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call,
	 * including after cleanup.
	 */
	public static NaviSession getInstance() {
		if (mNaviSession == null) {
			mNaviSession = new NaviSession();
		}
		return mNaviSession;
	}

	/**
	 * Returns 0 unless the session is initialized and was started in GPS debug mode. Otherwise it
	 * reports the debugger's current frame.
	 */
	public int GPSDebuggerGetFrameNumber() {
		int ret = 0;
		if (mInited && mGpsDebugger != null) {
			ret = mGpsDebugger.getFrameNumber();
		}

		return ret;
	}

	/**
	 * Returns false when there is no debugger, so a false result can mean either a failed load or
	 * a session not in debug mode.
	 */
	public boolean GPSDebuggerLoad(String szFile) {
		boolean ret = false;
		if (mInited && mGpsDebugger != null) {
			ret = mGpsDebugger.load(szFile);
		}

		return ret;
	}

	/**
	 * This and the other GPSDebugger control methods below are silent no-ops unless init created a
	 * debugger, so callers get no signal that the call was ignored.
	 */
	public void GPSDebuggerPause() {
		if (mInited && mGpsDebugger != null) {
			mGpsDebugger.pause();
		}
	}

	public void GPSDebuggerPlay() {
		if (mInited && mGpsDebugger != null) {
			mGpsDebugger.play();
		}
	}

	public void GPSDebuggerSetFrameByIndex(int index) {
		if (mInited && mGpsDebugger != null) {
			mGpsDebugger.setFrameByIndex(index);
		}
	}

	public void GPSDebuggerSetSpeed(int speed) {
		if (mInited && mGpsDebugger != null) {
			mGpsDebugger.setSpeed(speed);
		}
	}

	public void GPSDebuggerStop() {
		if (mInited && mGpsDebugger != null) {
			mGpsDebugger.stop();
		}
	}

	/**
	 * True exactly while a GpsDebugger exists, that is, after an init with debugGPSMode set and
	 * before cleanup.
	 */
	public boolean GPSIsInDebugMode() {
		boolean ret = false;
		if (mInited && mGpsDebugger != null) {
			ret = true;
		}

		return ret;
	}

	/**
	 * Returns null before init. After init it queries TTSManager, which init prepared with the
	 * system AudioManager.
	 */
	public TTSRoleDescription[] TTSEnumRoles() {
		TTSRoleDescription[] ret = null;
		if (mInited) {
			ret = TTSManager.enumTTSRoles();
		}

		return ret;
	}

	public TTSRoleDescription TTSGetRole() {
		TTSRoleDescription ret = null;
		if (mInited) {
			ret = TTSManager.getRole();
		}

		return ret;
	}

	/**
	 * Role changes are dropped before init, so a role chosen early has to be set again after init.
	 */
	public void TTSResetRole() {
		if (mInited) {
			TTSManager.resetRole();
		}
	}

	public void TTSSetRole(TTSRoleDescription role) {
		if (mInited) {
			TTSManager.setRole(role);
		}
	}

	/**
	 * 判断引擎是否可以继续上次的模拟导航。当没有路线或者没有播放语音时，返回false。
	 * 
	 * @return 如果可以，返回true。
	 */
	public boolean canResumeNavigation() {
		// A plan handle of 0 asks the engine for the plain check, with no route comparison.
		boolean ret = false;
		if (mInited) {
			ret = nativeCanResumeNavigation(0);
		}

		return ret;
	}

	/**
	 * 判断引擎是否可以继续上次同一路线的模拟导航。当没有路线或者没有播放语音时，返回false。
	 * 
	 * @param routePlan
	 *            如果该参数为null，则相当于调用canResumeNavigation()；
	 *            <p>
	 *            如果该参数不为null，则在判断返回true的情况外，还需要当前路线和路线规划信息指定的路线相同，才会返回true。
	 * 
	 * @return 如果都满足条件，返回true。
	 */
	public boolean canResumeNavigation(RoutePlan routePlan) {
		// Before init it returns false whatever the argument.
		boolean ret = false;
		if (mInited) {
			// A null plan is turned into handle 0, so this branch behaves exactly like the
			// no-argument overload.
			if (routePlan == null) {
				ret = nativeCanResumeNavigation(0);
			} else {
				// The plan is passed to the engine as the long handle from getRoutePlan, not as
				// the Java object.
				ret = nativeCanResumeNavigation(routePlan.getRoutePlan());
			}
		}

		return ret;
	}

	/**
	 * 取消算路
	 */
	public void cancelRouting() {
		if (mInited) {
			nativeCancelRouting();
		}
	}

	/**
	 * 清理资源，该方法必须在主线程调用。
	 */
	public void cleanup() {
		if (mInited) {
			// Cleared before the native teardown, so any call that arrives while teardown runs,
			// such as one from an engine callback, fails the guard instead of reaching an engine
			// that is being released.
			mInited = false;
			// The native engine is shut down first. The Java-side services it was built on are
			// released afterwards, the reverse of init, where they were set up before nativeInit.
			nativeCleanup();
			// WorldManager is cleaned up only if this class initialized it. The isInited check
			// skips it when it has already been cleaned elsewhere.
			if (mWorldManagerInitedHere && WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().cleanup();
			}
			// Reset in every case so that the next init decides ownership afresh.
			mWorldManagerInitedHere = false;
			if (mGpsDebugger != null) {
				// Playback is stopped before the reference is dropped. Nulling it makes
				// onLocationChanged accept real fixes again and lets the next init choose the GPS
				// mode from its own params.
				mGpsDebugger.stop();
				mGpsDebugger = null;
			}
			// GpsTracker and TTSManager are cleaned up last, mirroring their setup at the start of
			// init.
			GpsTracker.getInstance().cleanup();
			TTSManager.cleanup();
		}
	}

	/**
	 * 使引擎放弃电子警察离线数据，以后只会使用在线数据。<br>
	 * 注意，该方法不会立即停止离线数据。只有本次导航结束后，下次不启用离线数据。
	 */
	public void disableOfflineCameraData() {
		if (mInited) {
			nativeDisableOfflineCameraData();
		}
	}

	/**
	 * 设置是否显示终点方向
	 * 
	 * @param bEnabled
	 */
	public void enableDestinationOrientation(boolean bEnabled) {
		if (mInited) {
			nativeEnableDestinationOrientation(bEnabled);
		}
	}

	/**
	 * 设置是否启用GPS信号。
	 * 
	 * @param bEnabled
	 */
	public void enableGps(boolean bEnabled) {
		// GPS on/off is held by GpsTracker, not by the native engine, and isGpsEnabled reads it
		// back from there.
		if (mInited) {
			GpsTracker.getInstance().enableGps(bEnabled);
		}
	}

	/**
	 * 启用零速度策略，这意味着，对于0档位的GPS，如果不是车内GPS，会将其速度归零 <br>
	 * 该策略默认不启用
	 * 
	 * @param enabled
	 *            是否启用该策略
	 */
	public void enableGpsSpeedZeroPolicy(boolean enabled) {
		if (mInited) {
			GpsTracker.getInstance().enableSpeedZeroPolicy(enabled);
		}
	}

	/**
	 * 设置是否在导航中使用Gps播报。
	 * 
	 * @param bEnabled
	 */
	public void enableGpsVoice(boolean bEnabled) {
		if (mInited) {
			nativeEnableGpsVoice(bEnabled);
		}
	}

	/**
	 * 启用模块
	 * 
	 * @param nModule
	 *            模块
	 * @param bEnabled
	 *            true启用，false不启用。
	 */
	public void enableModule(int nModule, boolean bEnabled) {
		// nModule is a single Module flag such as Module.expandView. Before init the request is
		// lost and is not applied later, so startup choices belong in params.modules.
		if (mInited) {
			nativeEnableModule(nModule, bEnabled);
		}
	}

	/**
	 * 设置模拟导航时，是否需要重复模拟
	 * 
	 * @param bEnabled
	 */
	public void enableRepeatSimulation(boolean bEnabled) {
		if (mInited) {
			nativeEnableRepeatSimulation(bEnabled);
		}
	}

	/**
	 * 设置是否使用声音。
	 * 
	 * @param bEnabled
	 */
	public void enableSound(boolean bEnabled) {
		if (mInited) {
			nativeEnableSound(bEnabled);
		}
	}

	/**
	 * 结束手动启动状态
	 */
	public void endManeualStartState() {
		if (mInited) {
			nativeEndManeualStartState();
		}
	}

	/**
	 * 结束路径概览
	 */
	public void endRouteOverview() {
		if (mInited) {
			nativeEndRouteOverview();
		}
	}

	/**
	 * 结束模拟导航
	 */
	public void endSimulation() {
		if (mInited) {
			nativeEndSimulation();
		}
	}

	/**
	 * 获取CameraAuth的错误码
	 */
	public int getCameraAuthError() {
		// Before init this returns the fixed value 9 instead of asking the engine.
		int ret = 9;
		if (mInited) {
			ret = nativeGetCameraAuthError();
		}

		return ret;
	}

	/**
	 * 获取电子眼离线数据状态
	 * 
	 * @return 0无数据，1使用VIP数据，2使用普通数据
	 */
	public int getCameraDataState() {
		// Before init this reports CameraDataState.none, which is 0.
		int ret = NaviSession.CameraDataState.none;
		if (mInited) {
			ret = nativeGetCameraDataState();
		}

		return ret;
	}

	/**
	 * 获取错误字符串
	 * 
	 * @return 返回错误字符串。
	 */
	public String getErrorStr() {
		String ret = null;
		if (mInited) {
			ret = nativeGetErrorStr();
		}

		return ret;
	}

	/**
	 * 获取导航信息
	 * 
	 * @return 返回NaviSessionData类型
	 */
	public NaviSessionData getNaviData() {
		NaviSessionData ret = null;
		if (mInited) {
			ret = nativeGetNaviData();
		}

		return ret;
	}

	/**
	 * 获取导航模式
	 * 
	 * @return 返回Mode中定义的常量类
	 */
	public int getNaviMode() {
		// Before init this reports Mode.auto, which is 2, the same value a caller would see for an
		// engine in auto mode.
		int ret = NaviSession.Mode.auto;
		if (mInited) {
			ret = nativeGetNaviMode();
		}

		return ret;
	}

	/**
	 * 得到导航开始语音播报模式。 <br>
	 * 
	 * 默认为NaviStartVoiceMode.brief，即“准备导航”。
	 * 
	 * @return 如果模式是NaviStartVoiceMode.brief，则会播报：“准备导航”。<br>
	 *         如果模式是NaviStartVoiceMode.detailed，则会播报详细的导航，例如：“王府井大街-银座路”。
	 * 
	 * @return 返回NaviStartVoiceMode中定义的常量类。
	 */
	public int getNaviStartVoiceMode() {
		// Before init this reports brief, which is 1 and matches the documented engine default.
		int ret = NaviSession.NaviStartVoiceMode.brief;
		if (mInited) {
			ret = nativeGetNaviStartVoiceMode();
		}

		return ret;
	}

	/**
	 * 获取日夜模式
	 * 
	 * @return true表示夜间模式
	 */
	public boolean getNightMode() {
		boolean ret = false;
		if (mInited) {
			ret = nativeGetNightMode();
		}

		return ret;
	}

	/**
	 * 获取路线参数
	 * 
	 * @return 返回RoutePlan类型
	 */
	public RoutePlan getPlan() {
		RoutePlan ret = null;
		if (mInited) {
			ret = nativeGetPlan();
		}

		return ret;
	}

	/**
	 * 获取路线。
	 * 
	 * @return 如果当前路线存在，则返回RouteBase类型。否则返回null。
	 */
	public RouteBase getRoute() {
		RouteBase ret = null;
		if (mInited) {
			// The engine always answers with a wrapper object. A wrapper whose handle is 0 is
			// turned into null, so callers see null both before init and when no route exists.
			RouteBase route = nativeGetRoute();
			if (route.getRouteBase() != 0) {
				ret = route;
			}
		}

		return ret;
	}

	/**
	 * 获取Tmc在线算路的URL
	 * 
	 * @return 返回url
	 */
	public String getRouteTmcUrlBase() {
		String ret = null;
		if (mInited) {
			ret = nativeGetRouteTmcUrlBase();
		}

		return ret;
	}

	/**
	 * 获取模拟速度倍数
	 * 
	 * @return 模拟速度
	 */
	public float getSimulationSpeed() {
		// Before init this returns 0.0f, which no running simulation reports as its speed
		// multiplier.
		float ret = 0.0f;
		if (mInited) {
			ret = nativeGetSimulationSpeed();
		}

		return ret;
	}

	/**
	 * 获得导航过程中读取GPS步数，用于GPS时间戳统计。导航前读数为0。
	 * 
	 * 注意，该值和EngineState::getStepCounter()不同，前者表示GPS定位包个数，后者表示GPS时间戳个数。
	 * 
	 * @return 返回步数
	 */
	public int getStepCounter() {
		// Before init this returns 0, the same as the documented value before navigation starts.
		int ret = 0;
		if (mInited) {
			ret = nativeGetStepCounter();
		}

		return ret;
	}

	/**
	 * 获取TMC选项
	 * 
	 * @return 返回TmcOptions类型
	 */
	public TmcOptions getTmcOptions() {
		TmcOptions ret = null;
		if (mInited) {
			ret = nativeGetTmcOptions();
		}

		return ret;
	}

	/**
	 * 初始化，该方法必须在主线程调用。
	 * 
	 * @param context
	 *            应用上下文，必须为ApplicationContext
	 * @param callback
	 *            回调函数接口
	 * @param params
	 *            构造参数
	 * @throws InitializationException
	 *             导航初始化失败时，抛出此异常。当NativeEnv未初始化时，也会出现此异常。
	 */
	public void init(Context context, NaviSession.EventHandler callback,
			NaviSessionParams params) throws InitializationException {
		// Same as the four-argument init with no TTS player listener.
		init(context, callback, params, null);
	}

	/**
	 * 初始化，该方法必须在主线程调用。
	 * 
	 * @param context
	 *            应用上下文，必须为ApplicationContext
	 * @param callback
	 *            回调函数接口
	 * @param params
	 *            构造参数
	 * @param playerListener
	 *            TTS播报监听器
	 * @throws InitializationException
	 *             导航初始化失败时，抛出此异常。当NativeEnv未初始化时，也会出现此异常。
	 */
	public void init(Context context, NaviSession.EventHandler callback,
			NaviSessionParams params,
			TTSManager.TTSPlayerListener playerListener)
			throws InitializationException {

		// Checked before the mInited test, so even a repeated init throws while NativeEnv is not
		// initialized.
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}

		// A second init on an initialized session is ignored completely, including its callback
		// and params. To change them, call cleanup and then init again.
		if (!mInited) {

			// TTS is set up first. The listener may be null, which the three-argument init passes.
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			com.ellaza.mapdal.TTSManager.init(audioManager);
			com.ellaza.mapdal.TTSManager.setTTSPlayerListener(playerListener);

			// The debugger exists only in debug GPS mode, and its presence drives the GPS source
			// choice below.
			if (params.debugGPSMode) {
				mGpsDebugger = new GpsDebugger();
			}

			// Core GPS defaults to true and is overridden only when there is no debugger. For
			// example, with debugGPSMode true and useNaviCoreGPS false, GpsTracker still gets
			// true.
			boolean bUseCoreGps = true;
			//
			// GPS debugger should invoke navigation's core GPS
			//
			if (mGpsDebugger == null) {
				bUseCoreGps = params.useNaviCoreGPS;
			}

			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// GpsTracker is given the system LocationManager, the chosen core GPS mode and the
			// debug flag. Later GPS settings such as enableGps and setSignalLostDelay go to this
			// same tracker.
			GpsTracker.getInstance().init(locationManager, bUseCoreGps,
					params.debugGPSMode);

			// WorldManager is initialized only if nothing else has done so, and ownership is
			// recorded so that cleanup releases it only in that case.
			if (!WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().init();
				mWorldManagerInitedHere = true;
			}

			// Set before nativeInit, so calls made while nativeInit is still running, including
			// from the callback, already pass the guards.
			mInited = true;

			// The argument order must match the native declaration of nativeInit exactly.
			// params.modules is a bit mask built from Module flags, for example cameraWarning |
			// expandView = 0x03.
			nativeInit(callback, params.modules, params.autoTakeRoute,
					params.autoReroute, params.autoRemoveRoute,
					params.allowManualStartMode,
					params.allowTunnelGpsPredicting,
					params.allowObdGpsPredicting, params.expandViewWidth,
					params.expandViewHeight, params.expandViewSmallFontSize,
					params.expandViewBigFontSize,
					params.expandViewSuperDigitFont, params.voiceFeedback,
					params.needGpsVoiceFeedback, params.debugGPSMode,
					params.usePacketInApk);
		}
	}

	/**
	 * 判断是否正在显示目的地方向
	 * 
	 * @return 是
	 */
	public boolean isDestinationOrientationEnabled() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsDestinationOrientationEnabled();
		}

		return ret;
	}

	/**
	 * 判断是否启用GPS
	 * 
	 * @return 是启用了GPS
	 */
	public boolean isGpsEnabled() {
		// Before init this returns false. Afterwards the value is read from GpsTracker, where
		// enableGps stored it.
		return mInited ? GpsTracker.getInstance().isGpsEnabled() : false;
	}

	/**
	 * 判断零速度策略是否有效
	 * 
	 * @return 是否有效
	 */
	public boolean isGpsSpeedZeroPolicyEnabled() {
		return mInited ? GpsTracker.getInstance().isSpeedZeroPolicyEnabled()
				: false;
	}

	/**
	 * 判断是否在导航中使用GPS播报
	 * 
	 * @return 使用
	 */
	public boolean isGpsVoiceEnabled() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsGpsVoiceEnabled();
		}

		return ret;
	}

	/**
	 * 是否处于手动启动状态。 手动启动状态表示引擎判断车辆已经偏离了路线，需要使用新路线。 在该状态下引擎不会提供任何导航功能。
	 * 
	 * @return 若处于手动启动状态，返回true。
	 */
	public boolean isInManualStartState() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsInManualStartState();
		}

		return ret;
	}

	/**
	 * 判断是否正在模拟导航
	 * 
	 * @return 是
	 */
	public boolean isInSimulation() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsInSimulation();
		}

		return ret;
	}

	/**
	 * 判断是否已经初始化
	 * 
	 * @return 已经
	 */
	public boolean isInited() {
		// Reads the static flag directly, so it is false again as soon as cleanup starts.
		return mInited;
	}

	/**
	 * 判断模块是否已经启用
	 * 
	 * @param nModule
	 *            Module中定义的模块
	 * @return 启用
	 */
	public boolean isModuleEnabled(int nModule) {
		// nModule should be one Module flag. Before init every module reports false.
		boolean ret = false;
		if (mInited) {
			ret = nativeIsModuleEnabled(nModule);
		}
		return ret;
	}

	/**
	 * 判断是否处于暂停状态。
	 * 
	 * @return 如果导航是暂停的，则返回true，否则返回false。
	 */
	public boolean isNaviPaused() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsNaviPaused();
		}

		return ret;
	}

	/**
	 * 判断GPS是否定位
	 * 
	 * @return 定位
	 */
	public boolean isPositionFixed() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsPositionFixed();
		}

		return ret;
	}

	/**
	 * 判断是否正在重复模拟导航
	 * 
	 * @return 是
	 */
	public boolean isRepeatSimulationEnabled() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsRepeatSimulationEnabled();
		}

		return ret;
	}

	/**
	 * 判断引擎是否在算路状态。
	 * 
	 * @return 如果引擎正在算路，则返回true，否则返回false。
	 */
	public boolean isRouting() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsRouting();
		}

		return ret;
	}

	/**
	 * 判断是否模拟导航暂停
	 * 
	 * @return 模拟导航暂停
	 */
	public boolean isSimulationPaused() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsSimulationPaused();
		}

		return ret;
	}

	/**
	 * 判断是否使用声音
	 * 
	 * @return 使用声音
	 */
	public boolean isSoundEnabled() {
		boolean ret = false;
		if (mInited) {
			ret = nativeIsSoundEnabled();
		}

		return ret;
	}

	/**
	 * 是否使用经验精度来提供GPS定位
	 * 
	 * @return 经验精度策略是否有效
	 */
	public boolean isUsingExperienceAccuracyForGps() {
		return mInited ? GpsTracker.getInstance().isUsingExperienceAccuracy()
				: false;
	}

	/**
	 * 当位置更新时，应该调用该方法。
	 * 
	 * @param location
	 *            位置
	 */
	public void onLocationChanged(Location location) {
		// Real fixes are forwarded only when no debugger exists. In debug mode they are dropped so
		// that they do not mix with the played-back track.
		if (mInited && mGpsDebugger == null) {
			GpsTracker.getInstance().onLocationChanged(location);
		}
	}

	/**
	 * 暂停导航
	 */
	public void pauseNavi() {
		if (mInited) {
			nativePauseNavi();
		}
	}

	/**
	 * 暂停模拟
	 */
	public void pauseSimulation() {
		if (mInited) {
			nativePauseSimulation();
		}
	}

	/**
	 * 移除路线
	 */
	public void removeRoute() {
		if (mInited) {
			nativeRemoveRoute();
		}
	}

	/**
	 * 请求TMC更新
	 * 
	 * @param nFlags
	 */
	public void requestTmcUpdate(int nFlags) {
		// nFlags is an OR of TmcRequest flags, for example routeUpdateColors | checkReroute = 5.
		if (mInited) {
			nativeRequestTmcUpdate(nFlags);
		}
	}

	/**
	 * 继续导航
	 */
	public void resumeNavi() {
		if (mInited) {
			nativeResumeNavi();
		}
	}

	/**
	 * 继续上次的模拟导航。当没有路线或者没有播放语音时，该方法不会继续模拟导航。
	 */
	public void resumeNavigation() {
		if (mInited) {
			nativeResumeNavigation();
		}
	}

	/**
	 * 继续模拟
	 */
	public void resumeSimulation() {
		if (mInited) {
			nativeResumeSimulation();
		}
	}

	/**
	 * 设置规避U形模式，参考AvoidUTurnMode中的常量。
	 * 
	 * @param nAvoidUTurnMode
	 *            规避U形模式，参考AvoidUTurnMode中的常量
	 */
	public void setAvoidUTurnMode(int nAvoidUTurnMode) {
		if (mInited) {
			nativeSetAvoidUTurnMode(nAvoidUTurnMode);
		}
	}

	/**
	 * 设置诱导模式
	 * 
	 * @param nGuidanceMode
	 *            诱导模式
	 */
	public void setGuidanceMode(int nGuidanceMode) {
		if (mInited) {
			nativeSetGuidanceMode(nGuidanceMode);
		}
	}
	
	/**
	 * 设置导航模式
	 * @param mode 枚举定义见Mode
	 */
	public void setNaviMode(int mode){
		if(mInited){
			nativeSetNaviMode(mode);
		}
	};

	/**
	 * 设置导航开始语音播报模式。 <br>
	 * 
	 * 默认为NaviStartVoiceMode.brief，即“准备导航”。
	 * 
	 * @param nModel
	 *            为NaviStartVoiceMode.brief时，则会播报“准备导航”。<br>
	 *            为NaviStartVoiceMode.detailed时，则会播报详细的导航，例如：“王府井大街-银座路”。
	 */
	public void setNaviStartVoiceMode(int nModel) {
		if (mInited) {
			nativeSetNaviStartVoiceMode(nModel);
		}
	}

	/**
	 * 设置日夜模式
	 * 
	 * @param bNightMode
	 *            true表示夜间模式
	 */
	public void setNightMode(boolean bNightMode) {
		if (mInited) {
			nativeSetNightMode(bNightMode);
		}
	}

	/**
	 * 设置重算路时，是否优先使用已有算路服务。 默认值为TRUE。 <br>
	 * 引擎的重算路功能有2个：离线重算路和在线重算路。如果同时启用了两个方式，则可以通过该设置决定优先级。
	 * 
	 * @param preferExisting
	 *            如果为true，在有已有结果的情况下，直接使用已有结果，而不再算路。<br>
	 *            如果为false，则无论如何都算路，离线算路服务不受影响。
	 */
	public void setReroutePreferExisting(boolean preferExisting) {
		if (mInited) {
			nativeSetReroutePreferExisting(preferExisting);
		}
	}

	/**
	 * 设置Tmc在线算路的URL
	 * 
	 * @param szRouteTmcUrlBase
	 *            Tmc在线算路的URL
	 */
	public void setRouteTmcUrlBase(String szRouteTmcUrlBase) {
		if (mInited) {
			nativeSetRouteTmcUrlBase(szRouteTmcUrlBase);
		}
	}

	/**
	 * 设置URL算路的服务地址
	 * 
	 * @param szUrlBase
	 *            URL算路的服务地址
	 */
	public void setRouteUrlBase(String szUrlBase) {
		if (mInited) {
			nativeSetRouteUrlBase(szUrlBase);
		}
	}

	/**
	 * 设置GPS信号丢失延时。步数丢失，并不会导致GPS被马上停止。
	 * 
	 * @param delay
	 *            时间，单位示毫秒
	 */
	public void setSignalLostDelay(int delay) {
		// The delay in milliseconds is kept by GpsTracker, not by the native engine.
		if (mInited) {
			GpsTracker.getInstance().setSignalLostDelay(delay);
		}
	}

	/**
	 * 设置模拟导航时，GPS更新间隔
	 * 
	 * @param nInterval
	 *            单位毫秒
	 */
	public void setSimulationInterval(int nInterval) {
		if (mInited) {
			nativeSetSimulationInterval(nInterval);
		}
	}

	/**
	 * 设置模拟倍率
	 * 
	 * @param fSpeed
	 */
	public void setSimulationSpeed(float fSpeed) {
		if (mInited) {
			nativeSetSimulationSpeed(fSpeed);
		}
	}

	/**
	 * 设置TMC选项
	 * 
	 * @param tmcOptions
	 *            参考TmcOptions。
	 */
	public void setTmcOptions(TmcOptions tmcOptions) {
		if (mInited) {
			// The options object is unpacked into three primitives, so after init tmcOptions must
			// not be null.
			nativeSetTmcOptions(tmcOptions.enableTmcReroute,
					tmcOptions.rerouteCheckInterval,
					tmcOptions.routeColorUpdateInterval);
		}
	}

	/**
	 * 开始算路
	 * 
	 * @param routePlan
	 *            路线参数
	 * @param nRouteMethod
	 *            算路模式
	 */
	public void startRoute(RoutePlan routePlan, int nRouteMethod) {
		if (mInited) {
			// The plan is dereferenced to its native handle, so after init routePlan must not be
			// null. nRouteMethod takes a RouteMethod constant.
			nativeStartRoute(routePlan.getRoutePlan(), nRouteMethod);
		}
	}

	/**
	 * 开始路径概览
	 */
	public void startRouteOverview() {
		if (mInited) {
			nativeStartRouteOverview();
		}
	}

	/**
	 * 开始模拟导航
	 */
	public void startSimulation() {
		if (mInited) {
			nativeStartSimulation();
		}
	}

	/**
	 * 开始模拟导航，该方法允许外部输入一条自定义路线。
	 * 
	 * @param routePlan
	 * 
	 */
	public void startSimulationWithPlan(RoutePlan routePlan) {
		if (mInited) {
			// Like startRoute, this passes the plan's long handle and needs a non-null plan after
			// init.
			nativeStartSimulationWithPlan(routePlan.getRoutePlan());
		}
	}

	/**
	 * 获取线路，如果不能接受需要手动触发IsNeedsReroute事件作为防止时间延迟。
	 * 
	 * @param routeBase
	 */
	public void takeRoute(RouteBase routeBase) {
		if (mInited) {
			// The engine is given the route's native handle, for example from a RouteBase
			// delivered with routeComplete.
			nativeTakeRoute(routeBase.getRouteBase());
		}
	}

	/**
	 * 判断某点是否可以抢路。
	 * 
	 * @param pt
	 * @param nThreshold
	 */
	public boolean tryGrabSegments(Point pt, short nThreshold) {
		boolean ret = false;
		if (mInited) {
			// The point is split into its x and y ints, and nThreshold is passed unchanged as a
			// short.
			ret = nativeTryGrabSegments(pt.x, pt.y, nThreshold);
		}

		return ret;
	}

	/**
	 * 是否使用经验精度策略提供GPS定位
	 * 
	 * @param enabled
	 *            是否启用经验精度策略
	 */
	public void useExperienceAccuracyForGps(boolean enabled) {
		if (mInited) {
			GpsTracker.getInstance().useExperienceAccuracy(enabled);
		}
	}

	/**
	 * The native methods are static, so the engine holds one session per process, and every long
	 * parameter is a native handle taken from a RoutePlan or RouteBase.
	 */
	private static native void nativeCancelRouting();
	private static native void nativeCleanup();
	private static native void nativeDisableOfflineCameraData();
	private static native NaviSessionData nativeGetNaviData();
	/**
	 * The parameter order here is the binding contract with the native side and must stay in step
	 * with the call in init.
	 */
	private static native void nativeInit(NaviSession.EventHandler callback, int nModules,
			boolean autoTakeRoute, boolean autoReroute,
			boolean autoRemoveRoute, boolean allowManualStartMode,
			boolean allowTunnelGpsPredicting, boolean allowObdGpsPredicting,
			int expandViewWidth, int expandViewHeight,
			int expandViewSmallFontSize, int expandViewBigFontSize,
			int expandViewSuperDigitFont, boolean voiceFeedback,
			boolean needGpsVoiceFeedback, boolean debugGPSMode,
			boolean usePacketInApk);

	private static native void nativeSetAvoidUTurnMode(int nAvoidUTurnMode);

	private static native boolean nativeIsDestinationOrientationEnabled();

	private static native boolean nativeIsGpsVoiceEnabled();

	private static native void nativeEnableDestinationOrientation(boolean bEnabled);

	private static native void nativeEnableGpsVoice(boolean bEnabled);

	private static native void nativeEnableModule(int nModule, boolean bEnabled);

	private static native boolean nativeIsModuleEnabled(int nModule);

	private static native void nativeEnableRepeatSimulation(boolean bEnabled);

	private static native void nativeEnableSound(boolean bEnabled);

	private static native boolean nativeIsInManualStartState();

	private static native void nativeEndManeualStartState();

	private static native void nativeEndRouteOverview();

	private static native boolean nativeIsInSimulation();

	private static native void nativeEndSimulation();

	private static native int nativeGetCameraAuthError();

	private static native int nativeGetCameraDataState();

	private static native String nativeGetErrorStr();

	private static native int nativeGetNaviMode();

	private static native int nativeGetNaviStartVoiceMode();

	private static native RoutePlan nativeGetPlan();

	private static native RouteBase nativeGetRoute();

	private static native String nativeGetRouteTmcUrlBase();

	private static native boolean nativeGetNightMode();

	private static native float nativeGetSimulationSpeed();

	private static native int nativeGetStepCounter();

	private static native TmcOptions nativeGetTmcOptions();

	private static native boolean nativeIsPositionFixed();

	private static native boolean nativeIsNaviPaused();

	private static native boolean nativeIsRepeatSimulationEnabled();

	private static native boolean nativeIsRouting();

	private static native boolean nativeIsSimulationPaused();

	private static native boolean nativeIsSoundEnabled();

	private static native void nativePauseNavi();

	private static native void nativePauseSimulation();

	private static native void nativeRemoveRoute();

	private static native void nativeRequestTmcUpdate(int nFlags);

	private static native void nativeResumeNavi();
	private static native void nativeResumeNavigation();

	private static native void nativeResumeSimulation();
	private static native void nativeSetGuidanceMode(int nGuidanceMode);

	private static native void nativeSetNaviMode(int nNaviMode);

	private static native void nativeSetNaviStartVoiceMode(int nModel);

	private static native void nativeSetNightMode(boolean bNightMode);
	private static native void nativeSetReroutePreferExisting(
			boolean bPreferExisting);
	private static native void nativeSetRouteTmcUrlBase(
			String szRouteTmcUrlBase);
	private static native void nativeSetRouteUrlBase(String szUrlBase);
	private static native void nativeSetSimulationInterval(int nInterval);

	private static native void nativeSetSimulationSpeed(float fSpeed);
	private static native void nativeSetTmcOptions(boolean enableTmcReroute,
			int rerouteCheckInterval, int routeColorUpdateInterval);
	private static native void nativeStartRoute(long plan, int nRouteMethod);
	private static native void nativeStartRouteOverview();
	private static native void nativeStartSimulation();
	private static native void nativeStartSimulationWithPlan(long routePlan);
	private static native void nativeTakeRoute(long routeBase);
	private static native boolean nativeTryGrabSegments(int x, int y,
			short nThreshold);
	/**
	 * A routePlan of 0 means no plan to compare against, which is how the Java overloads encode
	 * the null case.
	 */
	private static native boolean nativeCanResumeNavigation(long routePlan);

	/**
	 * 表示TMC的一些功能需求。
	 * 
	 */
	public static class TmcRequest {
		/**
		 * As in the other constant holders below, the stored session reference is never needed to
		 * read the constants, which are static. These flags are separate bits, so they can be
		 * combined with OR: all = 1 | 2 | 4 = 7.
		 */
		final NaviSession session;

		public TmcRequest(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 更新路线染色信息
		 */
		public static final int routeUpdateColors = 1;

		/**
		 * 发起一次TMC上报
		 */
		public static final int report = 1 << 1;

		/**
		 * 重新检查当前路线是否有更合适的路线
		 */
		public static final int checkReroute = 1 << 2;

		/**
		 * 直接尝试执行全部三个操作
		 */
		public static final int all = routeUpdateColors | report | checkReroute;
	};

	/**
	 * 表示算路方法
	 * 
	 */
	public static class RouteMethod {
		/**
		 * These values are passed as nRouteMethod to startRoute.
		 */
		final NaviSession session;

		public RouteMethod(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 搜索单个路径
		 */
		public static final int single = 0;

		/**
		 * 搜索多个路径，只有默认方案设置有效
		 */
		public static final int multipleRule = 1;

		/**
		 * 搜索多个方案
		 */
		public static final int multipleResult = 2;
	}

	/**
	 * 导航开始语音播报模式。。
	 * 
	 */
	public static class NaviStartVoiceMode {
		/**
		 * These are the values taken by setNaviStartVoiceMode and returned by
		 * getNaviStartVoiceMode. Note that detailed is 0 and brief is 1.
		 */
		final NaviSession session;

		public NaviStartVoiceMode(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 详细
		 */
		public static final int detailed = 0;

		/**
		 * 简略
		 */
		public static final int brief = 1;
	}

	/**
	 * 表示规避U形的模式。
	 * 
	 */
	public static class AvoidUTurnMode {
		/**
		 * These are the values taken by setAvoidUTurnMode.
		 */
		final NaviSession session;

		public AvoidUTurnMode(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 禁用
		 */
		public static final int disable = 0;

		/**
		 * 根据情况自动决定是否规避，注意，该模式只在非直达关系下才生效
		 */
		public static final int auto = 1;

		/**
		 * 总是规避
		 */
		public static final int always = 2;
	}

	/**
	 * 导航模块。
	 * <p>
	 * 导航模块是指一组相关功能的集合。在导航过程中，常常有些功能是一个独立的子系统，彼此之间虽然有关联，但是不影响工作。这样的功能就可以被认为是一个模块。启用或不启用这些模块，不会影响引擎主流程的工作。
	 * <p>
	 * 比如，“放大诱导图”模块就是一个独立的子系统。该模块独立更新数据，不影响引擎的导航播报，且可以通过布尔开关来确定是否被使用。
	 * 
	 */
	public static class Module {
		/**
		 * Each flag is a separate bit, so flags combine with OR for params.modules, while
		 * enableModule and isModuleEnabled take one flag. all is 0x3FF, the ten lowest bits, which
		 * covers every flag listed here.
		 */
		final NaviSession session;

		public Module(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 电子警察模块
		 */
		public static final int cameraWarning = 0x01;

		/**
		 * 放大诱导图模块
		 */
		public static final int expandView = 0x02;

		/**
		 * 箭头渲染模块
		 */
		public static final int arrowRenderer = 0x04;

		/**
		 * 高速路口导航数据模块
		 */
		public static final int highwayGuide = 0x08;

		/**
		 * 超速警告模块，包括低速警告
		 */
		public static final int speedLimitWarning = 0x10;

		/**
		 * 强行政分段模块
		 */
		public static final int adminSpeaker = 0x20;

		/**
		 * TMC位置收集模块
		 */
		public static final int tmcCollector = 0x80;

		/**
		 * TMC上报模块
		 */
		public static final int tmcReport = 0x40;

		/**
		 * 车道线模块
		 */
		public static final int laneDetector = 0x200;

		/**
		 * 导航应用时，所有导航模块都应该启用
		 */
		public static final int all = 0x3FF;
	}

	/**
	 * These are the values used by setNaviMode and getNaviMode. auto is also what getNaviMode
	 * returns before init.
	 */
	public static class Mode {
		final NaviSession session;

		public Mode(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 离线模式
		 */
		public static final int offline = 0;
		/**
		 * 在线模式
		 */
		public static final int online = 1;
		/**
		 * 自动模式
		 */
		public static final int auto = 2;
	}

	/**
	 * Right-hand traffic is 0 and left-hand traffic is 1. These are plain int codes, like the
	 * other holders.
	 */
	public static class TrafficDirection {
		final NaviSession session;

		public TrafficDirection(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 右侧通行
		 */
		public static final int rightHand = 0;

		/**
		 * 左侧通行
		 */
		public static final int leftHand = 1;
	}

	/**
	 * The handler is passed to nativeInit, and the engine invokes it with an Event code. The
	 * runtime type of payload depends on that code, so handlers must check the code before
	 * casting.
	 */
	public interface EventHandler {

		/**
		 * 导航事件触发通知函数。
		 * 
		 * @param event
		 *            事件类型。该字段意义请参见NaviSession类中的Event类。
		 * @param payload
		 *            传递的数据。具体意义根据事件类型不同，有所不同，请视事件类型的描述而定。
		 */
		void onNaviSessionEvent(int event, Object payload);
	}

	/**
	 * 道路命令和转向命令播报优先级。
	 * 
	 */
	public static class GuidanceMode {
		/**
		 * These are the values taken by setGuidanceMode, ordered from road-command priority (0) to
		 * turn-command priority (2).
		 */
		final NaviSession session;

		public GuidanceMode(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 道路命令优先
		 */
		public static final int concise = 0;

		/**
		 * 道路命令和转向命令并重
		 */
		public static final int standard = 1;

		/**
		 * 转向命令优先
		 */
		public static final int safe = 2;
	}

	/**
	 * 表示规避道路类型。支持在算路时通过掩码的方式设置不想走的道路。
	 * <p>
	 * 掩码是一个位域，按照不同的比特位设置值，来达到表示不同的道路类型到信息。
	 * 
	 */
	public static class AvoidRoadType {
		/**
		 * Road types combine as a bit mask, for example highway | toll = 3. max sets all 32 bits,
		 * so as a Java int it equals -1.
		 */
		final NaviSession session;

		public AvoidRoadType(NaviSession session) {
			super();
			this.session = session;
		}

		public static final int max = 0xFFFFFFFF;
		public static final int none = 0;
		public static final int highway = (1 << 0);
		public static final int toll = (1 << 1);
		public static final int sailingRoute = (1 << 2);
	}

	/**
	 * 电子警察数据状态。
	 * 
	 */
	public static class CameraDataState {
		/**
		 * These match the values returned by getCameraDataState, which reports none before init.
		 */
		final NaviSession session;

		public CameraDataState(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 无数据
		 */
		public static final int none = 0;
		/**
		 * VIP数据
		 */
		public static final int vip = 1;
		/**
		 * 普通数据
		 */
		public static final int normal = 2;
	}

	/**
	 * TMC上报错误。
	 * 
	 */
	public static class TmcReportError {
		/**
		 * Error codes distinguishing success (0) from a network failure (1).
		 */
		final NaviSession session;

		public TmcReportError(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * 没有错误
		 */
		public static final int none = 0;

		/**
		 * 网络失败
		 */
		public static final int netFailed = 1;
	};

	/**
	 * 表示导航过程中的事件。
	 * <p>
	 * 常量具有各不相同的值，应用层可以通过判断常量值来得到相应的事件。
	 * 
	 */
	public static class Event {
		/**
		 * Event codes run from 1 to 37 without gaps, so each code maps to one event. For
		 * wayPointArrived, the Integer payload is 1-based, so arriving at the first waypoint
		 * delivers 1.
		 */
		final NaviSession session;

		public Event(NaviSession session) {
			super();
			this.session = session;
		}

		/**
		 * payload为null
		 */
		public static final int routeStarted = 1;

		/**
		 * payload为null
		 */
		public static final int rerouteStarted = 2;

		/**
		 * payload为RouteBase类型
		 */
		public static final int routeComplete = 3;

		/**
		 * payload为RouteBase类型
		 */
		public static final int rerouteComplete = 4;

		/**
		 * payload为NaviRouteError的常量类
		 */
		public static final int routeFailed = 5;

		/**
		 * payload为NaviRouteError的常量类
		 */
		public static final int rerouteFailed = 6;

		/**
		 * payload为null
		 */
		public static final int destArrived = 7;

		/**
		 * payload为null
		 */
		public static final int tracking = 8;

		/**
		 * payload为null
		 */
		public static final int routing = 9;

		/**
		 * payload为null
		 */
		public static final int routeCancelled = 10;

		/**
		 * payload为null
		 */
		public static final int rerouteCancelled = 11;

		/**
		 * 进入手启，表示车辆偏离路线，需要开启新路线
		 * 
		 * payload为RouteBase类型
		 */
		public static final int manualStartStateBegin = 12;

		/**
		 * 退出手启
		 * 
		 * payload为null
		 */
		public static final int manualStartStateEnd = 13;

		/**
		 * 获得新路线
		 * 
		 * payload为RouteBase类型
		 */
		public static final int newRouteTaken = 14;

		/**
		 * 需要算路
		 * 
		 * payload为null
		 */
		public static final int needsReroute = 15;

		/**
		 * 开始模拟导航
		 * 
		 * payload为null
		 */
		public static final int simNaviBegin = 16;

		/**
		 * 结束模拟导航
		 * 
		 * payload为null
		 */
		public static final int simNaviEnd = 17;

		/**
		 * 鉴权失败
		 * 
		 * payload为null
		 */
		public static final int cameraAuthFailed = 18;

		/**
		 * 到达途经点
		 * 
		 * payload为Integer类型，途经点内部1基序号
		 */
		public static final int wayPointArrived = 19;

		/**
		 * 导航开始
		 * 
		 * payload为null
		 */
		public static final int naviBegin = 20;

		/**
		 * 开始播报语音
		 * 
		 * payload为null
		 */
		public static final int soundBegin = 21;

		/**
		 * 结束播报语音
		 * 
		 * payload为null
		 */
		public static final int soundEnd = 22;

		/**
		 * 收到新的TMC路况信息
		 * 
		 * payload为RouteTmcInfo类型
		 */
		public static final int newTmcRoute = 23;

		/**
		 * payload为Integer类型
		 */
		public static final int unused = 24;

		/**
		 * payload为StatusCodeMessage类型
		 */
		public static final int routeRemoved = 25;

		/**
		 * payload为StatusCodeMessage类型
		 */
		public static final int tmcReportError = 26;

		/**
		 * payload为Arrow类型
		 */
		public static final int newArrow = 27;

		/**
		 * payload为Arrow类型
		 */
		public static final int deleteArrow = 28;

		/**
		 * payload为null
		 */
		public static final int tmcReportItemsDetected = 29;

		/**
		 * payload为TmcReportItemInfo类型
		 */
		public static final int tmcReportItemReported = 30;

		/**
		 * payload为NaviLaneCollection类型
		 */
		public static final int newNaviLaneCollection = 31;

		/**
		 * payload为Integer类型
		 */
		public static final int deleteNaviLaneCollection = 32;

		/**
		 * payload为null
		 */
		public static final int routeTmcUpdated = 33;

		/**
		 * payload为null, 当进行如下操作时，同时开启命运之轮和URL算路时，但离线算路失败了，将收到该提示信息。
		 * <br/>
		 * 此时，应认为在当前车标位置无路可走。
		 */
		public static final int offlineRouteFaildInAutoMode = 34;

		/**
		 * payload为null
		 */
		public static final int expandViewShow = 35;

		/**
		 * payload为null
		 */
		public static final int expandViewRefresh = 36;

		/**
		 * payload为null
		 */
		public static final int expandViewHide = 37;
	}
}
