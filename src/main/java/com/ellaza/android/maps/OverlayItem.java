package com.ellaza.android.maps;

import android.graphics.PointF;

import com.ellaza.android.maps.vector.BaseAnnotation;
import com.ellaza.android.maps.vector.GLAnnotation;

/**
 * An item of an ItemizedOverlay: a point with a title and a snippet, drawn as a GL annotation with
 * the given icon.
 */
public class OverlayItem {

	private final GeoPoint mPoint;

	private final GLAnnotation mAnnot;

	/**
	 * @param zLevel drawing level of the annotation
	 * @param iconId icon of the annotation
	 * @param pivot point of the icon that stands on the map point; null for its bottom centre
	 */
	public OverlayItem(GeoPoint point, String title, String snippet, int zLevel, int iconId, PointF pivot) {
		mPoint = point;
		mAnnot = new GLAnnotation(zLevel, point.getMapPoint(), iconId, pivot);
		mAnnot.setTitle(title);
		mAnnot.setSubtitle(snippet);
	}

	public GeoPoint getPoint() {
		return mPoint;
	}

	public BaseAnnotation getAnnot() {
		return mAnnot;
	}
}
