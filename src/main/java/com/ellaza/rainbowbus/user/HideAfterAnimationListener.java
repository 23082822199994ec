/*
 * Animation listener that hides a status TextView once its animation has ended; the start and
 * repeat callbacks do nothing.
 */
package com.ellaza.rainbowbus.user;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideAfterAnimationListener implements Animation.AnimationListener {
	private final TextView view;
	final PlazaListAdapter adapter;

	HideAfterAnimationListener(final PlazaListAdapter adapter, final TextView view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// GONE rather than INVISIBLE, so the finished label no longer takes space in the row.
		this.view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
