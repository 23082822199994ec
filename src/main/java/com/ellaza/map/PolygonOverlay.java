/*
 * Wraps a native polygon built from a Point path, with border colour, border style, border width
 * and a style read and written straight through native calls under NativeEnv.SyncObject. Unlike
 * CircleOverlay, nothing is cached in Java, so each getter queries native code.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public class PolygonOverlay extends Overlay {
	private static final String TAG = "[PolygonOverlay]";

	private static native long nativeCreate(int[] xs, int[] ys);

	private static native int nativeGetBorderColor(long hShape);

	private static native int nativeGetBorderStyle(long hShape);

	private static native float nativeGetBorderWidth(long hShape);

	private static native int nativeGetStyle(long hShape);

	private static native void nativeSetBorderColor(long hShape, int color);

	private static native void nativeSetBorderStyle(long hShape, int style);

	private static native void nativeSetBorderWidth(long hShape, float widthPixels);

	private static native void nativeSetStyle(long hShape, int style);

	/**
	 * Splits the path into parallel arrays, so {(0,0),(4,0),(4,3)} gives xs {0,4,4} and ys
	 * {0,0,3}. An empty path sends two empty arrays.
	 */
	private static long create(Point[] path) {
		int len = path.length;
		int[] xs = new int[len];
		int[] ys = new int[len];
		for (int i = 0; i < len; ++i) {
			xs[i] = path[i].x;
			ys[i] = path[i].y;
		}
		return nativeCreate(xs, ys);
	}
	/**
	 * Adopts a handle without owning it.
	 */
	private PolygonOverlay(long hShape) {
		super(hShape);
	}

	public PolygonOverlay(Point[] path) {
		super(create(path));
		// The layer is set while mCreated is still false, and setLayer skips the call if creation
		// returned 0.
		setLayer(0);
		mCreated = true;
	}

	public int getBorderColor() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetBorderColor(mHandle);
		}
	}

	public int getBorderStyle() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetBorderStyle(mHandle);
		}
	}

	public float getBorderWidth() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetBorderWidth(mHandle);
		}
	}

	public int getStyle() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetStyle(mHandle);
		}
	}

	public void setBorderColor(int color) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetBorderColor(mHandle, color);
		}
	}

	public void setBorderStyle(int style) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetBorderStyle(mHandle, style);
		}
	}

	public void setBorderWidth(float widthPixels) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetBorderWidth(mHandle, widthPixels);
		}
	}
	
	public void setStyle(int style) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetStyle(mHandle, style);
		}
	}

}
