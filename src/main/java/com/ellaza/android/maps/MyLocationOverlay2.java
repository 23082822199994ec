/*
 * Shows the device's own position on a map view in two ways: draw() paints a compass arrow or dot,
 * an animated pulse and an accuracy circle onto the canvas, while updateOverlay() keeps a set of
 * GL icon and circle overlays in step through GLOverlayManager. Fixes arrive in onLocationChanged,
 * which drops fallback updates, stores the fix, its time and any travel bearing, refreshes the GL
 * overlays and drains tasks queued by runOnFirstFix. Orientation comes from the fix bearing at car
 * speed, otherwise from the orientation sensor in onSensorChanged. Fixes and sensor readings have
 * no effect until enableMyLocation and enableCompass succeed; GL changes hold GLMap.SyncObject.
 */
package com.ellaza.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class MyLocationOverlay2 extends Overlay implements SensorEventListener,
		Overlay.Snappable {
	/**
	 * Values stored in mCompassKey; in the 3D state, sensor azimuth is smoothed through execute
	 * and both sensor and travel headings are pushed to the camera.
	 */
	public static final int COMPASS_STATE_NORMAL = 1;
	public static final int COMPASS_STATE_3D = 4;
	/**
	 * Only GPS is listed, so enableMyLocation creates at most one listener.
	 */
	private static final String[] DESIRED_PROVIDER_NAMES = { LocationManager.GPS_PROVIDER };

	/**
	 * In onLocationChanged, an update from a provider other than GPS is dropped if GPS delivered
	 * within the last 10 seconds.
	 */
	private static final long FALLBACK_PROVIDER_THRESHOLD_MILLIS = 10000;
	/**
	 * A fix this old by elapsedRealtime is not drawn; draw() clears mMyLocation instead.
	 */
	private static final long LOCATION_FRESHNESS_CUTOFF = 60000;
	/**
	 * Maps the position within each second onto the 0..10000 level range, e.g. when ending in 400
	 * ms gives level 4000, the second pulse frame.
	 */
	private static final int ANIMATION_TIME_MILLIS = 1000;
	private static final boolean bUserHalos = true;

	private final MapView mMapView;

	private Sensor mSensor;
	PowerManager mPowerManager;
	boolean mUseArrow = true;
	private volatile boolean bCompassMode = false;
	private volatile boolean bLockCar = false;
	private volatile boolean mIsCompassEnabled = false;
	/**
	 * NaN until a travel bearing or sensor reading arrives; while NaN, the dot is used instead of
	 * the arrow.
	 */
	private volatile float mOrientation = Float.NaN;
	private volatile boolean mIsMyLocationEnabled = false;
	/**
	 * True while the last fix moved at car speed with a bearing; sensor readings are then ignored
	 * so the travel bearing keeps control of mOrientation.
	 */
	private volatile boolean mLocationHasBearing = false;
	private volatile Location mLastFix = null;
	private volatile GeoPoint mMyLocation = null;
	private volatile boolean mLocationChangedSinceLastDraw = false;
	private volatile boolean mIsOnScreen = true;

	/**
	 * Holds the ab objects created in enableMyLocation; onLocationChanged matches incoming
	 * providers against them.
	 */
	private final ArrayList mEnabledProviders = new ArrayList(2);
	private final Point mTempPoint = new Point();
	private final Rect mTempRect = new Rect();
	/**
	 * Runnables waiting for the first accepted fix, drained in onLocationChanged.
	 */
	private final Queue mRunOnFirstFix = new LinkedList();

	private final long DRAW_FRESH_CUTOFF = 500;
	private final Context mContext;
	/**
	 * elapsedRealtime of the last accepted fix, compared with LOCATION_FRESHNESS_CUTOFF in draw().
	 */
	private volatile long mMyLocationTime;
	/**
	 * Gates updateOverlay; disEnableLoc clears the GL overlays and they stay gone until enableLoc.
	 */
	boolean mLocEnabled = true;
	private int mCompassKey = 1;// z3dFlag
	/**
	 * Posted to the map view on each draw where the location pulse is on screen.
	 */
	private Runnable mUserActivityReporter = new z(this);

	/**
	 * Screen density is written to the static mScreenDensity shared by all instances; it scales
	 * drawables built lazily later.
	 */
	public MyLocationOverlay2(Context context, MapView mapView) {
		if (mapView == null) {
			throw new IllegalArgumentException("mapView == null");
		}
		mContext = context;
		mMapView = mapView;

		mPowerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		mScreenDensity = mapView.getScreenDensity();
	}

	/**
	 * Last smoothed azimuth, starting at 0 and updated only through execute.
	 */
	private float oldV;

	/**
	 * Returns the new value outright when the gap exceeds 180 degrees, e.g. old 359, new 1 gives
	 * t=358 and returns 1; a gap beyond barrier moves halfway, e.g. old 10, new 20 gives 15; a
	 * smaller gap keeps old, e.g. old 10, new 11 stays 10.
	 */
	private float checkAndCalc(float oldV, float newV, float barrier) {
		// 0左右角度处理
		float t = oldV - newV;
		boolean iscmp = t > 180;
		if (iscmp)
			return newV;
		iscmp = t < -180;
		if (iscmp)
			return newV;

		boolean isDifferent = t < -barrier || barrier < t;
		if (isDifferent) {
			return (oldV + newV) / 2;
		}
		return oldV;
	}

	/**
	 * Changes up to this many degrees are treated as jitter by checkAndCalc.
	 */
	private float myBarrier = 2.f;

	/**
	 * Stores each result as the next baseline, so a steady reading is approached in halving steps.
	 */
	private float execute(float newValue) {
		oldV = checkAndCalc(oldV, newValue, myBarrier);
		return oldV;
	}

	/**
	 * Drops the stored network fix and any pending message 1, which onLocationChanged schedules 15
	 * seconds after each network update.
	 */
	private void clearNetworkLocationRebroadcasts() {
		mNetworkFix = null;
		mHandler.removeMessages(1);
	}

	/**
	 * Draws only on the non-shadow pass; a fix older than a minute is cleared and a full redraw
	 * requested, so the marker disappears. Always returns false.
	 */
	@Override
	public synchronized boolean draw(Canvas canvas, MapView mapView,
			boolean shadow, long when) {
		if (!shadow && mMyLocation != null) {
			if (SystemClock.elapsedRealtime() - mMyLocationTime < LOCATION_FRESHNESS_CUTOFF) {
				drawMyLocation(canvas, mapView, mLastFix, mMyLocation, when);
			} else {
				mMyLocation = null;
				mMapView.postInvalidate();
			}
		}
		return false;
	}

	protected void drawCompass(Canvas canvas, int screenX, int screenY,
			float bearing) {
		// Translating before rotating spins the origin-centred arrow about the location point;
		// save and restore keep the transform from reaching later drawing.
		canvas.save();
		canvas.translate(screenX, screenY);
		canvas.rotate(bearing);
		drawAt(canvas, getCompassArrow(), 0, 0, false);
		canvas.restore();
	}

	protected void drawDot(Canvas canvas, int screenX, int screenY) {
		canvas.save();
		canvas.translate(screenX, screenY);
		drawAt(canvas, getDot(), 0, 0, false);
		canvas.restore();
	}

	/**
	 * Picks arrow or dot, draws the accuracy circle and its edge segments, draws the pulse frame
	 * for the current time, then schedules the next redraw depending on whether the pulse is on
	 * screen.
	 */
	protected void drawMyLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {
		if (!mIsMyLocationEnabled) {
			return;
		}
		Projection projection = mapView.getProjection();
		projection.toPixels(myLocation, mTempPoint);
		int x = mTempPoint.x;
		int y = mTempPoint.y;

		// Same test as useArrow: an arrow only when a direction is known.
		if ((mIsCompassEnabled || mLocationHasBearing)
				&& !Float.isNaN(mOrientation)) {
			// With car lock on, the map is recentred on every draw and the marker is drawn at the
			// view centre.
			if (bLockCar) {
				mapView.setMapCenter(myLocation);
				x = mapView.getWidth() / 2;
				y = mapView.getHeight() / 2;
			}
			// Compass mode draws the arrow unrotated; otherwise the camera heading is reset to
			// north outside 3D view and the arrow turns by mOrientation.
			if (bCompassMode) {
				drawCompass(canvas, x, y, 0);
			} else {
				if (!mMapView.getCamera().is3DView()) {
					mapView.getCamera().setHeading(0);
				}
				drawCompass(canvas, x, y, mOrientation);
			}
		} else {
			drawDot(canvas, x, y);
		}
		LevelListDrawable shine = getLocationDot();
		Rect bounds = shine.getBounds();
		float accuracy = 0;
		// Accuracy in metres becomes pixels; without accuracy it stays 0 and no circle is drawn.
		if (lastFix.hasAccuracy()) {
			accuracy = projection
					.metersToEquatorPixels((int) lastFix.getAccuracy());
		}
		shine.setLevel((int) (when % 1000) * 10000 / ANIMATION_TIME_MILLIS);
		int dx, dy;
		int width = mapView.getWidth();
		int height = mapView.getHeight();
		if (accuracy > 0) {
			canvas.drawCircle(x, y, accuracy, LOCATION_ACCURACY_FILL_PAINT);
			canvas.drawCircle(x, y, accuracy, LOCATION_ACCURACY_STROKE_PAINT);

			// Where the circle crosses a view edge, a stroke segment is drawn along that edge,
			// e.g. y=20, radius 50 at edge 1 gives a half-length of about 46 px.
			float f = isect(y, accuracy, 1);
			if (f > 0)
				canvas.drawLine(x - f, 1, x + f, 1,
						LOCATION_ACCURACY_STROKE_PAINT);
			f = isect(y, accuracy, height - 1);
			if (f > 0)
				canvas.drawLine(x - f, height - 1, x + f, height - 1,
						LOCATION_ACCURACY_STROKE_PAINT);
			f = isect(x, accuracy, 1);
			if (f > 0)
				canvas.drawLine(1, y - f, 1, y + f,
						LOCATION_ACCURACY_STROKE_PAINT);
			f = isect(x, accuracy, width - 1);
			if (f > 0)
				canvas.drawLine(width - 1, y - f, width - 1, y + f,
						LOCATION_ACCURACY_STROKE_PAINT);
		}
		drawAt(canvas, shine, x, y, false);
		mTempRect.set(0, 0, width, height);
		// The pulse bounds are centred on the origin, so they are offset by the marker position
		// before testing against the view.
		mIsOnScreen = mTempRect.intersects(bounds.left + x, bounds.top + y,
				bounds.right + x, bounds.bottom + y);
		// While on screen, only the pulse area is redrawn 500 ms later, at most once per 500 ms of
		// wall-clock time, which drives the pulse animation; off screen, a full redraw happens
		// only after a new fix.
		if (mIsOnScreen) {
			mMapView.post(mUserActivityReporter);
			dx = mLocationDotHalfWidth;
			dy = mLocationDotHalfHeight;
			if ((System.currentTimeMillis() - this.lastDrawtime) > 500
					|| this.lastDrawtime == 0) {
				this.lastDrawtime = System.currentTimeMillis();
				mMapView.postInvalidateDelayed(500, x - dx, y - dy, x + dx, y
						+ dy);
			}
		} else if (mLocationChangedSinceLastDraw) {
			mMapView.postInvalidate();
		}
		// Cleared after every draw so an off-screen marker triggers at most one full redraw per
		// fix.
		mLocationChangedSinceLastDraw = false;
	}

	/**
	 * Wall-clock time of the last scheduled pulse redraw; 0 until the first.
	 */
	private long lastDrawtime;

	/**
	 * Does nothing if already enabled. Without an orientation sensor it stays disabled and returns
	 * false without logging; only a missing SensorManager is logged.
	 */
	public synchronized boolean enableCompass() {
		if (!mIsCompassEnabled) {
			SensorManager sensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null) {
				mSensor = sensorManager
						.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				if (mSensor != null) {
					sensorManager.registerListener(//
							this, //
							mSensor, //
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
	 * mOrientation keeps its last value, so the arrow can still show if the fix has a travel
	 * bearing.
	 */
	public synchronized void disableCompass() {
		if (mIsCompassEnabled) {
			SensorManager sensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null && mSensor != null) {
				sensorManager.unregisterListener(this, mSensor);
				mSensor = null;
			}
			mIsCompassEnabled = false;
			updateOverlay();
			mMapView.postInvalidate();
		}
	}

	/**
	 * Only the state changes; it takes effect on the next sensor reading or fix.
	 */
	public void enableCompass3D() {
		mCompassKey = COMPASS_STATE_3D;
	}

	public void disEnableCompass3D() {
		mCompassKey = COMPASS_STATE_NORMAL;
	}

	public void enableLoc() {
		mLocEnabled = true;
		updateOverlay();
	}

	/**
	 * Clears the GL overlays; updateOverlay then returns early until enableLoc.
	 */
	public void disEnableLoc() {
		mLocEnabled = false;
		clearOverlays();
	}

	/**
	 * Reused through set() for later network fixes instead of allocating a new Location each time.
	 */
	Location mNetworkFix = null;
	Handler mHandler = new aa(this);

	/**
	 * Rebuilds the listener list from scratch; any exception creating a provider's listener is
	 * logged and that provider skipped.
	 */
	public synchronized boolean enableMyLocation() {
		mEnabledProviders.clear();
		mIsMyLocationEnabled = true;

		for (String providerName : DESIRED_PROVIDER_NAMES) {
			ab listener = null;
			try {
				listener = new ab(providerName);
				mEnabledProviders.add(listener);
				Log.i("Maps.MyLocationOverlay", "Request updates from "
						+ providerName);
			} catch (SecurityException e) {
				Log.w("Maps.MyLocationOverlay", "Couldn't get provider "
						+ providerName + ": " + e.getMessage());
			} catch (IllegalArgumentException e) {
				Log.w("Maps.MyLocationOverlay", "Couldn't get provider "
						+ providerName + ": " + e.getMessage());
			} catch (Exception e) {
				Log.w("Maps.MyLocationOverlay", "Couldn't get provider "
						+ providerName + ": " + e.getMessage());
			}
		}

		// Enabled only if at least one listener was created; with GPS alone, a failure there
		// leaves location disabled.
		mIsMyLocationEnabled = !mEnabledProviders.isEmpty();
		if (!mIsMyLocationEnabled) {
			Log.w("Maps.MyLocationOverlay",
					"None of the desired Location Providers are available");
		}
		return mIsMyLocationEnabled;
	}

	/**
	 * The last fix and GeoPoint are kept; only the listeners and the pending network message are
	 * dropped.
	 */
	public synchronized void disableMyLocation() {
		mEnabledProviders.clear();
		mIsMyLocationEnabled = false;
		mNetworkFix = null;
		mHandler.removeMessages(1);
	}

	public int getCompass3DState() {
		return mCompassKey;
	}

	public Location getLastFix() {
		return mLastFix;
	}

	public GeoPoint getMyLocation() {
		return mMyLocation;
	}

	public float getOrientation() {
		return mOrientation;
	}

	public boolean hasBearing() {
		return mLocationHasBearing;
	}

	public boolean isCompassEnabled() {
		return mIsCompassEnabled;
	}

	public boolean isCompassMode() {
		return bCompassMode;
	}

	/**
	 * True only for a fix with a bearing and a speed at or above LOCATTION_SPEED_FILTER, e.g. 2.5
	 * against the default 3.0 gives false, so the sensor keeps supplying orientation.
	 */
	public boolean isLocationCarSpeed(Location mLastFix2) {
		if (mLastFix2 == null)
			return false;
		else if (!mLastFix2.hasBearing())
			return false;
		if (mLastFix2.hasSpeed()
				&& mLastFix2.getSpeed() >= LOCATTION_SPEED_FILTER) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isMyLocationEnabled() {
		return mIsMyLocationEnabled;
	}

	public synchronized void onLocationChanged(Location location) {
		if (!mIsMyLocationEnabled || location == null) {
			return;
		}

		// Each network fix restarts the 15-second delay of message 1, so only a fix not followed
		// by another within 15 seconds lets it fire.
		if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
			mHandler.removeMessages(1);
			if (mNetworkFix == null) {
				mNetworkFix = new Location(location);
			} else {
				mNetworkFix.set(location);
			}
			Message msg = mHandler.obtainMessage(1);
			mHandler.sendMessageDelayed(msg, 15000L);
		}

		long now = SystemClock.elapsedRealtime();
		long fallbackThreshold = now - FALLBACK_PROVIDER_THRESHOLD_MILLIS;
		String p = location.getProvider();
		// A listener for this update's provider gets its b stamped with now; reaching a GPS
		// listener whose b is within the threshold first means the update comes from another
		// provider and is ignored.
		for (Iterator it = mEnabledProviders.iterator(); it.hasNext();) {
			ab listener = (ab) it.next();
			if (listener.a.equals(p)) {
				listener.b = now;
				break;
			}
			if ((!listener.a.equals(LocationManager.GPS_PROVIDER))
					|| (listener.b <= fallbackThreshold))
				continue;
			Log.i("Maps.MyLocationOverlay",
					"Got fallback update soon after preferred udpate, ignoring");
			return;
		}
		mLocationChangedSinceLastDraw = true;
		// Degrees are stored as integer microdegrees, e.g. latitude 39.9 becomes 39900000.
		mMyLocation = new GeoPoint((int) (location.getLatitude() * 1E6), ((int) (location
				.getLongitude() * 1E6)));

		// At car speed the travel bearing replaces the sensor orientation.
		if (isLocationCarSpeed(location)) {
			mLocationHasBearing = true;
			mOrientation = location.getBearing();
		} else {
			mLocationHasBearing = false;
		}
		mMyLocationTime = SystemClock.elapsedRealtime();
		this.mLastFix = location;
		if (bLockCar) {
			mMapView.setMapCenter(mMyLocation);
		}
		if (mCompassKey == COMPASS_STATE_3D && mLocationHasBearing) {
			mMapView.getCamera().setHeading((int) mOrientation);
		}
		// Runs after the fix is stored so the overlays and queued tasks see the new location.
		updateOverlay();

		Runnable r;
		// Queued tasks each run on a new thread, unlike runOnFirstFix, which runs a task on the
		// caller's thread when a fix already exists.
		while ((r = (Runnable) mRunOnFirstFix.poll()) != null) {
			Log.i("Maps.MyLocationOverlay", "Running deferred on first fix: "
					+ r);
			new Thread(r).start();
		}
		// MV receives coordinates in units of 1e-5 degree, e.g. 116.39 becomes 11639000, with "wd"
		// for gps or network fixes and "cn" otherwise.
		MV.mLocationLongitue = (int) (location.getLongitude() * 100000);
		MV.mLocationLatitude = (int) (location.getLatitude() * 100000);
		MV.mLocationAccuracy = (int) (location.getAccuracy());
		MV.mLocationCoord = "cn";
		if ("gps".equals(location.getProvider())
				|| "network".equals(location.getProvider())) {
			MV.mLocationCoord = "wd";
		}
		MV.mLocationTime = SystemClock.elapsedRealtime();
		// GPS fixes with non-zero longitude and latitude are logged as one comma-separated line.
		if ("gps".equals(location.getProvider())) {
			if (location.getLongitude() != 0 && location.getLatitude() != 0)
				DebugManager.println("[GPS]",
						System.currentTimeMillis() + "," + //
								location.getLongitude() + "," + //
								location.getLatitude() + "," + //
								location.getAltitude() + "," + //
								location.getAccuracy() + "," + //
								location.getBearing() + "," + //
								location.getSpeed()//
				);
		}
	}

	public void onProviderDisabled(String provider) {
		if (provider.equals(LocationManager.NETWORK_PROVIDER))
			clearNetworkLocationRebroadcasts();
	}

	public void onProviderEnabled(String provider) {
	}

	/**
	 * Any non-available status from the network provider drops the stored network fix and its
	 * pending message.
	 */
	public void onStatusChanged(String s, int status, Bundle bundle) {
		if (s.equals(LocationManager.NETWORK_PROVIDER)
				&& status != LocationProvider.AVAILABLE)
			clearNetworkLocationRebroadcasts();
	}

	/**
	 * Relies on isCloseToPoint leaving the location's pixel position in mTempPoint.
	 */
	@Override
	public boolean onSnapToItem(int x, int y, Point snapPoint, MapView mapView) {
		if (isCloseToPoint(x, y, mapView)) {
			snapPoint.x = mTempPoint.x;
			snapPoint.y = mTempPoint.y;
			return true;
		}
		return false;
	}

	protected boolean dispatchTap() {
		return false;
	}

	/**
	 * The tap is consumed when within 32 px of the location, whatever dispatchTap returns.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		if (mMyLocation != null) {
			mapView.getProjection().toPixels(p, mTempPoint);
			if (isCloseToPoint(mTempPoint.x, mTempPoint.y, mapView)) {
				dispatchTap();
				return true;
			}
		}
		return false;
	}

	/**
	 * Synchronized with onLocationChanged, so a task is either run now or seen by the next drain.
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
	 * Recentres only when car lock is on and a location is known.
	 */
	public void checkStatus() {
		if (bLockCar && mMyLocation != null) {
			mMapView.setMapCenter(mMyLocation);
		}
	}

	/**
	 * Set Car Mode
	 */
	public void setLockCar(boolean isLockMapToCar) {
		this.bLockCar = isLockMapToCar;
	}

	/**
	 * Set Compass Mode
	 */
	public void setCompassMode(boolean isCompassMode) {
		this.bCompassMode = isCompassMode;
	}

	/**
	 * The threshold is static, so it changes for every instance.
	 */
	public void setLocationCarSpeed(float speed) {
		LOCATTION_SPEED_FILTER = speed;
	}

	/**
	 * Drawing location overlay
	 */

	private static final Paint LOCATION_ACCURACY_FILL_PAINT = new Paint();
	static {
		// Alpha 35 of 255 gives a faint fill; the stroke below uses the same colour at alpha 225.
		LOCATION_ACCURACY_FILL_PAINT.setARGB(35, 131, 182, 222);
		LOCATION_ACCURACY_FILL_PAINT.setStyle(Style.FILL);
	}

	private static final Paint LOCATION_ACCURACY_STROKE_PAINT = new Paint();
	static {
		LOCATION_ACCURACY_STROKE_PAINT.setARGB(225, 131, 182, 222);
		LOCATION_ACCURACY_STROKE_PAINT.setStrokeWidth(1.5f);
		LOCATION_ACCURACY_STROKE_PAINT.setStyle(Style.STROKE);
		LOCATION_ACCURACY_STROKE_PAINT.setAntiAlias(true);
	}
	/**
	 * These statics are shared by all instances; drawables are built once, using the density at
	 * the time of first use.
	 */
	private static float LOCATTION_SPEED_FILTER = 3.0f;
	static double mScreenDensity = 1;
	private static Drawable mCompassArrow = null;
	private static Drawable mDot = null;
	private static LevelListDrawable mShine = null;
	private static int mLocationDotHalfWidth = 0;
	private static int mLocationDotHalfHeight = 0;

	/**
	 * Bounds are centred on the origin so drawing after a translate centres the arrow on the
	 * point, e.g. density 1.5 gives a 60 by 60 px arrow.
	 */
	private Drawable getCompassArrow() {
		if (mCompassArrow == null) {
			mCompassArrow = getResDrawable("/res/compass_arrow.png");
			int w = (int) (20 * mScreenDensity);
			int h = (int) (20 * mScreenDensity);
			mCompassArrow.setBounds(-w, -h, w, h);
		}
		return mCompassArrow;
	}

	private Drawable getDot() {
		if (mDot == null) {
			mDot = getResDrawable("/res/mylocality.png");
			int w = (int) (20 * mScreenDensity);
			int h = (int) (20 * mScreenDensity);
			mDot.setBounds(-w, -h, w, h);
		}
		return mDot;
	}

	/**
	 * Four frames split levels 0..10000 into quarters; the 22 dp half-size also sets the area
	 * redrawn for the pulse.
	 */
	private LevelListDrawable getLocationDot() {
		if (mShine == null) {
			mShine = new LevelListDrawable();
			Drawable shine = getResDrawable("/res/mylocality1.png");
			mShine.addLevel(0, 5000 / 2, shine);
			Drawable shine2 = getResDrawable("/res/mylocality2.png");
			mShine.addLevel(5000 / 2, 5000, shine2);
			Drawable shine3 = getResDrawable("/res/mylocality3.png");
			mShine.addLevel(5000, 5000 + 5000 / 2, shine3);
			Drawable shine4 = getResDrawable("/res/mylocality4.png");
			mShine.addLevel(5000 + 5000 / 2, 10000, shine4);
			mLocationDotHalfWidth = (int) (22 * mScreenDensity);
			mLocationDotHalfHeight = (int) (22 * mScreenDensity);
			mShine.setBounds(-mLocationDotHalfWidth, -mLocationDotHalfHeight,
					mLocationDotHalfWidth, mLocationDotHalfHeight);
		}
		return mShine;
	}

	/**
	 * Loads from the class path; on an exception the stack trace is printed and null returned, and
	 * the stream is closed in every case.
	 */
	private final Drawable getResDrawable(String path) {
		BitmapDrawable cur = null;
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream(path);
			cur = new BitmapDrawable(is);
			return cur;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
				}
		}
		return null;
	}

	/**
	 * Squared distance under 1024 is a hit, e.g. 20 and 20 gives 800, a hit, and 25 and 25 gives
	 * 1250, a miss; it overwrites mTempPoint with the location's pixel.
	 */
	private boolean isCloseToPoint(int x, int y, MapView mapView) {
		if (mMyLocation != null) {
			Projection pj = mapView.getProjection();
			pj.toPixels(mMyLocation, mTempPoint);
			long dx = Math.abs(x - mTempPoint.x);
			long dy = Math.abs(y - mTempPoint.y);
			// Make it easier to hit the location by increasing the hit area
			if ((dx * dx + dy * dy) < 32 * 32) {
				return true;
			}
		}
		return false;
	}

	private boolean isLocationOnScreen(MapView mapView, GeoPoint oldGp) {
		Projection pj = mapView.getProjection();

		Point newxy = new Point();
		pj.toPixels(oldGp, newxy);

		Rect bounds = new Rect();
		bounds.set(0, 0, mapView.getWidth(), mapView.getHeight());

		// Rect.contains is half-open, so a point at x equal to the width counts as off screen.
		return bounds.contains(newxy.x, newxy.y);
	}

	/**
	 * Half the chord where a circle of radius q centred at p crosses the line at b, i.e. the
	 * square root of q² minus (p−b)², or 0 when they do not cross.
	 */
	private float isect(float p, float q, float b) {
		float x = q * q - p * p + 2 * p * b - b * b;
		return (x > 0) ? (float) Math.sqrt(x) : 0;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private long lCompassTime = 0L;

	/**
	 * Readings are throttled to one per 100 ms of wall-clock time and ignored while a travel
	 * bearing is active.
	 */
	public void onSensorChanged(SensorEvent event) {
		long BARRER = 100;
		if (System.currentTimeMillis() - lCompassTime > BARRER) {
			lCompassTime = System.currentTimeMillis();
		} else {
			return;
		}
		if (mIsCompassEnabled && event.sensor == mSensor) {
			boolean locationHasBearing = mLocationHasBearing;
			if (!locationHasBearing) {
				float[] val = event.values;
				if (val != null && val.length > 0) {
					if (val.length > 2) {
						Configs.rollAngle = (int) val[2];
						// The offset flips between 270 and 90 with a dead band, once roll passes
						// 30 degrees one way or −30 the other, so small roll changes do not flip
						// it back and forth.
						if (Configs.azimuthOffset == 270 && val[2] > 30) {
							Configs.azimuthOffset = 90;
						} else if (Configs.azimuthOffset == 90 && val[2] < -30) {
							Configs.azimuthOffset = 270;
						}
					}
					float f = val[0];
					if (mCompassKey == COMPASS_STATE_3D) {
						f = execute(f);
					}
					f = f + Configs.azimuthOffset;
					// E.g. azimuth 300 with offset 270 gives 570, wrapped to 210.
					f = f % 360;
					mOrientation = f;
					// updateOverlay takes the same lock again, which Java monitors allow.
					synchronized (GLMap.SyncObject) {
						if (mCompassKey == COMPASS_STATE_3D) {
							mMapView.getCamera().setHeading((int) f);
						}
						GeoPoint myLocation = mMyLocation;
						if (myLocation != null
								&& isLocationOnScreen(mMapView, myLocation)) {
							updateOverlay();
						}
					}
				}
			}
		}
	}

	/**
	 * Uses ARGB_8888 unless the drawable is opaque, then RGB_565; the drawable's bounds are
	 * changed as a side effect.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Each GL overlay is null while not shown; clearOverlays removes and nulls them all.
	 */
	GLCircleOverlay mAccuracyCircle;
	GLIconOverlay mCompassOverlay;
	GLIconOverlay mDotOverlay;
	GLIconOverlay mPulseOverlay;
	GLIconOverlay mHalosOverlay;

	void clearOverlays() {
		if (mAccuracyCircle != null) {
			GLOverlayManager.removeOverlay(mAccuracyCircle);
			mAccuracyCircle = null;
		}
		if (mHalosOverlay != null) {
			GLOverlayManager.removeOverlay(mHalosOverlay);
			mHalosOverlay = null;
		}
		if (mPulseOverlay != null) {
			GLOverlayManager.removeOverlay(mPulseOverlay);
			mPulseOverlay = null;
		}
		if (mCompassOverlay != null) {
			GLOverlayManager.removeOverlay(mCompassOverlay);
			mCompassOverlay = null;
		}
		if (mDotOverlay != null) {
			GLOverlayManager.removeOverlay(mDotOverlay);
			mDotOverlay = null;
		}
	}

	/**
	 * Each overlay is created and added on first use, and only moved afterwards; one call adds
	 * either the arrow or the dot, never both.
	 */
	void showOverlays(final MapPoint mp, float accuracy, boolean arrow,
			float orientation) {
		if (mAccuracyCircle == null) {
			mAccuracyCircle = new GLCircleOverlay(mp, accuracy);
			mAccuracyCircle.setColor(0x2699b3ff);
			GLOverlayManager.addOverlay(mAccuracyCircle);
		} else {
			mAccuracyCircle.setRadius(accuracy);
			mAccuracyCircle.setCenter(mp);
		}

		if (arrow) {
			if (mCompassOverlay == null) {
				mCompassOverlay = new GLIconOverlay(
						"res/loc/compass_arrow_64.png", true);
				mCompassOverlay.setPosition(mp);
				mCompassOverlay.setOrientation(orientation);
				mCompassOverlay.setScaleFactor(Configs.DPI_SCALE);
				GLOverlayManager.addOverlay(mCompassOverlay);
			} else {
				mCompassOverlay.setPosition(mp);
				mCompassOverlay.setOrientation(orientation);
			}
		} else {
			if (mDotOverlay == null) {
				mDotOverlay = new GLIconOverlay("res/loc/mylocality_64.png",
						true);
				mDotOverlay.setPosition(mp);
				mDotOverlay.setScaleFactor(Configs.DPI_SCALE);
				GLOverlayManager.addOverlay(mDotOverlay);
			} else {
				mDotOverlay.setPosition(mp);
			}
		}

		if (mHalosOverlay == null) {
			mHalosOverlay = new GLIconOverlay("res/loc/mylocalitys_halos.png",
					true);
			mHalosOverlay.setPosition(mp);
			mHalosOverlay.setScaleFactor(Configs.DPI_SCALE);
			GLOverlayManager.addOverlay(mHalosOverlay);
		} else {
			mHalosOverlay.setPosition(mp);
		}

		if (mPulseOverlay == null) {
			mPulseOverlay = new GLIconOverlay("res/loc/mylocalitys_64.png",
					true);
			mPulseOverlay.markAsAnimated(4, "*250");
			mPulseOverlay.setPosition(mp);
			mPulseOverlay.setScaleFactor(Configs.DPI_SCALE);
			GLOverlayManager.addOverlay(mPulseOverlay);
		} else {
			mPulseOverlay.setPosition(mp);
		}
	}

	/**
	 * True when the compass or a travel bearing is active and an orientation has been recorded.
	 */
	public boolean useArrow() {
		return (mIsCompassEnabled || mLocationHasBearing)
				&& !Float.isNaN(mOrientation);
	}

	/**
	 * Shows the GL location overlays for the current fix, or clears them when
	 * there is no location or location is disabled.
	 */
	public void updateOverlay() {
		// Returns when there is no GL map yet or location display is off.
		if (GLMapRenderer.glmap == 0)
			return;
		if (!mLocEnabled)
			return;
		synchronized (GLMap.SyncObject) {
			GeoPoint p = getMyLocation();

			if (mIsMyLocationEnabled && p != null) {
				MapPoint mp = p.getMapPoint();
				float accuracy = getLastFix().getAccuracy();
				// The orientation is passed negated to the arrow icon.
				float orientation = -getOrientation();
				boolean bArrow = useArrow();
				// When switching between arrow and dot, all overlays are cleared so the old icon
				// is removed and the new set is built fresh.
				if (bArrow != mUseArrow)
					clearOverlays();
				mUseArrow = bArrow;
				showOverlays(mp, accuracy, bArrow, orientation);
			} else {
				clearOverlays();
			}
		}
	}
}
