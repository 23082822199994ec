/*
 * Screen for correcting a bus line: it loads the line's stations and schedule details from one of
 * three caller screens or from a stored draft, lets the user rename, add or delete stations and
 * edit the line name, times, interval and fare, then saves or submits the edits. Each station sits
 * in three index-aligned lists: the displayed list, an untouched snapshot used to detect changes,
 * and an edited copy that becomes the payload; line details likewise sit in lineInfo,
 * originalLineInfo and editedLineInfo. onCreateView must run setup in order: layout, views and the
 * input dialog, data load, then listeners. Edits go through one shared input dialog whose meaning
 * is picked by editType, while background work reports back through onProgress, onSuccess and
 * onFail, with progress posted to a Handler.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.CustomJSONObject;
import com.ellaza.rainbowbus.db.DBCorrectError;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.ugc.linecorrect.callback.CorrectionCallback;
import com.ellaza.rainbowbus.editline.task.CorrectionHelper;
import com.ellaza.rainbowbus.editline.task.LineDataDBService;
import com.ellaza.rainbowbus.editline.task.UgcErrorApi;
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
 * 纠错
 * 
 */
public class LineCorrectFragment extends AbstractFragment implements View.OnClickListener, CorrectionCallback {
	/* 任务执行者 */
	CorrectionHelper worker;
	/* 服务器接口 */
	UgcErrorApi userFaceService;
	/* 提交进度框 */
	CustomProgressDialog commitDialog;
	/* 编辑输入对话框 */
	private CustomProgressDialog editDialog;
	/**
	 * One- or two-button prompt built anew by each showConfirmDialog call; only the latest
	 * instance is kept here, which saveDraft and onPause dismiss.
	 */
	CustomProgressDialog confirmDialog;
	/**
	 * Per-station action dialog, created anew by deleteStation each time a station is chosen.
	 */
	CustomProgressDialog stationDialog;
	/* 数据库访问类 */
	LineDataDBService correctDao;
	/* 从列表中所选的路线 */
	OUTRoute route;
	/* 线路信息 */
	JSONObject lineInfo;
	/**
	 * Edited copy of the line details that saveDraft sends as lineInfo; resetUpdateFlags clears
	 * its four update flags when needsUpdateReset is set.
	 */
	JSONObject editedLineInfo;
	/**
	 * Snapshot of lineInfo taken at load time; hasUnsavedChanges compares its four update flags
	 * against those in lineInfo to spot edits.
	 */
	private JSONObject originalLineInfo;
	/* 线路名称 */
	String lineName;
	/**
	 * Tag of the caller screen read from the arguments; it picks the load branch in loadData,
	 * hides the save button and forces hasUnsavedChanges to true for owner data, and adds the
	 * owner field to a saved payload.
	 */
	String sourceTag;
	/**
	 * Any of stationsChanged, stationAdded and lineNameChanged being true makes hasUnsavedChanges
	 * return true without looking at the stations.
	 */
	boolean stationsChanged;
	/**
	 * Set by addStation after a new station is inserted.
	 */
	boolean stationAdded;
	private boolean lineNameChanged;
	/**
	 * True once saveDraft succeeds or when a loaded draft carries isSaveData; confirmExit skips
	 * its discard prompt while it holds, and a successful submit clears it.
	 */
	private boolean saved;
	/**
	 * Offset handed to addStation when an add is confirmed; it is added to the position stored in
	 * editParams.
	 */
	int pendingPosition;
	/**
	 * Map passed in the fragment arguments under the key map; loadData reads its from, mOutRoute,
	 * lineName, listStation, lineInfo and data entries depending on the source.
	 */
	private HashMap argumentMap;
	private Bundle arguments;
	/* 删除的站点 */
	JSONArray deletedStations = new JSONArray();
	/* 站点数据 */
	List stations = new ArrayList();
	List originalStations = new ArrayList();
	List editedStations = new ArrayList();
	/* 删除对话框中的站点名称 */
	String stationName;
	/**
	 * Holds position, and for renames jsonStation, of the station being edited; it must be filled
	 * before a rename or add is confirmed, since the confirm branch parses position from it.
	 */
	Map editParams = new HashMap();
	/**
	 * Selects what the shared input dialog edits on confirm: 0 line name, 1 station rename, 2
	 * station add, 3 free-text time, 4 interval, 5 ticket price; -1 means none.
	 */
	int editType = -1;
	/**
	 * When true, resetUpdateFlags clears edit flags on the edited copies; loading a saved draft or
	 * owner data sets it false so earlier flags are kept.
	 */
	private boolean needsUpdateReset = true;
	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, so
	 * onProgress can be called from a worker thread and the message is handled there by
	 * HandlerMessageCallback.
	 */
	private Handler handler = new Handler(new HandlerMessageCallback(this));
	DragListView stationList;
	TextView departureTimeView;
	TextView arrivalTimeView;
	private TextView correctHintView;
	TextView lineNameView;
	private TextView tempTimeView, intervalView, ticketPriceView, editTitleView, saveView;
	StationAdapter stationAdapter;
	EditText inputView;
	private Button confirmInputButton, cancelInputButton;
	private LinearLayout timeNormalLayout, tempTimeLayout;
	/**
	 * originalLineName is the name the line was loaded under and stays fixed; saveDraft sends it
	 * as lineName beside the edited changeLineName. commitData holds the last payload built by
	 * saveDraft.
	 */
	String originalLineName, commitData;
	boolean editable = true;
	/**
	 * Message codes for the handler: a delayed message after the input dialog opens, commit
	 * progress from onProgress, and commit failure from onFail.
	 */
	static final int EDIT_SHOW_INPUT_DIALOG = 1;
	static final int COMMIT_PERCENT = 2;
	static final int COMMIT_FAIL = 3;

