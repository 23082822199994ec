/*
 * Receives map view load events for the main screen. Once initialization finishes it posts message
 * 1 to the main handler, and each annotation click is relayed to every fragment that has an
 * annotation handler.
 */
package com.ellaza.rainbowbus;

import com.ellaza.android.maps.MapViewBase;

class MapLoadListener implements MapViewBase.OnLoadListener {

	final MainActivity mainActivity;

	MapLoadListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onAnnotationClicked(String s, int i, int j, int k) {
		if (mainActivity.locationFragment != null) {
			if (mainActivity.locationFragment.getAnnotationHandler() != null) {
				mainActivity.locationFragment.getAnnotationHandler().onAnnotationClicked(s, i, j, k);
			}
		}
		if (mainActivity.annotationFragment != null) {
			if (mainActivity.annotationFragment.getAnnotationHandler() != null) {
				mainActivity.annotationFragment.getAnnotationHandler().onAnnotationClicked(s, i, j, k);
			}
		}
		if (mainActivity.overlayFragment != null) {
			if (mainActivity.overlayFragment.getAnnotationHandler() != null) {
				mainActivity.overlayFragment.getAnnotationHandler().onAnnotationClicked(s, i, j, k);
			}
		}
	}

	@Override
	public void onCanCoverCenter(boolean flag) {
	}

	@Override
	public void onInitialized(boolean flag) {
		// The flag is not read, so message 1 is sent on every call.
		mainActivity.mainHandler.sendEmptyMessage(1);
	}

}
