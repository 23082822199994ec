/*
 * Wraps a native route overlay built from a RouteBase. The public constructor passes the route's
 * long value to native creation and marks the object created. Every accessor then forwards to a
 * native call on mHandle under NativeEnv.SyncObject. Outline color, width, the arrow settings and
 * the TMC coloring switch are all held on the native side, so the Java object keeps no copies and
 * a getter always reads the current native value.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.RouteBase;

public class RouteOverlay extends Overlay {

	private static final String TAG = "[RouteOverlay]";

	/**
	 * Receives the value returned by RouteBase.getRouteBase() and returns the handle that becomes
	 * mHandle.
	 */
	private static native long nativeCreate(long routebase);
	private static native void nativeSetOutlineColor(long handle, int color);
	private static native int nativeGetOutlineColor(long handle);
	private static native void nativeSetWidth(long handle, float width);
	private static native float nativeGetWidth(long handle);
	private static native void nativeSetArrowColor(long handle, int color);
	private static native int nativeGetArrowColor(long handle);
	private static native void nativeSetArrowIntervalFactor(long handle, float factor);
	private static native float nativeGetArrowIntervalFactor(long handle);
	private static native void nativeEnableArrow(long handle, boolean enable);
	private static native boolean nativeIsArrowEnabled(long handle);
	private static native void nativeEnableTmcColors(long handle, boolean enable);
	private static native boolean nativeIsTmcColorsEnabled(long handle);

	/**
	 * Adopts an existing handle without setting mCreated, unlike the public constructor.
	 */
	private RouteOverlay(long handle) {
		super(handle);
	}

	public RouteOverlay(RouteBase routebase) {
        // getRouteBase() is evaluated before super runs, so a null routebase throws
        // NullPointerException before any native overlay is created.
        super(nativeCreate(routebase.getRouteBase()));
        super.mCreated = true;
    }
	
	//打开或者关闭箭头画
	public void enableArrow(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableArrow(mHandle, enable);
		}
	}

	//打开或者关闭分颜色画
	public void enableTmcColors(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableTmcColors(mHandle, enable);
		}
	}

	//返回箭头颜色
	public int getArrowColor() {
		// The zero is only a starting value; the native result always replaces it before the
		// method returns.
		int color = 0;
		synchronized (NativeEnv.SyncObject) {
			color = nativeGetArrowColor(mHandle);
		}
		return color;
	}

	//返回 arrow-interval因子
	public float getArrowIntervalFactor() {
		float factor = 0;
		synchronized (NativeEnv.SyncObject) {
			factor = nativeGetArrowIntervalFactor(mHandle);
		}
		return factor;
	}

	//返回 line 轮廓颜色
	public int getOutlineColor() {
		int color = 0x0;
		synchronized (NativeEnv.SyncObject) {
			color = nativeGetOutlineColor(mHandle);
		}
		return color;
	}

	//返回 width 因子
	public float getWidth() {
		float width = 0;
		synchronized (NativeEnv.SyncObject) {
			width = nativeGetWidth(mHandle);
		}
		return width;
	}

	//如果打开箭头画返回 true，否则为 false
	public boolean isArrowEnabled() {
		boolean is = false;
		synchronized (NativeEnv.SyncObject) {
			is = nativeIsArrowEnabled(mHandle);
		}
		return is;
	}

	//如果打开分颜色画返回 true，否则为 false
	public boolean isTmcColorsEnabled() {
		boolean is = false;
		synchronized (NativeEnv.SyncObject) {
			is = nativeIsTmcColorsEnabled(mHandle);
		}
		return is;
	}

	//设置箭头颜色
	public void setArrowColor(int color) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetArrowColor(mHandle, color);
		}
	}

	//设置箭头间隔因子
	public void setArrowIntervalFactor(float factor) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetArrowIntervalFactor(mHandle, factor);
		}
	}

	//设置 line 轮廓颜色
	public void setOutlineColor(int color) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetOutlineColor(mHandle, color);
		}
	}

	//设置 width 因子
	public void setWidth(float width) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetWidth(mHandle, width);
		}
	}
}
