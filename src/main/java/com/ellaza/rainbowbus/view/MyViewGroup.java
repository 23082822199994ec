package com.ellaza.rainbowbus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer: collapse() hides its content, expand() shows it again.
 */
public class MyViewGroup extends LinearLayout {
	private boolean collapsed;

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void collapse() {
		collapsed = true;
		setVisibility(View.GONE);
	}

	public void expand() {
		collapsed = false;
		setVisibility(View.VISIBLE);
	}

	public boolean isCollapsed() {
		return collapsed;
	}
}
