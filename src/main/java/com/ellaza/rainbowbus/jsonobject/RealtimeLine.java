/*
 * Holds a status, a message, a support count and a list of LineName pairs, each joining a simple
 * line name with a name to match against.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;

public class RealtimeLine {
	
	public String message;
	
	public String status;
	
	public int supportCount;
	
	/**
	 * Starts empty rather than null, so a fresh object can be iterated and printed directly.
	 */
	public ArrayList<LineName> supportBuses = new ArrayList<LineName>();

	@Override
	public String toString() {
		return "RealtimeLine [message=" + message + ", status=" + status
				+ ", supportCount=" + supportCount + ", supportBuses="
				+ supportBuses + "]";
	}
	

	public static class LineName {
	
		public String rbSimpleName;
	
		public String matchName;
	
		public LineName(String rbSimpleName,String matchName) {
			this.rbSimpleName = rbSimpleName;
			this.matchName = matchName;
		}

		@Override
		public String toString() {
			return "LineName [rbSimpleName=" + rbSimpleName + ", matchName="
					+ matchName + "]";
		}

	}
}
