/*
 * Touch handler for a plan list that decides on each move whether the enclosing scroll view should
 * take the gesture. It shares listView and listViewIsMove with ListViewScrollListener. It reads
 * listViewShowFrist after checkListShowFrist updates it.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.MotionEvent;
import android.view.View;

import com.ellaza.rainbowbus.adapter.TransferPlanAdapter.OnListViewTouchListener;
import com.ellaza.rainbowbus.widget.MTouchListView;

class ListViewTouchListener implements
		OnListViewTouchListener {
	final FmTransferPlansUp plansUp;

	ListViewTouchListener(FmTransferPlansUp fragment) {
		plansUp = fragment;
	}

	/**
	 * The y of the last ACTION_DOWN; every later move compares against it, and moves never update
	 * it.
	 */
	private float touchStartY;

	@Override
	public boolean onTouchListener(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			plansUp.listView = (MTouchListView) view;
			plansUp.listViewIsMove = true;
			touchStartY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			plansUp.listViewIsMove = true;
			float newTouchStartY = event.getY();
			plansUp.checkListShowFrist();
			// A downward finger move takes over the gesture: for example, press at y 100, then
			// move to 130. If listViewShowFrist holds and the scroll view is not scrolling, the
			// scroll view's intercept mode becomes 2 and the event is consumed.
			if (touchStartY < newTouchStartY) {
				if (plansUp.listViewShowFrist
						&& !plansUp.sv_base_view.isScroll()) {
					plansUp.sv_base_view.setIsInterceptTouchEvent(2,
							"listView ACTION_MOVE");
					return true;
				}
			} else if (touchStartY > newTouchStartY) {
				// An upward move clears the flag; the next move's checkListShowFrist call
				// recomputes it.
				plansUp.listViewShowFrist = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel ends the drag flag and sets intercept mode back to 1.
			plansUp.listViewIsMove = false;
			plansUp.sv_base_view.setIsInterceptTouchEvent(1,
					"listView ACTION_UP");
			break;
		}
		return false;
	}
}
