/*
 * Callback that is told the index of a newly chosen indicator tab.
 */
package com.ellaza.rainbowbus.indicatorview;

public interface OnIndicateChangeListener {

	public void onIndicateChange(int position);
	
}
