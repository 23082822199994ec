/*
 * Hides the records fragment's function view on every touch, and returns false so the event still
 * reaches the touched view.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.MotionEvent;
import android.view.View;

class FavoritedRecordsTouchListener implements View.OnTouchListener {
	
	final FmFavoritedRecordsFragment fragment;

	FavoritedRecordsTouchListener(FmFavoritedRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideFunctionView();
		return false;
	}

}
