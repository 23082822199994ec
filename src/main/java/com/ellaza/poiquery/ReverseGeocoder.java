/*
 * Per-instance wrapper around a native geocoder identified by a long handle. The constructor
 * requires PoiQuery to be initialized. It wraps the caller's EventHandler in an
 * InternalEventHandler and gives that to nativeAlloc, so native events come back carrying this
 * geocoder and the stored user data. Every instance method checks that the handle is non-zero, and
 * finalize releases it through nativeDestory. The usual flow is construct, call start with a
 * point, wait for the event, then call getResult.
 */
package com.ellaza.poiquery;

import android.graphics.Point;

public class ReverseGeocoder {

	/**
	 * Receives the geocoder's events. Event 2 means the result of start() is ready in getResult().
	 */
	public interface EventHandler {
		void onReverseGeocoderEvent(ReverseGeocoder geocoder, int event, int status, Object userData);
	}

	/**
	 * The events as native code raises them.
	 */
	interface InternalEventHandler {
		void onReverseGeocoderEvent(int event, int status, Object userData);
	}

	//////////////////////////////////////////
	// Static Data Members
	//////////////////////////////////////////
	@SuppressWarnings("unused")
	private static final String TAG = "[ReverseGeocoder]";

	//////////////////////////////////////////
	// Non-Static Data Members
	//////////////////////////////////////////
	private long mHandle = 0;
	/**
	 * Package-private and read when each event fires, not captured at construction, so reassigning
	 * it redirects later events.
	 */
	ReverseGeocoder.EventHandler mEventHandler = null;
	/**
	 * Read when each event fires; this value, not the userData the native side passes, reaches the
	 * caller's handler.
	 */
	Object mUserData = null;
	/**
	 * the real callback object of the delegate implementation
	 */
	private ReverseGeocoder.InternalEventHandler mInternalEventHandler = null;

	public ReverseGeocoder(
			ReverseGeocoder.EventHandler evHandler) {
		// Same as the two-argument form with null user data.
		this(evHandler, null);
	}

	public ReverseGeocoder(
			ReverseGeocoder.EventHandler evHandler, Object userData) {
		//check if the POI query engine is inited!
		if (!PoiQuery.getInstance().isInited()) {
			// Fails with an unchecked RuntimeException, not InitializationException, so callers
			// need no throws clause.
			throw new RuntimeException("[ReverseGeocoder] PoiQuery is not initialized!");
		}

		mEventHandler = evHandler;
		mInternalEventHandler = new ReverseGeocoder.InternalEventHandler(){

			public void onReverseGeocoderEvent(int event, int status,
					Object userData) {
				// The native userData argument is discarded, and ReverseGeocoder.this and
				// mUserData are passed on instead.
				mEventHandler.onReverseGeocoderEvent(ReverseGeocoder.this, event, status, mUserData);
			}
		};


		mHandle = nativeAlloc(mInternalEventHandler);
		// mUserData is assigned after nativeAlloc returns; the handler reads it only when an event
		// arrives.
		mUserData = userData;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// The handle is zeroed after nativeDestory, so the guards in every method treat the
			// object as released; super.finalize still runs if nativeDestory throws.
			if (mHandle != 0L) {
				nativeDestory(mHandle);
				mHandle = 0;
			}
		} finally {
			super.finalize();
		}
	}

	public void start(Point point) {
		if (mHandle != 0) {
			// point must be non-null; with a zero handle the call is silently skipped.
			nativeStart(mHandle, point.x, point.y);
		}
	}

	public void cancel() {
		if (mHandle != 0) {
			nativeCancel(mHandle);
		}
	}

	public void setHostUrl(String url) {
		if (mHandle != 0) {
			nativeSetHostUrl(mHandle, url);
		}
	}

	public String getHostUrl() {
		// Returns null when there is no handle; otherwise it returns this instance's URL from
		// native code.
		return mHandle != 0 ? nativeGetHostUrl(mHandle) : null;
	}

	public ReverseGeocoderDetail getResult() {
		return mHandle != 0 ? nativeGetResult(mHandle) : null;
	}

	public void setMode(int mode) {
		if (mHandle != 0) {
			nativeSetMode(mHandle, mode);
		}
	}

	public int getMode() {
		// Returns 0 when there is no handle.
		return mHandle != 0 ? nativeGetMode(mHandle) : 0;
	}

	public static String getDefaultHostUrl() {
		// Static and needs no handle, so it can be called before any geocoder exists.
		return nativeGetDefaultHostUrl();
	}

	//////////////////////////////////////////
	// Native Methods
	//////////////////////////////////////////
	private static native long nativeAlloc(ReverseGeocoder.InternalEventHandler handler);
	private static native void nativeDestory(long handle);
	private static native void nativeStart(long handle, int x, int y);
	private static native void nativeCancel(long handle);
	private static native void nativeSetHostUrl(long handle, String url);
	private static native String nativeGetHostUrl(long handle);
	private static native void nativeSetMode(long handle, int mode);
	private static native int nativeGetMode(long handle);
	private static native ReverseGeocoderDetail nativeGetResult(long handle);
	private static native String nativeGetDefaultHostUrl();
}
