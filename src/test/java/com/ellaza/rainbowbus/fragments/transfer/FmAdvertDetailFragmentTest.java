package com.ellaza.rainbowbus.fragments.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.overlay.MPoisOverlay;
import com.ellaza.rainbowbus.server.Server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An advert's page: its place on the 3D map, as the old 2D overlays put it there.
 */
@RunWith(RobolectricTestRunner.class)
public class FmAdvertDetailFragmentTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// What the map's GL thread does on a device: its surface comes up and the renderer exists.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		idle();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	/** Runs the main looper with its clock moved on. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void tap(DemoMapView map, int x, int y) {
		long t = SystemClock.uptimeMillis();
		map.onTouch(map, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.onTouch(map, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private FmAdvertDetailFragment openAdvert(String detail) {
		AdvertInfo advert = new AdvertInfo();
		advert.setShopName("星光书店");
		advert.setDetail(detail);
		advert.setLonlats("116.48008,39.94375");
		activity.mFragmentManager.addFragmentOfAdvertDetail(advert, "around");
		idle();
		return (FmAdvertDetailFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmAdvertDetailFragment.class.getName());
	}

	@Test
	public void anAdvertWithoutAPictureOpensItsPage() {
		FmAdvertDetailFragment page = openAdvert("新书八折");
		assertEquals("星光书店", ((TextView) page.getView().findViewById(R.id.txt_advert_detail_title)).getText().toString());
	}

	@Test
	public void theMapImageShowsTheAdvertsPlaceOnTheMapAndBackTakesItOff() {
		FmAdvertDetailFragment page = openAdvert("shop.png###新书八折");
		View view = page.getView();
		assertEquals("新书八折", ((TextView) view.findViewById(R.id.txt_advert_detail_content)).getText().toString());

		view.findViewById(R.id.imageview_down_map).performClick();
		idle();
		assertTrue(page.getIsShowMap());
		DemoMapView map = activity.getMapView();
		MPoisOverlay places = (MPoisOverlay) map.getOverlays().get(0);
		assertEquals(1, places.size());
		MapRenderer renderer = map.getMapRenderer();
		assertEquals(new Point(11648008, 3994375), renderer.getWorldCenter());
		assertEquals(11, map.getZoomLevel());

		// The place stands at the centre of the map, where a tap finds it.
		final List<String> tapped = new ArrayList<String>();
		map.setLayoutInterface(new LayoutInterface() {
			public void onAnnotationClicked(Annotation annotation, int clickType) {
				tapped.add(annotation.getTitle());
			}

			public void onAnnotationSelected(Annotation annotation, int index) {
			}

			public void onPoiSelected(String name, Point point) {
			}
		});
		tap(map, 240, 400);
		assertEquals("[星光书店]", tapped.toString());

		// Back closes the map and takes the place off it; the map image shows it again.
		page.imgBtnTitleLeft.performClick();
		idle();
		assertEquals(0, places.size());
		tapped.clear();
		tap(map, 240, 400);
		assertTrue(tapped.isEmpty());
		view.findViewById(R.id.imageview_down_map).performClick();
		idle();
		tap(map, 240, 400);
		assertEquals("[星光书店]", tapped.toString());
	}
}
