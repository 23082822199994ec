package com.ellaza.mapdal;

import android.graphics.Point;
import android.text.TextUtils;

/****
 * 导航内核提供的一些工具。
 * */
public class NaviCoreUtil {

	private static final String TAG = "[NaviCoreUtil]";
	
	/** 表示任意角度的特殊值 */
	public static final int JUST_ANY_ANGLE = 0x7FFF; // 32767

	/**
	 * A distance as text, e.g. "850米" or "1.2公里", built by distance2String.
	 */
	public static class DistanceStringInfo {
		public String distanceString;

		public DistanceStringInfo(String distanceString) {
			this.distanceString = distanceString;
		}
	}

	
	/**
	 * 获取两点间的距离
	 * 
	 * @param start 起点坐标
	 * @param end	终点坐标
	 */
	public static int distance(Point start, Point end) {
		// Either point being null throws NullPointerException before native code runs.
		return nativeDistance(start.x, start.y, end.x, end.y);
	}
	private static native int nativeDistance(int x1, int y1, int x2, int y2);
	
	/** 获取基础数据状态 */
	public static native int getBaseDataState();
	
	private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(short hour1, short minute1, short second1, short year1, short month1, short day1, 
			int posx, int posy);

	/**
	 * 获取日出日落时间
	 * @param dateTime 查询的日期时间
	 * @param pos 查询的位置
	 * @return 日出日落时间；参数为null时返回null。
	 */
	public static DateTime[] getSunriseSunsetTimeOfDay(DateTime dateTime, Point pos) {
		// Either argument null returns null without calling native code. Date fields go in hour,
		// minute, second, then year, month, day order, matching the native signature.
		if (dateTime != null && pos != null) {
			return nativeGetSunriseSunsetTimeOfDay(dateTime.hours, dateTime.minutes, dateTime.seconds, dateTime.year, dateTime.month, dateTime.day, pos.x, pos.y);
		}
		return null;
	}
	
	/** 将距离转换为字符串表示，<br/>
	 * dis 距离；<br/>
	 * type 输出字符串的单位类型；<br/>
	 * addSpace 是否在数字和单位中间添加空格。<br/>
	 * @see DistanceStringInfo */
	public static native DistanceStringInfo distance2String(int dis, int type, boolean addSpace);
	
	/**
	 * 将地图坐标转换为KCode字符串
	 * @param point 地图坐标
	 * @return 如果转换失败，返回null。
	 */
	public static String point2KCode(Point point) {
		String kcode = nativePoint2KCode(point.x, point.y);
		// Both null and empty native results become null, so callers need only one check.
		return TextUtils.isEmpty(kcode) ? null : kcode;
	}
	private static native String nativePoint2KCode(int posX, int posY);
	
	/**
	 * 将KCode字符串转换为地图坐标
	 * @param strKCode KCode字符串
	 * @return 转换结果为无效点时返回null
	 */
	public static Point kcode2Point(String strKCode) {
		Point ret = nativeKCode2Point(strKCode);
		// A result equal to the sentinel written by invalidatePoint is reported as null.
		return isInvalidPoint(ret) ? null : ret;
	}
	private static native Point nativeKCode2Point(String strKCode);
	
	/**
	 * 将点设为无效点
	 * @param point
	 */
	public static void invalidatePoint(Point point) {
		// The sentinel is both coordinates at Integer.MAX_VALUE. A point with only one coordinate
		// at MAX_VALUE still counts as valid.
		point.x = Integer.MAX_VALUE;
		point.y = Integer.MAX_VALUE;
	}
	
	/**
	 * 是否是无效点
	 * @param point
	 * @return
	 */
	public static boolean isInvalidPoint(Point point) {
		return (point.x == Integer.MAX_VALUE) && (point.y == Integer.MAX_VALUE);
	}
	
	/**
	 * 根据时间和位置判断是否是白天/夜晚<br/>
	 * dt 将要查询的时间。<br/>
	 * pos 将要查询的位置。<br/>
	 * 返回 true为夜晚，false为白天。
	 */
	public static boolean isNight(DateTime dt, Point pos) {
		// Missing arguments report daytime (false) rather than throwing.
		if (dt != null && pos != null) {
			return nativeIsNight(dt.hours, dt.minutes, dt.seconds, dt.year, dt.month, dt.day, pos.x, pos.y);
		}
		return false;
	}
	private static native boolean nativeIsNight(short hour1, short minute1, short second1, short year1, short month1, short day1, 
			int posx, int posy);
	
	/**
	 * 加密地图坐标
	 * @param point
	 * @return 加密后的地图坐标
	 */
	public static Point encryptPoint(Point point) {
		return nativeEncryptPoint(point.x, point.y);
	}
	private static native Point nativeEncryptPoint(int posx, int posy);
	
}
