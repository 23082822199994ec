package com.ellaza.rainbowbus.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.fragments.preference.FmAboutFragment;
import com.ellaza.rainbowbus.fragments.preference.FmFunctionFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmPassLineFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmShowLineStationMap;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Favourites, settings and about, opened through MyFragmentManager, with the favourites database.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends ScreenCase {

	private void favourite(String name) {
		OUTStation station = new OUTStation();
		station.setStationName(name);
		station.setCityName("虹城");
		ActionDataHelper.saveFavoriteStation(activity, station);
	}

	@Test
	public void aFavouriteStationIsListedAndDeleted() throws Exception {
		favourite("中心广场");
		manager.addFragmentOfFavoritedRecords("station");
		final FmFavoritedRecordsFragment records = shown(FmFavoritedRecordsFragment.class);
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
	public void aFavouriteStationCancelledOnItsScreensIsNoLongerAFavourite() {
		favourite("中心广场");
		OUTStation station = new OUTStation();
		station.setStationName("中心广场");
		station.setCityName("虹城");
		FmShowLineStationMap screen = new FmShowLineStationMap();
		screen.setOutStation(station);
		opens(screen, null, R.id.bt_collect_station).getView().findViewById(R.id.bt_collect_station).performClick();
		assertFalse(ActionDataHelper.isFavoriteStation(activity, station));
		favourite("中心广场");
		FmPassLineFragment lines = new FmPassLineFragment();
		lines.setOutStation(station);
		opens(lines, null, R.id.linearLayout_collection).getView().findViewById(R.id.linearLayout_collection).performClick();
		assertFalse(ActionDataHelper.isFavoriteStation(activity, station));
	}

	@Test
	public void settingsAndAboutOpen() {
		manager.replaceFragmentAddBackStack(new FmFunctionFragment(), null);
		assertTrue(shown(FmFunctionFragment.class).isAdded());
		manager.replaceFragmentAddBackStack(new FmAboutFragment(), null);
		FmAboutFragment about = shown(FmAboutFragment.class);
		about.getView().findViewById(R.id.fm_about_rl_contact_qq).performClick();
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity
				.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
		assertEquals("10000", clipboard.getText().toString());
	}

	@Test
	public void aTapBesideTheFooterTextOpensNothing() throws Exception {
		for (int i = 1; i <= 10; i++) {
			favourite("站" + i);
		}
		manager.addFragmentOfFavoritedRecords("station");
		final FmFavoritedRecordsFragment records = shown(FmFavoritedRecordsFragment.class);
		waitFor(() -> records.myStationAdapter != null);
		ListView list = records.lvFavoritedRecords;
		list.setSelection(10);
		idle();
		int y = records.footerView.getTop() + records.footerView.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 2, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(records.isVisible());
	}
}
