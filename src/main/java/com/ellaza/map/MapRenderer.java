/*
 * Wraps one native map renderer behind a Java object. The constructor obtains a native handle from
 * nativeCreate, and most methods forward their arguments to a static native function with that
 * handle. Every native call is made while holding NativeEnv.SyncObject, so native work started
 * from different threads runs one call at a time. Overlays and annotations are registered in two
 * maps keyed by their native pointers. An internal listener uses those maps to turn pointer-based
 * native events back into the Java objects before handing them to the caller's Listener. clearAll,
 * also reached from finalize, empties the maps, destroys the native renderer and sets the handle
 * to 0.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Apart from the two maps, all state lives on the native side. Getters therefore return what
 * native code reports at the moment of the call, with nothing cached in Java.
 */
public class MapRenderer {

	/**
	 * Receives the renderer's events with annotations and overlays already turned back into their
	 * Java objects.
	 */
	public interface Listener {
		/**
		 * fingerCount is passed on exactly as native code reported it; this class does not
		 * interpret it.
		 */
		void onAnnotationClicked(Annotation annotation, int fingerCount);

		void onAnnotationDeselected(Annotation annotation);

		void onAnnotationSelected(Annotation annotation);

		void onCameraAnimationEnded();

		/**
		 * cFlags is forwarded unchanged from InternalListener.onCameraChanged; this class assigns
		 * no meaning to its bits.
		 */
		void onCameraChanged(int cFlags);

		void onGestureAnimationEvent(boolean isBegin);

		void onNeedsDisplay();

		void onOnlineDataVersionChecked(boolean bNewVersion);

		void onOverlayClicked(Overlay overlay, int fingerCount);

		void onOverlayDeselected(Overlay overlay);

		/**
		 * The Point is a new object built from the x and y that native code passed to
		 * InternalListener.onOverlaySelected.
		 */
		void onOverlaySelected(Overlay overlay, Point point);

		/**
		 * poiId is not looked up in any map, so POI events are forwarded even though POIs are
		 * never registered with this class.
		 */
		void onPoiDeselected(String poiId, Point point);

		void onPoiSelected(String poiId, Point point);

		void onTileLoadingFinished();
	}

	/**
	 * The events as native code raises them: annotations and overlays by native pointer, points as
	 * two ints.
	 */
	public interface InternalListener {
		/**
		 * The long is the same native pointer that addAnnotation used as the key in
		 * mInternalAnnotations; the internal listener uses it to find the Annotation.
		 */
		void onAnnotationClicked(long annotation, int fingerCount);

		void onAnnotationDeselected(long annotation);

		void onAnnotationSelected(long annotation);

		void onCameraAnimationEnded();

		void onCameraChanged(int cFlags);

		void onGestureAnimationEvent(boolean isBegin);

		void onNeedsDisplay();

		void onOnlineDataVersionChecked(boolean bNewVersion);

		void onOverlayClicked(long overlay, int fingerCount);

		void onOverlayDeselected(long overlay);

		/**
		 * x and y arrive as separate ints and are packed into a Point before reaching
		 * Listener.onOverlaySelected.
		 */
		void onOverlaySelected(long overlay, int x, int y);

		void onPoiDeselected(String poiId, int x, int y);

		void onPoiSelected(String poiId, int x, int y);

		void onTileLoadingFinished();
	}

	/**
	 * A series of renderer calls run as one under NativeEnv.SyncObject.
	 */
	public interface DrawTransaction {
		/**
		 * renderer is the MapRenderer whose commitDrawTransaction was called. userData is null
		 * when the one-argument overload is used.
		 */
		void doTransaction(MapRenderer renderer, Object userData);
	}

	/**
	 * The whole camera at once, for getMapState and setMapState.
	 */
	public static class MapState {
		/**
		 * setMapState reads worldCenter.x and worldCenter.y directly, so this field must be
		 * non-null when the state is passed back in.
		 */
		public Point worldCenter;
		public float heading;
		public float zoomLevel;
		public float elevation;
		/**
		 * setMapState unpacks this into left, top, right and bottom, so it must be non-null there
		 * too.
		 */
		public Rect viewport;
		public float viewShift;
	}

	/**
	 * Native handle passed as the first argument of every native call. It is 0 before nativeCreate
	 * returns and again after clearAll.
	 */
	private long mMapRenderer = 0;
	/**
	 * Maps a Long overlay pointer to its Overlay. The internal listener resolves overlay events
	 * through it, and addOverlay and insertOverlayAtIndex use it to reject duplicates. It holds a
	 * reference to each registered Overlay until removal or clearAll.
	 */
	ConcurrentHashMap mInternalOverlays = null;
	/**
	 * The annotation counterpart of mInternalOverlays: a Long annotation pointer maps to its
	 * Annotation, and the map is used the same way for lookups and duplicate checks.
	 */
	ConcurrentHashMap mInternalAnnotations = null;
	/**
	 * Kept in a field, so the object given to nativeCreate stays referenced by this renderer for
	 * as long as the renderer itself is reachable.
	 */
	private InternalListener mInternalListener = null;
	/**
	 * Every forwarding method of the internal listener calls this without a null check, so the
	 * listener passed to the constructor must be non-null.
	 */
	Listener mListener = null;

