/*
 * Shared overlay for the device position that keeps the last Location and one plain marker for it.
 * updateLocation stores the location and redraws the marker. A tap on the marker notifies a
 * TapCallback with true and then shows a titled, selected "my location" annotation. Its
 * package-private fields skipNextTap, tapEnabled and location are read and written by
 * LocationGestureListener, which calls back into updateLocation.
 */
package com.ellaza.rainbowbus.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.maps.vector.GLAnnotation;
import com.ellaza.android.maps.vector.GLOverlayManager;

import java.util.ArrayList;

public class MyLocationOverlay2 extends ItemizedOverlay {

	private ArrayList items = new ArrayList();
	private static MyLocationOverlay2 instance;
	boolean skipNextTap = false;
	public boolean tapEnabled = false;
	private TapCallback tapListener;
	Location location;

	/**
	 * The first call fixes the instance; later arguments are ignored.
	 */
	public static MyLocationOverlay2 getInstance(Context context, Drawable defaultMarker, MapView mapView) {
		if (instance == null) {
			instance = new MyLocationOverlay2(context, defaultMarker, mapView);
		}
		return instance;
	}

	private MyLocationOverlay2(Context context, Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	@Override
	public boolean onTouchEvent(MotionEvent me, MapView mapView) {
		// Touches are never consumed here, so the map still receives pan and zoom events.
		return false;
	}

	@Override
	public boolean onTap(GeoPoint gp, MapView mapView) {
		return super.onTap(gp, mapView);// 调用ItemizedOverlay类的onTap
	}

	@Override
	protected boolean onTap(int index) {
		//通知监听器，已定位时显示当前位置
		if (tapListener != null) {
			// The callback is told first; a registered SingleSelectTapOverlay uses it to suppress
			// its next pending clear.
			tapListener.onTapChanged(true);
		}
		if (location != null) {
			showMyLocation(location);
		}
		// Returns true even when no location is known, so the tap is always consumed.
		return true;
	}

	@Override
	public int size() {
		return items.size();
	}

	public void clearItems() {
		for (int i = 0; i < items.size(); i++) {
			GLOverlayManager.removeAnnotation(((OverlayItem) items.get(i)).getAnnot());
		}
		items.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	private OverlayItem locationItem;

	public void updateLocation(Location l) {

		// Stored before the null check, so a null clears the remembered location for onTap and the
		// gesture listener while the old marker stays drawn.
		location = l;
		if (l != null) {
			if (locationItem != null) {
				items.remove(locationItem);
				GLOverlayManager.removeAnnotation(locationItem.getAnnot());
			}
			GeoPoint p = new GeoPoint((int) (l.getLatitude() * 1000000), (int) (l.getLongitude() * 1000000));
			locationItem = new OverlayItem(p, "", "", 0, 1, null);
			items.add(locationItem);
			GLOverlayManager.addAnnotation(locationItem.getAnnot());
			populate();
		}
	}

	public void setTapListener(TapCallback tapListener) {
		this.tapListener = tapListener;
	}

	/**
	 * Built with this overlay so the gesture listener can read and change its tap flags and
	 * location.
	 */
	GestureDetector gestureDetector = new GestureDetector(new LocationGestureListener(this));

	/**
	 * 显示当前位置
	 */
	public void showMyLocation(Location location) {
		// 如果地图层有被选中的poi，把选中poi隐藏
		GLAnnotation selectAnnot = (GLAnnotation) GLOverlayManager.unselectAnnotation();
		// Only the GL manager's currently selected annotation is removed, whichever overlay added
		// it.
		if (selectAnnot != null) {
			GLOverlayManager.removeAnnotation(selectAnnot);
		}
		GLAnnotIconInfo percelIcon = new GLAnnotIconInfo();
		percelIcon.iconId = 4;
		percelIcon.iconPvoit = new PointF(0.4f, 1f);
		percelIcon.tipPvoit = new PointF(0.5f, 0.0f);
		// location must not be null. The pivots anchor the icon near its bottom and the tip at its
		// top centre.
		AnnotationItem annotationItem = new AnnotationItem("我的位置", "", (int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6), percelIcon);
		GLOverlayManager.addAnnotation(annotationItem.getAnnot());
		// Selecting right after adding makes this annotation's callout the one shown.
		GLOverlayManager.selectAnnotation(annotationItem.getAnnot());
	}

}
