package com.ellaza.android.search.favorite;

/**
 * One favourite of the favourites server, as DataAnalysis reads it from a reply.
 */
public class FavoriteObject {

	private String fid;
	private String result;
	private String type;
	private String name;
	private String latlon;
	private String dec;
	private String phone;
	private String address;
	private String pid;
	private String city;

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}

	public void setDec(String dec) {
		this.dec = dec;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
