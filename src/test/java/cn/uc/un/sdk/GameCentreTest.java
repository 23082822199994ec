package cn.uc.un.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.uc.un.sdk.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The UC game centre: the SDK's loader copies the core (assets/sdkcore.jar) into the cache folder,
 * loads the core's screen class and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {

	@Test
	public void loaderRunsToTheCoreScreen() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(SDKMain.init(caller));
		assertTrue(SDKMain.loadMainInfo());
		Intent started = shadowOf(caller).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

		MainActivity centre = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		assertFalse(centre.isFinishing());
		assertTrue(new File(centre.getCacheDir(), "sdkcore.jar").exists());
		ViewGroup core = (ViewGroup) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("游戏中心", ((TextView) core.getChildAt(0)).getText().toString());
	}
}
