package com.ellaza.rainbowbus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports the direction of its scrolls and its return to the top.
 */
public class ObserverableScrollView extends ScrollView {
	private ScrollListener scrollListener;
	private OnTopListener onTopListener;

	public ObserverableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setOnTopListener(OnTopListener onTopListener) {
		this.onTopListener = onTopListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null && t != oldt) {
			scrollListener.scrollOritention(t > oldt ? 1 : 0);
		}
		if (onTopListener != null && t == 0) {
			onTopListener.onTopListener();
		}
	}
}
