package com.ellaza.rainbowbus.entity;

public class TransferPlan$MapInfo {
    /**
     * center and scale are raw strings. No format is enforced here.
     */
    public String center;
    public String scale;
    final TransferPlan outer;

    public TransferPlan$MapInfo(TransferPlan outer) {
        this.outer = outer;
    }

}
