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
import com.ellaza.mapdal.TTSManager$TTSPlayerListener;
import com.ellaza.mapdal.TTSRoleDescription;
import com.ellaza.mapdal.WorldManager;

/**
 * Java facade over the native navigation engine. Every public method first checks mInited; before
 * init or after cleanup it returns a fixed default (false, 0, null or a named constant) and never
 * reaches native code.
 */
public class NaviSession {

	private static final String TAG = "[NaviSession]";
	/**
	 * All state is static, so the single instance carries nothing of its own and the native
	 * methods are static too.
	 */
	private static NaviSession mNaviSession = null;
	/**
	 * Gate for every wrapper call. init sets it just before nativeInit, and cleanup clears it
	 * first.
	 */
	private static boolean mInited = false;
	/**
	 * Non-null only when init ran with params.debugGPSMode. While it is set, core GPS is forced on
	 * and onLocationChanged ignores real fixes.
	 */
	private static GpsDebugger mGpsDebugger = null;

	private NaviSession() {
	}

	/**
	 * Creates the instance on the first call. Having an instance does not mean the engine is
	 * ready; check isInited for that.
	 */
	public static NaviSession getInstance() {
		if (mNaviSession == null) {
			mNaviSession = new NaviSession();
		}
		return mNaviSession;
	}

	/**
	 * The GPSDebugger methods act only while inited in debug mode. Otherwise they do nothing and
	 * return 0 or false.
	 */
	public int GPSDebuggerGetFrameNumber() {
		int ret = 0;
		if (mInited && mGpsDebugger != null) {
			ret = mGpsDebugger.getFrameNumber();
		}

		return ret;
	}

	public boolean GPSDebuggerLoad(String szFile) {
		boolean ret = false;
		if (mInited && mGpsDebugger != null) {
			ret = mGpsDebugger.load(szFile);
		}

		return ret;
	}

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
	 * True exactly when init created a GpsDebugger and cleanup has not run since.
	 */
	public boolean GPSIsInDebugMode() {
		boolean ret = false;
		if (mInited && mGpsDebugger != null) {
			ret = true;
		}

		return ret;
	}

	/**
	 * TTS calls go to the static TTSManager that init sets up. Before init the getters return null
	 * and the setters do nothing.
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
		boolean ret = false;
		if (mInited) {
			// 0 is the null plan handle, the same path canResumeNavigation(null) takes.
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
		boolean ret = false;
		if (mInited) {
			if (routePlan == null) {
				ret = nativeCanResumeNavigation(0);
			} else {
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
			// Cleared before any teardown, so wrapper calls made meanwhile get their defaults
			// instead of reaching a half-released engine.
			mInited = false;
			nativeCleanup();
			if (WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().cleanup();
			}
			// Dropped here because init only ever sets the debugger and never clears it. Without
			// this, a later init without debugGPSMode would still count as debug mode and ignore
			// real locations.
			if (mGpsDebugger != null) {
				mGpsDebugger.stop();
				mGpsDebugger = null;
			}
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
		int ret = NaviSession$CameraDataState.none;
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
		// Before init the mode reads as auto, not offline.
		int ret = NaviSession$Mode.auto;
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
		// Before init this returns brief, the documented default.
		int ret = NaviSession$NaviStartVoiceMode.brief;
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
			RouteBase route = nativeGetRoute();
			// A RouteBase whose handle is 0 stands for no current route, so callers get null
			// instead of a wrapper around nothing.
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
	public void init(Context context, NaviSession$EventHandler callback,
			NaviSessionParams params) throws InitializationException {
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
	public void init(Context context, NaviSession$EventHandler callback,
			NaviSessionParams params,
			TTSManager$TTSPlayerListener playerListener)
			throws InitializationException {

		// Checked on every call, even when already inited, so init always throws while NativeEnv
		// is not initialized.
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}

		// A second init while inited does nothing: the callback, params and listener are ignored
		// until cleanup runs.
		if (!mInited) {

			// The context is used here only to look up system services.
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			com.ellaza.mapdal.TTSManager.init(audioManager);
			com.ellaza.mapdal.TTSManager.setTTSPlayerListener(playerListener);

			if (params.debugGPSMode) {
				mGpsDebugger = new GpsDebugger();
			}

			boolean bUseCoreGps = true;
			//
			// GPS debugger should invoke navigation's core GPS
			//
			if (mGpsDebugger == null) {
				// Only without the debugger does the caller's useNaviCoreGPS choice apply.
				bUseCoreGps = params.useNaviCoreGPS;
			}

			LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			GpsTracker.getInstance().init(locationManager, bUseCoreGps,
					params.debugGPSMode);

			// WorldManager may already be set up by other code, so it is initialized here only
			// when it is not.
			if (!WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().init();
			}

			// Set before nativeInit, so wrapper calls made while nativeInit runs already pass the
			// gate.
			mInited = true;

			// Arguments must stay in the exact order of the nativeInit declaration. Swapping two
			// booleans or two ints still compiles.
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
		// In debug mode real fixes are dropped, so the debugger's replayed track is the only
		// position source.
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
			// Only these three TmcOptions fields reach the engine. tmcOptions must not be null.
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
			// routePlan must not be null; only its native handle is passed on.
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
			// routePlan must not be null; only its native handle is passed on.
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
			// routeBase must not be null; only its native handle is passed on.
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
			// pt must not be null; only its x and y are sent.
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

	private static native void nativeCancelRouting();
	private static native void nativeCleanup();
	private static native void nativeDisableOfflineCameraData();
	private static native NaviSessionData nativeGetNaviData();
	private static native void nativeInit(NaviSession$EventHandler callback, int nModules,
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
	/**
	 * Plans and routes cross into native code as long handles from getRoutePlan and getRouteBase,
	 * never as the Java objects.
	 */
	private static native void nativeStartRoute(long plan, int nRouteMethod);
	private static native void nativeStartRouteOverview();
	private static native void nativeStartSimulation();
	private static native void nativeStartSimulationWithPlan(long routePlan);
	private static native void nativeTakeRoute(long routeBase);
	private static native boolean nativeTryGrabSegments(int x, int y,
			short nThreshold);
	private static native boolean nativeCanResumeNavigation(long routePlan);
}
