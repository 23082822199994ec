package com.ellaza.android.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the history widgets (ViewLinearLayoutLines, ViewLinearLayoutStations): a ListView.
 */
public class MListView extends ListView {

	/** Lays the list out again on each message (LayoutSyncRunnable, LayoutWaitTask). */
	final Handler handler = new ListViewHandler(this);

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
