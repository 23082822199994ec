package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel at the bottom of a map that can be dragged up, no higher than its drag top; the views
 * added with addFlowView move with it.
 */
public class MBottomView extends LinearLayout {
	private final List<View> flowViews = new ArrayList<View>();
	private int dragMinTop;
	private float lastY;

	public MBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFlowView(View view) {
		flowViews.add(view);
	}

	public void setDragMinTop(int dragMinTop) {
		this.dragMinTop = dragMinTop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The panel moves between its laid-out place (translation 0) and dragMinTop.
			float translation = getTranslationY() + event.getRawY() - lastY;
			translation = Math.min(0, Math.max(dragMinTop - getTop(), translation));
			lastY = event.getRawY();
			setTranslationY(translation);
			for (View view : flowViews) {
				view.setTranslationY(translation);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
