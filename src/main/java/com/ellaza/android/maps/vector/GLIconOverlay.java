/*
 * Native icon overlay named by iconName and optionally animated; each setter pushes its value
 * through handleObject and then records it for the getters.
 */
package com.ellaza.android.maps.vector;

import com.ellaza.map.MapPoint;

public class GLIconOverlay extends GLOverlay {

	boolean animated;

	int animationIndex;

	String animationName;

	boolean hidden;

	float orientation;

	MapPoint position;

	float scaleFactor;
	String iconName;

	/**
	 * Only the name and animated flag reach native here; position, orientation and scaleFactor
	 * stay null or 0 until their setters run.
	 */
	public GLIconOverlay(String iconName, boolean animated) {
		this.iconName = iconName;
		this.animated = animated;

		handleObject = GLOverlayJNI.newGLIconOverlay(iconName, animated);
	}

	public float getOrientation() {
		return this.orientation;
	}

	public MapPoint getPosition() {
		return this.position;
	}

	public float getScaleFactor() {
		return this.scaleFactor;
	}

	/**
	 * Records the animation start index and name after passing them to native.
	 */
	public void markAsAnimated(int startIndex, String name) {
		GLOverlayJNI.markAsAnimatedGLIconOverlay(handleObject, startIndex, name);
		animationIndex = startIndex;
		animationName = name;
	}

	public void setHidden(boolean hidden) {
		GLOverlayJNI.setHiddenGLIconOverlay(handleObject, hidden);
		this.hidden = hidden;
	}

	/**
	 * Degrees become radians before both the native call and the field, so setOrientation(90)
	 * makes getOrientation return about 1.5708.
	 */
	public void setOrientation(float degree) {
		float radian = (float) Math.toRadians(degree);
		GLOverlayJNI.setOrientationGLIconOverlay(handleObject, radian);
		this.orientation = radian;
	}

	public void setPosition(MapPoint position) {
		GLOverlayJNI.setPositionGLIconOverlay(handleObject, position.getLongitude(), position.getLatitude());
		this.position = position;
	}

	public void setScaleFactor(float scale) {
		GLOverlayJNI.setScaleFactorGLIconOverlay(handleObject, scale);
		this.scaleFactor = scale;
	}
}
