/*
 * Shows the device's position and heading on a MapView, both as canvas drawing in draw and as GL
 * icon overlays managed through GLOverlayManager. Location updates arrive through
 * onLocationChanged, which drops fallback fixes, stores the fix in mLastFix and mMyLocation,
 * copies it into MV's static fields and calls updateOverlay. Orientation readings arrive through
 * onSensorChanged and set mOrientation unless a car-speed GPS bearing already supplies it.
 * updateOverlay and showOverlays create, move or remove the accuracy circle and icons, switching
 * between an arrow and a dot with useArrow. enableMyLocation and enableCompass start the
 * listeners, and disableMyLocation and disableCompass stop them.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import com.ellaza.android.maps.location.MV;
import com.ellaza.android.maps.util.Configs;
import com.ellaza.android.maps.util.DebugManager;
import com.ellaza.android.maps.vector.GLCircleOverlay;
import com.ellaza.android.maps.vector.GLIconOverlay;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.map.GLMap;
import com.ellaza.map.MapPoint;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class MyLocationOverlay extends
                               Overlay implements
                                                  SensorEventListener,
                                                  LocationListener,
                                                  Snappable {

    /**
     * Constant true, so showOverlays always adds the halo icon alongside the other location
     * overlays.
     */
    private static final boolean               bUserHalos                  = true;

    /**
     * 定位图层（指南针图标）
     */
    GLCircleOverlay                            accuracyCircle;
    /**
     * The GL overlays are created lazily by showOverlays and set back to null by clearOverlays, so
     * a null field means that overlay is not registered with GLOverlayManager.
     */
    GLIconOverlay                              halosIcon;
    GLIconOverlay                              shineIcon;
    GLIconOverlay                              compassIcon;
    GLIconOverlay                              dotIcon;


    /**
     * Wall-clock time in milliseconds when drawMyLocation last scheduled a delayed repaint of the
     * dot area; 0 means none yet.
     */
    private long                               lastDrawtime;
    /**
     * Length of one shine animation cycle; drawMyLocation maps the draw time within this period
     * onto the LevelListDrawable's 0..10000 level range.
     */
    private static final int                   ANIMATION_TIME_MILLIS       = 1000;

    /**
     * A fix older than this, measured on the elapsedRealtime clock, is dropped by draw instead of
     * being drawn.
     */
    private static final long                  LOCATION_FRESHNESS_CUTOFF   = 60 * DateUtils.SECOND_IN_MILLIS;

    /**
     * A non-GPS fix arriving within this window after a GPS fix is ignored by onLocationChanged,
     * so GPS wins when both report.
     */
    private static final long                  FALLBACK_PROVIDER_THRESHOLD_MILLIS  = 10 * DateUtils.SECOND_IN_MILLIS;

    /**
     * Only GPS is requested by enableMyLocation, so mEnabledProviders holds a single GPS record
     * after it runs.
     */
    private static final String[]              DESIRED_PROVIDER_NAMES      = new String[] { LocationManager.GPS_PROVIDER };

    /**
     * 定位速度过滤 米/秒
     */
    private static float                       LOCATTION_SPEED_FILTER      = 3.0f;

    /**
     * Static, so each new overlay's constructor overwrites it for all instances; the cached
     * drawables below are sized with whatever value it held when they were first loaded.
     */
    static double                               screenDensity               = 1.0;

    /**
     * Static caches filled on first use by getCompassArrow and getDot, shared by every instance
     * and never reloaded.
     */
    private static Drawable                    mCompassArrow               = null;
    private static Drawable                    mDot                        = null;

    /**
     * Half the shine drawable's size in pixels; only valid after getLocationDot has run, which
     * drawMyLocation ensures by calling it before reading these.
     */
    private static int                         mLocationDotHalfWidth;
    private static int                         mLocationDotHalfHeight;

    /**
     * Four-frame animation selected by level; see getLocationDot for the level ranges.
     */
    private static LevelListDrawable           mShine;

    /**
     * Translucent fill and a more opaque anti-aliased stroke, used together to draw the accuracy
     * circle on the canvas.
     */
    private static final Paint                 LOCATION_ACCURACY_FILL_PAINT;
    private static final Paint                 LOCATION_ACCURACY_STROKE_PAINT;

    /**
     * Values for mCompassKey; in the 3D state, sensor and bearing headings also turn the map
     * camera.
     */
    public static final int                    COMPASS_STATE_NORMAL        = 0x01;
    public static final int                    COMPASS_STATE_3D            = 0x04;

    /**
     * When true, drawMyLocation draws the arrow unrotated at 0 degrees instead of at mOrientation.
     */
    private volatile boolean                   bCompassMode                = false;

    /**
     * When true, every fix and every draw with a heading re-centres the map on the current
     * location.
     */
    private volatile boolean                   bLockCar                    = false;

    private volatile boolean                   mIsCompassEnabled           = false;
    /**
     * Heading in degrees, written by both the sensor path and the GPS-bearing path; NaN until the
     * first reading, and NaN suppresses the arrow in useArrow and drawMyLocation.
     */
    private volatile float                     mOrientation                = Float.NaN;
    private volatile boolean                   mIsMyLocationEnabled        = false;
    /**
     * True while the latest fix moves at car speed with a bearing; it makes the GPS bearing drive
     * mOrientation and makes onSensorChanged ignore the compass.
     */
    private volatile boolean                   mLocationHasBearing         = false;
    private volatile Location                  mLastFix                    = null;
    private volatile GeoPoint                  mMyLocation                 = null;

    /**
     * Set by each accepted fix and cleared after each drawMyLocation, so an off-screen dot
     * triggers at most one full repaint per fix.
     */
    private volatile boolean                   mLocationChangedSinceLastDraw = false;
    /**
     * Updated in drawMyLocation and read by UserActivityReporter when the posted runnable runs,
     * hence volatile.
     */
    private volatile boolean                   mIsOnScreen                 = true;
    /**
     * elapsedRealtime of the last accepted fix, compared against LOCATION_FRESHNESS_CUTOFF in
     * draw.
     */
    private volatile long                      mMyLocationTime;

    /**
     * One record per requested provider, in request order; onLocationChanged walks it in that
     * order to decide whether an update is a fallback.
     */
    private final ArrayList<ProviderRecord>    mEnabledProviders           = new ArrayList<ProviderRecord>(2);

    // Temporary Storage
    private final Point                        mTempPoint                  = new Point();
    /**
     * Scratch objects reused to avoid allocation while drawing; onSnapToItem relies on
     * isCloseToPoint leaving the location's pixel position in mTempPoint.
     */
    private final Rect                         mTempRect                   = new Rect();

    /**
     * Runnables waiting for the first fix; onLocationChanged drains the queue on each accepted fix
     * and starts each one on its own thread.
     */
    private final Queue<Runnable>              mRunOnFirstFix              = new LinkedList<Runnable>();


    private final MapView                      mMapView;
    private final Context                      mContext;

    private Sensor                             mSensor;

    /**
     * Minimum gap between scheduled repaints of the dot area, and also the delay of each such
     * repaint.
     */
    private final long                        DRAW_FRESH_CUTOFF        = 500l;

    /**
     * Toggled by enableLoc and disEnableLoc; when false, updateOverlay does nothing, so the GL
     * overlays stay removed.
     */
    boolean                                    overlaysEnabled             = true;
    private int                                mCompassKey                 = COMPASS_STATE_NORMAL;
    /**
     * Posted to the map view's thread while the dot is on screen to keep the screen awake.
     */
    private Runnable                          mUserActivityReporter       = new UserActivityReporter(this);

    PowerManager                               mPowerManager;

    static {
        // The paints share one colour and differ in alpha and style, so the accuracy disc reads as
        // a light fill with a darker rim.
        LOCATION_ACCURACY_FILL_PAINT = new Paint();
        LOCATION_ACCURACY_FILL_PAINT.setARGB(0x23, 0x83, 0xb6, 0xde);
        LOCATION_ACCURACY_FILL_PAINT.setStyle(Paint.Style.FILL);
        LOCATION_ACCURACY_STROKE_PAINT = new Paint();
        LOCATION_ACCURACY_STROKE_PAINT.setARGB(0xe1, 0x83, 0xb6, 0xde);
        LOCATION_ACCURACY_STROKE_PAINT.setStrokeWidth(1.5f);
        LOCATION_ACCURACY_STROKE_PAINT.setStyle(Paint.Style.STROKE);
        LOCATION_ACCURACY_STROKE_PAINT.setAntiAlias(true);
    }

    public MyLocationOverlay(Context context, MapView mapView) {
        // Created before the null check and relies on rebroadcastRunnable already being set, which
        // holds because field initializers run before the constructor body; the Handler binds to
        // the constructing thread's Looper, so rebroadcasts run on that thread.
        rebroadcastHandler = new RebroadcastHandler(this);
        if (mapView == null) {
            throw new IllegalArgumentException("mapView == null");
        }
        mContext = context;
        mMapView = mapView;
        mPowerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        // Overwrites the shared static density; later instances change it for the sizes computed
        // in getCompassArrow, getDot and getLocationDot only if those have not yet been cached.
        screenDensity = mapView.getScreenDensity();
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, choosing ARGB_8888 when the
     * drawable has any transparency and RGB_565 when it is opaque.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws only on the non-shadow pass and always returns false, so the overlay never asks the
     * map to keep animating through this return value.
     */
    @Override
    public synchronized boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        if (!shadow && mMyLocation != null) {
            // Example: a fix taken 70 seconds ago exceeds the 60-second cutoff, so the point is
            // cleared and a repaint removes it from the screen.
            if (SystemClock.elapsedRealtime() - mMyLocationTime < LOCATION_FRESHNESS_CUTOFF) {
                drawMyLocation(canvas, mapView, mLastFix, mMyLocation, when);
            } else {
                // 定位已过期，不再绘制
                mMyLocation = null;
                mMapView.postInvalidate();
            }
        }
        return false;
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        // Updates arriving while location is disabled, including delayed rebroadcasts, are ignored
        // here, which also ends the rebroadcast cycle.
        if (mIsMyLocationEnabled && location != null) {
            // Each network fix replaces the stored copy and restarts a 15-second timer; when the
            // timer fires, rebroadcastRunnable feeds a copy back into this method, which schedules
            // the next one, so the last network fix repeats every 15 seconds.
            if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                rebroadcastHandler.removeMessages(1);
                if (networkLocation == null) {
                    networkLocation = new Location(location);
                } else {
                    networkLocation.set(location);
                }

                Message msg = rebroadcastHandler.obtainMessage(1);
                rebroadcastHandler.sendMessageDelayed(msg, 15000);
            }
            // Fallback check: walking mEnabledProviders in order, a matching record gets its time
            // refreshed and ends the search, while a GPS record updated within 10 seconds makes a
            // different provider's fix be dropped. Example: GPS at 100000 ms, network at 105000 ms
            // gives cutoff 95000, and 100000 > 95000, so the network fix is ignored.
            long now = SystemClock.elapsedRealtime();
            long fallbackCutoff = now - FALLBACK_PROVIDER_THRESHOLD_MILLIS;
            String provider = location.getProvider();
            for (ProviderRecord providerRecord : mEnabledProviders) {
                if (providerRecord.provider.equals(provider)) {
                    providerRecord.lastUpdateTime = now;
                    break;
                } else if (providerRecord.provider.equals(LocationManager.GPS_PROVIDER) &&
                           providerRecord.lastUpdateTime > fallbackCutoff) {
                    Log.i("Maps.MyLocationOverlay",
                          "Got fallback update soon after preferred udpate, ignoring");
                    return;
                }
            }
            mLocationChangedSinceLastDraw = true;
            // Stored as integer microdegrees; for example latitude 39.9 becomes 39900000.
            mMyLocation =
                    new GeoPoint((int) (location.getLatitude() * 1E6),
                            (int) (location.getLongitude() * 1E6));
            // A bearing is trusted only at car speed; below it the previous mOrientation is kept,
            // so a compass reading can take over.
            if (isLocationCarSpeed(location)) {
                mLocationHasBearing = true;
                mOrientation = location.getBearing();
            } else {
                mLocationHasBearing = false;
            }
            mMyLocationTime = SystemClock.elapsedRealtime();
            mLastFix = location;
            // With the map locked, each fix recentres the map on the new point.
            if (bLockCar) {
                mMapView.setMapCenter(mMyLocation);
            }
            // In 3D compass state the GPS bearing turns the camera, truncated to whole degrees.
            if (mCompassKey == COMPASS_STATE_3D && mLocationHasBearing) {
                mMapView.getCamera().setHeading((int) mOrientation);
            }

            // 更新地图上的指南针
            updateOverlay();

            // Drains every queued runnable on each accepted fix; each starts on a new thread so a
            // slow task does not hold this synchronized method.
            while (true) {
                Runnable runnable = mRunOnFirstFix.poll();
                if (runnable == null) {
                    break;
                }
                Log.i("Maps.MyLocationOverlay", "Running deferred on first fix: " +
                                                runnable);
                new Thread(runnable).start();
            }
            // Publishes the fix into MV's static fields, scaled by 100000 rather than 1E6, with
            // the accuracy truncated to whole metres.
            MV.mLocationLongitue = (int) (location.getLongitude() * 100000);
            MV.mLocationLatitude = (int) (location.getLatitude() * 100000);
            MV.mLocationAccuracy = (int) location.getAccuracy();
            // Defaults to one coordinate code and switches to the other for fixes from the GPS or
            // network provider.
            MV.mLocationCoord = "cn";
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())
                || LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
                MV.mLocationCoord = "wd";
            }
            MV.mLocationTime = SystemClock.elapsedRealtime();

            /**
             * 输出GPS定位调试日志，字段依次为：当前时间(毫秒)，经度，纬度，海拔，精度，航向，速度
             */
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                // Logs only GPS fixes with both coordinates non-zero, as comma-separated fields in
                // the order named above.
                if (location.getLongitude() != 0 && location.getLatitude() != 0) {
                    DebugManager.println("[GPS]", System.currentTimeMillis()
                                                     + "," + location.getLongitude() + ","
                                                     + location.getLatitude() + ","
                                                     + location.getAltitude() + ","
                                                     + location.getAccuracy() + ","
                                                     + location.getBearing() + ","
                                                     + location.getSpeed());
                    return;
                }

            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Losing the network provider drops the stored network fix and any pending rebroadcast so
        // no stale position is replayed.
        if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            clearNetworkLocationRebroadcasts();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Any status other than AVAILABLE for the network provider is treated like disabling it.
        if (provider.equals(LocationManager.NETWORK_PROVIDER) &&
            status != LocationProvider.AVAILABLE) {
            clearNetworkLocationRebroadcasts();
        }
    }

    @Override
    public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView) {
        if (isCloseToPoint(x, y, mapView)) {
            snapPoint.x = mTempPoint.x;
            snapPoint.y = mTempPoint.y;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTap(GeoPoint geopoint, MapView mapview) {
        if (mMyLocation != null) {
            mapview.getProjection().toPixels(geopoint, mTempPoint);
            if (isCloseToPoint(mTempPoint.x, mTempPoint.y, mapview)) {
                dispatchTap();
                return true;
            }
        }
        return false;
    }

    /**
     * Default tap response that reports nothing was handled; onTap still returns true on a hit
     * regardless of this value.
     */
    protected boolean dispatchTap() {
        return false;
    }

    /**
     * Creates each GL overlay on first call and registers it with GLOverlayManager; later calls
     * only move it and update radius or orientation. Either the arrow or the dot is created, never
     * both in one call; updateOverlay clears everything first when the choice flips.
     */
    void showOverlays(MapPoint point, float acc, boolean useArrow, float compassDegree) {

        if (accuracyCircle == null) {
            accuracyCircle = new GLCircleOverlay(point, acc);
            accuracyCircle.setColor(0x2699b3ff);
            GLOverlayManager.addOverlay(accuracyCircle);
        } else {
            accuracyCircle.setRadius(acc);
            accuracyCircle.setCenter(point);
        }
        if (useArrow) {
            if (compassIcon == null) {
                compassIcon =
                        new GLIconOverlay("res/loc/compass_arrow_64.png", true);
                compassIcon.setPosition(point);
                compassIcon.setOrientation(compassDegree);
                compassIcon.setScaleFactor(Configs.DPI_SCALE);
                GLOverlayManager.addOverlay(compassIcon);
            } else {
                compassIcon.setPosition(point);
                compassIcon.setOrientation(compassDegree);
            }
        } else {
            if (dotIcon == null) {
                dotIcon =
                        new GLIconOverlay("res/loc/mylocality_64.png", true);
                dotIcon.setPosition(point);
                dotIcon.setScaleFactor(Configs.DPI_SCALE);
                GLOverlayManager.addOverlay(dotIcon);
            } else {
                dotIcon.setPosition(point);
            }
        }

        if (bUserHalos) {
            if (halosIcon == null) {
                halosIcon =
                        new GLIconOverlay("res/loc/mylocalitys_halos.png", true);
                halosIcon.setPosition(point);
                halosIcon.setScaleFactor(Configs.DPI_SCALE);
                GLOverlayManager.addOverlay(halosIcon);
            } else {
                halosIcon.setPosition(point);
            }
        }

        if (shineIcon == null) {
            shineIcon =
                    new GLIconOverlay("res/loc/mylocalitys_64.png", true);
            // The shine icon is registered as animated with four frames; position and scale are
            // then set like the other icons.
            shineIcon.markAsAnimated(4, "*250");
            shineIcon.setPosition(point);
            shineIcon.setScaleFactor(Configs.DPI_SCALE);
            GLOverlayManager.addOverlay(shineIcon);
        } else {
            shineIcon.setPosition(point);
        }

    }

    /**
     * Removes every registered location overlay and nulls its field so the next showOverlays call
     * creates it again from scratch.
     */
    void clearOverlays() {
        if (accuracyCircle != null) {
            GLOverlayManager.removeOverlay(accuracyCircle);
            accuracyCircle = null;
        }
        if (halosIcon != null) {
            GLOverlayManager.removeOverlay(halosIcon);
            halosIcon = null;
        }
        if (shineIcon != null) {
            GLOverlayManager.removeOverlay(shineIcon);
            shineIcon = null;
        }
        if (compassIcon != null) {
            GLOverlayManager.removeOverlay(compassIcon);
            compassIcon = null;
        }
        if (dotIcon != null) {
            GLOverlayManager.removeOverlay(dotIcon);
            dotIcon = null;
        }
    }

    /**
     * Bridges the stored fix and heading to the GL overlays; callers include onLocationChanged,
     * the compass enable and disable methods, enableLoc and onSensorChanged.
     */
    public void updateOverlay() {

        // 地图未初始化或定位图层被禁用时不处理
        if (GLOverlayManager.glmap == 0 || !overlaysEnabled) {
            return;
        }

        // Holds the GL map's lock while reading state and changing overlays, so they are not
        // modified while GLMap uses them.
        synchronized (GLMap.SyncObject) {
            GeoPoint currentPoint = getMyLocation();
            if (mIsMyLocationEnabled && currentPoint != null) {
                MapPoint p = currentPoint.getMapPoint();
                float acc = getLastFix().getAccuracy();
                // The heading is negated before being passed as the icon orientation.
                float compassDegree = -getOrientation();

                // When the display switches between arrow and dot, all overlays are cleared so the
                // icon not in use does not remain on the map.
                boolean currentArrow = useArrow();
                if (currentArrow != lastUseArrow)
                    clearOverlays();
                lastUseArrow = currentArrow;
                showOverlays(p, acc, currentArrow, compassDegree);
            } else {
                // 如果关闭了位置，则直接消除当前的定位图层
                clearOverlays();
            }
        }
    }

    private float      oldV;
    private float      myBarrier = 2.0f;
    boolean            lastUseArrow = true;

    /*
     * 角度滤波：两值相差超过180度时直接取当前值，相差超过阈值时取两值的中值，否则保持上一次的值
     */
    private float checkAndCalc(float last, float current, float MBarrier) {
        // Examples with barrier 2: last 10, current 15 differ by 5, giving 12.5; last 10, current
        // 11 differ by 1, so 10 is kept; last 350, current 5 differ by -345, so the value jumps
        // straight to 5.
        float calc;
        calc = current - last;
        if (calc > 180.0f || calc < -180.0f) {
            last = current;
        } else if ((calc < -MBarrier) || (MBarrier < calc)) {
            last = (current + last) / 2;
        }
        return last;
    }

    /**
     * Keeps the filtered heading in oldV across calls, starting from 0; used only in the 3D
     * compass state.
     */
    private float execute(float Cvalue) {
        oldV = checkAndCalc(oldV, Cvalue, myBarrier);
        return oldV;

    }

    /**
     * draws compass to current location,
     * 
     * @param canvas
     * @param cx
     * @param cy
     * @param orientation
     */
    protected void drawCompass(Canvas canvas, int cx, int cy, float orientation) {
        // Translates to the location and rotates about it; the arrow's bounds are centred on the
        // origin, so it turns around its own middle.
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(orientation);
        drawAt(canvas, getCompassArrow(), 0, 0, false);
        canvas.restore();
    }

    /**
     * draws dot to current location
     * 
     * @param canvas
     * @param cx
     * @param cy
     */
    protected void drawDot(Canvas canvas, int cx, int cy) {
        // Same as drawCompass without rotation; the dot drawable's bounds are centred on the
        // origin.
        canvas.save();
        canvas.translate(cx, cy);
        drawAt(canvas, getDot(), 0, 0, false);
        canvas.restore();
    }

    /** 绘制我的定位信息 */
    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix,
            GeoPoint myLocation, long when) {
        // Canvas rendering of the location: the arrow or dot, the accuracy circle with edge lines,
        // the animated shine, and scheduling of the next repaint.
        if (mIsMyLocationEnabled) {
            Projection pj = mapView.getProjection();
            int cx, cy;
            pj.toPixels(myLocation, mTempPoint);
            cx = mTempPoint.x;
            cy = mTempPoint.y;

            // Same condition as useArrow, so canvas drawing and GL overlays agree on arrow versus
            // dot.
            if ((mIsCompassEnabled || mLocationHasBearing) && !Float.isNaN(mOrientation)) {
                // When locked, the map is recentred and the arrow is drawn at the view's centre
                // instead of the projected pixel.
                if (bLockCar) {
                    mapView.setMapCenter(myLocation);
                    cx = mapView.getWidth() / 2;
                    cy = mapView.getHeight() / 2;
                }

                if (bCompassMode) {
                    drawCompass(canvas, cx, cy, 0);
                } else {
                    // Outside 3D view the camera heading is reset to north so the rotated arrow
                    // alone shows the heading.
                    if (!mMapView.getCamera().is3DView())
                        mapView.getCamera().setHeading(0);
                    drawCompass(canvas, cx, cy, mOrientation);
                }
            } else {
                drawDot(canvas, cx, cy);
            }
            // Called before the accuracy and on-screen steps because it also sets
            // mLocationDotHalfWidth and mLocationDotHalfHeight on first use.
            LevelListDrawable myLocationDrawable = getLocationDot();
            Rect myLocationRect = myLocationDrawable.getBounds();
            // Accuracy in metres converted to a pixel radius at the current zoom; 0 when the fix
            // carries no accuracy, which skips the circle.
            float accuracy =
                    lastFix.hasAccuracy() ? pj.metersToEquatorPixels((int) lastFix
                            .getAccuracy()) : 0;
            // Example: when = 1375 gives 375 * 10000 / 1000 = 3750, which falls in the 2500..5000
            // range and selects the second shine frame.
            myLocationDrawable.setLevel(((int) (when % ANIMATION_TIME_MILLIS)) * 10000
                                        / ANIMATION_TIME_MILLIS);

            int mapWidth = mapView.getWidth();
            int mapHeight = mapView.getHeight();
            if (accuracy > 0) {
                canvas.drawCircle(cx, cy, accuracy, LOCATION_ACCURACY_FILL_PAINT);
                canvas.drawCircle(cx, cy, accuracy, LOCATION_ACCURACY_STROKE_PAINT);
                // Where the circle crosses a view edge, a stroke line is drawn along that edge
                // over the chord, so the clipped circle still shows a closed outline.
                float intersection;
                intersection = isect(cy, accuracy, 1.0f);
                if (intersection > 0) {
                    canvas.drawLine(cx - intersection, 1.0f, cx + intersection, 1.0f,
                            LOCATION_ACCURACY_STROKE_PAINT);
                }
                intersection = isect(cy, accuracy, mapHeight - 1f);
                if (intersection > 0) {
                    canvas.drawLine(cx - intersection, mapHeight - 1f, cx + intersection, mapHeight
                                                                                          - 1f,
                            LOCATION_ACCURACY_STROKE_PAINT);
                }
                intersection = isect(cx, accuracy, 1.0f);
                if (intersection > 0) {
                    canvas.drawLine(1.0f, cy - intersection, 1.0f, cy + intersection,
                            LOCATION_ACCURACY_STROKE_PAINT);
                }
                intersection = isect(cx, accuracy, mapWidth - 1f);
                if (intersection > 0) {
                    canvas.drawLine(mapWidth - 1f, cy - intersection, mapWidth - 1f, cy +
                                                                                     intersection,
                            LOCATION_ACCURACY_STROKE_PAINT);
                }
            }
            drawAt(canvas, myLocationDrawable, cx, cy, false);

            // The dot's own bounds, offset to the location, are tested against the view rectangle
            // to decide whether it is visible.
            mTempRect.set(0, 0, mapWidth, mapHeight);
            mIsOnScreen =
                    mTempRect.intersects(myLocationRect.left + cx, myLocationRect.top + cy,
                            myLocationRect.right + cx, myLocationRect.bottom + cy);
            if (mIsOnScreen) {
                mMapView.post(mUserActivityReporter);
                int halfWidth = mLocationDotHalfWidth;
                int halfHeight = mLocationDotHalfHeight;
                // Throttled to one scheduled repaint of just the dot rectangle every 500 ms, which
                // keeps the shine animation running without repainting the whole map.
                if (System.currentTimeMillis() - lastDrawtime > DRAW_FRESH_CUTOFF ||
                    lastDrawtime == 0) {
                    /*
                     * 每隔500毫秒延迟重绘一次定位点区域，用于播放闪烁动画
                     */
                    lastDrawtime = System.currentTimeMillis();
                    mMapView.postInvalidateDelayed(DRAW_FRESH_CUTOFF, cx - halfWidth, cy - halfHeight, cx + halfWidth,
                            cy + halfHeight);
                }
            } else if (mLocationChangedSinceLastDraw) {
                mMapView.postInvalidate();
            }
            mLocationChangedSinceLastDraw = false;
        }
    }

    Handler          rebroadcastHandler;
    Location          networkLocation =null;
    /**
     * Uses squared distances to avoid a square root; the limit is 32 pixels, so dx = 20, dy = 20
     * gives 800 < 1024 and counts as close.
     */
    private boolean isCloseToPoint(int x, int y, MapView mapView) {
        if (mMyLocation != null) {
            mapView.getProjection().toPixels(mMyLocation, mTempPoint);
            long dx = Math.abs(x - mTempPoint.x);
            long dy = Math.abs(y - mTempPoint.y);
            long dist = dx * dx + dy * dy;
            float rLimitSq = 16.0f * 2;
            return dist < rLimitSq * rLimitSq;
        }
        return false;
    }

    /**
     * Tests only the projected centre pixel against the view bounds, unlike drawMyLocation, which
     * tests the whole dot rectangle.
     */
    private boolean isLocationOnScreen(MapView mapView, GeoPoint geopoint) {
        Point point = new Point();
        Projection projection = mapView.getProjection();
        projection.toPixels(geopoint, point);
        Rect rect = new Rect();
        rect.set(0, 0, mapView.getWidth(), mapView.getHeight());
        return rect.contains(point.x, point.y);
    }

    /**
     * 检查当前状态，如果当前锁车成功，看走动后地图是否需要要跟随
     */
    public void checkStatus() {
        // Recentres only when the map is locked and a fix exists.
        if (bLockCar && this.mMyLocation != null) {
            mMapView.setMapCenter(mMyLocation);
        }
    }

    /**
     * 当前是否为车速，小于指定车速的不会绘制方向
     */
    public boolean isLocationCarSpeed(Location lastFix) {
        if (lastFix != null && lastFix.hasBearing() && lastFix.hasSpeed()
            && lastFix.getSpeed() >= LOCATTION_SPEED_FILTER) {
            return true;
        }
        return false;
    }

    /**
     * 定位速度过滤 米/秒
     * 
     * @param speed
     */
    public void setLocationCarSpeed(float speed) {
        LOCATTION_SPEED_FILTER = speed;
    }

    /**
     * Hides the GL overlays without stopping location updates; enableLoc shows them again from the
     * stored fix.
     */
    public void disEnableLoc() {
        overlaysEnabled = false;
        clearOverlays();
    }

    public void enableLoc() {
        overlaysEnabled = true;
        updateOverlay();
    }

    public void setLockCar(boolean bLockCar) {
        this.bLockCar = bLockCar;
    }

    public void setCompassMode(boolean bCompassMode) {
        this.bCompassMode = bCompassMode;

    }

    /**
     * Switches sensor headings to the smoothing filter and lets both sensor and GPS headings turn
     * the camera.
     */
    public void enableCompass3D() {
        mCompassKey = COMPASS_STATE_3D;
    }

    public void disEnableCompass3D() {
        mCompassKey = COMPASS_STATE_NORMAL;
    }

    public int getCompass3DState() {
        return mCompassKey;
    }

    public boolean isCompassMode() {
        return bCompassMode;
    }

    /**
     * @return true if we are currently receiving location updates.
     */
    public boolean isMyLocationEnabled() {
        return mIsMyLocationEnabled;
    }

    /**
     * @return the last known location of the user, or null if unknown.
     */
    public Location getLastFix() {
        return mLastFix;
    }

    /**
     * @return the last known location of the user in GeoPoint format or null if
     *         unknown.
     */
    public GeoPoint getMyLocation() {
        return mMyLocation;
    }

    /**
     * @return true if the compass is currently enabled.
     */
    public boolean isCompassEnabled() {
        return mIsCompassEnabled;
    }

    /**
     * @return the last compass orientation reading in degress, or Float.NaN if
     *         never read.
     */
    public float getOrientation() {
        return mOrientation;
    }

    /**
     * Enables the location provider and begins receiving location updates.
     * 
     * @return whether location updates are enabled.
     */
    public synchronized boolean enableMyLocation() {
        LocationManager locationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        mEnabledProviders.clear();
        mIsMyLocationEnabled = true;
        boolean requested = false;
        for (String provider : DESIRED_PROVIDER_NAMES) {
            try {
                mEnabledProviders.add(new ProviderRecord(provider));
                locationManager.requestLocationUpdates(provider, 1000L, 0f, this);
                requested = true;
                Log.i("Maps.MyLocationOverlay", "Request updates from " + provider);
            } catch (SecurityException e) {
                Log.w("Maps.MyLocationOverlay",
                      "Couldn't get provider " + provider + ": " + e.getMessage());
            } catch (IllegalArgumentException e) {
                Log.w("Maps.MyLocationOverlay",
                      "Couldn't get provider " + provider + ": " + e.getMessage());
            } catch (Exception e) {
                Log.w("Maps.MyLocationOverlay",
                      "Couldn't get provider " + provider + ": " + e.getMessage());
            }
        }
        if (!requested) {
            Log.w("Maps.MyLocationOverlay", "None of the desired Location Providers are available");
        }
        return requested;
    }
    
    /**
     * Forgets the stored network fix and cancels any pending message 1 so no further rebroadcast
     * fires.
     */
    private void clearNetworkLocationRebroadcasts() {
        networkLocation = null;
        rebroadcastHandler.removeMessages(1);
    }
    
    /**
     * With a fix already known, the runnable runs synchronously on the caller's thread and true is
     * returned; otherwise it is queued and later run on a new thread by onLocationChanged.
     */
    public synchronized boolean runOnFirstFix(Runnable runnable) {
        if (mMyLocation != null) {
            runnable.run();
            return true;
        }
        mRunOnFirstFix.offer(runnable);
        return false;
    }

    /**
     * Disables location updates.
     */
    public synchronized void disableMyLocation() {
        LocationManager locationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        mEnabledProviders.clear();
        mIsMyLocationEnabled = false;
        clearNetworkLocationRebroadcasts();
    }

    /**
     * Wall-clock time of the last sensor event accepted by onSensorChanged's 100 ms throttle.
     */
    private long lCompassTime =0;
    /**
     * Enables the compass and begins receiving orientation updates.
     */
    @SuppressWarnings("deprecation")
    public synchronized boolean enableCompass() {
        if (!mIsCompassEnabled) {
            SensorManager sensorManager =
                    (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                mSensor =
                        sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (mSensor != null) {
                    sensorManager.registerListener(this, mSensor,
                                                   SensorManager.SENSOR_DELAY_NORMAL);
                    mIsCompassEnabled = true;
                    updateOverlay();
                    mMapView.postInvalidate();
                }
            } else {
                Log.w("Maps.MyLocationOverlay",
                      "Compass SensorManager was unavailable.");
            }
        }
        return mIsCompassEnabled;
    }

    /**
     * Disables the compass.
     */
    public synchronized void disableCompass() {
        if (mIsCompassEnabled) {
            SensorManager sensorManager =
                    (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null && mSensor != null) {
                sensorManager.unregisterListener(this, mSensor);
                mSensor = null;
            }
            mIsCompassEnabled = false;
            updateOverlay();
            mMapView.postInvalidate();
        }
    }

    public boolean hasBearing() {
        return mLocationHasBearing;
    }

    /**
     * Per-provider time of the last update, on the elapsedRealtime clock, used for the fallback
     * check; 0 means none received yet.
     */
    private static class ProviderRecord {

        final String provider;

        long lastUpdateTime;

        ProviderRecord(String name) {
            provider = name;
            lastUpdateTime = 0;
        }
    }

    /**
     * @return 指南针箭头的Drawable
     */
    private Drawable getCompassArrow() {
        // Loaded once from the classpath and given bounds of 20 density-scaled pixels each way
        // around the origin.
        if (mCompassArrow == null) {
            mCompassArrow = getResDrawable("/res/compass_arrow.png");
            int w = (int) (screenDensity * 20);
            int h = (int) (screenDensity * 20);
            mCompassArrow.setBounds(-w, -h, w, h);
        }
        return mCompassArrow;
    }

    /**
     * 返回不带箭头的定位点Drawable
     */
    private Drawable getDot() {
        if (mDot == null) {
            mDot = getResDrawable("/res/mylocality.png");
            int w = (int) (screenDensity * 20);
            int h = (int) (screenDensity * 20);
            mDot.setBounds(-w, -h, w, h);
        }
        return mDot;
    }

    private LevelListDrawable getLocationDot() {
        // Builds four frames over the 0..10000 level range in equal quarters, with bounds of 22
        // density-scaled pixels each way around the origin.
        if (mShine == null) {
            mShine = new LevelListDrawable();
            final Drawable prog0 = getResDrawable("/res/mylocality1.png");
            mShine.addLevel(0, 2500, prog0);
            final Drawable prog1 = getResDrawable("/res/mylocality2.png");
            mShine.addLevel(2500, 5000, prog1);
            final Drawable prog2 = getResDrawable("/res/mylocality3.png");
            mShine.addLevel(5000, 7500, prog2);
            final Drawable prog3 = getResDrawable("/res/mylocality4.png");
            mShine.addLevel(7500, 10000, prog3);

            mLocationDotHalfWidth = (int) (screenDensity * 22);
            mLocationDotHalfHeight = (int) (screenDensity * 22);
            mShine.setBounds(-mLocationDotHalfWidth, -mLocationDotHalfHeight,
                             mLocationDotHalfWidth, mLocationDotHalfHeight);
        }
        return mShine;
    }

    /**
     * 返回指定的路径的drawable
     * 
     * @param file
     * @return
     */
    private Drawable getResDrawable(String file) {
        BitmapDrawable bd = null;
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream(file);
            bd = new BitmapDrawable(is);
        } catch (Exception e) {
            e.printStackTrace();
            bd = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return bd;
    }
    
    /**
     * Re-delivers the last network location when the delayed message arrives.
     */
    Handler.Callback rebroadcastRunnable = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what != 1) return false;
            if(networkLocation == null) return true;
            onLocationChanged(new Location(networkLocation));
            return false;
        }
    };
    
    /**
     * All work is done by the callback passed to super; when that callback returns false, the
     * Handler falls through to this empty method.
     */
    private static class RebroadcastHandler extends Handler {

        RebroadcastHandler(MyLocationOverlay parent) {
            super(parent.rebroadcastRunnable);
        }

        @Override
        public void handleMessage(Message msg) { }
    }
    
    /**
     * Reports user activity to the power manager while the location dot is on screen.
     */
    static class UserActivityReporter implements Runnable {
        MyLocationOverlay parent;

        UserActivityReporter(MyLocationOverlay parent) {
            this.parent = parent;
        }
        
        public void run() {
            if (parent.mIsOnScreen && parent.mPowerManager.isScreenOn()) {
                try {
                    parent.mPowerManager.userActivity(SystemClock.uptimeMillis(), false);
                } catch (SecurityException e) {
                    // ignored when the permission is missing
                } catch (Exception e) {
                    // otherwise we catch.
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * True when a heading source exists (compass enabled or car-speed bearing) and a heading value
     * has been set.
     */
    public boolean useArrow() {
        return (mIsCompassEnabled || mLocationHasBearing) && !Float.isNaN(mOrientation);
    }

    /**
     * Half-length of the chord where a circle of radius b centred at a meets the line at c,
     * computed as sqrt(b² - (c - a)²); 0 when they do not meet. Example: a = 10, b = 50, c = 1
     * gives sqrt(2500 - 81), about 49.2.
     */
    private float isect(float a, float b, float c) {
        float arg = (b*b - a*a + 2*a*c - c*c);
        if (arg>0)
            return (float) Math.sqrt(arg);
        else
            return 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Throttles sensor handling to at most one event per 100 ms of wall-clock time.
        if (System.currentTimeMillis() - lCompassTime > 100) {
            lCompassTime = System.currentTimeMillis();
        } else {
            return;
        }
        if (mIsCompassEnabled && event.sensor == mSensor) {
            // While a car-speed GPS bearing is present, the compass is ignored so the two sources
            // do not fight over mOrientation.
            if (!mLocationHasBearing) {
                float[] values = event.values;
                if (values != null && values.length > 0) {
                    if (values.length > 2) {
                        // Roll above 30 degrees flips the azimuth offset from 270 to 90, and below
                        // -30 flips it back, following the device as it tips onto its other side.
                        Configs.rollAngle = (int) values[2];
                        if (Configs.azimuthOffset == 270 && values[2] > 30)//右侧向上倒了
                            Configs.azimuthOffset = 90;
                        else if (Configs.azimuthOffset == 90 && values[2] < -30)//左侧向上倒了
                            Configs.azimuthOffset = 270;
                    }
                    float val = values[0];
                    val = mCompassKey == COMPASS_STATE_3D ? execute(val) : val;
                    // Example: a reading of 300 with offset 90 gives 390 % 360 = 30 degrees.
                    mOrientation = (val + Configs.azimuthOffset) % 360;
                    // Camera and overlay updates happen under the GL map lock; the overlays are
                    // refreshed only while the location is on screen.
                    synchronized (GLMap.SyncObject) {
                        if (mCompassKey == COMPASS_STATE_3D) {
                            mMapView.getCamera().setHeading((int) mOrientation);
                        } 
                        GeoPoint myLocation = mMyLocation;
                        if (myLocation != null && isLocationOnScreen(mMapView, myLocation)) {
                            updateOverlay();
                        }
                    }
                }
            }
        }
    }
}
