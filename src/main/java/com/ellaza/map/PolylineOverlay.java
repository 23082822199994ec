/*
 * Wraps a native polyline overlay. The public constructor flattens Android points into x and y
 * arrays, has native code create the shape, and passes the returned handle to the superclass.
 * Every getter and setter then forwards to a native call on mHandle while holding
 * NativeEnv.SyncObject, so calls from different threads reach the native side one at a time.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public class PolylineOverlay extends Overlay {
	
	private static native long nativeCreate(int[] xs, int[] ys, boolean closed);
	private static native void nativeSetOutlineColor(long handle, int color);
	private static native int nativeGetOutlineColor(long handle);
	private static native void nativeSetStrokeStyle(long handle, int style);
	private static native int nativeGetStrokeStyle(long handle);
	private static native void nativeSetWidth(long handle, float width);
	private static native float nativeGetWidth(long handle);
	
	/**
	 * Adopts a handle that already exists; unlike the public constructor it neither sets the layer
	 * nor marks mCreated.
	 */
	protected PolylineOverlay(long id) {
		super(id);
	}
	
	public PolylineOverlay(Point[] points, boolean isClosed) {
		super(create(points, isClosed));
		super.setLayer(0);
		super.mCreated = true;
	}
	
	/**
	 * Static because it runs inside the super(...) argument, before the object exists. A null
	 * array throws at points.length, and an empty one passes two zero-length arrays. For points
	 * (3,4) and (5,6), xs is {3,5} and ys is {4,6}.
	 */
	private static long create(Point[] points, boolean isClosed) {
		int[] xs = new int[points.length];
		int[] ys = new int[points.length];
		for(int i=0; i<points.length; i++) {
			xs[i] = points[i].x;
			ys[i] = points[i].y;
		}
		return nativeCreate(xs, ys, isClosed);
	}
	
	public int getOutlineColor() {
		int color = 0;
		synchronized (NativeEnv.SyncObject) {
			color = nativeGetOutlineColor(mHandle);
		}
		return color;
	}
	
	public int getStrokeStyle() {
		int style = 0;
		synchronized (NativeEnv.SyncObject) {
			style = nativeGetStrokeStyle(mHandle);
		}
		return style;
	}
	
	public float getWidth() {
		float width = 0;
		synchronized (NativeEnv.SyncObject) {
			width = nativeGetWidth(mHandle);
		}
		return width;
	}
	
	public void setOutlineColor(int color) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetOutlineColor(mHandle, color);
		}
	}
	
	public void setStrokeStyle(int style) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetStrokeStyle(mHandle, style);
		}
	}
	
	public void setWidth(float width) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetWidth(mHandle, width);
		}
	}
	
}
