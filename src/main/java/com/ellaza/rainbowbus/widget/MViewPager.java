package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the subway plans.
 */
public class MViewPager extends ViewPager {

	public MViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
