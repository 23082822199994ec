/*
 * Callbacks from the GL map renderer to its host: refresh requests, POI selection, annotation
 * clicks and surface view state.
 */
package com.ellaza.android.maps;

public interface GLMapRendererListener {
	/**
	 * Map needs refreshing
	 */
	void onNeedsRefresh();

	void onPoiSelected(String clientId, int address, int focusFrame);

	/**
	 * 标注点击
	 */
	void onAnnotationClicked(String text, int type, int id, int param);

	void refresh();

	void setGLSurfaceViewState(boolean b);
	
}
