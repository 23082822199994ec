package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the plan pages; its touch and scroll listeners are set by the screens using it.
 */
public class MTouchListView extends ListView {

	public MTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
