package com.ellaza.rainbowbus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView that shows all its rows inside a scrolling parent and reports taps that hit no
 * item.
 */
public class MyGridView extends GridView {

	/** Told of a tap on the grid that hits no item. */
	public interface TouchArea {
		void onTouchInvalidArea();
	}

	private TouchArea touchArea;

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchArea(TouchArea touchArea) {
		this.touchArea = touchArea;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchArea != null && ev.getAction() == MotionEvent.ACTION_UP
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			touchArea.onTouchInvalidArea();
		}
		return super.onTouchEvent(ev);
	}
}
