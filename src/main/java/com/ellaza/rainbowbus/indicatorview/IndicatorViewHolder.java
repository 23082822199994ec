/*
 * Caches one indicator list row's icon, title and subtitle views so recycled rows skip the
 * repeated findViewById lookups.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.widget.ImageView;
import android.widget.TextView;

class IndicatorViewHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;

	final ViewPagerIndicatorView indicatorView;

	IndicatorViewHolder(ViewPagerIndicatorView viewPagerIndicatorView) {
		indicatorView = viewPagerIndicatorView;
	}
}