	/**
	 * Fails fast with InitializationException when NativeEnv is not initialised, before any native
	 * call is made. The maps, mListener and the internal listener are all assigned before
	 * nativeCreate, so the internal listener never sees them unset. The viewport is passed as four
	 * ints.
	 */
	public MapRenderer(Rect viewport, Listener listener) throws InitializationException {
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that MapRenderer cann't be initialized!");
		}

		// The initial capacity of 4 is only a sizing hint; both maps grow as more items are
		// registered.
		mInternalOverlays = new ConcurrentHashMap(4);
		mInternalAnnotations = new ConcurrentHashMap(4);
		mListener = listener;

		mInternalListener = new InternalListener() {

			@Override
			public void onAnnotationClicked(long annotation, int fingerCount) {
				// The long argument is autoboxed to a Long, which matches the keys stored by
				// addAnnotation. A pointer that was never added, or was already removed, yields
				// null, and the event is silently dropped.
				Annotation the_annotation = (Annotation) mInternalAnnotations.get(annotation);
				if (the_annotation != null) {
					mListener.onAnnotationClicked(the_annotation, fingerCount);
				}

			}

			@Override
			public void onAnnotationDeselected(long annotation) {
				// Same lookup as onAnnotationClicked. A deselect event for an annotation removed
				// from the map is not forwarded.
				Annotation the_annotation = (Annotation) mInternalAnnotations.get(annotation);
				if (the_annotation != null) {
					mListener.onAnnotationDeselected(the_annotation);
				}
			}

			@Override
			public void onAnnotationSelected(long annotation) {
				Annotation the_annotation = (Annotation) mInternalAnnotations.get(annotation);
				if (the_annotation != null) {
					mListener.onAnnotationSelected(the_annotation);
				}
			}

			@Override
			public void onCameraAnimationEnded() {
				mListener.onCameraAnimationEnded();
			}

			@Override
			public void onCameraChanged(int cFlags) {
				mListener.onCameraChanged(cFlags);
			}

			@Override
			public void onGestureAnimationEvent(boolean isBegin) {
				mListener.onGestureAnimationEvent(isBegin);
			}

			@Override
			public void onNeedsDisplay() {
				mListener.onNeedsDisplay();
			}

			@Override
			public void onOnlineDataVersionChecked(boolean bNewVersion) {
				mListener.onOnlineDataVersionChecked(bNewVersion);
			}

			@Override
			public void onOverlayClicked(long overlay, int fingerCount) {
				// Overlays are resolved through mInternalOverlays the same way annotations are. A
				// pointer not in the map drops the event.
				Overlay the_overlay = (Overlay) mInternalOverlays.get(overlay);
				if (the_overlay != null) {
					mListener.onOverlayClicked(the_overlay, fingerCount);
				}
			}

			@Override
			public void onOverlayDeselected(long overlay) {
				Overlay the_overlay = (Overlay) mInternalOverlays.get(overlay);
				if (the_overlay != null) {
					mListener.onOverlayDeselected(the_overlay);
				}
			}

			@Override
			public void onOverlaySelected(long overlay, int x, int y) {
				Overlay the_overlay = (Overlay) mInternalOverlays.get(overlay);
				if (the_overlay != null) {
					// A new Point is allocated for each event, so a listener may keep it without
					// it being overwritten.
					mListener.onOverlaySelected(the_overlay, new Point(x, y));
				}
			}

			@Override
			public void onPoiDeselected(String poiId, int x, int y) {
				// POI events bypass both maps and only repackage x and y into a Point.
				mListener.onPoiDeselected(poiId, new Point(x, y));
			}

			@Override
			public void onPoiSelected(String poiId, int x, int y) {
				mListener.onPoiSelected(poiId, new Point(x, y));
			}

			@Override
			public void onTileLoadingFinished() {
				mListener.onTileLoadingFinished();
			}
		};

