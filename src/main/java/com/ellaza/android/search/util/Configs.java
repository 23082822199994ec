/*
 * Constants for building search requests: a server base address run through Tools.xorDecode once
 * at class load, path-and-query suffixes for each search kind, and a logging flag.
 */
package com.ellaza.android.search.util;

public class Configs {
	// 网络请求服务器地址，经过了异或加密
	public static final String SERVER_ADDRESS = Tools.xorDecode("");
	// 相应的搜索modle
	public static final String DRIVER_SEARCH = "route/?gb=02";// 路由搜索
	public static final String BUS_SEARCH = "bus/?gb=02";// 公交搜索
	public static final String HOT_SEARCH = "search/?gb=02";// 热点搜索
	public static final String NAVI_SEARCH = "phonelog/?gb=02";// 导航日志
	public static final String GEO_SEARCH = "";

	public static final boolean isPrintLog = true;

}
