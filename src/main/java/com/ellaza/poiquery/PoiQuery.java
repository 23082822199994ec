/*
 * Singleton facade over a native POI search engine. init() requires NativeEnv, starts WorldManager
 * if it is not already running and records that it did so, then passes every PoiQueryInitParams
 * field to nativeInit. After that, the static flag mInited lets the other methods through. A query
 * is fired with an opaque userData object, and results are then read through the count, paging,
 * sort, index and route-position methods. Before init or after cleanup, actions do nothing and
 * getters return fixed fallbacks: 0, -1, false or null.
 */
package com.ellaza.poiquery;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.WorldManager;

public class PoiQuery {

	/**
	 * Handed to the engine for its query events; the engine's stand-in raises none.
	 */
	public interface EventHandler {
	}

	//////////////////////////////////////////
	// Static Data Members
	//////////////////////////////////////////
	@SuppressWarnings("unused")
	private static final String TAG = "[PoiQuery]";
	private static PoiQuery mInstance = null;
	private static boolean mInited = false;
	/**
	 * True only when init() itself started WorldManager; cleanup() uses it so that it tears down
	 * nothing it did not start.
	 */
	private static boolean mWorldManagerInitedHere = false;

	//////////////////////////////////////////
	// Non-Static Data Members
	//////////////////////////////////////////
	private PoiQuery() {

	}



	//////////////////////////////////////////
	// Static APIs
	//////////////////////////////////////////
	public static PoiQuery getInstance() {
		// Created on first call with no locking; all state lives in the static fields.
		if (mInstance == null) mInstance = new PoiQuery();
		return mInstance;
	}

	/**
	 * params must be non-null. Once init has succeeded, later calls do nothing and ignore any new
	 * params. WorldManager is checked and started before nativeInit runs.
	 */
	public void init(PoiQueryInitParams params) throws InitializationException {

		if (!NativeEnv.isInited())
			throw new InitializationException(
					"NativeEnv is not initialized, so that PoiQuery cann't be " +
					"initialized!");

		if (!mInited) {
			if (!WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().init();
				mWorldManagerInitedHere = true;
			}

			nativeInit(
					params.desiredMemorySize, params.maxResultNumber,
					params.searchRange, params.mode, params.callback,
					params.pageSize, params.maxOrthogonalDistance,
					params.maxQueryDistance);
			// nativeInit returns nothing, so the flag is set as soon as the call returns.
			mInited = true;
		}
	}

	/**
	 * Teardown runs in reverse of init: the flag first, then the native engine, then WorldManager.
	 * WorldManager is cleaned up only if init started it, so other code keeps one it set up.
	 */
	public void cleanup() {
		if (mInited) {
			mInited = false;
			nativeCleanup();

			if (mWorldManagerInitedHere && WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().cleanup();
			}
			// Reset whether or not WorldManager was still running, so the next init() decides
			// again from scratch.
			mWorldManagerInitedHere = false;
		}
	}

	public boolean isInited() {
		return mInited;
	}

	public void queryByKeyword(String keyword, Point position, Object userData) {
		if (mInited) {
			// queryByKeyword is the only query that accepts a null position; it switches to the
			// center-less native call. The other query methods read position.x or center.x
			// directly and need a non-null Point.
			if (position == null) nativeQueryByKeywordWithoutCenter(keyword, userData);
			else nativeQueryByKeyword(keyword, position.x, position.y, userData);
		}
	}

	public void queryByInitial(String keyword, Point position, Object userData) {
		if (mInited) nativeQueryByInitial(keyword, position.x, position.y, userData);
	}

	public void queryByAddress(String keyword, Point position, Object userData) {
		if (mInited) nativeQueryByAddress(keyword, position.x, position.y, userData);
	}

	public void queryByCurrrentRoute(int keywordType, Point center, Object userData) {
		// keywordType is an int code rather than keyword text, and the query is centered on
		// center.
		if (mInited) nativeQueryByRoute(keywordType, center.x, center.y, userData);
	}

	public void queryNearby(Point center, int searchRange, Object userData) {
		// The range is passed with each call rather than read from the value given at init.
		if (mInited) nativeQueryNearby(center.x, center.y, searchRange, userData);
	}

	public void queryNearbyKeyword(String keyword, Point position, Object userData) {
		if (mInited) nativeQueryNearbyKeyword(keyword, position.x, position.y, userData);
	}

	public void queryCrossRoads(String keyword, Point center, Object userData) {
		if (mInited) nativeQueryCrossRoads(keyword, center.x, center.y, userData);
	}

	public void queryBusStations(String keyword, Point center, Object userData) {
		if (mInited) nativeQueryBusStations(keyword, center.x, center.y, userData);
	}

	public PoiFavoriteInfo getOnlineSpecialResult() {
		if (mInited) {
			final PoiFavoriteInfo ret = nativeGetOnlineSpecialResult();
			// The native result and its fav field must be non-null. A null or empty name means
			// there is no special result and is returned as null.
			return (TextUtils.isEmpty(ret.fav.name) ? null : ret);
		} else return null;
	}

	public void setWmrNationWide() {
		if (mInited) nativeSetWmrNationWide();
	}

	public boolean setWmrId(int id) {
		return mInited ? nativeSetWmrId(id) : false;
	}

	public int getWmrId() {
		// Before init this returns -1, unlike most int getters here, which fall back to 0.
		return mInited ? nativeGetWmrId() : -1;
	}

	public int classifyKeyword(String keyword, Object userData) {
		return mInited ? nativeClassifyKeyword(keyword, userData) : 0;
	}

	public int getTotalResultNumber() {
		return mInited ? nativeGetTotalResultNumber() : 0;
	}

