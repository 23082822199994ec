package com.ellaza.rainbowbus.entity;

public class SubwayDetailBean$Subexit {
    /**
     * Text fields start as empty strings rather than null. building stays null until assigned.
     */
    public String exitname = "";
    public String exitdirection = "";
    public String latitude = "";
    public String longitude = "";
    public SubwayDetailBean$Building[] building;
    final SubwayDetailBean outer;

    public SubwayDetailBean$Subexit(SubwayDetailBean outer) {
        this.outer = outer;
    }

}
