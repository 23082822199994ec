/*
 * Declares the static native entry points the overlay and annotation wrappers call. Each new
 * method returns a long handle that the wrapper keeps in handleObject and passes back as the first
 * argument of its setters. Add, remove, select and ordering calls take the map handle first and
 * the object handle second. Coordinates arrive as ints, single points from MapPoint getters and
 * paths as interleaved arrays.
 */
package com.ellaza.android.maps.vector;

import android.graphics.Bitmap;

public class GLOverlayJNI {
	
	public static native void addAnnotation (long ptr, long handle);

  public static native void addOverlay (long handle, long handle2);
	
	public static native void bringOverlayToTop (long glmapHandle, long handle2);
	
	public static native void markAsAnimatedGLIconOverlay (long handle, int startIndex, String name);

	public static native int nativeSetCustomIcon (long annotationHandle, float pivotX, float pivotY, Bitmap iconBmp);
	
  /**
   * GLAnnotation passes its zLevel as dr; longitude precedes latitude, as in every coordinate pair
   * here.
   */
  public static native long newGLAnnotationByID (int dr, int lon, int lat, int iconID, float pivotX, float pivotY);
	
  /**
   * Expects twice as many ints as points, longitude first in each pair.
   */
  public static native long newGLArrowOverlay (int[] skGeoPoints);
	
	public static native long newGLCircleOverlay (int lon, int lat, float radius);
	
  /**
   * Same layout as newGLAnnotationByID plus the icon Bitmap; GLCustomAnnotation supplies iconID
   * from the shared counter.
   */
  public static native long newGLCustomAnnotationByID (int dr, int lon, int lat, int iconID, float pivotX, float pivotY, Bitmap icon);
	
  public static native long newGLIconOverlay (String name, boolean animated);
  
	/**
	 * isClosed is false when the polyline is built through its Paint constructor.
	 */
	public static native long newGLPolylineOverlay (int[] skGeoPoints, boolean isClosed);
	
	public static native void removeAnnotation (long ptr, long hObj);
	
	public static native void removeOverlay(long ptr, long hObj);
	
	/**
	 * GLOverlayManager passes 0 as aHandle to clear the selection before selecting a new
	 * annotation.
	 */
	public static native void selectAnnotation (long ptr, long aHandle);
  
  public static native void sendOverlayToBack (long glmapHandle, long handle2);
    
	public static native void setCenterGLCircleOverlay (long handle, int lon, int lat);
	
	public static native void setClickableGLAnnotation (long hObj, boolean b);
  
  public static native void setColorGLOverlay (long handle, int color);

  public static native void setHiddenGLIconOverlay (long handle, boolean hidden);
  
  public static native void setIconGLAnnotation (long hObj, int id, float _x, float _y);
    
  public static native void setIconTextGLAnnotation (long hObj, String iconText, int color, float x, float y);
	
  public static native void setImagePostfix (String postfix);
    
  // icon
  public static native void setLeftIconGLAnnotation (long hObj, int iconId);

  /**
   * Receives radians; GLIconOverlay converts from degrees first.
   */
  public static native void setOrientationGLIconOverlay (long handle, float radian);
	  
	public static native void setOutlineColorGLPolylineOverlay (long handle, int color);
	
  public static native void setPositionGLIconOverlay (long handle, int lon, int lat);

  public static native void setRadiusGLCircleOverlay (long handle, float radius);

  // icon
  public static native void setRightIconGLAnnotation (long hObj, int iconId);
  
  public static native void setScaleFactorGLIconOverlay (long handle, float scale);

  /**
   * style is one of the GLStrokeStyle codes.
   */
  public static native void setStrokeStyleGLPolylineOverlay (long handle, int style);

  public static native void setSubtitleGLAnnotation (long hObj, String subTitle, int color);
  
  public static native void setTipPivotGLAnnotation (long hObj, float _x, float _y);

	public static native void setTitleGLAnnotation (long hObj, String title, int color);

  public static native void setWidthGLArrowOverlay (long handle, float width);

  public static native void setWidthGLPolylineOverlay (long handle, float width);

  public static native void showTipGLAnnotation (long hObj, boolean flag);
  
}
