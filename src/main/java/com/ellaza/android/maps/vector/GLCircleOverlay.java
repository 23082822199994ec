/*
 * Native circle overlay: the constructor creates it from the center's longitude, latitude and a
 * radius, and each setter sends its value through handleObject before updating the copy the
 * getters return.
 */
package com.ellaza.android.maps.vector;

import com.ellaza.map.MapPoint;

public class GLCircleOverlay extends GLOverlay {
	
	MapPoint center;
	float radius;
	
	public GLCircleOverlay(MapPoint center, float radius){
		this.center = center;
		this.radius = radius;
		handleObject = GLOverlayJNI.newGLCircleOverlay(center.getLongitude(), center.getLatitude(), radius);
	}

	public MapPoint getCenter(){
		return this.center;
	}
	
	public float getRadius(){
		return this.radius; 
	}
	
	public void setCenter(MapPoint center){
		GLOverlayJNI.setCenterGLCircleOverlay(handleObject, center.getLongitude(), center.getLatitude());
	    this.center = center;
	}
	
	public void setRadius(float radius){
		GLOverlayJNI.setRadiusGLCircleOverlay(handleObject, radius);
	    this.radius = radius;
	}
	
	
}
