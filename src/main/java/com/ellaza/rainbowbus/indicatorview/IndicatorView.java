package com.ellaza.rainbowbus.indicatorview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Tab strip of ViewPagerIndicatorView: one tab a title. A tapped tab becomes current and tells the
 * listener; setCurrentTab with notify false only marks it (the pager moved already).
 */
public class IndicatorView extends LinearLayout {

	private OnIndicateChangeListener listener;

	private int currentTab;

	private Handler handler = new IndicatorHandler(this);

	public IndicatorView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setOnIndicateChangeListener(OnIndicateChangeListener listener) {
		this.listener = listener;
	}

	public void setupLayout(List<String> titles) {
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 16, 0, 16);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(position, true);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		setCurrentTab(0, false);
	}

	public void setCurrentTab(int position, boolean notify) {
		currentTab = position;
		handler.sendEmptyMessage(0);
		if (notify && listener != null) {
			listener.onIndicateChange(position);
		}
	}

	/** Marks the current tab: white on blue, the others dark grey on light grey. */
	public void refresh() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == currentTab);
			tab.setBackgroundColor(i == currentTab ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0xee, 0xee, 0xee));
			tab.setTextColor(i == currentTab ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
		}
	}
}
