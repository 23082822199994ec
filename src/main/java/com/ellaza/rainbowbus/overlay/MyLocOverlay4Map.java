/*
 * Keeps one shared overlay that shows the device location as a single item and opens a location
 * bubble when that item is tapped. addMyLocOverlay stores the latest Location and swaps both the
 * item and its GLOverlayManager annotation. onTap then rebuilds the bubble from that stored
 * Location and tells any registered OnLocationClickListenner, which OverlayBubble4Map implements.
 * The bubble and the point annotations live in the static GLOverlayManager, so clean and
 * addMyLocBubble change state that other overlays also see.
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

public class MyLocOverlay4Map extends ItemizedOverlay {

	private static MyLocOverlay4Map _MyLocOverlay;
	private ArrayList mOverlays = new ArrayList();
	private OverlayItem myLocItem;
	boolean isOnTap = false;
	public boolean isHideLoc = false;
	GestureDetector mGestureDetector = new GestureDetector(new b_2(this));
	Location mLocation;
	private MyLocOverlay4Map.OnLocationClickListenner mOnLocationClickListenner;

	private MyLocOverlay4Map(Context context, Drawable d, MapView mapView) {
		super(d);
	}
	public void destroyItem(){
		myLocItem = null;
	}

	/**
	 * Creates the instance lazily; later calls return that same instance and ignore their
	 * arguments, and the constructor keeps only the drawable.
	 */
	public static MyLocOverlay4Map getInstance(Context context, Drawable d,
			MapView mapView) {
		if (_MyLocOverlay == null) {
			_MyLocOverlay = new MyLocOverlay4Map(context, d, mapView);
		}
		return _MyLocOverlay;
	}


	public void addMyLocBubble(Location location) {

		// Unselect and remove whatever bubble is currently selected first, so only the new bubble
		// is left selected on the map.
		GLAnnotation unselectedItem = (GLAnnotation) GLOverlayManager
				.unselectAnnotation();
		if (unselectedItem != null) {
			GLOverlayManager.removeAnnotation(unselectedItem);
		}

		GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
		iconInfo.iconId = 4;
		iconInfo.iconPvoit = new PointF(0.400f, 1.f);
		iconInfo.tipPvoit = new PointF(0.5f, 0);

		// Coordinates become integer microdegrees, truncated toward zero: latitude 31.2345678
		// gives 31234567.
		MMarker myLocMarker = new MMarker(
				"\u6211\u7684\u4f4d\u7f6e", "",
					(int) (location.getLatitude() * 1e6), (int) (location
							.getLongitude() * 1e6), iconInfo);
		GLOverlayManager.addAnnotation(myLocMarker.getAnnot());
		GLOverlayManager.selectAnnotation(myLocMarker.getAnnot());
	}

	// 重写
	@Override
	protected boolean onTap(int index) {
		if (mOnLocationClickListenner != null) {
			mOnLocationClickListenner.setOnLocationClick(true);
		}
		// Skipped until addMyLocOverlay has stored a non-null location.
		if (mLocation != null) {
			addMyLocBubble(mLocation);
		}
		return true;
	}
	
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	public void addMyLocOverlay(Location location) {
		// Stored even when null, which stops later taps from opening a bubble.
		mLocation = location;
		if (location != null) {
			// Drop the previous item and its annotation first, so the list holds just this one
			// point.
			if (myLocItem != null) {
				mOverlays.remove(myLocItem);
				GLOverlayManager.removeAnnotation(myLocItem.getAnnot());
			}
			GeoPoint p = new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6));
			myLocItem = new OverlayItem(p, "", "", 0, 1,
					null);
			mOverlays.add(myLocItem);
			GLOverlayManager.addAnnotation(myLocItem.getAnnot());
			populate();
		}
	}

	public void clean() {
		for (int i = 0; i < mOverlays.size(); i++) {
			GLOverlayManager
					.removeAnnotation(((OverlayItem) mOverlays.get(i))
							.getAnnot());
		}
		mOverlays.clear();
		// Reset focus so no focused index points into the emptied list before populate rebuilds.
		setLastFocusedIndex(-1);
		populate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		return false;
	}
	public void setOnLocationClickListenner(
			MyLocOverlay4Map.OnLocationClickListenner mOnLocationClickListenner) {
		this.mOnLocationClickListenner = mOnLocationClickListenner;
	}

	public interface OnLocationClickListenner {
		void setOnLocationClick(boolean clicked);
	}
}
