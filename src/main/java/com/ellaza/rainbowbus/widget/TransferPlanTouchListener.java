/*
 * Same drag-and-snap handling as ScrollTouchListener2, applied to a TransferPlanScrollView. Moves
 * feed xPositions and yPositions while the view is idle and scrolling is enabled, and
 * isOrientation classifies them. ACTION_UP snaps to an end based on the direction, while ACTION_UP
 * and ACTION_CANCEL both clear the samples. The view's isBottom() and onTouchReturn decide whether
 * each event is consumed.
 */
package com.ellaza.rainbowbus.widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class TransferPlanTouchListener implements View.OnTouchListener {
	final TransferPlanScrollView scrollView;
	private float downY, upY;
	private float gestureOffset;
	private List xPositions, yPositions;

	TransferPlanTouchListener(TransferPlanScrollView scrollView) {
		this.scrollView = scrollView;
		yPositions = new ArrayList<Float>();
		xPositions = new ArrayList<Float>();
	}

	/**
	 * 拦截touch事件，改变上下滚动的偏移
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				this.downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				this.upY = event.getY();
				//判断是否在滚动，如果在滚动，不作判断
				if (!scrollView.isScroll() && scrollView.isScrollEnable) {
					switch (scrollView.isOrientation(xPositions, yPositions)) {
						case TransferPlanScrollView.DOWN:
						case TransferPlanScrollView.UP:
							// Compares the second-to-last sampled Y with the release point. A
							// higher value there means an upward finger stroke, which snaps to the
							// bottom; anything else snaps to the top.
							if ((float) yPositions.get(yPositions.size() - 2) > upY) {
								scrollView.scrollByBottom();
							} else {
								scrollView.scrollByTop();
							}
							break;
						case TransferPlanScrollView.RIGHT:
						case TransferPlanScrollView.LEFT:
							// On a sideways swipe at the bottom, the view is asked to intercept
							// touches (value 1). At the top only, it snaps back to the top.
							if (scrollView.isBottom()) {
								scrollView.setIsInterceptTouchEvent(1, "case RIGHT:");
							} else if (scrollView.isTop() && !scrollView.isBottom())
								scrollView.scrollByTop();
							break;
						case TransferPlanScrollView.NULL:
							// A gesture without a direction flips the view between its two ends.
							if (scrollView.isTop() && !scrollView.isBottom()) {
								scrollView.scrollByBottom();
							} else if (!scrollView.isTop() && scrollView.isBottom())
								scrollView.scrollByTop();
							break;
					}
				}
				gestureOffset = 0;
				yPositions.clear();
				xPositions.clear();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scrollView.isScroll() && scrollView.isScrollEnable) {
					yPositions.add(event.getY());
					xPositions.add(event.getX());
					switch (scrollView.isOrientation(xPositions, yPositions)) {
						case TransferPlanScrollView.DOWN:
						case TransferPlanScrollView.UP:
							// The offset is the previous Y minus the current Y. Example: 250 to
							// 270 gives -20, scrolling the content down with the finger.
							int mgestureOffset = (int) ((float) yPositions.get(yPositions.size() - 2) - event
									.getY());
							scrollView.scrollBy(0, mgestureOffset);
							break;

						default:
							break;
					}
				}
				break;
			// A cancelled gesture drops its samples like ACTION_UP, but it triggers no snap.
			case MotionEvent.ACTION_CANCEL:
				gestureOffset = 0;
				yPositions.clear();
				xPositions.clear();
				break;
			default:
				break;
		}
		// The event is consumed whenever the view is at the bottom. Otherwise, onTouchReturn 1
		// consumes it, 2 releases it, and any other value falls back to isBottom(), which is false
		// here.
		return scrollView.isBottom() ? true : scrollView.onTouchReturn == 1 ? true : scrollView.onTouchReturn == 2 ? false : scrollView.isBottom();
	}
}
