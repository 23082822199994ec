/*
 * Caches the name, pois and lines text views of one entrance row, so recycled rows skip their
 * lookups.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.TextView;

class EntranceViewHolder {
	TextView nameView;
	TextView poisView;
	TextView linesView;

	EntranceViewHolder(EntranceAdapter outer) {
		adapter = outer;
	}

	final EntranceAdapter adapter;
}
