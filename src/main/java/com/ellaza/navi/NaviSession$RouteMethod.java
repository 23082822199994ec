package com.ellaza.navi;

/**
 * 表示算路方法
 * 
 */
public class NaviSession$RouteMethod {
	/**
	 * Passed as nRouteMethod to startRoute.
	 */
	final NaviSession session;

	public NaviSession$RouteMethod(NaviSession session) {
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
