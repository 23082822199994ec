package com.ellaza.rainbowbus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that shows all its rows inside a scrolling parent. While it does not consume
 * touches (setConsume(false)), a tap reaches no row and asks its owner to hide the edit
 * overlay instead.
 */
public class MyListView extends ListView {

	/** Asked to hide the edit overlay when the list is tapped while not consuming touches. */
	public interface NeedHideMongolia {
		void hideMongolia();
	}

	private NeedHideMongolia needHideMongolia;
	private boolean consume = true;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNeedHideMongolia(NeedHideMongolia needHideMongolia) {
		this.needHideMongolia = needHideMongolia;
	}

	public void setConsume(boolean consume) {
		this.consume = consume;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !consume || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!consume) {
			if (needHideMongolia != null && ev.getAction() == MotionEvent.ACTION_UP) {
				needHideMongolia.hideMongolia();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
