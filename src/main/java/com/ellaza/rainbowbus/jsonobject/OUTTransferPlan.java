/*
 * Holds one transfer plan parsed from a route-planning response. Totals such as fare, distance,
 * time and taxi cost stay as raw strings, while the route itself is split into bus line details,
 * walking legs, path points and stations. Nested LineDetail entries each carry an entry and exit
 * Coordinate plus a list of MergeLine records, and WalkRoute entries carry their own point lists.
 * Lists are stored raw, so setters accept any list and the typed getters only assert element
 * types; a mismatch shows up as a ClassCastException where a caller reads an element, not where it
 * was stored. The plan and its nested types are all Serializable, so a plan can be passed along
 * whole.
 */
package com.ellaza.rainbowbus.jsonobject;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

/**
 * 转乘方案 解析OUTTransferPlan
 * 
 */
public class OUTTransferPlan extends BaseSerializable {

	private static final long serialVersionUID = 1L;
	private String busrate;// 公交路线费
	private String details;// 详细步骤
	private String distance;// 总距离
	private String isNight;// 是否夜班车
	private List linedetails;// 一段公交路线的详细站点集合
	private List lines;// 一段公交路线集合.
	private Coordinate routecenter; // 在view中展示的中心位置
	private List routelatlons; // 路线的路径点
	/**
	 * Primitive, so it reads 0 until setRoutezoom is called.
	 */
	private int routezoom; // 应该使用的缩放级别
	private List walkroutes; // 步行路段集合
	private List pois;
	private String source;// 数据来源
	private String texiCost;// 出租车费用
	private String time;// 总共时间
	private List stations;// 经过车站集合

	/**
	 * @return 经过全部车站的信息集合.
	 */
	public List<List<Coordinate>> getStations() {
		// Callers read each element as a List of Coordinate, but setStations stores whatever list
		// it is given without checking that nesting.
		return stations;
	}

	/**
	 * @return 返回总时间
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @return 返回总共路线的费用
	 */
	public String getBusrate() {
		return busrate;
	}

	/**
	 * @return 此路线的详细步骤
	 */
	public String getDetails() {
		return details;
	}

	/**
	 * @return 此路线的总路程
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @return 是否有夜班车
	 */
	public String getIsNight() {
		return isNight;
	}

	/**
	 * @return 返回公交路线的详细信息
	 */
	public ArrayList<LineDetail> getLinedetails() {
		// The cast requires the list given to setLinedetails to be an ArrayList or null. Any other
		// List implementation, for example one from Arrays.asList, makes this getter throw
		// ClassCastException.
		return (ArrayList<LineDetail>) linedetails;
	}

	/**
	 * @return 返回公交与地铁路线集合
	 */
	public List<String> getLines() {
		return lines;
	}

	/**
	 * @return 路线的中心点
	 */
	public Coordinate getRoutecenter() {
		return routecenter;
	}

	/**
	 * @return 一段路线的各点。
	 */
	public List getRoutelatlons() {
		// Returned raw, unlike most getters here, so the caller decides what type each path point
		// has.
		return routelatlons;
	}

	public int getRoutezoom() {
		return routezoom;
	}

	/**
	 * @return 步行路线
	 */
	public List<WalkRoute> getWalkroutes() {
		return walkroutes;
	}

	/**
	 * Raw list of points for the whole plan, separate from the typed pois list that each WalkRoute
	 * holds.
	 */
	public List getPois() {
		return pois;
	}

	/**
	 * @return 数据来源
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @return 出租车费用
	 */
	public String getTexiCost() {
		return texiCost;
	}

	public void setBusrate(String busrate) {
		this.busrate = busrate;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setIsNight(String isNight) {
		this.isNight = isNight;
	}

	public void setLinedetails(List linedetails) {
		this.linedetails = linedetails;
	}

	public void setLines(List lines) {
		this.lines = lines;
	}

	public void setPois(List pois) {
		this.pois = pois;
	}

	public void setRoutecenter(Coordinate routecenter) {
		this.routecenter = routecenter;
	}

	public void setRoutelatlons(List routelatlons) {
		this.routelatlons = routelatlons;
	}

	public void setRoutezoom(int routezoom) {
		this.routezoom = routezoom;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStations(List stations) {
		this.stations = stations;
	}

	public void setTexiCost(String texiCost) {
		this.texiCost = texiCost;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setWalkroutes(List walkroutes) {
		this.walkroutes = walkroutes;
	}

	/**
	 * One ride segment of the plan. It has its own driveTime and isDriving values, and
	 * listMergeLines holds MergeLine entries that each carry a separate drive time and driving
	 * flag.
	 */
	public static class LineDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		private String driveTime;
		private Coordinate entry;
		private Coordinate exit;
		private String id;
		/**
		 * Boxed Boolean, so it may be null when no value was set; unboxing it directly in a
		 * condition then throws NullPointerException.
		 */
		private Boolean isDriving;
		private List listMergeLines;
		private String shorname;
		private String type;
		public String getDriveTime() {
			return driveTime;
		}

		public Coordinate getEntry() {
			return entry;
		}

		public Coordinate getExit() {
			return exit;
		}

		public String getId() {
			return id;
		}

		public Boolean getIsDriving() {
			return isDriving;
		}

		public List<MergeLine> getListMergeLines() {
			return listMergeLines;
		}

		public String getShorname() {
			return shorname;
		}

		public String getType() {
			return type;
		}

		public void setDriveTime(String driveTime) {
			this.driveTime = driveTime;
		}

		public void setEntry(Coordinate entry) {
			this.entry = entry;
		}

		public void setExit(Coordinate exit) {
			this.exit = exit;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setIsDriving(Boolean isDriving) {
			this.isDriving = isDriving;
		}

		public void setListMergeLines(List listMergeLines) {
			this.listMergeLines = listMergeLines;
		}

		public void setShorname(String shorname) {
			this.shorname = shorname;
		}

		public void setType(String type) {
			this.type = type;
		}

		/**
		 * Nested inside LineDetail, so code outside refers to it as
		 * OUTTransferPlan.LineDetail.MergeLine.
		 */
		public static class MergeLine implements Serializable {
				private static final long serialVersionUID = 1L;

				private Boolean isDriving;

				private String lineDriveTime;

				private String lineName;

				private String shortName;

				public Boolean getIsDriving() {
					return isDriving;
				}

				public String getLineDriveTime() {
					return lineDriveTime;
				}

				public String getLineName() {
					return lineName;
				}

				public String getShortName() {
					return shortName;
				}

				public void setIsDriving(Boolean isDriving) {
					this.isDriving = isDriving;
				}

				public void setLineDriveTime(String lineDriveTime) {
					this.lineDriveTime = lineDriveTime;
				}

				public void setLineName(String lineName) {
					this.lineName = lineName;
				}

				public void setShortName(String shortName) {
					this.shortName = shortName;
				}
			}
	}

	/**
	 * One walking leg of the plan. Its getPois types the points as Coordinate, while the list
	 * itself is stored raw through setPois.
	 */
	public static class WalkRoute implements Serializable {

		private static final long serialVersionUID = 1L;
		private String desc;// 步行描述.
		private String distance;// 步行距离.
		private List pois;// 步行路线的详细点集.

		public String getDesc() {
			return desc;
		}

		public String getDistance() {
			return distance;
		}

		public List<Coordinate> getPois() {
			return pois;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public void setPois(List pois) {
			this.pois = pois;
		}

	}
}
