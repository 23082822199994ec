package com.ellaza.rainbowbus.newmap;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.ItemizedOverlay;
import com.ellaza.android.maps.MapController;
import com.ellaza.map.Annotation;
import com.ellaza.map.MapPoint;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.Vector2D;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's 3D map (layout demo_mapview). It keeps the annotations that the screens put on the
 * map through it, passes the map's taps, long presses and moves on to the screen's listeners, and
 * on each camera change moves the distance cursor, the compass and the zoom buttons.
 */
public class DemoMapView extends MapView implements ReverseGeocoder.EventHandler {

    /** Zoom handler messages, as AboutMapHandler reads them. */
    public static final int MSG_ZOOM_STATE = 100;
    public static final int MSG_COMPASS = 110;
    public static final int MSG_MY_LOCATION = 111;

    /** Icon of the pin put where a POI is tapped or the map long-pressed. */
    private static final int PIN_ICON = 1101;

    private Handler zoomHandler;
    private NaviDistanceHelper mbCursor;
    private LayoutInterface layoutInterface;
    private MapRenderer.Listener mapListener;
    private CompassView compassView;

    private OnMapLongPressListener longPressedListener;
    private OnMapPoiSelectedListener poiSelectedListener;
    private OnMapCenterRefreshListener centerPointListener;
    private OnMapMoveEndListener mapMoveEndListener;

    private boolean poiClick = false;
    private boolean poiClickShow = true;
    private boolean longPressClick = false;
    private boolean longPressShow = true;
    private boolean annotationClickEnabled = true;

    public final List<Annotation> annotations = new ArrayList<Annotation>();
    private final List<Annotation> poiAnnotations = new ArrayList<Annotation>();
    private Annotation bubble;
    private Annotation selectedAnnotation;

    /**
     * The item overlays of the screens from the 2D map. One added here puts its items on this map;
     * those held here take the taps on them.
     */
    private final List overlays = new ArrayList() {
        @Override
        public boolean add(Object overlay) {
            ((ItemizedOverlay) overlay).setMapView(DemoMapView.this);
            return super.add(overlay);
        }
    };

    private ReverseGeocoder geocoder;
    private Annotation geocoderPin;
    private MotionEvent event;

    public DemoMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomHandler(Handler handler) {
        zoomHandler = handler;
    }

    public void setMbCursor(NaviDistanceHelper cursor) {
        mbCursor = cursor;
    }

    public void setLayoutInterface(LayoutInterface layout) {
        layoutInterface = layout;
    }

    public void setMapListener(MapRenderer.Listener listener) {
        mapListener = listener;
    }

    public void setCompassView(CompassView view) {
        compassView = view;
    }

    public void setOnLongPressedListener(OnMapLongPressListener listener) {
        longPressedListener = listener;
    }

    public void setOnPoiSelectedListener(OnMapPoiSelectedListener listener) {
        poiSelectedListener = listener;
    }

    public void setOnRefleshCenterPointLintener(OnMapCenterRefreshListener listener) {
        centerPointListener = listener;
    }

    public void setOnMapMoveEndListener(OnMapMoveEndListener listener) {
        mapMoveEndListener = listener;
    }

    /** Whether a tapped POI is passed to the screen and gets a pin. */
    public void setPoiClick(boolean enable) {
        poiClick = enable;
    }

    /** Whether the pin of a tapped POI opens its callout. */
    public void setPoiClickShow(boolean show) {
        poiClickShow = show;
    }

    /** Whether a long press puts a pin, titled with the place found there. */
    public void setLongPressClick(boolean enable) {
        longPressClick = enable;
    }

    /** Whether the long-press pin opens its callout. */
    public void setLongPoressShow(boolean show) {
        longPressShow = show;
    }

    public void setEnableAnnotationClicked(boolean enable) {
        annotationClickEnabled = enable;
    }

    /**
     * The user's position in world units (degrees × 100000), or null while it is unknown.
     */
    public Point getCarPosition() {
        if (getContext() instanceof MainActivity) {
            Location location = ((MainActivity) getContext()).getCurrentLocation();
            if (location != null) {
                return new Point((int) (location.getLongitude() * 100000), (int) (location.getLatitude() * 100000));
            }
        }
        return null;
    }

    /** The last touch event on the map, or null before the first touch. */
    public MotionEvent getEvent() {
        return event;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        event = motionEvent;
        return super.onTouch(view, motionEvent);
    }

    // ---------------------------------------------------------------- annotations

    public void addAnnotation(Annotation annotation) {
        add(annotations, annotation);
    }

    public void addPoiAnnotation(Annotation annotation) {
        add(poiAnnotations, annotation);
    }

