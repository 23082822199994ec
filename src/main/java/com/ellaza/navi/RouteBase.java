/*
 * Wraps a native route object that is addressed by a long handle. It exposes the route's geometry,
 * length, time estimates, description items, TMC traffic sections and display settings. The
 * constructor takes one native reference for a nonzero handle, and finalize releases that
 * reference once and then zeroes the handle. Each public method checks for a zero handle first; if
 * it is zero, the method returns null, 0, false or the documented fallback, or does nothing,
 * without calling native code. Equality and hashing depend on the handle alone.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ellaza.mapdal.DateTime;

// 基础导航路线信息，包括离线路线
public class RouteBase {
	private static final String TAG = "[RouteBase]";

	public static final int NO_USE_CURRENT_DISTANCE = Integer.MAX_VALUE; // 不使用当前距离

	/**
	 * Native route handle. 0 means there is no route or that it has already been released, and
	 * every accessor tests for it.
	 */
	private long mRouteBase = 0;

	/**
	 * A zero handle is stored without taking a reference, which gives an inert wrapper whose
	 * getters return their defaults.
	 */
	public RouteBase(long routeBase) {
		mRouteBase = routeBase;
		if (mRouteBase != 0) {
			nativeAddRef(mRouteBase);
		}
	}

	// / 强引用该对象
	private static native void nativeAddRef(long routeBase);

	// / 开启或关闭路线上各种道路是否按照不同颜色显示线路
	private native void nativeEnableTmcColors(long routeBase, boolean enable);

	// / 取最小外接矩形，代表着路线覆盖的经纬区域；
	private static native Rect nativeGetBoundingBox(long routeBase);

	// / 从剩余距离获得路线描述的当前索引
	private static native int nativeGetCurrentIndexInDescriptions(
			long routeBase, int remainingDistance);

	// / 获取路线的描述
	private static native String nativeGetDescription(long routeBase);

	// / 取得指定导航路线中的某个路段描述
	// / para[in] routeBase 路线基类对象
	// / para[in] i 路段编号
	// / para[in] j 路段描述索引
	// / return 路段描述对象
	private static native RouteDescriptionItem nativeGetDescriptionItem(
			long routeBase, int i, int j);

	// / 某个路段顺序下的TMC描述
	private static native TmcSections nativeGetDescriptionItemTmcSection(
			long routeBase, int i);

	// / 该路线包含的描述个数；一个路段包括一个或多个描述；
	private static native int nativeGetDescriptionNumber(long routeBase);

	// / 获取路线所需要的时间（秒）
	private static native int nativeGetEstimatedTime(long routeBase);

	// / 取得第一个形点
	private static native Point nativeGetFirstShapePoint(long routeBase);

	// / 取得最后一个形点
	private static native Point nativeGetLastShapePoint(long routeBase);

	// / 获取路线的长度
	private static native int nativeGetLength(long routeBase);

	// / 取得路线的原始导航请求
	private static native RoutePlan nativeGetPlan(long routeBase);

	// / 路线还剩多少时间；
	// / remainingDistance，从当前位置到剩余路线的沿线距离；
	// / currentSpeed: 当前行车速度
	private static native int nativeGetRemainingTime(long routeBase,
			int remainingDistance, float currentSpeed);

	// / 返回某条路段的形点
	private static native Point[] nativeGetSegmentFinePoints(long routeBase,
			int segmentId);

	// / 获取路线的路段数量
	private static native int nativeGetSegmentNumber(long routeBase);

	// / 起点的行进方向
	private static native int nativeGetStartDirection(long routeBase);

	// / 将路线上的TMC数据转换为路况条
	// / para[in] liuliangLv：拥挤度筛选条件
	private static native TmcSections nativeGetTmcBar(long routeBase,
			int liuliangLv);

	// / 获取路线上的TMC路况分段
	// / para[in] liuliangLv：拥挤度筛选条件
	private static native TmcSections nativeGetTmcSections(long routeBase,
			int liuliangLv);

	// / 路线的TMC风格
	private native int nativeGetTmcStyle(long routeBase);

	// / 获取TMC信息更新时间
	private static native DateTime nativeGetTmcTime(long routeBase);

	// / 当前导航路线类别：离线 在线
	private static native int nativeGetType(long routeBase);

	// / 判断路线中是否有轮渡
	private static native boolean nativeHasSailingRoute(long routeBase);

	// / 判断路线中是否有收费站
	private static native boolean nativeHasToll(long routeBase);

	// / 判断路线上各种道路是否按照不同颜色显示线路
	private native boolean nativeIsTmcColorsEnabled(long routeBase);

	// / 判断该路线是否支持路况信息
	private native boolean nativeIsTmcSupported(long routeBase);

	// / 强行释放本对象，否则对象将在系统资源回收时（不确定时间）释放。
	private static native void nativeRelease(long routeBase);

	// / 控制线路是否转向提示合一 0：正常路段描述 1：合一 2：延展全部路段
	private static native void nativeSetDirectionsFlag(long routeBase,
			int bridgeMode);

	// / 设置路线的TMC风格
	private native void nativeSetTmcStyle(long routeBase, int nTmcStyle);

	// / 判断某个点是否被路线穿过
	private native boolean nativeTestPoint(long routeBase, int i, int j, int k);

	/**
	 * Like the other setters, this silently does nothing when the handle is 0.
	 */
	public void enableTmcColors(boolean enable) {
		if (mRouteBase != 0) {
			nativeEnableTmcColors(mRouteBase, enable);
		}
	}

	/**
	 * A null argument fails the instanceof test and returns false. Two wrappers whose handles are
	 * both 0 compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RouteBase)) {
			return false;
		}
		RouteBase rb = (RouteBase) o;
		return this.mRouteBase == rb.getRouteBase();
	}

	/**
	 * Folds the 64-bit handle into an int so that it agrees with equals. For example, handle
	 * 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which truncates to 3.
	 */
	@Override
	public int hashCode() {
		return (int) (mRouteBase ^ (mRouteBase >>> 32));
	}

	/**
	 * Releases the reference added by the constructor. Zeroing the handle afterwards makes a
	 * second call a no-op and makes later getters return defaults instead of touching a freed
	 * handle.
	 */
	@Override
	public void finalize() {
		if (mRouteBase != 0) {
			nativeRelease(mRouteBase);
			mRouteBase = 0;
		}
	}

	public Rect getBoundingBox() {
		return mRouteBase != 0 ? nativeGetBoundingBox(mRouteBase) : null;
	}

	/**
	 * Maps the distance still to travel onto an index into the description list. A zero handle
	 * also yields 0, which cannot be told apart from a real first index.
	 */
	public int getCurrentIndexInDescriptions(int remainingDistance) {
		return mRouteBase != 0 ? nativeGetCurrentIndexInDescriptions(
				mRouteBase, remainingDistance) : 0;
	}

	/**
	 * An empty native string is turned into null, so callers only need a null check.
	 */
	public String getDescription() {
		String desc = null;
		if (mRouteBase != 0) {
			desc = nativeGetDescription(mRouteBase);
			desc = TextUtils.isEmpty(desc) ? null : desc;
		}
		return desc;
	}

	public RouteDescriptionItem getDescriptionItem(int i, int j) {
		return mRouteBase != 0 ? nativeGetDescriptionItem(mRouteBase, i, j)
				: null;
	}

	/**
	 * A negative index returns null without reaching native code.
	 */
	public TmcSections getDescriptionItemTmcSection(int i) {
		TmcSections sections = null;
		if (mRouteBase != 0 && i >= 0) {
			sections = nativeGetDescriptionItemTmcSection(mRouteBase, i);
		}
		return sections;
	}

	public int getDescriptionNumber() {
		return mRouteBase != 0 ? nativeGetDescriptionNumber(mRouteBase) : 0;
	}

	public int getEstimatedTime() {
		return mRouteBase != 0 ? nativeGetEstimatedTime(mRouteBase) : 0;
	}

	public Point getFirstShapePoint() {
		return mRouteBase != 0 ? nativeGetFirstShapePoint(mRouteBase) : null;
	}

	public Point getLastShapePoint() {
		return mRouteBase != 0 ? nativeGetLastShapePoint(mRouteBase) : null;
	}

	public int getLength() {
		return mRouteBase != 0 ? nativeGetLength(mRouteBase) : 0;
	}

	public RoutePlan getPlan() {
		return mRouteBase != 0 ? nativeGetPlan(mRouteBase) : null;
	}

	/**
	 * Hands the along-route remaining distance and the current speed to native code and returns
	 * its result; a zero handle yields 0.
	 */
	public int getRemainingTime(int remainingDistance, float currentSpeed) {
		return mRouteBase != 0 ? nativeGetRemainingTime(mRouteBase,
				remainingDistance, currentSpeed) : 0;
	}

	public long getRouteBase() {
		return mRouteBase;
	}

	public Point[] getSegmentFinePoints(int segmentId) {
		return mRouteBase != 0 ? nativeGetSegmentFinePoints(mRouteBase,
				segmentId) : null;
	}

	public int getSegmentNumber() {
		return mRouteBase != 0 ? nativeGetSegmentNumber(mRouteBase) : 0;
	}

	public int getStartDirection() {
		return mRouteBase != 0 ? nativeGetStartDirection(mRouteBase) : 0;
	}

	public TmcSections getTmcBar(int liuliangLv) {
		return mRouteBase != 0 ? nativeGetTmcBar(mRouteBase, liuliangLv) : null;
	}

	public TmcSections getTmcSections(int liuliangLv) {
		return mRouteBase != 0 ? nativeGetTmcSections(mRouteBase, liuliangLv)
				: null;
	}

	public int getTmcStyle() {
		// Fallback 1 equals RouteBase.TmcStyle.normal.
		return mRouteBase != 0 ? nativeGetTmcStyle(mRouteBase) : 1;
	}

	public DateTime getTmcTime() {
		return mRouteBase != 0 ? nativeGetTmcTime(mRouteBase) : null;
	}

	public int getType() {
		// Fallback 1 equals RouteBase.Type.offline.
		return mRouteBase != 0 ? nativeGetType(mRouteBase) : 1;
	}

	public boolean hasSailingRoute() {
		return mRouteBase != 0 ? nativeHasSailingRoute(mRouteBase) : false;
	}

	public boolean hasToll() {
		return mRouteBase != 0 ? nativeHasToll(mRouteBase) : false;
	}

	public boolean isTmcColorsEnabled() {
		return mRouteBase != 0 ? nativeIsTmcColorsEnabled(mRouteBase) : false;
	}

	public boolean isTmcSupported() {
		return mRouteBase != 0 ? nativeIsTmcSupported(mRouteBase) : false;
	}

	/**
	 * nType takes a RouteBase.DirectionsFlag value: 0, 1 or 2.
	 */
	public void setDirectionsFlag(int nType) {
		if (mRouteBase != 0) {
			nativeSetDirectionsFlag(mRouteBase, nType);
		}
	}

	public void setTmcStyle(int nTmcStyle) {
		if (mRouteBase != 0) {
			nativeSetTmcStyle(mRouteBase, nTmcStyle);
		}
	}

	/**
	 * point is dereferenced only when the handle is nonzero. Its x and y go to native code
	 * together with extIndex.
	 */
	public boolean testPoint(Point point, int extIndex) {
		return mRouteBase != 0 ? nativeTestPoint(mRouteBase, point.x, point.y,
				extIndex) : false;
	}

	/**
	 * Values for setDirectionsFlag. Per the native comment, 0 gives normal segment descriptions, 1
	 * merges turn prompts and 2 expands all segments. An instance only stores the route it was
	 * given.
	 */
	public static class DirectionsFlag {
		public static final int origin = 0x00;
		public static final int merged = 0x01;
		public static final int expand = 0x02;

		final RouteBase routeBase;

		public DirectionsFlag(RouteBase RouteBase) {
			this.routeBase = RouteBase;
		}
	}

	/**
	 * Values returned by getType. offline (1) is also what getType returns for a zero handle.
	 */
	public static class Type {
		public static final int offline = 1;
		public static final int online = 2;
	
		final RouteBase routeBase;

		public Type(RouteBase RouteBase) {
			this.routeBase = RouteBase;
		}
	}

	/**
	 * Values for getTmcStyle and setTmcStyle. normal (1) is also what getTmcStyle returns for a
	 * zero handle.
	 */
	public static class TmcStyle {
		public static final int normal = 1;
		public static final int weaker = 2;

		final RouteBase routeBase;

		public TmcStyle(RouteBase RouteBase) {
			this.routeBase = RouteBase;
		}
	}
}
