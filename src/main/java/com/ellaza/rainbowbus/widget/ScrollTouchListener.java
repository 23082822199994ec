/*
 * Turns raw touches on MScrollView into snapping scrolls. During a move it records each x and y,
 * asks isOrientation for the direction, and for vertical motion scrolls by the change from the
 * previous y. On release it chooses scrollByBottom or scrollByTop from the last movement or the
 * current edge, then clears the samples. The return value decides from isBottom and onTouchReturn
 * whether the event is consumed.
 */
package com.ellaza.rainbowbus.widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ScrollTouchListener implements View.OnTouchListener {
	/**
	 * Float y positions of the current gesture in arrival order; a move adds one only while the
	 * view is not scrolling and scrolling is enabled.
	 */
	private List yHistory;
	private List xHistory;
	private float downY;
	private float upY;
	private float scrollOffset;
	final MScrollView view;

	ScrollTouchListener(MScrollView view) {
		this.view = view;
		yHistory = new ArrayList();
		xHistory = new ArrayList();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			if (!view.isScroll() && view.isScrollEnable) {
				// Samples build up only during a gesture and are cleared on ACTION_UP or
				// ACTION_CANCEL.
				yHistory.add(event.getY());
				xHistory.add(event.getX());
				switch (view.isOrientation(xHistory, yHistory)) {
				case MScrollView.DOWN:
				case MScrollView.UP:
					// The current sample was just added, so size minus 2 is the previous one; for
					// example, a previous y of 300 and a current y of 280 give offset 20, and
					// scrollY grows by 20.
					final int offset = (int) ((Float) yHistory.get(yHistory.size() - 2) - event.getY());
					view.scrollBy(0, offset);
					break;
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			upY = event.getY();
			if (!view.isScroll() && view.isScrollEnable) {
				switch (view.isOrientation(xHistory, yHistory)) {
				case MScrollView.DOWN:
				case MScrollView.UP:
					// If the previous y is greater than the release y, the finger last moved up,
					// so the view snaps to the bottom; otherwise it snaps to the top.
					if (((Float) yHistory.get(yHistory.size() - 2)).floatValue() > upY) {
						view.scrollByBottom();
					} else {
						view.scrollByTop();
					}
					break;
				case MScrollView.NULL:
					// With no clear direction, a release at the top edge goes to the bottom and
					// one at the bottom edge goes to the top; between the edges nothing moves.
					if (view.isTop() && !view.isBottom()) {
						view.scrollByBottom();
					} else if (!view.isTop() && view.isBottom()) {
						view.scrollByTop();
					}
					break;
				case MScrollView.RIGHT:
				case MScrollView.LEFT:
					// A sideways gesture at the bottom hands touch interception back through
					// setIsInterceptTouchEvent, while one at the top snaps back to the top.
					if (view.isBottom()) {
						view.setIsInterceptTouchEvent(1, "case RIGHT:");
					} else if (view.isTop() && !view.isBottom()) {
						view.scrollByTop();
					}
					break;
				}
			}
			// Clearing here means the next gesture starts with empty histories.
			scrollOffset = 0f;
			yHistory.clear();
			xHistory.clear();
			break;

		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0f;
			yHistory.clear();
			xHistory.clear();
			break;
		}
		
		// isBottom wins first, then onTouchReturn 1 consumes the event and 2 passes it on; any
		// other value returns isBottom, which is false by that point.
		if (view.isBottom){
            return true;
        }else if(view.onTouchReturn == 1){
            return true;
        }else if(view.onTouchReturn == 2){
            return false;
        }else{
            return view.isBottom;
        }
	}
}
