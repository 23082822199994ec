/*
 * Holds a reverse-geocoding result: the region names for a location plus a list of nearby points
 * of interest, nested as GeoObject, then PoiList, then an array of PoiItemList entries.
 * convertInverseGecodeObject flattens the first entry, with this object's district and province
 * names, into an InverseGecodeObject. Each nested class takes its enclosing object in its
 * constructor and keeps it in a final field.
 */
package com.ellaza.rainbowbus.jsonobject;

import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.android.search.util.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoObject implements Serializable{
	private String cityName;
	private String districtName;
	private String nationName;
	/**
	 * May be null, in which case convertInverseGecodeObject fails inside its try block and returns
	 * an unfilled object instead of throwing.
	 */
	private GeoObject.PoiList poiList;
	private String provinceName;
	
	public String getCityName(){return this.cityName;};
	public String getDistrictName(){return this.districtName;};
	public String getNationName(){return this.nationName;};
	public GeoObject.PoiList getPoiList(){return this.poiList;};
	public String getProvinceName(){return this.provinceName;};
	public void setCityName(String cityName){
	this.cityName = cityName;
	};
	public void setDistrictName(String districtName){
		this.districtName = districtName;
	};
	public void setNationName(String nationName){
		this.nationName = nationName;
	};
	public void setPoiList(GeoObject.PoiList poiList){
		this.poiList = poiList;
	};
	public void setProvinceName(String provinceName){
		this.provinceName = provinceName;
	};
		
	/**
	 * Uses only the first POI. Every read and parse runs before the first setter, so any exception
	 * leaves the returned object as freshly constructed. Causes include a null list, an empty
	 * array, a null field, a lat/lon string without a comma, or a bad distance. The distance drops
	 * its last character before parsing, so "350m" becomes 350, and a one-character value leaves
	 * an empty string that Integer.valueOf rejects.
	 */
	public InverseGecodeObject convertInverseGecodeObject(){
			InverseGecodeObject obj = new InverseGecodeObject();
			
			try {   
			// The cast is needed because getPoiItemList returns a raw List. An empty array makes
			// get(0) throw IndexOutOfBoundsException, which is caught below.
			GeoObject.PoiList.PoiItemList poiItem = (GeoObject.PoiList.PoiItemList) poiList.getPoiItemList().get(0);
			// area comes from this object's district name, while poiArea below comes from the
			// POI's own district.
			String area = this.districtName;
			// city is read from the POI rather than from cityName, and the same value also fills
			// poiCity.
			String city = poiItem.poiCity;
			String type = poiItem.poiType;
			String roadName = poiItem.roadName;
			String roadLevel = poiItem.roadLevel;
			String poiAddress = poiItem.poiAddress;
			String poiArea = poiItem.poiDistrict;
			String poiCity = poiItem.poiCity;
			String poiDirection = poiItem.poiDirection;
			String poiName = poiItem.poiName;
			String province = this.provinceName;
			String roadDirection = poiItem.roadDirection;
			// Expects "lon,lat": element 0 feeds lon and element 1 feeds lat, and a string with no
			// comma throws ArrayIndexOutOfBoundsException.
			String[] lonLatStr = poiItem.poiLatLon.split(",");
			// Fixed at 0 here, regardless of the POI's own roadDistance string.
			int roadDistance = 0;
			int lon = Tools.getLocationNum(lonLatStr[0]);
			int lat = Tools.getLocationNum(lonLatStr[1]);
			// poiDistance ends with a unit character, which is cut off before parsing
			int distance = Integer.valueOf(poiItem.poiDistance.subSequence(0, poiItem.poiDistance.length() - 1).toString());
			
 
			obj.setArea(area);
			obj.setCity(city);
			obj.setType(type);
			obj.setRoadName(roadName);
			obj.setRoadLevel(roadLevel);
			obj.setPoiAddress(poiAddress);
			obj.setPoiArea(poiArea);
			obj.setPoiCity(poiCity);
			obj.setPoiDirection(poiDirection);
			obj.setPoiName(poiName);
			obj.setProvince(province);
			obj.setRoadDirection(roadDirection);
			obj.setRoadDistance(roadDistance);
			obj.setLon(lon);
			obj.setLat(lat);
			obj.setDistance(distance);
			
			
			}
		  catch (Exception e){
			  // The exception is only printed, and the method still returns obj.
			  e.printStackTrace();
		   }
		
		// Never returns null.
		return obj;
	}

	/**
	 * poiItemCount is set separately from the array and is not derived from its length, so the two
	 * can disagree.
	 */
	public static class PoiList implements Serializable {

			private int poiItemCount;
			private GeoObject.PoiList.PoiItemList[] poiItemList;
		
			/**
			 * Owner passed to the constructor; final, so it cannot be changed afterwards.
			 */
			final GeoObject  geoObject;

			public PoiList(GeoObject geoObject) {
				this.geoObject = geoObject;
			}
		

			public int getPoiItemCount() {
				return this.poiItemCount;
			}

			/**
			 * Builds a new ArrayList on each call, so changes to the returned list do not touch
			 * the stored array. A null array makes Arrays.asList throw NullPointerException.
			 */
			public List getPoiItemList() {

				return new ArrayList<GeoObject.PoiList.PoiItemList>(Arrays.asList(poiItemList));
			}

			public void setPoiItemCount(int poiItemCount) {
				this.poiItemCount = poiItemCount;
			}

			/**
			 * Stores the caller's array reference without copying it, so later changes to that
			 * array show through getPoiItemList.
			 */
			public void setPoiItemList(GeoObject.PoiList.PoiItemList[] poiItemList) {
				this.poiItemList = poiItemList;
			}

	

		/**
		 * One POI entry. Most fields are package-private, so convertInverseGecodeObject reads them
		 * directly, while poiCommentCount, poiCommentScore, poiId and roadDistance are private and
		 * only reachable through accessors.
		 */
		public static class PoiItemList implements Serializable {
				String poiAddress;
				String poiCity;
				private int poiCommentCount;
				private int poiCommentScore;
				String poiDirection;
				/**
				 * Parsed as digits followed by exactly one trailing unit character.
				 */
				String poiDistance;
				String poiDistrict;
				private String poiId;
				/**
				 * Comma-separated with longitude first, as convertInverseGecodeObject splits it.
				 */
				String poiLatLon;
				String poiName;
				String poiType;
				String roadDirection;
				private String roadDistance;
				String roadLevel;
				String roadName;
				final GeoObject.PoiList parentPoiList;

				public PoiItemList(GeoObject.PoiList parentPoiList) {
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
	}
}
