/*
 * Static bridge to a native map renderer: every method is native, and loading the class runs the
 * static block that loads the native library. Most calls take the long handle returned by
 * createMap. Results come back either as return values or by filling a Point, MapPoint or arrays
 * passed in. The int constants are codes named for render quality and map data mode.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

public class GLMap {

	/**
	 * Render quality codes; setRenderQuality takes and getRenderQuality returns a plain int, so
	 * nothing here checks the range.
	 */
	public static final int RenderQuality_low = 1;
	public static final int RenderQuality_medium = 2;
	public static final int RenderQuality_high = 3;

	/**
	 * Map data mode codes, exchanged as plain ints through setMapDataMode and getMapDataMode.
	 */
	public static final int MapDataMode_online = 0;
	public static final int MapDataMode_offline = 1;
	public static final int MapDataMode_both = 2;
	/**
	 * A single static instance shared by all callers; nothing in this class locks on it.
	 */
	public static Object SyncObject = new Object();

	public static native long createMap(int width, int height, Object glfont);

	public static native void init(String resPath, int rotateAngle);

	public static native void world2screen(long map, int lonMC, int latMC,
			Point screenPt);

	/**
	 * Writes its result into ptMC; CNPoint passes degrees multiplied by 100000 and truncated,
	 * longitude first.
	 */
	public static native void encode(int lonWGS, int latWGS, Point ptMC);

	public static native void setZoomLevel(long map, float zoomLevel);

	public static native float getZoomLevel(long map);

	public static native void setElevation(long map, float elevation);

	public static native float getElevation(long map);

	public static native void setHeading(long map, float heading);

	public static native float getHeading(long map);

	public static native void getWorldCenter(long map, MapPoint plonlatMC);

	public static native void setWorldCenter(long map, int lonMC, int latMC);

	public static native void clearCache(long map);

	public static native void compactCache(long map);

	public static native void resize(long map, int width, int height);

	public static native void drawMap(long map);

	public static native void restoreGLContext(long map);

	public static native int meter2Pixel(long map, int meter);

	public static native void screen2World(long map, float x, float y,
			MapPoint plonlatMC);

	/**
	 * Touch calls take a count plus parallel x, y and pointer-id arrays.
	 */
	public static native boolean onTouchDown(long map, int count, int[] x,
			int[] y, int[] pID);

	public static native int onTouchUp(long map, int count, int[] x, int[] y,
			int[] pID);

	public static native void resetTouch(long map);

	public static native void onTouchMove(long map, int count, int[] x, int[] y,
			int[] pID);

	public static native void setViewShift(long map, float percent);

	public static native void setWindowHeight(long map, int winHight);

	public static native void setRenderQuality(long map, int renderQuality);

	public static native int getRenderQuality(long map);

	public static native void setMapDataMode(long map, int mapDataMode);

	public static native int getMapDataMode(long map);

	public static native void updateResFiles(String apkPath, String[] res);

	public static native void invokeCallback(int callbackType, long comeFrom,
			String result, byte[] map, long callbackObj);

	public static native void reload(long map);

	public static native void enableTmc(long map, boolean enable);

	public static native String onPoiSelected(Point pLonLat);

	public static native void setTextSizeFactor(long map, float factor);

	public static native float getTextSizeFactor(long map);

	public static native void enableBuilding(long map, boolean enable);

	public static native boolean isBuildingEnabled(long map);

	public static native void enableNightMode(long map, boolean enable);

	public static native void setMapViewPort(long map, int left, int top,
			int right, int bottom, int mode);

	public static native Rect getMapViewPort(long map);

	public static native void run();

	static {
		// Runs once when the class initializes; if the library cannot be found, loading fails with
		// UnsatisfiedLinkError and no method here can be used.
		System.loadLibrary("maprender3_RB");
	}
}
