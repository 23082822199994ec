/*
 * Base of the vector overlays: a native handle plus a color that setColor forwards.
 */
package com.ellaza.android.maps.vector;

public class GLOverlay {

	/** handle just like id. */
	public long handleObject = 0;
	int color;

	public void setColor(int color) {
		this.color = color;
		GLOverlayJNI.setColorGLOverlay(handleObject, color);
	}

}
