/*
 * Wraps a native model overlay loaded from a path, reading and setting heading, scale factor and
 * size through native calls under NativeEnv.SyncObject. Heading and size are integers and scale is
 * a float. None of them is cached in Java, so each getter asks the native side.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

public class ModelOverlay extends Overlay {

	private static native long nativeCreate(String path, boolean normalized);

	private static native int nativeGetHeading(long hOverlay);

	private static native float nativeGetScaleFactor(long hOverlay);

	private static native int nativeGetSize(long hMrm);

	private static native void nativeSetHeading(long hOverlay, int heading);

	private static native void nativeSetScaleFactor(long hOverlay, float factor);

	private static native void nativeSetSize(long hMrm, int size);

	/**
	 * Adopts a handle without owning it, so finalize will not destroy it.
	 */
	private ModelOverlay(long hMrm) {
		super(hMrm);
	}

	public ModelOverlay(String path, boolean hardware) {
		// The boolean argument is passed through to the native create call unchanged.
		super(nativeCreate(path, hardware));
		mCreated = true;
	}

	public int getHeading() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetHeading(mHandle);
		}
	}

	public float getScaleFactor() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetScaleFactor(mHandle);
		}
	}

	public int getSize() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetSize(mHandle);
		}
	}

	public void setHeading(int heading) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetHeading(mHandle, heading);
		}
	}

	public void setScaleFactor(float factor) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetScaleFactor(mHandle, factor);
		}
	}
	public void setSize(int size) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetSize(mHandle, size);
		}
	}
}
