package com.ellaza.rainbowbus.entity;

// 站的信息
public class SubwayDetailBean$Subwaystop {
    /**
     * child stays null until assigned. There is no empty-array default.
     */
    public SubwayDetailBean$Child[] child;
    final SubwayDetailBean outer;

    public SubwayDetailBean$Subwaystop(SubwayDetailBean outer) {
        this.outer = outer;
    }

}
