package com.ellaza.rainbowbus.widget;

/**
 * 位置改变时的监听器.
 * 
 */
public interface OnPositionChangeListener {
	/**
	 * 当前位置改变时调用.
	 * 
	 * @param index
	 */
	void onPositionChanged(int index);
}
