/*
 * Serializable holder for one computed route: total time and distance, a link string, a center
 * coordinate with zoom level, the full coordinate path, per-segment guidance entries and a list of
 * marked POIs. Plain getters and setters expose each field with no checks or copying. The nested
 * SegInfo carries one guidance step (action code, text, time) plus a point and sub-path that are
 * transient, so those two are null after the object is serialized and read back.
 */
package com.ellaza.android.search.route;

import android.graphics.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteObject implements Serializable{
	
	/**
	 * Fixed serial version so serialized instances can still be read back after compatible edits
	 * to the class.
	 */
	private static final long serialVersionUID = -4329570105390349171L;
	private String city; //城市名
	// 全路程的时间
	private int mTime;
	// 全路程总距离
	private double mDis;
	// 链接字符串
	private String mLink;
	// 经纬度
	private int mLat;
	private int mLon;
	// 中心点的显示级别
	private int mZoomLevel;
	// 全线路坐标链表
	private ArrayList linePath;
	// 全路程的提示信息
	private List vSegInfos;
	
	private List mRedPOIs;//红色的定点POI
	
    
	public List getmRedPOIs() {
		return mRedPOIs;
	}
	public void setmRedPOIs(List mRedPOIs) {
		this.mRedPOIs = mRedPOIs;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public double getDis() {
		return mDis;
	}
	public ArrayList getLinePath() {
		return linePath;
	}
	public String getLink() {
		return mLink;
	}
	public int getMLat() {
		return mLat;
	}
	public int getMLon() {
		return mLon;
	}
	public int getMZoomLevel() {
		return mZoomLevel;
	}
	/**
	 * Hands back the raw stored list under a generic type through an unchecked conversion; because
	 * setSegInfos accepts any List, a wrong element type only fails when an element is read as
	 * SegInfo.
	 */
	public List<SegInfo> getSegInfos() {
		return vSegInfos;
	}
	public int getTime() {
		return mTime;
	}
	public void setDis(double dis) {
		mDis = dis;
	}
	public void setLinePath(ArrayList linePath) {
		this.linePath = linePath;
	}
	public void setLink(String link) {
		mLink = link;
	}
	public void setMLat(int lat) {
		mLat = lat;
	}
	public void setMLon(int lon) {
		mLon = lon;
	}
	public void setMZoomLevel(int zoomLevel) {
		mZoomLevel = zoomLevel;
	}
	public void setSegInfos(List segInfos) {
		vSegInfos = segInfos;
	}
	public void setTime(int time) {
		mTime = time;
	}

	/**
	 * 提示单元
	 */
	public static class SegInfo implements Serializable {

		// 行驶时间
		private int time;
		// 提示类型
		private int action;
		// Point is not Serializable. The map screen takes its route through setRouteObject, not
		// from the serialized arguments, so the points are not written.
		private transient Point actPoint;
		/**
		 * Like actPoint, skipped by serialization, so after deserialization getPath returns null.
		 */
		private transient ArrayList path;
		// 提示信息
		private String info;

		/**
		 * The only constructor sets action and info; time stays 0 and point and path stay null
		 * until their setters are called.
		 */
		public SegInfo(int action, String info) {
			this.action = action;
			this.info = info;
		}

		public Point getActPoint() {
			return actPoint;
		}

		public int getAction() {
			return action;
		}

		public String getInfo() {
			return info;
		}

		public ArrayList getPath() {
			return path;
		}

		public int getTime() {
			return time;
		}

		public void setActPoint(Point actPoint) {
			this.actPoint = actPoint;
		}

		public void setAction(int action) {
			this.action = action;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setPath(ArrayList path) {
			this.path = path;
		}

		public void setTime(int time) {
			this.time = time;
		}
	}

}
