/*
 * Creates a multi-coloured polyline by splitting a Point path into x and y arrays. These go to the
 * native layer together with the per-segment colour indices, palette and merge mode held in a
 * ColorSpecifyParam. The palette can later be read back or replaced while holding
 * NativeEnv.SyncObject.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public class ColorfulPolylineOverlay extends PolylineOverlay {
	private static final String TAG = "[ColorfulPolylineOverlay]";

	private static native long nativeCreate(int[] xs, int[] ys, byte[] colors, int[] palette, int mergeMode,
			boolean closed);

	private static native int[] nativeGetPallette(long hColor);

	private static native void nativeSetPallette(long hColor, int[] palette);

	private static long create(Point[] path, ColorSpecifyParam param, boolean closed) {
		// A null path or param throws here, before any native object exists.
		int len = path.length;
		int[] xs = new int[len];
		int[] ys = new int[len];
		for (int i = 0; i < len; ++i) {
			xs[i] = path[i].x;
			ys[i] = path[i].y;
		}
		return nativeCreate(xs, ys, param.segColorIndices, param.pallette, param.mergeMode, closed);
	}

	public ColorfulPolylineOverlay(Point[] path, ColorSpecifyParam param, boolean closed) {
		super(create(path, param, closed));
		mCreated = true;
	}

	public int[] getPallette() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetPallette(mHandle);
		}
	}

	public void setPallette(int[] palette) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetPallette(mHandle, palette);
		}
	}

}
