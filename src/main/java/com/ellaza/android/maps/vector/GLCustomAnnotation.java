/*
 * Annotation whose icon is a caller-supplied Bitmap instead of a preset id. The constructor takes
 * a fresh id from the shared counter, hands the bitmap and pivot to native and keeps the returned
 * handle. Clickability, tip pivot and tip visibility use the same native annotation calls as
 * GLAnnotation.
 */
package com.ellaza.android.maps.vector;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.ellaza.map.MapPoint;

public class GLCustomAnnotation extends BaseAnnotation {
	
	public GLCustomAnnotation (int zLevel, MapPoint position, PointF pivot, Bitmap icon) {
		this.zLevel = zLevel;
		this.position = position;
		// Post-increment of the static countId, so from its initial 1000 the first custom
		// annotation gets 1000 and the next 1001, across all instances.
		this.iconId = countId++;
		
		if(pivot == null){
			pivot = pivotbottom;
		}
		this.pivot = pivot;
		handleObject = GLOverlayJNI.newGLCustomAnnotationByID (zLevel, position.getLongitude(), position.getLatitude(), iconId, pivot.x, pivot.y, icon);
	}
	
	@Override
	public int getAnnotationType() {
		type = CUSTOM_TYPE;
		return type;
	}
	
	public int getIconId() {
   	    return iconId;
    }
	
	public int getzLevel() {
   	    return zLevel;
    }

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean _clickable) {
		GLOverlayJNI.setClickableGLAnnotation(handleObject, _clickable);
		this.clickable = _clickable;
	}

	public void setIcon(Bitmap _iconBmp, PointF _pivot) {
		if(_pivot == null) {
			_pivot = pivotbottom;
		}
		GLOverlayJNI.nativeSetCustomIcon (handleObject, _pivot.x, _pivot.y, _iconBmp);
    }
	
    public String iconText;
	
	public PointF iconTextPvoit;
	
	/**
	 * The constructor sets no tip pivot, so tippivot stays null until this is called.
	 */
	public void setTipPivot(PointF pivot) {
		GLOverlayJNI.setTipPivotGLAnnotation (handleObject, pivot.x, pivot.y);
		this.tippivot = pivot;
	}
    
	@Override
	public void showTip(boolean visible) {
		GLOverlayJNI.showTipGLAnnotation (handleObject, visible);
	}
	
	@Override
	public String toString() {
		return "{type:custom" + handleObject + ";" + position.getLongitude()+","+position.getLatitude()+";" + iconId + ";" + clickable + ";}";
	}

}
