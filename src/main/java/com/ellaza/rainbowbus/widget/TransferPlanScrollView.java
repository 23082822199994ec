/*
 * A ScrollView that ignores finger scrolling unless setScrollable(true) is called. It can animate
 * itself to the top (0) or to maxHeight over 1000 ms, through a Scroller that computeScroll steps
 * each frame. isInterceptTouchEvent controls child touch events: 1 never intercepts, 2 always
 * does, and any other value defers to ScrollView. scrollByBottom and scrollByTop set mode 2 and
 * report 0 or 1 to the OnScrollListener. When an animation starts, they switch to mode 1 so
 * children receive events.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

import java.util.List;

/**
 * @ClassName: TransferPlanScrollView
 * @Description: 换乘方案滑动控件
 */
public class TransferPlanScrollView extends ScrollView {

	/**
	 * 滚动对象
	 */
	private Scroller mScroller;
	/**
	 * 最大高度
	 */
	private int maxHeight = 0;
	
	private OnScrollListener onScrollListener;

	/**
	 * Bound to this view and installed by init; getScroolListener exposes the same instance.
	 */
	private OnTouchListener scroolListener = new TransferPlanTouchListener(this);

	static final int NULL = 0;

	static final int DOWN = 1;

	static final int UP = 2;

	static final int RIGHT = 3;

	static final int LEFT = 4;

	/** 事件拦截标识 1->不拦截;2->拦截;其他->super.onInterceptTouchEvent() **/
	private int isInterceptTouchEvent = 0;
	
	/**
	 * 是否允许滑动
	 */
	private boolean isScrollable = false;

	public TransferPlanScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TransferPlanScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TransferPlanScrollView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * @Title: init
	 * @Description: 初始化
	 * @param context
	 */
	private void init(Context context) {
		mScroller = new Scroller(context);
		this.setOnTouchListener(scroolListener);
	}

	/**
	 * @Title: beginScroll
	 * @Description: 自动向下滚动
	 */
	public void beginScroll() {
		// 滚到最底部的高度
		final int sy = getScrollY();

		// Scrolls from the current position to maxHeight over 1000 ms.
		mScroller.startScroll(0, sy, 0, maxHeight - sy, 1000);
		invalidate();
		// Once the animation starts, touches pass to children again.
		setIsInterceptTouchEvent(1, "mHandler isBottom");

	}

	@Override
	public void computeScroll() {
		// Runs during drawing; each frame moves to the Scroller's current position and invalidates
		// to get the next frame, stopping once computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * @Title: endScroll
	 * @Description: 自动向上滚动
	 */
	public void endScroll() {
		// 到达最顶部的高度
		final int sy = getScrollY();
		// A delta of -sy always lands on 0, e.g. from 120 it scrolls up by 120.
		mScroller.startScroll(0, sy, 0, -sy, 1000);
		invalidate();
		setIsInterceptTouchEvent(1, "mHandler isBottom");
	}

	public int getIsInterceptTouchEvent() {
		return isInterceptTouchEvent;
	}
	
	public View.OnTouchListener getScroolListener() {
		return scroolListener;
	}

	public boolean isBottom() {
		// Exact equality, so maxHeight must be a reachable scroll position for this to report
		// true.
		return (getScrollY() == maxHeight) ? true : false;
	}

	public int isOrientation(List<Float> x, List<Float> y) {
		int mOrientation = NULL;

		if (x.size() > 1 && y.size() > 1) {
			// Compares the first two samples: e.g. x = [100, 60] and y = [50, 55] give X = 40 and
			// Y = -5, so RIGHT; equal magnitudes fall to the horizontal branch.
			float X = x.get(0) - x.get(1);
			float Y = y.get(0) - y.get(1);
			float absX = Math.abs(X);
			float absY = Math.abs(Y);
			if (absY > absX) {
				if (Y > 0)
					mOrientation = UP;
				else if (Y < 0)
					mOrientation = DOWN;
				else
					mOrientation = NULL;
			} else {
				if (X > 0)
					mOrientation = RIGHT;
				else if (X < 0)
					mOrientation = LEFT;
				else
					mOrientation = NULL;
			}
		}

		return mOrientation;
	}

	public boolean isScroll() {
		// Also advances the Scroller's current position, as computeScroll does.
		return mScroller.computeScrollOffset();
	}

	public boolean isTop() {
		return (getScrollY() == 0) ? true : false;
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isInterceptTouchEvent == 1)
			return false;
		if (isInterceptTouchEvent == 2)
			return true;
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent p_oEvent) {
		// While disabled, every touch is refused, so the view does not scroll under the finger.
		return isScrollable ? super.onTouchEvent(p_oEvent) : false;
	}

	/**
	 * @Title: scrollByBottom
	 * @Description: 滚动到底部
	 */
	public void scrollByBottom() {
		if(isScrollEnable){
			setIsInterceptTouchEvent(2, "scrollToBottom");

			if (onScrollListener != null)
				onScrollListener.onScroll(0);
	
			// Already at the bottom, no animation starts and mode 2 stays, so the view keeps
			// intercepting.
			if (!isBottom()) {
				beginScroll();
	
			}
		}
	}

	/**
	 * @Title: scrollByTop
	 * @Description: 滚动到顶部
	 */
	public void scrollByTop() {
		if(isScrollEnable){
	
			setIsInterceptTouchEvent(2, "scrollToTop");
	
			if (onScrollListener != null)
				onScrollListener.onScroll(1);
	
			// As with scrollByBottom, mode 2 remains if the view is already at the top.
			if (!isTop())
				endScroll();
		}

	}
	
	public void setIsInterceptTouchEvent(int p_iIsInterceptTouchEvent,
			String p_sMessage) {
		isInterceptTouchEvent = p_iIsInterceptTouchEvent;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setOnScrollListener(OnScrollListener p_oOnScrollListener) {
		onScrollListener = p_oOnScrollListener;
	}

	int onTouchReturn=0;
	public void setOnTouchReturn(int onTouchReturn) {
		this.onTouchReturn = onTouchReturn;
	}
	
	/**
	 * 是否允许自动滚动到顶部/底部
	 */
	boolean isScrollEnable = true;
	
	/**
	 * @Title: setScrollEnable
	 * @Description: 设置是否允许scrollByBottom/scrollByTop执行
	 * @param scrollEnable 
	 */
	public void setScrollEnable(boolean scrollEnable) {
		this.isScrollEnable = scrollEnable;
	}
	
	/**
	 * @Title: setScrollable
	 * @Description: 设置是否响应触摸滑动
	 * @param isScrollable 
	 */
	public void setScrollable(boolean isScrollable) {
		this.isScrollable = isScrollable;
	}

	/**
	 * 换乘方案滑动监听
	 */
	public interface OnScrollListener {
		void onScroll(int p_iState);
	}
	
}
