/*
 * Main arrival-alarm screen: it shows the saved alarms sorted with MyTimeComparator, or an
 * empty-state layout when AlarmManager reports none. The radio buttons store the alert type as
 * "currentAlarmType" (0 default, 1 ringing, 2 vibration), and ringing also opens the system
 * ringtone picker, whose pick is stored as "ringtone". A dialog writes a distance of 500 to 2500
 * meters onto the alarm at distancePosition and saves it. The add buttons open search or
 * line-selection fragments, and results return through onResultSuccess. A broadcast receiver lives
 * from initViews to onDestroyView.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.MyTimeComparator;
import com.ellaza.rainbowbus.db.DBAlarmModel;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.Collections;
import java.util.List;

public class FmAlarmManagerFragment extends AbstractFragment
		implements LocationListener, View.OnClickListener, ISearchSuggest {
	private ListView listViewAlarm = null;
	private AlarmListAdapter mMyAdapter = null;

	private IAlarmManager iAlarmManager;

	/**
	 * The action the broadcastReceiver is registered for in initViews; sending it reaches
	 * AlarmUpdateReceiver while this view exists.
	 */
	public static final String INTENT_ACTION_UPDATELIST = "com.ellaza.rainbowbus.fragments.alarm.updatelist";

	private View viewlinearLayoutHasAlarmData, viewlinearLayoutNoAlarmData;
	private RadioButton radioBtnDefault, radioBtnRinging, radioBtnVibration;
	/**
	 * The sorted list shown by mMyAdapter; the distance handlers index it with distancePosition,
	 * so its positions match the displayed rows.
	 */
	private List listData;

	CustomProgressDialog distanceDialog;
	private RelativeLayout rlDistance500, rlDistance1000, rlDistance1500,
			rlDistance2000, rlDistance2500;

	/**
	 * Index into listData of the alarm the distance dialog edits; it must be a valid index before
	 * a distance row is tapped.
	 */
	int distancePosition = 0;

	public static int currentAlarmType = 0;

	private BroadcastReceiver broadcastReceiver = new AlarmUpdateReceiver(this);

	/**
	 * Builds the dialog once per view and routes all five distance rows to onClick.
	 */
	private void initAlarmDialog() {
		distanceDialog = CustomProgressDialog.createDialog(mMainActivity,
				R.layout.dialog_alram_distance, true);
		rlDistance500 = (RelativeLayout) distanceDialog
				.findViewById(R.id.rlDistance500);
		rlDistance1000 = (RelativeLayout) distanceDialog
				.findViewById(R.id.rlDistance1000);
		rlDistance1500 = (RelativeLayout) distanceDialog
				.findViewById(R.id.rlDistance1500);
		rlDistance2000 = (RelativeLayout) distanceDialog
				.findViewById(R.id.rlDistance2000);
		rlDistance2500 = (RelativeLayout) distanceDialog
				.findViewById(R.id.rlDistance2500);
		rlDistance500.setOnClickListener(this);
		rlDistance1000.setOnClickListener(this);
		rlDistance1500.setOnClickListener(this);
		rlDistance2000.setOnClickListener(this);
		rlDistance2500.setOnClickListener(this);
	}

	private void initCheck() {
		// Stored values 0 to 2 each check one radio button; any other value leaves the buttons as
		// they are.
		switch (mMainActivity.preferences.getInt("currentAlarmType", 0)) {
		case 0:// default alarm
			radioBtnDefault.setChecked(true);
			break;
		case 1:// ringing alarm
			radioBtnRinging.setChecked(true);
			break;
		case 2:// vibration alarm
			radioBtnVibration.setChecked(true);
			break;

		}
	}

	/**
	 * Reloads the alarms, then shows either the list with its title button or the empty layout.
	 */
	final void initData() {
		txtTitleCenter.setText(R.string.title_alarm_string);
		this.refeshData();
		if (AlarmManager.getAlarmCount(mMainActivity) > 0) {
			setVisiableAlarmList(true);
			setRightBtnVisible(true);
		} else {
			setVisiableAlarmList(false);
			setRightBtnVisible(false);
		}
	}

	private void initHeaderView() {

		txtTitleCenter.setText("彩虹公交-到站闹钟");
	}

	private void initViews(View mainView) {
		viewlinearLayoutHasAlarmData = mainView
				.findViewById(R.id.linearlayoutAlarmExist);
		viewlinearLayoutNoAlarmData = mainView
				.findViewById(R.id.linearlayoutAlarmNone);
		listViewAlarm = (ListView) mainView.findViewById(R.id.listViewAlarm);
		mainView.findViewById(R.id.addStationAlarm).setOnClickListener(this);
		mainView.findViewById(R.id.addLineAlarm).setOnClickListener(this);
		mainView.findViewById(R.id.addLocationAlarm).setOnClickListener(this);
		mainView.findViewById(R.id.add_alarm).setOnClickListener(this);
		radioBtnDefault = (RadioButton) mainView
				.findViewById(R.id.radioDefault);
		radioBtnRinging = (RadioButton) mainView
				.findViewById(R.id.radioRinging);
		radioBtnVibration = (RadioButton) mainView
				.findViewById(R.id.radioVibration);
		radioBtnDefault.setOnClickListener(this);
		radioBtnRinging.setOnClickListener(this);
		radioBtnVibration.setOnClickListener(this);
		initCheck();
		// Registered once per created view; onDestroyView unregisters it, so the two calls stay
		// paired.
		mMainActivity.registerReceiver(broadcastReceiver,
				new IntentFilter(INTENT_ACTION_UPDATELIST));
		initAlarmDialog();
	}

	final void refeshData() {
		// Sorting in place and handing the same list to a new adapter keeps listData positions
		// equal to row positions.
		listData = AlarmManager.getAllAlarm(mMainActivity);
		Collections.sort(listData, new MyTimeComparator());
		mMyAdapter = new AlarmListAdapter(this, listData);
		listViewAlarm.setAdapter(mMyAdapter);
	}

	/**
	 * Writes the distance into the selected alarm, persists it, redraws the rows and closes the
	 * dialog.
	 */
	private void saveAlarmDistance(int distance) {
		DBAlarmModel alarmModel = (DBAlarmModel) listData.get(distancePosition);
		alarmModel.setDistance(distance);
		AlarmManager.updateDbAlarm(mMainActivity, alarmModel);
		mMyAdapter.notifyDataSetChanged();
		distanceDialog.dismiss();
	}

	/**
	 * Resets all five rows, then highlights the one whose view id matches; an unknown id leaves
	 * none highlighted.
	 */
	private void setAlarmDistanceBtn(int selectIdn) {
		rlDistance500.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance1000.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance1500.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance2000.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance2500.setBackgroundResource(R.drawable.bg_radio_reset);
		switch (selectIdn) {
		case R.id.rlDistance500:
			rlDistance500.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case R.id.rlDistance1000:
			rlDistance1000.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case R.id.rlDistance1500:
			rlDistance1500.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case R.id.rlDistance2000:
			rlDistance2000.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case R.id.rlDistance2500:
			rlDistance2500.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		}
	}

	/**
	 * Same highlighting, keyed by meters: 1500 highlights rlDistance1500, and a value other than
	 * the five steps highlights none.
	 */
	final void setItemAlarmDistanceBtn(int distance) {
		rlDistance500.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance1000.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance1500.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance2000.setBackgroundResource(R.drawable.bg_radio_reset);
		rlDistance2500.setBackgroundResource(R.drawable.bg_radio_reset);
		switch (distance) {
		case 500:
			rlDistance500.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case 1000:
			rlDistance1000.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case 1500:
			rlDistance1500.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case 2000:
			rlDistance2000.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		case 2500:
			rlDistance2500.setBackgroundResource(R.drawable.bg_radio_press);
			break;
		}
	}

	private void setRightBtnVisible(boolean visible) {
		if (visible) {
			btnTitleRight.setVisibility(View.VISIBLE);
		} else {
			btnTitleRight.setVisibility(View.GONE);
		}
	}

	private void setVisiableAlarmList(boolean visible) {
		if (visible) {
			// 有闹铃
			viewlinearLayoutHasAlarmData.setVisibility(View.VISIBLE);
			// A view's findViewById also matches the view itself, so this toggles the empty-state
			// layout directly.
			viewlinearLayoutNoAlarmData
					.findViewById(R.id.linearlayoutAlarmNone).setVisibility(
							View.GONE);
			this.setRightBtnVisible(true);
			// The right slot shows the text button instead of the image button, and its clicks
			// come back to onClick.
			imgBtnTitleRight.setVisibility(View.GONE);
			btnTitleRight.setText(R.string.alarm_search_title_right_string);
			btnTitleRight.setOnClickListener(this);
		} else {
			this.setRightBtnVisible(false);
			// This INVISIBLE follows the GONE set just above, so the button ends invisible but
			// keeps its layout space.
			btnTitleRight.setVisibility(View.INVISIBLE);
			viewlinearLayoutHasAlarmData.setVisibility(View.GONE);
			viewlinearLayoutNoAlarmData
					.findViewById(R.id.linearlayoutAlarmNone).setVisibility(
							View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			// On cancel, the radio buttons are restored from the stored type, which the ringing
			// click has already committed as 1.
			initCheck();
			return;
		} else {
			// Request 1 is the ringtone picker started by the ringing button; a null URI keeps the
			// previously stored ringtone, and any exception, such as one from a null data intent,
			// is printed and ignored.
			if (requestCode == 1) {
				try {
					Uri uri = data
							.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					if (uri != null) {
						mMainActivity.preferences.edit()
								.putString("ringtone", uri.toString()).commit();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addStationAlarm:
			// Type 4 tags a station search; its result goes to the last branch of onResultSuccess.
			getMyFragmentManager().addFragmentOfSearchSuggest(this, 4, "",
					mMainActivity.getString(R.string.alarm_sug_search_station));
			break;
		case R.id.addLineAlarm:
			// A null location puts the line list in search mode.
			getMyFragmentManager().addFragmentOfAlarmLinesSelectList("", null);
			break;
		case R.id.addLocationAlarm:
			// A new Location has latitude and longitude 0, so without a fix the list still takes
			// its nearby path, with coordinates 0 and 0.
			if (mMainActivity.getCurrentLocation() == null) {
				getMyFragmentManager().addFragmentOfAlarmLinesSelectList("",
						new Location("cell"));
			} else {
				getMyFragmentManager().addFragmentOfAlarmLinesSelectList("",
						mMainActivity.getCurrentLocation());
			}
			break;
		case R.id.btnTitleRight:
			// Hides the list and shows the empty-state layout without deleting any alarm.
			setVisiableAlarmList(false);
			break;
		case R.id.rlDistance500:
			((DBAlarmModel) listData.get(distancePosition)).setDistance(500);
			setAlarmDistanceBtn(R.id.rlDistance500);
			saveAlarmDistance(500);
			break;
		case R.id.rlDistance1000:
			((DBAlarmModel) listData.get(distancePosition)).setDistance(1000);
			setAlarmDistanceBtn(R.id.rlDistance1000);
			saveAlarmDistance(1000);
			break;
		case R.id.rlDistance1500:
			((DBAlarmModel) listData.get(distancePosition)).setDistance(1500);
			setAlarmDistanceBtn(R.id.rlDistance1500);
			saveAlarmDistance(1500);
			break;
		case R.id.rlDistance2000:
			((DBAlarmModel) listData.get(distancePosition)).setDistance(2000);
			setAlarmDistanceBtn(R.id.rlDistance2000);
			saveAlarmDistance(2000);
			break;
		case R.id.rlDistance2500:
			((DBAlarmModel) listData.get(distancePosition)).setDistance(2500);
			setAlarmDistanceBtn(R.id.rlDistance2500);
			saveAlarmDistance(2500);
			break;
		case R.id.add_alarm:
			// Type 7 marks a free location search, handled first in onResultSuccess.
			getMyFragmentManager().addFragmentOfSearchSuggest(this, 7, "",
					"输入任意位置");
			break;
		case R.id.radioDefault:
			mMainActivity.preferences.edit().putInt("currentAlarmType", 0)
					.commit();
			break;
		case R.id.radioRinging:
			// The ringing type is committed at once, before the picker returns; onActivityResult
			// stores the chosen sound.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_ALARM);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "设置闹铃铃声");
			startActivityForResult(intent, 1);
			mMainActivity.preferences.edit().putInt("currentAlarmType", 1)
					.commit();
			break;
		case R.id.radioVibration:
			mMainActivity.preferences.edit().putInt("currentAlarmType", 2)
					.commit();
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = super.onCreateView(inflater, container,
				savedInstanceState);
		super.setContentView(mainView, R.layout.fm_alarm_mainboard);
		initHeaderView();
		initViews(mainView);
		return mainView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initViews.
		mMainActivity.unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mMyAdapter != null) {
			// Only redraws the rows; the alarms are not reloaded.
			mMyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onResultSuccess(int searchType, OUTPoiObject poiObject) {
		// A type 7 result with a name and nonzero coordinates becomes an alarm; with a name but a
		// zero coordinate, it opens a suggestion list instead.
		if (searchType == 7) {
			if (!poiObject.getName().equalsIgnoreCase("")
					&& poiObject.getLat() != 0 && poiObject.getLon() != 0) {
				String lineName = AppUtils.getCityName(mMainActivity) + "  "
						+ poiObject.getName();
				Station station = new Station();
				station.setName(poiObject.getName());
				Coordinate co = new Coordinate();
				// Coordinates arrive as integers scaled by 100000; casting before dividing keeps
				// the fraction, so 3123000 gives 31.23.
				co.setLat((double) poiObject.getLat() / 100000);
				co.setLng((double) poiObject.getLon() / 100000);
				station.setCoordinate(co);
				// Checked before addAlarm, so the service is started only when no open alarm
				// existed before this one.
				if (!AlarmManager.haveOpenAlarm(mMainActivity)) {
					Intent aniService = new Intent(mMainActivity,
							AlarmService.class);
					mMainActivity.startService(aniService);
				}
				AlarmManager.addAlarm(mMainActivity, station, "", lineName);
				baseToast(mMainActivity,
						mMainActivity
								.getString(R.string.alarm_set_success_string),
						Toast.LENGTH_LONG);
				// Visibility is recomputed from the stored count, then refeshData reloads the list
				// with the new alarm.
				if (AlarmManager.getAlarmCount(mMainActivity) > 0) {
					setVisiableAlarmList(true);
					setRightBtnVisible(true);
				} else {
					setVisiableAlarmList(false);
					setRightBtnVisible(false);
				}
				refeshData();
			} else {
				if (!poiObject.getName().equalsIgnoreCase("")) {
					getMyFragmentManager().addFmAlarmSuggestListFragment(
							poiObject.getName());
				}
			}

		} else {
			// Every other search type, such as 4 from the station button, opens the station list
			// for the chosen name.
			getMyFragmentManager().addFragmentOfAlarmStationsList(
					poiObject.getName());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs only when attached, because initData uses the activity and the views built in
		// onCreateView.
		if (this.isAdded()) {
			initData();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onStop() {
		super.onStop();
		// Notifies the listener set through setIAlarmManager, if there is one.
		if (iAlarmManager != null) {
			iAlarmManager.onAlarmManagerClosed();
		}
	}

	@Override
	public void onSuccess(Object responseObject) {
		// Share content only updates the share URL; every other response takes the base handling.
		if (responseObject instanceof ShareContent) {
			ShareContent shareContent = (ShareContent) responseObject;
			setShareContentUrl(shareContent.getUrl());
		} else {
			super.onSuccess(responseObject);
		}
	}

	public void setIAlarmManager(IAlarmManager iAlarmManager) {
		this.iAlarmManager = iAlarmManager;
	}

}
