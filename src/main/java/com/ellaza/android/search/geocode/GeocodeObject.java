/*
 * Carries two untyped lists from a geocoding result, one of objects and one of cities. The setters
 * keep the caller's list reference rather than copying it.
 */
package com.ellaza.android.search.geocode;

import java.util.List;

public class GeocodeObject {
	
	private List objectList;
	
	private List cityList;
	
	public List getCityList() {
		return cityList;
	}

	public List getObjectList() {
		return objectList;
	}
	
	public void setCityList(List cityList) {
		this.cityList = cityList;
	}

	public void setObjectList(List objectList) {
		this.objectList = objectList;
	}
	
}
