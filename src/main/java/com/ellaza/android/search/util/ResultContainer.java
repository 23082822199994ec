/*
 * Static slots holding the latest route result and marked-POI list, readable and writable by any
 * code without synchronization.
 */
package com.ellaza.android.search.util;

import com.ellaza.android.search.route.RouteObject;

import java.util.List;

public class ResultContainer {
	public static RouteObject routeObject;
	public static List mRedPOIs = null;//红色的定点POI数据
}
