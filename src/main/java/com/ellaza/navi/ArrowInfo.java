/*
 * Holds a native pointer to an arrow's shape points plus their count, and copies them into Java
 * Points on request. The native memory is freed in finalize.
 */
package com.ellaza.navi;

import android.graphics.Point;

public class ArrowInfo {
	/**
	 * The constructor is private, so instances come from native code such as
	 * ArrowRenderer.getShapePoints.
	 */
	private ArrowInfo(long points, int size, boolean needUpdate) {
		mPoints = points;
		mSize = size;
		mNeedUpdate = needUpdate;
	}
	
	private static native void freeNativeMemory(long points);
	private static native Point[] nativeGetArrowPoints(long points, int size);
	
	/**
	 * Zeroing the pointer and size after freeing makes a repeated call a no-op.
	 */
	public void finalize() {
		if(mPoints != 0) {
			freeNativeMemory(mPoints);
			mSize = 0;
			mPoints = 0;
		}
	}
	
	/* Points for arrow shape */
	private long mPoints;
	/* Full points number */
	private int mSize;
	/* If arrow need update a frame. */
	private boolean mNeedUpdate;
	
	/**
	 * Returns an empty array, not null, when the size or pointer is zero.
	 */
	public Point[] getArrowPoints() {
		Point[] points = new Point[0];

		if (mSize != 0 && mPoints != 0) {
			points = nativeGetArrowPoints(mPoints, mSize);
		}

		return points;
	}

	public int getPointNumber() {
		return mSize;
	}

	public long getPoints() {
		return mPoints;
	}
	public boolean needUpdate() {
		return mNeedUpdate;
	}
	public boolean valid() {
		return mSize != 0 && mPoints != 0;
	}
}
