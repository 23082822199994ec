package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the raw array that getBusInfo copies.
 */
public class RealtimeInfo$BusInfos {
	
	public RealtimeInfo$BusInfos$BusInfo[] busInfo;
	// Realtime info these bus infos belong to
	final RealtimeInfo realtimeInfo;

	public RealtimeInfo$BusInfos(RealtimeInfo realtimeInfo) {
		this.realtimeInfo = realtimeInfo;
	}

	/**
	 * Returns a new copy each time; a null busInfo makes Arrays.asList throw NullPointerException.
	 */
	public List getBusInfo() {
		return new ArrayList(Arrays.asList(busInfo));
	}

	public void setBusInfo(RealtimeInfo$BusInfos$BusInfo[] busInfo) {
		this.busInfo = busInfo;
	}
}
