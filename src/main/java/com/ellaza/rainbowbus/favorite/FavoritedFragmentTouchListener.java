/*
 * Hides the fragment's function view on every touch, and returns false so the touched view still
 * receives and handles the event itself.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.MotionEvent;
import android.view.View;

class FavoritedFragmentTouchListener implements View.OnTouchListener {
	
	final FmFavoritedFragment fragment;

	FavoritedFragmentTouchListener(FmFavoritedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		fragment.hideFunctionView();
		return false;
	}

}
