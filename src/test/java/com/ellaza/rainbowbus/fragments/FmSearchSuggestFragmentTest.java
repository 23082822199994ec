package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.alarm.FmAlarmManagerFragment;
import com.ellaza.rainbowbus.fragments.alarm.FmAlarmStationsListFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmPreferenceLocationSetting;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.server.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The place picker (FmSearchSuggestFragment) and the preferred-place picker (FmPreLocationSet)
 * with the replacement server's suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class FmSearchSuggestFragmentTest {

	private MainActivity activity;
	private final List<OUTPoiObject> chosen = new ArrayList<OUTPoiObject>();

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// What the map's GL thread does on a device: its surface comes up and the renderer exists.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private FmSearchSuggestFragment openPicker() {
		activity.mFragmentManager.addFragmentOfSearchSuggest((type, poi) -> chosen.add(poi), 1, "", "输入起点");
		shadowOf(Looper.getMainLooper()).idle();
		return (FmSearchSuggestFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmSearchSuggestFragment.class.getName());
	}

	private static void click(FmSearchSuggestFragment picker, int row) {
		((ListView) picker.getView().findViewById(R.id.lstView)).performItemClick(null, row, row);
	}

	@Test
	public void aPickedSuggestionGoesBackToTheCallerAndIntoHistory() throws Exception {
		FmSearchSuggestFragment picker = openPicker();
		String city = picker.btnCrossSearchCity.getText().toString();
		picker.edtAutoCompleteName.setText("中心");
		FmSearchTest.waitFor(() -> picker.mMyAdapter != null && !picker.mMyAdapter.lastItemCentered
				&& picker.mMyAdapter.getCount() > 0);
		String first = ((OUTPoiObject) picker.mMyAdapter.getItem(0)).getName();
		assertTrue(first, first.startsWith("中心"));
		click(picker, 0);
		assertEquals(first, chosen.get(0).getName());
		FmSearchTest.waitFor(() -> ActionDataHelper.loadOutPoiObjects(activity, 1, city).size() == 1);

		// Opened again with an empty field, the picker lists the history, ending with the row that
		// clears it.
		FmSearchSuggestFragment again = openPicker();
		assertTrue(again.mMyAdapter.lastItemCentered);
		assertEquals(2, again.mMyAdapter.getCount());
		assertEquals("清除历史记录", ((OUTPoiObject) again.mMyAdapter.getItem(1)).getName());
		// The executor's threads are all busy for a moment, so the delete waits its turn.
		CountDownLatch busy = new CountDownLatch(1);
		for (int i = 0; i < 20; i++) {
			TaskExecutor.getInstance().execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
		}
		click(again, 1);
		busy.countDown();
		FmSearchTest.waitFor(() -> ActionDataHelper.loadOutPoiObjects(activity, 1, city).isEmpty());
		// The history shown again is the cleared one.
		FmSearchTest.waitFor(() -> again.mMyAdapter.getCount() == 0);
		assertEquals(1, chosen.size());
	}

	@Test
	public void aStationPickedForAnAlarmOpensItsStations() throws Exception {
		activity.mFragmentManager.addFragmentOfAlarmManager(null);
		shadowOf(Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().findFragmentByTag(FmAlarmManagerFragment.class.getName()).getView()
				.findViewById(R.id.addStationAlarm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FmSearchSuggestFragment picker = (FmSearchSuggestFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmSearchSuggestFragment.class.getName());
		picker.edtSuggest.setText("中心");
		// The station suggestions are asked for a moment after typing stops.
		ScreenCase.waitFor(() -> picker.mMyAdapter != null && !picker.mMyAdapter.lastItemCentered
				&& picker.mMyAdapter.getCount() > 0);
		click(picker, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The picker has closed and the stations of the picked name follow.
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.mian_right_layout_view)
				instanceof FmAlarmStationsListFragment);
	}

	@Test
	public void aPreferredPlaceFoundBySuggestionOpensItsSetting() throws Exception {
		activity.mFragmentManager.addPreLocationSet();
		shadowOf(Looper.getMainLooper()).idle();
		FmPreLocationSet set = (FmPreLocationSet) activity.getSupportFragmentManager()
				.findFragmentByTag(FmPreLocationSet.class.getName());
		set.edit_pre_search.setText("中心");
		FmSearchTest.waitFor(() -> set.data3 != null && set.data3.size() > 0);
		OUTPoiObject picked = (OUTPoiObject) set.data3.get(0);
		set.pre_search_lv.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		FmPreferenceLocationSetting setting = (FmPreferenceLocationSetting) activity.getSupportFragmentManager()
				.findFragmentByTag(FmPreferenceLocationSetting.class.getName());
		assertTrue(setting != null);
		// Saved under a name of its own, the place keeps the name it was picked by.
		((EditText) setting.getView().findViewById(R.id.edit_preference_location_name)).setText("广场");
		setting.btnTitleRight.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(picked.getName(), ActionDataHelper.loadPreferenceLocations(activity).get(0).getPoiName());
	}
}
