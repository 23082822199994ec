package com.ellaza.rainbowbus.user.plaza;

/**
 * The line a post is about: its short name and the full route name (empty when chosen from the
 * line search).
 */
class PublishLineInfo {
	final PublishPlazaFragment fragment;
	private final String line;
	private final String routeName;

	PublishLineInfo(PublishPlazaFragment fragment, String line, String routeName) {
		this.fragment = fragment;
		this.line = line;
		this.routeName = routeName;
	}

	public String getLine() {
		return line;
	}

	public String getRouteName() {
		return routeName;
	}
}
