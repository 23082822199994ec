package com.ellaza.rainbowbus;

import android.graphics.Point;

import com.ellaza.map.Annotation;

/**
 * Receives the taps on the 3D map that DemoMapView passes on to the screen over it.
 */
public interface LayoutInterface {

	/**
	 * @param clickType the part of the annotation tapped, as the map engine reports it
	 */
	public void onAnnotationClicked(Annotation annotation, int clickType);

	/**
	 * @param index the annotation's tag
	 */
	public void onAnnotationSelected(Annotation annotation, int index);

	public void onPoiSelected(String name, Point point);
}
