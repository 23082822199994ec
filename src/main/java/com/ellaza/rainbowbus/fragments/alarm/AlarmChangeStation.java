/*
 * Success callback; the line list fragment handles it by closing its dialog and going back.
 */
package com.ellaza.rainbowbus.fragments.alarm;

public interface AlarmChangeStation {
	void onChangedSuccess();
}
