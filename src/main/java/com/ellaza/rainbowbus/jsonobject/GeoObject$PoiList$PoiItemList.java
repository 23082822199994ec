package com.ellaza.rainbowbus.jsonobject;

import java.io.Serializable;

	/**
	 * One POI entry. Fields without private are read directly by
	 * GeoObject.convertInverseGecodeObject, so renaming them or making them private breaks that
	 * method.
	 */
	public class GeoObject$PoiList$PoiItemList implements Serializable {
		String poiAddress;
		String poiCity;
		private int poiCommentCount;
		private int poiCommentScore;
		String poiDirection;
		/**
		 * Must end in exactly one unit character. GeoObject drops that character and parses the
		 * rest as an int, so "350" plus one trailing character gives 350. A one-character value
		 * leaves nothing to parse.
		 */
		String poiDistance;
		String poiDistrict;
		private String poiId;
		/**
		 * Comma-separated with longitude first, as "lon,lat". GeoObject reads the two parts by
		 * position.
		 */
		String poiLatLon;
		String poiName;
		String poiType;
		String roadDirection;
		/**
		 * Kept as a string and never copied into the converted object, which always gets a road
		 * distance of 0.
		 */
		private String roadDistance;
		String roadLevel;
		String roadName;
		/**
		 * Back-reference to the owning list, fixed at construction.
		 */
		final GeoObject$PoiList parentPoiList;

		public GeoObject$PoiList$PoiItemList(GeoObject$PoiList parentPoiList) {
			this.parentPoiList = parentPoiList;
		}
		
		public String getPoiAddress() {
			return this.poiAddress;
		}

		public String getPoiCity() {
			return this.poiCity;
		}

		public int getPoiCommentCount() {
			return this.poiCommentCount;
		}

		public int getPoiCommentScore() {
			return this.poiCommentScore;
		}

		public String getPoiDirection() {
			return this.poiDirection;
		}

		public String getPoiDistance() {
			return this.poiDistance;
		}

		public String getPoiDistrict() {
			return this.poiDistrict;
		}

		public String getPoiId() {
			return this.poiId;
		}

		public String getPoiLatLon() {
			return this.poiLatLon;
		}

		public String getPoiName() {
			return this.poiName;
		}

		public String getPoiType() {
			return this.poiType;
		}

		public String getRoadDirection() {
			return this.roadDirection;
		}

		public String getRoadDistance() {
			return this.roadDistance;
		}

		public String getRoadLevel() {
			return this.roadLevel;
		}

		public String getRoadName() {
			return this.roadName;
		}

		public void setPoiAddress(String poiAddress) {
			this.poiAddress = poiAddress;
		}

		public void setPoiCity(String poiCity) {
			this.poiCity = poiCity;
		}

		public void setPoiCommentCount(int poiCommentCount) {
			this.poiCommentCount = poiCommentCount;
		}

		public void setPoiCommentScore(int poiCommentScore) {
			this.poiCommentScore = poiCommentScore;
		}

		public void setPoiDirection(String poiDirection) {
			this.poiDirection = poiDirection;
		}

		public void setPoiDistance(String poiDistance) {
			this.poiDistance = poiDistance;
		}

		public void setPoiDistrict(String poiDistrict) {
			this.poiDistrict = poiDistrict;
		}

		public void setPoiId(String poiId) {
			this.poiId = poiId;
		}

		public void setPoiLatLon(String poiLatLon) {
			this.poiLatLon = poiLatLon;
		}

		public void setPoiName(String poiName) {
			this.poiName = poiName;
		}

		public void setPoiType(String poiType) {
			this.poiType = poiType;
		}

		public void setRoadDirection(String roadDirection) {
			this.roadDirection = roadDirection;
		}

		public void setRoadDistance(String roadDistance) {
			this.roadDistance = roadDistance;
		}

		public void setRoadLevel(String roadLevel) {
			this.roadLevel = roadLevel;
		}

		public void setRoadName(String roadName) {
			this.roadName = roadName;
		}
		
		  
	}
