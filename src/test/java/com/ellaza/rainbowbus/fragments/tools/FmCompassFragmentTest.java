package com.ellaza.rainbowbus.fragments.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.favorite.FmFavoritedFragment;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.util.AppUtils;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Find tab and the pages it and the tools hub open.
 */
@RunWith(RobolectricTestRunner.class)
public class FmCompassFragmentTest extends ScreenCase {

	@Before
	public void bind() {
		activity.mainEditor.putBoolean("isuserbinding", true).commit();
	}

	@Test
	public void findShowsTheWeatherTheServerComputed() throws Exception {
		manager.addFragmentOfCompassFragment();
		idle();
		FmCompassFragment find = manager.mFmCompassFragment;
		waitFor(() -> find.getView() != null
				&& ((android.widget.TextView) find.getView().findViewById(R.id.textView_1)).getText().length() > 0);

		String city = URLEncoder.encode(AppUtils.getCityName(activity), "utf-8");
		JSONObject weather = new JSONObject(server("/src.wireless.example/weather/?ct=" + city + "&ch=utf-8&yesterday=1", null));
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
		FmActivityFragment activityPage = shown(FmActivityFragment.class);
		assertTrue(activityPage != null);
		activityPage.btnTitleRight.performClick();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

		// Back from the activity page shows Find again.
		activity.getSupportFragmentManager().popBackStackImmediate();
		idle();
		manager.mFmCompassFragment.getView().findViewById(R.id.rlDonate).performClick();
		FmLoveHeartDonationFragment donation = shown(FmLoveHeartDonationFragment.class);
		donation.getView().findViewById(R.id.rlOpenAccounts).performClick();
		assertTrue(shown(FmWebView4loveFragment.class) != null);
	}

	@Test
	public void theToolsHubOpensTheFavourites() {
		manager.addFragmentOfTools();
		FmToolsFragment tools = shown(FmToolsFragment.class);
		tools.getView().findViewById(R.id.rl_favorites).performClick();
		assertTrue(shown(FmFavoritedFragment.class) != null);
	}
}
