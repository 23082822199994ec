/*
 * Keeps the map view's camera state: center, integer and fractional zoom, elevation, heading,
 * roll, image size, off-center ratio and sky range. Changes to elevation, heading, roll or image
 * size rebuild a tilt-and-rotate matrix and its inverse through android.graphics.Camera, and
 * prepareCanvas applies that matrix to a canvas while the view is tilted or turned. The center,
 * zoom, elevation and heading setters report changes to the map view with message codes: 0 for
 * heading, 1 for elevation, 2 for zoom and 3 for center. Conversion between screen and geographic
 * points goes to native GLMap through the GLOverlayManager.glmap handle. Microdegree values are
 * divided by 10 on the way in and multiplied by 10 on the way out. Two static flags, shared by
 * every instance, track user action and motion.
 */
package com.ellaza.android.maps;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.android.maps.util.Configs;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.map.GLMap;
import com.ellaza.map.MapPoint;
import com.ellaza.map.Zoom;

public class Camera3D {
	/**
	 * setElevation rejects any value outside 30..90, where 90 means looking straight down.
	 */
	private static final int ELEVATION_MAX = 90;
	private static final int ELEVATION_MIN = 30;
	
	/**
	 * Indexed by integer zoom level, with 18 entries for levels 0..17; setZoomLevel turns the
	 * entry into nMapWidth.
	 */
	public static int[] MAP_LON_STEPS =
	{
		9000000, 4000000, 2000000, 1000000, 500000, 200000, 100000, 50000, 20000,
		10000, 5000, 2000, 1000, 500, 200, 100, 50, 20
	};
	/**
	 * Latitude counterparts: each entry is 0.8 of the longitude step at the same index, for
	 * example 7200000 against 9000000.
	 */
	public static int[] MAP_LAT_STEPS =
	{
		7200000, 3200000, 1600000, 800000, 400000, 160000, 80000, 40000, 16000,
		8000, 4000, 1600, 800, 400, 160, 80, 40, 16
	};
	private static final String TAG = Camera3D.class.getSimpleName();

	/**
	 * Static, so these flags are shared by all cameras; isInAction is true while either flag is
	 * set.
	 */
	private static boolean bInAction = false;
	private static boolean bInMotion = false;

	public static boolean isInAction() {
		return bInMotion || bInAction;
	}

	public static boolean isInMotion() {
		return bInMotion;
	}

	// 通过从左上角偏移的屏幕坐标取得实际世界坐标

	private MapPoint screen2World(float x, float y, MapPoint mapPoint) {
		if (mapPoint == null) {
			mapPoint = new MapPoint(0, 0);
		}
		if (GLOverlayManager.glmap != 0) {
			GLMap.screen2World(GLOverlayManager.glmap, x, y, mapPoint);
		}
		return mapPoint;
	}

	public static void setInAction(boolean bInAction) {
		Camera3D.bInAction = bInAction;
	}

	public static void setInMotion(boolean bInMotion) {
		Camera3D.bInMotion = bInMotion;
	}

	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private Rect mapViewPort = null;
	// rotation elements
	private Camera mCamera = new Camera(); // simply use this camera to
	// generate matrices
	private Matrix mMatrix = new Matrix(); // store the matrix here

	/**
	 * Rebuilt together with mMatrix in updateInternalMatrices, and copied along with it in assign.
	 */
	private Matrix mInverseMatrix = new Matrix(); // inverse of mMatrix

	// map elements
	private GeoPoint mapCtr = new GeoPoint(39923450, 116345670); // 中心点经纬度
	private int nMapWidth = 10000; // map width in x
	// map display
	private int nImageWidth = 600;
	private int nImageHeight = 400;

	// rotation parameters
	private int nElevation = 90; // elevation of the cam, pointing to (0, 0,
	// -1.0) when elev = 90
	private int nHeading = 0; // Heading

	private int nRoll = 0; // rotation around dir
	private int iZoomLevel = 12; // 当前显示的等级
	private int iTargetZm = 12; // 显示等级
	/**
	 * Fractional zoom, for example 12.7, while iZoomLevel holds the truncated 12.
	 */
	private float fZoomLevel = 12;
	/**
	 * Lets setZoomLevel(int) send one zoom message for an unchanged level once a listener is
	 * attached.
	 */
	private boolean bZoomInitValue = true;
	private float relativeScale = 1f;

	private MapViewBase mapView = null;
	private Projector projector = null;
	/**
	 * Set only through setSkyRange; calculateSkyRange returns its result without storing it.
	 */
	private float skyRange = 0;
    /**
     * Raises the horizon angle and the baseline used by calculateSkyRange.
     */
    private float offCenterRatio = 0;

