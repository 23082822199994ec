/*
 * Lets a user create a bus line or correct one passed in as JSON: name, first and last bus times,
 * interval, ticket price, day or night and single or round trip, plus a draggable station list
 * where stations can be added, renamed or removed. initData picks the mode: with a "jsonData"
 * argument, parseLineData fills lineInfo and stations and keeps untouched copies for comparison;
 * otherwise lineInfo gets placeholder defaults. Every text edit shares one input dialog, and
 * editMode, set before showEditInput, tells the confirm handler what to change. Saving and
 * submitting both run through submitLine, and answers return through onResult, onSuccess and
 * onFail.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.CustomJSONObject;
import com.ellaza.rainbowbus.editline.task.CorrectionHelper;
import com.ellaza.rainbowbus.editline.task.LineDataDBService;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.ugc.linecorrect.callback.CorrectionCallback;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.DragListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纠错页面: 可以增删改站点，修改线路信息
 */
public class LineEditFragment extends AbstractFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, CorrectionCallback {

	/** 修改过的内容显示的颜色 */
	private static final int MODIFIED_COLOR = 0xFF0066CC;

	/**
	 * Draggable station list; item clicks, long presses and drags go to the helper listeners bound
	 * in bindListeners.
	 */
	DragListView stationList;
	TextView firstTimeView, lastTimeView;
	private TextView addStationHint;
	TextView lineNameView;
	private TextView ticketPriceView;
	private TextView intervalView;
	private TextView stationListToggleView;
	private RadioGroup dayNightGroup;
	private RadioGroup tripTypeGroup;
	private RadioButton dayButton;
	private RadioButton nightButton;
	private RadioButton roundButton;
	private RadioButton singleButton;

	CorrectionHelper correctionHelper;

	EditText inputView;

	private CustomProgressDialog editDialog;
	CustomProgressDialog deleteDialog;
	CustomProgressDialog submitDialog;
	CustomProgressDialog alertDialog;

	/**
	 * Set after a save, or when the loaded data carries isSaveData. It suppresses the discard
	 * prompt in handleBack and counts as a change in hasOriginalChanges; a successful review
	 * submission clears it.
	 */
	private boolean isSaved;
	/**
	 * True when the screen opened with jsonData. A renamed line then sets isUpdateBusLineName, and
	 * the submission is keyed by originalLineName.
	 */
	boolean isSecondSubmit;
	/**
	 * Added to editParams' position when a station is inserted. It starts at 0, and the long-press
	 * path sets it to 1 so the new station goes after the pressed row.
	 */
	int insertOffset;
	/**
	 * Set by addNewStation; any added station makes hasOriginalChanges report a change.
	 */
	boolean hasNewStation;
	/**
	 * A line-wide change marker that both hasChanges and hasOriginalChanges treat as a change.
	 */
	boolean hasStructureChange;

	/**
	 * Working stations as JSONObjects in route order; submitLine renumbers stationNO from this
	 * order.
	 */
	List stations = new ArrayList();
	/**
	 * Copies taken at load time, compared index by index with stations in hasOriginalChanges.
	 * addNewStation inserts a copy at the same index so both lists stay aligned.
	 */
	List originalStations = new ArrayList();

	/**
	 * Holds the display values originalTime, destinationTime, interval and ticketPrice, plus the
	 * isUpdate* flags that colour modified fields and drive the change checks.
	 */
	JSONObject lineInfo;
	/**
	 * Snapshot of lineInfo taken in parseLineData after its flags are reset; hasOriginalChanges
	 * compares lineInfo's flags against it.
	 */
	private JSONObject originalLineInfo;

	/**
	 * Non-null when the arguments carry "from" or the loaded JSON has isSaveData. Then the save
	 * toggle is hidden, loaded isUpdate flags are kept, hasOriginalChanges always reports a
	 * change, and submissions carry owner true.
	 */
	Object fromSource;

	StationAdapter3 stationAdapter;

	/**
	 * Passes "position", and for renames "jsonStation", from the gesture that opened the input
	 * dialog to its confirm handler.
	 */
	Map editParams = new HashMap();

	private String jsonData;
	String dataLineName;
	private HashMap argMap;
	private Bundle arguments;
	private Button confirmButton;
	private TextView dialogTitleView;
	private Button cancelButton;

	String currentStationName;

	com.ellaza.rainbowbus.editline.task.UgcErrorApi ugcErrorApi;
	LineDataDBService submitModel;
	/**
	 * Chooses what the input dialog's confirm button changes: 0 line name, 1 station rename, 2 new
	 * station, 4 interval, 5 ticket price. It returns to -1 after an accepted edit.
	 */
	int editMode = -1;

