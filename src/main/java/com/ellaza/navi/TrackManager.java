/*
 * Lazily created singleton around a native track-recording module. init() requires NativeEnv to be
 * initialized and runs nativeInit only once. The static flag mInited gates every other method:
 * before init and after cleanup, actions do nothing and queries return null or false. Recording
 * follows newTrack, then stop, with isRecording and getCurrentTrackName reporting state in
 * between.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

public class TrackManager {

	//////////////////////////////////////////
	// Static Data Members
	//////////////////////////////////////////
	@SuppressWarnings("unused")
	private static final String TAG = "[TrackManager]";
	/**
	 * nativeInit returns nothing, so this flag is set as soon as that call returns, with no
	 * success check.
	 */
	private static boolean mInited = false;
	private static TrackManager mInstance = null;

	//////////////////////////////////////////
	// Non-Static Data Members
	//////////////////////////////////////////
	private TrackManager() {

	}



	//////////////////////////////////////////
	// Static APIs
	//////////////////////////////////////////
	public static TrackManager getInstance() {
		// Created on first call with no locking; the instance holds no state of its own.
		if (mInstance == null)
			mInstance = new TrackManager();
		return mInstance;
	}

	public void init() throws InitializationException {
		if (!NativeEnv.isInited())
			throw new InitializationException(
					"NativeEnv is not initialized, so that TrackManager cann't be initialized!");

		if (!mInited) {
			nativeInit();
			mInited = true;
		}
	}

	public void cleanup() {
		// The flag is cleared before nativeCleanup, so the guards turn away calls as soon as
		// teardown begins.
		if (mInited) {
			mInited = false;
			nativeCleanup();
		}
	}

	/**
	 * 获取当前轨迹记录文件名。若没有开始记录则返回null
	 */
	public String getCurrentTrackName() {
		if (mInited) {
			String name = nativeGetCurrentTrackName();
			// The native side reports "no track" as the text "null", compared ignoring case, so
			// "NULL" also becomes a Java null.
			if (!name.equalsIgnoreCase("null")) return name;	
			else return null;
		} else return null;
	}

	/**
	 * 获得所有轨迹文件名
	 */
	public String[] getAllTracks() {
		// Returns null only before init; after init the native array is passed through unchanged.
		return mInited ? nativeGetAllTracks() : null;
	}

	public void newTrack() {
		if (mInited) {
			nativeNewTrack();
		}
	}

	public void stop() {
		if (mInited) {
			nativeStop();
		}
	}

	public boolean isRecording() {
		return mInited ? nativeIsRecording() : false;
	}

	/**
	 * @param name The track's name that will being deleted.
	 */
	public boolean deleteTrack(String name) {
		// Returns false before init; otherwise it returns whatever the native delete reports.
		return mInited ? nativeDeleteTrack(name) : false;
	}

	public void deleteAllTracks() {
		if (mInited) {
			nativeDeleteAllTracks();
		}
	}

	public void setBaseFolder(String folder) {
		// A folder set before init is ignored, not remembered, so call this after init.
		if (mInited) {
			nativeSetBaseFolder(folder);
		}
	}

	//////////////////////////////////////////
	// Native Methods
	//////////////////////////////////////////
	private static native void nativeInit();
	private static native void nativeCleanup();

	private static native String nativeGetCurrentTrackName();
	private static native void nativeNewTrack();
	private static native void nativeStop();
	private static native boolean nativeIsRecording();

	private static native String[] nativeGetAllTracks();
	private static native boolean nativeDeleteTrack(String name);
	private static native void nativeDeleteAllTracks();

	private static native void nativeSetBaseFolder(String folder);
}
