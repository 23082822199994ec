package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ellaza.rainbowbus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older screens' frame (BaseFragment), from the program's start: MapFragment opens in it on
 * the activity's 2D map, and the frame's back button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderFrameTest extends ScreenCase {

	@Test
	public void theMapScreenShowsTheOlderFrameAndItsBackButtonLeaves() {
		manager.replaceFragmentAddBackStack(new MapFragment(), null);
		MapFragment map = shown(MapFragment.class);
		assertEquals(1, manager.getBackStackCount());
		assertTrue(map.titleView.isShown());
		assertEquals(activity.getString(R.string.app_name), map.titleView.getText().toString());
		assertEquals(View.GONE, map.viewRoot.findViewById(R.id.tab_bar).getVisibility());
		assertSame(activity.getMapView2D(), map.mapView);
		assertTrue(map.mapView.getOverlays().contains(map.overlay));

		map.backButton.performClick();
		assertNull(shown(MapFragment.class));
		assertEquals(0, manager.getBackStackCount());
	}
}
