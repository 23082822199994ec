package com.ellaza.rainbowbus.transfer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The older favourites and offline-record screens: nothing in the program opens them, so each is
 * opened in turn from the program's start through the fragment manager, on the favourites that the
 * current screens keep.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderFavoriteScreensTest extends ScreenCase {

	@Test
	public void eachScreenShowsItsLayout() throws Exception {
		OUTStation station = new OUTStation();
		station.setStationName("中心广场");
		station.setCityName("虹城");
		ActionDataHelper.saveFavoriteStation(activity, station);

		FavoriteSummaryFragment summary = new FavoriteSummaryFragment();
		opens(summary, new HashMap(), R.id.layout_favorite_station);
		assertEquals("1条", ((TextView) summary.getView().findViewById(R.id.text_station_count)).getText().toString());

		final FavoriteListFragment list = new FavoriteListFragment();
		list.setCategory("station");
		opens(list, null, R.id.list_favorite_items);
		waitFor(() -> list.stationAdapter != null);
		TextView name = (TextView) list.stationAdapter.getView(0, null, list.listView).findViewById(R.id.tv_stationName);
		assertEquals("1. 中心广场", name.getText().toString());

		OfflineRecordFragment offline = new OfflineRecordFragment();
		offline.setType("line");
		opens(offline, null, R.id.lv_favorites);
		waitFor(() -> "您还没有离线记录呢...".equals(ShadowToast.getTextOfLatestToast()));
	}
}
