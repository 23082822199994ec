package com.ellaza.rainbowbus.entity;

public class TransferPlan$Bus$Item$Routelatlons {
    public String id;
    /**
     * distance, cost, time and waittime are strings. No unit or numeric check applies here.
     */
    public String distance;

    public String cost;
    public String time;
    public String value;
    public String waittime;
    final TransferPlan$Bus$Item outer;

    public TransferPlan$Bus$Item$Routelatlons(TransferPlan$Bus$Item outer) {
        this.outer = outer;
    }

}
