package com.ellaza.android.location;

import java.util.List;

public interface AsyncGeocoder$ResultListener {
	
	/**
	 * Receives the flag object read at delivery time, plus the lookup results.
	 */
	public void onResult(Object flagObject, List address);
}
