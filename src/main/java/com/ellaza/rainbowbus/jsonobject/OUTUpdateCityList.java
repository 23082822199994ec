package com.ellaza.rainbowbus.jsonobject;

/**
 * The latest subway-map update of a city: its id, date (yyyy-MM-dd HH:mm:ss) and city.
 */
public class OUTUpdateCityList {

	private String id;
	private String updateDt;
	private String city;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUpdateDt() {
		return updateDt;
	}

	public void setUpdateDt(String updateDt) {
		this.updateDt = updateDt;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
