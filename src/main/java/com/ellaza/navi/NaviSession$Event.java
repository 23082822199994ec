package com.ellaza.navi;

/**
 * 表示导航过程中的事件。
 * <p>
 * 常量具有各不相同的值，应用层可以通过判断常量值来得到相应的事件。
 * 
 */
public class NaviSession$Event {
	/**
	 * Codes passed as the event argument of onNaviSessionEvent. They run from 1 to 37 with no
	 * repeats. The payload type depends on the code, so check the code before casting the payload
	 * as documented on each constant. The route and reroute pairs share payload types: null when
	 * started, RouteBase when complete, and the NaviRouteError constant on failure.
	 */
	final NaviSession session;

	/**
	 * No instance is needed to read the codes, which are static.
	 */
	public NaviSession$Event(NaviSession session) {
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
