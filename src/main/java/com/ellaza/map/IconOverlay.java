/*
 * Wraps a native icon overlay created from an image path or a Bitmap, along with a vertical flag
 * passed through unchanged. Orientation, position, scale and image are read and set by direct
 * native calls under NativeEnv.SyncObject. An animation can be attached with a tick delay and a
 * paths string. Position goes through this class's own natives rather than Mark's.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public class IconOverlay extends Overlay {

	private static native long nativeCreate(String path, boolean vertical);

	private static native long nativeCreateWithBitmap(Bitmap bitmap, boolean vertical);

	private static native float nativeGetOrientAngle(long hOverlay);

	private static native Point nativeGetPosition(long hOverlay);

	private static native float nativeGetScaleFactor(long hOverlay);

	private static native void nativeMarkAsAnimated(long hOverlay, int ticksDelay, String paths);

	private static native void nativeSetImage(long hOverlay, String path);

	private static native void nativeSetOrientAngle(long hOverlay, float angle);

	private static native void nativeSetPosition(long hOverlay, int x, int y);

	private static native void nativeSetScaleFactor(long hOverlay, float factor);

	/**
	 * Adopts a handle without owning it, so mCreated stays false.
	 */
	private IconOverlay(long hIcon) {
		super(hIcon);
	}

	public IconOverlay(Bitmap bitmap, boolean vertical) {
		super(nativeCreateWithBitmap(bitmap, vertical));
		mCreated = true;
	}

	public IconOverlay(String path, boolean vertical) {
		super(nativeCreate(path, vertical));
		mCreated = true;
	}

	public float getOrientAngle() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetOrientAngle(mHandle);
		}
	}

	@Override
	public Point getPosition() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetPosition(mHandle);
		}
	}

	public float getScaleFactor() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetScaleFactor(mHandle);
		}
	}

	public void markAsAnimated(int ticksDelay, String paths) {
		// The paths string goes to the native side as a single argument and is not parsed here.
		synchronized (NativeEnv.SyncObject) {
			nativeMarkAsAnimated(mHandle, ticksDelay, paths);
		}
	}

	public void setImage(String path) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetImage(mHandle, path);
		}
	}

	public void setOrientAngle(float radians) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetOrientAngle(mHandle, radians);
		}
	}
	
	@Override
	public void setPosition(Point position) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetPosition(mHandle, position.x, position.y);
		}
	}

	public void setScaleFactor(float factor) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetScaleFactor(mHandle, factor);
		}
	}
	
}
