/*
 * Stand-in for the base view of the old 2D map engine (a renderer that no registry serves): a
 * plain View that draws nothing. It keeps the map-attribute listener and passes it the changes
 * that the map's Camera3D reports.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class MapViewBase extends View {

	/**
	 * Defines the set of callbacks that are triggered when a map finish loading.
	 */
	public interface OnLoadListener {
		/**
		 * Called when a MapView is initialized OK.
		 * @param bOK {@code true} if the MapView is initialized OK.
		 */
		public void onInitialized(boolean bOK);
		/**
		 * Called on the GL thread before each frame is drawn, with the map lock held.
		 */
		public void onMapRefreshed();
		public void onCanCoverCenter(boolean can);
		public void onAnnotationClicked(String strAnno,int x,int y,int labelModel);
	}

	private MapView.OnMapAttrsChangeListener mapAttrsChangeListener;

	public MapViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView.OnMapAttrsChangeListener getMapAttrsChangeListener() {
		return mapAttrsChangeListener;
	}

	public void setOnMapAttrsChangeListener(MapView.OnMapAttrsChangeListener listener) {
		mapAttrsChangeListener = listener;
	}

	/**
	 * Camera3D's messages: 0 heading, 1 elevation, 2 zoom level, 3 centre.
	 */
	void sendListenerMsg(int msg, int value) {
		if (mapAttrsChangeListener == null) {
			return;
		}
		switch (msg) {
		case 0:
			mapAttrsChangeListener.onRotationChanged(value);
			break;
		case 1:
			mapAttrsChangeListener.onElevationChanged(value);
			break;
		case 2:
			mapAttrsChangeListener.onMapZoomChanged(value);
			break;
		case 3:
			mapAttrsChangeListener.onMoveChanged();
			break;
		}
	}

	/** Nothing flings: the view takes no gestures. */
	void stopFling() {
	}
}
