/*
 * Mutable record for one point of interest: identifiers, name, type, text details, integer
 * coordinates, contact fields, distance, direction, rating numbers, counts, place names, a nested
 * list, a zoom level and extra info. Fields are filled through setters and read through getters
 * with no validation, and toString prints most fields for logging. Two pairs overlap: setPid and
 * setNid both write nid, while phone and telephone are separate fields.
 */
package com.ellaza.android.search.poi;

import java.util.List;

public class POIObject {

    private String nid;
    private String name;
    private String type;
    private String detail;
    /**
     * Stored as int, not floating point; the scale is whatever the code that sets it uses, and it
     * is passed back unchanged.
     */
    private int lat;
    private int lon;
    private String telephone;
    private String date;
    private String address;
    private String link;
    /**
     * Starts at 0.0f, so an object whose distance was never set reads as zero rather than as
     * missing.
     */
    private float distance = 0.0f;
    private String direction;
    private float commentCent = 0.0f;
    private int commentCount = 0;
    /**
     * Starts at -1, unlike the other numbers, so a value never set can be told apart from 0.
     */
    private int isStation = -1;
    private int totalCount = 0;
    private int lineCount = 0;
    private String city;
    private String region;
    /**
     * Raw List; getList hands back this same reference, so changes made through it show up in this
     * object.
     */
    private List list;
    /**
     * Integer id kept apart from the string nid; setting one does not change the other.
     */
    private int id;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Starts as the empty string, while telephone starts null; the two are set and read
     * separately.
     */
    private String phone = "";

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public float getCommentCent() {
        return commentCent;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getDate() {
        return date;
    }

    public String getDetail() {
        return detail;
    }

    public String getDirection() {
        return direction;
    }

    public float getDistance() {
        return distance;
    }

    public int getIsStation() {
        return isStation;
    }

    public int getLat() {
        return lat;
    }

    public int getLineCount() {
        return lineCount;
    }

    public String getLink() {
        return link;
    }

    public List getList() {
        return list;
    }

    public int getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public String getRegion() {
        return region;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommentCent(float commentCent) {
        this.commentCent = commentCent;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setIsStation(int isStation) {
        this.isStation = isStation;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setList(List list) {
        this.list = list;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Defaults to 0 and, like zoom's accessors, is read and written with no range check.
     */
    private int zoom;

    public int getZoom() {
		return zoom;
	}
    public void setZoom(int zoom) {
    	this.zoom=zoom;
    }
    
    /**
     * Set and read only through its own accessors; toString does not include it.
     */
    private String otherInfo;
    
    public void setOtherInfo(String otherInfo) {
    	this.otherInfo=otherInfo;
    }
    
    public String getOtherInfo() {
    	return otherInfo;
    }
    
	@Override
	public String toString() {
		// Null string fields print as null inside the quotes, and list is shown through its own
		// toString.
		return "POIObject{" +
				"nid='" + nid + '\'' +
				", name='" + name + '\'' +
				", type='" + type + '\'' +
				", detail='" + detail + '\'' +
				", lat=" + lat +
				", lon=" + lon +
				", telephone='" + telephone + '\'' +
				", date='" + date + '\'' +
				", address='" + address + '\'' +
				", link='" + link + '\'' +
				", distance=" + distance +
				", direction='" + direction + '\'' +
				", commentCent=" + commentCent +
				", commentCount=" + commentCount +
				", isStation=" + isStation +
				", totalCount=" + totalCount +
				", lineCount=" + lineCount +
				", city='" + city + '\'' +
				", region='" + region + '\'' +
				", list=" + list +
				", id=" + id +
				", phone='" + phone + '\'' +
				", zoom=" + zoom + '}';
	}
	/**
	 * Writes the nid field, so a later setNid or setPid overwrites the earlier one and getNid
	 * returns whichever came last.
	 */
	public void setPid(String pid) {
		this.nid = pid;
	}
	/**
	 * Sets phone only; telephone keeps its own value.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}

}
