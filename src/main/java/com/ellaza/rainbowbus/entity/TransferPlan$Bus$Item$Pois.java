package com.ellaza.rainbowbus.entity;

// 地点
public class TransferPlan$Bus$Item$Pois {
    public String id; // 本地数据中id
    public String name; // 是地点名称
    /**
     * value is stored as raw text. Its t, x and y parts are not parsed here.
     */
    public String value; // 是地点的信息，｛"t":110,"x":116.52544443,"y":39.81902100}｝
    final TransferPlan$Bus$Item outer;

    public TransferPlan$Bus$Item$Pois(TransferPlan$Bus$Item outer) {
        this.outer = outer;
    }

}
