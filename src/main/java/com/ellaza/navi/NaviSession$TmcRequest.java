package com.ellaza.navi;

/**
 * 表示TMC的一些功能需求。
 * 
 */
public class NaviSession$TmcRequest {
	/**
	 * Flags for requestTmcUpdate that can be combined with |; all is 1 | 2 | 4 = 7.
	 */
	final NaviSession session;

	public NaviSession$TmcRequest(NaviSession session) {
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
