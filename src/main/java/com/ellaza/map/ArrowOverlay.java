/*
 * Builds an arrow overlay either from a native point buffer described by ArrowInfo or from a Java
 * Point array split into x and y arrays. It then reads and writes the arrow's width through the
 * native layer while holding NativeEnv.SyncObject.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.navi.ArrowInfo;

public class ArrowOverlay extends Overlay {
    private static native long nativeCreate(long spFixedPts, int nPtNum);

    private static native long nativeCreateWithPoints(int[] xs, int[] ys);

	private static native float nativeGetWidth(long hOverlay);

	private static native void nativeSetWidth(long hOverlay , float width);

	public ArrowOverlay(ArrowInfo info) {
        super(nativeCreate(info.getPoints(), info.getPointNumber()));
        mCreated = true;
    }

    public ArrowOverlay(Point path[]) {
        super(create(path));
        mCreated = true;
    }

    /**
     * Splits the path into parallel arrays, so {(1,2),(5,6)} is passed as xs {1,5} and ys {2,6}. A
     * null path throws before any native call is made.
     */
    private static long create(Point path[]) {
        int xs[] = new int[path.length];
        int ys[] = new int[path.length];
        for (int i = 0; i < path.length; ++i) {
            xs[i] = path[i].x;
            ys[i] = path[i].y;
        }

        return nativeCreateWithPoints(xs, ys);
    }

	public float getWidth() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetWidth(mHandle);
		}
	}

	public void setWidth(float width) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetWidth(mHandle, width);
		}
	}
}
