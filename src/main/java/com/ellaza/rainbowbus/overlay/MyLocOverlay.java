/*
 * Single shared overlay for the user's own location. getInstance creates it on first use, and
 * addMyLocOverlay swaps the location item for a new one built from a Location, keeping mOverlays
 * and the GL annotations in step before populate. clean drops every item but keeps the myLocItem
 * reference, while destroyItem removes that item and clears the reference. Taps report -2 through
 * the layout callback once setOnLayoutInterface has supplied one.
 */
package com.ellaza.rainbowbus.overlay;

import android.graphics.drawable.Drawable;
import android.location.Location;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.OverlayItem;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.map.MapView;
import com.ellaza.rainbowbus.LayoutInterface;

import java.util.ArrayList;

/**
 * 自身位置的覆盖物
 */

public class MyLocOverlay extends ItemizedOverlay{

	/**
	 * 位置集合
	 */
	private ArrayList mOverlays = new ArrayList();
	
	private static MyLocOverlay _MyLocOverlay;
	private LayoutInterface mLayoutInterface;
	
	public boolean isHideLoc=false;
	private MyLocOverlay(Drawable defaultMarker) {
		super(defaultMarker);
	}
	
	/**
	 * Only the first call's drawable is used; later calls return the existing instance and ignore
	 * the argument.
	 */
	public static MyLocOverlay getInstance(Drawable defaultMarker){
		if(_MyLocOverlay == null){
			_MyLocOverlay = new MyLocOverlay(defaultMarker);	
		}
		return _MyLocOverlay;
	}

	
	/**
	 * 我的位置的item
	 */
	private com.ellaza.android.maps.OverlayItem myLocItem;
	
	/**
	 * 根据经纬度增加一个虚拟点
	 * @param location
	 */
	public void addMyLocOverlay(Location location){
		// A null location leaves the current marker in place.
		if(location != null){
			
			// The old item leaves both the list and the map first, so a single location marker
			// stays shown.
			if(myLocItem != null){
				mOverlays.remove(myLocItem);
				GLOverlayManager.removeAnnotation(myLocItem.getAnnot());
			}
			
			// Degrees become truncated microdegrees: latitude 31.2304567 becomes 31230456.
			GeoPoint point = new GeoPoint((int) ((location
					.getLatitude()) * 1E6), (int) ((location.getLongitude()) * 1E6));
			
			//创建一个OverlayItem		
			 myLocItem = new com.ellaza.android.maps.OverlayItem(point, "",
					 "",0, 1101, null);
	
			 mOverlays.add(myLocItem);
			 
			GLOverlayManager.addAnnotation(myLocItem.getAnnot());
			populate();
		}
	}
	
	
	public void clean() {
		for (int i = 0; i < mOverlays.size(); i++) {
			OverlayItem item = (OverlayItem)mOverlays.get(i);
			
			GLOverlayManager.removeAnnotation(item.getAnnot());
			
		}
		mOverlays.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	
	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) mOverlays.get(i);
	}
	
	public void destroyItem() {
		// This removes the item from mOverlays and the map and drops the reference.
		if(myLocItem != null){
			mOverlays.remove(myLocItem);
			GLOverlayManager.removeAnnotation(myLocItem.getAnnot());
			setLastFocusedIndex(-1);
			populate();
		}
		myLocItem = null;
	}

	@Override
	public int size() {
		return mOverlays.size();
	}


	@Override
	protected boolean onTap(int i) {
		// The callback is optional; the tap counts as handled either way.
		if(mLayoutInterface != null){
			mLayoutInterface.onMapItemClick(-2);
		}
		return true;
	}
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		return super.onTap(point, mapView);
	}
	
	public void setOnLayoutInterface(LayoutInterface layoutinterface){
		mLayoutInterface = layoutinterface;
	}
	
}
