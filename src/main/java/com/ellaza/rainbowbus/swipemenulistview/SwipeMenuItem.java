package com.ellaza.rainbowbus.swipemenulistview;

import android.content.Context;

/**
 * One item of a swipe menu.
 */
public class SwipeMenuItem {
	private final Context context;
	private String title;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
