package com.ellaza.rainbowbus.entity;

public class TransferPlan$Bus$Item$LineDetails {
    /**
     * All fields, including driveTime, isDriving and isNight, are strings. Nothing in this class
     * parses them.
     */
    public String shortname;
    public String type;
    public String value;
    public String mergeLine;
    public String mergePinyin;
    public String pinyinName;
    public String driveTime;
    public String mergeDriveTime;
    public String id;
    public String isDriving;
    public String lineid;
    public String isNight;
    final TransferPlan$Bus$Item outer;

    public TransferPlan$Bus$Item$LineDetails(TransferPlan$Bus$Item outer) {
        this.outer = outer;
    }

}
