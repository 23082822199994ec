/*
 * Declares the search kinds as the int codes 1 to 8 and the key name "type" for carrying such a
 * code. It also declares a callback that receives the chosen POI together with its search code.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

public interface ISearchSuggest {
    /**
     * 搜索提示类型
     */
    String SEARCH_SUGGEST_TYPE = "type";
    /**
     * 起点搜索
     */
    int SEARCH_TYPE_STARTPOINT = 1;
    /**
     * 终点搜索
     */
    int SEARCH_TYPE_ENDPOINT = 2;
    /**
     * 线路搜索
     */
    int SEARCH_TYPE_LINE = 3;
    /**
     * 站点搜索
     */
    int SEARCH_TYPE_STATION = 4;
    /**
     * 闹铃设置搜索线路
     */
    int SEARCH_TYPE_ALARM_LINES = 5;
    /**
     * 关注线路搜索
     */
    int SEARCH_TYPE_ATTENTION_LINES = 6;
    /**
     * 闹铃设置搜索站点
     */
    int SEARCH_TYPE_ALARM_POINT = 7;

    /**
     * 一键回家设置搜索位置
     */
    int SEARCH_TYPE_ONE_HOME = 8;

    /**
     * 搜索成功
     */
    public void onResultSuccess(int type, OUTPoiObject poiObject);
}
