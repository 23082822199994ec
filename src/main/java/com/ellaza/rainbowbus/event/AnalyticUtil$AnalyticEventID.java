package com.ellaza.rainbowbus.event;

/**
 * Event ID strings. Each is a static final compile-time constant, so Java copies its value into
 * every caller at build time, and a changed value reaches a caller only once that caller is
 * rebuilt. Values mix upper and lower case and often differ from the field name, so search by
 * value, not by name.
 */
public class AnalyticUtil$AnalyticEventID {

	public static final String LAUNCH_PAGE = "Launch_page";
	public static final String MAIN_FIND_COMPASS = "MAIN_FIND_COMPASS";
	public static final String SUGGEST_INPUT_EXCEPTION = "suggest_input_exception";


	public static final String USERCENTER = "USERCENTER";
	public static final String MAIN_SUBSIDY = "MAIN_SUBSIDY";
	public static final String MAIN_FAVORITE = "MAIN_FAVORITE";
	public static final String ONEHOME = "ONEHOME";

	public static final String ROUTE_TAB = "route_tab";
	public static final String STATION_TAB = "station_tab";
	public static final String AROUND = "around";
	public static final String LINES = "LINES";
	public static final String MY_LOCATIONO = "mylocation";
	public static final String TRANSFER = "TRANSER";
	public static final String ROUTE = "ROUTE";
	public static final String WEIBOO = "WEIBO";
	public static final String location = "locationMode";
	public static final String OFFLINE = "OFFLINE";
	public static final String CITY = "city";
	public static final String CITYSET = "CITYSET";
	public static final String More = "more";
	public static final String SQUARE = "SQUARE";
	public static final String ONE_KEY_LOCATION = "oneKey_Location";
	public static final String UGC = "UGC";
	public static final String STATION = "STATION";
	public static final String Subway_Map = "subway_map";
	public static final String Alarm_clock = "alarm_clock";
	public static final String Share_MM = "share_mm";
	public static final String Tools="tools";
	
	public static final String Lines_Point_Search="Lines_Point_Search";
	
	public static final String intent_filter_311 = "intent_filter_311";
	public static final String speak_btn = "speak_btn";
	/**
	 * The field name and the value differ; the value is what a caller passes on.
	 */
	public static final String clickLastCache = "showLatest_oneInfo";
}
