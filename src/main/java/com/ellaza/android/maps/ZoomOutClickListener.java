/*
 * Zooms the map out about the view's measured center, for example (240, 400) on a 480x800 view.
 */
package com.ellaza.android.maps;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {

	final MapView mapView;

	ZoomOutClickListener(MapView mapView) {
		this.mapView = mapView;
	}

	public void onClick(View v) {
		mapView.zoom(false,
				(mapView.getMeasuredWidth() / 2),
				(mapView.getMeasuredHeight() / 2));
	}
}
