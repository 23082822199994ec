/*
 * Wraps a native annotation object behind a long handle, forwarding icon, text, selection and
 * hit-test calls to static native methods while holding NativeEnv.SyncObject. One constructor
 * creates and owns the native object; the other adopts an existing handle without owning it, and
 * the mCreated flag decides whether freeNativeMemeory destroys it. Every method checks the handle
 * first, so after freeing, the setters do nothing and hitTest returns 0.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.NativeEnv;

public class Annotation extends Mark {
	private static final String TAG = "[Annotation]";

	private static native long nativeCreate(int eType, int posX, int posY, int tag, float anchorX, float anchorY);

	private static native void nativeDestroy(long hAnnotation);

	private static native int nativeHitTest(long hAnnotation, int left, int top, int right, int bottom);

	private static native void nativeSetIcon(long hAnnotation, int icon, float anchorX, float anchorY);

	private static native void nativeSetIconText(long hAnnotation, String text, int color, float anchorX, float anchorY);

	private static native void nativeSetIconTextSize(long hAnnotation, int size);

	private static native void nativeSetSelected(long hAnnotation, boolean selected);

	public Annotation(int eType, Point posPixels, int defaultIcon, Vector2D iconAnchor) {
		// The icon anchor is flattened to two floats; if creation returns 0, every later call is a
		// no-op.
		mHandle = nativeCreate(eType, posPixels.x, posPixels.y, defaultIcon, iconAnchor.getX(), iconAnchor.getY());
		mCreated = true;
	}

	/**
	 * An adopted handle is never destroyed here; freeing only zeroes the reference.
	 */
	public Annotation(long hMark) {
		mHandle = hMark;
		mCreated = false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Runs after super.finalize; freeNativeMemeory zeroes the handle, so if it was already
		// called explicitly this call does nothing.
		freeNativeMemeory();
	}

	public void freeNativeMemeory() {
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

	protected long getAnnotation() {
		return mHandle;
	}

	public int hitTest(Rect box) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeHitTest(mHandle, box.left, box.top, box.right, box.bottom);
			}
		}
		// 0 is also the result when the handle was freed or creation returned 0.
		return 0;
	}

	public void setIcon(int tag, Vector2D text) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetIcon(mHandle, tag, text.getX(), text.getY());
			}
		}
	}

	public void setIconText(String txt, int color, Vector2D anchor) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetIconText(mHandle, txt, color, anchor.getX(), anchor.getY());
			}
		}
	}

	public void setIconTextSize(int pt) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetIconTextSize(mHandle, pt);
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
