package com.ellaza.rainbowbus.widget;

/**
 * The drag layer's selection under the name TransferFragment gives it: the layer reports the
 * plan page that is now selected.
 */
public interface OnCountListener extends MDragLayer.OnSelectedChangedListener {
	/**
	 * Callback reporting a count as a single int.
	 */
	void onCount(int count);

	@Override
	default void onSelectedChanged(int screen) {
		onCount(screen);
	}
}
