/*
 * Callback contract through which an implementer reacts to a back-button press.
 */
package com.ellaza.rainbowbus.data;

public interface BackPressListener {

	public void onBackPress();
}
