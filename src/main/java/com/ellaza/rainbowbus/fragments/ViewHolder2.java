/*
 * Holds one row's icon and two text views, kept as the row view's tag.
 */
package com.ellaza.rainbowbus.fragments;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder2 {
	final FmLineAndStaionSearch owner;

	ImageView icon;
	TextView nameText;
	TextView detailText;

	ViewHolder2(FmLineAndStaionSearch owner) {
		this.owner = owner;

	}
}
