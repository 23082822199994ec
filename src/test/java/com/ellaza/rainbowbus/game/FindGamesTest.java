package com.ellaza.rainbowbus.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.server.Server;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Find's game rows: the game page with its error page, and the UC game centre, whose loader runs
 * to the stand-in core's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FindGamesTest {

	private MainActivity activity;
	private MyFragmentManager manager;

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		manager = activity.mFragmentManager;
		manager.addFragmentOfCompassFragment();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	@Test
	public void theGamePageShowsItsErrorPageWhenTheGameFailsToLoad() throws Exception {
		manager.mFmCompassFragment.getView().findViewById(R.id.rlGame).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GameFragment game = (GameFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(GameFragment.class.getName());
		WebView web = (WebView) game.getView().findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.startsWith("http://"));

		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
		assertEquals("file:///android_asset/404.html", shadowOf(web).getLastLoadedUrl());
		activity.getAssets().open("404.html").close();
	}

	@Test
	public void theHotGamesEntryStartsTheGameCentre() {
		manager.mFmCompassFragment.getView().findViewById(R.id.rlYouMeng).performClick();
		Intent started = null;
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			started = next;
		}
		assertEquals(cn.uc.un.sdk.activity.MainActivity.class.getName(), started.getComponent().getClassName());

		// The loader copies the core (assets/sdkcore.jar) into the cache folder and shows its screen.
		cn.uc.un.sdk.activity.MainActivity centre = Robolectric.buildActivity(
				cn.uc.un.sdk.activity.MainActivity.class, started).setup().get();
		assertFalse(centre.isFinishing());
		assertTrue(new File(centre.getCacheDir(), "sdkcore.jar").exists());
		ViewGroup core = (ViewGroup) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("游戏中心", ((TextView) core.getChildAt(0)).getText().toString());
	}
}
