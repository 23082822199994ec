/*
 * Holds a geocode request together with a location name; the second constructor accepts a params
 * argument but does not store it.
 */
package com.ellaza.android.location;

public class AsyncGeocoder$1 {
		
		
		GeocodeRequest request = null;
		public String locationName = null;
		public AsyncGeocoder$1() {
			super();
		}
		public AsyncGeocoder$1(GeocodeParams params, GeocodeRequest request, String mess) {
			super();
			this.request = request;
			locationName = mess;
		}
		
		
		
	}
