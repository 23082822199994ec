package com.ellaza.rainbowbus.fragments.around;

/**
 * One line passing the chosen station: its name, its service times and the whole "name(times)".
 */
class LineBean {
	String lineName;
	String times;
	String lineInfo;
	final FmNearFragment fragment;

	LineBean(FmNearFragment fragment) {
		this.fragment = fragment;
	}
}
