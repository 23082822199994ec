package com.ellaza.android.maps;

import com.ellaza.map.MapLabel;

/**
 * Told of a tap on a label of the map.
 */
public interface OnLabelClickListener {

	void onLabelClick(MapLabel label);
}
