/*
 * Touch listener for the plans ViewPager. It decides from the first two move samples whether a
 * gesture is vertical or horizontal and sets the base scroll view's intercept mode to match. A
 * gesture with at most one sample instead toggles the scroll view between its top and bottom
 * positions. The sample lists carry over between events and are cleared on release and cancel.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ViewPagerTouchListener implements
		View.OnTouchListener {
	final FmTransferPlansUp plansUp;
	/**
	 * Move samples for the current gesture, stored as boxed Float; only indices 0 and 1 are ever
	 * read.
	 */
	private List yPositions;
	private List xPositions;

	ViewPagerTouchListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
		yPositions = new ArrayList();
		xPositions = new ArrayList();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index bits, so secondary-pointer down and up actions fall to
		// default and are ignored.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			plansUp.sv_base_view.setOnTouchReturn(1);
			break;
		case MotionEvent.ACTION_UP:
			// Touch-return mode 2 is set if the view is scrolling, if the gesture had fewer than
			// two samples, or if the view is not at its bottom.
			if (plansUp.sv_base_view.isScroll()
					|| (xPositions.size() <= 1 || yPositions.size() <= 1)
					|| !plansUp.sv_base_view.isBottom()) {
				plansUp.sv_base_view.setOnTouchReturn(2);
			}
			// With at most one sample, as in a tap, a view at the top only scrolls to the bottom,
			// and a view at the bottom only scrolls to the top. When both or neither hold, nothing
			// moves.
			if (xPositions.size() <= 1 && yPositions.size() <= 1) {
				if (plansUp.sv_base_view.isTop()
						&& plansUp.sv_base_view.isBottom() == false) {
					plansUp.sv_base_view.scrollByBottom();
				} else if (plansUp.sv_base_view.isTop() == false
						&& plansUp.sv_base_view.isBottom()) {
					plansUp.sv_base_view.scrollByTop();
				}
			}
			yPositions.clear();
			xPositions.clear();
			break;
		case MotionEvent.ACTION_CANCEL:
			plansUp.sv_base_view.setOnTouchReturn(1);
			yPositions.clear();
			xPositions.clear();
			break;
		case MotionEvent.ACTION_MOVE:
			// Samples are collected only while the view is not scrolling, so a gesture made during
			// a scroll reaches ACTION_UP with empty lists and is handled like a tap.
			if (!plansUp.sv_base_view.isScroll()) {
				yPositions.add(event.getY());
				xPositions.add(event.getX());

				if (xPositions.size() > 1 && yPositions.size() > 1) {
					float x1 = (Float) xPositions.get(0)
							- (Float) xPositions.get(1);
					float y1 = (Float) yPositions.get(0)
							- (Float) yPositions.get(1);
					// The same first two samples are compared on every later move. For example, x
					// going 100 to 103 and y going 200 to 190 gives 10 > 3, a vertical move, so
					// mode 2. Ties count as horizontal, mode 1.
					if (Math.abs(y1) > Math.abs(x1)) {
						plansUp.sv_base_view.setIsInterceptTouchEvent(2,
								"viewPager ACTION_MOVE >");
					} else {
						plansUp.sv_base_view.setIsInterceptTouchEvent(1,
								"viewPager ACTION_MOVE <");
					}
				}

			}
			break;
		default:
			break;
		}
		return false;
	}
}
