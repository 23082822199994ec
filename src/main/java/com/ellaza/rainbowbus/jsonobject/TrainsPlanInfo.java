package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of getTrainsByCityName.json (Gson): the trains of a city, each with its price, and the
 * train a plan takes (Item).
 */
public class TrainsPlanInfo {

	private List<TrainDetailsInfo> trainDetailsInfoList = new ArrayList<TrainDetailsInfo>();
	private List<Price> priceList = new ArrayList<Price>();

	public List<TrainDetailsInfo> getTrainDetailsInfoList() {
		return trainDetailsInfoList;
	}

	public List<Price> getPriceList() {
		return priceList;
	}

	public static class TrainDetailsInfo {
		private String trainId;
		private String logo;
		private String type;
		private String startTime;
		private String spendTime;
		private String endTime;

		public String getTrainId() {
			return trainId;
		}

		public String getLogo() {
			return logo;
		}

		public String getType() {
			return type;
		}

		public String getStartTime() {
			return startTime;
		}

		public String getSpendTime() {
			return spendTime;
		}

		public String getEndTime() {
			return endTime;
		}
	}

	public static class Price {
		private String pri1;

		public String getPri1() {
			return pri1;
		}
	}

	/** A train of a plan: its number and type (0 to 8), stations ("lng,lat"), times and price. */
	public static class Item {
		private String trainNumber;
		private String trainType;
		private String startStation;
		private String startLonlat;
		private String endStation;
		private String endLonlat;
		private String driveTime;
		private String arriveTime;
		private String runTime;
		private String price;

		public String getTrainNumber() {
			return trainNumber;
		}

		public String getTrainType() {
			return trainType;
		}

		public String getStartStation() {
			return startStation;
		}

		public String getStartLonlat() {
			return startLonlat;
		}

		public String getEndStation() {
			return endStation;
		}

		public String getEndLonlat() {
			return endLonlat;
		}

		public String getDriveTime() {
			return driveTime;
		}

		public String getArriveTime() {
			return arriveTime;
		}

		public String getRunTime() {
			return runTime;
		}

		public String getPrice() {
			return price;
		}
	}
}
