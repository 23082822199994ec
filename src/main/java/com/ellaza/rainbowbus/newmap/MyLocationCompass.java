/*
 * Draws the device's own location on the map as an accuracy circle with a direction arrow, and can
 * turn the map with the compass. Location fixes arrive through onLocationChanged or setMyLocation,
 * and orientation readings arrive through onSensorChanged once enableCompass has registered the
 * orientation sensor. Every path ends in updateOverlay, which scales the fix to map coordinates
 * and calls addOverlays. Nothing is drawn unless enableMyLocation is in effect and a fix is
 * stored. enableCompass3D makes each update also set the renderer heading, and cleanMyLocation
 * removes both overlays so the next update recreates them.
 */
package com.ellaza.rainbowbus.newmap;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;
import android.view.MotionEvent;

import com.ellaza.map.CircleOverlay;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.MapRenderer;
import com.ellaza.rainbowbus.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图 传感器 坐标点管理
 * 
 */
public class MyLocationCompass implements SensorEventListener {

    /**
     * Time of the last sensor event that was handled; readings that arrive within 100 ms of it are
     * dropped.
     */
    private long lCompassTime = 0;

    private float mOrientation = 0;
    private Context context = null;

    public static final int COMPASS_STATE_NORMAL = 0x1;

    public static final int COMPASS_STATE_3D = 4;

    private DemoMapView mDemoMapView = null;
    private MapRenderer mRenderer = null;
    private Point mPoint = new Point(0, 0);
    private Location mLocation = null;

    private int mCompassKey = COMPASS_STATE_NORMAL;
    private volatile boolean mIsMyLocationEnabled = false;
    private volatile boolean mIsCompassEnabled = false;

    /**
     * Static, so one value is shared by every instance. onSensorChanged adds it to the sensor
     * azimuth.
     */
    private static int azimuthOffset = 0;
    private static int rollAngle = 0;
    /**
     * Overlays are appended here when first created. cleanMyLocation removes them from this list.
     */
    private final List mOverlays = new ArrayList();

    CircleOverlay accuracyCircle = null;
    IconOverlay directionArrow = null;

    public MyLocationCompass(Context cxt, DemoMapView mapView) {
        this.context = cxt;
        this.mDemoMapView = mapView;
        init();
    }

    private void init() {
        mRenderer = mDemoMapView.getMapRenderer();
    }

    /**
     * 添加 图层
     *
     * @param position 位置
     * @param accuracy 距离
     * @param hasBearing 是否 有 方向
     * @param bearing 方向
     */
    public void addOverlays(Point position, float accuracy, boolean hasBearing, float bearing) {
        // If the renderer was not ready at construction, it is fetched now but this update is
        // skipped; the next call draws.
        if (mRenderer == null) {
            mRenderer = mDemoMapView.getMapRenderer();
            return;
        }
        final int FILL_COLOR = 0x2699b3ff;
        // Each overlay is created and registered once and afterwards only moved and resized, so
        // repeated fixes do not stack copies on the renderer.
        if (accuracyCircle == null) {
            accuracyCircle = new CircleOverlay(position, accuracy);
            accuracyCircle.setColor(FILL_COLOR);
            mRenderer.addOverlay(accuracyCircle);
            mOverlays.add(accuracyCircle);
        } else {
            accuracyCircle.setRadius(accuracy);
            accuracyCircle.setCenter(position);
        }

        // Without a bearing the arrow is neither created nor moved, so an existing arrow stays
        // where it was.
        if (hasBearing) {
            if (directionArrow == null) {
                directionArrow = new IconOverlay("res/overlayicon/compass_arrow_64.png", true);
                directionArrow.setPosition(position);
                directionArrow.setOrientAngle(bearing);
                directionArrow.setScaleFactor(AppConfig.iconScaleFactor);
                mRenderer.addOverlay(directionArrow);
                mOverlays.add(directionArrow);
            } else {
                directionArrow.setPosition(position);
                directionArrow.setOrientAngle(bearing);
            }

        }

    }

    /**
     * 清除图层
     */
    public void cleanMyLocation() {
        // Nulling the fields lets addOverlays build fresh overlays on the next update.
        if (mRenderer != null) {
            if (accuracyCircle != null) {
                mRenderer.removeOverlay(accuracyCircle);
                mOverlays.remove(accuracyCircle);
                accuracyCircle = null;
            }

            if (directionArrow != null) {
                mRenderer.removeOverlay(directionArrow);
                mOverlays.remove(directionArrow);
                directionArrow = null;
            }
        }
    }

    /**
     * 是否 旋转(3D)
     */
    public void disEnableCompass3D() {
        mCompassKey = COMPASS_STATE_NORMAL;
    }

