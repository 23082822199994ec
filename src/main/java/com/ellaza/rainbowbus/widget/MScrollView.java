package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.List;

/**
 * A scroll view that snaps between its top (offset 0) and its bottom (offset maxHeight) in 20 px
 * steps, driven by ScrollTouchListener.
 */
public class MScrollView extends ScrollView {
	static final int NULL = 0;
	static final int DOWN = 1;
	static final int UP = 2;
	static final int RIGHT = 3;
	static final int LEFT = 4;

	int maxHeight = 0;
	int onTouchReturn = 0;
	boolean isScrollEnable = true;
	boolean isScroll = false;
	boolean isBottom = false;
	private boolean isTop = true;
	private int isInterceptTouchEvent = 0;
	Handler scrollHandler = new Handler(new ScrollHandlerCallback(this));
	Runnable toBottomRunnable = new ScrollDownRunnable(this);
	Runnable toTopRunnable = new ScrollUpRunnable(this);

	public MScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new ScrollTouchListener(this));
	}

	/**
	 * Compares the first two samples, as MScroller does: a larger vertical move is UP or DOWN, a
	 * larger or equal horizontal one RIGHT or LEFT, and fewer than two samples NULL.
	 */
	public int isOrientation(List listX, List listY) {
		if (listX.size() < 2 || listY.size() < 2) {
			return NULL;
		}
		float dx = (Float) listX.get(0) - (Float) listX.get(1);
		float dy = (Float) listY.get(0) - (Float) listY.get(1);
		if (Math.abs(dy) > Math.abs(dx)) {
			return dy > 0 ? UP : dy < 0 ? DOWN : NULL;
		}
		return dx > 0 ? RIGHT : dx < 0 ? LEFT : NULL;
	}

	public boolean isTop() {
		return isTop;
	}

	public boolean isBottom() {
		return isBottom;
	}

	public boolean isScroll() {
		return isScroll;
	}

	public void scrollByBottom() {
		if (isScrollEnable) {
			isScroll = true;
			isBottom = true;
			isTop = false;
			setIsInterceptTouchEvent(2, "scrollToBottom");
			scrollHandler.sendEmptyMessage(1);
		}
	}

	public void scrollByTop() {
		if (isScrollEnable) {
			isScroll = true;
			isTop = true;
			isBottom = false;
			setIsInterceptTouchEvent(2, "scrollToTop");
			scrollHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * 1 never takes the events from the children, 2 always does; the tag is not used.
	 */
	public void setIsInterceptTouchEvent(int isInterceptTouchEvent, String tag) {
		this.isInterceptTouchEvent = isInterceptTouchEvent;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isInterceptTouchEvent == 1) {
			return false;
		} else if (isInterceptTouchEvent == 2) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
