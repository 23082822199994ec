/*
 * Validates geocoding requests on the caller's side and hands them to one GeocodeTask created in
 * the constructor. Each request writes its query into that task's fields, sets its type and then
 * calls start: 0 for coordinates, 1 for a name, 2 for a name inside a bounding box. Results come
 * back through deliverResult, which passes the stored flag object and the result list to the
 * registered listener, so set the listener and flag before starting a request. Because the same
 * task object is reused, each new request overwrites the fields written by the previous one.
 */
package com.ellaza.android.location;

import android.content.Context;

import java.util.List;
import java.util.Locale;

public final class AsyncGeocoder {

	GeocoderBackend geocoderBackend;
	Object flagObject;
	AsyncGeocoder.ResultListener resultListener;
	private GeocodeTask geocodeTask = null;
	
	public AsyncGeocoder(Context context) {
		this(context, Locale.getDefault());
	}
	
	/**
	 * Throws on a null locale; the backend and task built here serve every later request on this
	 * geocoder.
	 */
	public AsyncGeocoder(Context context, Locale locale) {
		if (locale == null) {
			throw new NullPointerException("locale == null");
		}
		geocoderBackend = new GeocoderBackend(context, locale);
		geocodeTask = new GeocodeTask(this);
	}

	// Hands a finished lookup to the listener, tagged with the flag object.
	static void deliverResult(AsyncGeocoder geocoder, List list) {
		// With no listener set, the result is dropped silently.
		if (geocoder.resultListener != null) {
			geocoder.resultListener.onResult(geocoder.flagObject, list);
		}
	}
	
	/**
	 * Rejects latitudes outside -90..90 and longitudes outside -180..180 before touching the task;
	 * maxResults is passed through unchecked.
	 */
	public final void getFromLocation(double latitude, double longitude,
			int maxResults) {
		if (latitude < -90.0 || latitude > 90.0) {
			throw new IllegalArgumentException("latitude == " + latitude);
		}
		if (longitude < -180.0 || longitude > 180.0) {
			throw new IllegalArgumentException("longitude == " + longitude);
		}
		geocodeTask.latitude = latitude;
		geocodeTask.longitude = longitude;
		geocodeTask.maxResults = maxResults;
		// lookup by coordinates
		geocodeTask.type = 0;
		geocodeTask.start();
	}
	
	public final void getFromLocationName(String locationName, int maxResults) {
		if (locationName == null) {
			throw new IllegalArgumentException("locationName == null");
		}
		geocodeTask.locationName = locationName;
		geocodeTask.maxResults = maxResults;
		// lookup by name
		geocodeTask.type = 1;
		geocodeTask.start();
	}
	
	/**
	 * All four bounds are range-checked even when they are all zero; in that all-zero case the
	 * task's bound fields are left holding whatever an earlier type 2 request wrote.
	 */
	public final void getFromLocationName(String locationName, int maxResults,
			double lowerLeftLatitude, double lowerLeftLongitude,
			double upperRightLatitude, double upperRightLongitude) {
		if (locationName == null) {
			throw new IllegalArgumentException("locationName == null");
		}
		if (lowerLeftLatitude < -90.0 || lowerLeftLatitude > 90.0) {
			throw new IllegalArgumentException("lowerLeftLatitude == "
					+ lowerLeftLatitude);
		}
		if (lowerLeftLongitude < -180.0 || lowerLeftLongitude > 180.0) {
			throw new IllegalArgumentException("lowerLeftLongitude == "
					+ lowerLeftLongitude);
		}
		if (upperRightLatitude < -90.0 || upperRightLatitude > 90.0) {
			throw new IllegalArgumentException("upperRightLatitude == "
					+ upperRightLatitude);
		}
		if (upperRightLongitude < -180.0 || upperRightLongitude > 180.0) {
			throw new IllegalArgumentException("upperRightLongitude == "
					+ upperRightLongitude);
		}
		geocodeTask.locationName = locationName;
		geocodeTask.maxResults = maxResults;
		if (lowerLeftLatitude == 0.0 && lowerLeftLongitude == 0.0
				&& upperRightLatitude == 0.0 && upperRightLongitude == 0.0) {
			// no bounds given: plain lookup by name
			geocodeTask.type = 1;
		} else {
			// lookup by name within the given bounds
			geocodeTask.type = 2;
			geocodeTask.lowerLeftLatitude = lowerLeftLatitude;
			geocodeTask.lowerLeftLongitude = lowerLeftLongitude;
			geocodeTask.upperRightLatitude = upperRightLatitude;
			geocodeTask.upperRightLongitude = upperRightLongitude;
		}
		geocodeTask.start();
	}
	
	/**
	 * deliverResult reads the flag object when the result arrives, so changing it while a lookup
	 * runs tags that result with the new value.
	 */
	public final void setFlagObject(Object flagObject) {
		this.flagObject = flagObject;
	}
	
	public final void setResultListener(AsyncGeocoder.ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * Receives the flag object current at delivery time together with the raw result list.
	 */
	public interface ResultListener {
	
		public void onResult(Object flagObject, List address);
	}
}