    /**
     * 停止 实时 传感器
     */
    public synchronized void disableCompass() {
        if (mIsCompassEnabled) {

            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            // mSensor is set only after enableCompass found a sensor, so this also guards against
            // an enable that failed.
            if (sm != null && mSensor != null) {
                sm.unregisterListener(this, mSensor);
                mSensor = null;
            }
            mIsCompassEnabled = false;
        }

    }

    /**
     * 是否 显示 地图 我的位置
     */
    public synchronized void disableMyLocation() {
        mIsMyLocationEnabled = false;
    }

    private Sensor mSensor = null;

    /**
     * 启动 传感器
     */
    public synchronized void enableCompass() {

        if (!mIsCompassEnabled) {
            final SensorManager sm = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) {
                // The orientation sensor reports azimuth in values[0] and roll in values[2], both
                // in degrees. If the device has no such sensor, the compass stays disabled and
                // nothing is logged.
                mSensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                if (mSensor != null) {
                    sm.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    mIsCompassEnabled = true;
                }
            } else {
                Log.w("Maps.MyLocationOverlay",
                        "Compass SensorManager was unavailable.");
            }
        }
    }

    /**
     * 是否 旋转(3D)
     */
    public void enableCompass3D() {
        mCompassKey = COMPASS_STATE_3D;
    }

    /**
     * 启动地图我的位置
     */
    public synchronized void enableMyLocation() {
        mIsMyLocationEnabled = true;

    }

    public Location getMyLocation() {
        return mLocation;
    }

    /**
     * 获取 图层
     */
    public List getOverlays() {
        return mOverlays;
    }

    public Point getPosition() {
        return mPoint;
    }

    public boolean isMyLocationEnabled() {
        return mIsMyLocationEnabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 位置 信息 改变
     *
     * @param location 位置
     */
    public void onLocationChanged(Location location) {
        // Fixes are ignored while my-location is disabled. With the compass on, the stored fix is
        // drawn by the next handled sensor event instead of here.
        if (mIsMyLocationEnabled) {
            this.mLocation = location;
            if (!mIsCompassEnabled) {
                updateOverlay();
            }
        }

    }

    /**
     * 传感器 变化 角度(mOrientation)
     *
     * @param event 传感器 信息
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // An event within 100 ms of the last handled one is dropped, which also limits how often
        // the sensor triggers redraws.
        if (System.currentTimeMillis() - lCompassTime > 100) {
            lCompassTime = System.currentTimeMillis();
            float[] values = event.values;
            if (values == null || values.length <= 0) {
                return;
            }

            if (values.length > 2) {
                rollAngle = (int) values[2];
                // The offset flips between 270 and 90 when the roll passes 30 or -30 degrees; any
                // other offset value is left unchanged.
                if (azimuthOffset == 270 && values[2] > 30) {
                    azimuthOffset = 90;
                } else if (azimuthOffset == 90 && values[2] < -30) {
                    azimuthOffset = 270;
                }
            }

            // For example, an azimuth of 350 with an offset of 90 gives (350 + 90) % 360 = 80
            // degrees.
            mOrientation = (values[0] + azimuthOffset) % 360;
            updateOverlay();
        }
    }

    /**
     * 开始 更新 位置信息
     *
     * @param location 位置
     */
    public synchronized void setMyLocation(Location location) {
        this.mLocation = location;
        updateOverlay();
    }

    /**
     * 地图 位置变化 位置
     *
     * @param position 地图 位置
     */
    public synchronized void setPosition(Point position) {
        mPoint = position;
        updateOverlay();
    }

    /**
     * 更新 图层
     */
    public void updateOverlay() {
        if (mDemoMapView != null && mLocation != null && mIsMyLocationEnabled) {
            // Degrees are scaled by 100000 and truncated, so a longitude of 116.397128 becomes
            // 11639712. The Point given to setPosition is kept by reference, so this line
            // overwrites the caller's object.
            mPoint.set((int) (mLocation.getLongitude() * 100000.0),
                    (int) (mLocation.getLatitude() * 100000.0));
            // The arrow angle is the negated orientation, and the arrow is always treated as
            // having a bearing here.
            addOverlays(mPoint, mLocation.getAccuracy(), true, -mOrientation);
            if (mCompassKey == COMPASS_STATE_3D) {
                // In 3D mode the heading changes only when no touch is in progress (no event yet,
                // or the last one was ACTION_UP), so the map does not turn under the user's
                // finger.
                if (mDemoMapView.getEvent() == null
                        || mDemoMapView.getEvent().getAction() == MotionEvent.ACTION_UP) {
                    mDemoMapView.getMapRenderer().setHeading(mOrientation);
                }
            }
        }
    }
}
