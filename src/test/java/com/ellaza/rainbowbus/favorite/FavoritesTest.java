package com.ellaza.rainbowbus.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.preference.FmAboutFragment;
import com.ellaza.rainbowbus.fragments.preference.FmFunctionFragment;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Favourites, settings and about, opened through MyFragmentManager, with the favourites database.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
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

	private void favourite(String name) {
		OUTStation station = new OUTStation();
		station.setStationName(name);
		station.setCityName("虹城");
		ActionDataHelper.saveFavoriteStation(activity, station);
	}

	@Test
	public void aFavouriteStationIsListedAndDeleted() throws Exception {
		favourite("中心广场");
		activity.mFragmentManager.addFragmentOfFavoritedRecords("station");
		idle();
		final FmFavoritedRecordsFragment records = (FmFavoritedRecordsFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmFavoritedRecordsFragment.class.getName());
		waitFor(() -> records.myStationAdapter != null);
		ListView list = records.lvFavoritedRecords;
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1. 中心广场", ((TextView) row.findViewById(R.id.tv_station_name)).getText().toString());

		row.findViewById(R.id.btn_collect).performClick();
		Dialog question = ShadowDialog.getLatestDialog();
		question.findViewById(R.id.btn_common_cancle).performClick();
		idle();
		assertEquals(0, records.myStationAdapter.getCount());
		OUTStation station = new OUTStation();
		station.setStationName("中心广场");
		assertFalse(ActionDataHelper.isFavoriteStation(activity, station));
	}

	@Test
	public void settingsAndAboutOpen() {
		activity.mFragmentManager.replaceFragmentAddBackStack(new FmFunctionFragment(), null);
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(FmFunctionFragment.class.getName()).isAdded());
		activity.mFragmentManager.replaceFragmentAddBackStack(new FmAboutFragment(), null);
		idle();
		FmAboutFragment about = (FmAboutFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmAboutFragment.class.getName());
		about.getView().findViewById(R.id.fm_about_rl_contact_qq).performClick();
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("10000", clipboard.getText().toString());
	}
}
