package com.ellaza.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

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
}
