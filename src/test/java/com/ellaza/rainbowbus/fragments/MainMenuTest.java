package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Button;

import com.ellaza.rainbowbus.fragments.preference.FmAboutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The footer and title buttons that the frame registers, from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends ScreenCase {

	@Before
	public void bind() {
		// Find reminds an unbound user to bind first; this user is bound.
		activity.mainEditor.putBoolean("isuserbinding", true).commit();
	}

	private static void click(Button button) {
		button.performClick();
		idle();
	}

	private static void assertShown(Fragment fragment) {
		assertTrue(fragment.getClass().getSimpleName(), fragment.isAdded() && !fragment.isHidden());
	}

	@Test
	public void eachFooterButtonOpensTheScreenOfItsCase() {
		click(manager.mFmTransferFragment.btnAround);
		assertShown(manager.mFmNearFragmentUp);
		assertTrue(manager.mFmTransferFragment.isHidden());

		click(manager.mFmNearFragmentUp.btnFind);
		assertShown(manager.mFmCompassFragment);
		assertTrue(manager.mFmNearFragmentUp.isHidden());

		click(manager.mFmCompassFragment.btnSubway);
		assertShown(manager.mFmSubWayFragment);

		click(manager.mFmCompassFragment.btnTools);
		assertShown(manager.mFmSubsidyFragment);

		click(manager.mFmCompassFragment.btnTransfer);
		assertShown(manager.mFmTransferFragment);
		assertTrue(manager.mFmCompassFragment.isHidden());
	}

	@Test
	public void nearbyOpensTheMapWhenTheListIsNotPreferred() {
		activity.mainEditor.putBoolean("nearFlag", false).commit();
		click(manager.mFmTransferFragment.btnAround);
		assertShown(manager.mFmNearStationFragmentUp);
		assertFalse(manager.mFmNearFragmentUp.isAdded());
	}

	@Test
	public void theTitleButtonGoesBack() {
		manager.replaceFragmentAddBackStack(new FmAboutFragment(), null);
		FmAboutFragment about = shown(FmAboutFragment.class);
		assertEquals(1, manager.getBackStackCount());

		click(about.btnTitleLeft);
		assertEquals(0, manager.getBackStackCount());
	}
}
