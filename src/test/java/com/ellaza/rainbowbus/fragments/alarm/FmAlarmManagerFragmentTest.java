package com.ellaza.rainbowbus.fragments.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.AlarmActivity;
import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.Station;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The alarm manager lists the alarms, sets an alarm's trigger distance and the way alarms ring;
 * the ring screen follows that choice.
 */
@RunWith(RobolectricTestRunner.class)
public class FmAlarmManagerFragmentTest {

	@Test
	public void setsTheDistanceAndTheWayTheAlarmRings() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Station station = new Station();
		station.setName("中心广场");
		Coordinate coordinate = new Coordinate();
		coordinate.setLng(116.3975);
		coordinate.setLat(39.9087);
		station.setCoordinate(coordinate);
		AlarmManager.addAlarm(activity, station, "1路(西门-东门)", "1路");
		activity.mFragmentManager.addFragmentOfAlarmManager(null);
		shadowOf(Looper.getMainLooper()).idle();
		FmAlarmManagerFragment manager = (FmAlarmManagerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmAlarmManagerFragment.class.getName());

		ListView list = (ListView) manager.getView().findViewById(R.id.listViewAlarm);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("开往:中心广场", ((TextView) row.findViewById(R.id.txtEndStationName)).getText().toString());
		row.findViewById(R.id.txtAlarmDistance).performClick();
		manager.distanceDialog.findViewById(R.id.rlDistance1000).performClick();
		assertEquals(1000, ((DBAlarmModel) AlarmManager.getAllAlarm(activity).get(0)).getDistance());

		manager.getView().findViewById(R.id.radioVibration).performClick();
		final List<Object> players = new ArrayList<Object>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Intent ring = new Intent(activity, AlarmActivity.class).putExtra(AlarmActivity.endStationName, "中心广场");
		Robolectric.buildActivity(AlarmActivity.class, ring).setup();
		assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertEquals(0, players.size());
	}
}
