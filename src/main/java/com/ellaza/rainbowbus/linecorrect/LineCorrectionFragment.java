/*
 * Lets a user correct a bus line's details and its station list, then send the correction. The
 * line is fetched by the id in the fragment arguments and shown field by field. Fields are edited
 * through one shared text dialog, time pickers and per-station menus, and the result is packed
 * into a JSON payload. The line is held three ways: lineInfo drives the screen, originalLineInfo
 * keeps the loaded flags for comparison, and editedLineInfo is what gets sent. The stations,
 * originalStations and editedStations lists follow the same pattern and must stay index-aligned
 * through every insert, rename, delete and drag. Query and send results come back through
 * onSuccess, onFail and notifyResult, which pass work on to a Handler by message code.
 */
package com.ellaza.rainbowbus.linecorrect;

import android.app.TimePickerDialog;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.CustomJSONObject;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.ugc.linecorrect.callback.CorrectionCallback;
import com.ellaza.rainbowbus.editline.task.CorrectionHelper;
import com.ellaza.rainbowbus.editline.task.LineDataDBService;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.DragListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single OnClickListener for the views and dialog buttons wired in setListeners, and
 * onClick tells them apart by view id.
 */
public class LineCorrectionFragment extends AbstractFragment implements
		View.OnClickListener, CorrectionCallback {
	private LinearLayout contentLayout;
	DragListView stationList;
	TextView lineNameView;
	TextView originalTimeView;
	TextView destinationTimeView;
	private TextView intervalView;
	private TextView tempTimeView;
	private TextView ticketPriceView;
	private TextView correctHintView;
	private TextView commitView;
	private TextView editTitleView;
	EditText editText;
	private Button confirmButton;
	private Button cancelButton;
	private Button viewOthersButton;
	private Button resetButton;
	private LinearLayout normalTimeLayout;
	private LinearLayout tempTimeLayout;
	CustomProgressDialog submitDialog;
	CustomProgressDialog alertDialog;
	private CustomProgressDialog editDialog;
	CustomProgressDialog deleteStationDialog;
	StationAdapter2 stationAdapter;
	/**
	 * List given to the adapter; originalStations and editedStations hold per-index copies of the
	 * same stations, so any change in order or length must be mirrored in both copy lists, as
	 * addStation, StationDragListener and SlideAnimationListener do.
	 */
	List stations = new ArrayList();
	/**
	 * originalStations keeps each station's flags as loaded, and hasChanges compares against it by
	 * index; editedStations holds the copies that SubmitConfirmListener sends.
	 */
	List originalStations = new ArrayList();
	List editedStations = new ArrayList();
	/**
	 * Scratch values shared between a station tap and the edit dialog: "position" (an Integer,
	 * read back through toString and parseInt) and "jsonStation", the tapped station object.
	 */
	Map extras = new HashMap();
	/**
	 * fillLineInfo builds originalLineInfo and editedLineInfo as copies of lineInfo parsed from
	 * its text, so a later put on one object never reaches the others.
	 */
	private JSONObject originalLineInfo;
	JSONObject lineInfo;
	String changedLineName;
	/**
	 * Line record returned by queryReportErrorById; the code reads lineName, cityName, lineInfo,
	 * lineError and, when present, changeLineName from it.
	 */
	JSONObject reportData;
	JSONObject lineErrorInfo;
	JSONObject editedLineInfo;
	UgcErrorApi lineRequester;
	LineDataDBService lineLoader;
	/**
	 * Field the shared edit dialog is editing: 0 line name, 1 station name, 2 new station, 3
	 * temporary time, 4 interval, 5 ticket price, -1 none.
	 */
	int editMode = -1;
	/**
	 * Offset added to the tapped position when adding a station; the long-press path sets 1,
	 * placing the new station just below the pressed row.
	 */
	int insertPosition;
	/**
	 * Lets resetFlags clear the edited flags only once; resetFlags sets it to false after its
	 * first full run.
	 */
	boolean pendingFlagReset = true;
	private Bundle arguments;
	private HashMap argsMap;
	/**
	 * Set by a local save in trySave and cleared after a successful send; while it is true,
	 * hasChanges reports changes and confirmExit still prompts.
	 */
	boolean committed;
	boolean stationChanged;
	private boolean lineNameChanged;
	boolean dataChanged;
	/**
	 * True when the loaded line came from the local database; fillLineInfo then keeps and colours
	 * the stored update flags instead of clearing them.
	 */
	boolean fromDatabase;
	/**
	 * Set by the reset button so the next fillLineInfo reloads lineInfo, lineError and the line
	 * name from reportData, and so onFail can report a failed reset separately.
	 */
	private boolean resetRequested;
	JSONArray stationsArray = new JSONArray();
	String stationName;
	CorrectionHelper correctionHelper;
	String lineId, lineName, lineNameBackup;
	boolean loaded = true;
	/**
	 * Bound to the looper of the thread that constructs the fragment; showEditInput, notifyResult,
	 * onFail and onSuccess post messages 1 to 4, which LineCorrectionHandlerCallback handles
	 * there.
	 */
	private Handler handler = new Handler(new LineCorrectionHandlerCallback(
			this));

	/**
	 * Returns true unless the four line update flags in lineInfo equal those in originalLineInfo,
	 * none of dataChanged, stationChanged, lineNameChanged or committed is set, and every
	 * station's isUpdateLocation and isUpdateName match the original at the same index. For
	 * example, renaming one station sets its isUpdateName to true in stations while the original
	 * stays false, so the loop returns true. Any exception, including a null lineInfo before
	 * loading, yields false.
	 */
	public boolean hasChanges() {
		boolean updateFlag = true;
		try {
			boolean lineBusTime = lineInfo.getBoolean("isUpdateBusTime");
			boolean lineBusInterval = lineInfo
					.getBoolean("isUpdateBusInterval");
			boolean lineBusTicket = lineInfo.getBoolean("isUpdateBusTicket");
			boolean lineBusName = lineInfo.getBoolean("isUpdateBusLineName");
			boolean originalBusTime = originalLineInfo
					.getBoolean("isUpdateBusTime");
			boolean originalBusInterval = originalLineInfo
					.getBoolean("isUpdateBusInterval");
			boolean originalBusTicket = originalLineInfo
					.getBoolean("isUpdateBusTicket");
			boolean originalBusName = originalLineInfo
					.getBoolean("isUpdateBusLineName");
			// 判断线路是否改了
			if (lineBusTime == originalBusTime									//总线路信息
					&& lineBusInterval == originalBusInterval
					&& lineBusTicket == originalBusTicket
					&& lineBusName == originalBusName
					&& !dataChanged
					&& !stationChanged
					&& !lineNameChanged
					&& !committed) {
				// 判断站点是否改了
				updateFlag = false;													//所有站点信息
				// Walks both lists by the same index, so originalStations must be at least as long
				// as stations and in the same order.
				for (int i = 0; i < stations.size(); i++) {
					boolean stationLocationUpdated = ((JSONObject) stations
							.get(i)).getBoolean("isUpdateLocation");
					boolean stationNameUpdated = ((JSONObject) stations.get(i))
							.getBoolean("isUpdateName");
					boolean stationPreLocationUpdated = ((JSONObject) originalStations
							.get(i)).getBoolean("isUpdateLocation");
					boolean stationPreNameUpdated = ((JSONObject) originalStations
							.get(i)).getBoolean("isUpdateName");
					if (stationLocationUpdated != stationPreLocationUpdated
							|| stationNameUpdated != stationPreNameUpdated) {
						updateFlag = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			updateFlag = false;
		}

		return updateFlag;
	}

	/**
	 * Opens the menu for a tapped station. A new dialog is built on each call, and its buttons are
	 * handled by CityListAdapter, PassLineAdapter (given the row's view and position),
	 * PublishLineInfo and CancelStationDeleteListener.
	 */
	private void showDeleteStationDialog(final int position) {
		// Clears the shared edit field so that a later input opened from this menu starts empty.
		editText.setText("");
		// The adapter keeps row views in a map keyed by the position as a string, e.g. "3".
		final View selectedView = (View) this.stationAdapter.getViewMap().get(
				position + "");
		deleteStationDialog = CustomProgressDialog.createDialog(this.mMainActivity,
				R.layout.dialog_station_delete);
		deleteStationDialog.show();
		Button imageBtn = (Button) deleteStationDialog
				.findViewById(R.id.btn_image_station);
		imageBtn.setOnClickListener(new CityListAdapter(this));
		Button deleteStation = (Button) deleteStationDialog
				.findViewById(R.id.btn_delete_station);
		// The suffix is added only when the name lacks 站: a name without it shows as 删除 name 站,
		// and a name already containing it gets no second suffix; on a JSONException the button
		// keeps its layout text.
		String endChar = "";
		try {
			stationName = ((JSONObject) this.stations.get(position))
					.getString("stationName");
			if (!stationName.contains("站"))
				endChar = " 站";
			deleteStation.setText("删除 " + stationName + endChar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deleteStation.setOnClickListener(new PassLineAdapter(this, selectedView,
				position));
		Button addNear = (Button) deleteStationDialog
				.findViewById(R.id.btn_add_nearby_station);
		addNear.setOnClickListener(new PublishLineInfo(this));
		Button othersCorrection = (Button) deleteStationDialog
				.findViewById(R.id.btn_view_other_corrections);
		othersCorrection.setOnClickListener(new CancelStationDeleteListener(this));
	}

	/**
	 * Finds the screen's views and builds the edit and submit dialogs; it must run before
	 * setListeners, which needs the confirmButton and cancelButton that initEditDialog assigns.
	 * The hint's visibility follows mMainActivity.isShowCorrect, which a tap on the hint turns
	 * off.
	 */
	private void initViews(View pView) {
		stationList = (DragListView) pView.findViewById(R.id.drag_list);
		originalTimeView = (TextView) pView
				.findViewById(R.id.txt_original_time);
		destinationTimeView = (TextView) pView
				.findViewById(R.id.txt_destination_time);
		correctHintView = (TextView) pView
				.findViewById(R.id.txt_correction_remark);
		commitView = (TextView) pView
				.findViewById(R.id.txt_submit_modification);
		if (this.mMainActivity.isShowCorrect)
			correctHintView.setVisibility(View.VISIBLE);
		else {
			correctHintView.setVisibility(View.GONE);
		}

		intervalView = (TextView) pView.findViewById(R.id.txt_time_interval);
		lineNameView = (TextView) pView.findViewById(R.id.txt_bus_line_name);
		ticketPriceView = (TextView) pView.findViewById(R.id.txt_bus_ticket);
		contentLayout = (LinearLayout) pView.findViewById(R.id.line_content);
		normalTimeLayout = (LinearLayout) pView
				.findViewById(R.id.line_normal_time);
		tempTimeLayout = (LinearLayout) pView
				.findViewById(R.id.line_temp_time);
		tempTimeView = (TextView) pView.findViewById(R.id.txt_temp_time);
		viewOthersButton = (Button) pView
				.findViewById(R.id.btn_view_other_change);
		resetButton = (Button) pView.findViewById(R.id.btn_reset_to_original);
		initEditDialog();
		initSubmitDialog();
	}

	/**
	 * Slides a row sideways by its own full width, to the left when useLeft is true and to the
	 * right otherwise, over 800 ms. The station leaves the lists only when SlideAnimationListener
	 * sees the animation end.
	 */
	final void slideView(View view, int position, boolean useLeft) {
		Animation panelAnimation;
		if (useLeft) {// 向左移动动画
			panelAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF,
					0.0f);
		} else {
			panelAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF,
					0.0f);
		}
		panelAnimation.setDuration(800L);// 持续时间
		panelAnimation.setAnimationListener(new SlideAnimationListener(this,
				position));
		view.startAnimation(panelAnimation);
	}

	/**
	 * Runs NearbyLinesCallback on a new thread with the given flag; trySave passes true and a
	 * successful send passes false.
	 */
	private void commitData(boolean pendingFlag) {
		new Thread(new NearbyLinesCallback(this, pendingFlag)).start();
	}

	/**
	 * Returns true and shows pMsg as a toast when the edit field is empty or only whitespace, so
	 * that callers stop before using the input.
	 */
	private boolean checkEmptyInput(String pMsg) {
		boolean emptyFlag = false;
		String validText = editText.getText().toString().trim().trim();
		if (validText.length() == 0) {
			baseToast(getActivity(), pMsg, Toast.LENGTH_SHORT);
			emptyFlag = true;
		}
		return emptyFlag;
	}

	private void initTitle() {
		txtTitleCenter.setText("我来修改线路错误");
		this.btnTitleRight.setVisibility(View.VISIBLE);// 右侧“提交”
		this.btnTitleRight.setBackgroundResource(R.drawable.btn_common_red_sel);
		this.btnTitleRight.setText("提交");
	}

	/**
	 * Builds a new station from the edit field and inserts it relative to the tapped row. It is
	 * marked as new and renamed, with its location flagged as wrong. It starts at the device's
	 * current location written as "longitude latitude", or at a fixed fallback pair when there is
	 * no fix.
	 */
	private void addStation(int insert) {
		JSONObject station = new CustomJSONObject();
		Location lonlat = this.mMainActivity.getCurrentLocation();
		String stationLonlat = lonlat != null ? lonlat.getLongitude() + " "
				+ lonlat.getLatitude() : "116.397641 39.906361";// 纬度值在-90到90之间,默认值是(116.397641 39.906361);
		// Local variable that shadows the stationName field; the field keeps the value the station
		// menu gave it.
		String stationName = this.editText.getText().toString().trim();

		try {
			station.put("stationName", stationName);
			station.put("stationLonlat", stationLonlat);
			station.put("isUpdateLocation", false);
			station.put("isUpdateName", true);
			station.put("isNewStation", true);
			JSONObject stationError = new CustomJSONObject();
			stationError.put("isNameError", false);
			stationError.put("isLocationError", true);
			station.put("stationError", stationError);

			// Target index is the tapped position plus insert, so with the long-press offset of 1
			// a press on row 3 adds the station at index 4; negative results are clamped to 0.
			int pos = Integer.parseInt(this.extras.get("position").toString()) + insert;// 添加的值在点击的位置往下走。
			if (pos < 0) {
				pos = 0;
			}
			this.stationAdapter.insert(station, pos);// 把station插入原来pos位置，其他的全部去向下走

			// The same station goes into both copy lists at the same index to keep them aligned.
			// Because the original copy also carries isUpdateName true, hasChanges cannot see the
			// new station through its flags, so stationChanged is set below.
			this.originalStations.add(pos,
					new CustomJSONObject(station.toString()));

			this.editedStations.add(pos,
					new CustomJSONObject(station.toString()));
			// Runs SubwayMessageCallback on the TaskExecutor with the new station's name, the
			// current city and its index.
			String cityName = AppUtils.getCityName(getActivity());
			TaskExecutor
					.getInstance()
					.execute(
							new Thread(new SubwayMessageCallback(this,
									stationName, cityName, pos)));
			this.stationChanged = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the serialized correction payload to EntranceListAdapter on a new thread.
	 */
	private void sendCorrection(String preference) {
		new Thread(new EntranceListAdapter(this, preference)).start();
	}

	/**
	 * Builds the one edit dialog that every field reuses; its EditText is the editText that
	 * showEditInput configures and onClick reads.
	 */
	private void initEditDialog() {
		editDialog = CustomProgressDialog.createDialog(getActivity(),
				R.layout.dialog_edit_text);
		editTitleView = (TextView) editDialog
				.findViewById(R.id.tv_dialog_text);
		editText = (EditText) editDialog.findViewById(R.id.edt_dialog_edittext);
		confirmButton = (Button) editDialog
				.findViewById(R.id.btn_dialog_middle);
		cancelButton = (Button) editDialog.findViewById(R.id.btn_dialog_left);
	}

	/**
	 * Routes the line fields, title buttons, hint, reset and others buttons and the edit-dialog
	 * buttons to onClick, and sends station taps, long presses and drags to the nested listeners.
	 */
	private void setListeners() {
		confirmButton.setOnClickListener(this);
		originalTimeView.setOnClickListener(this);
		destinationTimeView.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		correctHintView.setOnClickListener(this);
		btnTitleLeft.setOnClickListener(this);
		tempTimeView.setOnClickListener(this);
		intervalView.setOnClickListener(this);
		ticketPriceView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		lineNameView.setOnClickListener(this);
		viewOthersButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		commitView.setOnClickListener(this);

		stationList.setOnItemClickListener(new StationItemClickListener(this));
		stationList.setOnItemLongClickListener(new StationItemLongClickListener(
				this));
		stationList.setOnDrogListener(new StationDragListener(
				this));
	}

	/**
	 * Creates the helpers on first use. When stations is empty it reads the id from the "map"
	 * argument and starts queryReportErrorById, whose result arrives in onSuccess; with no
	 * arguments it leaves the screen. When stations already holds data it redraws the line and
	 * builds a new adapter over the kept list instead of querying again.
	 */
	private void initData() {
		if (correctionHelper == null) {
			correctionHelper = new CorrectionHelper(this);
		}
		contentLayout.setVisibility(View.VISIBLE);
		if (this.lineRequester == null) {
			this.lineRequester = new UgcErrorApi();
		}
		if (this.lineLoader == null) {
			this.lineLoader = new LineDataDBService();
		}

		if (this.stations.size() == 0) {
			this.arguments = getArguments();
			if (arguments != null) {
				argsMap = (HashMap) arguments.get("map");
				lineId = argsMap.get("id").toString();
				showProgressDialog("", "数据加载中...");//查询线路详细
				lineRequester.queryReportErrorById(this.requestResultCallback, lineId, true,
						true);
			} else {
				onClickListenerBack();
			}
		} else {
			this.fillLineInfo();
			this.stationAdapter = new StationAdapter2(this, getActivity(),
					this.stations);
			this.stationList.setAdapter(this.stationAdapter);
		}
	}

	/**
	 * Clears every update flag in editedStations and editedLineInfo once, because pendingFlagReset
	 * turns false after a full run. If a JSONException stops it partway, the guard stays true and
	 * the next call tries again.
	 */
	final void resetFlags() {
		try {
			if (pendingFlagReset) {
				for (JSONObject station : (List<JSONObject>) this.editedStations) {
					station.put("isUpdateLocation", false);
					station.put("isUpdateName", false);
					station.put("isNewStation", false);
				}
				this.editedLineInfo.put("isUpdateBusTime", false);
				this.editedLineInfo.put("isUpdateBusInterval", false);
				this.editedLineInfo.put("isUpdateBusTicket", false);
				this.editedLineInfo.put("isUpdateBusLineName", false);
				pendingFlagReset = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the progress dialog used while sending; onSuccess, onFail and onPause dismiss it when
	 * it is showing.
	 */
	private void initSubmitDialog() {
		submitDialog = CustomProgressDialog.createDialog(
				this.mMainActivity, R.layout.dialog_custom_progress);
		TextView submitText = (TextView) submitDialog
				.findViewById(R.id.id_tv_loadingmsg);
		submitText.setText("数据提交中...");
	}

	/**
	 * With changes present it saves locally through commitData(true) and marks the screen
	 * committed; without changes it only shows a one-button notice.
	 */
	private void trySave() {
		if (hasChanges()) {
			commitData(true);
			committed = true;
			baseToast(mMainActivity, "保存成功", Toast.LENGTH_SHORT);
		} else {
			showAlert("知道了", null, "您未做任何修改，无需保存。", null);
		}
	}

	/**
	 * Asks before leaving only when hasChanges is true and trySave has not marked the screen
	 * committed; PublishDialogOkListener handles the confirm.
	 */
	private void confirmExit() {
		if (hasChanges() && !committed) {
			showAlert("确定放弃", "取消", "您的数据修改尚未提交，是否放弃？",
					new PublishDialogOkListener(this));
		} else {
			onClickListenerBack();
		}
	}

	/**
	 * Puts reportData's line on screen. On the first call, or after a reset, it takes lineInfo
	 * from reportData and parses the two copies from it. For server data all four update flags are
	 * cleared in the three objects. For database data they are kept, and each field is coloured
	 * with the updated colour when its flag is set, or else with the error colour when lineError
	 * marks it.
	 */
	final void fillLineInfo() {
		try {
			boolean busIntervalUpdated = false;
			boolean busTicketUpdated = false;
			boolean lineNameUpdated = false;
			boolean busTimeUpdated = false;
			lineName = reportData.getString("lineName");
			if (lineInfo == null || resetRequested) {
				lineInfo = reportData.getJSONObject("lineInfo");
				if (!lineInfo.isNull("isUpdateBusLineName")
						&& lineInfo.getBoolean("isUpdateBusLineName")
						&& !reportData.isNull("changeLineName")) {
					changedLineName = reportData.getString("changeLineName");
				}
				originalLineInfo = new CustomJSONObject(lineInfo.toString());
				editedLineInfo = new CustomJSONObject(lineInfo.toString());
			}
			if (!fromDatabase) {											//使用fromDatabase整理线路信息
				lineInfo.put("isUpdateBusTime", false);
				lineInfo.put("isUpdateBusInterval", false);
				lineInfo.put("isUpdateBusTicket", false);
				lineInfo.put("isUpdateBusLineName", false);

				originalLineInfo.put("isUpdateBusTime", false);
				originalLineInfo.put("isUpdateBusInterval", false);
				originalLineInfo.put("isUpdateBusTicket", false);
				originalLineInfo.put("isUpdateBusLineName", false);

				editedLineInfo.put("isUpdateBusTime", false);
				editedLineInfo.put("isUpdateBusInterval", false);
				editedLineInfo.put("isUpdateBusTicket", false);
				editedLineInfo.put("isUpdateBusLineName", false);
			} else {
				busIntervalUpdated = lineInfo.getBoolean("isUpdateBusInterval");
				busTicketUpdated = lineInfo.getBoolean("isUpdateBusTicket");
				lineNameUpdated = lineInfo.getBoolean("isUpdateBusLineName");
				busTimeUpdated = lineInfo.getBoolean("isUpdateBusTime");
			}
			boolean lineTimeError;
			boolean busIntervalError;
			boolean busTicketError;
			if (lineErrorInfo == null || resetRequested) {
				lineErrorInfo = reportData.getJSONObject("lineError");
			}
			lineTimeError = lineErrorInfo.getBoolean("isBusTimeError");
			busIntervalError = lineErrorInfo.getBoolean("isBusIntervalError");
			busTicketError = lineErrorInfo.getBoolean("isBusTicketError");
			// The updated colour wins over the error colour; a field with neither flag keeps its
			// layout colour.
			if (busIntervalUpdated) {
				intervalView.setTextColor(-16750900);
			} else if (busIntervalError) {
				intervalView.setTextColor(-52480);
			}
			if (busTicketUpdated) {
				ticketPriceView.setTextColor(-16750900);
			} else if (busTicketError) {
				ticketPriceView.setTextColor(-52480);
			}
			// On first load, a changeLineName read above stays shown. On a reset, that name is
			// replaced by reportData's lineName, and resetRequested is cleared here, after
			// lineInfo and lineError have already been reloaded.
			if (changedLineName == null || resetRequested) {
				changedLineName = reportData.getString("lineName");
				resetRequested = false;
			}
			lineNameView.setText(changedLineName);
			if (lineNameUpdated) {
				lineNameView.setTextColor(-16750900);
			}
			// Lines with normal times show first and last departure; other lines hide that row and
			// show the free-text temporary time instead.
			if (lineInfo.getBoolean("isNormalTimeType")) {
				originalTimeView.setText(lineInfo.getString("originalTime"));
				destinationTimeView.setText(lineInfo
						.getString("destinationTime"));
				if (busTimeUpdated) {
					originalTimeView.setTextColor(-16750900);
					destinationTimeView.setTextColor(-16750900);
				} else if (lineTimeError) {
					originalTimeView.setTextColor(-52480);
					destinationTimeView.setTextColor(-52480);
				}
			} else {
				normalTimeLayout.setVisibility(View.GONE);
				tempTimeLayout.setVisibility(View.VISIBLE);
				tempTimeView.setText(lineInfo.getString("tempTime"));
				if (busTimeUpdated) {
					tempTimeView.setTextColor(-16750900);
				} else if (lineTimeError) {
					tempTimeView.setTextColor(-52480);
				}
			}
			intervalView.setText(lineInfo.getString("interval"));
			ticketPriceView.setText(lineInfo.getString("ticketPrice"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void notifyResult(int arg, String data) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = arg;
		msg.obj = data;
		this.handler.sendMessage(msg);
	}

	/**
	 * Opens the shared edit dialog set up for one field: the key listener is replaced (null for
	 * plain typing), inputType is applied unless it is -1, the filters are replaced by the given
	 * length limit alone, and the cursor goes after pText. Message 1 is posted 100 ms later.
	 */
	public void showEditInput(
			KeyListener keyListener, int inputType,
			InputFilter.LengthFilter filter, String pText) {
		this.editText.setKeyListener(keyListener);

		if (inputType != -1)
			this.editText.setInputType(inputType);
		this.editText.setFilters(new InputFilter[] { filter });
		this.editText.setText(pText);
		Selection.setSelection(this.editText.getText(), this.editText.getText()
				.toString().length());
		this.editDialog.show();
		this.handler.sendEmptyMessageDelayed(1, 100L);
	}

	/**
	 * Shows a new alert on each call, replacing alertDialog. A null cancelText selects the
	 * one-button layout, whose button uses AlertDismissListener when no listener is given.
	 * Otherwise two buttons appear: cancel uses AlertCancelListener, and confirm gets
	 * clickListener only if it is non-null.
	 */
	public void showAlert(String okBtnText, String cancelText, String message,
			View.OnClickListener clickListener) {
		this.alertDialog = CustomProgressDialog.createDialog(
				this.mMainActivity, R.layout.dialog_common_alert);
		this.alertDialog.show();
		TextView messageText = (TextView) this.alertDialog
				.findViewById(R.id.tv_dialog_message);
		messageText.setGravity(Gravity.CENTER);
		messageText.setText(message);

		LinearLayout twoBtnContainer = (LinearLayout) this.alertDialog
				.findViewById(R.id.ll_confirm_cancel_container);
		LinearLayout oneBtnContainer = (LinearLayout) this.alertDialog
				.findViewById(R.id.ll_confirm_container);
		if (cancelText == null) {
			twoBtnContainer.setVisibility(View.GONE);
			oneBtnContainer.setVisibility(View.VISIBLE);
			Button button = (Button) this.alertDialog
					.findViewById(R.id.btn_confirm);
			button.setText(okBtnText);
			if (clickListener == null)
				button.setOnClickListener(new AlertDismissListener(this));
			else
				button.setOnClickListener(clickListener);
		} else {
			twoBtnContainer.setVisibility(View.VISIBLE);
			oneBtnContainer.setVisibility(View.GONE);
			Button confirmButton = (Button) this.alertDialog
					.findViewById(R.id.btn_middle_mornal);
			Button cancelButton = (Button) this.alertDialog
					.findViewById(R.id.btn_cancel);
			confirmButton.setText(okBtnText);
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(new AlertCancelListener(this));
			if (clickListener != null)
				confirmButton.setOnClickListener(clickListener);
		}
	}

	@Override
	public void onBackPress() {
		confirmExit();
	}

	/**
	 * Field taps set editMode and open the edit dialog, and the dialog's middle button then
	 * applies the input according to editMode.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_dialog_left:
			editDialog.dismiss();
			break;
		case R.id.btn_dialog_middle:
			try {
				// Empty input leaves the dialog open and editMode unchanged.
				if (checkEmptyInput("输入信息不能为空")) {
					break;
				}
				String text = editText.getText().toString().trim();
				// Modes 0, 1, 3, 4 and 5 change state only when the new text differs from what is
				// shown. For line fields they then set the update flag in both lineInfo and
				// editedLineInfo, so that hasChanges and the payload both see it.
				if (editMode == 0) {
					String currentName = lineNameView.getText().toString();
					// An invalid line name shows a toast and keeps the dialog open.
					if (!AppUtils.isValidLineName(text)) {
						baseToast(getActivity(), "线路名称需要按照格式填写", Toast.LENGTH_SHORT);
						break;
					}
					if (!currentName.equals(text)) {
						lineInfo.put("isUpdateBusLineName", true);
						editedLineInfo.put("isUpdateBusLineName", true);
						changedLineName = text;
						lineNameView.setText(text);
						lineNameView.setTextColor(-16750900);
						lineNameChanged = true;
					}
				} else if (editMode == 1) {
					int position = Integer.parseInt(extras.get("position")
							.toString());
					JSONObject station = (JSONObject) extras.get("jsonStation");
					if (!station.getString("stationName").equals(text)) {
						// Removes the station and reinserts it at the same position so the adapter
						// shows the new name. editedStations gets a fresh copy, while
						// originalStations keeps isUpdateName as loaded for hasChanges to compare.
						stationAdapter.remove((JSONObject) stationAdapter
								.getItem(position));
						station.put("isUpdateName", true);
						station.put("stationName", text);
						stationAdapter.insert(station, position);
						editedStations.remove(position);
						editedStations.add(position,
								new CustomJSONObject(station.toString()));
					}
				} else if (editMode == 2) {
					addStation(insertPosition);
				} else if (editMode == 3) {
					if (!text.equals(tempTimeView.getText().toString())) {
						lineInfo.put("tempTime", text);
						lineInfo.put("isUpdateBusTime", true);
						editedLineInfo.put("tempTime", text);
						editedLineInfo.put("isUpdateBusTime", true);
						tempTimeView.setTextColor(-16750900);
						tempTimeView.setText(text);
					}
				} else if (editMode == 4) {
					if (!text.equals(intervalView.getText().toString())) {
						lineInfo.put("interval", text);
						lineInfo.put("isUpdateBusInterval", true);
						editedLineInfo.put("interval", text);
						editedLineInfo.put("isUpdateBusInterval", true);
						intervalView.setTextColor(-16750900);
						intervalView.setText(text);
					}
				} else if (editMode == 5) {
					// "0.00" always yields two decimals. For example, "2" becomes "2.00" and "0.5"
					// becomes "0.50".
					DecimalFormat format = new DecimalFormat("0.00");
					if (!text.equals(ticketPriceView.getText().toString())) {
						// A non-numeric price throws NumberFormatException, handled below: a toast
						// is shown, and the dialog stays open with editMode unchanged.
						String price = format.format(Double.parseDouble(text));
						lineInfo.put("ticketPrice", price);
						lineInfo.put("isUpdateBusTicket", true);
						editedLineInfo.put("ticketPrice", price);
						editedLineInfo.put("isUpdateBusTicket", true);
						ticketPriceView.setText(price);
						ticketPriceView.setTextColor(-16750900);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				baseToast(getActivity(), "输入格式不正确", Toast.LENGTH_SHORT);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after a successful edit and also after a JSONException; the dialog closes
			// and editMode returns to -1.
			baseToast(getActivity(), "已修改", Toast.LENGTH_SHORT);
			editMode = -1;
			editDialog.dismiss();
			break;
		case R.id.txt_submit_modification:
			trySave();
			break;
		case R.id.txt_bus_line_name:
			editMode = 0;
			showEditInput(null, 1, new InputFilter.LengthFilter(500),
					lineNameView.getText().toString());
			break;
		case R.id.txt_original_time:
			try {
				String originalTime = originalTimeView.getText().toString();
				// Splits the shown time on ":", so "6:30" opens a 24-hour picker at hour 6, minute
				// 30; text without two numeric parts throws and no picker opens.
				String[] timeParts = originalTimeView.getText().toString()
						.split(":");
				int hour = Integer.parseInt(timeParts[0]);
				int minute = Integer.parseInt(timeParts[1]);
				new TimePickerDialog(getActivity(),
						new OriginalTimeSetListener(this, originalTime), hour,
						minute, true).show();
				break;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		case R.id.txt_destination_time: {
			try {
				String destinationTime = destinationTimeView.getText().toString();
				String[] timeParts = destinationTimeView.getText().toString()
						.split(":");
				int hour = Integer.parseInt(timeParts[0]);
				int minute = Integer.parseInt(timeParts[1]);
				new TimePickerDialog(getActivity(), new DestinationTimeSetListener(
						this, destinationTime), hour, minute, true).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case R.id.txt_time_interval:
			editMode = 4;
			// TYPE_CLASS_NUMBER (2) with a limit of 2 characters, so at most "99" can be typed.
			showEditInput(null, 2, new InputFilter.LengthFilter(2),
					intervalView.getText().toString());
			break;
		case R.id.txt_bus_ticket:
			editMode = 5;
			// Allows digits and one decimal point with no sign, up to 6 characters; the value is
			// formatted to two decimals on confirm.
			showEditInput(new DigitsKeyListener(false, true), -1,
					new InputFilter.LengthFilter(6), ticketPriceView.getText()
							.toString());
			break;
		case R.id.txt_correction_remark:
			mMainActivity.isShowCorrect = false;
			correctHintView.setVisibility(View.GONE);
			break;
		case R.id.txt_temp_time:
			editMode = 3;
			showEditInput(null, 1, new InputFilter.LengthFilter(500),
					tempTimeView.getText().toString());
			break;
		case R.id.btn_view_other_change:
			try {
				if (reportData != null) {
					HashMap map = new HashMap();
					map.put("lineName", reportData.getString("lineName"));
					map.put("cityName", reportData.getString("cityName"));
					getMyFragmentManager().replaceFragmentAddBackStack(
							new OtherCorrectionsFragment(), map);
					MapMobclickAgent.onEvent(mMainActivity, "UGC",
							"查看其他用户改错结果");
				}
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		case R.id.btn_reset_to_original:
			// Both flags are set before the user confirms. fromDatabase false makes the next
			// fillLineInfo clear the update flags, and resetRequested makes it reload from
			// reportData and lets onFail report a failed reset.
			fromDatabase = false;
			resetRequested = true;
			showAlert("重置", "取消", "是否要重置线路信息",
					new ResetConfirmListener(this));
			break;
		case R.id.btnTitleLeft:
			confirmExit();
			break;
		case R.id.btnTitleRight:
			// Submitting asks for confirmation through SubmitConfirmListener only when hasChanges
			// is true.
			if (hasChanges()) {
				showAlert("提交", "再看看", "已经修改好，确认提交审核？",
						new SubmitConfirmListener(this));
				break;
			}
			showAlert("知道了", null, "您未做任何修改，无需提交。", null);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: views and dialogs must exist before initData fills them and before
		// setListeners attaches to them.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_line_correction);
		initTitle();
		initViews(view);
		initData();
		setListeners();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Stops any drag in progress before the view is torn down.
		stationList.stopDrag();
		super.onDestroyView();
	}

	@Override
	public void onFail(Exception e) {
		dissProgressDialog();
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
		}
		if ("commitCorrectError".equals(e.getMessage())) {
			showAlert("保存", "取消", "网络不稳定,是否要保存数据",
					new SaveOnFailListener(this));
			handler.sendEmptyMessage(3);
		} else if (resetRequested) {
			baseToast(getActivity(), "重置需要连接网络", Toast.LENGTH_SHORT);
		} else {
			baseToast(getActivity(), "查询失败,请检查网络...", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
		}
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(Object result) {
		dissProgressDialog();
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
		}
		if (result instanceof ResultList) {
			ResultList list = (ResultList) result;
			if ("commitCorrectError".equals(list.getRevType())) {
				String status = list.getObj().toString();
				if ("success".equals(status)) {
					showAlert("返回上一界面", "继续修改",
							"已提交，谢谢修改，我们尽快审核，联系QQ 12345678",
							new CommitSuccessListener(this));
					commitData(false);
					committed = false;
					if (!mMainActivity.preferences.getBoolean("isSaveFaceIcon",
							false)) {
						String userId = mMainActivity.preferences.getString(
								"userId", "");
						String faceIcon = mMainActivity.preferences.getString(
								"faceIcon", "");
						boolean isVip = mMainActivity.preferences.getBoolean(
								"isVip", false);
						lineRequester.saveFaceIcon(requestResultCallback, userId,
								faceIcon, isVip, false);
					}
				} else if ("DisableSendMsg".equals(status)) {
					showAlert("确定", null,
							"您的账户被禁言了，如有疑问请咨询QQ 12345678 ",
							new DisabledAccountListener(this));
				}
			} else if ("saveFaceIcon".equals(list.getRevType())) {
				if ("success".equals(list.getObj().toString())) {
					mMainActivity.mainEditor.putBoolean("isSaveFaceIcon", true);
					mMainActivity.mainEditor.commit();
				}
			} else if ("queryReportErrorById".equals(list.getRevType())) {
				// fromDatabase is set before message 4 is posted, so it is already in place when
				// that message is handled.
				if ("database".equals(list.getFrom())) {
					fromDatabase = true;
				}
				reportData = (JSONObject) list.getObj();
				handler.sendEmptyMessage(4);
			}
		}
	}
	/*
	 * The helpers this screen was written against. Their names are taken in this package by
	 * LineCorrectFragment's, which hold another screen, so they are kept here.
	 */

	/** A tap on a station opens its menu (rename, delete, relocate), remembering which station it is. */
	static class StationItemClickListener implements AdapterView.OnItemClickListener {
		final LineCorrectionFragment fragment;

		StationItemClickListener(LineCorrectionFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position is stored as an Integer; readers convert it back through toString and
			// parseInt.
			fragment.extras.put("position", position);
			fragment.extras.put("jsonStation", fragment.stations.get(position));
			fragment.showDeleteStationDialog(position);
		}
	}

	/** A long press on a station asks for the name of a station to add after it (edit mode 2). */
	static class StationItemLongClickListener implements AdapterView.OnItemLongClickListener {
		final LineCorrectionFragment fragment;

		StationItemLongClickListener(LineCorrectionFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			fragment.extras.put("position", position);
			// Offset 1 places the new station right after the pressed one, and returning true
			// consumes the long press.
			fragment.insertPosition = 1;
			fragment.editMode = 2;
			fragment.showEditInput(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500), "");
			return true;
		}
	}

	/**
	 * Lets a dragged station move, then puts originalStations and editedStations in the list's new
	 * order, so that each stays index-aligned with stations.
	 */
	static class StationDragListener implements DragListView.OnDropListener, DragListView.OnDropAfterListener {
		final LineCorrectionFragment fragment;
		private List before;

		StationDragListener(LineCorrectionFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onStopDrop() {
			// Records the order before the drop and registers for the after-drop call, where the
			// new order is compared against this snapshot.
			before = new ArrayList(fragment.stations);
			fragment.stationList.setOnDropAfterListener(this);
			return false;
		}

		@Override
		public void onDropAfter() {
			// Copies the old lists, then rebuilds both in the new order using each station's old
			// index. Before [A, B, C] and after [B, A, C] give old indexes 1, 0, 2, so each copy
			// list becomes its entries 1, 0, 2.
			List original = new ArrayList(fragment.originalStations);
			List edited = new ArrayList(fragment.editedStations);
			fragment.originalStations.clear();
			fragment.editedStations.clear();
			for (Object station : fragment.stations) {
				int old = before.indexOf(station);
				fragment.originalStations.add(original.get(old));
				fragment.editedStations.add(edited.get(old));
			}
			fragment.stationChanged = true;
		}
	}

	/** Once a deleted station's row has slid out, takes the station out of the three lists. */
	static class SlideAnimationListener implements Animation.AnimationListener {
		final LineCorrectionFragment fragment;
		private final int position;

		SlideAnimationListener(LineCorrectionFragment fragment, int position) {
			this.fragment = fragment;
			this.position = position;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The same index is removed from all three lists, which keeps them aligned.
			fragment.stationAdapter.remove((JSONObject) fragment.stations.get(position));
			fragment.originalStations.remove(position);
			fragment.editedStations.remove(position);
			fragment.stationChanged = true;
		}
	}

	/** 确认提交: sends the edited line and stations for review. */
	static class SubmitConfirmListener implements View.OnClickListener {
		final LineCorrectionFragment fragment;

		SubmitConfirmListener(LineCorrectionFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.alertDialog.dismiss();
			// At least two stations are required; the alert is already closed, so the user goes
			// back to editing.
			if (fragment.stations.size() < 2) {
				fragment.baseToast(fragment.getActivity(), "站点不能小于两个", Toast.LENGTH_SHORT);
				return;
			}
			JSONObject correction = new CustomJSONObject();
			try {
				JSONArray stations = new JSONArray();
				// Copies each edited station with its 1-based order as stationNO and without
				// stationError, so three stations are numbered 1, 2, 3; because they are parsed
				// copies, editedStations itself is unchanged.
				for (int i = 0; i < fragment.editedStations.size(); i++) {
					JSONObject station = new CustomJSONObject(fragment.editedStations.get(i).toString());
					station.put("stationNO", i + 1);
					station.remove("stationError");
					stations.put(station);
				}
				correction.put("version", AppConfig.version);
				correction.put("nickname", fragment.mMainActivity.preferences.getString("nickname", ""));
				correction.put("userId", fragment.mMainActivity.preferences.getString("userId", ""));
				correction.put("imei", AppConfig.imei);
				correction.put("cityName", fragment.reportData.getString("cityName"));
				correction.put("lineName", fragment.reportData.getString("lineName"));
				// The shown line name is sent as changeLineName, while lineName stays the name
				// that was loaded.
				correction.put("changeLineName", fragment.lineNameView.getText().toString());
				correction.put("lineInfo", fragment.editedLineInfo);
				correction.put("type", 2);
				correction.put("stations", stations);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			fragment.sendCorrection(correction.toString());
		}
	}
}
