package com.ellaza.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NativeEnvParams;
import com.ellaza.mapdal.WorldManager;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine's start in MainActivity's order, and a map view redrawing on the engine's call.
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
	public void aCameraChangeByAScreenAsksTheMapViewForARedraw() {
		MapRenderer renderer = openMap();
		assertNotNull(renderer);
		mapView.mNeedRefresh = false;
		renderer.setWorldCenter(BEIJING);
		assertTrue(mapView.mNeedRefresh);
	}
}
