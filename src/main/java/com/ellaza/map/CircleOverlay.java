/*
 * Wraps a native circle shape created at a pixel center with a pixel radius. Border and radius
 * values go straight through native calls. The center and style are cached in Java, so their
 * getters need no native call and their setters skip calls that would change nothing. Each native
 * call holds NativeEnv.SyncObject.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public class CircleOverlay extends Overlay {
	private static native long nativeCreate(int posX, int posY, float radiusPixels);

	private static native float nativeGetBorderWidth(long hShape);

	private static native int nativeGetBorderColor(long hShape);

	private static native int nativeGetBorderStyle(long hShape);

	private static native float nativeGetRadius(long hShape);

	private static native void nativeSetBorderWidth(long hShape, float newWidth);

	private static native void nativeSetBorderColor(long hShape, int color);

	private static native void nativeSetBorderStyle(long hShape, int style);

	private static native void nativeSetCenter(long hShape, int x, int y);

	private static native void nativeSetRadius(long hShape, float radiusPixels);

	private static native void nativeSetStyle(long hShape, int style);

	private Point mCenter;

	private int mStyle;

	/**
	 * Does not fill the mCenter and mStyle caches, which only the public constructor initialises.
	 */
	private CircleOverlay(long hShape) {
		super(hShape);
	}

	public CircleOverlay(Point center, float radiusPixels) {
		super(nativeCreate(center.x, center.y, radiusPixels));
		// Runs before mCreated is set; setLayer acts only when the native handle is non-zero.
		setLayer(0);
		mCreated = true;
		// The style cache starts at 3, so a first setStyle(3) makes no native call.
		mStyle = 3;
		// A copy is kept, so later changes to the caller's Point do not move the cache.
		mCenter = new Point(center.x, center.y);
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

	public Point getCenter() {
		// Returns the cached Point itself, not a copy, and setCenter compares against this same
		// object.
		return mCenter;
	}

	public float getRadius() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetRadius(mHandle);
		}
	}

	public int getStyle() {
		return mStyle;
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

	public void setCenter(Point position) {
		// Skips the native call when the coordinates already match the cache, as when moving from
		// (10,20) to (10,20).
		if (!position.equals(mCenter.x, mCenter.y)) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetCenter(mHandle, position.x, position.y);
			}
			mCenter.set(position.x, position.y);
		}
	}

	public void setRadius(float radiusPixels) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetRadius(mHandle, radiusPixels);
		}
	}

	public void setStyle(int style) {
		if (style != mStyle) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetStyle(mHandle, style);
			}
			mStyle = style;
		}
	}

}