	public int getResultNumber() {
		return mInited ? nativeGetResultNumber() : 0;
	}

	/**
	 * Paging works as a pair: check hasNextPage, then loadNextPage with a userData object, as the
	 * queries do.
	 */
	public boolean hasNextPage() {
		return mInited ? nativeHasNextPage() : false;
	}

	public void loadNextPage(Object userData) {
		if (mInited) nativeLoadNextPage(userData);
	}

	public void loadPreviousPage(Object userData) {
		if (mInited) nativeLoadPreviousePage(userData);
	}

	public void setQueryParams(int maxResultNumber, int searchRange) {
		// Takes the same two settings as PoiQueryInitParams, applied after init; before init the
		// call is dropped.
		if (mInited) nativeSetQueryParams(maxResultNumber, searchRange);
	}

	public void sortByDistance() {
		if (mInited) nativeSortByDistance();
	}

	public void sortByDefault() {
		if (mInited) nativeSortByDefault();
	}

	public PoiFavoriteInfo getResultAsPoiFavoriteInfo(int index) {
		// Returns null before init; after init it returns whatever the native side builds for
		// index.
		return mInited ? nativeGetResultAsPoiFavoriteInfo(index) : null;
	}

	public int getMode() {
		return mInited ? nativeGetMode() : 0;
	}

	public void setMode(int mode) {
		if (mInited) nativeSetMode(mode);
	}

	public void setCallback(EventHandler cb) {
		if (mInited) nativeSetCallback(cb);
	}

	public void cancel() {
		if (mInited) nativeCancel();
	}

	public void clearResult() {
		if (mInited) nativeClearResult();
	}

	public boolean setRegion(String region) {
		return mInited ? nativeSetRegion(region) : false;
	}

	public int getCurrentPageIndex() {
		return mInited ? nativeGetCurrentPageIndex() : 0;
	}

	public int getCurrentPageFirstResultIndex() {
		// Together with the last-index getter, this bounds the indices to pass to the per-result
		// getters for the current page; both return 0 before init.
		return mInited ? nativeGetCurrentPageFirstResultIndex() : 0;
	}

	public int getCurrentPageLastResultIndex() {
		return mInited ? nativeGetCurrentPageLastResultIndex() : 0;
	}

	public SideInfo getResultRoutePosition(int index) {

		if (mInited) {
			// Only the first two array entries are used. For example, {5, 1} gives new SideInfo(5,
			// 1), while null or a single-entry array gives null.
			int[] pos = nativeGetResultRoutePosition(index);

			if (pos != null && pos.length >= 2) {
				return new SideInfo(pos[0], pos[1]);
			} else return null;
		} else return null;
	}

	public void setHostUrl(int index, String name) {
		if (mInited) nativeSetHostUrl(index, name);
	}

	public String getHostUrl(int index) {
		if (mInited) {
			String hostUrl = nativeGetHostUrl(index);

			// Both a null and an empty host URL come back as null, so callers test only for null.
			if (hostUrl == null || TextUtils.isEmpty(hostUrl)) {
				return null;
			} else return hostUrl;
		} else return null;
	}


	//////////////////////////////////////////
	// Native Methods
	//////////////////////////////////////////
	private static native void nativeInit(
			int desiredMemorySize, int maxResultNumber, int searchRange,
			int mode, EventHandler callback,
			int pageSize, int maxOrthogonalDistance, int maxQueryDistance);
	private static native void nativeCleanup();
	private static native void nativeQueryByKeyword(String keyword, int x, int y, Object userData);
	private static native void nativeQueryByKeywordWithoutCenter(String keyword, Object userData);
	private static native void nativeQueryByInitial(String keyword, int x, int y, Object userData);
	private static native void nativeQueryByAddress(String keyword, int x, int y, Object userData);
	private static native void nativeQueryByRoute(int type, int x, int y, Object userData);

	private static native void nativeQueryNearby(int x, int y, int range, Object userData);
	private static native void nativeQueryNearbyKeyword(String keyword, int x, int y, Object userData);
	private static native boolean nativeQueryCrossRoads(String keyword, int x, int y, Object userData);
	private static native boolean nativeQueryBusStations(String keyword, int x, int y, Object userData);

	private static native PoiFavoriteInfo nativeGetOnlineSpecialResult();
	private static native void nativeSetWmrNationWide();
	private static native boolean nativeSetWmrId(int id);
	private static native int nativeGetWmrId();
	private static native int nativeClassifyKeyword(String keyword, Object userData);

	private static native int nativeGetTotalResultNumber();
	private static native int nativeGetResultNumber();


	private static native void nativeLoadNextPage(Object userData);
	private static native boolean nativeHasNextPage();
	private static native void nativeLoadPreviousePage(Object userData);
	private static native void nativeSetQueryParams(int maxNumber, int searchRange);
	private static native void nativeSortByDistance();
	private static native void nativeSortByDefault();
	private static native PoiFavoriteInfo nativeGetResultAsPoiFavoriteInfo(int index);

	private static native int nativeGetMode();
	private static native void nativeSetMode(int mode);
	private static native void nativeSetCallback(EventHandler cb);
	private static native void nativeCancel();
	private static native void nativeClearResult();
	private static native boolean nativeSetRegion(String nameEn);
	private static native int nativeGetCurrentPageIndex();
	private static native int nativeGetCurrentPageFirstResultIndex();
	private static native int nativeGetCurrentPageLastResultIndex();
	private static native int[] nativeGetResultRoutePosition(int index);
	private static native void nativeSetHostUrl(int index, String hostUrl);
	private static native String nativeGetHostUrl(int index);
}
