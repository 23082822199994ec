/*
 * Zooms the map in about the view's measured center, for example (240, 400) on a 480x800 view.
 */
package com.ellaza.android.maps;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {

	final MapView mapView;

	ZoomInClickListener(MapView mapView) {
		this.mapView = mapView;
	}

	public void onClick(View v) {
		mapView.zoom(true, (mapView.getMeasuredWidth() / 2),
				(mapView.getMeasuredHeight() / 2));
	}
}
