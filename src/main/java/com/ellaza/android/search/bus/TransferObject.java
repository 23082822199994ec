/*
 * Plain holder for one transfer route result: its detail text, start-to-end distance, link, name
 * and coordinates, each read and written through a matching accessor.
 */
package com.ellaza.android.search.bus;

/**
 * 公交换乘路线</br>
 * 点到点的公交路线查询，通过起点经纬度和终点经纬度获取公交的换乘信息</br>
 * 可调用的相关方法有：getDetail()换乘的具体线路，getDistance()起点终点的距离
 * 
 * @see {@link BusSearcher#searchTransfer(String, int, int, int, int, int)}
 * 
 */
public class TransferObject {
	private String detail;
	/**
	 * distance defaults to 0.0 and lat and lon to -1 until set; every setter stores its value
	 * unchanged, with no checks.
	 */
	private float distance = 0.0F;
	private String link;
	private int lat = -1;
	private int lon = -1;
	private String name;

	public String getDetail() {
		return detail;
	}

	public float getDistance() {
		return distance;
	}

	public int getLat() {
		return lat;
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

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setLat(int lat) {
		this.lat = lat;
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
}
