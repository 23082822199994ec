package com.ellaza.rainbowbus.entity;

public class SubwayDetailBean$Child {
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
    /**
     * Every field is a String, including starttime, endtime and sort. Nothing here parses them.
     */
    final SubwayDetailBean outer;

    public SubwayDetailBean$Child(SubwayDetailBean outer) {
        this.outer = outer;
    }

}
