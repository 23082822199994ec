/*
 * Attaches the map's GL view in two timed UI-thread steps, selected by msg.what.
 */
package com.ellaza.android.maps;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GLViewHandler extends Handler {
	final MapView mapView;

	GLViewHandler(MapView mapView) {
		this.mapView = mapView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Step 0 inserts the view hidden at child index 0, the bottom of the drawing order, so
			// the zoom controls are raised above it. It then queues step 1 on mHandlerForGL 2000
			// ms later, and step 1 resets the view's layout x offset to 0.
			mapView.addView(mapView.glMapView, 0);
			mapView.glMapView.setVisibility(View.GONE);
			mapView.zoomControls.bringToFront();
			mapView.mHandlerForGL.sendEmptyMessageDelayed(1, 2000);
			break;
		case 1:
			MapView.LayoutParams lp2 = (MapView.LayoutParams) mapView.glMapView
					.getLayoutParams();
			lp2.x = 0;
			mapView.glMapView.setLayoutParams(lp2);
			break;
		}
	}
}