	/**
	 * Opens the per-station action dialog for the station at position, clearing inputView first so
	 * a later input starts empty. The row view is looked up with the position as a string key,
	 * e.g. position 3 reads key "3", and is handed with the position to ConfirmDeleteListener for
	 * the delete button.
	 */
	void deleteStation(final int position) {
		inputView.setText("");
		View preViewItem = (View) stationAdapter.getItemViews().get(position + "");
		stationDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.alert_line_correct_dialog);
		stationDialog.show();
		Button confirmDeleteStationBtn = (Button) stationDialog.findViewById(R.id.btn_station_delete);
		((Button) stationDialog.findViewById(R.id.btn_station_rename)).setOnClickListener(new DeleteStationListener(this));

		try {
			// The delete label appends " 站" only when the name lacks 站, so it isn't doubled. If
			// the name can't be read, the button keeps its layout text and stationName keeps its
			// previous value.
			stationName = ((JSONObject) stations.get(position)).getString("stationName");
			String unitTag = "";
			if (!stationName.contains("站")) {
				unitTag = " 站";
			}
			confirmDeleteStationBtn.setText("删除 " + stationName + unitTag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		confirmDeleteStationBtn.setOnClickListener(new ConfirmDeleteListener(this, preViewItem, position));
		((Button) stationDialog.findViewById(R.id.btn_station_relocate)).setOnClickListener(new CancelDeleteListener(this));
		((Button) stationDialog.findViewById(R.id.btn_station_menu_close)).setOnClickListener(new CloseDeleteListener(this));
	}

	/**
	 * Looks up the main layout views; the hint banner shows only while the activity flag
	 * isShowCorrect is set, which tapping the hint clears. It ends by building the shared edit
	 * dialog, whose views bindListeners needs.
	 */
	private void bindViews(View view) {
		stationList = (DragListView) view.findViewById(R.id.lv_correct_stations);
		departureTimeView = (TextView) view.findViewById(R.id.txt_correct_departure_time);
		arrivalTimeView = (TextView) view.findViewById(R.id.txt_correct_arrival_time);
		correctHintView = (TextView) view.findViewById(R.id.txt_correct_hint);
		saveView = (TextView) view.findViewById(R.id.txt_correct_save);
		// 如果不是第一次操作则不需要显示提示
		if (mMainActivity.isShowCorrect) {
			correctHintView.setVisibility(View.VISIBLE);
		} else {
			correctHintView.setVisibility(View.GONE);
		}

		intervalView = (TextView) view.findViewById(R.id.txt_correct_interval);
		lineNameView = (TextView) view.findViewById(R.id.txt_correct_line_name);
		ticketPriceView = (TextView) view.findViewById(R.id.txt_correct_ticket_price);
		timeNormalLayout = (LinearLayout) view.findViewById(R.id.ll_correct_time_normal);
		tempTimeLayout = (LinearLayout) view.findViewById(R.id.ll_correct_temp_time);
		tempTimeView = (TextView) view.findViewById(R.id.txt_correct_temp_time);

		createEditDialog();
	}

	/**
	 * Slides the row view by its own width over 800 ms, left when isLeftSlide is true (x goes from
	 * 0 to -1 times its width) and right otherwise (0 to +1). SlideAnimationListener gets the
	 * position for its animation callbacks.
	 */
	final void slideStation(final View view, final int position, boolean isLeftSlide) {
		Animation animation;
		if (isLeftSlide) { // 向左滑动 right-->left
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);

		} else { // 向右滑动 left-->right
			animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);

		}
		animation.setDuration(800);
		animation.setAnimationListener(new SlideAnimationListener(this, position));
		view.startAnimation(animation);

	}

	/**
	 * Returns true and shows message as a toast when inputView holds nothing or only whitespace,
	 * e.g. "   " trims to length 0.
	 */
	private boolean checkInputEmpty(String message) {
		boolean isEmpty = false;
		if (inputView.getText().toString().trim().trim().length() == 0) {
			this.baseToast(getActivity(), message, Toast.LENGTH_SHORT);
			isEmpty = true;
		}
		return isEmpty;
	}

	/**
	 * Builds a new station from inputView's text at the device's current location, or at the fixed
	 * fallback coordinate string when getCurrentLocation returns null; coordinates are stored as
	 * "longitude latitude". It is flagged as a new, renamed station with a location error, so
	 * validateStations blocks submission until its location is updated.
	 */
	private void addStation(final int position) {
		JSONObject JSONObject = new CustomJSONObject();
		Location location = mMainActivity.getCurrentLocation();
		String curLocation = "116.397641 39.906361";

		if (location != null) {
			curLocation = location.getLongitude() + " " + location.getLatitude();
		}
		String stationName = inputView.getText().toString().trim();
		try {
			JSONObject.put("stationName", stationName);
			JSONObject.put("stationLonlat", curLocation);
			JSONObject.put("isUpdateLocation", false);
			JSONObject.put("isUpdateName", true);
			JSONObject.put("isNewStation", true);
			JSONObject stationError = new CustomJSONObject();
			stationError.put("isNameError", false);
			stationError.put("isLocationError", true);
			JSONObject.put("stationError", stationError);
			// The target index is the position hint from editParams plus the offset, clamped at 0:
			// hint 4 with offset 1 inserts at 5, while hint 0 with offset -1 gives -1 and so
			// inserts at 0.
			int stationPosHint = Integer.parseInt(editParams.get("position").toString());
			int addStationIndex = stationPosHint + position;
			if (addStationIndex < 0) {
				addStationIndex = 0;
			}
			// The same index is used in the adapter and in both copy lists to keep them aligned;
			// the copies are re-parsed from JSON text so later edits to one object don't reach the
			// others.
			stationAdapter.insert(JSONObject, addStationIndex);
			originalStations.add(addStationIndex, new CustomJSONObject(JSONObject.toString()));
			editedStations.add(addStationIndex, new CustomJSONObject(JSONObject.toString()));

			String cityName = AppUtils.getCityName(getActivity());

			// Resolves the station's location in the background from its name and the current
			// city, given the index where it was inserted.
			TaskExecutor.getInstance().execute(new Thread(new ResolveStationLocationTask(this, stationName, cityName, addStationIndex)));
			// From now on hasUnsavedChanges reports a change.
			stationAdded = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a fresh thread on each call to run SubmitLineTask with the given result code;
	 * saveDraft passes "200" and a successful submit passes "success".
	 */
	private void notifyServer(final String result) {
		new Thread(new SubmitLineTask(this, result)).start();
	}

	private void setupTitleBar() {

		txtTitleCenter.setText("我来修改线路错误");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setBackgroundResource(R.drawable.btn_transfer_query_selector);
		btnTitleRight.setText("提交");
	}

	/**
	 * Created once per view; its title, input field and buttons are shared by every edit, so
	 * showInputDialog reconfigures the field each time.
	 */
	private void createEditDialog() {
		editDialog = CustomProgressDialog.createDialog(getActivity(), R.layout.drag_list_correct_station);
		editTitleView = (TextView) editDialog.findViewById(R.id.txt_input_title);
		inputView = (EditText) editDialog.findViewById(R.id.edt_input);
		confirmInputButton = (Button) editDialog.findViewById(R.id.btn_input_confirm);
		cancelInputButton = (Button) editDialog.findViewById(R.id.btn_input_cancel);
	}

	/**
	 * Must run after bindViews and loadData, since it uses the views found there and the edit
	 * dialog's buttons. Clicks on plain views all route to onClick, while the station list gets
	 * its own click, long-click and drag listeners.
	 */
	private void bindListeners() {
		confirmInputButton.setOnClickListener(this);
		departureTimeView.setOnClickListener(this);
		arrivalTimeView.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		correctHintView.setOnClickListener(this);
		lineNameView.setOnClickListener(this);
		btnTitleLeft.setOnClickListener(this);
		tempTimeView.setOnClickListener(this);
		intervalView.setOnClickListener(this);
		ticketPriceView.setOnClickListener(this);
		cancelInputButton.setOnClickListener(this);
		saveView.setOnClickListener(this);
		stationList.setOnItemClickListener(new StationItemClickListener(this));
		stationList.setOnItemLongClickListener(new StationItemLongClickListener(this));
		stationList.setOnDrogListener(new StationDragListener(this));

	}

	/**
	 * Creates the worker and the commit progress dialog, then fills the station lists and the line
	 * details only while stations is still empty; an instance whose view is rebuilt just
	 * redisplays what it holds. With no arguments it navigates back. Any exception during loading
	 * is caught, keeping whatever was loaded before it.
	 */
	private void loadData() {
		this.worker = new CorrectionHelper(this);

		commitDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.alert_dialog_progress);
		((TextView) commitDialog.findViewById(R.id.txt_progress_message)).setText("数据提交中...");

		if (userFaceService == null) {
			userFaceService = new UgcErrorApi();
		}
		if (correctDao == null) {
			correctDao = new LineDataDBService();
		}
		if (stations.size() == 0) {
			arguments = this.getArguments();
			if (arguments != null) {
				try {
					argumentMap = (HashMap) arguments.get("map");
					// from names the calling screen and picks one of three load branches; any
					// other value loads nothing.
					sourceTag = argumentMap.get("from").toString();
					if ("FmLineDetailFragment".equals(sourceTag)) {
						if (argumentMap.get("mOutRoute") != null) {
							route = (OUTRoute) argumentMap.get("mOutRoute");
						}
						JSONObject changedLineStationInfo;
						lineName = argumentMap.get("lineName").toString();
						originalLineName = lineName;
						String cityName = AppUtils.getCityName(getActivity());
						String filePath = cityName + "_" + lineName;
						// 查询数据
						DBCorrectError correctError = correctDao.getCorrectError(filePath);
						if (correctError != null) {
							// A stored draft replaces the passed station list; each station gets a
							// cleared stationError and goes into stations plus two independent
							// copies.
							changedLineStationInfo = new CustomJSONObject(correctError.getJsonData());
							lineName = changedLineStationInfo.getString("lineName");
							// 修改过了
							JSONArray stationsArray = changedLineStationInfo.getJSONArray("stations");
							for (int i = 0; i < stationsArray.length(); i++) {
								JSONObject JSONObject = stationsArray.getJSONObject(i);
								JSONObject stationError = new CustomJSONObject();
								stationError.put("isNameError", false);
								stationError.put("isLocationError", false);
								JSONObject.put("stationError", stationError);
								stations.add(JSONObject);
								originalStations.add(new CustomJSONObject(JSONObject.toString()));
								editedStations.add(new CustomJSONObject(JSONObject.toString()));
							}
							lineInfo = changedLineStationInfo.getJSONObject("lineInfo");
							// A renamed line is displayed under its changed name, while
							// originalLineName keeps the name passed in.
							if (lineInfo.getBoolean("isUpdateBusLineName")) {
								lineName = changedLineStationInfo.getString("changeLineName");
							}
							originalLineInfo = new CustomJSONObject(lineInfo.toString());
							editedLineInfo = new CustomJSONObject(lineInfo.toString());
							// A payload built by saveDraft carries isSaveData, so its edit flags
							// are kept and the line counts as saved.
							if (!changedLineStationInfo.isNull("isSaveData")) {
								needsUpdateReset = false;
								saved = true;
							}
						} else {
							// Without a draft, stations come from the caller's list, and the four
							// update flags start false so hasUnsavedChanges has values to compare.
							List<JSONObject> listStation = (List<JSONObject>) argumentMap.get("listStation");
							for (JSONObject JSONObject : listStation) {
								JSONObject stationError = new CustomJSONObject();
								stationError.put("isNameError", false);
								stationError.put("isLocationError", false);
								JSONObject.put("stationError", stationError);
								stations.add(JSONObject);
								originalStations.add(new CustomJSONObject(JSONObject.toString()));
								editedStations.add(new CustomJSONObject(JSONObject.toString()));
							}
							lineInfo = new CustomJSONObject(argumentMap.get("lineInfo").toString());
							lineInfo.put("isUpdateBusTime", false);
							lineInfo.put("isUpdateBusInterval", false);
							lineInfo.put("isUpdateBusTicket", false);
							lineInfo.put("isUpdateBusLineName", false);
							originalLineInfo = new CustomJSONObject(lineInfo.toString());
							editedLineInfo = new CustomJSONObject(lineInfo.toString());
						}
						showLineInfo();
					} else if ("FmDataFactoryCorrectResultFragment".equals(sourceTag)) {
						// Factory results carry lineName, stations and lineInfo in one JSON text;
						// the flags in lineInfo are taken as given.
						JSONObject factoryLineStationInfo = new CustomJSONObject(argumentMap.get("data").toString());
						lineName = factoryLineStationInfo.getString("lineName");
						originalLineName = lineName;
						JSONArray stationsArray = factoryLineStationInfo.getJSONArray("stations");
						for (int i = 0; i < stationsArray.length(); i++) {
							JSONObject JSONObject = stationsArray.getJSONObject(i);
							JSONObject stationError = new CustomJSONObject();
							stationError.put("isNameError", false);
							stationError.put("isLocationError", false);
							JSONObject.put("stationError", stationError);
							stations.add(JSONObject);
							originalStations.add(new CustomJSONObject(JSONObject.toString()));
							editedStations.add(new CustomJSONObject(JSONObject.toString()));
						}
						lineInfo = factoryLineStationInfo.getJSONObject("lineInfo");
						originalLineInfo = new CustomJSONObject(lineInfo.toString());
						editedLineInfo = new CustomJSONObject(lineInfo.toString());
						showLineInfo();
					} else if ("FmOwnerDataFragment".equals(sourceTag)) {
						JSONObject ownerLineStationInfo = new CustomJSONObject(argumentMap.get("data").toString());
						lineName = ownerLineStationInfo.getString("lineName");
						originalLineName = lineName;
						JSONArray stationsArray = ownerLineStationInfo.getJSONArray("stations");
						for (int i = 0; i < stationsArray.length(); i++) {
							JSONObject JSONObject = stationsArray.getJSONObject(i);
							JSONObject stationError = new CustomJSONObject();
							stationError.put("isNameError", false);
							stationError.put("isLocationError", false);
							JSONObject.put("stationError", stationError);
							stations.add(JSONObject);
							originalStations.add(new CustomJSONObject(JSONObject.toString()));
							editedStations.add(new CustomJSONObject(JSONObject.toString()));
						}
						lineInfo = ownerLineStationInfo.getJSONObject("lineInfo");
						originalLineInfo = new CustomJSONObject(lineInfo.toString());
						editedLineInfo = new CustomJSONObject(lineInfo.toString());
						showLineInfo();
						// Owner data keeps its existing edit flags.
						needsUpdateReset = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				onClickListenerBack();
			}
		} else {
			showLineInfo();
		}
		// Owner data can only be submitted, so the save button is hidden.
		if ("FmOwnerDataFragment".equals(sourceTag)) {
			saveView.setVisibility(View.GONE);
		}
		// The adapter is built over the stations list; it feeds the list view and
		// validateStations.
		stationAdapter = new StationAdapter(this, getActivity(), stations);
		stationList.setAdapter(stationAdapter);
		// 重置上次是否修改过数据标志
		resetUpdateFlags();
	}

	/**
	 * Clears the per-station update and new-station flags and the four line update flags on the
	 * edited copies only, at most once, so the payload starts without flags from an earlier edit;
	 * stations and originalStations keep theirs. The loop's update clause sets isNewStation false
	 * after each body run.
	 */
	private void resetUpdateFlags() {
		try {
			if (needsUpdateReset) {
				JSONObject JSONObject;
				for (Iterator iterator = editedStations.iterator(); iterator.hasNext(); JSONObject.put("isNewStation", false)) {
					JSONObject = (JSONObject) iterator.next();
					JSONObject.put("isUpdateLocation", false);
					JSONObject.put("isUpdateName", false);
				}
				editedLineInfo.put("isUpdateBusTime", false);
				editedLineInfo.put("isUpdateBusInterval", false);
				editedLineInfo.put("isUpdateBusTicket", false);
				editedLineInfo.put("isUpdateBusLineName", false);
				needsUpdateReset = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the line views from lineInfo and paints each field whose update flag is set with the
	 * shared edit colour value; colours are never reset here. A missing key throws JSONException
	 * and stops the rest of the filling.
	 */
	private void showLineInfo() {
		lineNameView.setText(lineName);
		boolean isNormalTimeType;
		try {
			if (lineInfo != null) {
				isNormalTimeType = lineInfo.getBoolean("isNormalTimeType");
				boolean isUpdateTime = lineInfo.getBoolean("isUpdateBusTime");
				// Normal timetables show first and last times; otherwise the normal row is hidden
				// and the free-text tempTime is shown instead.
				if (isNormalTimeType) {
					if (isUpdateTime) {
						departureTimeView.setTextColor(-16750900);
						arrivalTimeView.setTextColor(-16750900);
					}
					departureTimeView.setText(lineInfo.getString("originalTime"));
					arrivalTimeView.setText(lineInfo.getString("destinationTime"));
				} else {
					if (isUpdateTime) {
						// 时间被改过了
						tempTimeView.setTextColor(-16750900);
					}
					timeNormalLayout.setVisibility(View.GONE);
					tempTimeLayout.setVisibility(View.VISIBLE);
					tempTimeView.setText(lineInfo.getString("tempTime"));
				}
				intervalView.setText(lineInfo.getString("interval"));
				ticketPriceView.setText(lineInfo.getString("ticketPrice"));
				boolean isUpdateInterval = lineInfo.getBoolean("isUpdateBusInterval");
				boolean isUpdateTicket = lineInfo.getBoolean("isUpdateBusTicket");
				boolean isUpdateLineName = lineInfo.getBoolean("isUpdateBusLineName");
				if (isUpdateInterval) {
					intervalView.setTextColor(-16750900);
				}
				if (isUpdateTicket) {
					ticketPriceView.setTextColor(-16750900);
				}
				if (isUpdateLineName) {
					lineNameView.setTextColor(-16750900);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves only when hasUnsavedChanges is true and at least two stations remain; otherwise it
	 * shows a toast or a one-button notice.
	 */
	void saveDraft() {
		if (hasUnsavedChanges()) {
			String nickname = mMainActivity.preferences.getString("nickname", "");
			String userId = mMainActivity.preferences.getString("userId", "");
			String cityName = AppUtils.getCityName(getActivity());
			JSONObject lineStationInfo = new CustomJSONObject();
			JSONArray updatedStations = new JSONArray();
			if (stations.size() < 2) {
				this.baseToast(getActivity(), "站点不能小于两个", Toast.LENGTH_SHORT);
				if (confirmDialog != null) {
					confirmDialog.dismiss();
				}
			} else {
				try {
					// Stations are renumbered from 1 in list order, so the third gets stationNO 3,
					// and stationError is stripped from the edited copies themselves before they
					// go into the payload.
					for (int i = 0; i < editedStations.size(); i++) {
						JSONObject JSONObject = (JSONObject) editedStations.get(i);
						JSONObject.put("stationNO", i + 1);
						// 去掉站点错误状态
						JSONObject.remove("stationError");
						updatedStations.put(JSONObject);
					}
					lineStationInfo.put("version", AppConfig.version);
					lineStationInfo.put("nickname", nickname);
					lineStationInfo.put("userId", userId);
					lineStationInfo.put("imei", AppConfig.imei);
					lineStationInfo.put("cityName", cityName);
					lineStationInfo.put("lineName", originalLineName);
					lineStationInfo.put("changeLineName", lineNameView.getText().toString());
					lineStationInfo.put("lineInfo", editedLineInfo);
					lineStationInfo.put("type", 2);
					lineStationInfo.put("stations", updatedStations);
					lineStationInfo.put("deleteStations", deletedStations);
					lineStationInfo.put("isSaveData", true);
					if ("FmOwnerDataFragment".equals(sourceTag)) {
						lineStationInfo.put("owner", true);
					}
				} catch (JSONException e) {
					// After this toast the partly built payload is still stored and the success
					// path below runs.
					e.printStackTrace();
					baseToast(getActivity(), "数据转换失败", Toast.LENGTH_SHORT);
				}
				// The payload is kept in commitData and SubmitLineTask is started with "200";
				// saved then suppresses the discard prompt in confirmExit.
				commitData = lineStationInfo.toString();
				this.notifyServer("200");
				saved = true;
				this.baseToast(mMainActivity, "保存成功", Toast.LENGTH_SHORT);
			}
		} else {
			this.showConfirmDialog("知道了", null, "您未做任何修改，无需保存。", null);
		}
	}

	/**
	 * Asks before discarding only when there are changes that haven't been saved; otherwise it
	 * leaves at once.
	 */
	private void confirmExit() {
		if (hasUnsavedChanges() && !saved) {
			this.showConfirmDialog("确定放弃", "取消", "您的数据修改尚未提交，是否放弃？", new AbandonEditListener(this));
		} else {
			// 退出
			this.onClickListenerBack();
		}
	}

	/**
	 * May be called off the main thread; the percent and message travel in arg1 and obj of a
	 * COMMIT_PERCENT message to the handler.
	 */
	@Override
	public void onProgress(final int percent, final String message) {
		Message msg = new Message();
		msg.what = COMMIT_PERCENT;
		msg.arg1 = percent;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Prepares the shared input field for one edit: a null keyListener is allowed, and inputType
	 * -1 skips setInputType so it doesn't override the key listener just set. The filter array
	 * replaces any earlier filter, e.g. length 2 for the interval, and the cursor is placed after
	 * the old text. The caller must set editType first.
	 */
	public void showInputDialog(final KeyListener keyListener, final int inputType, final InputFilter.LengthFilter filter, final String originContent) {
		// 初始化输入框
		inputView.setKeyListener(keyListener);
		if (inputType != -1) {
			inputView.setInputType(inputType);
		}
		inputView.setFilters(new InputFilter[] { filter });
		inputView.setText(originContent);
		Selection.setSelection(inputView.getText(), inputView.getText().toString().length());
		// 显示输入框
		editDialog.show();
		// An EDIT_SHOW_INPUT_DIALOG message follows 100 ms after the dialog shows, handled by
		// HandlerMessageCallback.
		handler.sendEmptyMessageDelayed(EDIT_SHOW_INPUT_DIALOG, 100);
	}

	/**
	 * Builds a new dialog on each call. A null leftBtnText gives the single-button layout, whose
	 * button just dismisses when rightBtnListener is null; otherwise both buttons show, the right
	 * text on the first and the left text on the second with CancelActionListener, and a null
	 * rightBtnListener leaves the first button without a listener.
	 */
	public void showConfirmDialog(String rightBtnText, String leftBtnText, String confirmDesc, View.OnClickListener rightBtnListener) {
		confirmDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.layout_alert_dialog);
		confirmDialog.show();
		// 对话框内容
		TextView descText = (TextView) confirmDialog.findViewById(R.id.txt_dialog_content);
		descText.setGravity(Gravity.CENTER);
		descText.setText(confirmDesc);
		LinearLayout twoBtnLayout = (LinearLayout) confirmDialog.findViewById(R.id.ll_dialog_two_buttons);
		LinearLayout oneBtnLayout = (LinearLayout) confirmDialog.findViewById(R.id.ll_dialog_one_button);
		if (leftBtnText == null) { // 意味着存在一个按钮
			// 显示一个按钮
			twoBtnLayout.setVisibility(View.GONE);
			oneBtnLayout.setVisibility(View.VISIBLE);
			// 设置单独按钮操作
			Button confirmBtn = (Button) confirmDialog.findViewById(R.id.btn_dialog_confirm);
			confirmBtn.setText(rightBtnText);
			if (rightBtnListener == null) {
				confirmBtn.setOnClickListener(new DismissDialogListener(this));
			} else {
				confirmBtn.setOnClickListener(rightBtnListener);
			}
		} else { // 意味着存在两个按钮
			twoBtnLayout.setVisibility(View.VISIBLE);
			oneBtnLayout.setVisibility(View.GONE);
			// 显示两个按钮,设置两个按钮操作
			Button btnOne = (Button) confirmDialog.findViewById(R.id.btn_dialog_one);
			Button btnTwo = (Button) confirmDialog.findViewById(R.id.btn_dialog_two);
			btnOne.setText(rightBtnText);
			btnTwo.setText(leftBtnText);
			btnTwo.setOnClickListener(new CancelActionListener(this));
			if (rightBtnListener != null) {
				btnOne.setOnClickListener(rightBtnListener);
			}
		}
	}

	/**
	 * Owner data always counts as changed. Otherwise a line update flag that differs between
	 * lineInfo and originalLineInfo, any of the changed, added or renamed flags, or saved being
	 * true returns true; failing those, stations are compared with originalStations by index on
	 * isUpdateLocation and isUpdateName.
	 */
	public boolean hasUnsavedChanges() {
		try {
			if ("FmOwnerDataFragment".equals(sourceTag)) {
				return true;
			}
			boolean isUpdateTime = lineInfo.getBoolean("isUpdateBusTime");
			boolean isUpdateInterval = lineInfo.getBoolean("isUpdateBusInterval");
			boolean isUpdateTicket = lineInfo.getBoolean("isUpdateBusTicket");
			boolean isUpdateLineName = lineInfo.getBoolean("isUpdateBusLineName");

			boolean originUpdateTime = originalLineInfo.getBoolean("isUpdateBusTime");
			boolean originUpdateInterval = originalLineInfo.getBoolean("isUpdateBusInterval");
			boolean originUpdateTicket = originalLineInfo.getBoolean("isUpdateBusTicket");
			boolean originUpdateLineName = originalLineInfo.getBoolean("isUpdateBusLineName");

			if (isUpdateTime == originUpdateTime && isUpdateInterval == originUpdateInterval && isUpdateTicket == originUpdateTicket
					&& isUpdateLineName == originUpdateLineName && !stationsChanged && !stationAdded && !lineNameChanged && !saved) {
				boolean isUpdateLocation, isUpdateName;
				boolean originUpdateLocation, originUpdateName;
				// originalStations is read at the positions of stations, so the two must stay
				// aligned; e.g. a station at index 2 whose isUpdateName went from false to true
				// returns true.
				for (int i = 0; i < stations.size(); i++) {
					JSONObject station = (JSONObject) stations.get(i);
					JSONObject originalStation = (JSONObject) originalStations.get(i);
					isUpdateLocation = station.getBoolean("isUpdateLocation");
					isUpdateName = station.getBoolean("isUpdateName");
					originUpdateLocation = originalStation.getBoolean("isUpdateLocation");
					originUpdateName = originalStation.getBoolean("isUpdateName");
					if (isUpdateLocation != originUpdateLocation || isUpdateName != originUpdateName) {
						return true;
					}
				}
			} else {
				return true;
			}
		} catch (Exception e) {
			// A missing flag throws JSONException, and after this catch the method returns false.
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Returns false when any station in the adapter has a location error and its location isn't
	 * updated yet, showing a toast for each such station. Stations without stationError are
	 * skipped, and a JSON failure returns the result gathered so far.
	 */
	public boolean validateStations() {
		boolean isCompleted = true;
		try {
			for (JSONObject station : (List<JSONObject>) stationAdapter.getStations()) {
				if (!station.isNull("stationError")) {
					JSONObject stationError = station.getJSONObject("stationError");
					if (stationError.getBoolean("isLocationError")) {
						if (!station.getBoolean("isUpdateLocation")) {
							// 存在未修改的经纬度
							this.baseToast(getActivity(), "新增的站点需要修改位置(红色表示还未修改)", Toast.LENGTH_LONG);
							isCompleted = false;
						}
					}
				}
			}
			return isCompleted;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isCompleted;
	}

	/**
	 * The system back key goes through the same discard check as the title bar's back button.
	 */
	@Override
	public void onBackPress() {
		confirmExit();
	}

	/**
	 * Single dispatcher for all view clicks; the field taps set editType and open the shared input
	 * dialog, and the dialog's confirm button applies the edit chosen by that type.
	 */
	@Override
	public void onClick(View viewClicked) {
		switch (viewClicked.getId()) {
		case R.id.btnTitleLeft: // 按钮返回
			confirmExit();
			break;
		case R.id.btn_input_cancel: // 编辑数据取消
			editDialog.dismiss();
			break;
		case R.id.txt_correct_hint: // hint
			mMainActivity.isShowCorrect = false;
			correctHintView.setVisibility(View.GONE);
			break;
		case R.id.txt_correct_save: // save
			saveDraft();
			break;
		// Empty input, an invalid line name or a number that can't be parsed breaks out early,
		// leaving the dialog open and editType unchanged; otherwise a toast confirms, editType
		// returns to -1 and the dialog closes, even after a JSONException.
		case R.id.btn_input_confirm: // 编辑数据确认
			{
				try {
					boolean isOverflow = checkInputEmpty("输入信息不能为空");
					if (isOverflow) {
						break;
					}
					String inputContent = inputView.getText().toString().trim();
					if (editType == 0) {
						// This local shadows the field, so the field originalLineName keeps the
						// loaded name; the comparison is against the name on screen.
						String originalLineName = lineNameView.getText().toString();
						boolean isValid = AppUtils.isValidLineName(inputContent);
						if (!isValid) {
							this.baseToast(getActivity(), "线路名称需要按照格式填写", Toast.LENGTH_SHORT);
							break;
						}
						// Entering the name already shown flags nothing. A new name sets the flag
						// in lineInfo and editedLineInfo and marks lineNameChanged.
						if (!originalLineName.equals(inputContent)) {
							// 设置更新符号
							lineInfo.put("isUpdateBusLineName", true);
							editedLineInfo.put("isUpdateBusLineName", true);
							lineNameView.setText(inputContent);
							lineNameView.setTextColor(-16750900);
							lineName = inputContent;
							lineNameChanged = true;
						}
					} else if (editType == 1) {
						// Needs position and jsonStation set in editParams; removing then
						// inserting at the same index makes the adapter redraw the renamed row,
						// and the edited copy at that index is replaced by a fresh copy.
						int position = Integer.parseInt(editParams.get("position").toString());
						JSONObject changedStation = (JSONObject) editParams.get("jsonStation");
						String originalStationName = changedStation.getString("stationName");
						if (!originalStationName.equals(inputContent)) {
							// 重新插入,列表配置器刷新数据
							stationAdapter.remove((JSONObject) stationAdapter.getItem(position));
							changedStation.put("isUpdateName", true);
							changedStation.put("stationName", inputContent);
							stationAdapter.insert(changedStation, position);
							editedStations.remove(position);
							editedStations.add(position, new CustomJSONObject(changedStation.toString()));
						}
					} else if (editType == 2) {
						// pendingPosition is the offset added to the editParams position where
						// addStation inserts.
						addStation(pendingPosition);
					} else if (editType == 3) {
						// 暂无固定时刻
						String originalTempTime = tempTimeView.getText().toString();
						if (!inputContent.equals(originalTempTime)) {
							lineInfo.put("tempTime", inputContent);
							lineInfo.put("isUpdateBusTime", true);
							editedLineInfo.put("tempTime", inputContent);
							editedLineInfo.put("isUpdateBusTime", true);
							tempTimeView.setTextColor(-16750900);
							tempTimeView.setText(inputContent);
						}
					} else if (editType == 4) {
						// Compared as text, so typing "05" over a shown "5" counts as a change.
						String originalInterval = intervalView.getText().toString();
						if (!inputContent.equals(originalInterval)) {
							lineInfo.put("interval", inputContent);
							lineInfo.put("isUpdateBusInterval", true);
							editedLineInfo.put("interval", inputContent);
							editedLineInfo.put("isUpdateBusInterval", true);
							intervalView.setTextColor(-16750900);
							intervalView.setText(inputContent);
						}
					} else if (editType == 5) {
						// "0.00" always writes two decimals: "2" becomes "2.00", "1.5" becomes
						// "1.50" and "0.5" becomes "0.50". Unparsable text throws
						// NumberFormatException; the dialog then stays open with a toast.
						DecimalFormat decimalFormat = new DecimalFormat("0.00");
						String originalPrice = ticketPriceView.getText().toString();
						// Compared before formatting, so typing "2" over a shown "2.00" still
						// counts as a change and is written back as "2.00".
						if (!inputContent.equals(originalPrice)) {
							String newPrice = decimalFormat.format(Double.parseDouble(inputContent));
							lineInfo.put("ticketPrice", newPrice);
							lineInfo.put("isUpdateBusTicket", true);
							editedLineInfo.put("ticketPrice", newPrice);
							editedLineInfo.put("isUpdateBusTicket", true);
							ticketPriceView.setText(newPrice);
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
				baseToast(getActivity(), "已修改", Toast.LENGTH_SHORT);
				// 初始化编辑类型
				editType = -1;
				editDialog.dismiss();
			}
			break;

		// The shown time is split on ":" to seed the picker, e.g. "06:30" gives hour 6 and minute
		// 30 in 24-hour mode; text not in that form throws and is caught, so no picker opens. The
		// listener gets the old text to compare with the choice.
		case R.id.txt_correct_departure_time: // 起始时间
			try {
				String originalDepartureDt = departureTimeView.getText().toString();
				String[] originalDepartureTimeSects = departureTimeView.getText().toString().split(":");
				int hour = Integer.parseInt(originalDepartureTimeSects[0]);
				int minute = Integer.parseInt(originalDepartureTimeSects[1]);
				new TimePickerDialog(getActivity(), new DepartureTimePickerListener(this, originalDepartureDt), hour, minute, true).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Same parsing as the departure time, applied to the last-bus time.
		case R.id.txt_correct_arrival_time: // 末班时间
			try {
				String originalDestinationTime = arrivalTimeView.getText().toString();
				String[] originalDestinationTimeSects = arrivalTimeView.getText().toString().split(":");
				int hour = Integer.parseInt(originalDestinationTimeSects[0]);
				int minute = Integer.parseInt(originalDestinationTimeSects[1]);
				new TimePickerDialog(getActivity(), new ArrivalTimePickerListener(this, originalDestinationTime), hour, minute, true).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Free text of up to 500 characters.
		case R.id.txt_correct_temp_time: // 暂无固定时间
			editType = 3;
			showInputDialog(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500), tempTimeView.getText().toString());
			break;
		case R.id.txt_correct_line_name: // 线路名称
			editType = 0;
			// 显示旧数据
			showInputDialog(null, InputType.TYPE_CLASS_TEXT, new InputFilter.LengthFilter(500), lineNameView.getText().toString());
			break;
		// Digits only and at most 2 characters, so 99 is the largest interval that can be typed.
		case R.id.txt_correct_interval: // 发车间隔
			editType = 4;
			showInputDialog(null, InputType.TYPE_CLASS_NUMBER, new InputFilter.LengthFilter(2), intervalView.getText().toString());
			break;
		// Unsigned decimal digits of at most 6 characters; -1 keeps the input type so the digits
		// listener stays in force.
		case R.id.txt_correct_ticket_price: // 票价
			editType = 5;
			showInputDialog(new DigitsKeyListener(false, true), -1, new InputFilter.LengthFilter(6), ticketPriceView.getText().toString());
			break;
		// Submit asks for confirmation only when something changed and every new station has had
		// its location updated; with no changes a one-button notice appears instead.
		case R.id.btnTitleRight: // 标题栏提交按钮
			if (hasUnsavedChanges()) {
				if (validateStations()) {
					showConfirmDialog("提交", "再看看", "已经修改好，确认提交审核？", new SubmitConfirmListener(this));
				}
			} else {
				showConfirmDialog("知道了", null, "您未做任何修改，无需提交。", null);
			}
			break;
		}
	}

	/**
	 * Called to have the fragment instantiate its user interface view. This is
	 * optional, and non-graphical fragments can return null (which is the
	 * default implementation). This will be called between
	 * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
	 * 
	 * <p>
	 * If you return a View from here, you will later be called in
	 * {@link #onDestroyView} when the view is being released.
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate any
	 *            views in the fragment,
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI
	 *            will be attached to. The fragment should not add the view
	 *            itself, but this can be used to generate the LayoutParams of
	 *            the view.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 * 
	 * @return Return the View for the fragment's UI, or null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Order matters: the layout must be set before bindViews finds views, bindViews creates
		// the edit dialog and station list that loadData and bindListeners use, and the adapter
		// exists before the listeners are attached.
		setContentView(view, R.layout.fragment_line_data_correct_error);
		setupTitleBar();
		bindViews(view);
		loadData();
		bindListeners();
		return view;
	}

	/**
	 * Stops any drag in progress on the station list before the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		stationList.stopDrag();
		super.onDestroyView();
	}

	/**
	 * Always closes the commit progress dialog; only a failure whose message is commitCorrectError
	 * offers to save instead and posts COMMIT_FAIL to the handler.
	 */
	@Override
	public void onFail(Exception e) {
		if (commitDialog != null) {
			if (commitDialog.isShowing()) {
				commitDialog.dismiss();
			}
		}
		if ("commitCorrectError".equals(e.getMessage())) {
			this.showConfirmDialog("保存", "取消", "网络不稳定,是否要保存数据", new RetrySaveListener(this));
			handler.sendEmptyMessage(COMMIT_FAIL);
		}
	}

	/**
	 * Closes the commit and confirm dialogs when the fragment pauses; the edit and station dialogs
	 * are left as they are.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (commitDialog != null) {
			if (commitDialog.isShowing()) {
				commitDialog.dismiss();
			}
		}
		if (confirmDialog != null) {
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Handles ResultList replies by revType. A successful commit shows the thank-you dialog,
	 * starts SubmitLineTask with "success" and clears saved; DisableSendMsg shows the
	 * banned-account dialog; other content only closes the progress dialog.
	 */
	@Override
	public void onSuccess(Object object) {
		if (commitDialog != null) {
			if (commitDialog.isShowing()) {
				commitDialog.dismiss();
			}
		}
		if (object instanceof ResultList) {
			ResultList result = (ResultList) object;
			if ("commitCorrectError".equals(result.getRevType())) {
				String resultContent = result.getObj().toString();
				if ("success".equals(resultContent)) {
					this.showConfirmDialog("确定", null, "已提交，谢谢修改，我们尽快审核，联系QQ 10001000", new SubmitSuccessListener(this));
					this.notifyServer(resultContent);
					saved = false;
					// The face icon is sent until it succeeds once: the saveFaceIcon reply below
					// stores isSaveFaceIcon, after which this step is skipped.
					if (!mMainActivity.preferences.getBoolean("isSaveFaceIcon", false)) {
						// 保存用户头像
						String userId = mMainActivity.preferences.getString("userId", "");
						String faceIcon = mMainActivity.preferences.getString("faceIcon", "");
						boolean isVip = mMainActivity.preferences.getBoolean("isVip", false);
						userFaceService.saveFaceIcon(requestResultCallback, userId, faceIcon, isVip, false);
					}
				} else if ("DisableSendMsg".equals(resultContent)) {
					this.showConfirmDialog("确定", null, "您的账户被禁言了，如有疑问请咨询QQ 10001000 ", new BannedAccountListener(this));
				}

			} else if ("saveFaceIcon".equals(result.getRevType())) {
				// 写入保存标志
				String message = result.getObj().toString();
				if ("success".equals(message)) {
					// commit writes the preference synchronously before returning.
					mMainActivity.mainEditor.putBoolean("isSaveFaceIcon", true);
					mMainActivity.mainEditor.commit();
				}
			}
		}
	}
}
