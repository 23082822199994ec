/*
 * Static facade over native storage of avoidance areas. Every call first checks that
 * NaviSession.getInstance().isInited() is true. When it is false, the call does nothing native and
 * returns false, 0 or null. Areas are passed in as their rectangle edges plus name, and read back
 * as AvoidanceArea arrays.
 */
package com.ellaza.navi;

import android.graphics.Rect;

public class AvoidanceManager {

	// Debugger
	private static final String TAG = "AvoidanceManager";

	private static void printLog(String methodName) {
	}
	
	private static native boolean nativeAddArea(int left, int top, int right,
			int bottom, String name);

	private static native void nativeEnableAllAreas(boolean enable);

	private static native AvoidanceArea[] nativeGetArea(int areaId, int number);

	private static native int nativeGetAreaNumber();

	private static native boolean nativeIsAreaValid(int x, int y, int width,
			int height);

	private static native void nativeRemoveAllAreas();

	private static native void nativeRemoveAreaById(int areaId);

	private static native void nativeReplaceAreaById(int areaId, int left,
			int top, int right, int bottom, String name);

	private static native boolean nativeSaveAvoidanceInfo2File();

	/**
	 * Unpacks the rectangle's left, top, right and bottom edges and the name. The area's own id is
	 * not sent.
	 */
	public static boolean addArea(AvoidanceArea area) {
		if (NaviSession.getInstance().isInited()) {
			return nativeAddArea(area.area.left, area.area.top, area.area.right, area.area.bottom, area.name);
		} else {
			printLog("addArea");
			return false;
		}
	}

	public static void enableAllAreas(boolean enable) {
		if (NaviSession.getInstance().isInited()) {
			nativeEnableAllAreas(enable);
		} else {
			printLog("enableAllAreas");
		}
	}

	/**
	 * Takes the first element of the native result, or null if the result is empty or the session
	 * is not initialized.
	 */
	public static AvoidanceArea getArea(int areaId) {
		AvoidanceArea area = null;

		if (NaviSession.getInstance().isInited()) {
			AvoidanceArea[] areas = nativeGetArea(areaId, areaId);
			if (areas.length > 0) {
				area = areas[0];
			}
		} else {
			printLog("getArea");
		}

		return area;
	}

	/**
	 * An empty native result becomes null. Callers therefore get null both when no area matches
	 * and when the session is not initialized.
	 */
	public static AvoidanceArea[] getArea(int firstId, int last) {
		AvoidanceArea[] areas = null;

		if (NaviSession.getInstance().isInited()) {
			AvoidanceArea[] tmpArea = nativeGetArea(firstId, last);
			if (tmpArea.length > 0) {
				areas = tmpArea;
			}
		} else {
			printLog("getArea");
		}

		return areas;
	}

	/**
	 * Returns 0 before initialization, the same as an empty store.
	 */
	public static int getAreaNumber() {
		int ret = 0;

		if (NaviSession.getInstance().isInited()) {
			ret = nativeGetAreaNumber();
		} else {
			printLog("getAreaNumber");
		}

		return ret;
	}

	/**
	 * Sends the rectangle's right and bottom edges as the third and fourth arguments.
	 */
	public static boolean isAreaValid(Rect area) {
		boolean ret = false;

		if (NaviSession.getInstance().isInited()) {
			ret = nativeIsAreaValid(area.left, area.top, area.right, area.bottom);
		} else {
			printLog("isAreaValid");
		}

		return ret;
	}

	public static void removeAllAreas() {
		if (NaviSession.getInstance().isInited()) {
			nativeRemoveAllAreas();
		} else {
			printLog("removeAllAreas");
		}
	}

	public static void removeAreaById(int areaId) {
		if (NaviSession.getInstance().isInited()) {
			nativeRemoveAreaById(areaId);
		} else {
			printLog("removeAreaById");
		}
	}

	/**
	 * The area is addressed by the areaId argument; newArea.id is not used.
	 */
	public static void replaceAreaById(int areaId, AvoidanceArea newArea) {
		if (NaviSession.getInstance().isInited()) {
			nativeReplaceAreaById(areaId, newArea.area.left, newArea.area.top,
					newArea.area.right, newArea.area.bottom, newArea.name);
		} else {
			printLog("replaceAreaById");
		}
	}

	/**
	 * Returns false before initialization without trying to save.
	 */
	public static boolean saveAvoidanceInfo2File() {
		boolean ret = false;

		if (NaviSession.getInstance().isInited()) {
			ret = nativeSaveAvoidanceInfo2File();
		} else {
			printLog("saveAvoidanceInfo2File");
		}

		return ret;
	}
}
