/*
 * Wraps a native annotation created from a preset icon id. The constructor builds the native
 * object and keeps its handle, and each setter sends its value to native through that handle
 * before copying it into a public field. Those fields only mirror what was last sent, so assigning
 * one directly leaves the native annotation unchanged.
 */
package com.ellaza.android.maps.vector;

import android.graphics.Color;
import android.graphics.PointF;

import com.ellaza.map.MapPoint;

public class GLAnnotation extends BaseAnnotation {
	
	public int leftIcon;
	public int rightIcon;
	public int area;
	
	/**
	 * A null pivot falls back to pivotbottom (0.5, 1.0). The tip pivot is set to pivottop only
	 * after handleObject is assigned, because setTipPivot passes that handle to native.
	 */
	public GLAnnotation (int zLevel, MapPoint position, int iconId, PointF pivot) {
		this.zLevel = zLevel;
		this.position = position;
		this.iconId = iconId;
		
		if(pivot == null){
			pivot = pivotbottom;
		}
		this.pivot = pivot;
		handleObject = GLOverlayJNI.newGLAnnotationByID (zLevel, position.getLongitude(), position.getLatitude(), iconId, pivot.x, pivot.y);
		setTipPivot(pivottop);
	}
	
	@Override
	public int getAnnotationType() {
		// The type field is written only here, so it holds RAW_TYPE only once this has been
		// called.
		type = RAW_TYPE;
		return type;
	}
	
	public int getIconId() {
   	    return iconId;
    }
	
	public String subtitle;
	
	public int getLeftIcon () {
		return leftIcon;
	}
	
	public int getRightIcon () {
		return rightIcon;
	}
	
	public String getSubtitle () {
		return subtitle;
	}
	
	public String title;
	public String getTitle () {
		return title;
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

	/**
	 * Same null fallback as the constructor, so setIcon(id, null) anchors the icon at (0.5, 1.0).
	 */
	public void setIcon(int _iconId, PointF _pivot) {
		if(_pivot == null){
			_pivot = pivotbottom;
		}
		GLOverlayJNI.setIconGLAnnotation (handleObject, _iconId, _pivot.x, _pivot.y);
		this.iconId = _iconId;
		this.pivot = _pivot;
	}
	
	public String iconText;
	
	public int iconTextColor;
	
	public PointF iconTextPvoit;
	
	/**
	 * The pivot must be non-null, since its x and y are read before any field changes.
	 */
	public void setIconText (String text, int color, PointF pivot) {
		GLOverlayJNI.setIconTextGLAnnotation (handleObject, text, color, pivot.x, pivot.y);
		this.iconText = text;
		this.iconTextColor = color;
		this.iconTextPvoit = pivot;
	}
	
	public void setLeftIcon(int iconId) {
		GLOverlayJNI.setLeftIconGLAnnotation (handleObject, iconId);
		this.leftIcon = iconId;
	}

	public void setRightIcon(int iconId) {
		GLOverlayJNI.setRightIconGLAnnotation (handleObject, iconId);
		this.rightIcon = iconId;

	}

	/**
	 * The subtitle color defaults to Color.GRAY and is not kept in a field.
	 */
	public void setSubtitle(String _subtitle) {
	    setSubtitle (_subtitle, Color.GRAY);
	}

	public void setSubtitle(String _subtitle, int _color) {
	    GLOverlayJNI.setSubtitleGLAnnotation (handleObject, _subtitle, _color);
        this.subtitle = _subtitle;
    }

	public void setTipPivot(PointF pivot) {
		GLOverlayJNI.setTipPivotGLAnnotation (handleObject, pivot.x, pivot.y);
		this.tippivot = pivot;
	}
    
	/**
	 * The title color defaults to Color.BLACK.
	 */
	public void setTitle(String title) {
		setTitle (title, Color.BLACK);
	}
	
	public void setTitle(String _title, int _color) {
		GLOverlayJNI.setTitleGLAnnotation (handleObject, _title, _color);
		this.title = _title;
	}
	
	@Override
	public void showTip(boolean visible) {
		GLOverlayJNI.showTipGLAnnotation (handleObject, visible);
	}
	
	@Override
	public String toString() {
		return "{" + handleObject +";"+ pivot.x+","+pivot.y +";"+ position.toString() + ";" + iconId + ";" + title + ";" + subtitle + ";" + clickable + ";}";
	}

}
