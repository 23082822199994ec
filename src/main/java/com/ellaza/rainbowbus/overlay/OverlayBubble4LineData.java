/*
 * Shows one bubble for line data by selecting the given item's annotation in GLOverlayManager;
 * size stays 0, so the base overlay holds no items of its own. clean only unselects the current
 * annotation and leaves it registered, whereas the other bubble overlays also remove it.
 */
package com.ellaza.rainbowbus.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLAnnotation;
import com.ellaza.android.maps.vector.GLOverlayManager;

public class OverlayBubble4LineData extends ItemizedOverlay {

	private OverlayListener mOverlayListener;
	private Drawable mPoiPic;
	private Context mContext;
	private OverlayItem overlayItem;

	public OverlayBubble4LineData(Context context, Drawable markerIcon) {
		super(markerIcon);
		mContext = context;
	}

	public OverlayBubble4LineData(Context context, Drawable markerIcon,
			OverlayListener barInterFace) {
		super(markerIcon);
		mOverlayListener = barInterFace;
		mContext = context;
		mPoiPic = markerIcon;

	}

	public void addOverlay(OverlayItem item) {
		overlayItem = item;
		// No clean runs first, so whatever was selected before is not removed here.
		GLOverlayManager.selectAnnotation(overlayItem.getAnnot());
	}

	public void clean() {
		// The returned annotation is discarded; only the unselect takes effect.
		GLAnnotation unselectedItem = (GLAnnotation) GLOverlayManager
				.unselectAnnotation();
	}

	@Override
	public int size() {
		return 0;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlayItem;
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		if (size() != 0) {
			boundCenterBottom(mPoiPic);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return super.onTouchEvent(e, mapView);
	}

}
