package com.ellaza.rainbowbus.fragments.tools;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Passes the orientation sensor's events to the Find tab.
 */
class SensorListener implements SensorEventListener {
	final FmCompassFragment fragment;

	SensorListener(FmCompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		fragment.onSensorChanged(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		fragment.onAccuracyChanged(sensor, accuracy);
	}
}
