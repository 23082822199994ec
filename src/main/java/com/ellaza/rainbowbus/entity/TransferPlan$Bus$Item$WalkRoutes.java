package com.ellaza.rainbowbus.entity;

// 步行方案
public class TransferPlan$Bus$Item$WalkRoutes {
    public String id;
    public String direction;
    public String time;
    public String desc;
    /**
     * time and distance are kept as strings. This class does no conversion or validation.
     */
    public String distance;

    public String value;
    final TransferPlan$Bus$Item outer;

    public TransferPlan$Bus$Item$WalkRoutes(TransferPlan$Bus$Item outer) {
        this.outer = outer;
    }

}
