/*
 * Describes one step of a displayed transfer plan, marked as walk, bus or subway by the TYPE_
 * constants. It holds line and station names, the points walked, the stations passed, and both
 * plain and styled (Spanned) descriptions for Android text views. type starts at TYPE_NULL so a
 * step whose kind was never set can be told apart from the three real kinds. setType accepts any
 * int without checking it against these constants.
 */
package com.ellaza.rainbowbus.jsonobject;

import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线的显示，有步行、公交、地铁三类。
 *
 */
public class TransferPlanBrief {
    /**
     * 未初始化 <br>
     */
    public static final int TYPE_NULL = -1;
    /**
     * 步行路线 <br>
     */
    public static final int TYPE_WALK = 1;
    /**
     * 公交路线 <br>
     */
    public static final int TYPE_BUS = 2;
    /**
     * 地铁路线
     */
    public static final int TYPE_SUBWAY = 3;
    private String commandName;// 指令名称
    private Coordinate coordinate;
    private String description;// 描述线路详情
    private String lineName;
    /**
     * Raw list of overlapping lines. Its accessors are getMergeLines and setMergeLines, not
     * getMergeLists, and they pass the list through unchanged.
     */
    private ArrayList mergeLists;// 重合线路
    private String stationName;// 站点名称
    private int type = TYPE_NULL;// 1表示'步行' 2表示'公交' 3表示'地铁',-1表示未初始化
    private List<Coordinate> pois;// 走过的地点
    /**
     * Spanned text can carry styled runs such as colour or bold that the plain description String
     * cannot. The two are set separately and nothing keeps them in step.
     */
    private Spanned descriptionSpan;
    private Spanned stopDescriptionSpan;
    /**
     * Raw list; the element type is whatever the caller of setStations supplies.
     */
    private List stations;// 经过的站点
    private String orientation;// 方向
    private String nextStation;
    /**
     * Boxed, so it stays null until setIsDriving is called.
     */
    private Boolean isDriving;
    private String driveTime;
    private String strExit;
/**
 * 指令名称
 * @return
 */
    public String getCommandName() {
        return commandName;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }
/**
 * 描述详情
 * @return
 */
    public String getDescription() {
        return description;
    }
/**
 * 线路名称
 * @return
 */
    public String getLineName() {
        return lineName;
    }

    public ArrayList getMergeLines() {
        return mergeLists;
    }
/**
 * 站点名称
 * @return
 */
    public String getStationName() {
        return stationName;
    }
/**
 * 返回类型 （1=walk,2=bus,3=subway）
 * @return
 */
    public int getType() {
        return type;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setMergeLines(ArrayList mergeLists) {
        this.mergeLists = mergeLists;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Coordinate> getPois() {
        return pois;
    }

    public void setPois(List<Coordinate> pois) {
        this.pois = pois;
    }

    public Spanned getDescriptionSpan() {
        return descriptionSpan;
    }

    public void setDescriptionSpan(Spanned descriptionSpan) {
        this.descriptionSpan = descriptionSpan;
    }

    public Spanned getStopDescriptionSpan() {
        return stopDescriptionSpan;
    }

    public void setStopDescriptionSpan(Spanned stopDescriptionSpan) {
        this.stopDescriptionSpan = stopDescriptionSpan;
    }

    public List getStations() {
        return stations;
    }

    public void setStations(List stations) {
        this.stations = stations;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setNextStation(String nextStation) {
        this.nextStation = nextStation;
    }

    public void setIsDriving(Boolean isDriving) {
        this.isDriving = isDriving;
    }

    public void setDriveTime(String driveTime) {
        this.driveTime = driveTime;
    }

    public void setStrExit(String strExit) {
        this.strExit = strExit;
    }
}
