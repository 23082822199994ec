/*
 * Describes one point of interest: name, type, address, phone, coordinates, distance, comment
 * score and counts, and station and line counts. ORMLite maps it to a table in which every field
 * is a column. The constructor seeds most fields with empty strings, zeros and a -1 marker, so
 * only city, date, direction and link can be null on a fresh object. Everything else is plain get
 * and set with no validation.
 */
package com.ellaza.rainbowbus.jsonobject;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class OUTPoiObject extends BaseSerializable {
	private static final long serialVersionUID = 1L;
	@DatabaseField
	private String address;
	@DatabaseField
	private String city;
	@DatabaseField
    private float commentCent;
	@DatabaseField
    private int commentCount;
	@DatabaseField
	private String date;
	@DatabaseField
	private String detail;
	@DatabaseField
	private String direction;
	@DatabaseField
    private float distance;
	@DatabaseField
    private int isStation;
	/**
	 * Latitude and longitude are stored as ints, so a fractional degree value cast into them loses
	 * its fraction; for example, 39.9 becomes 39.
	 */
	@DatabaseField
	private int lat;
	@DatabaseField
	private int lineCount;
	@DatabaseField
	private String link;
	@DatabaseField
	private int lon;
	@DatabaseField
	private String name;
	@DatabaseField
	private String nid;
	@DatabaseField
	private String telephone;
	@DatabaseField
	private int totalCount;
	@DatabaseField
	private String type;

	/**
	 * Defaults keep nid, name, type, detail, telephone and address non-null, so display code and
	 * the table see empty strings instead of null for them.
	 */
	public OUTPoiObject() {
		this.nid = "";
		this.name = "";
		this.type = "";
		this.detail = "";
		this.lat = 0;
		this.lon = 0;
		this.telephone = "";
		this.address = "";
		this.distance = 0;
		this.commentCent = 0;
		this.commentCount = 0;
		// isStation starts at -1, not 0, so an object whose flag was never set can be told apart
		// from one explicitly set to 0.
		this.isStation = -1;
		this.totalCount = 0;
		this.lineCount = 0;
	}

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

	public int getLon() {
		return lon;
	}

	public String getName() {
		return name;
	}

	public String getNid() {
		return nid;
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

	public void setLon(int lon) {
		this.lon = lon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNid(String nid) {
		this.nid = nid;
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

	@Override
	public String toString() {
		return "OUTPoiObject [nid=" + nid + ", name=" + name + ", type="
				+ type + ", detail=" + detail + ", lat=" + lat + ", lon="
				+ lon + ", telephone=" + telephone + ", date=" + date
				+ ", address=" + address + ", link=" + link + ", distance="
				+ distance + ", direction=" + direction + ", commentCent="
				+ commentCent + ", commentCount=" + commentCount
				+ ", isStation=" + isStation + ", totalCount=" + totalCount
				+ ", lineCount=" + lineCount + ", city=" + city + "]";
	}

}
