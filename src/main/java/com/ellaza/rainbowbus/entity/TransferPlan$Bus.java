package com.ellaza.rainbowbus.entity;

public class TransferPlan$Bus {
    /**
     * count is a string, and nothing here checks it against the length of item.
     */
    public String count; // 返回查到的路线条数，即当前“item”中包含几条路线信息
    public String time;
    public TransferPlan$Bus$Item[] item;
    final TransferPlan outer;

    public TransferPlan$Bus(TransferPlan outer) {
        this.outer = outer;
    }

}
