package com.ellaza.navi;

/**
 * Values for get/setTmcStyle. normal is also the fallback when there is no route.
 */
public class RouteBase$TmcStyle {
	public static final int normal = 1;
	public static final int weaker = 2;

	final RouteBase routeBase;

	public RouteBase$TmcStyle(RouteBase RouteBase) {
		this.routeBase = RouteBase;
	}
}
