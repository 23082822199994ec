package com.ellaza.android.maps;

/**
 * Defines the set of callbacks that are triggered when a map finish loading.
 */
public interface MapViewBase$OnLoadListener {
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