    /** Only one bubble stands at a time: a new one replaces the last. */
    public void addBubble(Annotation annotation) {
        clearBubble();
        if (getMapRenderer() != null) {
            bubble = annotation;
            getMapRenderer().addAnnotation(annotation);
            annotation.showCallout(true);
        }
    }

    public void clearAnnotations() {
        remove(annotations);
    }

    public void clearPoiAnnotations() {
        remove(poiAnnotations);
    }

    public void clearBubble() {
        if (bubble != null) {
            if (getMapRenderer() != null) {
                getMapRenderer().removeAnnotation(bubble);
            }
            if (bubble == selectedAnnotation) {
                selectedAnnotation = null;
            }
            bubble = null;
        }
    }

    /** Removes every annotation put on the map through this view. */
    public void clearAllAnnotations() {
        clearAnnotations();
        clearPoiAnnotations();
        clearBubble();
    }

    /*
     * The overlay names come from the screens' 2D maps, where every marker was an overlay: they
     * clear the markers. Lines and icons that a screen adds to the renderer itself are removed by
     * their owners.
     */
    public void removeAllOverlays() {
        clearAllAnnotations();
        overlays.clear();
    }

    public List getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return new MapController(this);
    }

    public void selectAnnotation(Annotation annotation) {
        if (getMapRenderer() != null) {
            getMapRenderer().selectAnnotation(annotation);
            selectedAnnotation = annotation;
        }
    }

    public void deselectAnnotation() {
        if (selectedAnnotation != null) {
            selectedAnnotation.setSelected(false);
            selectedAnnotation = null;
        }
    }

    public void hideCallouts() {
        for (Annotation annotation : annotations) {
            annotation.showCallout(false);
        }
        for (Annotation annotation : poiAnnotations) {
            annotation.showCallout(false);
        }
        if (bubble != null) {
            bubble.showCallout(false);
        }
    }

    /**
     * Back to the state a screen starts from: no listeners, no selection, the default switches.
     */
    public void resetState() {
        layoutInterface = null;
        mapListener = null;
        longPressedListener = null;
        poiSelectedListener = null;
        centerPointListener = null;
        mapMoveEndListener = null;
        selectedAnnotation = null;
        poiClick = false;
        poiClickShow = true;
        longPressClick = false;
        longPressShow = true;
        annotationClickEnabled = true;
    }

    /** Drops what the screens left on the map and every listener, before onDestroy. */
    public void release() {
        clearAllAnnotations();
        resetState();
        compassView = null;
        zoomHandler = null;
        mbCursor = null;
    }

    // ---------------------------------------------------------------- zoom

    public int getZoomLevel() {
        MapRenderer renderer = getMapRenderer();
        return renderer != null ? Math.round(renderer.getZoomLevel()) : 0;
    }

    public int getMaxZoomLevel() {
        MapRenderer renderer = getMapRenderer();
        return renderer != null ? (int) renderer.getZoomLevelRange().getY() : 0;
    }

    /**
     * The renderer's levels run from the street (lowest) to the whole country (highest), so
     * zooming in lowers the level. The buttons are set as AboutMapHandler sets them on message 100.
     */
    public void zoomIn(View btnZoomIn, View btnZoomOut) {
        if (getMapRenderer() != null) {
            zoomTo(getMapRenderer().getZoomLevel() - 1, btnZoomIn, btnZoomOut);
        }
    }

    public void zoomOut(View btnZoomIn, View btnZoomOut) {
        if (getMapRenderer() != null) {
            zoomTo(getMapRenderer().getZoomLevel() + 1, btnZoomIn, btnZoomOut);
        }
    }

    private void zoomTo(float level, View btnZoomIn, View btnZoomOut) {
        MapRenderer renderer = getMapRenderer();
        Vector2D range = renderer.getZoomLevelRange();
        level = Math.max(range.getX(), Math.min(range.getY(), level));
        renderer.beginAnimations();
        renderer.setZoomLevel(level);
        renderer.commitAnimations(300, 0);
        if (btnZoomOut != null) {
            btnZoomOut.setEnabled(level < range.getY());
        }
        if (btnZoomIn != null) {
            btnZoomIn.setEnabled(level > range.getX());
        }
    }

    // ---------------------------------------------------------------- map events

    @Override
    public void onCameraChanged(int gestureType) {
        if (centerPointListener != null) {
            centerPointListener.onRefleshCenterPoint();
        }
        if (mbCursor != null) {
            mbCursor.refresh();
        }
        MapRenderer renderer = getMapRenderer();
        if (compassView != null && renderer != null) {
            compassView.updateCamera(renderer.getHeading(), renderer.getElevation());
        }
        if (zoomHandler != null && renderer != null) {
            float level = renderer.getZoomLevel();
            Vector2D range = renderer.getZoomLevelRange();
            Message msg = zoomHandler.obtainMessage(MSG_ZOOM_STATE);
            Bundle data = new Bundle();
            // The pages' handlers enable "-" by zoomIn and "+" by zoomOut.
            data.putBoolean("zoomIn", level < range.getY());
            data.putBoolean("zoomOut", level > range.getX());
            msg.setData(data);
            zoomHandler.sendMessage(msg);
            zoomHandler.sendEmptyMessage(MSG_COMPASS);
            zoomHandler.sendEmptyMessage(MSG_MY_LOCATION);
        }
        if (mapListener != null) {
            mapListener.onCameraChanged(gestureType);
        }
    }

    @Override
    public void onCameraAnimationEnded() {
        // A device's engine ends an animation after the call that started it has returned (a page
        // moves the map before it sets up its pin): so the listeners hear of it on a later turn.
        post(new Runnable() {
            @Override
            public void run() {
                if (mapMoveEndListener != null) {
                    mapMoveEndListener.onMapMoveEnd();
                }
                if (mapListener != null) {
                    mapListener.onCameraAnimationEnded();
                }
            }
        });
    }

    @Override
    public void onAnnotationClicked(Annotation annotation, int clickType) {
        if (annotationClickEnabled && layoutInterface != null) {
            layoutInterface.onAnnotationClicked(annotation, clickType);
        }
        // As on the 2D map, the overlay added last takes the tap first.
        Point position = annotation.getPosition();
        GeoPoint point = new GeoPoint(new MapPoint(position.y, position.x));
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (((ItemizedOverlay) overlays.get(i)).onTap(point, this)) {
                break;
            }
        }
        if (mapListener != null) {
            mapListener.onAnnotationClicked(annotation, clickType);
        }
    }

    @Override
    public void onAnnotationSelected(Annotation annotation) {
        selectedAnnotation = annotation;
        if (layoutInterface != null) {
            // The pages read the index as the annotation's place in the order they added it.
            int index = annotations.indexOf(annotation);
            layoutInterface.onAnnotationSelected(annotation, index >= 0 ? index : poiAnnotations.indexOf(annotation));
        }
        if (mapListener != null) {
            mapListener.onAnnotationSelected(annotation);
        }
    }

    @Override
    public void onAnnotationDeselected(Annotation annotation) {
        if (selectedAnnotation == annotation) {
            selectedAnnotation = null;
        }
        if (mapListener != null) {
            mapListener.onAnnotationDeselected(annotation);
        }
    }

    @Override
    public void onPoiSelected(String name, Point point) {
        if (poiSelectedListener != null) {
            poiSelectedListener.onPoiSelected(name, point);
        }
        if (poiClick) {
            showPin(name, point, poiClickShow);
            if (layoutInterface != null) {
                layoutInterface.onPoiSelected(name, point);
            }
        }
        if (mapListener != null) {
            mapListener.onPoiSelected(name, point);
        }
    }

    @Override
    public void onLongPressDown(Point point) {
        if (longPressedListener != null) {
            longPressedListener.onLongPressDown(point);
        }
        if (longPressClick && point != null) {
            showPin("", point, longPressShow);
            geocoderPin = bubble;
            if (PoiQuery.getInstance().isInited()) {
                if (geocoder == null) {
                    geocoder = new ReverseGeocoder(this);
                }
                geocoder.start(point);
            }
        }
    }

    /** Titles the long-press pin with the place found at it (event 2: result ready). */
    @Override
    public void onReverseGeocoderEvent(ReverseGeocoder geo, int ev, int status, Object userData) {
        ReverseGeocoderDetail detail = ev == 2 ? geo.getResult() : null;
        if (detail != null && bubble != null && bubble == geocoderPin) {
            bubble.setTitle(detail.poiName);
            bubble.setSubtitle(detail.poiAddress);
        }
    }

    private void showPin(String title, Point point, boolean showCallout) {
        Annotation pin = new Annotation(2, point, PIN_ICON, new Vector2D(0.5f, 0.82f));
        pin.setTitle(title);
        addBubble(pin);
        pin.showCallout(showCallout);
    }

    private void add(List<Annotation> list, Annotation annotation) {
        if (getMapRenderer() != null) {
            getMapRenderer().addAnnotation(annotation);
            list.add(annotation);
        }
    }

    private void remove(List<Annotation> list) {
        MapRenderer renderer = getMapRenderer();
        for (Annotation annotation : list) {
            if (renderer != null) {
                renderer.removeAnnotation(annotation);
            }
            if (annotation == selectedAnnotation) {
                selectedAnnotation = null;
            }
        }
        list.clear();
    }
}
