package com.ellaza.rainbowbus.newmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2D;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NativeEnvParams;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's 3D map view as the map screens use it, on the engine's native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoMapViewTest {

	private static final Point CENTRE = new Point(11639755, 3990699);

	private DemoMapView mapView;
	private MapRenderer renderer;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void openMap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		NativeEnv.init(activity.getApplicationContext(),
				new NativeEnvParams(activity.getFilesDir().getPath(), "rainbowbus", 240, "YOUR_MAPBAR_LICENSE_KEY", null));
		activity.setContentView(R.layout.demo_mapview);
		mapView = (DemoMapView) activity.findViewById(R.id.mapview);
		mapView.onSurfaceCreated(null, null);
		mapView.onSurfaceChanged(null, 480, 800);
		renderer = mapView.getMapRenderer();
		renderer.setWorldCenter(CENTRE);
		renderer.setZoomLevel(2f);
	}

	@After
	public void closeMap() {
		mapView.release();
		mapView.onDestroy();
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		mapView.onTouch(mapView, MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void tapOnAnAnnotationSelectsAndClicksItOnTheScreen() {
		// The page reads the index as the place of the annotation in the order it added them.
		mapView.addAnnotation(new Annotation(2, new Point(CENTRE.x + 5000, CENTRE.y), 1101, new Vector2D(0.5f, 0.82f)));
		final Annotation station = new Annotation(2, CENTRE, 1101, new Vector2D(0.5f, 0.82f));
		mapView.addAnnotation(station);
		mapView.setLayoutInterface(new LayoutInterface() {
			public void onAnnotationClicked(Annotation annotation, int clickType) {
				assertSame(station, annotation);
				events.add("clicked " + clickType);
			}

			public void onAnnotationSelected(Annotation annotation, int index) {
				assertSame(station, annotation);
				events.add("selected " + index);
			}

			public void onPoiSelected(String name, Point point) {
			}
		});
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 240, 400);
		assertEquals("[selected 1, clicked 1]", events.toString());
	}

	@Test
	public void dragFollowsTheCentreAndEndsInMoveEnd() {
		mapView.setOnRefleshCenterPointLintener(new OnMapCenterRefreshListener() {
			public void onRefleshCenterPoint() {
				events.add("centre " + renderer.getWorldCenter().x);
			}
		});
		mapView.setOnMapMoveEndListener(new OnMapMoveEndListener() {
			public void onMapMoveEnd() {
				events.add("end");
			}
		});
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_MOVE, 250, 400);
		touch(MotionEvent.ACTION_UP, 250, 400);
		// The end of the move comes on a later turn of the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[centre " + (CENTRE.x - 40) + ", end]", events.toString());
	}

	@Test
	public void zoomButtonsStopAtTheEndsOfTheRange() {
		Button zoomIn = new Button(mapView.getContext());
		Button zoomOut = new Button(mapView.getContext());
		renderer.setZoomLevel(1f);
		mapView.zoomIn(zoomIn, zoomOut);
		assertEquals(0f, renderer.getZoomLevel(), 0f);
		assertFalse(zoomIn.isEnabled());
		assertTrue(zoomOut.isEnabled());
		mapView.zoomIn(zoomIn, zoomOut);
		assertEquals(0f, renderer.getZoomLevel(), 0f);
		mapView.zoomOut(zoomIn, zoomOut);
		assertEquals(1f, renderer.getZoomLevel(), 0f);
		assertTrue(zoomIn.isEnabled());
	}

	@Test
	public void clearingTheMarkersLeavesNothingToTap() {
		Annotation station = new Annotation(2, CENTRE, 1101, new Vector2D(0.5f, 0.82f));
		mapView.addAnnotation(station);
		mapView.clearAllAnnotations();
		mapView.setLayoutInterface(new LayoutInterface() {
			public void onAnnotationClicked(Annotation annotation, int clickType) {
				events.add("clicked");
			}

			public void onAnnotationSelected(Annotation annotation, int index) {
				events.add("selected");
			}

			public void onPoiSelected(String name, Point point) {
			}
		});
		touch(MotionEvent.ACTION_DOWN, 240, 400);
		touch(MotionEvent.ACTION_UP, 240, 400);
		assertTrue(events.isEmpty());
	}
}
