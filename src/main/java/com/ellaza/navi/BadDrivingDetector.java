/*
 * Wraps a native detector handle that counts quick accelerations, hard braking and idle time. The
 * constructor allocates the handle and registers an inner callback. That callback forwards each
 * native event, with the stored user data, to whichever EventHandler is current. A zero handle
 * turns reset and getResult into no-ops. finalize releases the handle once.
 */
package com.ellaza.navi;

public class BadDrivingDetector {
	
	/**
	 * The event type codes come in begin/end pairs, for example hardBrakingBegin 2 and
	 * hardBrakingEnd 3.
	 */
	public static class Event {
		public Event(BadDrivingDetector detector) { this.detector = detector; }
		
		final BadDrivingDetector detector;
		
		public static final int quickAccerlationBegin = 0;
		public static final int quickAccerlationEnd = 1;
		public static final int hardBrakingBegin = 2;
		public static final int hardBrakingEnd = 3;
		public static final int idleBegin = 4;
		public static final int idleEnd = 5;


	}
	
	public static class Result {
		public Result(int quickAccerlationCount, int hardBrakingCount, int idleTime) {
			this.countOfQuickAcceleration = quickAccerlationCount;
			this.countOfHardBraking= hardBrakingCount;
			this.countOfIdleSpeed = idleTime;
		}
		
		public int countOfQuickAcceleration;
		public int countOfHardBraking;
		public int countOfIdleSpeed;
	}
	
	public interface EventHandler {
		/**
		 * @param eventType	:	One of Event.xxx
		 */
		public void onBadDrivingEventDetected(int eventType,int value,Object object);
	}

	private static final String TAG = "[BadDrivingDetector]";

	private static native long nativeAlloc();
	private static native void nativeDestroy(long handle);
	private static native Result nativeGetResult(long handle);
	private static native void nativeSetCallback(long handle,BadDrivingDetector.InternalEventHandler handler);
	private static native void nativeReset(long handle);
	
	/**
	 * The native side receives this interface rather than the public handler, so the public
	 * handler can be replaced at any time.
	 */
	private static interface InternalEventHandler {
		public void onBadDrivingEventDetected(int eventType, int value);
	}
	
	/**
	 * Clearing the handle makes later calls to destroy, reset and getResult no-ops.
	 */
	private void destroy() {
		if(mHandle != 0) {
			nativeDestroy(mHandle);
			mHandle = 0;
		}
	}

	protected void finalize() throws Throwable {
		this.destroy();
		super.finalize();
	}

	/**
	 * A hard-braking count of -1 from native code is turned into a null result. Null is also
	 * returned when no handle exists.
	 */
	public Result getResult() {
		Result ret = null;

		if (mHandle != 0) {
			ret = nativeGetResult(mHandle);
			
			if(ret.countOfHardBraking == -1) {
				ret = null;
			}
		}
		
		return ret;
	}
	
	/**
	 * Reset the detector
	 */
	public void reset() {
		if(mHandle != 0) {
			nativeReset(mHandle);
		}
	}

	/**
	 * The inner callback reads this field on each event, so a new handler or null takes effect
	 * from the next event.
	 */
	public void setCallback(EventHandler handler) {
		mEventHandler = handler;
	}

	private long mHandle = 0;
	EventHandler mEventHandler = null;
	private InternalEventHandler mInternalEventHandler = null;
	Object mUserData = null;
	
	/**
	 * If nativeAlloc returns 0, no callback is registered and the detector stays inert.
	 */
	public BadDrivingDetector(Object userData) {
		mHandle = nativeAlloc();
		
		mInternalEventHandler = new InternalEventHandler() {
			
			@Override
			public void onBadDrivingEventDetected(int event, int value) {
				if(mEventHandler != null) {
					mEventHandler.onBadDrivingEventDetected(event, value,mUserData);
				}
			}
		};
		if(mHandle != 0) {
			nativeSetCallback(mHandle, mInternalEventHandler);
		} 
		mUserData = userData;
	}
}
