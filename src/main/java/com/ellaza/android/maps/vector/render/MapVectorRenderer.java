/*
 * Holds the map view, its camera and a vector data reader built from the view's context, and keeps
 * a caller-supplied vector of hit labels. checkHitLabels returns whatever saveHitLabels last
 * stored, or null before any save or after cleanHitLabels.
 */
package com.ellaza.android.maps.vector.render;

import android.content.Context;

import com.ellaza.android.maps.Camera3D;
import com.ellaza.android.maps.MapView;
import com.ellaza.android.maps.MapViewBase;
import com.ellaza.android.maps.vector.db.DataReaderVector;

import java.util.Vector;

public class MapVectorRenderer {
	
	private Context mContext = null;
	
	public MapViewBase mapView = null;	
	private Camera3D camera = null;	

	private Vector vLabels = null;
	private DataReaderVector reader = null;
	
	public MapVectorRenderer(MapView mapView, Camera3D c3d){

		this.mapView = mapView;	
		this.camera = c3d;
		mContext = mapView.getContext();
		reader = new DataReaderVector(mContext, this.mapView);
	}
	
	public Vector checkHitLabels(float x, float y) {
		return vLabels;
	}
	
	public void cleanHitLabels() {
		vLabels = null;
	}
	
	public void destroy() {
		// Nulling the reader after destroying it makes later destroy calls do nothing.
		if (reader != null) {
			reader.destroy();
			reader = null;
		}
	}
	
	public void saveHitLabels(Vector vector) {
		vLabels = vector;
	}
}
