package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealtimeInfo$BusInfos$BusInfo$Locations {
		
		public RealtimeInfo$BusInfos$BusInfo$Locations$Location[] location;
		// Bus info these locations belong to
		final RealtimeInfo$BusInfos$BusInfo busInfo;

		public RealtimeInfo$BusInfos$BusInfo$Locations(RealtimeInfo$BusInfos$BusInfo busInfo) {
			this.busInfo = busInfo;
		}

		/**
		 * Returns a new copy each time, so changes to the list do not reach the array, and a null
		 * array makes Arrays.asList throw NullPointerException.
		 */
		public List getLocation() {
			return new ArrayList(Arrays.asList(location));
		}
		
		public void setLocation(RealtimeInfo$BusInfos$BusInfo$Locations$Location[] location) {
			this.location = location;
		}
	}
