/*
 * Nested holder for subway data. Stops hold a child record for each station, and exits carry a
 * name, a direction, coordinates stored as strings, and nearby buildings.
 */
package com.ellaza.rainbowbus.entity;

public class SubwayDetailBean {
	public SubwayDetailBean.Subwaystop[] subwaystop;
	public SubwayDetailBean.Subexit[] subexit;

	public static class Subexit {
	    /**
	     * Exit text fields default to empty strings, while the building array starts null until it
	     * is assigned.
	     */
	    public String exitname = "";
	    public String exitdirection = "";
	    public String latitude = "";
	    public String longitude = "";
	    public SubwayDetailBean.Building[] building;
	    /**
	     * Each nested class is static but keeps a SubwayDetailBean passed to its constructor;
	     * nothing in this class reads that reference.
	     */
	    final SubwayDetailBean outer;

	    public Subexit(SubwayDetailBean outer) {
	        this.outer = outer;
	    }

	}

	public static class Building {
	    public String name;
	    final SubwayDetailBean outer;

	    public Building(SubwayDetailBean outer) {
	        this.outer = outer;
	    }

	}

	// 站的信息
	public static class Subwaystop {
	    public SubwayDetailBean.Child[] child;
	    final SubwayDetailBean outer;

	    public Subwaystop(SubwayDetailBean outer) {
	        this.outer = outer;
	    }

	}

	public static class Child {
	    public String id;
	    public String name;
	    public String subwayid;
	    public String subwayname; // 所属地铁线
	    public String starttime;
	    public String endtime;
	    public String cityname;
	    public String keyname;
	    public String srartaddress;
	    public String endaddress;
	    public String sort;
	    final SubwayDetailBean outer;

	    public Child(SubwayDetailBean outer) {
	        this.outer = outer;
	    }

	}
}
