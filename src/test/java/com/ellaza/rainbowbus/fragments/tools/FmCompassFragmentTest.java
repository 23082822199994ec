package com.ellaza.rainbowbus.fragments.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.favorite.FmFavoritedFragment;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Find tab and the pages it and the tools hub open.
 */
@RunWith(RobolectricTestRunner.class)
public class FmCompassFragmentTest {

	private MainActivity activity;
	private MyFragmentManager manager;

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.mainEditor.putBoolean("isuserbinding", true).commit();
		manager = activity.mFragmentManager;
		idle();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			Thread.sleep(20);
		}
	}

	private Fragment shown(Class<?> type) {
		idle();
		return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	@Test
	public void findShowsTheWeatherTheServerComputed() throws Exception {
		manager.addFragmentOfCompassFragment();
		idle();
		FmCompassFragment find = manager.mFmCompassFragment;
		waitFor(() -> find.getView() != null
				&& ((android.widget.TextView) find.getView().findViewById(R.id.textView_1)).getText().length() > 0);

		String city = URLEncoder.encode(AppUtils.getCurrentCity(activity), "utf-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("rainbowbus.server")
				+ "/src.wireless.example/weather/?ct=" + city + "&ch=utf-8&yesterday=1").openConnection();
		JSONObject weather;
		try (InputStream in = connection.getInputStream()) {
			weather = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		View root = find.getView();
		assertEquals(weather.getString("today_Weather"), ((android.widget.TextView) root.findViewById(R.id.textView_1)).getText().toString());
		assertEquals(weather.getString("today"), ((android.widget.TextView) root.findViewById(R.id.textView_2)).getText().toString());
		assertEquals(weather.getString("tomorrow_Weather"), ((android.widget.TextView) root.findViewById(R.id.textView_3)).getText().toString());
	}

	@Test
	public void findOpensItsPages() {
		manager.addFragmentOfCompassFragment();
		idle();
		View root = manager.mFmCompassFragment.getView();

		root.findViewById(R.id.rlActivity).performClick();
		FmActivityFragment activityPage = (FmActivityFragment) shown(FmActivityFragment.class);
		assertTrue(activityPage != null);
		activityPage.btnTitleRight.performClick();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

		// Back from the activity page shows Find again.
		activity.getSupportFragmentManager().popBackStackImmediate();
		idle();
		manager.mFmCompassFragment.getView().findViewById(R.id.rlDonate).performClick();
		FmLoveHeartDonationFragment donation = (FmLoveHeartDonationFragment) shown(FmLoveHeartDonationFragment.class);
		donation.getView().findViewById(R.id.rlOpenAccounts).performClick();
		assertTrue(shown(FmWebView4loveFragment.class) != null);
	}

	@Test
	public void theToolsHubOpensTheFavourites() {
		manager.addFragmentOfTools();
		FmToolsFragment tools = (FmToolsFragment) shown(FmToolsFragment.class);
		tools.getView().findViewById(R.id.rl_favorites).performClick();
		assertTrue(shown(FmFavoritedFragment.class) != null);
	}
}
