package com.ellaza.rainbowbus.user;

/**
 * The line a post of FmUserPublishFragment is about: its short name and the full route name
 * (empty when chosen from the line search).
 */
class RouteLineInfo {
	final FmUserPublishFragment fragment;
	private final String lineName;
	private final String detailName;

	RouteLineInfo(FmUserPublishFragment fragment, String lineName, String detailName) {
		this.fragment = fragment;
		this.lineName = lineName;
		this.detailName = detailName;
	}

	public String getLineName() {
		return lineName;
	}

	public String getDetailName() {
		return detailName;
	}
}
