/*
 * Models a transit route query and its result. Parameters echoes the request settings, MapInfo
 * gives the map center and scale, and Bus holds the route plans. Each plan (Item) bundles walking
 * segments, line details, route coordinates, points of interest, and totals such as distance, time
 * and taxi cost, nearly all as strings. Each nested class is static but stores a parent passed to
 * its constructor.
 */
package com.ellaza.rainbowbus.entity;

public class TransferPlan {
	public TransferPlan.Parameters parameters;
	public TransferPlan.Bus bus;
	public TransferPlan.MapInfo mapinfo;
	/**
	 * Top-level origin, destination and city, held apart from the copies inside Parameters.
	 */
	public String orig;
	public String dest;
	public String city;

	public static class Parameters {
	    public String city;
	    public String key;
	    public String customer;
	    public String method;
	    /**
	     * daycount, nightcount and walkDistance are the only numeric fields in Parameters; every
	     * other option is stored as text.
	     */
	    public int daycount;
	    public int nightcount;
	    public int walkDistance; /*以米为单位.  默认5000，限定步行路线长度的参数，均为米。
		如果在此范围内不存在可行的公交方案，则系统认为只能采用骑车,开车或者出租车方案  */
	    public String orig;
	    public String dest;
	    public String origPoi;
	    public String destPoi;
	    public String sort; // Route方案排序方式，0公交与步行综合优先(default) 任意数字：其他排序方式,	1,公交优先排序2,步行优先排序3,公交转乘次数排序4,公交费用优先排序
	    public String merge; // 是否进行合并 0 不合并(default) 任意数字：合并
	    public String num; // 返回路线方案数，默认值为3，来临可设为0-3之间
	    public String all; // 是否返回路线详细信息，可设置为0和1，0不返回路线详细信息，1返回请求路线的详细信息，默认设置为１
	    public String unChangeSubway; // 区间内禁止换乘 (忽略,接口用)
	    public String cache;
	    public String encode; // unicode或者gb2312默认gb2312
	    public String searchTime; // 查询时间 格式：年月日 例：20120316
	    public String controlfield; // 公交路线挑选字段
	    public String sign;
	    public String version; /*
		 * 	版本号，可选,现在取值范围为：1.公交体2.公交+打车体  
		 *  如果不填写或者填not number则返回公交体（兼容历史vi） 
		 */
	    public String stopShow; // 是否展现停靠站点；0：不显示(默认)；1：显示；
	    public String walkShow; // 是否展现公交步行数据；0：不显示(默认)；1：显示；
	    public String inGb;
	    public String outGb;
	    public String height; // 地图高度,
	    public String width; // 地图宽度,
	    /**
	     * Set once by the only constructor, so building a Parameters needs a TransferPlan
	     * argument, as do the other nested classes with their own parent types.
	     */
	    final TransferPlan outer;

	    public Parameters(TransferPlan outer) {
	        this.outer = outer;
	    }
	}

	public static class MapInfo {
	    public String center;
	    public String scale;
	    final TransferPlan outer;

	    public MapInfo(TransferPlan outer) {
	        this.outer = outer;
	    }

	}

	public static class Bus {
	    public String count; // 返回查到的路线条数，即当前“item”中包含几条路线信息
	    public String time;
	    /**
	     * item holds the plans, while count reports their number as text, so code that compares
	     * the two must parse count first.
	     */
	    public TransferPlan.Bus.Item[] item;
	    final TransferPlan outer;

	    public Bus(TransferPlan outer) {
	        this.outer = outer;
	    }

		/**
		 * TransferPlan.Bus.Item
		 */
		public static class Item { // 公交,Items[?].item公交方案id,0、1等等(0是第一个id)
		    public String id;
		    public String isNight;
		    public String detail; // 方案详细信息,"[]"
		    public String distance; // 方案全路程距离=公交+步行（千米）

		    /**
		     * Private with getters only, unlike the public fields around it. This class never
		     * assigns it or stationName, so both read null on a new Item.
		     */
		    private String[] stationLonLat; // 转乘站的经纬度
		    public String station; // 站 "["+"lon:"+","+"lat:"+]"+"["+"lon:"+","+"lat:"+]"+
		    /**
		     * pois, walkroutes, routelatlons and linedetails all start null on a new Item, so
		     * callers must check them before iterating.
		     */
		    public TransferPlan.Bus.Item.Pois[] pois;
		    public TransferPlan.Bus.Item.WalkRoutes[] walkroutes;
		    public TransferPlan.Bus.Item.Routelatlons[] routelatlons;

		    private String[] stationName; // 转乘站的名字

		    public String busrate;
		    public String texiCost; // 打车费用值（元）
		    public String time; // 全路程时间（分钟）
		    public String line; // 线，"公交->公交"
		    public String routecenter;
		    public String routezoom;
		    public String memId;
		    public TransferPlan.Bus.Item.LineDetails[] linedetails;
		    final TransferPlan.Bus outer;

		    public Item(TransferPlan.Bus outer) {
		        this.outer = outer;
		    }

		    /**
		     * Returns the stored array itself, not a copy, so changes the caller makes show up in
		     * the Item.
		     */
		    public String[] getStationLonLat() {
		        return stationLonLat;
		    }

		    public String[] getStationName() {
		        return stationName;
		    }

			// 步行方案
			public static class WalkRoutes {
			    public String id;
			    public String direction;
			    public String time;
			    public String desc;
			    public String distance;

			    public String value;
			    final TransferPlan.Bus.Item outer;

			    public WalkRoutes(TransferPlan.Bus.Item outer) {
			        this.outer = outer;
			    }

			}

			/**
			 * One route segment, with distance, cost, time and wait time as text, and its
			 * coordinate data in value.
			 */
			public static class Routelatlons {
			    public String id;
			    public String distance;

			    public String cost;
			    public String time;
			    public String value;
			    public String waittime;
			    final TransferPlan.Bus.Item outer;

			    public Routelatlons(TransferPlan.Bus.Item outer) {
			        this.outer = outer;
			    }

			}

			/**
			 * One line used in a plan, with its names, drive times and flags, all held as strings.
			 */
			public static class LineDetails {
			    public String shortname;
			    public String type;
			    public String value;
			    public String mergeLine;
			    public String mergePinyin;
			    public String pinyinName;
			    public String driveTime;
			    public String mergeDriveTime;
			    public String id;
			    public String isDriving;
			    public String lineid;
			    public String isNight;
			    final TransferPlan.Bus.Item outer;

			    public LineDetails(TransferPlan.Bus.Item outer) {
			        this.outer = outer;
			    }

			}

			// 地点
			public static class Pois {
			    public String id; // 本地数据中id
			    public String name; // 是地点名称
			    public String value; // 是地点的信息，｛"t":110,"x":116.52544443,"y":39.81902100}｝
			    final TransferPlan.Bus.Item outer;

			    public Pois(TransferPlan.Bus.Item outer) {
			        this.outer = outer;
			    }

			}
		}
	}
}
