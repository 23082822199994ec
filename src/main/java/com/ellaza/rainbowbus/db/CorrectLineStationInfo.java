/*
 * Holds one station of a bus line with that line's timing, interval, fare and coordinate data, all
 * as strings, plus two flags recording whether the name or the coordinates were changed. Values
 * enter only through setters and leave through getters. equals and hashCode both cover all ten
 * fields, so two instances are equal exactly when every string matches (null matching only null)
 * and both flags match. As a result, changing any field of an instance already used as a hash key
 * or set member leaves it stored under a stale hash.
 */
package com.ellaza.rainbowbus.db;

public class CorrectLineStationInfo {

	/** 名字 */
	private String stationName;
	/** 是否更新过站名 */
	private boolean isUpdateName;
	/** 是否更新过经纬度 */ 
	private boolean isUpdateLocation;
	/** 经纬度 */
	private String stationLonlat;
	/** 线路名 */
	private String lineName;
	/** 站点所属线路到达时间 */
	private String tempTime;
	/** 始发时间 */
	private String originalTime;
	/** 终点站到达 */
	private String destinationTime;
	/** 发车间隔 */
	private String interval;
	/** 票价 */
	private String ticketPrice;
	
	
	

	/**
	 * Compares field by field and returns false at the first difference; a null field equals only
	 * a null field on the other object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Uses an exact class comparison rather than instanceof, so an instance of a subclass is
		// never equal to an instance of this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		CorrectLineStationInfo other = (CorrectLineStationInfo) obj;
		if (destinationTime == null) {
			if (other.destinationTime != null) {
				return false;
			}
		} else if (!destinationTime.equals(other.destinationTime)) {
			return false;
		}
		if (interval == null) {
			if (other.interval != null) {
				return false;
			}
		} else if (!interval.equals(other.interval)) {
			return false;
		}
		// The update flags take part in equality, so the same station before and after
		// setUpdateName(true) is no longer equal to its earlier copy.
		if (isUpdateLocation != other.isUpdateLocation) {
			return false;
		}
		if (isUpdateName != other.isUpdateName) {
			return false;
		}
		if (lineName == null) {
			if (other.lineName != null) {
				return false;
			}
		} else if (!lineName.equals(other.lineName)) {
			return false;
		}
		if (originalTime == null) {
			if (other.originalTime != null) {
				return false;
			}
		} else if (!originalTime.equals(other.originalTime)) {
			return false;
		}
		if (stationLonlat == null) {
			if (other.stationLonlat != null) {
				return false;
			}
		} else if (!stationLonlat.equals(other.stationLonlat)) {
			return false;
		}
		if (stationName == null) {
			if (other.stationName != null) {
				return false;
			}
		} else if (!stationName.equals(other.stationName)) {
			return false;
		}
		if (tempTime == null) {
			if (other.tempTime != null) {
				return false;
			}
		} else if (!tempTime.equals(other.tempTime)) {
			return false;
		}
		if (ticketPrice == null) {
			if (other.ticketPrice != null) {
				return false;
			}
		} else if (!ticketPrice.equals(other.ticketPrice)) {
			return false;
		}
		return true;
	}

	public String getDestinationTime() {
		return destinationTime;
	}

	public String getInterval() {
		return interval;
	}

	public String getLineName() {
		return lineName;
	}

	public String getOriginalTime() {
		return originalTime;
	}

	public String getStationLonlat() {
		return stationLonlat;
	}

	public String getStationName() {
		return stationName;
	}

	public String getTempTime() {
		return tempTime;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	/**
	 * Folds the same ten fields as equals in a fixed order, multiplying the running value by 31
	 * before adding each one, so equal objects always hash alike; a null string adds 0. For
	 * example, with destinationTime and interval both null, result goes from 1 to 31 to 961 before
	 * the flags are added.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((destinationTime == null) ? 0 : destinationTime.hashCode());
		result = prime * result
				+ ((interval == null) ? 0 : interval.hashCode());
		// A boolean adds 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
		result = prime * result + (isUpdateLocation ? 1231 : 1237);
		result = prime * result + (isUpdateName ? 1231 : 1237);
		result = prime * result
				+ ((lineName == null) ? 0 : lineName.hashCode());
		result = prime * result
				+ ((originalTime == null) ? 0 : originalTime.hashCode());
		result = prime * result
				+ ((stationLonlat == null) ? 0 : stationLonlat.hashCode());
		result = prime * result
				+ ((stationName == null) ? 0 : stationName.hashCode());
		result = prime * result
				+ ((tempTime == null) ? 0 : tempTime.hashCode());
		result = prime * result
				+ ((ticketPrice == null) ? 0 : ticketPrice.hashCode());
		return result;
	}

	public boolean isUpdateLocation() {
		return isUpdateLocation;
	}

	public boolean isUpdateName() {
		return isUpdateName;
	}

	public void setDestinationTime(String destinationTime) {
		this.destinationTime = destinationTime;
	}
	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public void setOriginalTime(String originalTime) {
		this.originalTime = originalTime;
	}

	public void setStationLonlat(String stationLonlat) {
		this.stationLonlat = stationLonlat;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setTempTime(String tempTime) {
		this.tempTime = tempTime;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public void setUpdateLocation(boolean isUpdateLocation) {
		this.isUpdateLocation = isUpdateLocation;
	}

	public void setUpdateName(boolean updateName) {
		this.isUpdateName = updateName;
	}
	/**
	 * Lists every field by name; null strings print as null.
	 */
	@Override
	public String toString() {
		return "CorrectLineStationInfo [stationName=" + stationName
				+ ", isUpdateName=" + isUpdateName + ", isUpdateLocation="
				+ isUpdateLocation + ", stationLonlat=" + stationLonlat
				+ ", lineName=" + lineName + ", tempTime=" + tempTime
				+ ", originalTime=" + originalTime + ", destinationTime="
				+ destinationTime + ", interval=" + interval + ", ticketPrice="
				+ ticketPrice + "]";
	}

}
