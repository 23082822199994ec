/*
 * Map overlay item for a web point of interest that adds an id, a range, an info text and a second
 * point to the base OverlayItem. Point, title and snippet are also kept in its own final fields,
 * and the overridden getters read those fields. Both its key and its routable address are built
 * from the point's E6 coordinates.
 */
package com.ellaza.android.web;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OverlayItem;

public class PWebOverlayItem extends OverlayItem {
	
	protected final GeoPoint mPoint;
	
	protected final String mTitle;
	
	protected final String mSnippet;
	
	protected Point mLTPoint = new Point(); 
	
	protected Point mArea = new Point();  
	
	protected Point mLTPointOffset = new Point(); 
	
	protected Point mAreaOffset = new Point();  
	
	protected PointF mCenterPoint = new PointF();  

	protected String mPId;

	protected float range;

	protected String info;

	protected GeoPoint wifimPoint;
	
	public PWebOverlayItem(GeoPoint point, String PId, String title, String snippet) {
		super(point, title, snippet);
		mPoint = point;
		mTitle = title;
		mPId = PId;
		mSnippet = snippet;
	}
	
	public String getInfo() {
		return info;
	}
	
	public Drawable getInfoDrawable() {
		return mMarker;
	}
	
	public String getKey() {
		// Key is latitudeE6, an underscore, then longitudeE6; for example 31230000 and 121470000
		// give "31230000_121470000".
		return new StringBuilder().append(mPoint.getLatitudeE6()).append('_').append(mPoint.getLongitudeE6()).toString();
	}

	@Override
	public Drawable getMarker(int stateBitset) {
		// setState is applied only when a marker has been set; otherwise null is returned.
		if (mMarker != null) {
			setState(mMarker, stateBitset);
		}
		return mMarker;
	}
	
	public String getPid() {
		return mPId;
	}

	@Override
	public GeoPoint getPoint() {
		return mPoint;
	}

	public float getRange() {
		return range;
	}
	
	@Override
	public String getSnippet() {
		return mSnippet;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}
	
	public GeoPoint getwifiPoint() {
		return wifimPoint;
	}

	@Override
	public String routableAddress() {
		// Divides each E6 value by one million as a float; for example 31230000 and 121470000 give
		// "31.23, 121.47".
		return mPoint.getLatitudeE6()/1000000f + ", " + mPoint.getLongitudeE6()/1000000f;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	@Override
	public void setMarker(Drawable marker) {
		mMarker = marker;
	}
	
	public void setRange(float range) {
		this.range = range;
	}
	
	public void setwifiPoint(GeoPoint wifimPoint) {
		this.wifimPoint = wifimPoint;
	}
}
