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
	 * @param index the annotation's place in the order the screen added it: among those of
	 *            DemoMapView.addAnnotation, else among those of addPoiAnnotation
	 */
	public void onAnnotationSelected(Annotation annotation, int index);

	public void onPoiSelected(String name, Point point);

	/**
	 * A tap on an item of the overlays from the 2D map (overlay/MPoisOverlay, MyLocOverlay), which
	 * only the screens that use them take.
	 *
	 * @param index what the overlay reports for its items
	 */
	public default void onMapItemClick(int index) {
	}
}
