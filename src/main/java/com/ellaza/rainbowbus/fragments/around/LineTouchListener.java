package com.ellaza.rainbowbus.fragments.around;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.rainbowbus.util.AppUtils;

/**
 * A swipe to the right over the line list wider than the station column closes the drawer. The
 * touch is not consumed, so the list still scrolls and takes clicks.
 */
class LineTouchListener implements View.OnTouchListener {
	final FmNearFragmentUp fragment;
	private final int width;
	private int downX;

	LineTouchListener(FmNearFragmentUp fragment, Context context) {
		this.fragment = fragment;
		this.width = AppUtils.dpToPx(context, 86.0F);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (event.getX() - downX > width && !fragment.myViewGroup.isCollapsed()) {
				fragment.myViewGroup.collapse();
			}
			break;
		default:
			break;
		}
		return false;
	}
}
