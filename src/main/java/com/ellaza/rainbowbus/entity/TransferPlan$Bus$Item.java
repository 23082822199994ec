package com.ellaza.rainbowbus.entity;

/**
 * TransferPlan.Bus.Item
 */
public class TransferPlan$Bus$Item { // 公交,Items[?].item公交方案id,0、1等等(0是第一个id)
    public String id;
    public String isNight;
    public String detail; // 方案详细信息,"[]"
    public String distance; // 方案全路程距离=公交+步行（千米）

    /**
     * Nothing in this class assigns stationLonLat or stationName, so both read null until set some
     * other way.
     */
    private String[] stationLonLat; // 转乘站的经纬度
    public String station; // 站 "["+"lon:"+","+"lat:"+]"+"["+"lon:"+","+"lat:"+]"+
    public TransferPlan$Bus$Item$Pois[] pois;
    public TransferPlan$Bus$Item$WalkRoutes[] walkroutes;
    public TransferPlan$Bus$Item$Routelatlons[] routelatlons;

    private String[] stationName; // 转乘站的名字

    public String busrate;
    public String texiCost; // 打车费用值（元）
    public String time; // 全路程时间（分钟）
    public String line; // 线，"公交->公交"
    public String routecenter;
    public String routezoom;
    public String memId;
    public TransferPlan$Bus$Item$LineDetails[] linedetails;
    final TransferPlan$Bus outer;

    public TransferPlan$Bus$Item(TransferPlan$Bus outer) {
        this.outer = outer;
    }

    /**
     * Returns the stored array itself, not a copy, so callers can change its elements.
     */
    public String[] getStationLonLat() {
        return stationLonLat;
    }

    public String[] getStationName() {
        return stationName;
    }
}
