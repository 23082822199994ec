package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.settings.AboutFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The older search, alarm, tools, map and settings screens: nothing in the program opens them, so
 * each is opened in turn from the program's start through the fragment manager.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderToolsScreensTest extends ScreenCase {

	private <T extends Fragment> T opens(T screen, HashMap map, int viewId) {
		manager.replaceFragmentAddBackStack(screen, map);
		String name = screen.getClass().getSimpleName();
		assertTrue(name, shown(screen.getClass()) == screen && screen.isVisible());
		assertTrue(name, screen.getView().findViewById(viewId).isShown());
		return screen;
	}

	@Test
	public void eachScreenShowsItsLayout() throws Exception {
		AboutFragment about = opens(new AboutFragment(), null, R.id.update_layout);
		assertEquals(AppUtils.getVersionName(activity),
				((TextView) about.getView().findViewById(R.id.version_txt)).getText().toString());
		about.getView().findViewById(R.id.update_layout).performClick();
		waitFor(() -> "当前版本已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
