package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * The launch wheel: its pages (the launch picture, then an empty page) are turned by a horizontal
 * swipe, and the listener hears the position that each swipe lands on.
 */
public class LunchLayout extends ViewFlipper {

	public interface OnSelectedChangedListener {
		void onSelectChanged(int position);
	}

	/** Horizontal distance in pixels that turns a page. */
	private static final int SWIPE_DISTANCE = 50;

	private OnSelectedChangedListener onSelectedChangedListener;
	private float downX;

	public LunchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
		this.onSelectedChangedListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float distance = event.getX() - downX;
			// A swipe to the left turns to the next page, to the right back to the previous one.
			if (distance < -SWIPE_DISTANCE && getDisplayedChild() < getChildCount() - 1) {
				showNext();
			} else if (distance > SWIPE_DISTANCE && getDisplayedChild() > 0) {
				showPrevious();
			} else {
				break;
			}
			if (onSelectedChangedListener != null) {
				onSelectedChangedListener.onSelectChanged(getDisplayedChild());
			}
			break;
		}
		return true;
	}
}
