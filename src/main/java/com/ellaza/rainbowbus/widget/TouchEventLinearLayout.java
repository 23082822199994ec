/*
 * Watches touches on their way to child views and, on a rightward drag of more than 50 px from
 * touch-down, fires a callback once. It fires only when the transfer fragment's includeTransfer
 * view is visible. isTouch is a latch: it clears on detection and is restored if the fragment is
 * missing or hidden. Otherwise it stays off until isTouch(true) is called.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ellaza.rainbowbus.fragments.transfer.FmTransferFragment;

public class TouchEventLinearLayout extends LinearLayout {
	private Context mContext = null;
	public TouchEventLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public TouchEventLinearLayout(Context context) {
		super(context);
		mContext = context;
	}
	
	private float initX = 0;
	private float moveX = 0;
	
	private boolean isTouch = true;
	
	/**
	 * 设置是否响应右滑事件，默认响应
	 * @param state(true/响应，false/不响应)
	 */
	public void isTouch(boolean state) {
		isTouch = state;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		if (isTouch) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				moveX = ev.getX();
				// Only horizontal travel from the last ACTION_DOWN counts; e.g. down at 100 and
				// move to 151 qualifies.
				if (moveX - initX > 50) {
					isTouch = false;
					// With no listener set, the latch stays off after the first qualifying drag.
					if (mOnTouchEventLinearLayout != null) {
						boolean state = false;
						if (mFmTransferFragment == null) {
							state = false;
						} else {
							if (mFmTransferFragment.includeTransfer.getVisibility() == View.VISIBLE) {
								state = true;
							} else {
								state = false;
							}
						}
						if (state) {
							mOnTouchEventLinearLayout.excuteOnTouchMoveEvent();
						} else {
							// Re-arms detection so a later move can still fire once the transfer
							// view becomes visible.
							isTouch = true;
						}
					}
				}
				break;
			case MotionEvent.ACTION_DOWN:
				initX = ev.getX();
				break;
			}
		}
		// Interception itself is left to LinearLayout; this method only observes.
		return super.onInterceptTouchEvent(ev);
	}
	
	private OnTouchEventLinearLayout mOnTouchEventLinearLayout = null;
	
	public void setOnTouchEventLinearLayout(OnTouchEventLinearLayout mOnTouchEventLinearLayout) {
		this.mOnTouchEventLinearLayout = mOnTouchEventLinearLayout;
	}
	
	private FmTransferFragment mFmTransferFragment = null;

	/**
	 * @Title: setCustomLinearLayout
	 * @Description: 设置换乘页面对象
	 * @param mFmTransferFragment
	 */
	public void setCustomLinearLayout(FmTransferFragment mFmTransferFragment) {
		this.mFmTransferFragment = mFmTransferFragment;
	}

	public interface OnTouchEventLinearLayout {
		void excuteOnTouchMoveEvent();
	}

}
