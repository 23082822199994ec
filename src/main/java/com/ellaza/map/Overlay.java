/*
 * Abstract base for overlays that adds native destruction, bounding box, colour, index, layer, hit
 * testing and selection on top of Mark. Subclasses pass a handle to the constructor, which starts
 * it unowned. A subclass that created the object then sets mCreated, so that finalize destroys it.
 * Each method checks for a zero handle and otherwise calls native code under NativeEnv.SyncObject.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.ellaza.mapdal.NativeEnv;

public abstract class Overlay extends Mark {
	private static final String TAG = "[Overlay]";

	private static native void nativeDestroy(long hOverlay);

	private static native Rect nativeGetBoundingBox(long hOverlay);

	private static native int nativeGetColor(long hOverlay);

	private static native int nativeGetIndex(long hOverlay);

	private static native int nativeGetLayer(long hOverlay);

	private static native int nativeHitTest(long hOverlay, int x, int y, Point hitPoint);

	private static native void nativeSetColor(long hOverlay, int color);

	private static native void nativeSetLayer(long hOverlay, int layer);

	private static native void nativeSetSelected(long hOverlay, boolean selected);

	protected Overlay(long hOverlay) {
		mHandle = hOverlay;
		mCreated = false;
	}

	/**
	 * Destroys only an owned handle, then zeroes mHandle so a repeat call does nothing. It takes
	 * NativeEnv.SyncObject around the destroy and does not call super.finalize.
	 */
	@Override
	public void finalize() {
		if (mHandle != 0) {
			if (mCreated) {
				synchronized (NativeEnv.SyncObject) {
					nativeDestroy(mHandle);
				}
				mCreated = false;
			}
			mHandle = 0;
		}
	}

	public Rect getBoundingBox() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetBoundingBox(mHandle);
			}
		}
		// Like the 0 returned by the integer getters, null here stands for a zero handle.
		return null;
	}

	public int getColor() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetColor(mHandle);
			}
		}
		return 0;
	}

	public int getIndex() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetIndex(mHandle);
			}
		}
		return 0;
	}

	public int getLayer() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetLayer(mHandle);
			}
		}
		return 0;
	}

	/**
	 * Returns the raw handle, which is 0 once finalize has run.
	 */
	protected long getOverlay() {
		return mHandle;
	}

	/**
	 * hitPoint is handed to the native side along with the point's coordinates; a zero handle
	 * gives 0.
	 */
	public int hitTest(Point point, Point hitPoint) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeHitTest(mHandle, point.x, point.y, hitPoint);
			}
		}
		return 0;
	}

	public void setColor(int color) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetColor(mHandle, color);
			}
		} else {
			// Only setColor logs on a zero handle; the other setters return silently.
			Log.e(TAG, "[setColor] -> Native Object is null!");
		}
	}

	public void setLayer(int layer) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetLayer(mHandle, layer);
			}
		}
	}

	public void setSelected(boolean selected) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetSelected(mHandle, selected);
			}
		}
	}

}
