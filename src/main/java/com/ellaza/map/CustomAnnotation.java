/*
 * Creates an annotation whose icon comes from a Bitmap. The icon and its anchor can be swapped
 * later through a native call made while holding NativeEnv.SyncObject.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

public class CustomAnnotation extends Annotation {
	private static native long nativeCreate(int eType, int posX, int posY, int tag, float anchorX, float anchorY,
			Bitmap bitmap);

	private static native void nativeSetCustomIcon(long hAnnotation, float anchorX, float anchorY, Bitmap bitmap);

	public CustomAnnotation(int eType, Point posPixels, int defaultIcon, Vector2D iconAnchor, Bitmap bitmap) {
		super(nativeCreate(eType, posPixels.x, posPixels.y, defaultIcon, iconAnchor.getX(), iconAnchor.getY(), bitmap));
		// The adopting super constructor clears mCreated, so setting it here makes this object
		// destroy the handle when freed.
		mCreated = true;
	}

	public void setCustomIcon(Vector2D anchor, Bitmap icon) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetCustomIcon(mHandle, anchor.getX(), anchor.getY(), icon);
		}
	}

}
