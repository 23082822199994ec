package com.ellaza.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NativeEnvParams;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.mapdal.WorldManager;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine calls that MainActivity and the map screens make, run through the engine's native
 * stand-in (stubs/native).
 */
@RunWith(RobolectricTestRunner.class)
public class MapEngineTest {

	private static final Point BEIJING = new Point(11639755, 3990699);

	private MapView mapView;

	/** MainActivity.NativeEnvironmentInit and initLocationPoiQuery, in their order. */
	@Before
	public void startEngine() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String workPath = context.getFilesDir().getPath() + "/mapbar_rainbowbus";
		NativeEnv.init(context, new NativeEnvParams(workPath, "rainbowbus", 240, "YOUR_MAPBAR_LICENSE_KEY", null));
		WorldManager.getInstance().init();
		PoiQuery.getInstance().init(new PoiQueryInitParams());
	}

	@After
	public void stopMap() {
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/** A map view as the GL thread brings it up: surface created, then sized 480 x 800. */
	private MapRenderer openMap() {
		mapView = new MapView(RuntimeEnvironment.getApplication());
		mapView.onSurfaceCreated(null, null);
		mapView.onSurfaceChanged(null, 480, 800);
		return mapView.getMapRenderer();
	}

	@Test
	public void engineStartsInMainActivitysOrder() {
		assertTrue(NativeEnv.isInited());
		assertTrue(WorldManager.getInstance().isInited());
		assertTrue(PoiQuery.getInstance().isInited());
		PoiQueryInitParams params = new PoiQueryInitParams();
		assertTrue(params.maxResultNumber > 0);
		assertEquals(null, params.callback);
	}

	@Test
	public void cameraSetByAScreenReadsBackAndAsksForARedraw() {
		MapRenderer renderer = openMap();
		assertNotNull(renderer);
		mapView.mNeedRefresh = false;
		renderer.beginAnimations();
		renderer.setWorldCenter(BEIJING);
		renderer.setZoomLevel(2f);
		renderer.setHeading(30f);
		renderer.commitAnimations(500, 0);
		assertEquals(BEIJING, renderer.getWorldCenter());
		assertEquals(2f, renderer.getZoomLevel(), 0f);
		assertEquals(30f, renderer.getHeading(), 0f);
		assertTrue(mapView.mNeedRefresh);
		// Levels beyond the engine's range are held at its ends.
		renderer.setZoomLevel(20f);
		assertEquals(renderer.getZoomLevelRange().getY(), renderer.getZoomLevel(), 0f);
	}

	@Test
	public void dragMovesTheCentreAgainstTheFinger() {
		MapRenderer renderer = openMap();
		renderer.setWorldCenter(BEIJING);
		renderer.setZoomLevel(2f);
		long t = SystemClock.uptimeMillis();
		mapView.onTouch(mapView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
		mapView.onTouch(mapView, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 340, 400, 0));
		mapView.onTouch(mapView, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 340, 400, 0));
		// 100 pixels at level 2 span 400 world units.
		assertEquals(new Point(BEIJING.x - 400, BEIJING.y), renderer.getWorldCenter());
	}

	@Test
	public void screenPointsMapToTheWorldAroundTheCentre() {
		MapRenderer renderer = openMap();
		renderer.setWorldCenter(BEIJING);
		renderer.setZoomLevel(0f);
		assertEquals(BEIJING, renderer.screen2World(new android.graphics.PointF(240, 400)));
		assertEquals(new Point(BEIJING.x + 10, BEIJING.y + 20),
				renderer.screen2World(new android.graphics.PointF(250, 380)));
	}

	@Test
	public void fitWorldAreaCentresTheAreaAtAZoomThatHoldsIt() {
		MapRenderer renderer = openMap();
		// 4000 x 2000 world units, route boxes having their top above their bottom.
		renderer.fitWorldArea(new android.graphics.Rect(11630000, 3992000, 11634000, 3990000));
		assertEquals(new Point(11632000, 3991000), renderer.getWorldCenter());
		float level = renderer.getZoomLevel();
		assertTrue(480 * Math.pow(2, level) >= 4000 && 480 * Math.pow(2, level - 1) < 4000);
	}

	@Test
	public void annotationKeepsTitleAndCalloutStyleThatScreensSet() {
		openMap();
		Annotation annotation = new Annotation(2, BEIJING, 1101, new Vector2D(0.5f, 0.82f));
		annotation.setTitle("天安门");
		CalloutStyle style = annotation.getCalloutStyle();
		style.anchor.set(0.5f, 0f);
		style.rightIcon = 2004;
		annotation.setCalloutStyle(style);
		mapView.getMapRenderer().addAnnotation(annotation);

		CalloutStyle read = annotation.getCalloutStyle();
		assertEquals("天安门", annotation.getTitle());
		assertEquals(0f, read.anchor.getY(), 0f);
		assertEquals(2004, read.rightIcon);
		assertEquals(BEIJING, annotation.getPosition());
	}

	@Test
	public void reverseGeocodeReportsAPlaceAtThePoint() {
		final ReverseGeocoderDetail[] result = new ReverseGeocoderDetail[1];
		ReverseGeocoder geocoder = new ReverseGeocoder(new ReverseGeocoder.EventHandler() {
			@Override
			public void onReverseGeocoderEvent(ReverseGeocoder geo, int event, int status, Object userData) {
				if (event == 2) {
					result[0] = geo.getResult();
				}
			}
		});
		geocoder.setMode(0);
		geocoder.start(BEIJING);
		assertEquals(BEIJING, result[0].pos);
		assertEquals("北纬39.90699 东经116.39755", result[0].poiName);
	}

	@Test
	public void distanceBetweenPointsAndItsText() {
		// 0.01 degree of latitude is about 1112 metres.
		int distance = NaviCoreUtil.distance(BEIJING, new Point(BEIJING.x, BEIJING.y + 1000));
		assertEquals(1112, distance, 1);
		assertEquals("1.1公里", NaviCoreUtil.distance2String(distance, 3, false).distanceString);
		assertEquals("850米", NaviCoreUtil.distance2String(850, 3, false).distanceString);
	}

	@Test
	public void gpsPositionsInChinaTakeTheMapOffset() {
		double[] beijing = CNPoint.wd2cn(39.90699, 116.39755);
		assertEquals(116.4038, beijing[0], 0.001);
		assertEquals(39.9084, beijing[1], 0.001);
		double[] london = CNPoint.wd2cn(51.5, -0.12);
		assertEquals(-0.12, london[0], 0.00001);
		assertEquals(51.5, london[1], 0.00001);
	}
}
