/*
 * Drags an MScroller vertically and, on release, snaps it to its top or bottom. While the scroller
 * is idle and scrolling is enabled, each move appends the pointer position to xPositions and
 * yPositions. The scroller's isOrientation classifies the gesture from those lists. Both lists are
 * cleared on every ACTION_UP, so each gesture is judged only on its own samples.
 */
package com.ellaza.rainbowbus.widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ScrollTouchListener2 implements View.OnTouchListener {
	final MScroller scroller;
	private float downY, upY;
	private float gestureOffset;
	private List xPositions, yPositions;

	ScrollTouchListener2(MScroller scroller) {
		this.scroller = scroller;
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
				if (!scroller.isScroll() && scroller.isScrollEnable) {
					switch (scroller.isOrientation(xPositions, yPositions)) {
						case MScroller.DOWN:
						case MScroller.UP:
							// The last stroke decides the snap. Example: second-to-last sample
							// 420, release at 400 means the finger moved up, so it goes to the
							// bottom; otherwise it goes to the top. At least two recorded moves
							// are needed.
							if ((float) yPositions.get(yPositions.size() - 2) > upY) {
								scroller.scrollByBottom();
							} else {
								scroller.scrollByTop();
							}
							break;
						case MScroller.RIGHT:
						case MScroller.LEFT:
							// On a horizontal swipe at the bottom, the scroller is told to
							// intercept (value 1). At the top and not the bottom, it snaps back to
							// the top.
							if (scroller.isBottom()) {
								scroller.setIsInterceptTouchEvent(1, "case RIGHT:");
							} else if(scroller.isTop() && !scroller.isBottom())
								scroller.scrollByTop();
							break;
						case MScroller.NULL:
							// With no clear direction, such as a tap, the scroller toggles ends:
							// top goes to bottom, and bottom goes to top.
							if (scroller.isTop() && !scroller.isBottom()) {
								scroller.scrollByBottom();
							} else if (!scroller.isTop() && scroller.isBottom())
								scroller.scrollByTop();
							break;
					}
				}
				// The samples are cleared even when the scroller was busy, so stale points never
				// carry into the next gesture.
				gestureOffset = 0;
				yPositions.clear();
				xPositions.clear();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scroller.isScroll() && scroller.isScrollEnable) {
					yPositions.add(event.getY());
					xPositions.add(event.getX());
					switch (scroller.isOrientation(xPositions, yPositions)) {
						case MScroller.DOWN:
						case MScroller.UP:
							// Scrolls by the change since the previous sample. Example: previous Y
							// 300 and current 280 give scrollBy(0, 20), so content follows the
							// finger.
							int mgestureOffset = (int) ((float) yPositions.get(yPositions.size() - 2) - event.getY());
							scroller.scrollBy(0, mgestureOffset);
							break;

						default:
							break;
					}
				}
				break;
			default:
				break;
		}
		//返回true或false来分担MScroller的touch事件处理权
		return scroller.isBottom ? true : scroller.onTouchReturn == 1 ? true : scroller.onTouchReturn == 2 ? false : scroller.isBottom;
	}
}
