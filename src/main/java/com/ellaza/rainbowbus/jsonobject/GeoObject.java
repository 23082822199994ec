package com.ellaza.rainbowbus.jsonobject;

import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.android.search.util.Tools;

import java.io.Serializable;

/**
 * Bean for a reverse-geocode reply. convertInverseGecodeObject turns its first POI item into an
 * InverseGecodeObject.
 */
public class GeoObject implements Serializable{
	private String cityName;
	private String districtName;
	private String nationName;
	private GeoObject$PoiList poiList;
	private String provinceName;
	
	public String getCityName(){return this.cityName;};
	public String getDistrictName(){return this.districtName;};
	public String getNationName(){return this.nationName;};
	public GeoObject$PoiList getPoiList(){return this.poiList;};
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
	public void setPoiList(GeoObject$PoiList poiList){
		this.poiList = poiList;
	};
	public void setProvinceName(String provinceName){
		this.provinceName = provinceName;
	};
		
	/**
	 * Reads the first POI item only. All parsing runs before any setter, so a null poiList, an
	 * empty item list, a latLon with no comma or an unparsable distance returns an object on which
	 * none of the setters below were called.
	 */
	public InverseGecodeObject convertInverseGecodeObject(){
			InverseGecodeObject obj = new InverseGecodeObject();
			
			try {   
			GeoObject$PoiList$PoiItemList poiItem = (GeoObject$PoiList$PoiItemList) poiList.getPoiItemList().get(0);
			String area = this.districtName;
			// city and poiCity both come from the item's poiCity. area uses this object's
			// districtName, not the item's poiDistrict.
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
			// Split by position as "lon,lat": element 0 is longitude and element 1 is latitude.
			String[] lonLatStr = poiItem.poiLatLon.split(",");
			// Never read from the item, so the result always gets 0.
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
			  e.printStackTrace();
		   }
		
		return obj;
	}
}
