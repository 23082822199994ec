/*
 * Shared state of map annotations: native handle, z level, icon id, anchor pivot and position,
 * with subclasses reporting their type and toggling a tip.
 */
package com.ellaza.android.maps.vector;

import android.graphics.PointF;

import com.ellaza.map.MapPoint;

public abstract class BaseAnnotation {
	
	public final static int RAW_TYPE = 1; 
	
	public final static int CUSTOM_TYPE = 2; 
	
	public static int countId = 1000;
	
	public static final PointF pivotcenter = new PointF(0.5f, 0.5f);
	
	public static final PointF pivotbottom = new PointF(0.5f, 1.0f);
	
	public static final PointF pivottop = new PointF(0.5f, 0.0f);
	
	/**
	 * 0 means no native object; GLOverlayManager skips such annotations and resets this to 0 when
	 * one is removed.
	 */
	public long handleObject = 0;
	public int zLevel;
	public PointF pivot;
	public int iconId;
	public MapPoint position;
	
	protected int type;
	
	public PointF tippivot;
	
	public boolean clickable = true;
	
	public abstract int getAnnotationType();
	
	public abstract void showTip(boolean visible);
	
	public MapPoint getPosition () {
		return position;
	}
	
}