		// Creation also takes the shared lock, so it cannot overlap another renderer's native
		// call.
		synchronized (NativeEnv.SyncObject) {
			mMapRenderer = nativeCreate(viewport.left, viewport.top, viewport.right, viewport.bottom,
					mInternalListener);
		}

	}

	/**
	 * A pointer of 0 is ignored, and so is a pointer already present in the map.
	 * nativeAddAnnotation therefore runs at most once per pointer until that pointer is removed.
	 * The map entry is written before the native call, so an event raised during the add can
	 * already be resolved.
	 */
	public void addAnnotation(Annotation annotation) {
		if (annotation.getAnnotation() != 0 && null == mInternalAnnotations.get(annotation.getAnnotation())) {
			mInternalAnnotations.put(annotation.getAnnotation(), annotation);
			synchronized (NativeEnv.SyncObject) {
				nativeAddAnnotation(mMapRenderer, annotation, annotation.getAnnotation());
			}
		}
	}

	/**
	 * Same guard as addAnnotation: skips a 0 pointer and an overlay that is already registered,
	 * and records the map entry before the native add.
	 */
	public void addOverlay(Overlay overlay) {
		if (overlay.getOverlay() != 0 && null == mInternalOverlays.get(overlay.getOverlay())) {
			mInternalOverlays.put(overlay.getOverlay(), overlay);
			synchronized (NativeEnv.SyncObject) {
				nativeAddOverlay(mMapRenderer, overlay, overlay.getOverlay());
			}
		}
	}

	/**
	 * Only forwards to native code. This class keeps no Java-side record of whether an animation
	 * group is open.
	 */
	public void beginAnimations() {
		synchronized (NativeEnv.SyncObject) {
			nativeBeginAnimations(mMapRenderer);
		}
	}

	/**
	 * Passes the overlay's pointer without consulting mInternalOverlays, so the native side
	 * receives it whether or not the overlay was added here.
	 */
	public void bringOverlayToTop(Overlay overlay) {
		synchronized (NativeEnv.SyncObject) {
			nativeBringOverlayToTop(mMapRenderer, overlay.getOverlay());
		}
	}

	public void cancelAnimations() {
		synchronized (NativeEnv.SyncObject) {
			nativeCancelAnimations(mMapRenderer);
		}
	}

	public void clearAll() {
		// Guards against a second destroy, for example an explicit call followed by finalize. The
		// check and the reset hold the lock, so no other call reaches the destroyed renderer.
		synchronized (NativeEnv.SyncObject) {
			if (mMapRenderer != 0) {
				mInternalOverlays.clear();
				mInternalAnnotations.clear();
				nativeDestroy(mMapRenderer);
				// After this reset every other method still runs, but it passes 0 as the handle.
				mMapRenderer = 0;
			}
		}
	}

	public void clearCache() {
		synchronized (NativeEnv.SyncObject) {
			nativeClearCache(mMapRenderer);
		}
	}

	/**
	 * maxDuration is clamped to at least 100: a call with 50 sends 100, while 250 is sent
	 * unchanged. minTriggerInterval is never adjusted. Both values reach nativeCommitAnimations as
	 * its durationMillis and minAnimatingTimeSpanMillis parameters.
	 */
	public void commitAnimations(int maxDuration, int minTriggerInterval) {
		if (maxDuration < 100) {
			maxDuration = 100;
		}
		synchronized (NativeEnv.SyncObject) {
			nativeCommitAnimations(mMapRenderer, maxDuration, minTriggerInterval);
		}
	}

	/**
	 * The transaction runs on the caller's thread while the lock is held. Renderer methods called
	 * inside it re-enter the same monitor without blocking, because Java monitors are reentrant.
	 * Other threads' renderer calls wait until doTransaction returns. Passes null as userData.
	 */
	public void commitDrawTransaction(DrawTransaction trans) {
		synchronized (NativeEnv.SyncObject) {
			trans.doTransaction(this, null);
		}
	}
	
	/**
	 * Identical to the one-argument form except that userData reaches doTransaction unchanged.
	 */
	public void commitDrawTransaction(DrawTransaction trans, Object userData) {
		synchronized (NativeEnv.SyncObject) {
			trans.doTransaction(this, userData);
		}
	}

	public void compactCache() {
		synchronized (NativeEnv.SyncObject) {
			nativeCompactCache(mMapRenderer);
		}
	}

	public void draw() {
		synchronized (NativeEnv.SyncObject) {
			nativeDraw(mMapRenderer);
		}
	}

	public void drawWithRefreshingPOI() {
		synchronized (NativeEnv.SyncObject) {
			nativeDrawWithRefreshingPOI(mMapRenderer);
		}
	}

	public void enableBackground(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableBackground(mMapRenderer, enable);
		}
	}

	public void enableBasicMap(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableBasicMap(mMapRenderer, enable);
		}
	}

	public void enableBuilding(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableBuilding(mMapRenderer, enable);
		}
	}

	public void enableCameraEvents(boolean enableCamera, boolean enableGesture) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableCameraEvents(mMapRenderer, enableCamera, enableGesture);
		}
	}

	public void enablePanoramaMode(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnablePanoramaMode(mMapRenderer, enable);
		}
	}

	public void enableSatelliteMap(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableSatelliteMap(mMapRenderer, enable);
		}
	}

	public void enableTmc(boolean enable) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableTmc(mMapRenderer, enable);
		}
	}

	public void exchangeOverlayIndices(Overlay overlay0, Overlay overlay1) {
		synchronized (NativeEnv.SyncObject) {
			nativeExchangeOverlayIndices(mMapRenderer, overlay0.getOverlay(), overlay1.getOverlay());
		}
	}

	/**
	 * super.finalize runs in the finally block, so it is reached even if clearAll throws. The
	 * handle check inside clearAll makes this harmless after an explicit clearAll.
	 */
	@Override
	public void finalize() throws Throwable {
		try {
			clearAll();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The rectangle is unpacked into left, top, right and bottom ints for the native call.
	 */
	public void fitWorldArea(Rect worldMapViewportWithBorders) {
		synchronized (NativeEnv.SyncObject) {
			nativeFitWorldArea(mMapRenderer, worldMapViewportWithBorders.left, worldMapViewportWithBorders.top,
					worldMapViewportWithBorders.right, worldMapViewportWithBorders.bottom);
		}
	}

	/**
	 * Sends eight ints: the four edges of worldArea first, then the four edges of rect.
	 */
	public void fitWorldAreaToRect(Rect worldArea, Rect rect) {
		synchronized (NativeEnv.SyncObject) {
			nativeFitWorldAreaToRect(mMapRenderer, worldArea.left, worldArea.top, worldArea.right, worldArea.bottom,
					rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	public int getDataMode() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetDataMode(mMapRenderer);
		}
	}

	public float getDpiFactor() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetDpiFactor(mMapRenderer);
		}
	}

	public float getElevation() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetElevation(mMapRenderer);
		}
	}

	public float getHeading() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetHeading(mMapRenderer);
		}
	}

	public float getHighestBuildingZoom() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetHighestBuildingZoom(mMapRenderer);
		}
	}

	/**
	 * The MapState is built by native code. Its fields can be passed back to setMapState to
	 * restore the same camera.
	 */
	public MapState getMapState() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetMapState(mMapRenderer);
		}
	}

	public int getRenderQuality() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetRenderQuality(mMapRenderer);
		}
	}

	public int getSatellitePicProvider() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetSatellitePicProvider(mMapRenderer);
		}
	}

	public float getScale() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetScale(mMapRenderer);
		}
	}

	public String getStyleClass() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetStyleClass(mMapRenderer);
		}
	}

	public int getTmcRefreshInterval() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetTmcRefreshInterval(mMapRenderer);
		}
	}

	public float getViewShift() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetViewShift(mMapRenderer);
		}
	}

	/**
	 * Vector2D is produced on the native side and returned as is.
	 */
	public Vector2D getViewShiftXY() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetViewShiftXY(mMapRenderer);
		}
	}

	public Rect getViewport() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetViewport(mMapRenderer);
		}
	}

	public Point getWorldCenter() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetCenter(mMapRenderer);
		}
	}

	public Rect getWorldRect() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetWorldRect(mMapRenderer);
		}
	}

	public float getZoomLevel() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetZoomLevel(mMapRenderer);
		}
	}

	public Vector2D getZoomLevelRange() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetZoomLevelRange(mMapRenderer);
		}
	}

	public void highlightTmc(boolean highlight) {
		synchronized (NativeEnv.SyncObject) {
			nativeHighlightTmc(mMapRenderer, highlight);
		}
	}

	/**
	 * Uses the same zero-pointer and duplicate guard as addOverlay. The index is passed through
	 * unchecked, so its valid range is decided by native code.
	 */
	public void insertOverlayAtIndex(Overlay overlay, int index) {
		if (overlay.getOverlay() != 0 && null == mInternalOverlays.get(overlay.getOverlay())) {
			mInternalOverlays.put(overlay.getOverlay(), overlay);
			synchronized (NativeEnv.SyncObject) {
				nativeInsertOverlayAtIndex(mMapRenderer, overlay, overlay.getOverlay(), index);
			}
		}
	}

	public boolean isBackgroundEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsBackgroundEnabled(mMapRenderer);
		}
	}

	public boolean isBasicMapEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsBasicMapEnabled(mMapRenderer);
		}
	}

	public boolean isBuildingEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsBuildingEnabled(mMapRenderer);
		}
	}

	public boolean isInAnimation() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsInAnimation(mMapRenderer);
		}
	}

	public boolean isPanoramaMode() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsPanoramaMode(mMapRenderer);
		}
	}

	/**
	 * Only the point's integer x and y are sent; the Point object itself does not cross to native
	 * code.
	 */
	public boolean isPointVisible(Point worldPoint) {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsPointVisible(mMapRenderer, worldPoint.x, worldPoint.y);
		}
	}

	public boolean isRectVisible(Rect rect) {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsRectVisible(mMapRenderer, rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	public boolean isSatelliteMapEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsSatelliteMapEnabled(mMapRenderer);
		}
	}

	public boolean isTmcEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsTmcEnabled(mMapRenderer);
		}
	}

	public boolean isTmcHighlighted() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsTmcHighlighted(mMapRenderer);
		}
	}

	public boolean loadStyleSheet(String styleSheet) {
		synchronized (NativeEnv.SyncObject) {
			return nativeLoadStyleSheet(mMapRenderer, styleSheet);
		}
	}

	public int meter2Pixel(int meter) {
		synchronized (NativeEnv.SyncObject) {
			return nativeMeter2Pixel(mMapRenderer, meter);
		}
	}

	/**
	 * tapPos holds ints, which widen to the float parameters of nativeOnTap.
	 */
	public void onTap(Point tapPos) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTap(mMapRenderer, tapPos.x, tapPos.y);
		}
	}

	/**
	 * The touch methods take pointCount together with parallel id, x and y arrays, in MapView's
	 * order, and hand them to native code as x, y and id. Entry i of each array describes the same
	 * pointer.
	 */
	public void onTouchCancelled(int pointCount, int[] id, int[] x, int[] y) {
		synchronized (NativeEnv.SyncObject) {
			// Note the argument order: this method receives id, x, y, but native code receives x,
			// y, id.
			nativeOnTouchCancelled(mMapRenderer, pointCount, x, y, id);
		}
	}

	public boolean onTouchDown(int pointCount, int[] id, int[] x, int[] y) {
		synchronized (NativeEnv.SyncObject) {
			return nativeOnTouchDown(mMapRenderer, pointCount, x, y, id);
		}
	}

	public void onTouchMove(int pointCount, int[] id, int[] x, int[] y) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTouchMove(mMapRenderer, pointCount, x, y, id);
		}
	}

	public void onTouchUp(int pointCount, int[] id, int[] x, int[] y) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTouchUp(mMapRenderer, pointCount, x, y, id);
		}
	}

	/**
	 * delta.x and delta.y are ints that widen to nativePan's float parameters; panTo widens
	 * worldPoint the same way.
	 */
	public void pan(Point delta) {
		synchronized (NativeEnv.SyncObject) {
			nativePan(mMapRenderer, delta.x, delta.y);
		}
	}

	public void panTo(Point worldPoint) {
		synchronized (NativeEnv.SyncObject) {
			nativePanTo(mMapRenderer, worldPoint.x, worldPoint.y);
		}
	}

	public void reload() {
		synchronized (NativeEnv.SyncObject) {
			nativeReload(mMapRenderer);
		}
	}

	/**
	 * Walks every registered annotation under the lock and calls nativeRemoveAnnotation for each,
	 * passing both the object and its pointer. It then empties the map. With no annotations
	 * registered, nothing reaches native code.
	 */
	public void removeAllAnnotations() {
		synchronized (NativeEnv.SyncObject) {

			Iterator iter = mInternalAnnotations.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry item = (Map.Entry) iter.next();
				// Keys were stored as autoboxed longs, so the cast to Long and the unboxing
				// recover the original pointer.
				nativeRemoveAnnotation(mMapRenderer, (Annotation) item.getValue(), ((Long) item.getKey()).longValue());
			}
			mInternalAnnotations.clear();
		}
	}

	/**
	 * Overlay counterpart of removeAllAnnotations: one native remove per registered overlay,
	 * followed by clearing the map.
	 */
	public void removeAllOverlays() {

		synchronized (NativeEnv.SyncObject) {
			Iterator iter = mInternalOverlays.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry item = (Map.Entry) iter.next();
				nativeRemoveOverlay(mMapRenderer, (Overlay) item.getValue(), ((Long) item.getKey()).longValue());
			}
			mInternalOverlays.clear();
		}
	}

	/**
	 * ConcurrentHashMap.remove returns null when the pointer is not registered, so the native
	 * removal runs only for an annotation that this class added and has not yet removed. The map
	 * entry is dropped before the lock is taken, so any later native event for that pointer is no
	 * longer forwarded.
	 */
	public void removeAnnotation(Annotation annotation) {
		long remove_id = annotation.getAnnotation();
		if (remove_id != 0 && null != mInternalAnnotations.remove(Long.valueOf(remove_id))) {
			synchronized (NativeEnv.SyncObject) {
				nativeRemoveAnnotation(mMapRenderer, annotation, remove_id);
			}
		}
	}

	/**
	 * Same rule as removeAnnotation: an unregistered overlay or a 0 pointer causes no native call.
	 */
	public void removeOverlay(Overlay overlay) {
		long remove_id = overlay.getOverlay();
		if (remove_id != 0 && null != mInternalOverlays.remove(Long.valueOf(remove_id))) {
			synchronized (NativeEnv.SyncObject) {
				nativeRemoveOverlay(mMapRenderer, overlay, remove_id);
			}
		}
	}

	public void resetTouch() {
		synchronized (NativeEnv.SyncObject) {
			nativeResetTouch(mMapRenderer);
		}
	}

	public void restoreGLContext() {
		synchronized (NativeEnv.SyncObject) {
			nativeRestoreGLContext(mMapRenderer);
		}
	}

	public void rotatePanorama(int dx, int dy) {
		synchronized (NativeEnv.SyncObject) {
			nativeRotatePanorama(mMapRenderer, dx, dy);
		}
	}

	public Point screen2World(PointF screenPoint) {
		synchronized (NativeEnv.SyncObject) {
			return nativeScreen2World(mMapRenderer, screenPoint.x, screenPoint.y);
		}
	}

	/**
	 * Sends the annotation's pointer directly, without checking mInternalAnnotations.
	 */
	public void selectAnnotation(Annotation annotation) {
		synchronized (NativeEnv.SyncObject) {
			nativeSelectAnnotation(mMapRenderer, annotation.getAnnotation());
		}
	}

	public void sendOverlayToBack(Overlay overlay) {
		synchronized (NativeEnv.SyncObject) {
			nativeSendOverlayToBack(mMapRenderer, overlay.getOverlay());
		}
	}

	public void setDataMode(int mode) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetDataMode(mMapRenderer, mode);
		}
	}

	public void setDataUrlPrefix(int prefixName, String prefix) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetDataUrlPrefix(mMapRenderer, prefixName, prefix);
		}
	}

	public void setDpiFactor(float factor) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetDpiFactor(mMapRenderer, factor);
		}
	}

	public void setElevation(float elevation) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetElevation(mMapRenderer, elevation);
		}
	}

	public void setHeading(float heading) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetHeading(mMapRenderer, heading);
		}
	}

	public void setHighestBuildingZoom(float maxZoom) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetHighestBuildingZoom(mMapRenderer, maxZoom);
		}
	}

	/**
	 * Unpacks the state into eleven native arguments. worldCenter and viewport must both be
	 * non-null, while the float fields are sent as they are.
	 */
	public void setMapState(MapState mapState) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetMapState(mMapRenderer, mapState.worldCenter.x, mapState.worldCenter.y, mapState.heading,
					mapState.zoomLevel, mapState.elevation, mapState.viewport.left, mapState.viewport.top,
					mapState.viewport.right, mapState.viewport.bottom, mapState.viewShift);
		}
	}

	/**
	 * Fills in fixed defaults for the longer overload: a start-up position of 0, 0, a limit of
	 * 2.0f and a pitch of 90.
	 */
	public void setPanoramaSite(String desUID, String desFullName, int defaultHeading) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetPanoramaSite(mMapRenderer, desUID, desFullName, defaultHeading, 0, 0, 2.0f, 90);
		}
	}

	/**
	 * startUpPos must be non-null because its x and y are read directly; limit and pitch are
	 * passed unchanged.
	 */
	public void setPanoramaSite(String desUID, String desFullName, int defaultHeading, Point startUpPos, float limit,
			int pitch) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetPanoramaSite(mMapRenderer, desUID, desFullName, defaultHeading, startUpPos.x, startUpPos.y, limit,
					pitch);
		}
	}

	public void setRenderQuality(int quality) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetRenderQuality(mMapRenderer, quality);
		}
	}

	public void setSatellitePicProvider(int picProvider) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetSatellitePicProvider(mMapRenderer, picProvider);
		}
	}

	public void setScale(float scale) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetScale(mMapRenderer, scale);
		}
	}

	public boolean setStyleClass(String styleClass) {
		synchronized (NativeEnv.SyncObject) {
			return nativeSetStyleClass(mMapRenderer, styleClass);
		}
	}

	public void setTmcRefreshInterval(int interval) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetTmcRefreshInterval(mMapRenderer, interval);
		}
	}

	public void setViewShift(float viewShift) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetViewShift(mMapRenderer, viewShift);
		}
	}

	public void setViewShiftXY(float dx, float dy) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetViewShiftXY(mMapRenderer, dx, dy);
		}
	}

	/**
	 * Equivalent to setViewport(view, true).
	 */
	public void setViewport(Rect view) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetViewport(mMapRenderer, view.left, view.top, view.right, view.bottom, true);
		}
	}

	public void setViewport(Rect view, boolean immediately) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetViewport(mMapRenderer, view.left, view.top, view.right, view.bottom, immediately);
		}
	}

	public void setWorldCenter(Point worldPoint) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetCenter(mMapRenderer, worldPoint.x, worldPoint.y);
		}
	}

	public void setZoomLevel(float zoomLevel) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetZoomLevel(mMapRenderer, zoomLevel);
		}
	}

	/**
	 * Protected, unlike most of the API, so only subclasses and this package can call it or
	 * switchToForeground.
	 */
	protected void switchToBackground() {
		synchronized (NativeEnv.SyncObject) {
			nativeSwitchToBackground(mMapRenderer);
		}
	}

	protected void switchToForeground() {
		synchronized (NativeEnv.SyncObject) {
			nativeSwitchToForeground(mMapRenderer);
		}
	}

	public float unitScreen2World(float screenValue) {
		synchronized (NativeEnv.SyncObject) {
			return nativeUnitScreen2World(mMapRenderer, screenValue);
		}
	}

	public float unitWorld2Screen(float worldValue) {
		synchronized (NativeEnv.SyncObject) {
			return nativeUnitWorld2Screen(mMapRenderer, worldValue);
		}
	}

	/**
	 * The result is a PointF, because screen positions may be fractional, while the world point is
	 * integral.
	 */
	public PointF world2screen(Point worldPoint) {
		synchronized (NativeEnv.SyncObject) {
			return nativeWorld2screen(mMapRenderer, worldPoint.x, worldPoint.y);
		}
	}

	public void zoomInPanorama(float value) {
		synchronized (NativeEnv.SyncObject) {
			nativeZoomInPanorama(mMapRenderer, value);
		}
	}

	private static final String TAG = "[MapRenderer]";

	// =======================Native API Wrappers==========================

	private static native long nativeCreate(int left, int top, int right, int bottom,
			InternalListener listener);

	/**
	 * Called only from clearAll, which passes the live handle and then sets the field to 0.
	 */
	private static native void nativeDestroy(long handle);

	/**
	 * Receives both the Java Overlay and its native pointer; the remove and insert functions take
	 * the same pair.
	 */
	private static native void nativeAddOverlay(long handle, Overlay overlay, long overlaypointer);

	private static native void nativeRemoveOverlay(long handle, Overlay overlay, long overlaypointer);

	private static native void nativeInsertOverlayAtIndex(long handle, Overlay overlay, long overlaypointer,
			int position);

	private static native void nativeExchangeOverlayIndices(long handle, long overlaypointer0, long overlaypointer1);

	private static native void nativeBringOverlayToTop(long handle, long overlaypointer);

	private static native void nativeSendOverlayToBack(long handle, long overlaypointer);

	private static native void nativeAddAnnotation(long handle, Annotation annotation, long annotationPointer);

	private static native void nativeRemoveAnnotation(long handle, Annotation annotation, long annotationPointer);

	private static native void nativeSelectAnnotation(long handle, long annotationPointer);

	private static native void nativeDraw(long handle);

	private static native void nativeDrawWithRefreshingPOI(long handle);

	private static native void nativeBeginAnimations(long handle);

	/**
	 * Receives maxDuration after the clamp to at least 100, and minTriggerInterval unchanged.
	 */
	private static native void nativeCommitAnimations(long handle, int durationMillis, int minAnimatingTimeSpanMillis);

	private static native void nativeCancelAnimations(long handle);

	private static native boolean nativeLoadStyleSheet(long handle, String styleSheetName);

	private static native void nativeSetDpiFactor(long handle, float dpiFactor);

	private static native void nativeSetDataUrlPrefix(long handle, int prefixName, String prefix);

	private static native void nativeSetDataMode(long handle, int dataMode);

	private static native int nativeGetDataMode(long handle);

	private static native void nativeSetSatellitePicProvider(long handle, int picProvider);

	private static native int nativeGetSatellitePicProvider(long handle);

	private static native void nativeSetPanoramaSite(long Handle, String desUID, String desFullname, int defaultHeading,
			int startUpX, int startUpY, float zoomLimit, int pitch);

	private static native void nativeSetRenderQuality(long Handle, int qualtiy);

	private static native void nativeSetHighestBuildingZoom(long Handle, float zoom);

	private static native void nativeSetTmcRefreshInterval(long Handle, int Second);

	private static native void nativePan(long Handle, float x, float y);

	private static native void nativePanTo(long Handle, float x, float y);

	private static native void nativeRotatePanorama(long Handle, int leftRight, int topBottom);

	private static native Point nativeScreen2World(long Handle, float x, float y);

	private static native void nativeZoomInPanorama(long Handle, float inout);

	private static native PointF nativeWorld2screen(long Handle, int worldX, int worldY);

	private static native float nativeUnitWorld2Screen(long Handle, float worldvalue);

	private static native void nativeOnTap(long Handle, float x, float y);

	/**
	 * Arrays arrive in x, y, id order, rearranged from the public methods' id, x, y order; num is
	 * the pointCount the caller gave.
	 */
	private static native boolean nativeOnTouchDown(long Handle, int num, int xs[], int ys[], int ids[]);

	private static native void nativeOnTouchMove(long Handle, int num, int xs[], int ys[], int ids[]);

	private static native void nativeOnTouchUp(long Handle, int num, int xs[], int ys[], int ids[]);

	private static native void nativeOnTouchCancelled(long Handle, int num, int xs[], int ys[], int ids[]);

	private static native void nativeResetTouch(long Handle);

	private static native void nativeRestoreGLContext(long Handle);

	private static native void nativeCompactCache(long Handle);

	private static native void nativeClearCache(long Handle);

	private static native void nativeReload(long Handle);

	private static native void nativeSetScale(long Handle, float scale);

	private static native float nativeGetScale(long Handle);

	private static native float nativeGetViewShift(long Handle);

	private static native void nativeSetViewShift(long Handle, float viewShift);

	private static native Vector2D nativeGetViewShiftXY(long Handle);

	private static native void nativeSetViewShiftXY(long Handle, float viewShiftX, float viewShiftY);

	private static native void nativeSetViewport(long Handle, int left, int top, int right, int bottom,
			boolean immediately);

	private static native Rect nativeGetViewport(long Handle);

	private static native MapState nativeGetMapState(long Handle);

	/**
	 * Argument order matches setMapState: world centre, heading, zoomLevel, elevation, the four
	 * viewport edges, then viewShift.
	 */
	private static native void nativeSetMapState(long Handle, int worldX, int worldY, float heading, float zoomLevel,
			float elevation, int screenLeft, int screenTop, int screenRight, int screenBottom, float viewShift);

	private static native void nativeSetCenter(long Handle, int worldX, int worldY);

	private static native Point nativeGetCenter(long Handle);

	private static native void nativeSetZoomLevel(long Handle, float zoomlevel);

	private static native Rect nativeGetWorldRect(long Handle);

	private static native void nativeFitWorldArea(long Handle, int screenLeft, int screenTop, int screenRight,
			int screenBottom);

	/**
	 * The first four ints are the edges of worldArea and the last four the edges of rect, as
	 * fitWorldAreaToRect sends them.
	 */
	private static native void nativeFitWorldAreaToRect(long Handle, int screenleftSrc, int screentopSrc,
			int screenrightSrc, int screenbottomSrc, int screenleftDst, int screentopDst, int screenrightDst,
			int screenbottomDst);

	private static native void nativeSetElevation(long Handle, float elevation);

	private static native float nativeGetElevation(long Handle);

	private static native void nativeSetHeading(long Handle, float heading);

	private static native float nativeGetHeading(long Handle);

	private static native String nativeGetStyleClass(long Handle);

	private static native boolean nativeSetStyleClass(long Handle, String styleClass);

	private static native float nativeGetZoomLevel(long Handle);

	private static native Vector2D nativeGetZoomLevelRange(long Handle);

	private static native float nativeGetDpiFactor(long Handle);

	private static native int nativeGetRenderQuality(long Handle);

	private static native float nativeGetHighestBuildingZoom(long Handle);

	private static native int nativeGetTmcRefreshInterval(long Handle);

	private static native int nativeMeter2Pixel(long Handle, int meter);

	private static native float nativeUnitScreen2World(long Handle, float screenvalue);

	private static native void nativeSetWindowHeight(int windowheight);

	private static native void nativeSwitchToForeground(long Handle);

	private static native void nativeSwitchToBackground(long Handle);

	private static native void nativeEnableBasicMap(long Handle, boolean value);

	private static native boolean nativeIsBasicMapEnabled(long Handle);

	private static native void nativeEnableSatelliteMap(long Handle, boolean value);

	private static native boolean nativeIsSatelliteMapEnabled(long Handle);

	private static native void nativeEnableTmc(long Handle, boolean value);

	private static native boolean nativeIsTmcEnabled(long Handle);

	private static native void nativeEnablePanoramaMode(long Handle, boolean value);

	private static native boolean nativeIsPanoramaMode(long Handle);

	private static native void nativeHighlightTmc(long Handle, boolean value);

	private static native boolean nativeIsTmcHighlighted(long Handle);

	private static native void nativeEnableBackground(long Handle, boolean value);

	private static native boolean nativeIsBackgroundEnabled(long Handle);

	private static native void nativeEnableBuilding(long Handle, boolean value);

	private static native boolean nativeIsBuildingEnabled(long Handle);

	private static native boolean nativeIsPointVisible(long Handle, int worldX, int worldY);

	private static native boolean nativeIsRectVisible(long Handle, int worldLeft, int worldTop, int worldRight,
			int worldBottom);

	private static native boolean nativeIsInAnimation(long Handle);

	/**
	 * Two independent flags, matching enableCameraEvents' enableCamera and enableGesture
	 * parameters in the same order.
	 */
	private static native void nativeEnableCameraEvents(long Handle, boolean enableCameraEvents,
			boolean enableGestureEvents);
}
