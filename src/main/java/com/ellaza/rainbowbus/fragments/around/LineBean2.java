package com.ellaza.rainbowbus.fragments.around;

/**
 * One line passing the chosen station: "name(info)" split in two, whether it has real-time buses,
 * and the distance and time of the nearest bus once asked for.
 */
class LineBean2 {
	String lineName;
	String lineInfo;
	String fullName;
	boolean hasRealtime;
	String distance;
	String duration;
	final FmNearFragmentUp fragment;

	LineBean2(FmNearFragmentUp fragment) {
		this.fragment = fragment;
	}
}
