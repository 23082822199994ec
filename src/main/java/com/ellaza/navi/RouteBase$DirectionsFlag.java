package com.ellaza.navi;

/**
 * Values for setDirectionsFlag: 0 plain descriptions, 1 merged prompts, 2 all segments expanded.
 */
public class RouteBase$DirectionsFlag {
	public static final int origin = 0x00;
	public static final int merged = 0x01;
	public static final int expand = 0x02;

	final RouteBase routeBase;

	public RouteBase$DirectionsFlag(RouteBase RouteBase) {
		this.routeBase = RouteBase;
	}
}