    /**
     * The matrices stay identity until a setter changes elevation, heading, roll or image size.
     */
    public Camera3D(MapViewBase mapView, int nImageWidth, int nImageHeight) {
		this.mapView = mapView;
		this.nImageWidth = nImageWidth;
		this.nImageHeight = nImageHeight;
	}

	/**
	 * Pitches by 90 - elevation (0 when looking straight down), rolls about Y and turns about Z by
	 * heading. The pre- and post-translations move the pivot to the image center. save/restore
	 * keeps the Camera's rotations from piling up across calls. If the matrix can't be inverted,
	 * Matrix.invert leaves mInverseMatrix as it was.
	 */
	private void updateInternalMatrices() {
		try {
			mCamera.save();
			mCamera.rotateX(90 - nElevation);
			mCamera.rotateY(nRoll);
			mCamera.rotateZ(nHeading);
			mCamera.getMatrix(mMatrix);
			mMatrix.preTranslate(-nImageWidth / 2, -nImageHeight / 2);
			mMatrix.postTranslate(nImageWidth / 2, nImageHeight / 2);
			mCamera.restore();
			mMatrix.invert(mInverseMatrix);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes into point only when the native handle is nonzero.
	 */
	private void world2screen(int x, int y, Point point) {
		if (point == null) {
			point = new Point();
		}
		if (GLOverlayManager.glmap != 0) {
			GLMap.world2screen(GLOverlayManager.glmap, x, y, point);
		}
	}

	void notifyListener(int msg, int value) {
		mapView.sendListenerMsg(msg, value);
	}

	/**
	 * Does the same as setMapCenter but without stopping a fling. It stores a new GeoPoint, so the
	 * caller's object isn't kept.
	 */
	void updateMapCenter(GeoPoint mapCtr) {
		if (mapCtr != null) {
			if (this.mapCtr == null || !this.mapCtr.equals(mapCtr)) {
				this.mapCtr = new GeoPoint(mapCtr.getLatitudeE6(), mapCtr
						.getLongitudeE6());
				notifyListener(3, 0);
			}
		}
	}

	/**
	 * fZoomLevel, nMapWidth, mapViewPort and mapView are not copied. The matrices are copied by
	 * value, while projector is shared by reference.
	 */
	public void assign(Camera3D other) {
		iTargetZm = other.iTargetZm;
		iZoomLevel = other.iZoomLevel;
		mapCtr = new GeoPoint(other.getMapCenter().getLatitudeE6(), other
				.getMapCenter().getLongitudeE6());
		mMatrix.set(other.mMatrix);
		mInverseMatrix.set(other.mInverseMatrix);
		nImageHeight = other.nImageHeight;
		nImageWidth = other.nImageWidth;
		nElevation = other.nElevation;
		nHeading = other.nHeading;
		nRoll = other.nRoll;
		offCenterRatio = other.offCenterRatio;
		relativeScale = other.relativeScale;
		skyRange = other.skyRange;				
		projector = other.projector;
	}

	/**
	 * Example with offCenterRatio 0, height 400 and elevation 30: horizon is 49 and baseline is
	 * 200, so 200 - 200 / tan49 * tan30 = 200 - 173.9 * 0.577 ≈ 99.6 pixels. At or above the
	 * horizon angle the result is 0.
	 */
	public float calculateSkyRange() {
		float skyRange = 0;
        float horizon = 49;
        if(offCenterRatio!=0){
            horizon = horizon + offCenterRatio * 60;
        }
        if(nElevation < horizon) {
            float fBaseline = nImageHeight * (0.5f+ offCenterRatio);
            skyRange = (float) (fBaseline - fBaseline / Math.tan(Math.toRadians(horizon)) * Math.tan(Math.toRadians(nElevation)));
		}
		return skyRange;		 
	}

	/**
	 * Roll, fractional zoom, target zoom and sky range are ignored, so cameras differing only in
	 * those compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean bEqual = false;
		if (o != null && o instanceof Camera3D) {
			Camera3D other = (Camera3D) o;
			if (mapCtr.getLatitudeE6() == other.mapCtr.getLatitudeE6()
					&& mapCtr.getLongitudeE6() == other.mapCtr.getLongitudeE6()
					&& iZoomLevel == other.iZoomLevel
					&& nElevation == other.nElevation
					&& nHeading == other.nHeading
					&& nImageHeight == other.nImageHeight
					&& nImageWidth == other.nImageWidth
					&& offCenterRatio == other.offCenterRatio) {
				bEqual = true;
			}
		}
		return bEqual;
	}	

	public int getElevation() {
		return this.nElevation;
	}

	/**
	 * Gives the tilt away from vertical: elevation 90 gives 0, and elevation 30 gives 60° ≈ 1.047
	 * rad.
	 */
	public double getElevationRadians() {
		return Math.toRadians(ELEVATION_MAX - nElevation);
	}

	public int getHeading() {
		return this.nHeading;
	}

	public int getImageHeight() {
		return nImageHeight;
	}

	public int getImageWidth() {
		return nImageWidth;
	}

	public final Matrix getInverseMatrix() {
		return mInverseMatrix;
	}

	/**
	 * 中心点经纬度
	 */
	public GeoPoint getMapCenter() {
		return this.mapCtr;
	}

	public Rect getMapViewPort() {
		return mapViewPort;
	}

	public int getMapWidth() {
		return this.nMapWidth;
	}

	public final Matrix getMatrix() {
		return mMatrix;

	}

    public float getOffCenterRatio() {
        return offCenterRatio;
    }

	public float getRelativeScale() {
		return relativeScale;
	}

	public int getRoll() {
		return this.nRoll;
	}

    public float getSkyRange(){
        return skyRange;
    }

	public int getTargetZm() {
		return this.iTargetZm;
	}

	public int getZoomLevel() {
		return iZoomLevel;
	}

	public float getZoomLevelex() {
		return fZoomLevel;
	}

	/**
	 * Unlike is3DView, this still counts elevation 89 as flat.
	 */
	public boolean is3DMode() {
		return (nHeading != 0 || nElevation < 89);
	}

	public boolean is3DView() {
		return nHeading != 0 || nElevation != ELEVATION_MAX;
	}
	
	/**
	 * Always saves the canvas, even when no matrix is applied, so each call must be matched by
	 * restoreCanvas.
	 */
	public void prepareCanvas(Canvas canvas) {
		canvas.save();

		if (is3DView()) {
			canvas.concat(mMatrix);
		}
	}

	public void restoreCanvas(Canvas canvas) {
		canvas.restore();
	}

	/**
	 * Values out of range or equal to the current one are dropped silently, with no redraw and no
	 * message.
	 */
	public void setElevation(int de) {
		if (de >= ELEVATION_MIN && de <= ELEVATION_MAX && nElevation != de) {
			nElevation = de;
			updateInternalMatrices();
			if (mapView != null) {
				mapView.postInvalidate();
			}
			notifyListener(1, de);
		}
	}

	public void setHeading(int dir) {
		setHeading(dir, true);
	}

	public void setHeading(int dir, boolean bRefresh) {
		// Wraps into 0..359, so -90 becomes 270 and 725 becomes 5.
		dir = (dir % 360 + 360) % 360;
		if (nHeading != dir) {
			nHeading = dir;
			updateInternalMatrices();
			if (bRefresh && mapView != null) {
				mapView.postInvalidate();
			}
			// Sent even when bRefresh is false; that flag only controls the redraw.
			notifyListener(0, dir);
		}
	}

	/**
	 * 画面高度
	 * 
	 * @param h
	 */
	public void setImageHeight(int h) {
		// The old value is kept so that the matrix is rebuilt only on a real change.
		int nOld = nImageHeight;
		nImageHeight = h;
		if (nOld != h) {
			updateInternalMatrices();
		}
	}

	/**
	 * 画面宽度
	 * 
	 * @param w
	 */
	public void setImageWidth(int w) {
		int nOld = nImageWidth;
		nImageWidth = w;
		if (nOld != w) {
			updateInternalMatrices();
		}
	}

	public void setMapCenter(GeoPoint ctr) {
		// Stops a fling even when ctr is null or unchanged.
		mapView.stopFling();
		if (ctr != null) {
			if (mapCtr == null || !mapCtr.equals(ctr)) {
				mapCtr = new GeoPoint(ctr.getLatitudeE6(), ctr
						.getLongitudeE6());
				notifyListener(3, 0);
			}
		}
	}

	public void setMapCenterAndZoom(GeoPoint mapCenter, int zoomLevel) {
		// The center is set before the zoom, and each setter sends its own message.
		setMapCenter(mapCenter);
		setZoomLevel(zoomLevel);
		
	}

	public void setMapView(MapViewBase view) {
		this.mapView = view;
	}

	public void setMapViewPort(Rect viewport) {
		mapViewPort = viewport;
	}

	/**
	 * 地图水平范围跨度（单位：μ°）
	 * 
	 * @param w
	 */
	public void setMapWidth(int w) {
		// The next zoom change overwrites this with a value computed from MAP_LON_STEPS.
		this.nMapWidth = w;
	}

    public void setOffCenterRatio(float offset) {
        this.offCenterRatio = offset;
    }

	public void setProjector(Projector projector) {
		this.projector = projector;
	}

	public void setRelativeScale(float scale) {
		this.relativeScale = scale;
	}

	public void setRoll(int deg) {
		if (nRoll != deg) {
			nRoll = deg;
			updateInternalMatrices();
		}
	}

    public void setSkyRange(float skyRange) {
        this.skyRange = skyRange;
    }

	public void setTargetZm(int zoom) {
		this.iTargetZm = zoom;
	}

	/**
	 * Truncates the value: 12.7 gives level 12. fZoomLevel is stored even when the level is
	 * unchanged or out of range, and then no message is sent.
	 */
	public void setZoomLevel(float zoom) {
		final int zoomLevel = (int) zoom;
		fZoomLevel = zoom;
		if (iZoomLevel != zoomLevel && zoomLevel >= 0
				&& zoomLevel <= Zoom.MAX_ZOOM) {
			iTargetZm = zoomLevel;
			iZoomLevel = zoomLevel;
			// The float cast comes before the multiply because 9000000 * 600 would overflow an
			// int.
			nMapWidth = (int) ((float) MAP_LON_STEPS[iZoomLevel] * nImageWidth
					/ (Configs.imgWidth * 2));
			notifyListener(2, zoomLevel);
		}
	}

	public void setZoomLevel(int zoom) {
		if (zoom >= 0 && zoom <= Zoom.MAX_ZOOM) {
			// Also fires when the level matches but the fractional zoom differs, so a stored 12.5
			// snaps back to 12 with a message.
			if ((iZoomLevel != zoom)||(Math.abs(fZoomLevel-zoom)>0.001)) {
				fZoomLevel = zoom;
				iTargetZm = zoom;
				iZoomLevel = zoom;
				nMapWidth = (int) ((float) MAP_LON_STEPS[iZoomLevel] * nImageWidth
						/ (Configs.imgWidth * 2));
				notifyListener(2, zoom);
			} else if (bZoomInitValue && mapView != null
					&& mapView.getMapAttrsChangeListener() != null
					&& iZoomLevel == zoom) {
				// Cleared so the repeat message for an unchanged level goes out only once.
				bZoomInitValue = false;
				notifyListener(2, zoom);
			}
		}
	}

	/**
	 * The copy shares mapView and projector. Its fZoomLevel and nMapWidth keep constructor
	 * defaults, because assign doesn't copy them.
	 */
	public Camera3D snap() {
		Camera3D ptCam = new Camera3D(mapView, nImageWidth, nImageHeight);
		ptCam.assign(this);
		return ptCam;
	}

	public Point to3DView(GeoPoint mp, Point gp /* OUT */) {
		// E6 values become E5 integers, so 39923450 becomes 3992345. The result is written into
		// gp, so callers must pass a non-null Point.
		world2screen(mp.getLongitudeE6() / 10, mp.getLatitudeE6() / 10, gp);
		return gp;
	}

	public String toCoreString() {
		StringBuffer sbOut = new StringBuffer();
		// Comma-joins center, zoom, width and height; toString also adds elevation and heading.
		sbOut.append(this.mapCtr + ",").append(iZoomLevel + ",").append(
				this.nImageWidth + ",").append(this.nImageHeight);
		return sbOut.toString();
	}

	public GeoPoint toGeopoint(float[] points) {
		// points[0] is x and points[1] is y. The E5 result is scaled back by 10, so the last
		// microdegree digit is always 0.
		MapPoint mapPoint = screen2World(points[0], points[1], null);
		return new GeoPoint(mapPoint.getLatitude() * 10, mapPoint
				.getLongitude() * 10);
	}

	@Override
	public String toString() {
		StringBuffer sbOut = new StringBuffer();
		sbOut.append(this.mapCtr + ",").append(iZoomLevel + ",").append(
				this.nElevation + ",").append(this.nHeading + ",").append(
				this.nImageWidth + ",").append(this.nImageHeight);
		return sbOut.toString();
	}

	/**
	 * Forward and inverse transforms between coordinate arrays; this class only stores and copies
	 * it.
	 */
	public interface Projector {

		void project(float[] src, float[] dst);

		void unproject(float[] src, float[] dst);

	}
}
