package com.ellaza.rainbowbus.jsonobject;

/**
 * 一条收藏 (a favourite transfer, station or line) as the favourites server sends and takes it.
 */
public class UploadFavoriteInfo {

	private String id;
	private String pid;
	private String index;
	private String category;
	private String name;
	private String description;
	private String address;
	private String city;
	private String phone;
	private String lon;
	private String lat;
	private String dlon;
	private String dlat;
	private String poi_type;
	private int self_flag;
	private String often_name;
	private int is_station;
	private String usetime;
	private String use_product;
	private String mapbar_version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getDlon() {
		return dlon;
	}

	public void setDlon(String dlon) {
		this.dlon = dlon;
	}

	public String getDlat() {
		return dlat;
	}

	public void setDlat(String dlat) {
		this.dlat = dlat;
	}

	public String getPoi_type() {
		return poi_type;
	}

	public void setPoi_type(String poi_type) {
		this.poi_type = poi_type;
	}

	public int getSelf_flag() {
		return self_flag;
	}

	public void setSelf_flag(int self_flag) {
		this.self_flag = self_flag;
	}

	public String getOften_name() {
		return often_name;
	}

	public void setOften_name(String often_name) {
		this.often_name = often_name;
	}

	public int getIs_station() {
		return is_station;
	}

	public void setIs_station(int is_station) {
		this.is_station = is_station;
	}

	public String getUsetime() {
		return usetime;
	}

	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}

	public String getUse_product() {
		return use_product;
	}

	public void setUse_product(String use_product) {
		this.use_product = use_product;
	}

	public String getMapbar_version() {
		return mapbar_version;
	}

	public void setMapbar_version(String mapbar_version) {
		this.mapbar_version = mapbar_version;
	}
}
