package com.ellaza.navi;

/**
 * Values returned by getType. offline is also the fallback when there is no route.
 */
public class RouteBase$Type {
	public static final int offline = 1;
	public static final int online = 2;
	
	final RouteBase routeBase;

	public RouteBase$Type(RouteBase RouteBase) {
		this.routeBase = RouteBase;
	}
}
