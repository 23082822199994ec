package com.ellaza.rainbowbus.jsonobject;

public class RealtimeList$Routes{
		
		public String longName;
		
		/**
		 * A String here, unlike the int dataVer in RealtimeList.
		 */
		public String dataVer;
		// List this route belongs to
		final RealtimeList realtimeList;

		/**
		 * Each route keeps the list that created it, fixed for its lifetime.
		 */
		public RealtimeList$Routes(RealtimeList realtimeList) {
			this.realtimeList = realtimeList;
		}
	}