	/**
	 * JSON text built by submitLine. SubmitConfirmListener clears it first, so a non-null value
	 * afterwards means submitLine built one on that call.
	 */
	String submitData;
	String lineName;
	String originalLineName;
	/**
	 * Selects the checks used: loaded data must differ from its snapshot, while a new line must
	 * pass checkLineInfo.
	 */
	private boolean hasOriginalData;
	/**
	 * Current trip settings, written into newLine on submit; any difference from the original pair
	 * below counts as a change.
	 */
	String dayOrNight = "day";
	String singleOrRound = "single";
	private String originalDayOrNight = "day";
	private String originalSingleOrRound = "single";
	boolean pendingFlag = true;

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * fragment. It receives what 1 from showEditInput, 2 from onResult and 3 from onFail.
	 */
	private Handler uiHandler = new Handler(new UiHandlerCallback(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before initData, which writes into the views. bindListeners runs last
		// because it needs the views and the edit dialog's buttons, so radio changes made while
		// loading do not reach onCheckedChanged.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.edit_line_fragment);

		initTitleBar();
		initViews(view);
		initData();
		bindListeners();

		return view;
	}

	private void initTitleBar() {
		// The right title button becomes the review submit button handled in onClick.
		txtTitleCenter.setText("我来新增一条线路");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setBackgroundResource(R.drawable.empty);
		btnTitleRight.setText("提交");
	}

	/**
	 * 初始化纠错页面的各个view
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		stationList = (DragListView) view.findViewById(R.id.station_drag_list);
		firstTimeView = (TextView) view
				.findViewById(R.id.edit_line_first_bus_time_tv);// 首末班车时间：
		lastTimeView = (TextView) view
				.findViewById(R.id.edit_line_last_bus_time_tv);
		addStationHint = (TextView) view.findViewById(R.id.add_station_hint_tv);
		intervalView = (TextView) view.findViewById(R.id.edit_line_interval_tv);
		lineNameView = (TextView) view
				.findViewById(R.id.edit_line_bus_number_tv);
		ticketPriceView = (TextView) view.findViewById(R.id.edit_line_ticket_tv);
		tripTypeGroup = (RadioGroup) view.findViewById(R.id.edit_line_trip_button_group);
		dayNightGroup = (RadioGroup) view.findViewById(R.id.edit_line_which_bus_button_group);
		dayButton = (RadioButton) view.findViewById(R.id.edit_line_day_radio);
		nightButton = (RadioButton) view.findViewById(R.id.edit_line_night_radio);
		roundButton = (RadioButton) view.findViewById(R.id.edit_line_round_radio);
		singleButton = (RadioButton) view.findViewById(R.id.edit_line_one_way_raido);
		stationListToggleView = (TextView) view.findViewById(R.id.add_and_del_station_tv);

		initEditDialog();
	}

	/**
	 * One dialog is built here and reused by showEditInput for every text edit. Its confirm and
	 * cancel buttons are told apart by id in onClick.
	 */
	private void initEditDialog() {
		editDialog = CustomProgressDialog.createDialog(getActivity(),
				R.layout.edit_line_modify_dialog);
		dialogTitleView = (TextView) editDialog.findViewById(R.id.title_tv);
		inputView = (EditText) editDialog.findViewById(R.id.password_et);
		confirmButton = (Button) editDialog
				.findViewById(R.id.dialog_login_btn);
		cancelButton = (Button) editDialog
				.findViewById(R.id.dialog_remember_pwd_btn);
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		firstTimeView.setOnClickListener(this);
		lastTimeView.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		addStationHint.setOnClickListener(this);
		lineNameView.setOnClickListener(this);
		btnTitleLeft.setOnClickListener(this);
		intervalView.setOnClickListener(this);
		ticketPriceView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		tripTypeGroup.setOnCheckedChangeListener(this);
		dayNightGroup.setOnCheckedChangeListener(this);
		stationListToggleView.setOnClickListener(this);
		stationList.setOnItemClickListener(new CancelClickListener(this));
		stationList.setOnItemLongClickListener(new SlideAnimationListener(this));
		stationList.setOnDrogListener(new SearchTextWatcher2(this));
	}

	private void initData() {
		// Built on every view creation, whereas the API objects below are created only once per
		// fragment instance.
		correctionHelper = new CorrectionHelper(this);

		// 初始化数据
		if (lineInfo == null) {
			lineInfo = new CustomJSONObject();
		}
		submitDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.dialog_loading_new);
		((TextView) submitDialog.findViewById(R.id.progress_dialog_tv)).setText("数据提交中...");

		if (ugcErrorApi == null) {
			ugcErrorApi = new UgcErrorApi();
		}
		if (submitModel == null) {
			submitModel = new LineDataDBService();
		}

		// If stations is already filled (the view is being recreated on the same instance),
		// arguments are not parsed again and only the views are refilled.
		if (stations.size() == 0) {
			arguments = getArguments();
			if (arguments != null) {
				try {
					argMap = (HashMap) arguments.get("map");
					if (argMap.get("dataLineName") != null) {
						dataLineName = argMap.get("dataLineName").toString();
					}
					Object object = argMap.get("jsonData");

					// Read before parseLineData runs, because parseLineData keeps or resets the
					// isUpdate flags depending on fromSource.
					fromSource = argMap.get("from");
					if (object != null) {
						hasOriginalData = true;
						isSecondSubmit = true;
						jsonData = object.toString();
						parseLineData(jsonData);
						fillLineInfo();
					} else {
						// New line: the name comes from "lineKey". If it has no "(", the label
						// shows "(-)" appended, so "12" is displayed as "12(-)".
						lineName = argMap.get("lineKey").toString();
						originalLineName = lineName;

						if (lineName.contains("(")) {
							lineNameView.setText(lineName);
						} else {
							lineNameView.setText(lineName + "(-)");
						}
						// Placeholder values; checkLineInfo treats "00:00", "00" and "0.00" as
						// empty, so a new line cannot pass validation until each field is edited.
						lineInfo.put("isUpdateBusTime", false);
						lineInfo.put("isUpdateBusInterval", false);
						lineInfo.put("isUpdateBusTicket", false);
						lineInfo.put("isUpdateBusLineName", false);
						lineInfo.put("ticketPrice", "0.00");
						lineInfo.put("interval", "00");
						lineInfo.put("originalTime", "00:00");
						lineInfo.put("destinationTime", "00:00");
						lineInfo.put("isNormalTimeType", true);
						lineInfo.put("tempTime", "00:00-00:00");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else {
			fillLineInfo();
		}

		if (fromSource != null) {
			stationListToggleView.setVisibility(View.GONE);
		}

		// Created after stations is filled, so the first layout already shows the loaded stations.
		stationAdapter = new StationAdapter3(this, this.getActivity(), stations);
		stationList.setAdapter(stationAdapter);

	}

	/**
	 * 根据data数据初始化view
	 */
	private void fillLineInfo() {
		// Copies lineInfo into the views and marks flagged fields with MODIFIED_COLOR. A missing
		// key throws JSONException; the exception is printed and the remaining views are left as
		// they were.
		lineNameView.setText(lineName);
		try {
			if (lineInfo != null) {
				if (lineInfo.getBoolean("isUpdateBusTime")) {
					firstTimeView.setTextColor(MODIFIED_COLOR);
					lastTimeView.setTextColor(MODIFIED_COLOR);
				}

				String val = lineInfo.getString("originalTime");
				firstTimeView.setText(val);
				val = lineInfo.getString("destinationTime");
				lastTimeView.setText(val);
				val = lineInfo.getString("interval");
				intervalView.setText(val);
				val = lineInfo.getString("ticketPrice");
				ticketPriceView.setText(val);

				boolean isUpdateBusInterval = lineInfo
						.getBoolean("isUpdateBusInterval");
				boolean isUpdateBusTicket = lineInfo
						.getBoolean("isUpdateBusTicket");
				boolean isUpdateBusLineName = lineInfo
						.getBoolean("isUpdateBusLineName");

				if (isUpdateBusInterval) {
					intervalView.setTextColor(MODIFIED_COLOR);
				}
				if (isUpdateBusTicket) {
					ticketPriceView.setTextColor(MODIFIED_COLOR);
				}
				if (isUpdateBusLineName) {
					lineNameView.setTextColor(MODIFIED_COLOR);
				}

				// Only the button is checked here. singleOrRound and dayOrNight already hold these
				// values, and the listeners are not yet bound during initData.
				if (!AppUtils.isEmpty(singleOrRound)) {
					if ("single".equals(singleOrRound)) {
						singleButton.setChecked(true);
					} else {
						roundButton.setChecked(true);
					}
				}

				if (!AppUtils.isEmpty(dayOrNight)) {
					if ("day".equals(dayOrNight)) {
						dayButton.setChecked(true);
					} else {
						nightButton.setChecked(true);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 弹出站点操作对话框（删除等）
	 * 
	 * @param position
	 */
	void showStationMenu(int position) {
		// Each call builds a fresh menu dialog. The delete label gets " 站" appended unless the
		// name already contains 站.
		inputView.setText("");
		View itemView = (View) stationAdapter.getItemViews().get(
				String.valueOf(position));
		deleteDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.alert_line_correct_dialog);
		deleteDialog.show();
		Button deleteButton = (Button) deleteDialog.findViewById(R.id.btn_station_delete);
		((Button) deleteDialog.findViewById(R.id.btn_station_rename))
				.setOnClickListener(new RenameStationListener(this));
		try {
			// Remembers the name of the station the menu is for, in a field that the menu's other
			// button listeners can reach.
			currentStationName = ((JSONObject) stations.get(position))
					.getString("stationName");
			String suffix = !currentStationName.contains("站") ? " 站" : "";
			deleteButton.setText("删除 " + currentStationName + suffix);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		deleteButton.setOnClickListener(new DeleteStationListener(this,
				itemView, position));
		((Button) deleteDialog.findViewById(R.id.btn_station_relocate))
				.setOnClickListener(new RelocateStationListener(this));
		((Button) deleteDialog.findViewById(R.id.btn_station_menu_close))
				.setOnClickListener(new CloseStationMenuListener(this));
	}

	/**
	 * 站点条目向左或向右滑出的动画
	 */
	final void slideStation(View view, int position, boolean toLeft) {
		Animation animation;
		if (toLeft) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, -1.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F);
		} else {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 1.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F);
		}
		animation.setDuration(800L);
		animation.setAnimationListener(new StationAnimationListener(this, position));
		view.startAnimation(animation);
	}

	/**
	 * 判断输入框内容是否为空，为空时提示
	 */
	private boolean checkNameEmpty(String message) {
		boolean isEmpty = false;
		if (inputView.getText().toString().trim().length() == 0) {
			baseToast(getActivity(), message, Toast.LENGTH_SHORT);
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * 点击保存时调用，校验后组装线路数据并在后台处理
	 */
	private void submitLine() {

		boolean isOk;
		if (hasOriginalData) {
			isOk = hasOriginalChanges();
			if (!isOk) {
				showAlertDialog("知道了", null, "您未做任何修改，无需提交。", null);
				return;
			}
		} else {
			isOk = checkLineInfo();
		}

		if (isOk) {
			String nickName = mMainActivity.preferences.getString("nickname",
					"");
			String userId = mMainActivity.preferences.getString("userId", "");
			String cityName = AppUtils.getCityName(getActivity());

			JSONObject submitJson = new CustomJSONObject();
			JSONArray jsonStation = new JSONArray();
			JSONObject newLine = new CustomJSONObject();
			// Without original data, checkLineInfo already demands at least two stations, so this
			// toast is reached only for loaded lines with no stations.
			if (stations.size() == 0) {
				baseToast(getActivity(), "站点不能为空", Toast.LENGTH_SHORT);
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			} else {
				try {
					for (int i = 0; i < stations.size(); i++) {
						JSONObject station = (JSONObject) stations.get(i);
						// stationNO is rebuilt from the current order, starting at 1. stationError
						// is left out of a copy only, so checkNewStationLocation still sees it.
						station.put("stationNO", i + 1);
						station = new CustomJSONObject(station.toString());
						station.remove("stationError");
						jsonStation.put(station);
					}

					newLine.put("singleOrRound", singleOrRound);
					newLine.put("dayOrNight", dayOrNight);

					submitJson.put("newLine", newLine);
					submitJson.put("version", AppConfig.version);
					submitJson.put("nickname", nickName);
					submitJson.put("userId", userId);
					submitJson.put("imei", AppConfig.imei);
					submitJson.put("cityName", cityName);

					submitJson.put("isSecondUpdate", isSecondSubmit);

					// A resubmission is keyed by the name it was loaded with, while changeLineName
					// always carries the name now shown. For a new line both fields hold the shown
					// name.
					if (isSecondSubmit) {
						submitJson.put("lineName", originalLineName);
					} else {
						submitJson.put("lineName", lineNameView.getText()
								.toString());
					}
					submitJson.put("changeLineName", lineNameView.getText()
							.toString());

					submitJson.put("lineInfo", lineInfo);
					submitJson.put("type", 1);
					submitJson.put("stations", jsonStation);
					submitJson.put("isSaveData", true);

					// Marks data that came from a save or from the "from" argument.
					if (fromSource != null) {
						submitJson.put("owner", true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					baseToast(getActivity(), "数据转换失败", Toast.LENGTH_SHORT);
				}

				submitData = submitJson.toString();
				submitInBackground("200");
				isSaved = true;

				baseToast(mMainActivity, "保存成功", Toast.LENGTH_SHORT);
			}

		}

	}

	/**
	 * 后台执行提交数据更新操作
	 */
	private void submitInBackground(final String status) {
		new Thread(new SubmitRunnable(this, status)).start();
	}

	/**
	 * 处理后退事件
	 */
	private void handleBack() {
		// Loaded data is compared with its snapshot, while a new line is checked through its
		// isUpdate flags.
		boolean hasChanges;

		if (hasOriginalData) {
			hasChanges = hasOriginalChanges();
		} else {
			hasChanges = hasChanges();
		}

		// The discard prompt appears only for changes neither saved nor submitted; otherwise the
		// screen closes directly.
		if (hasChanges && !isSaved) {
			showAlertDialog("确定放弃", "取消", "您的数据修改尚未提交，是否放弃？",
					new DiscardConfirmListener(this));
		} else {
			onClickListenerBack();
		}
	}

	/**
	 * 新增站点
	 */
	private void addNewStation() {
		// At most 100 stations. A new station gets the current location if one exists, otherwise a
		// fixed lon/lat pair; stationError.isLocationError is true either way, so submitting is
		// blocked until its location is updated.
		if (stationAdapter.getStations().size() >= 100) {
			baseToast(getActivity(), "站点最大值为 100", Toast.LENGTH_SHORT);

		} else {
			JSONObject jsonStation = new CustomJSONObject();
			Location location = mMainActivity.getCurrentLocation();
			String lonlat = "116.397641 39.906361";
			if (location != null) {
				// Stored as "longitude latitude" separated by one space, the same format as the
				// fixed default.
				lonlat = location.getLongitude() + " "
						+ location.getLatitude();
			}
			int position;
			String stationName = inputView.getText().toString().trim();
			try {
				jsonStation.put("stationName", stationName);
				jsonStation.put("stationLonlat", lonlat);
				jsonStation.put("isUpdateLocation", false);
				jsonStation.put("isUpdateName", true);
				jsonStation.put("isNewStation", true);

				JSONObject stationError = new CustomJSONObject();
				stationError.put("isNameError", false);
				stationError.put("isLocationError", true);
				jsonStation.put("stationError", stationError);

				// The insert index is the gesture's position plus insertOffset, clamped at 0. A
				// long press on row 3 gives 3 + 1 = 4 (after it), and the hint on an empty list
				// gives -1 + 0, clamped to 0.
				position = Integer.parseInt(editParams.get("position")
						.toString())
						+ insertOffset;
				if (position < 0) {
					position = 0;
				}
				stationAdapter.insert(jsonStation, position);

				originalStations.add(position, new CustomJSONObject(
						jsonStation.toString()));
				hasNewStation = true;

				String cityName = AppUtils.getCityName(getActivity());
				// Hands the name, city and index to AddStationRunnable on the shared TaskExecutor.
				TaskExecutor
						.getInstance()
						.execute(
								new Thread(new AddStationRunnable(this,
										stationName, cityName, position)));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析数据
	 * 
	 * @param correctData
	 */
	private void parseLineData(String correctData) {
		// isNull is true both for a missing key and for JSON null, so only a present, non-null
		// isSaveData marks the data as saved. Any exception is printed, and fields keep whatever
		// was parsed before it.
		try {
			JSONArray jsonStation;
			JSONObject jsonObject = new CustomJSONObject(correctData);
			if (!jsonObject.isNull("isSaveData")) {
				fromSource = new Object();
				isSaved = true;
			}

			lineName = jsonObject.getString("lineName");
			originalLineName = lineName;

			lineInfo = jsonObject.getJSONObject("lineInfo");
			// A fresh correction starts unmodified: the loaded flags are cleared unless the data
			// came from a save or from the "from" argument.
			if (fromSource == null) {
				lineInfo.put("isUpdateBusTime", false);
				lineInfo.put("isUpdateBusInterval", false);
				lineInfo.put("isUpdateBusTicket", false);
				lineInfo.put("isUpdateBusLineName", false);
			}

			originalLineInfo = new CustomJSONObject(lineInfo.toString());

			JSONObject newLine = jsonObject.getJSONObject("newLine");
			jsonStation = jsonObject.getJSONArray("stations");

			for (int i = 0; i < jsonStation.length(); i++) {
				JSONObject station = jsonStation.getJSONObject(i);
				if (fromSource == null) {
					station.put("isUpdateName", false);
					station.put("isUpdateLocation", false);
					station.put("isNewStation", false);
				}
				// Every loaded station starts with no name or location error, whatever the source
				// data held.
				JSONObject stationError = new CustomJSONObject();
				stationError.put("isNameError", false);
				stationError.put("isLocationError", false);
				station.put("stationError", stationError);

				// stations and originalStations each get their own parsed copy, so editing a
				// working station leaves its snapshot unchanged.
				JSONObject newStation = new CustomJSONObject(
						station.toString());
				stations.add(newStation);

				originalStations
						.add(new CustomJSONObject(station.toString()));
			}
			singleOrRound = newLine.getString("singleOrRound");
			dayOrNight = newLine.getString("dayOrNight");
			originalDayOrNight = newLine.getString("dayOrNight");
			originalSingleOrRound = newLine.getString("singleOrRound");

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 将结果交给主线程处理
	 */
	@Override
	public void onResult(int arg, String result) {
		Message message = new Message();
		message.what = 2;
		message.arg1 = arg;
		message.obj = result;
		uiHandler.sendMessage(message);
	}

	/**
	 * Create and show modify line dialog with custom data
	 * 
	 * @param listener
	 * @param inputType
	 * @param filter
	 * @param text
	 * @param hint
	 * @param title
	 */
	public void showEditInput(KeyListener listener, int inputType,
			InputFilter.LengthFilter filter, String text, String hint, String title) {
		// setKeyListener replaces the EditText's input type, so a given inputType is applied
		// afterwards. -1 keeps the type the listener set, which the ticket path uses with an
		// unsigned decimal DigitsKeyListener.
		inputView.setKeyListener(listener);
		if (inputType != -1) {
			inputView.setInputType(inputType);
		}
		// Replaces every existing filter, so only this call's length limit applies.
		inputView.setFilters(new InputFilter[] { filter });

		inputView.setText(text);

		// Puts the cursor after the prefilled text.
		Selection.setSelection(inputView.getText(), inputView.getText()
				.toString().length());

		if (hint != null) {
			inputView.setHint(hint);
		}
		if (title != null) {
			dialogTitleView.setText(title);
		}
		editDialog.show();
		// Sends what 1 to uiHandler 100 ms after the dialog is shown.
		uiHandler.sendEmptyMessageDelayed(1, 100);

	}

	/**
	 * Each call creates a new dialog and overwrites alertDialog. A null rightText gives the
	 * one-button layout, whose button falls back to CollectItemClickListener2 when no listener is
	 * given. In the two-button layout the right button always uses DialogCancelListener, and the
	 * left button gets a listener only if one is passed.
	 */
	public void showAlertDialog(String leftText, String rightText,
			String content, View.OnClickListener listener) {
		alertDialog = CustomProgressDialog.createDialog(mMainActivity,
				R.layout.dialog_alert);
		alertDialog.show();
		TextView tvAlert = (TextView) alertDialog.findViewById(R.id.tv_alert);
		tvAlert.setGravity(Gravity.CENTER);
		tvAlert.setText(content);

		LinearLayout twoButton = (LinearLayout) alertDialog
				.findViewById(R.id.ll_alert_2);
		LinearLayout oneButton = (LinearLayout) alertDialog
				.findViewById(R.id.ll_alert_1);
		if (rightText == null) {
			twoButton.setVisibility(View.GONE);
			oneButton.setVisibility(View.VISIBLE);

			Button btn = (Button) alertDialog.findViewById(R.id.btn_alert_1);
			btn.setText(leftText);
			if (listener == null) {
				btn.setOnClickListener(new CollectItemClickListener2(this));
			} else {
				btn.setOnClickListener(listener);
			}

		} else {
			twoButton.setVisibility(View.VISIBLE);
			oneButton.setVisibility(View.GONE);

			Button btnLeft = (Button) alertDialog.findViewById(R.id.btn_alert_2);
			Button btnRight = (Button) alertDialog
					.findViewById(R.id.btn_alert_3);
			btnLeft.setText(leftText);
			btnRight.setText(rightText);
			btnRight.setOnClickListener(new DialogCancelListener(this));

			if (listener != null) {
				btnLeft.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Runs the checks in order and shows only the first failure. For example, a line with three
	 * stations and valid times and name but interval "00" fails at the interval check. Returns
	 * true only when every check passes.
	 */
	public boolean checkLineInfo() {

		boolean flag = false;
		String firstTime = firstTimeView.getText().toString();
		String lastTime = lastTimeView.getText().toString();
		String lineName = lineNameView.getText().toString();
		String interval = intervalView.getText().toString();
		String ticket = ticketPriceView.getText().toString();
		if (stations.size() < 2) {
			baseToast(getActivity(), "至少需要添加两个站点", Toast.LENGTH_SHORT);
		} else {
			if (AppUtils.isEmpty(firstTime) || "00:00".equals(firstTime)) {
				baseToast(getActivity(), "首班车时间不能为空", Toast.LENGTH_SHORT);
			} else {
				if (AppUtils.isEmpty(lastTime) || "00:00".equals(lastTime)) {
					baseToast(getActivity(), "末班车时间不能为空", Toast.LENGTH_SHORT);
				} else {
					if (!AppUtils.isValidLineName(lineName)) {
						baseToast(getActivity(), "线路名称需要按格式填写", Toast.LENGTH_SHORT);
					} else {
						if (AppUtils.isEmpty(interval) || "00".equals(interval)) {
							baseToast(getActivity(), "发车间隔不能为空", Toast.LENGTH_SHORT);
						} else {
							if (AppUtils.isEmpty(ticket) || "0.00".equals(ticket)) {
								baseToast(getActivity(), "票价不能为空", Toast.LENGTH_SHORT);
							} else {
								flag = true;
							}
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 检查新增的站点，是否修改过坐标
	 * 
	 * @return
	 */
	public boolean checkNewStationLocation() {
		boolean flag = true;
		try {
			for (Iterator iterator = stationAdapter.getStations().iterator(); iterator
					.hasNext();) {
				JSONObject jsonStation = (JSONObject) iterator.next();
				if (!jsonStation.isNull("stationError")
						&& jsonStation.getJSONObject("stationError")
								.getBoolean("isLocationError")) {
					if (!jsonStation.getBoolean("isUpdateLocation")) {
						baseToast(getActivity(), "新增的站点需要修改位置(红色表示还未修改)", Toast.LENGTH_LONG);
						flag = false;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 判断线路信息或站点是否发生修改
	 * 
	 * @return
	 */
	public boolean hasChanges() {
		boolean hasChanges = false;
		try {
			boolean isUpdateBusTime = lineInfo.getBoolean("isUpdateBusTime");
			boolean isUpdateBusInterval = lineInfo
					.getBoolean("isUpdateBusInterval");
			boolean isUpdateBusTicket = lineInfo
					.getBoolean("isUpdateBusTicket");
			boolean isUpdateBusLineName = lineInfo
					.getBoolean("isUpdateBusLineName");
			if (isUpdateBusTime || isUpdateBusInterval || isUpdateBusTicket
					|| isUpdateBusLineName || hasStructureChange) {
				return true;
			}

			for (Iterator iterator = stations.iterator(); iterator.hasNext();) {
				JSONObject station = (JSONObject) iterator.next();
				boolean isUpdateLocation = station
						.getBoolean("isUpdateLocation");
				boolean isUpdateName = station.getBoolean("isUpdateName");

				if (isUpdateLocation || isUpdateName) {
					return true;
				}
			}

			if (!dayOrNight.equals(originalDayOrNight)
					|| !singleOrRound.equals(originalSingleOrRound)) {
				return true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasChanges;
	}

	/**
	 * 与传入的原始数据对比，判断数据是否发生修改
	 * 
	 * @return
	 */
	public boolean hasOriginalChanges() {
		// Used for loaded data. fromSource short-circuits to true. Otherwise the line flags and
		// each station's flags are compared with the snapshots taken in parseLineData, and the
		// station loop relies on originalStations being at least as long as stations.
		boolean hasChanges = false;
		try {
			if (fromSource != null) {
				return true;
			}

			boolean isUpdateBusTime = lineInfo.getBoolean("isUpdateBusTime");
			boolean isUpdateBusInterval = lineInfo
					.getBoolean("isUpdateBusInterval");
			boolean isUpdateBusTicket = lineInfo
					.getBoolean("isUpdateBusTicket");
			boolean isUpdateBusLineName = lineInfo
					.getBoolean("isUpdateBusLineName");
			boolean isOriginalUpdateBusTime = originalLineInfo
					.getBoolean("isUpdateBusTime");
			boolean isOriginalUpdateBusInterval = originalLineInfo
					.getBoolean("isUpdateBusInterval");
			boolean isOriginalUpdateBusTicket = originalLineInfo
					.getBoolean("isUpdateBusTicket");
			boolean isOriginalUpdateBusLineName = originalLineInfo
					.getBoolean("isUpdateBusLineName");

			if (isUpdateBusTime != isOriginalUpdateBusTime
					|| isUpdateBusInterval != isOriginalUpdateBusInterval
					|| isUpdateBusTicket != isOriginalUpdateBusTicket
					|| isUpdateBusLineName != isOriginalUpdateBusLineName
					|| hasStructureChange || hasNewStation || isSaved) {
				return true;
			}

			for (int i = 0; i < stations.size(); i++) {
				JSONObject station = (JSONObject) stations.get(i);
				JSONObject originalStation = (JSONObject) originalStations
						.get(i);
				boolean isUpdateLocation = station
						.getBoolean("isUpdateLocation");
				boolean isUpdateName = station.getBoolean("isUpdateName");
				boolean isOriginalUpdateLocation = originalStation
						.getBoolean("isUpdateLocation");
				boolean isOriginalUpdateName = originalStation
						.getBoolean("isUpdateName");

				if (isUpdateLocation != isOriginalUpdateLocation
						|| isUpdateName != isOriginalUpdateName) {
					return true;
				}
			}

			if (!dayOrNight.equals(originalDayOrNight)
					|| !singleOrRound.equals(originalSingleOrRound)) {
				return true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hasChanges;
	}

	/**
	 * 处理返回键
	 */
	@Override
	public void onBackPress() {
		handleBack();
	}

	/**
	 * 单向/往返、白天/夜间 切换事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the strings change here. They are compared in the change checks and written into
		// newLine on submit.
		switch (group.getId()) {
		case R.id.edit_line_trip_button_group:
			if (checkedId == roundButton.getId()) {
				singleOrRound = "round";
			}
			if (checkedId == singleButton.getId()) {
				singleOrRound = "single";
			}
			break;
		case R.id.edit_line_which_bus_button_group:
			if (checkedId == dayButton.getId()) {
				dayOrNight = "day";
			}
			if (checkedId == nightButton.getId()) {
				dayOrNight = "night";
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			handleBack();
			break;
		case R.id.add_and_del_station_tv:
			// 保存
			submitLine();
			break;

		case R.id.add_station_hint_tv: {
			// Targets the last index with the current insertOffset; on an empty list this is -1,
			// which addNewStation clamps to 0.
			int position = stations.size() - 1;
			editParams.put("position", position);

			editMode = 2;
			showEditInput(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(
					500), "", "请输入新增站点名称", "标题");
			break;
		}

		case R.id.btnTitleRight:
			// 直接提交信息
			boolean isOk;
			if (hasOriginalData) {
				isOk = hasOriginalChanges();
				if (!isOk) {
					showAlertDialog("知道了", null, "您未做任何修改，无需提交。", null);
					break;
				}
			} else {
				isOk = checkLineInfo();
			}
			if (isOk && checkNewStationLocation()) {
				showAlertDialog("提交", "再看看", "已经修改好，确认提交审核？",
						new SubmitConfirmListener(this));
			}
			break;

		case R.id.edit_line_bus_number_tv:
			// 线路名字编辑
			editMode = 0;
			showEditInput(null, InputType.TYPE_CLASS_TEXT,
					new InputFilter.LengthFilter(500), lineNameView.getText().toString(),
					"请输入修改线路名称", "线路标题");
			break;

		case R.id.edit_line_first_bus_time_tv:
			// 首班车时间
			String firstTime = firstTimeView.getText().toString();
			// Expects "HH:mm". If parsing fails, hour and minute stay at whatever was parsed
			// before the failure, and otherwise 0, so the 24-hour picker opens at 00:00 for
			// unreadable text.
			String[] timeStr = firstTimeView.getText().toString().split(":");
			int hour = 0;
			int minute = 0;
			try {
				hour = Integer.parseInt(timeStr[0]);
				minute = Integer.parseInt(timeStr[1]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			new TimePickerDialog(getActivity(), new FirstTimeSetListener(this,
					firstTime), hour, minute, true).show();

			break;

		case R.id.edit_line_last_bus_time_tv:
			String lastTime = lastTimeView.getText().toString();
			String[] timeStr2 = lastTimeView.getText().toString().split(":");
			int hour2 = 0;
			int minute2 = 0;
			try {
				hour2 = Integer.parseInt(timeStr2[0]);
				minute2 = Integer.parseInt(timeStr2[1]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			new TimePickerDialog(getActivity(), new LastTimeSetListener(this,
					lastTime), hour2, minute2, true).show();
			break;

		case R.id.edit_line_interval_tv:
			// 发车间隔
			editMode = 4;
			// Whole numbers only, at most two characters.
			showEditInput(null, InputType.TYPE_CLASS_NUMBER, new InputFilter.LengthFilter(
					2), intervalView.getText().toString(), "请输入时间", "发车间隔时间");
			break;

		case R.id.edit_line_ticket_tv:
			// 票价
			editMode = 5;
			// At most six characters of unsigned decimal input.
			showEditInput(new DigitsKeyListener(false, true), -1,
					new InputFilter.LengthFilter(6), ticketPriceView.getText().toString(),
					"请输入票价", "票价");
			break;

		case R.id.dialog_remember_pwd_btn:
			// 取消
			editDialog.dismiss();
			break;

		case R.id.dialog_login_btn:
			// 确认, 将修改部分的数据更新到数据列表中，并更新UI
			try {
				// 判断输入框的内容是否为空
				boolean isEmpty = checkNameEmpty("输入信息不能为空");
				// An empty input keeps the dialog open and leaves editMode unchanged.
				if (isEmpty) {
					break;
				}
				String newName = inputView.getText().toString().trim();
				if (editMode == 0) {
					// 线路信息修改
					String originalLineName = lineNameView.getText().toString();
					if (!AppUtils.isValidLineName(newName)) {
						baseToast(getActivity(), "线路名称需要按照格式填写", Toast.LENGTH_SHORT);
						break;
					}
					if (!originalLineName.equals(newName)) {
						// Only a loaded line records the rename flag; a new line just shows the
						// name in MODIFIED_COLOR.
						if (isSecondSubmit) {
							lineInfo.put("isUpdateBusLineName", true);
						}

						lineNameView.setText(newName);
						lineNameView.setTextColor(MODIFIED_COLOR);
						lineName = newName;
					}
				} else if (editMode == 1) {
					// 站点信息修改
					int position = Integer.parseInt(editParams.get("position")
							.toString());
					JSONObject station = (JSONObject) editParams
							.get("jsonStation");
					String originalName = station.getString("stationName");

					if (!originalName.equals(newName)) {
						// The row is removed and reinserted at the same position with the new name
						// and isUpdateName, so the list shows the update.
						stationAdapter.remove((JSONObject) stationAdapter
								.getItem(position));

						station.put("isUpdateName", true);
						station.put("stationName", newName);
						stationAdapter.insert(station, position);
					}

				} else if(editMode == 2){
					// The add-station hint is hidden once a station is being added.
					if(addStationHint.isShown()){
						addStationHint.setVisibility(View.GONE);
					}
					
					//新增站点
					addNewStation();
				} else if (editMode == 4) {
					// 发车间隔
					if (!newName.equals(intervalView.getText().toString())) {
						lineInfo.put("interval", newName);
						lineInfo.put("isUpdateBusInterval", true);
						intervalView.setTextColor(MODIFIED_COLOR);
						intervalView.setText(newName);
						lineInfo.put("interval", newName);
					}
				} else if (editMode == 5) {
					// 票价
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					// The raw input is compared with the shown text before formatting, and the
					// stored value always has two decimals. For example, "1.5" becomes "1.50", and
					// entering "2" while "2.00" is shown still counts as a change.
					if (!newName.equals(ticketPriceView.getText().toString())) {
						String ticketPrice = decimalFormat
								.format(Double.parseDouble(newName));
						lineInfo.put("ticketPrice", ticketPrice);
						lineInfo.put("isUpdateBusTicket", true);
						ticketPriceView.setText(ticketPrice);
						ticketPriceView.setTextColor(MODIFIED_COLOR);
						lineInfo.put("ticketPrice", ticketPrice);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				baseToast(getActivity(), "输入信息格式不正确", Toast.LENGTH_SHORT);
				break;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			baseToast(getActivity(), "已修改", Toast.LENGTH_SHORT);
			editMode = -1;
			editDialog.dismiss();

			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Stops any drag in progress before the base class tears down the view.
		stationList.stopDrag();
		super.onDestroyView();
	}

	@Override
	public void onFail(Exception ex) {
		// Only a failure whose message is "commitCorrectError" shows the network toast and sends
		// what 3; other failures only close the progress dialog.
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
		}
		if ("commitCorrectError".equals(ex.getMessage())) {
			baseToast(getActivity(), "提交失败,请检查网络...", Toast.LENGTH_SHORT);
			uiHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onPause() {
		// Closes open dialogs so none stays attached to the paused activity.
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
	public void onSuccess(Object obj) {
		if (submitDialog != null && submitDialog.isShowing()) {
			submitDialog.dismiss();
		}
		if (obj instanceof ResultList) {
			ResultList resultList = (ResultList) obj;

			// A "success" answer to a review submission shows a thank-you dialog, reruns
			// SubmitRunnable with status "success" and clears isSaved. The face icon is uploaded
			// only while the isSaveFaceIcon preference is false.
			if ("commitCorrectError".equals(resultList.getRevType())) {

				String invoke = resultList.getObj().toString();
				if ("success".equals(invoke)) {
					showAlertDialog(
							"确定",
							null,
							"已提交，谢谢修改，我们尽快审核，联系QQ 1234567",
							new SuccessConfirmListener(this));
					submitInBackground(invoke);
					isSaved = false;
					mMainActivity.isNewLineSubmit = true;

					if(!mMainActivity.preferences.getBoolean("isSaveFaceIcon", false)){
						String userId = mMainActivity.preferences.getString("userId", "");
						String faceIcon = mMainActivity.preferences.getString("faceIcon", "");
						boolean isVip = mMainActivity.preferences.getBoolean("isVip", false);
						// 保存头像
						ugcErrorApi.saveFaceIcon(requestResultCallback, userId,
								faceIcon, isVip, false);
					}
					
				} else if ("DisableSendMsg".equals(invoke)) {
					showAlertDialog("确定", null,
							"您的账户被禁言了，如有疑问请咨询QQ 1234567 ",
							new DisabledMsgListener(this));
				}

			} else if ("saveFaceIcon".equals(resultList.getRevType())) {
				// Once the server accepts the face icon, isSaveFaceIcon is stored so it is not
				// uploaded again.
				if ("success".equals(resultList.getObj().toString())) {
					mMainActivity.mainEditor.putBoolean("isSaveFaceIcon", true);
					mMainActivity.mainEditor.commit();
				}
			}

		}
	}
	/*
	 * The helpers this screen was written against. Their names are taken in this package by
	 * LineCorrectFragment's, which hold another screen, so they are kept here.
	 */

	/** A long press on a station asks for the name of a station to add after it (edit mode 2). */
	static class SlideAnimationListener implements AdapterView.OnItemLongClickListener {
		final LineEditFragment fragment;

		SlideAnimationListener(LineEditFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// No offset is applied here; addNewStation adds insertOffset to this position when
			// inserting.
			fragment.editParams.put("position", position);
			fragment.insertOffset = 1;
			fragment.editMode = 2;
			fragment.showEditInput(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500), "",
					"请输入新增站点名称", "新增站点");
			// Returning true consumes the long press, so the same touch is not also delivered as
			// an item click.
			return true;
		}
	}

	/**
	 * The station menu's delete button: the station's row slides out to the left, and its end
	 * takes the station out (StationAnimationListener).
	 */
	static class DeleteStationListener implements View.OnClickListener {
		final LineEditFragment fragment;
		private final View stationView;
		private final int position;

		DeleteStationListener(LineEditFragment fragment, View stationView, int position) {
			this.fragment = fragment;
			this.stationView = stationView;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The menu closes before the row starts sliding.
			fragment.deleteDialog.dismiss();
			fragment.slideStation(stationView, position, true);
		}
	}

	/**
	 * 确认提交: the line is built and kept as a draft as on saving, then sent for review; the
	 * answer drops the draft (onSuccess).
	 */
	static class SubmitConfirmListener implements View.OnClickListener {
		final LineEditFragment fragment;

		SubmitConfirmListener(LineEditFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.alertDialog.dismiss();
			// Clears submitData so a value left by an earlier save is not sent when submitLine
			// rejects the line or stops early.
			fragment.submitData = null;
			fragment.submitLine();
			if (fragment.submitData != null) {
				fragment.correctionHelper.commit(fragment.requestResultCallback, fragment.submitData);
			}
		}
	}
}
