package com.ellaza.rainbowbus.jsonobject;

import java.io.Serializable;

/**
 * isDriving is a boxed Boolean, so it can be null when unset, and unboxing it in a condition then
 * throws NullPointerException.
 */
public class OUTTransferPlan$LineDetail$MergeLine implements Serializable {
		private static final long serialVersionUID = 1L;

		private Boolean isDriving;

		private String lineDriveTime;

		private String lineName;

		private String shortName;

		public Boolean getIsDriving() {
			return isDriving;
		}

		public String getLineDriveTime() {
			return lineDriveTime;
		}

		public String getLineName() {
			return lineName;
		}

		public String getShortName() {
			return shortName;
		}

		public void setIsDriving(Boolean isDriving) {
			this.isDriving = isDriving;
		}

		public void setLineDriveTime(String lineDriveTime) {
			this.lineDriveTime = lineDriveTime;
		}

		public void setLineName(String lineName) {
			this.lineName = lineName;
		}

		public void setShortName(String shortName) {
			this.shortName = shortName;
		}
	}
