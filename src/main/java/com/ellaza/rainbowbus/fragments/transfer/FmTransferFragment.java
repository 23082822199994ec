/*
 * Drives the app's home screen: three tabs share one fragment, for planning a trip between a start
 * and end point, searching bus lines, and searching stations. onCreateView builds and wires the
 * views and arms a one-shot flag. The following onStart then runs initData, which fills the panels
 * and fires the startup requests. Nearly every request reports back through onSuccess, which
 * branches on the runtime type of the returned entity and writes into shared state: the start and
 * end POI objects, the label-keyed group maps behind the expandable lists, and the line and
 * station mode integers. Work that must happen later or on the main thread is posted to mHandler
 * as numbered messages. Child pages report back through onResultSuccess, onItemClick and
 * onAlarmManagerClosed.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.android.search.geocode.InverseGeocodeSearcher;
import com.ellaza.android.search.geocode.InverseGeocodeSearcherImpl;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteSearcher;
import com.ellaza.android.search.route.RouteSearcherImpl;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.BusApi;
import com.ellaza.rainbowbus.action.Submit2BusAction;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.favorite.FmFavoritedFragment;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ICityChangedListener;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.fragments.alarm.IAlarmManager;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.fragments.tools.FmSubsidyWebFragment;
import com.ellaza.rainbowbus.fragments.tools.FmWebViewFragment;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.model.invite.InviteResult;
import com.ellaza.rainbowbus.jsonobject.CWallResult;
import com.ellaza.rainbowbus.jsonobject.GeoObject;
import com.ellaza.rainbowbus.jsonobject.HomePageNotice;
import com.ellaza.rainbowbus.jsonobject.OUTBusUpdate;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.RealtimeList;
import com.ellaza.rainbowbus.jsonobject.RouteListByType;
import com.ellaza.rainbowbus.jsonobject.RouteTypeByCity;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.linecorrect.LineEditFragment;
import com.ellaza.rainbowbus.linecorrect.DataFactoryFragment;
import com.ellaza.rainbowbus.linecorrect.ReportErrorFragment;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.ugc.UgcRequester;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.user.FmOwnerAttentionLineFragment;
import com.ellaza.rainbowbus.user.owner.vip.VipFragment;
import com.ellaza.rainbowbus.user.center.vip.VipBuyFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ManifestUtils;
import com.ellaza.rainbowbus.widget.CustomAlertDialog;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.TouchEventLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FmTransferFragment extends AbstractFragment implements
		View.OnClickListener, View.OnLongClickListener,
		RadioGroup.OnCheckedChangeListener, SearcherListener,
		OnLocationChangedListener, ICityChangedListener, ISearchSuggest,
		IAlarmManager, IOnItemClickListener,
		TouchEventLinearLayout.OnTouchEventLinearLayout {
	/**
	 * Filled from the station input box when a station list arrives in onSuccess.
	 */
	private String stationName;
	private String lineName;
	/* 一键回家设置 */
	private SharedPreferences sharePreSharedPreferences;
	/**
	 * Banner for push-notification text. showPushMessage fills and shows it, and the close button
	 * hides it and stores isPushMessage=1 so later launches skip the banner.
	 */
	private LinearLayout relativeLayoutJpushMessage;
	private TextView textViewJpushMessage;
	private LinearLayout iv_jpushMessage_close;

	/**
	 * Created in loader. Used after a temporary-login reply to fetch the full user profile, which
	 * also arrives through onSuccess.
	 */
	UserRequests userService;
	/**
	 * Created in loader, before onStart runs initData. setOfflineHide calls refreshCounts on it
	 * and reads the static favorite counts.
	 */
	private FavoriteDbService favoriteService;
	/**
	 * Reset to null in loader each time the view is created.
	 */
	Object object;
	/**
	 * Lines of one route type read from the local store in onItemClick. The load time of element 0
	 * decides whether the list is stale and must be fetched again.
	 */
	List<OUTLine> daoOutLine;

	/**
	 * Inflated by initListFooterView. initViews adds it to mLineListView before any adapter is
	 * set. It becomes visible when the line search button is pressed.
	 */
	private View listFooter;
	private LinearLayout llListFooter;
	private static final String TAG = FmTransferFragment.class.getSimpleName();

	private RadioGroup radioGroup;

	/**
	 * 最近点击的缓存数据
	 */
	private TextView txtViewLastClickData;
	/**
	 * 最后更新
	 */
	TextView txtViewLastUpdate;
	/**
	 * 离线更多
	 */
	private TextView txtOfflineMore;
	/**
	 * 离线为隐藏
	 */
	private int offlineShowOrHidden;
	/**
	 * 缓存是否显示
	 */
	private int isShow;

	private Button btnTransferSubway;
	private Button btnTransferAlarm;
	private Button btnTransferLiveAction;
	private View rlTransferSubway;
	private View rlTransferAlarm;
	private View rlTransferLiveAction;
	/**
	 * 换乘主界面显示缓存数据
	 */
	public RelativeLayout rlLastClickCacheData;

	/**
	 * 换乘查询
	 */
	public View includeTransfer;
	/**
	 * 线路 站名 查询
	 */
	public View include_transfer_buslinestation;
	public View includeLine;
	public View includeStation;
	ExpandableListView mLineExpandableListView;
	ExpandableListView mStationExpandableListView;
	RadioButton radioButtonTransfer;
	RadioButton radioButtonLine;
	RadioButton radioButtonStation;
	/**
	 * 换乘起点位置的文本控件
	 */
	TextView txtViewStartPoint;
	/**
	 * 换乘终点位置的文本控件
	 */
	TextView txtViewEndPoint;
	/**
	 * 删除线路输入
	 */
	ImageButton imgBtnLineDel;
	/**
	 * 删除站名输入
	 */
	ImageButton imgBtnStationDel;

	/**
	 * 输入站点名称 点击查询按钮
	 */
	Button btnStationSearch;
	/**
	 * 输入线路名称，点击查询按钮
	 */
	Button btnLineSearch;
	Button btnLineStationChange;
	View llTransferLine;
	View llTransferStation;
	EditText edtLineName;
	EditText edtStationName;
	/**
	 * 起点
	 */
	String startPoi;
	/**
	 * 终点
	 */
	String endPoi;

	/**
	 * Keyword of the last line search sent from the search button, kept after the request goes
	 * out.
	 */
	String mTmpLineName = "";
	LineListAdapter myLineAdapter;
	/**
	 * Last flat list of line search results. setLineData shows it again when mLineParamType is -1,
	 * for example after the view is rebuilt.
	 */
	List listOutLines = new ArrayList<OUTLine>();
	/**
	 * 附近线路
	 */
	private List listOutAroundLines = new ArrayList<PassLine>();

	/**
	 * Lines shown for a route-type group when mLineParamType is 2 or more. clearLineData empties
	 * it whenever the city title is refreshed.
	 */
	private List outlineRoute = new ArrayList<OUTRoute>();
	private List routeList = new ArrayList<RouteListByType>();

	String mTmpStationName = "";
	StationListAdapter myStationAdapter;
	/**
	 * Last station search result. setStationData shows it again when mStationParamType is 2.
	 */
	List listOutLiStations = new ArrayList<OUTStation>();
	/**
	 * 附近站点
	 */
	List listOutAroundStations = new ArrayList<OUTStation>();
	/**
	 * 版本更新实体类
	 */
	private OUTBusUpdate outBusUpdate = null;
	/**
	 * Expandable adapter over mHt_Lines, created in setLineData. Every history or group refresh
	 * sets it on the list again, so the list rebuilds from the map's current lists.
	 */
	private LineExpandableAdapter lineAdapter;
	public OUTPoiObject outPoiObjectStartPoint;
	public OUTPoiObject outPoiObjectEndPoint;
	private TouchEventLinearLayout touchEventLinearLayout;
	private CustomProgressDialog customProgressVipDialog;
	private Button btnNoticeCancle;
	private Button btnNoticeOK;
	private HomePageNotice homePageNotice;
	private UgcRequester ugcService;
	/**
	 * Set only by the line search button. It lets an empty result open the "search failed" dialog,
	 * so empty replies to other requests do not open it. It is reset after route, update and list
	 * replies, but not after a RouteListByType reply, which returns early.
	 */
	private boolean isLineSearchPress = false;

	/**
	 * Numeric route-type code chosen from the clicked group label in onItemClick. It starts at -1
	 * and keeps its previous value when no label matches.
	 */
	private int lineType = -1;

	/**
	 * Set from the last argument of setTxtViewStartPoint. While true, onLocationChange does not
	 * overwrite the start point with the device location.
	 */
	private boolean isUseLoc = false;
	/**
	 * Records whether the last opened item was a station (true) or a line (false).
	 * initLineStationBackDisplay uses it to reopen the matching panel when the view is rebuilt.
	 */
	private boolean isStationBack = false;
	/**
	 * Registered in onCreateView and unregistered in onDestroyView. The two calls must stay
	 * paired, or the second registration or the unregistration fails.
	 */
	private BroadcastReceiver broadcastReceiverAlarmImage = new AlarmImageReceiver(
			this);

	static final int TRANSFER_SEARCHTRANSFER = 0;
	static final int TRANSFER_CITY_NOMATCH = 2;
	static final int TRANSFER_DECODE_ERROR = 3;
	static final int LastClick_CacheData = 4;
	static final int bus_update = 5;
	/**
	 * Handler message code that toScreenFirst posts to mHandler.
	 */
	static final int transfer = 6;
	static final int line = 7;
	static final int station = 8;

	/**
	 * Set true in loader (from onCreateView) and cleared in onStart after initData runs. Startup
	 * runs once per view creation, not on every start.
	 */
	private boolean isInit;
	private List shortcutList;
	private int who_request_data;

	/**
	 * Fragments need a public no-argument constructor so the platform can recreate them.
	 */
	public FmTransferFragment() {
		super();
	}

	/**
	 * Reuses the invite dialog to show a system push message, so initInviteDialog must already
	 * have run; initViews runs it.
	 */
	private void alertPush(String content) {
		txtContent.setText(content);
		dialogInvite.show();
	}

	/**
	 * 设置缓存数据
	 * 
	 * @param object
	 */
	final void bindLastClickData(Object object) {
		// A non-null object is shown in the "last clicked" row, and the row's tag holds the object
		// so onClick can reopen it through onItemClick. Lines show their common name and stations
		// their name. A cached transfer plan shows its start and end names joined together.
		if (null != object) {
			rlLastClickCacheData.setVisibility(View.VISIBLE);
			rlLastClickCacheData.setOnClickListener(this);
			rlLastClickCacheData.setTag(object);

			OUTLine outLine = null;
			if (object instanceof OUTLine) {
				outLine = (OUTLine) object;
				txtViewLastClickData.setText(outLine.getCommonName());
			} else if (object instanceof OUTStation) {
				OUTStation outStation = (OUTStation) object;
				txtViewLastClickData.setText(outStation.getStationName());
			} else if (object instanceof FmTransferPlansFragment.CacheDataMode) {
				FmTransferPlansFragment.CacheDataMode cacheDataMode = (FmTransferPlansFragment.CacheDataMode) object;
				// For a cached plan, an empty cache list hides only the text but keeps the row. A
				// null cache list hides the whole row and returns before the preference check
				// below.
				if (cacheDataMode == null
						|| cacheDataMode != null
						&& cacheDataMode.getCacheData() != null
						&& cacheDataMode.getCacheData().size() == 0) {
					txtViewLastClickData.setVisibility(View.GONE);
				} else if (cacheDataMode.getCacheData() == null) {
					rlLastClickCacheData.setVisibility(View.GONE);
					return;
				} else {
					txtViewLastClickData.setText(cacheDataMode
							.getOutPoiObjectStart().getName()
							+ ""
							+ cacheDataMode.getOutPoiObjectEnd().getName());
				}
			}
			// These preference checks run last, so they can hide the row made visible at the top.
			// offlineShowOrHidden=1 always hides it. Otherwise isShow decides, and setOfflineHide
			// writes isShow=1 when all favorite counts are zero. Example: offlineShowOrHidden=0
			// and isShow=1 gives GONE.
			offlineShowOrHidden = mMainActivity.preferences.getInt(
					"offlineShowOrHidden", 0);
			isShow = mMainActivity.preferences.getInt("isShow", 0);
			/* 0显示  1隐藏 */
			if (offlineShowOrHidden == 1) {
				rlLastClickCacheData.setVisibility(View.GONE);
			} else if (isShow == 0) {
				rlLastClickCacheData.setVisibility(View.VISIBLE);
			} else {
				rlLastClickCacheData.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 最后更新
	 */
	private void bindLastUpdate() {
		// Shows the update banner only for an update with a non-empty city and title. It records
		// the update id against the current city name through saveCityUpdate and makes the banner
		// clickable. Any other case hides the banner's parent row.
		if (outBusUpdate != null
				&& !outBusUpdate.getCity().equals("")
				&& !outBusUpdate.getTitle().equals("")) {
			txtViewLastUpdate.setText(outBusUpdate.getTitle());
			AppUtils.saveCityUpdate(mMainActivity,
					AppUtils.getCityName(mMainActivity), outBusUpdate.getId());
			((View) txtViewLastUpdate.getParent()).setVisibility(View.VISIBLE);
			txtViewLastUpdate.setOnClickListener(this);
		} else {
			((View) txtViewLastUpdate.getParent()).setVisibility(View.GONE);
		}
	}

	/**
	 * Skipped entirely while the isExit preference is "true". Otherwise it first restores the
	 * subsidy banner from homeSubsidyShow.
	 */
	private void chechCumulationWallStart() {
		Submit2BusAction busAction = ActionManager.getInstance()
				.getSubmit2BusAction();
		String userId = mMainActivity.preferences.getString("userId", null);
		String nickname = mMainActivity.preferences.getString("nickname", null);
		String deviceId = AppUtils.getImei(mMainActivity);

		if (!"true"
				.equals(mMainActivity.preferences.getString("isExit", null))) {
			boolean isShow = mMainActivity.preferences.getBoolean(
					"homeSubsidyShow", false);
			if (isShow) {
				llTransferSubsidy.setVisibility(View.VISIBLE);
			}
			// The start request is sent only for a stored user id, and only while CWStart is false
			// and the activity was entered through its main intent. The CWallResult reply in
			// onSuccess sets CWStart to true, so the request is made at most once.
			if (userId != null
					&& !mMainActivity.preferences.getBoolean("CWStart", false)
					&& mMainActivity.isIntentMain) {
				busAction.startCumulationWall(mMainActivity,
						requestResultCallback, userId, nickname, deviceId);
			}
		}
	}

	/**
	 * 是否展示返现
	 */
	private void checkCumulationWallShow() {
		// The result goes to a ControlObjectCallback bound to this fragment instead of the shared
		// requestResultCallback, so onSuccess does not see it.
		Submit2BusAction busAction = ActionManager.getInstance()
				.getSubmit2BusAction();
		busAction.showCumulationWall(mMainActivity, new ControlObjectCallback(
				this));
	}

	/**
	 * 是否有地铁
	 * 
	 * @return
	 */
	private boolean checkHaveSubway() {
		// Scans the string-array resource of cities with a subway for an exact, case-sensitive
		// match with the stored city name. It returns false when nothing matches or the array is
		// empty. The transfer title button and subwayShow both use it.
		boolean isSuccess = false;
		String[] cityName = mMainActivity.getResources().getStringArray(
				R.array.my_trasfer_city);// 有地铁的城市
		int i = 0;
		for (i = 0; i < cityName.length; i++) {
			if (cityName[i].equals(AppUtils.getCityName(mMainActivity))) {
				isSuccess = true;
				break;
			}
		}

		return isSuccess;
	}

	/**
	 * 检查网络通知
	 */
	private void checkNetNotice() {
		// The reply arrives in onSuccess as a HomePageNotice. The notice tip is shown there when
		// the notice is new and its URL differs from the last one opened.
		ActionDataHelper.requestHomeNotice(mMainActivity, asyncHttpPost,
				requestResultCallback);
	}

	private void checkShortcutSettting() {
		mMainActivity.preferences.edit().remove("isCustomHomeSetting");
		mMainActivity.preferences.edit().remove("CustomHomeSetting");
	}

	/**
	 * Nothing happens unless the activity came in through its main intent. A non-VIP user, once
	 * the activity's initVip is set, gets handler message 18 after 50 ms. A VIP user whose tag is
	 * not yet saved gets push tags registered.
	 */
	private void checkVip() {
		if (mMainActivity.isIntentMain) {
			if (!mMainActivity.preferences.getBoolean("isVip", false)) {
				if (mMainActivity.initVip && mMainActivity.isIntentMain)
					mHandler.sendEmptyMessageDelayed(18, 50L);
			} else {
				boolean isVip = mMainActivity.preferences.getBoolean(
						"saveTagVip", false);
				if (!isVip)
					PushManager.setTags(getActivity(),
							ManifestUtils.splitCommaList(""));
			}
		}
	}

	/**
	 * 统计城市
	 */
	private void cityAnalytics() {
		// Sends the city-set analytics event with the stored city name; it is skipped when that
		// name is empty.
		String cityName = AppUtils.getCityName(getActivity());
		if (!"".equals(cityName))
			MapMobclickAgent.onEvent(getActivity(), "CITYSET", cityName);
	}

	/**
	 * Each group key gets a brand-new empty list instead of clearing the old list in place. Lists
	 * already held elsewhere, such as listOutAroundLines, keep their rows. Replacing values for
	 * existing keys is not a structural change, so the keySet loop is not disturbed.
	 */
	private void clearLineData() {
		outlineRoute.clear();
		Set<String> keys = mHt_Lines.keySet();
		for (String item : keys) {
			List list = new ArrayList();
			mHt_Lines.put(item, list);
		}
	}

	/**
	 * 清除历史记录
	 */
	private void clearLineOrStationHistory() {
		// Deletes line history (type 0) when the line radio is checked, or station history (type
		// 1) when the station radio is checked. With neither checked it does nothing.
		if (radioButtonLine.isChecked()) // 线路
		{
			ActionDataHelper.deleteLineStationsByType(mMainActivity, 0);
		} else if (radioButtonStation.isChecked()) {
			ActionDataHelper.deleteLineStationsByType(mMainActivity, 1);
		}
	}

	/**
	 * 填充起点和终点
	 */
	final void fillStartEndPointEditText() {
		// Clears all four inputs before writing the start and end texts again, so a null POI
		// leaves its box empty. A POI whose type equals the "my current position" string shows
		// that label instead of its name. For the start point the label is held back while
		// initTransfer is true, leaving the box blank.
		txtViewStartPoint.setText("");
		txtViewEndPoint.setText("");
		edtLineName.setText("");
		edtStationName.setText("");
		if (outPoiObjectStartPoint != null) {
			if (mMainActivity.getString(R.string.my_current_position)
					.equals(outPoiObjectStartPoint.getType())) {
				if (!mMainActivity.initTransfer)
					txtViewStartPoint.setText(mMainActivity
							.getString(R.string.my_current_position));
			} else
				txtViewStartPoint.setText(outPoiObjectStartPoint.getName());
		}
		if (outPoiObjectEndPoint != null) {
			if (mMainActivity.getString(R.string.my_current_position).equals(
					outPoiObjectEndPoint.getType()))
				txtViewEndPoint.setText(mMainActivity
						.getString(R.string.my_current_position));
			else
				txtViewEndPoint.setText(outPoiObjectEndPoint.getName());
		}
	}

	/**
	 * 获取311传递过来的数据
	 */
	private void get311Intent() {

		// Handles launch intents from the external caller, chosen by intent action. The two
		// transfer actions resolve both points; the line action runs one line search. Any other
		// action only asks for the bus data update.
		Intent intent = mMainActivity.getIntent();
		if ("android.Intent.Action.MainActivity.BusTabActivity".equals(intent
				.getAction())
				|| "android.Intent.Action.MainActivity.EBusTabActivity"
						.equals(intent.getAction())) { // 换乘

			if (mMainActivity.lunchLayout != null) {
				mMainActivity.lunchLayout.setVisibility(View.GONE);
			}
			// 查询换乘
			String startCityName = intent.getStringExtra("tf_sp_cityName");
			String startAddress = intent.getStringExtra("tf_sp_address");
			int startLat = intent.getIntExtra("", 0);
			int startLon = intent.getIntExtra("", 0);

			String endCityName = intent.getStringExtra("tf_ep_cityName");
			String endAddress = intent.getStringExtra("tf_ep_address");
			int endLat = intent.getIntExtra("", 0);
			int endLon = intent.getIntExtra("", 0);

			if (startLat != 0 && startLon != 0 && endLat != 0 && endLon != 0) {
				showProgressDialog("", "正在获取换乘点所在的城市...");
				// City lookup for both points runs on the shared executor in
				// ResolvePointsRunnable, which receives this fragment and the intent.
				Thread thread = new Thread(new ResolvePointsRunnable(this,
						startCityName, startAddress, startLat, startLon,
						endCityName, endAddress, endLat, endLon, intent));
				TaskExecutor.getInstance().execute(thread);
			} else {
				baseToast(mMainActivity, "请重新输入起终点", Toast.LENGTH_LONG);
				fillStartEndPointEditText();
			}

			if ("android.Intent.Action.MainActivity.BusTabActivity".equals(intent
					.getAction())) {
				MapMobclickAgent.onEvent(mMainActivity, "intent_filter_311",
						"三合一调用_换乘");
			}
			// Runs right after the background task is submitted, not when it finishes.
			dissProgressDialog();

		} else if ("android.Intent.Action.MainActivity.BusLineTabActivity"
				.equals(intent.getAction()) && isFrom311) {// 线路
			if (mMainActivity.lunchLayout != null) {
				mMainActivity.lunchLayout.setVisibility(View.GONE);
			}
			// onCheckedChanged is called directly to switch to the line panel and keyboard before
			// the radio is checked, then a line search runs for the name and city from the extras.
			radioButtonTransfer.setChecked(false);
			onCheckedChanged(radioGroup, R.id.radioButtonLine);
			radioButtonLine.setChecked(true);
			String lineCityName = intent.getStringExtra("line_cityName");
			String lineName = intent.getStringExtra("line_lineName");
			edtLineName.setText(lineName);

			OUTPoiObject outPoiObject = new OUTPoiObject();
			outPoiObject.setName(lineName);
			searchLineByKeyword(outPoiObject, lineCityName);
			// isFrom311 is static, so clearing it stops the same launch intent from searching
			// again when the fragment is rebuilt.
			isFrom311 = false;

		} else {
			getBusUpdate();
		}
	}

	/**
	 * 请求版本更新
	 */
	final void getBusUpdate() {
		// Requests the update at most once per process: outBusUpdate must be null and the static
		// updated flag false, and onSuccess sets the flag when the OUTBusUpdate arrives. If either
		// condition fails, the banner row is hidden.
		if (outBusUpdate == null && !updated) {
			String cityName = AppUtils.getCityName(mMainActivity);
			int cityCode = AppUtils.getCityCode(mMainActivity, cityName);
			ActionDataHelper.requestBusUpdate(mMainActivity, cityCode + "",
					cityName, asyncHttpGet, requestResultCallback);
		} else {
			((View) txtViewLastUpdate.getParent()).setVisibility(View.GONE);
		}
	}

	/**
	 * 获取最后点击缓存数据
	 */
	private void getLastClickCacheData() {

		// Loads the cached "last clicked" data off the main thread through ObjectLoaderRunnable on
		// the shared executor. It runs on every resume and whenever the transfer tab is shown.
		Thread thread = new Thread(new ObjectLoaderRunnable(this));
		TaskExecutor.getInstance().execute(thread);
	}

	/**
	 * 获取实时公交信息
	 */
	private void getRealtimeInfo() {
		// Asks BusApi for realtime data with a RealtimeInfoCallback bound to this fragment. Any
		// exception is printed and swallowed so the rest of initData still runs.
		try {
			BusApi api = ActionManager.getInstance().getBusApi();
			RealtimeInfoCallback callback = new RealtimeInfoCallback(this, api);
			api.requestRealtime(mMainActivity, callback, true, -1L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 首页个性化设置
	 */
	private void initCustomHomeSetting() {
		// Writes an eight-slot default list under CustomHomeSetting, using the list's toString
		// text. commit makes the write synchronous.
		List shortcutList = new ArrayList();
		{
			shortcutList.add("");
			shortcutList.add("");
			shortcutList.add("");
			shortcutList.add("");
			shortcutList.add("指南针和天气-0");
			shortcutList.add("");
			shortcutList.add("");
			shortcutList.add("");
		}
		SharedPreferences.Editor editor = mMainActivity.preferences.edit();
		editor.putString("CustomHomeSetting", shortcutList.toString());
		editor.commit();
	}

	/**
	 * Each call runs in a set order. The default preferences must exist before the one-key-home
	 * flow reads them. setOfflineHide writes isShow before any "last clicked" binding reads it.
	 * setCurrentCityName requests the route types whose reply rebuilds the line groups.
	 * setLineData and setStationData build the lists for the current modes. get311Intent may then
	 * switch tabs and start a search.
	 */
	private void initData() {
		if (ugcService == null) {
			ugcService = new UgcRequester();
		}
		sharePreSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mMainActivity);

		// Handler message 9 is delayed 1000 ms.
		mHandler.sendEmptyMessageDelayed(9, 1000L);

		// When initInviteDialog is set in the preferences, handler message 13 is posted 50 ms
		// later.
		if (mMainActivity.preferences.getBoolean("initInviteDialog", false)) {
			mHandler.sendEmptyMessageDelayed(13, 50L);
		}

		setOfflineHide();
		/* 设置城市名称 */
		setCurrentCityName();
		loaderTextView();
		setAlarmImage();
		setLineData();
		setStationData();
		get311Intent();
		// 显示push消息
		showPushMessage();
		/* 发送网络请求 通知 */
		checkNetNotice();
		checkVip();
		checkLocation();
		// 检查快捷设置
		checkShortcutSettting();
		// 检查返现
		chechCumulationWallStart();

		// Cleared only after setLineData and setStationData have run. A "back to current" flag
		// therefore expands group 0 only on the first rebuild after returning.
		isBackToCurrentLine = false;
		isBackToCurrentStation = false;

		getRealtimeInfo();
	}

	/**
	 * Turns the center title into a tappable city chooser with a down-arrow icon, shows the notice
	 * button, and hides the left button. subwayShow sets the right title button from the current
	 * city.
	 */
	private void initHeaderView() {
		txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.bus_title_down_icon, 0);
		txtTitleCenter.setBackgroundResource(R.drawable.selector_title_center);
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);

		btnTitleLeft.setVisibility(View.GONE);
		txtTitleCenter.setOnClickListener(this);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);
		btnTitleRight.setText("");
		btnTitleRight.setOnClickListener(this);
		subwayShow();
	}

	/**
	 * The same dialog serves invite results, system push messages and the network-required notice
	 * from onFail. Its OK button dismisses it and stores isPushMessage=1.
	 */
	private void initInviteDialog() {
		dialogInvite = new CustomAlertDialog(mMainActivity,
				AppConfig.dialogWidth, AppConfig.dialogHeight,
				R.layout.alert_dialog_invite, R.style.ActivityDialogStyle);
		txtContent = (TextView) dialogInvite.findViewById(R.id.txtContent);
		btnOK = (Button) dialogInvite.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
	}

	/**
	 * Puts a fresh empty list under every line-type label and every station-type label. Labels
	 * that are equal share one Hashtable key, so the maps can hold fewer entries than the arrays.
	 */
	private void initLineAndStationData() {
		for (int i = 0; i < generalsLineTypes.length; i++) {
			mHt_Lines.put(generalsLineTypes[i].toString(), new ArrayList());
		}

		for (int i = 0; i < generalStationTypes.length; i++) {
			mHm_Stations.put(generalStationTypes[i].toString(),
					new ArrayList<OUTStation>());
		}
	}

	/**
	 * Runs once per view creation and shows the line panel unless the last opened item was a
	 * station, in which case it shows the station panel.
	 */
	private void initLineStationBackDisplay() {
		if (!isStationBack) {
			includeStation.setVisibility(View.GONE);
			llTransferStation.setVisibility(View.GONE);

			llTransferLine.setVisibility(View.VISIBLE);
			includeLine.setVisibility(View.VISIBLE);
			btnLineStationChange.setText("");

		} else {
			includeLine.setVisibility(View.GONE);
			llTransferLine.setVisibility(View.GONE);

			llTransferStation.setVisibility(View.VISIBLE);
			includeStation.setVisibility(View.VISIBLE);
			btnLineStationChange.setText("");
		}
	}

	/**
	 * 初始化列表底部查询更多的控件
	 */
	private void initListFooterView() {
		// Must run before initViews adds the footer to the line list; initViews calls it first.
		// The footer click goes to LoadMoreClickListener.
		if (null == mInflater) {
			mInflater = LayoutInflater.from(getActivity());
		}
		listFooter = mInflater.inflate(R.layout.item_list_footer, null);
		llListFooter = (LinearLayout) listFooter
				.findViewById(R.id.llListFooter);
		llListFooter.setOnClickListener(new LoadMoreClickListener(this));
	}

	private void initListener() {
	}

	/**
	 * Shown from showPushMessage. Its OK button dismisses it, stores btnNightOK=true and asks the
	 * push service to list tags.
	 */
	private void initNightNotificationDialog() {
		dialogNightNotification = new CustomAlertDialog(mMainActivity,
				AppConfig.dialogWidth, AppConfig.dialogHeight,
				R.layout.alert_dialog_night_notification,
				R.style.ActivityDialogStyle);
		btnNightOK = (Button) dialogNightNotification
				.findViewById(R.id.btnNightOK);
		btnNightOK.setOnClickListener(this);
	}

	/**
	 * The dialog is shorter than the default by AppConfig.dialogHeightOffset. "Report error" opens
	 * the error page with type 1 and the typed keyword. "Create" queries the user's contributor
	 * status, and the queryUGCInfo reply in onSuccess chooses the next page.
	 */
	private void initSearchLineFailedDialog() {
		dialogSearchLineFailed = new CustomAlertDialog(mMainActivity,
				AppConfig.dialogWidth, AppConfig.dialogHeight
						- AppConfig.dialogHeightOffset,
				R.layout.alert_dialog_search_line_failed,
				R.style.ActivityDialogStyle);
		btnReportError = (Button) dialogSearchLineFailed
				.findViewById(R.id.btnReportError);
		btnNewLineError = (Button) dialogSearchLineFailed
				.findViewById(R.id.btnNewLineError);
		dialogSearchLineFailed.findViewById(R.id.btnSearchFailedClose)
				.setOnClickListener(new DialogCloseClickListener(this));
		btnReportError.setOnClickListener(this);
		btnNewLineError.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {

		// The list footer is created first because it is added below, before any adapter is set;
		// older platform ListView versions require a footer to be added before setAdapter.
		initListFooterView();
		inverseGeocodeSearcher = new InverseGeocodeSearcherImpl(mMainActivity);
		inverseGeocodeSearcher.setOnResultListener(this);

		touchEventLinearLayout = (TouchEventLinearLayout) view
				.findViewById(R.id.touchEventLinearLayout);
		touchEventLinearLayout.setOnTouchEventLinearLayout(this);

		customProgressVipDialog = CustomProgressDialog.createDialog(
				mMainActivity, R.layout.alert_dialog_vip, true);

		btnNoticeCancle = (Button) customProgressVipDialog
				.findViewById(R.id.btnNoticeCancle);
		btnNoticeCancle.setOnClickListener(this);

		btnNoticeOK = (Button) customProgressVipDialog
				.findViewById(R.id.btnNoticeOK);
		btnNoticeOK.setOnClickListener(this);

		txtViewLastUpdate = (TextView) view
				.findViewById(R.id.txtViewLastUpdate);
		btnTransferAlarm = (Button) view.findViewById(R.id.btnTransferAlarm);
		btnTransferSubway = (Button) view.findViewById(R.id.btnTransferSubway);
		btnTransferLiveAction = (Button) view
				.findViewById(R.id.btnTransferLiveAction);

		radioButtonTransfer = (RadioButton) view
				.findViewById(R.id.radioButtonTransfer);
		radioButtonLine = (RadioButton) view
				.findViewById(R.id.radioButtonLine);
		radioButtonStation = (RadioButton) view
				.findViewById(R.id.radioButtonStation);

		txtViewLastClickData = (TextView) view
				.findViewById(R.id.txtViewLastClickData);
		rlLastClickCacheData = (RelativeLayout) view
				.findViewById(R.id.rlLastClickCacheData);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		txtOfflineMore = (TextView) view.findViewById(R.id.txtOfflineMore);
		txtViewStartPoint = (TextView) view
				.findViewById(R.id.txtViewStartPoint);
		txtViewEndPoint = (TextView) view.findViewById(R.id.txtViewEndPoint);
		imgBtnLineDel = (ImageButton) view.findViewById(R.id.imgBtnLineDel);
		imgBtnLineDel.setOnClickListener(this);
		imgBtnLineDel.setVisibility(View.GONE);
		imgBtnStationDel = (ImageButton) view
				.findViewById(R.id.imgBtnStationDel);
		imgBtnStationDel.setOnClickListener(this);
		imgBtnStationDel.setVisibility(View.GONE);

		rlTransferAlarm = view.findViewById(R.id.rlTransferAlarm);
		rlTransferLiveAction = view.findViewById(R.id.rlTransferLiveAction);
		rlTransferSubway = view.findViewById(R.id.rlTransferSubway);

		includeTransfer = view.findViewById(R.id.include_transfer);
		/* 路线、站点查询 */

		mRouteSearcher = new RouteSearcherImpl(mMainActivity
				.getApplicationContext());
		mRouteSearcher.setOnResultListener(this);
		include_transfer_buslinestation = view
				.findViewById(R.id.include_transfer_buslinestation);
		llTransferLine = include_transfer_buslinestation
				.findViewById(R.id.llTransferLine);
		llTransferStation = include_transfer_buslinestation
				.findViewById(R.id.llTransferStation);

		includeLine = include_transfer_buslinestation
				.findViewById(R.id.include_buslinestation_line);

		mLineListView = (ListView) includeLine
				.findViewById(R.id.buslinestation_listview);
		// The footer belongs only to the flat line result list; the station list gets none.
		mLineListView.addFooterView(listFooter);
		btnLineStationChange = (Button) include_transfer_buslinestation
				.findViewById(R.id.btnLineStationChange);
		btnLineStationChange
				.setOnClickListener(new LineStationChangeClickListener(this));
		mMainActivity.setViewOnTouchListener(mLineListView);
		mLineListView.setOnItemClickListener(new LineItemClickListener(this));
		mLineExpandableListView = (ExpandableListView) includeLine
				.findViewById(R.id.buslinestation_explistview);
		mMainActivity.setViewOnTouchListener(mLineExpandableListView);

		mLineExpandableListView
				.setOnGroupClickListener(new LineGroupClickListener(this));
		mLineExpandableListView
				.setOnChildClickListener(new LineChildClickListener(this));
		/* 线路 查询*/
		btnLineSearch = (Button) view.findViewById(R.id.btnLineSearch);
		btnLineSearch.setOnClickListener(this);
		edtLineName = (EditText) view.findViewById(R.id.edtLineName);
		/* 线路文本框进行监听 */
		edtLineName.addTextChangedListener(new LineNameWatcher(this));

		includeStation = include_transfer_buslinestation
				.findViewById(R.id.include_buslinestation_station);
		mStationListView = (ListView) includeStation
				.findViewById(R.id.buslinestation_listview);
		mMainActivity.setViewOnTouchListener(mStationListView);
		mStationListView
				.setOnItemClickListener(new StationItemClickListener(this));
		mStationExpandableListView = (ExpandableListView) includeStation
				.findViewById(R.id.buslinestation_explistview);
		mMainActivity.setViewOnTouchListener(mStationExpandableListView);
		mStationExpandableListView
				.setOnGroupClickListener(new StationGroupClickListener(this));
		mStationExpandableListView
				.setOnChildClickListener(new StationChildClickListener(this));
		edtStationName = (EditText) view.findViewById(R.id.edtStationName);
		edtStationName.addTextChangedListener(new StationNameWatcher(this));
		btnStationSearch = (Button) view.findViewById(R.id.btnStationSearch);
		btnStationSearch.setOnClickListener(this);

		// Group maps are reset unless both "back to current" flags are set; with both set, the old
		// groups survive the view rebuild.
		if (!isBackToCurrentLine || !isBackToCurrentStation) {
			initLineAndStationData();
		}

		textViewJpushMessage = (TextView) view
				.findViewById(R.id.textViewJpushMessage);
		iv_jpushMessage_close = (LinearLayout) view
				.findViewById(R.id.iv_jpushMessage_close);
		relativeLayoutJpushMessage = (LinearLayout) view
				.findViewById(R.id.rl_jpushMessage);

		btnTransferSubway.setOnClickListener(this);
		btnTransferAlarm.setOnClickListener(this);
		btnTransferLiveAction.setOnClickListener(this);
		txtOfflineMore.setOnClickListener(this);

		view.findViewById(R.id.btnIDNearBy).setOnClickListener(this);
		txtViewStartPoint.setOnClickListener(this);
		txtViewEndPoint.setOnClickListener(this);
		includeTransfer.findViewById(R.id.btnTransfer).setOnClickListener(this);
		view.findViewById(R.id.ll_change_car).setOnClickListener(this);
		view.findViewById(R.id.btnTransferSwap).setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		edtLineName.setOnClickListener(this);
		edtStationName.setOnClickListener(this);
		iv_jpushMessage_close.setOnClickListener(this);
		touchEventLinearLayout.setCustomLinearLayout(this);

		llTransferSubsidy = view.findViewById(R.id.ll_popup_subsidy_notice);
		btnDepositClose = (ImageButton) view
				.findViewById(R.id.btn_deposit_close);
		btnDepositClose.setOnClickListener(this);
		btnDepositEnter = (Button) view.findViewById(R.id.btn_deposit_enter);
		btnDepositEnter.setOnClickListener(this);

		// Dialogs are built last. showPushMessage, onFail and onSuccess use them, so those must
		// not run before initViews.
		initInviteDialog();
		initNightNotificationDialog();
		initSearchLineFailedDialog();
	}

	/**
	 * 加载历史记录
	 */
	final void loadLineHistoryData() {
		// Rows come from the stored line history. One OUTLine placeholder is always appended,
		// whose name says there is no history when the list was empty, so the group never has zero
		// rows. The adapter is set again so the list reads the replaced list. Group 0 opens when
		// returning to a line.
		List outLines = ActionDataHelper.loadLineHistory(mMainActivity);
		OUTLine outLine = new OUTLine();

		if (outLines.size() == 0)
			outLine.setCommonName("暂无历史记录");
		else
			outLine.setCommonName("");

		outLines.add(outLine);
		mHt_Lines.put("", outLines);
		mLineExpandableListView.setAdapter(lineAdapter);
		if (isBackToCurrentLine) {
			mLineExpandableListView.expandGroup(0);
		}
	}

	/**
	 * type -1 shows the given lines in the flat list. type 0 shows history in the expandable list.
	 * Any type of 1 or more files the lines under the label generalsLineTypes[type] and opens that
	 * group, so type must be a valid index into that array.
	 */
	final void loadLineSearchData(List stations, int type) {

		// History is read for every type, though only the group branch uses it.
		List historys = ActionDataHelper.loadLineHistory(mMainActivity);

		OUTLine outLine = new OUTLine();

		switch (type) {
		// A new LineListAdapter is built for each result, so the flat list always shows exactly
		// the given list.
		case -1:
			mLineListView.setVisibility(View.VISIBLE);
			mLineExpandableListView.setVisibility(View.GONE);

			myLineAdapter = new LineListAdapter(this, stations);
			mLineListView.setAdapter(myLineAdapter);
			break;

		case 0:// 历史记录
			mLineListView.setVisibility(View.GONE);
			mLineExpandableListView.setVisibility(View.VISIBLE);

			loadLineHistoryData();
			// A non-null empty list, such as the one passed after a city change, replaces the
			// history rows under the same key.
			if (stations != null) {
				if (stations.size() == 0) {
					mHt_Lines.put("", stations);
				}

			}
			break;

		default:

			// Types below -1 do nothing here.
			if (type >= 1) {
				setLineAdapterData(outLine, historys, stations, generalsLineTypes[type], type);
			}
			break;
		}
	}

	/**
	 * 加载历史记录
	 */
	final void loadStationHistoryData() {
		// Same as the line history: stored station history plus one placeholder row that names the
		// empty case. A new StationExpandableAdapter is built over mHm_Stations each time, and
		// group 0 opens when returning to a station.
		List outStations = ActionDataHelper.loadStationHistory(mMainActivity);
		OUTStation outStation = new OUTStation();
		if (outStations.size() == 0)
			outStation.setStationName("暂无历史记录");
		else
			outStation.setStationName("");

		outStations.add(outStation);
		mHm_Stations.put("", outStations);
		mStationExpandableListView.setAdapter(new StationExpandableAdapter(
				this, mHm_Stations));
		if (isBackToCurrentStation) {
			mStationExpandableListView.expandGroup(0);
		}
	}

	/**
	 * 查询站点，加载站点历史记录或者附近查询的结果
	 * 
	 * @param stations
	 *            站点
	 * @param type
	 *            类型
	 */
	final void loadStationSearchData(List stations, int type) {
		// type 0 shows station history, type 1 shows nearby stations with history and opens group
		// 1, type 2 shows search results in the flat list. Other values change nothing.
		switch (type) {
		case 0:// 加载站点历史记录
			mStationListView.setVisibility(View.GONE);
			mStationExpandableListView.setVisibility(View.VISIBLE);
			loadStationHistoryData();
			if (stations != null) {
				if (stations.size() == 0) {
					mHm_Stations.put("", stations);
				}
			}
			break;

		// Nearby results are put in the map before history is loaded. A fresh adapter is then
		// built so the expandable list reflects both puts.
		case 1:
			mStationListView.setVisibility(View.GONE);
			mStationExpandableListView.setVisibility(View.VISIBLE);
			mHm_Stations.put("", stations);

			// 加载站点最近浏览的历史记录
			List outStations = ActionDataHelper.loadStationHistory(mMainActivity);
			OUTStation outStation = new OUTStation();
			if (outStations.size() == 0) {
				outStation.setStationName("暂无历史记录");
			} else {
				outStation.setStationName("");
			}
			outStations.add(outStation);

			mHm_Stations.put("", outStations);

			mStationExpandableListView
					.setAdapter(new StationExpandableAdapter(this, mHm_Stations));
			// Opens group 1, the nearby-stations group, so the new results are visible at once.
			mStationExpandableListView.expandGroup(1);
			break;

		// Like a line search, a station search uses the flat ListView with a new adapter for each
		// result.
		case 2:// 搜索站点
			mStationListView.setVisibility(View.VISIBLE);
			mStationExpandableListView.setVisibility(View.GONE);
			myStationAdapter = new StationListAdapter(this, stations);
			mStationListView.setAdapter(myStationAdapter);
			break;

		default:
			break;
		}
	}

	/**
	 * Called from onCreateView. Setting isInit makes the next onStart run initData. The services
	 * made here must exist before that, since setOfflineHide uses favoriteService.
	 */
	private void loader() {
		isInit = true;
		userService = new UserRequests();
		favoriteService = new FavoriteDbService();
		object = null;
		cityAnalytics();// 统计城市
	}

	/**
	 * Turns each RouteByType in routeList into an OUTLine: its name goes into the city-name field
	 * and its common_name into the common name. Any element of another type fails the cast.
	 */
	private List routeListToOUTLine() {

		List outLines = new ArrayList<OUTLine>();

		for (int i = 0; i < routeList.size(); i++) {
			OUTLine outLine = new OUTLine();
			outLine.setCityName(((RouteListByType.RouteByType) routeList.get(i)).name);
			outLine.setCommonName(((RouteListByType.RouteByType) routeList.get(i)).common_name);
			outLines.add(outLine);
		}

		return outLines;
	}

	/**
	 * 根据关键字搜索公交线路
	 * 
	 * @param outPoiObject
	 * @param cityName
	 */
	final private void searchLineByKeyword(OUTPoiObject outPoiObject,
			String cityName) {
		// An empty city argument means the stored city. The reply comes back through
		// requestResultCallback and is handled in onSuccess.
		showProgressDialog(R.string.dialog_title_loading,
				R.string.dialog_msg_loading);

		if (cityName.equalsIgnoreCase(""))
			ActionDataHelper.requestListOnMap(mMainActivity, asyncHttpPost,
					AppUtils.getCityName(mMainActivity),
					outPoiObject.getName(), requestResultCallback);
		else
			ActionDataHelper.requestListOnMap(mMainActivity, asyncHttpPost,
					cityName, outPoiObject.getName(), requestResultCallback);
	}

	/**
	 * Shows no progress dialog itself; onItemClick shows one first. The OUTRoute reply is saved
	 * and opened in onSuccess.
	 */
	final private void searchRouteByLineName(String lineName, String cityName) {
		ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost,
				cityName, lineName, requestResultCallback, null);
	}

	/**
	 * 根据关键字搜索站点
	 * 
	 * @param outPoiObject
	 */
	final private void searchStationByKeyword(OUTPoiObject outPoiObject) {
		// Searches stations in the stored city by the POI name and shows a progress dialog until
		// onSuccess or onFail dismisses it.
		showProgressDialog(R.string.dialog_title_loading,
				R.string.dialog_msg_loading);

		ActionDataHelper.requestDirectStationList(mMainActivity, asyncHttpPost,
				AppUtils.getCityName(mMainActivity),
				outPoiObject.getName(), requestResultCallback);
	}

	/* 根据是否有打开的闹钟显示闹钟图标 */
	final void setAlarmImage() {

		// Picks the highlighted alarm icon while any alarm is on. It runs at startup and when the
		// alarm page closes.
		if (AlarmManager.haveOpenAlarm(mMainActivity)) {
			btnTransferAlarm.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.home_alarm_on_color, 0, 0);
		} else {
			btnTransferAlarm.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.home_alarm, 0, 0);
		}

	}

	/**
	 * The title reads "label-city". onItemClick later splits the title on "-" to get the city
	 * back, so the label must not contain "-".
	 */
	private void setCurrentCityName() {
		txtTitleCenter
				.setText(mMainActivity
						.getString(R.string.transfer_Multi_comprehensive_of_bus_line_station_subway)
						+ "-" + AppUtils.getCityName(mMainActivity));
		// Route types for the city are fetched from cache when possible. The RouteTypeByCity reply
		// rebuilds generalsLineTypes and both group maps.
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("encode", "utf-8"));
		params.add(new KeyValuePair("city", AppUtils.getCityName(mMainActivity)));
		/* 获取线路的类型 */
		ActionDataHelper
				.requestCachedGsonWithTag(
						mMainActivity,
						"http://transit.example/routes/getRouteTypeByCity.json?",
						params, RouteTypeByCity.class, requestResultCallback,
						true, -1L, null);

		// Empties the line groups at once so the old city's lines are not shown while the new
		// types load.
		clearLineData();
	}

	/**
	 * 快捷按钮的跳转或显示
	 */
	private void setHomePageShortcut(String oneKey, Button button,
			boolean isGoing) {
		// isGoing=true runs the shortcut's action. isGoing=false restyles the button with text,
		// color and a top icon instead. setCompoundDrawables needs the drawable bounds set, so
		// they are set to its minimum size first.
		Drawable top;
		if ("".equals(oneKey)) {
			if (isGoing) {
				transferOneBackHome();
			} else {
				button.setText("");
				button.setTextColor(Color.parseColor(""));
				top = getResources().getDrawable(R.drawable.bus_btn_home_subway);
				top.setBounds(0, 0, top.getMinimumWidth(),
						top.getMinimumHeight());
				button.setCompoundDrawables(null, top, null, null);
			}

		} else if ("".equals(oneKey)) {
			if (isGoing) {
				transferAlarm();
			} else {
				button.setText("");
				button.setTextColor(Color.parseColor(""));
				top = getResources().getDrawable(R.drawable.bus_btn_home_alarm);
				top.setBounds(0, 0, top.getMinimumWidth(),
						top.getMinimumHeight());
				button.setCompoundDrawables(null, top, null, null);
			}

		} else if ("".equals(oneKey)) {
			if (isGoing) {
				transferLiveAction();
			} else {
				button.setText("");
				button.setTextColor(Color.parseColor(""));
				top = getResources().getDrawable(R.drawable.bus_btn_home_live);
				top.setBounds(0, 0, top.getMinimumWidth(),
						top.getMinimumHeight());
				button.setCompoundDrawables(null, top, null, null);
			}

		} else if ("".equals(oneKey) || "".equals(oneKey)) {
			if (isGoing) {
				transferSubway();
			} else {
				button.setText("");
				button.setTextColor(Color.parseColor(""));
				top = getResources().getDrawable(
						R.drawable.bus_btn_home_toairport);
				top.setBounds(0, 0, top.getMinimumWidth(),
						top.getMinimumHeight());
				button.setCompoundDrawables(null, top, null, null);
			}
		}
	}

	/**
	 * 把查询到的线路放入指定分组并展开
	 */
	private void setLineAdapterData(OUTLine outLine, List historys, List stations,
			String type, int groupPosition) {
		/* 关闭listview */
		mLineListView.setVisibility(View.GONE);
		// Hides the flat list, files the lines under the given label and rebuilds the history
		// group with its placeholder row.
		mLineExpandableListView.setVisibility(View.VISIBLE);
		mHt_Lines.put(type, stations);

		/* 历史记录 */
		if (historys.size() == 0)
			outLine.setCommonName("暂无历史记录");
		else
			outLine.setCommonName("");
		// history gets one placeholder OUTLine, so the history group always has at least one row.
		historys.add(outLine);
		mHt_Lines.put("", historys);
		mLineExpandableListView.setAdapter(lineAdapter);

		// After the adapter is set again, the target group is opened and scrolled to the top;
		// groupPosition must match where the adapter places that label.
		mLineExpandableListView.expandGroup(groupPosition);
		/* 将指定的组显示在列表的最上面 */
		mLineExpandableListView.setSelectedGroup(groupPosition);
		// Fast scroll helps with long route-type lists.
		mLineExpandableListView.setFastScrollEnabled(true);
	}

	/**
	 * A new adapter is made over mHt_Lines, then the mode picks what to show. Mode 0 shows
	 * history, 1 nearby lines, -1 the last search, and 2 or more the route-type lines. Modes below
	 * -1 show nothing.
	 */
	private void setLineData() {

		lineAdapter = new LineExpandableAdapter(this, mHt_Lines);

		switch (mLineParamType) {
		case 0:
			loadLineSearchData(null, 0);
			break;
		case 1:// 附近路线
			loadLineSearchData(listOutAroundLines, 1);

			break;
		case -1:// 搜索结果
			loadLineSearchData(listOutLines, -1);
			imgBtnStationDel.setVisibility(View.VISIBLE);

			break;
		default:
			if (mLineParamType >= 2) {
				loadLineSearchData(outlineRoute, mLineParamType);
			}
			break;
		}
	}

	/**
	 * 设置站点的显示布局数据
	 */
	private void setStationData() {
		// Mode 0 shows history, 1 nearby stations and 2 the last search, with its clear button
		// shown. Any other mode leaves the list as it is.
		switch (mStationParamType) {
		case 0:// 历史记录
			loadStationSearchData(null, 0);
			break;
		case 1:// 附近站点
			loadStationSearchData(listOutAroundStations, 1);
			break;

		case 2:// 搜索结果
			imgBtnStationDel.setVisibility(View.VISIBLE);
			loadStationSearchData(listOutLiStations, 2);
			break;

		default:
			break;
		}
	}

	/* 清除历史记录的dialog */
	final void showClearLineOrStationHistoryDialog(String titlename, int type) {
		// Shows a confirm dialog titled with the given text. The left button only dismisses it.
		// The right button's listener gets the history type and the dialog.
		CustomProgressDialog dialogClear = CustomProgressDialog
				.createDialog(mMainActivity, R.layout.dialog_clear_favorites);
		dialogClear.show();

		TextView txtViewTitle = (TextView) dialogClear
				.findViewById(R.id.txtViewTitle);
		Button btnLeft = (Button) dialogClear.findViewById(R.id.btnLeft);
		Button btnRight = (Button) dialogClear.findViewById(R.id.btnRight);

		txtViewTitle.setText(titlename);
		btnLeft.setOnClickListener(new DismissClickListener(this,
				dialogClear));

		btnRight.setOnClickListener(new HistoryClearClickListener(this, type,
				dialogClear));

	}

	/**
	 * 显示创建线路页面
	 */
	private void showNewError() {
		// Opens the new-line editor with the typed line keyword. It is reached when the
		// contributor query in onSuccess returns 1.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lineKey", edtLineName.getText().toString());
		getMyFragmentManager().replaceFragmentAddBackStack(
				new LineEditFragment(), params);
		MapMobclickAgent.onEvent(mMainActivity, "",
				"线路-没有数据-我来创建线路");

	}

	/**
	 * Runs only while isPushMessage is 0 and the activity was opened by the push notification
	 * action. Closing the banner or pressing OK on the invite dialog stores 1 and stops later
	 * runs.
	 */
	private void showPushMessage() {
		if (mMainActivity.preferences.getInt("isPushMessage", 0) == 0) {
			Intent intent = mMainActivity.getIntent();
			if ("com.ellaza.push.action.NOTIFICATION".equals(intent
					.getAction())) {
				String pushOnly = mMainActivity.preferences.getString(
						"pushOnly", "false");
				String from = intent.getStringExtra("from");
				String mykey = intent.getStringExtra("mykey");
				String message = intent.getStringExtra("message");
				// When mykey is "true", the activity's exitMain runs and the night notification
				// dialog is shown.
				if ("true".equals(mykey) || "".equals(message)) {
					// 统计
					MapMobclickAgent.onEvent(mMainActivity, "share_mm", "");
					mMainActivity.exitMain();
					dialogNightNotification.show();
				} else if (null == from) {
					((View) txtViewLastUpdate.getParent())
							.setVisibility(View.GONE);
					message = AppUtils.isBlank(message) ? "" : message;
					textViewJpushMessage.setText(message);
					relativeLayoutJpushMessage.setVisibility(View.VISIBLE);

					if (message.indexOf("") != -1) {
						relativeLayoutJpushMessage.setOnClickListener(this);
						if ("false".equals(pushOnly)) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							FmActivityFragment fragment = new FmActivityFragment();
							fragment.setFrom("push");
							getMyFragmentManager().replaceFragmentAddBackStack(
									fragment, params);
						}
					}
				} else {
					// The from extra picks the target. 0 shows the text in a dialog. 1 opens a VIP
					// page, 3 shows the banner and opens the activity page, 4 opens the buy page
					// for non-VIP users, 5 opens the line followed, 6 the data page and 8 the
					// subsidy page. Page changes happen only when pushOnly is "false", which is
					// also its value when unset.
					if ("0".equals(from)) {// 系统信息
						alertPush(message);
					} else if ("1".equals(from)) {
						// The showVip preference picks the VIP page over the buy page; the message
						// goes along as pushMessage.
						if ("false".equals(pushOnly)) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("pushMessage", message);
							params.put("vip", "false");
							if (mMainActivity.preferences.getBoolean("showVip",
									false)) {
								getMyFragmentManager()
										.replaceFragmentAddBackStack(
												new VipFragment(), params);
							} else
								getMyFragmentManager()
										.replaceFragmentAddBackStack(
												new VipBuyFragment(), params);
						}
					} else if ("3".equals(from)) {
						((View) txtViewLastUpdate.getParent())
								.setVisibility(View.GONE);
						message = AppUtils.isBlank(message) ? "" : message;
						textViewJpushMessage.setText(message);
						relativeLayoutJpushMessage.setVisibility(View.VISIBLE);
						relativeLayoutJpushMessage.setOnClickListener(this);
						if ("false".equals(pushOnly)) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							FmActivityFragment fragment = new FmActivityFragment();
							fragment.setFrom("push");
							getMyFragmentManager().replaceFragmentAddBackStack(
									fragment, params);
						}
					} else if ("4".equals(from)) {
						// Sends only users without showVip to the buy page, marked with
						// vip="true".
						if (!mMainActivity.preferences.getBoolean("showVip",
								false) && "false".equals(pushOnly)) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("pushMessage", message);
							params.put("vip", "true");
							getMyFragmentManager().replaceFragmentAddBackStack(
									new VipBuyFragment(), params);
						}
					} else if ("5".equals(from)) {
						/* 线路公告 */
						if ("false".equals(pushOnly)) {
							String lineName = message.substring(
									message.indexOf("[") + 1,
									message.indexOf("]"));
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("lineName", lineName);
							getMyFragmentManager().replaceFragmentAddBackStack(
									new FmOwnerAttentionLineFragment(), params);
						}
					} else if ("6".equals(from)) {
						if ("false".equals(pushOnly)) {
							getMyFragmentManager().replaceFragmentAddBackStack(
									new DataFactoryFragment(), null);
						}
					} else if ("8".equals(from)) {
						if ("false".equals(pushOnly)) {
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("title", "");
							params.put("url", "");
							getMyFragmentManager().replaceFragmentAddBackStack(
									new FmSubsidyWebFragment(), params);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a toast from a bare TextView with the platform toast frame background, placed at the
	 * top center 100 px down. A null context falls back to the hosting activity, and any exception
	 * is printed and dropped.
	 */
	@SuppressWarnings("deprecation")
	private void showTopToast(Context context, String warning, int length) {
		try {
			if (context == null)
				context = getActivity();
			Toast toast = new Toast(context);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
			TextView textView = new TextView(context);
			textView.setText(warning);
			textView.setBackgroundResource(android.R.drawable.toast_frame);
			textView.setTextColor(Color.WHITE);
			toast.setView(textView);
			toast.setDuration(length);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showVipNoticeDialog() {

		if (mMainActivity.lunchLayout != null
				&& !mMainActivity.lunchLayout.isShown()
				&& customProgressVipDialog != null && !dialogInvite.isShowing()) {
			mMainActivity.preferences.getBoolean("vipNoticeDialog", true);
		}
	}

	/**
	 * Hides both panels and then shows one. Screen 0 is transfer and reloads the cached "last
	 * clicked" data; screen 1 is lines and stations. Screen 2 shows nothing itself. Checking the
	 * transfer radio, if not already checked, fires onCheckedChanged again, which snaps to screen
	 * 0.
	 */
	private void snapToScreen(int whichScreen) {
		try {
			includeTransfer.setVisibility(View.GONE);
			include_transfer_buslinestation.setVisibility(View.GONE);
			switch (whichScreen) {
			case 0:
				includeTransfer.setVisibility(View.VISIBLE);// 查询换乘
				/* 获取历史数据 */
				getLastClickCacheData();
				break;
			case 1:
				/* 查询线路与站点 */
				include_transfer_buslinestation.setVisibility(View.VISIBLE);
				break;
			case 2:
				radioButtonTransfer.setChecked(true);
				mMainActivity.initTransfer = false;

				MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "地图按钮点击");
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves at most one missing point per call. If the start has both coordinates, a suggestion
	 * request is sent for the end only when the end lacks one. Otherwise the start is requested
	 * first. The isSearchStartPointPoiObject flag tells onSuccess which point the first suggestion
	 * fills. Both POIs must be non-null.
	 */
	private void startCheckSuggestKeywordValid() {

		if (outPoiObjectStartPoint.getLat() != 0
				&& outPoiObjectStartPoint.getLon() != 0) {
			if ((outPoiObjectEndPoint.getLat() == 0 || outPoiObjectEndPoint
					.getLon() == 0)) {
				isSearchStartPointPoiObject = false;
				showProgressDialog("", "正在搜索目的地点");
				ActionDataHelper.requestPoiSuggest(mMainActivity,
						asyncHttpPost, outPoiObjectEndPoint.getName(),
						AppUtils.getCityName(mMainActivity),
						requestResultCallback);
			}
		} else {
			isSearchStartPointPoiObject = true;
			showProgressDialog("", "正在搜索起始点");
			ActionDataHelper.requestPoiSuggest(mMainActivity, asyncHttpPost,
					outPoiObjectStartPoint.getName(),
					AppUtils.getCityName(mMainActivity), requestResultCallback);
		}
	}

	/**
	 * 根据当前城市是否有地铁显示地铁按钮
	 */

	private void subwayShow() {
		// Hides the right title button for cities that are not in the subway list.
		if (!checkHaveSubway()) {
			btnTitleRight.setVisibility(View.GONE);
		} else {
			btnTitleRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs both points named in their objects and in their text views, or it shows a toast.
	 * Points missing coordinates are resolved first, start before end, and no plan opens on that
	 * call.
	 */
	private void startSearchTransferPlan(boolean isNotUseTransfer) {

		if (outPoiObjectStartPoint != null
				&& outPoiObjectStartPoint.getName() != null
				&& !outPoiObjectStartPoint.getName().equals("")
				&& !txtViewStartPoint.getText().equals("")) {
			if (outPoiObjectEndPoint != null
					&& outPoiObjectEndPoint.getName() != null
					&& !outPoiObjectEndPoint.getName().equals("")
					&& !txtViewEndPoint.getText().equals("")) {
				if (outPoiObjectStartPoint.getLat() != 0
						&& outPoiObjectStartPoint.getLon() != 0) {
					if ((outPoiObjectEndPoint.getLat() != 0 && outPoiObjectEndPoint
							.getLon() != 0)) {

						// The shown label is kept in startPoi and endPoi so loaderTextView can
						// restore the texts later.
						if (mMainActivity.getString(
								R.string.my_current_position).equals(
								outPoiObjectStartPoint.getType()))

							startPoi = mMainActivity
									.getString(R.string.my_current_position);
						else
							startPoi = outPoiObjectStartPoint.getName();
						if (mMainActivity.getString(
								R.string.my_current_position).equals(
								outPoiObjectEndPoint.getType()))
							endPoi = mMainActivity
									.getString(R.string.my_current_position);
						else
							endPoi = outPoiObjectEndPoint.getName();

						// A blank city on either side counts as the same city. In that case the
						// walking or transfer plan page opens, chosen by isNotUseTransfer.
						// Example: start city Beijing and end city Tianjin go to the train plan
						// page instead.
						if (TextUtils.isEmpty(outPoiObjectStartPoint
								.getCityName())
								|| TextUtils.isEmpty(outPoiObjectEndPoint
										.getCityName())
								|| outPoiObjectStartPoint.getCityName().equals(
										outPoiObjectEndPoint.getCityName())) {
							if (isNotUseTransfer)
								getMyFragmentManager().addFragmentOfWalkPlans(
										outPoiObjectStartPoint,
										outPoiObjectEndPoint, null, true);
							else
								getMyFragmentManager()
										.addFragmentOfTransferPlanUp(
												outPoiObjectStartPoint,
												outPoiObjectEndPoint);

							// The location-mode event depends on whether either text shows the
							// current-position label and, if so, whether the fix came from GPS.
							if (txtViewStartPoint.getText().toString()
									.equals(mMainActivity
											.getString(R.string.my_current_position))
									|| txtViewEndPoint
											.getText()
											.toString()
											.equals(mMainActivity
													.getString(R.string.my_current_position))) {
								if (mMainActivity.getCurrentLocation() != null) {
									if (mMainActivity.getCurrentLocation()
											.getProvider().equals("gps")) {
										MapMobclickAgent.onEvent(mMainActivity,
												"locationMode", "");
									} else {
										MapMobclickAgent.onEvent(mMainActivity,
												"locationMode", "");
									}
								}
							} else {
								MapMobclickAgent.onEvent(mMainActivity,
										"locationMode", "suggestion定点");
							}
							MapMobclickAgent.onEvent(mMainActivity,
									"TRANSER", "");
						} else {
							// Both points are saved before the train page opens, so loaderTextView
							// can restore them when returning.
							HashMap<String, Object> params = new HashMap<String, Object>();
							params.put("outPoiObjectStartPoint",
									outPoiObjectStartPoint);
							params.put("outPoiObjectEndPoint",
									outPoiObjectEndPoint);

							AppUtils.saveSearchPoint(mMainActivity,
									outPoiObjectStartPoint, true);
							AppUtils.saveSearchPoint(mMainActivity,
									outPoiObjectEndPoint, false);
							getMyFragmentManager().replaceFragmentAddBackStack(
									new FmTrainsPlanFragment(), params);
						}
					} else {
						isSearchStartPointPoiObject = false;
						showProgressDialog("", "正在搜索目的地点");
						ActionDataHelper.requestPoiSuggest(mMainActivity,
								asyncHttpPost, outPoiObjectEndPoint.getName(),
								AppUtils.getCityName(mMainActivity),
								requestResultCallback);
					}
				} else {
					isSearchStartPointPoiObject = true;
					showProgressDialog("", "正在搜索起始点");
					ActionDataHelper.requestPoiSuggest(mMainActivity,
							asyncHttpPost, outPoiObjectStartPoint.getName(),
							AppUtils.getCityName(mMainActivity),
							requestResultCallback);
				}
			} else {
				baseToast(mMainActivity, "", Toast.LENGTH_LONG);
			}
		} else {

			baseToast(mMainActivity, "", Toast.LENGTH_LONG);

		}
	}

	/**
	 * Passing this fragment as the alarm listener lets onAlarmManagerClosed refresh the alarm
	 * icon.
	 */
	private void transferAlarm() {
		mMainActivity.initTransfer = false;
		getMyFragmentManager().addFragmentOfAlarmManager(this);// 闹钟管理
		MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "换乘界面闹钟点击");
	}

	/**
	 * Opens the user plaza with an empty parameter map when a city is stored; otherwise it shows a
	 * toast. The analytics event is sent either way.
	 */
	private void transferLiveAction() {
		mMainActivity.initTransfer = false;
		if (!AppUtils.getCityName(mMainActivity).equalsIgnoreCase("")) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			getMyFragmentManager().addFragmentUserPlaza(params);
		} else {
			baseToast(mMainActivity, "", Toast.LENGTH_LONG);
		}
		MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "");
	}

	/**
	 * 一键回家
	 */
	private void transferOneBackHome() {

		// With no home point saved under OneKeyHomePointName, it asks the user to set one.
		// Otherwise it plans from the current location to the saved home, whose fields come from
		// what onResultSuccess stored for code 8.
		MapMobclickAgent.onEvent(mMainActivity, "ONEHOME", "首页-一键回家");
		if (null == sharePreSharedPreferences
				.getString("OneKeyHomePointName", null)) {
			showDialog4Abstract("", "", "设置一键回家",
					new HomeAddressClickListener(this));
		} else {
			// initTransfer is cleared here, so the no-location toast below always shows when there
			// is no fix.
			mMainActivity.initTransfer = false;
			Location location = mMainActivity.getCurrentLocation();

			if (location == null) {
				if (!mMainActivity.initTransfer)
					baseToast(mMainActivity,
							mMainActivity.getString(R.string.current_no_location),
							Toast.LENGTH_LONG);
			} else {
				String address = location.getExtras().getString("address");
				String city = location.getExtras().getString("city");

				OUTPoiObject poiObjectStart = new OUTPoiObject();
				poiObjectStart
						.setType(mMainActivity
								.getString(R.string.my_current_position));
				// Coordinates are stored as ints in 1e-5 degree units, truncated. Example:
				// 39.909231 times 100000 gives 3990923.
				poiObjectStart.setLat(((int) (location.getLatitude() * 100000)));
				poiObjectStart
						.setLon(((int) (location.getLongitude() * 100000)));
				poiObjectStart.setName(address);
				poiObjectStart.setAddress(address);
				poiObjectStart.setCityName(city);
				poiObjectStart.setCity(city);

				outPoiObjectStartPoint = poiObjectStart;

				OUTPoiObject poiObjectEnd = new OUTPoiObject();
				poiObjectEnd.setName(sharePreSharedPreferences.getString(
						"OneKeyHomePointName", null));
				poiObjectEnd.setType(sharePreSharedPreferences.getString(
						"OneKeyHomePointType", null));
				poiObjectEnd.setLat(sharePreSharedPreferences.getInt(
						"OneKeyHomePointLat", 0));
				poiObjectEnd.setLon(sharePreSharedPreferences.getInt(
						"OneKeyHomePointLng", 0));
				poiObjectEnd.setAddress(sharePreSharedPreferences.getString(
						"OneKeyHomePointAddress", null));
				poiObjectEnd.setCityName(sharePreSharedPreferences.getString(
						"OneKeyHomePointCityName", null));
				poiObjectEnd.setCity(sharePreSharedPreferences.getString(
						"OneKeyHomePointCity", null));

				outPoiObjectEndPoint = poiObjectEnd;

				// Both points are also kept in the fields, so the transfer tab shows them when the
				// user comes back.
				getMyFragmentManager().addFragmentOfTransferPlanUp(
						outPoiObjectStartPoint, outPoiObjectEndPoint);
			}
		}
	}

	/**
	 * 查询地铁
	 */
	private void transferSubway() {
		// Opens the subway page and logs the subway-map event.
		String cityName = AppUtils.getCityName(mMainActivity);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cityName", cityName);
		getMyFragmentManager().addFragmentOfSubway();
		MapMobclickAgent.onEvent(mMainActivity, "subway_map", "北京市地铁线路图");
	}

	/**
	 * 首次检查时，GPS关闭而网络可用且定位模式为3或4，则开启WiFi定位
	 */
	public void checkLocation() {
		// initCheckLocation is cleared first, so the check runs at most once per activity.
		// isManuWifi records that the app itself turned on WiFi location.
		if (mMainActivity.initCheckLocation) {
			mMainActivity.initCheckLocation = false;
			boolean gpsEnabled = AppUtils.isGpsEnabled(mMainActivity);
			boolean networkEnabled = AppUtils.isNetworkEnabled(mMainActivity);

			if (!gpsEnabled && networkEnabled) {
				int model = AppUtils.getLocationMode(mMainActivity);
				if (model == 3 || model == 4) {
					mMainActivity.isManuWifi = true;
					AppUtils.enableWifiLocation(mMainActivity);
				}
			}
		}
	}

	/**
	 * While luntchOnOff is true (its default), a touch-move brings back the launch layout and
	 * steps it back one page with showPrevious. slideOnce marks that this has happened.
	 */
	@Override
	public void excuteOnTouchMoveEvent() {
		if (mMainActivity.preferences.getBoolean("luntchOnOff", true)) {
			/* 启动页 */

			MapMobclickAgent.onEvent(mMainActivity, "Launch_page", "总的展现次数");
			MapMobclickAgent.onEvent(mMainActivity, "Launch_page", "图片被滑出的次数");
			mMainActivity.lunchLayout.setVisibility(View.VISIBLE);
			mMainActivity.lunchLayout.showPrevious();
			mMainActivity.slideOnce = true;
		}
	}

	/**
	 * Each call sets the static isLocationCity flag and drops the remembered start text. A null
	 * location only shows a toast when initTransfer is false. Otherwise the current location
	 * becomes the start point. A non-blank address sets location options to 0 and stores it. A
	 * blank address sets them to 1000. Exceptions, such as a null city in the checks below, are
	 * printed and swallowed.
	 */
	public void getCurrentCity(Location location) {
		try {
			isLocationCity = true;
			startPoi = null;
			if (location == null) {
				if (!mMainActivity.initTransfer)
					baseToast(mMainActivity,
							mMainActivity.getString(R.string.current_no_location),
							Toast.LENGTH_LONG);

			} else {
				String address = location.getExtras().getString("address");
				String city = location.getExtras().getString("city");
				if (!AppUtils.isBlank(address)) {
					mMainActivity.mRainbowApplication.setLocationOptions(0);
					mMainActivity.mainEditor.putString("location_address",
							address);
					mMainActivity.mainEditor.commit();
				} else {
					mMainActivity.mRainbowApplication.setLocationOptions(1000);
				}

				// Push tags of city and channel id are sent while saveTagCity is false.
				if (!mMainActivity.preferences.getBoolean("saveTagCity", false)
						&& !AppUtils.isBlank(city)) {
					String ch = "" + AppConfig.channelId;
					String s = "" + city;
					PushManager.setTags(getActivity(),
							ManifestUtils.splitCommaList(s + "," + ch));
				}

				// currentCity lets onCityChangedListener tell a manual city switch from a switch
				// to the located city.
				currentCity = city;
				OUTPoiObject mOutPoiObject = new OUTPoiObject();

				mOutPoiObject.setType(mMainActivity
						.getString(R.string.my_current_position));
				// Same 1e-5 degree int scaling as the one-key-home start point.
				mOutPoiObject.setLat(((int) (location.getLatitude() * 100000)));
				mOutPoiObject
						.setLon(((int) (location.getLongitude() * 100000)));

				mOutPoiObject.setName(address);
				mOutPoiObject.setAddress(address);
				mOutPoiObject.setCityName(city);
				mOutPoiObject.setCity(city);

				outPoiObjectStartPoint = mOutPoiObject;
				/**
				 * 设置起点为当前位置
				 */
				txtViewStartPoint
						.setText(mMainActivity
								.getString(R.string.my_current_position));
				// When the located city differs from the stored one, the end text is cleared,
				// since an old destination may be in another city.
				if (!AppUtils.getCityName(mMainActivity).equalsIgnoreCase(city)
						&& !city.equalsIgnoreCase(""))
					txtViewEndPoint.setText("");
				// The located city is saved unless it is empty or equals the default city name.
				// The title and route types are then refreshed for it.
				if (!city.equals(mMainActivity
						.getString(R.string.my_default_city_name))
						&& !city.equals("")) {
					AppUtils.saveCityName(mMainActivity, city);
				}
				setCurrentCityName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * lat and lon are in 1e-5 degree units. The reply reaches onSuccess as a GeoObject, or
	 * onResult through the searcher. Any exception is silently dropped.
	 */
	public void getGeoCoding(int lat, int lon) {
		try {
			ActionManager.getInstance().getActionHub()
					.requestGeocode(mMainActivity, requestResultCallback, inverseGeocodeSearcher,
							lat, lon);
		} catch (Exception e) {
		}
	}

	/**
	 * True when the transfer tab is not checked. onBackPress then returns to the transfer tab
	 * instead of offering to exit.
	 */
	public boolean isScreenFirst() {
		return !radioButtonTransfer.isChecked();
	}

	/**
	 * Restores the remembered start and end texts. With no start text and the static
	 * isLocationCity set, it relocates first. The saved search points are loaded last, so they
	 * replace the POI objects that getCurrentCity may have just set.
	 */
	public void loaderTextView() {
		/** 查询换乘 */
		if (startPoi != null) {
			txtViewStartPoint.setText(startPoi);
		} else {
			if (isLocationCity) {
				getCurrentCity(mMainActivity.getCurrentLocation());
				subwayShow();
			}
		}
		if (endPoi != null)
			txtViewEndPoint.setText(endPoi);

		outPoiObjectStartPoint = AppUtils.loadSearchPoint(mMainActivity, true);
		outPoiObjectEndPoint = AppUtils.loadSearchPoint(mMainActivity, false);
	}

	/**
	 * Called when the alarm page closes, so the icon matches whether any alarm is still on.
	 */
	@Override
	public void onAlarmManagerClosed() {
		setAlarmImage();
	}

	/**
	 * Acts only while visible. Off the transfer tab, Back returns to it. On the transfer tab with
	 * an empty back stack, Back opens an exit dialog.
	 */
	@Override
	public void onBackPress() {
		if (isVisible()) {
			if (isScreenFirst()) {
				toScreenFirst();
			} else {
				if (0 == mMainActivity.getSupportFragmentManager()
						.getBackStackEntryCount()) {
					if (mMainActivity.getIntent().getAction() != null) {
						mMainActivity
								.getIntent()
								.getAction()
								.equals("android.Intent.Action.MainActivity.AroundTabActivity");
					}

					// With an alarm still on, the dialog asks whether to keep it in the
					// background. The left button finishes the activity and the right one closes
					// the alarm.
					if (AlarmManager.haveOpenAlarm(mMainActivity)) {
						CustomProgressDialog ddialog = CustomProgressDialog
								.createDialog(mMainActivity,
										R.layout.dialog_clear_favorites);
						ddialog.show();
						TextView txtView = (TextView) ddialog
								.findViewById(R.id.txtViewTitle);
						txtView.setGravity(Gravity.LEFT);
						Button btnLeft = (Button) ddialog
								.findViewById(R.id.btnLeft);
						btnLeft.setText("");
						Button btnRight = (Button) ddialog
								.findViewById(R.id.btnRight);
						btnRight.setText("");
						txtView.setText("退出程序是否保留\"到站闹钟\"后台运行？");

						btnLeft.setOnClickListener(new ActivityFinishClickListener(
								this));
						btnRight
								.setOnClickListener(new AlarmCloseClickListener(
										this));
					} else {
						// Without an alarm, it is a plain confirm-exit dialog: left dismisses,
						// right goes to LoginClickListener.
						CustomProgressDialog dialog = CustomProgressDialog
								.createDialog(mMainActivity,
										R.layout.dialog_clear_favorites);
						dialog.show();

						TextView txtViewTitle = (TextView) dialog
								.findViewById(R.id.txtViewTitle);
						Button btnLeft = (Button) dialog
								.findViewById(R.id.btnLeft);
						Button btnRight = (Button) dialog
								.findViewById(R.id.btnRight);
						txtViewTitle.setText("确定退出吗？");
						btnLeft.setOnClickListener(new DialogDismissClickListener(
								this, dialog));

						btnRight.setOnClickListener(new LoginClickListener(
								this, dialog));
					}
				}

			}
		}

	}

	/**
	 * 换乘、线路、站点切换
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Both keyboards are hidden before any switch. On the line tab, the keyboard then opens
		// for whichever input panel, line or station, is on screen.
		switch (checkedId) {
		case R.id.radioButtonTransfer:
			hideKeyBoard(edtLineName);
			hideKeyBoard(edtStationName);
			snapToScreen(0);
			preScreen = 0;
			break;
		case R.id.radioButtonLine:
			snapToScreen(1);
			preScreen = 1;
			hideKeyBoard(edtLineName);
			hideKeyBoard(edtStationName);
			if (includeStation.isShown()) {
				showKeyBoard(edtStationName);
			} else
				showKeyBoard(edtLineName);

			break;
		case R.id.radioButtonStation:
			hideKeyBoard(edtLineName);
			hideKeyBoard(edtStationName);
			snapToScreen(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Drops both points and remembered texts before switching. isLocationCity stays true only when
	 * the new city is the located one, so loaderTextView relocates only in that case.
	 */
	@Override
	public void onCityChangedListener(String cityCode, String cityName) {

		outPoiObjectStartPoint = null;
		outPoiObjectEndPoint = null;
		startPoi = null;
		endPoi = null;
		if (!TextUtils.equals(currentCity, cityName)) {// 手动切换
			isLocationCity = false;
		} else {
			isLocationCity = true;
		}

		Location location = mMainActivity.getCurrentLocation();
		// A fix in another city turns off nearFlag, since nearby results would be for the wrong
		// city.
		if (location != null
				&& !cityName.equals(location.getExtras().getString("city"))) {
			mMainActivity.mainEditor.putBoolean("nearFlag", false).commit();
		}
		fillStartEndPointEditText();
		AppUtils.saveCityName(mMainActivity, cityName);

		setCurrentCityName();
		baseToast(mMainActivity, "已手动切换到" + cityName,
				Toast.LENGTH_LONG);

		mMainActivity.firstStart = true;

		subwayShow();
		// After the switch both lists show history. The empty lists passed in replace the history
		// rows, and location options are reset to 0.
		loadStationSearchData(new ArrayList(), 0);
		loadLineSearchData(new ArrayList(), 0);
		mMainActivity.mRainbowApplication.setLocationOptions(0);

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		// Dispatches every click registered with this fragment by view id.
		if (v.getId() == R.id.btnTitleCenter) {
			getMyFragmentManager().addFragmentOfCityList(this);// 首页改变城市
			MapMobclickAgent.onEvent(mMainActivity, "city");
		} else if (v.getId() == R.id.btnIDNearBy) {// 我的位置
			mMainActivity.initTransfer = false;
			getMyFragmentManager().addFragmentOfLocationMap();
			MapMobclickAgent.onEvent(mMainActivity, "mylocation");
		} else if (v.getId() == R.id.txtViewStartPoint) {// 点击起点
			mMainActivity.initTransfer = false;
			// The current-position label is passed as an empty keyword, so the suggest page opens
			// blank. Codes 1 (start) and 2 (end) come back to onResultSuccess.
			String str = txtViewStartPoint.getText().toString().equals(
					mMainActivity.getString(R.string.my_current_position)) ? ""
					: txtViewStartPoint.getText().toString();
			getMyFragmentManager().addFragmentOfSearchSuggest(this, 1, str, "");
		} else if (v.getId() == R.id.txtViewEndPoint) {// 点击目的地点
			mMainActivity.initTransfer = false;
			String end = txtViewEndPoint.getText().toString().equals(
					mMainActivity.getString(R.string.my_current_position)) ? ""
					: txtViewEndPoint.getText().toString();
			getMyFragmentManager().addFragmentOfSearchSuggest(this, 2, end, "");
		} else if (v.getId() == R.id.edtLineName
				|| v.getId() == R.id.edtStationName) {
			// 输入框点击不处理
		} else if (v.getId() == R.id.btnTransferSubway) {
			// 一键回家
			transferOneBackHome();
		} else if (v.getId() == R.id.btnTransfer) {
			// With an empty start box, the current location is filled in first, then a transfer
			// plan search starts. The walking branch below does the same.
			mMainActivity.initTransfer = false;
			// 换乘查询
			if ("".equals(txtViewStartPoint.getText().toString()))
				getCurrentCity(mMainActivity.getCurrentLocation());
			startSearchTransferPlan(false);
		} else if (v.getId() == R.id.ll_change_car) {
			mMainActivity.initTransfer = false;
			// 步行方案
			if ("".equals(txtViewStartPoint.getText().toString()))
				getCurrentCity(mMainActivity.getCurrentLocation());
			startSearchTransferPlan(true);
		} else if (v.getId() == R.id.btnTitleRight) {// 地铁
			// Opens the subway page only for cities in the subway list; other cities get a toast.
			if (checkHaveSubway()) {
				String cityName = AppUtils.getCityName(mMainActivity);
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("cityName", cityName);
				getMyFragmentManager().addFragmentOfSubway();
			} else {
				baseToast(getActivity(), "", Toast.LENGTH_SHORT);
			}
			MapMobclickAgent.onEvent(mMainActivity, "subway_map",
					"北京市地铁线路图");
		} else if (v.getId() == R.id.btnTitleRightNotice) {
			// Hides the notice tip and stores the notice URL. The HomePageNotice check in
			// onSuccess shows the tip again only for a different URL.
			txtTitleRightNoticeTips.setVisibility(View.GONE);
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "", Toast.LENGTH_SHORT);
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmActivityFragment(), params);

				if (homePageNotice != null) {
					String url_android = homePageNotice.getUrl_android();
					if (!url_android.equals(mMainActivity.preferences.getString(
							"url_android", ""))) {
						mMainActivity.preferences.edit()
								.putString("url_android", url_android).commit();
					}
				}
				MapMobclickAgent.onEvent(mMainActivity, "tools", "");
			}
		} else if (v.getId() == R.id.btnTransferAlarm) {
			/* 闹钟 */
			transferAlarm();
		} else if (v.getId() == R.id.btnTransferSwap) {
			// 交换起终点
			if (txtViewStartPoint.getText().equals("")
					|| outPoiObjectStartPoint != null
					&& outPoiObjectStartPoint.getName() != null
					&& !outPoiObjectStartPoint.getName().equals("")
					&& !txtViewStartPoint.getText().equals("")) {
				if (outPoiObjectEndPoint != null
						&& outPoiObjectEndPoint.getName() != null
						&& !outPoiObjectEndPoint.getName().equals("")
						&& !txtViewEndPoint.getText().equals("")) {
					// Swaps only when the end is valid and the start is either empty or valid,
					// then rewrites both boxes from the objects.
					OUTPoiObject objStartTmp = outPoiObjectStartPoint;
					outPoiObjectStartPoint = outPoiObjectEndPoint;
					outPoiObjectEndPoint = objStartTmp;

					fillStartEndPointEditText();
				} else {

					baseToast(mMainActivity, "", Toast.LENGTH_LONG);
				}

			} else {
				baseToast(mMainActivity, "", Toast.LENGTH_LONG);
			}

		} else if (v.getId() == R.id.rlLastClickCacheData) {
			/* 缓存的数据做跳转界面 */
			onItemClick(v.getTag());
			MapMobclickAgent.onEvent(mMainActivity, "showLatest_oneInfo");
		} else if (v.getId() == R.id.txtViewLastUpdate) {
			/** 最后更新 */
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "", Toast.LENGTH_SHORT);
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("title", "");
				params.put("url", "");
				getMyFragmentManager().replaceFragmentAddBackStack(
						new FmWebViewFragment(), params);
				((View) v.getParent()).setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.iv_jpushMessage_close) {
			/* 关闭推送消息 */
			relativeLayoutJpushMessage.setVisibility(View.GONE);
			// Closing the banner stores isPushMessage=1, so showPushMessage skips later
			// notification launches.
			mMainActivity.mainEditor.putInt("isPushMessage", 1);
			mMainActivity.mainEditor.commit();
		} else if (v.getId() == R.id.rl_jpushMessage) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmActivityFragment(), params);
		} else if (v.getId() == R.id.txtOfflineMore) {
			getMyFragmentManager().replaceFragmentAddBackStack(
					new FmFavoritedFragment(), null);
		} else if (v.getId() == R.id.btnTransferLiveAction) {
			transferLiveAction();
		} else if (v.getId() == R.id.btnNoticeCancle) {
			customProgressVipDialog.dismiss();
		} else if (v.getId() == R.id.btnNoticeOK) {
			customProgressVipDialog.dismiss();
			getMyFragmentManager().replaceFragmentAddBackStack(
					new VipBuyFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity, "more", "");
		} else if (v.getId() == R.id.imgBtnLineDel) {
			edtLineName.setText("");
		} else if (v.getId() == R.id.imgBtnStationDel) {
			edtStationName.setText("");
		} else if (R.id.btnOK == v.getId()) {
			dialogInvite.dismiss();
			mMainActivity.mainEditor.putInt("isPushMessage", 1);
			mMainActivity.mainEditor.commit();
		} else if (R.id.btnStationSearch == v.getId()) {// 搜索站点
			// Mode 2 makes the station list reply show as flat search results.
			hideKeyBoard(edtStationName);
			mStationParamType = 2;
			showProgressDialog(R.string.dialog_title_loading,
					R.string.dialog_msg_loading);
			String tmpName = edtStationName.getText().toString();
			ActionDataHelper.requestDirectStationList(mMainActivity,
					asyncHttpPost, AppUtils.getCityName(mMainActivity), tmpName,
					requestResultCallback);
			mTmpStationName = tmpName;
		} else if (R.id.btnLineSearch == v.getId()) {// 搜索线路
			// Mode -1 is the only mode in which an OUTLine list reply is shown, as flat search
			// results. The flag lets an empty reply open the failure dialog.
			isLineSearchPress = true;
			hideKeyBoard(edtLineName);
			mLineParamType = -1;
			showProgressDialog(R.string.dialog_title_loading,
					R.string.dialog_msg_loading);
			String tmpName = edtLineName.getText().toString();
			ActionDataHelper.requestListOnMap(mMainActivity, asyncHttpPost,
					AppUtils.getCityName(mMainActivity), tmpName,
					requestResultCallback);
			mTmpLineName = tmpName;
			llListFooter.setVisibility(View.VISIBLE);

		} else if (R.id.btnNightOK == v.getId()) {
			dialogNightNotification.dismiss();
			mMainActivity.mainEditor.putBoolean("btnNightOK", true);
			mMainActivity.mainEditor.commit();
			PushManager.listTags(mMainActivity.getApplicationContext());
		} else if (R.id.btnReportError == v.getId()) {
			/** 查询线路，我来报错 */
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type", 1);
			params.put("lineKey", edtLineName.getText().toString());
			getMyFragmentManager().replaceFragmentAddBackStack(
					new ReportErrorFragment(), params);
			dialogSearchLineFailed.dismiss();
			MapMobclickAgent.onEvent(mMainActivity, "",
					"线路-没有数据-我来报错");
		} else if (R.id.btnNewLineError == v.getId()) {
			// 查询新线路,我来创建
			showProgressDialog("", "");
			// The user id defaults to empty when not logged in. The queryUGCInfo reply in
			// onSuccess picks the register page, the create page or a pending toast.
			dialogSearchLineFailed.dismiss();
			String uUserId = mMainActivity.preferences.getString("userId", "");
			ugcService.queryUgcInfo(requestResultCallback, uUserId, true);
		} else if (v.getId() == R.id.btn_deposit_close) {
			llTransferSubsidy.setVisibility(View.GONE);
			mMainActivity.mainEditor.putBoolean("homeSubsidyShow", false)
					.commit();
		} else if (v.getId() == R.id.btn_deposit_enter) {
			getMyFragmentManager().addFragmentOfSubsidy();
		}

	}

	/**
	 * The receiver is registered before any views exist and unregistered in onDestroyView. The
	 * steps then run in order: content layout, header, views, loader (which arms onStart's
	 * initData), and the line or station panel chosen by isStationBack.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainActivity.registerReceiver(
				broadcastReceiverAlarmImage,
				new IntentFilter(
						"com.ellaza.rainbowbus.fragments.alarm.updatelist"));
		View view = super.onCreateView(inflater, container, savedInstanceState);

		setContentView(view, R.layout.bus_main);

		showMenuFooter();
		disableButton(btnTransfer);
		initHeaderView();

		initViews(view);

		loader();
		initLineStationBackDisplay();
		initListener();
		return view;

	}

	/**
	 * dialog is dismissed if still showing, so it does not outlive the view it belongs to.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMainActivity.unregisterReceiver(broadcastReceiverAlarmImage);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * With an invite key pending, the invite dialog explains that activating a friend needs a
	 * network.
	 */
	@Override
	public void onFail(Exception e) {
		dissProgressDialog();
		super.onFail(e);
		if (!AppUtils.isBlank(mMainActivity.inviteKey)) {
			txtContent.setText("为好友激活必须使用网络");
			dialogInvite.show();
		} else if (!include_transfer_buslinestation.findViewById(
				R.id.include_buslinestation_line).isShown()) {
			include_transfer_buslinestation.findViewById(
					R.id.include_buslinestation_station).isShown();
		}
	}

	/**
	 * 点击Item事件
	 */
	@Override
	public void onItemClick(Object obj) {

		// Items opened from the lists or the "last clicked" row come here. A String is a group
		// label that was tapped. A line fetches its route and a station opens the lines passing
		// it. A cached plan reopens the transfer plans.
		if (obj instanceof OUTLine) {// 点击线路
			OUTLine outLine = (OUTLine) obj;
			showProgressDialog(R.string.dialog_title_loading,
					R.string.dialog_msg_loading);
			searchRouteByLineName(outLine.getLineName(), outLine.getCityName());

			// isStationBack records which panel to reopen when the view is rebuilt.
			isStationBack = false;
		} else if (obj instanceof OUTStation) {// 站点
			OUTStation outStation = (OUTStation) obj;
			getMyFragmentManager().addFragmentOfPassline(outStation, -1);
			isStationBack = true;
		} else if (obj instanceof FmTransferPlansFragment.CacheDataMode) {
			/* 查询换乘点击具体缓存数据 */
			FmTransferPlansFragment.CacheDataMode cacheDataMode = (FmTransferPlansFragment.CacheDataMode) obj;
			getMyFragmentManager().addFragmentOfTransferPlanUp(
					cacheDataMode.getOutPoiObjectStart(),
					cacheDataMode.getOutPoiObjectEnd());
		} else if (obj instanceof String) {// 分组点击

			String lbl = (String) obj;
			Location location = mMainActivity.getCurrentLocation();

			// mStationParamType must be a valid index into generalStationTypes when it is not 2;
			// mode 2 is skipped here.
			if (mStationParamType != 2
					&& lbl.equalsIgnoreCase(generalStationTypes[mStationParamType].toString())) {

				if (location != null && location.getLatitude() != 0
						&& location.getLongitude() != 0) {
					showProgressDialog(R.string.dialog_title_loading,
							R.string.dialog_msg_loading);
					// Longitude is passed before latitude, both in 1e-5 degree units, with 1000 as
					// the radius argument. A location with a zero coordinate counts as missing.
					ActionDataHelper.requestAroundStations(mMainActivity,
							asyncHttpPost,
							((int) (location.getLongitude() * 100000)),
							((int) (location.getLatitude() * 100000)), 1000,
							AppUtils.getCityName(mMainActivity),
							requestResultCallback);
				} else {
					AppUtils.showToast(mMainActivity, "", Toast.LENGTH_LONG);
				}

			} else if (lbl.equalsIgnoreCase(generalsLineTypes[mLineParamType].toString())) {
				// Mode 1 (nearby lines) needs a fix. Modes above 1 load lines of one route type.
				// Other modes show a toast.
				if (mLineParamType == 1) {
					// 附近路线
					if (location != null && location.getLatitude() != 0
							&& location.getLongitude() != 0) {
						showProgressDialog(R.string.dialog_title_loading,
								R.string.dialog_msg_loading);

						ActionDataHelper.requestAroundLines(mMainActivity,
								asyncHttpPost,
								((int) (location.getLongitude() * 100000)),
								((int) (location.getLatitude() * 100000)),
								AppUtils.getCityName(mMainActivity),
								requestResultCallback);
					} else {
						AppUtils.showToast(mMainActivity, "", Toast.LENGTH_LONG);
					}

				} else if (mLineParamType > 1) {

					/* 根据线路类型加载线路 */
					if ("".equals(generalsLineTypes[mLineParamType])) {
						lineType = 0;
					} else if ("".equals(generalsLineTypes[mLineParamType])) {
						lineType = 3;
					} else if ("".equals(generalsLineTypes[mLineParamType])) {
						lineType = 7;
					} else if ("".equals(generalsLineTypes[mLineParamType])) {
						lineType = 8;
					} else if ("".equals(generalsLineTypes[mLineParamType])) {
						lineType = 10;
					} else if ("".equals(generalsLineTypes[mLineParamType])) {
						lineType = 12;
					} else if ("".equals(generalsLineTypes[mLineParamType])) {
						lineType = 13;
					} else if ("月票有效IC卡打折".equals(generalsLineTypes[mLineParamType])) {
						// The two month-ticket labels map to codes 1 and 2. A label that matches
						// no branch leaves lineType at its last value, which starts at -1.
						lineType = 1;
					} else if ("月票无效IC卡不打折"
							.equals(generalsLineTypes[mLineParamType])) {
						lineType = 2;
					}

					String cityName;
					// Gets the city from a "label-city" title. Example: a title ending in
					// "-Beijing" splits into 2 parts and gives "Beijing". Any other number of
					// parts falls back to the stored city.
					if (txtTitleCenter.getText().toString().trim().split("-").length == 2) {
						cityName = txtTitleCenter.getText().toString()
								.split("-")[1];
					} else {
						cityName = AppUtils.getCityName(mMainActivity);
					}
					daoOutLine = ActionDataHelper.loadOutLines(mMainActivity, null,
							cityName, String.valueOf(lineType));
					// Nothing stored: fetch from the server. The RouteListByType reply files the
					// lines and saves them.
					if (daoOutLine.size() == 0) {
						showProgressDialog(
								R.string.dialog_title_loading,
								R.string.dialog_msg_loading);
						ActionDataHelper.requestRouteListByType(mMainActivity,
								asyncHttpPost, lineType, cityName,
								requestResultCallback);
					} else {
						// 1000*3600*24*3 = 259,200,000 ms, which fits in an int. Example: lines
						// stored 4 days ago are older than that, so they are deleted and fetched
						// again.
						int time = 1000 * 3600 * 24 * 3; // 3天更新一次
						long longtime = daoOutLine.get(0).getLongtime();
						long currentTime = System.currentTimeMillis();

						if (currentTime - longtime > time) {// 超过3天更新数据
							daoOutLine.clear();
							ActionDataHelper.deleteOutLines(mMainActivity,
									AppUtils.getCityName(mMainActivity),
									String.valueOf(lineType));
							showProgressDialog(
									R.string.dialog_title_loading,
									R.string.dialog_msg_loading);
							ActionDataHelper.requestRouteListByType(
									mMainActivity, asyncHttpPost, lineType,
									cityName, requestResultCallback);
						}

						// Message 17 is sent whether or not a refresh was started.
						mHandler.sendEmptyMessage(17);

					}

				} else {
					AppUtils.showToast(mMainActivity, "", Toast.LENGTH_LONG);
				}
			}
		}
	}

	@Override
	public void onLocationChange(Location location) {

		// Only the first non-null fix is used. isLocationChanged is then set and location updates
		// are turned off.
		if (!isLocationChanged && location != null) {

			// The start point is not replaced for transfer launches from the external caller, or
			// after a caller set it explicitly through setTxtViewStartPoint.
			if (!"android.Intent.Action.MainActivity.BusTabActivity"
					.equals(mMainActivity.getIntent().getAction())
					&& !isUseLoc) {

				Bundle bundle = location.getExtras();

				// GPS fixes have no address, so reverse geocoding runs; its result arrives later
				// as message 16.
				if (bundle != null && bundle.getString("") != null
						&& bundle.getString("").equalsIgnoreCase("gps")) {
					getGeoCoding((int) (location.getLatitude() * 100000),
							(int) (location.getLongitude() * 100000));
				}

				getCurrentCity(location);
				subwayShow();

				if (bundle != null && bundle.getString("city") != null) {
					mMainActivity.mainEditor.putString("", bundle
							.getString("city"));
					mMainActivity.mainEditor.commit();
				}
			}
			mMainActivity.disableBaiduLocation();
			isLocationChanged = true;
		}
	}

	/**
	 * The three shortcut buttons ask whether to open the shortcut settings. Returning true
	 * consumes every long click, so a normal click does not fire as well.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.btnTransferAlarm:
		case R.id.btnTransferLiveAction:
		case R.id.btnTransferSubway:
			showDialog4Abstract("", "", "是否进入快捷入口设置界面？",
					new CustomHomeClickListener(this));
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * routeType 200 carries a reverse-geocode result, which is passed to mHandler as message 16 to
	 * be handled on its looper. Other codes request geocoding again for a GPS fix.
	 */
	@Override
	public void onResult(Object object, int type_flag, int routeType) {
		if (routeType == 200) {
			if (object != null) {
				InverseGecodeObject inverseGecodeObject = (InverseGecodeObject) object;

				Message msg = Message.obtain();

				msg.obj = inverseGecodeObject;
				msg.what = 16;

				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}
		} else {
			Location location = mMainActivity.getCurrentLocation();

			Bundle bundle = location.getExtras();

			if (bundle != null && bundle.getString("") != null
					&& bundle.getString("").equalsIgnoreCase("gps")) {
				getGeoCoding((int) (location.getLatitude() * 100000),
						(int) (location.getLongitude() * 100000));
			}

		}
	}

	/**
	 * Child pages report back with a code. 1 is the start point and 2 the end point. 3 is a line
	 * keyword and 4 a station keyword. 8 is the home point.
	 */
	@Override
	public void onResultSuccess(int name, OUTPoiObject outPoiObject) {
		if (name == 1) {// 起始点
			this.outPoiObjectStartPoint = outPoiObject;
			txtViewStartPoint.setText(outPoiObject.getName());
			if (this.outPoiObjectStartPoint != null) {
				startPoi = outPoiObject.getName();
			}
			if (outPoiObjectStartPoint != null
					&& outPoiObjectStartPoint.getName() != null
					&& !outPoiObjectStartPoint.getName().equals("")
					&& !txtViewStartPoint.getText().equals("")) {
				if (outPoiObjectEndPoint != null
						&& outPoiObjectEndPoint.getName() != null
						&& !outPoiObjectEndPoint.getName().equals("")
						&& !txtViewEndPoint.getText().equals("")) {

					// With both points filled, this only fills in missing coordinates; it does not
					// open a plan.
					startCheckSuggestKeywordValid();

				}
			}

		} else if (name == 2) {// 目的地点
			this.outPoiObjectEndPoint = outPoiObject;

			txtViewEndPoint.setText(outPoiObject.getName());
			if (outPoiObjectEndPoint != null) {
				endPoi = outPoiObject.getName();
			}
			if (outPoiObjectStartPoint != null
					&& outPoiObjectStartPoint.getName() != null
					&& !outPoiObjectStartPoint.getName().equals("")
					&& !txtViewStartPoint.getText().equals("")) {

				if (this.outPoiObjectEndPoint != null
						&& this.outPoiObjectEndPoint.getName() != null
						&& !this.outPoiObjectEndPoint.getName().equals("")
						&& !txtViewEndPoint.getText().equals("")) {
					startCheckSuggestKeywordValid();
				}
			} else {
				// Picking an end with no start fills the start from the current location.
				if ("".equals(txtViewStartPoint.getText().toString()))
					getCurrentCity(mMainActivity.getCurrentLocation());
			}

		} else if (name == 3) {
			// A non-empty keyword starts the search at once. The analytics event is sent either
			// way.
			edtLineName.setText(outPoiObject.getName());

			if (!outPoiObject.getName().equalsIgnoreCase("")) {
				searchLineByKeyword(outPoiObject, "");
			}
			MapMobclickAgent.onEvent(mMainActivity, "LINES", "");
		} else if (name == 4) {
			edtStationName.setText(outPoiObject.getName());

			if (!outPoiObject.getName().equalsIgnoreCase("")) {
				searchStationByKeyword(outPoiObject);
			}
			MapMobclickAgent.onEvent(mMainActivity, "STATION", "");
		} else if (name == 8) {// 设置一键回家

			// The home point is saved in the default preferences that transferOneBackHome reads. A
			// null or empty-named POI saves nothing.
			if (outPoiObject != null
					&& !outPoiObject.getName().equalsIgnoreCase("")) {
				SharedPreferences.Editor editor = sharePreSharedPreferences.edit();
				editor.putString("OneKeyHomePointName", outPoiObject.getName());
				editor.putInt("OneKeyHomePointLat", outPoiObject.getLat());
				editor.putInt("OneKeyHomePointLng", outPoiObject.getLon());
				editor.putString("OneKeyHomePointType", outPoiObject.getType());
				editor.putString("OneKeyHomePointAddress",
						outPoiObject.getAddress());
				editor.putString("OneKeyHomePointCityName",
						outPoiObject.getCityName());
				editor.putString("OneKeyHomePointCity", outPoiObject.getCity());
				editor.commit();
				baseToast(mMainActivity, "一键回家设置成功", Toast.LENGTH_LONG);

			}
		}
	}

	/**
	 * Reloads the "last clicked" data on every resume, since other pages may have changed it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getLastClickCacheData();
	}

	@Override
	public void onSelectStation(OUTStation station) {

	}

	/**
	 * initData runs only on the first start after loader set isInit.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (isInit) {
			initData();
			isInit = false;
		}
	}

	/**
	 * Branches on the entity type. The final else assumes any other type is a List. The progress
	 * dialog is dismissed for every reply.
	 */
	@Override
	public void onSuccess(Object entity) {
		super.onSuccess(entity);
		dissProgressDialog();

		if (entity instanceof RealtimeList) {
			mMainActivity.realtimeList = (RealtimeList) entity;
		} else if (entity instanceof ResultList) {// 签到返回的信息
			ResultList resultList = (ResultList) entity;
			String label = resultList.getRevType();
			// For a signing reply, codes 1, 2 and 6 report the streak, 4 reports it and removes
			// the VIP flags, and 3 and 8 grant the VIP flags. 7 stores the streak only, and 5 sets
			// isVip. The date is stored after any code.
			if ("signing".equals(label)) {
				try {
					JSONObject obj = (JSONObject) resultList.getObj();
					int resultCode = obj.getInt("resultCode");
					if (resultCode == 1 || resultCode == 2 || resultCode == 6) {
						int continuationDay = obj.getInt("continuationDay");// 签到次数
						// The toast shows the streak and 14 minus the streak. Example: 5 days
						// gives 9.
						showTopToast(getActivity(), "" + continuationDay + ""
								+ (14 - continuationDay) + "", Toast.LENGTH_LONG);
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDay);
						mMainActivity.mainEditor.commit();
					} else if (resultCode == 4) {
						int continuationDay = obj.getInt("continuationDay");// 签到次数
						showTopToast(getActivity(), "" + continuationDay + ""
								+ (14 - continuationDay) + "", Toast.LENGTH_LONG);
						mMainActivity.mainEditor.putBoolean("signingVip", false);
						mMainActivity.mainEditor.putBoolean("showVip", false);
						mMainActivity.mainEditor.commit();
						
						checkVipShowIcon();
					} else if (resultCode == 3) {
						showDialog4Abstract("", null, "恭喜您已获得VIP，1个月内不使用将取消。",
								null);
						mMainActivity.mainEditor.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (resultCode == 8) {
						mMainActivity.mainEditor.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (resultCode == 7) {
						int continuationDay = obj.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDay);
						mMainActivity.mainEditor.commit();
					} else if (resultCode == 5) {
						mMainActivity.mainEditor.putBoolean("isVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					}

					String systemTime = AppUtils.formatDate(System
							.currentTimeMillis());
					mMainActivity.mainEditor.putString("signingVipDate",
							systemTime);// 保存当前日期
					mMainActivity.mainEditor.commit();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("queryUGCInfo".equals(label)) {
				// The reply must be a decimal integer, or parseInt throws. 0 opens registration, 1
				// the line editor and 2 a pending notice.
				int key = Integer.parseInt(resultList.getObj().toString());
				if (key == 0) {// 直接去申请
					getMyFragmentManager().addFragmentOfUGCRegister();
				} else if (key == 1) {// 创建
					showNewError();
				} else if (key == 2) {// 待审核
					baseToast(getActivity(), "守护用户审核中...", Toast.LENGTH_SHORT);
				}
			}
		} else if (entity instanceof InviteResult) {

			InviteResult result = (InviteResult) entity;

			// Only type 0 invite replies show the dialog. Success and "existed" both store
			// isInviteActive.
			if (result.getType() == 0) {
				if ("success".equals(result.getStatus())) {
					if ("success".equals(result.getDetail())) {
						txtContent.setText("帮助您的好友激活成功");
						mMainActivity.mainEditor.putString("isInviteActive",
								"true");
						mMainActivity.mainEditor.commit();
					} else if ("existed".equals(result.getDetail())) {
						txtContent.setText("每个设备只能帮助一个好友");
						mMainActivity.mainEditor.putString("isInviteActive",
								"true");
						mMainActivity.mainEditor.commit();
					} else if ("owner".equals(result.getDetail())) {
						txtContent.setText("自己不能作为邀请对象");
					}
				} else if ("error".equals(result.getStatus())) {
					txtContent.setText("");

				}
				dialogInvite.show();
				// The invite key is cleared so a later onFail does not show the invite network
				// message.
				mMainActivity.inviteKey = null;
			}
		} else if (entity instanceof UserDto) {

			UserDto udto = (UserDto) entity;

			// A temporary login stores the credentials first, then asks for the full profile. That
			// profile reply is the second branch below.
			if ("PhUserTempHandler".equals(udto.getLabel())) {
				mMainActivity.mainEditor.putString("token", udto.getToken());
				mMainActivity.mainEditor.putString("userId", udto.getUserId());
				mMainActivity.mainEditor.putString("type", udto.getType());
				mMainActivity.mainEditor.putString("isExit", udto.getIsExit());
				mMainActivity.mainEditor
						.putString("nickname", udto.getNickname());
				String loginDate = AppUtils.formatDate(System
						.currentTimeMillis());
				mMainActivity.mainEditor.putString("loginDate", loginDate);// 记录登录时间
				mMainActivity.mainEditor.commit();

				userService.requestUserInfo(requestResultCallback,
						udto.getUserId(), udto.getToken(), false);
			} else if ("PhQueryUserInfoHandler".equals(udto.getLabel())) {

				if (!AppUtils.isBlank(udto.getNickname()))
					mMainActivity.mainEditor.putString("nickname",
							udto.getNickname());
				mMainActivity.mainEditor.putString("account", udto.getAccount());

				String faceIcon = !"".equals(udto.getIconUrl()) ? udto.getIconUrl()
						: "http://static.example/images/default_face.png";
				mMainActivity.mainEditor.putString("faceIcon", faceIcon);

				mMainActivity.mainEditor.putString("signature",
						udto.getSignature());
				mMainActivity.mainEditor.putString("gender", udto.getGender());
				mMainActivity.mainEditor
						.putString("register", udto.getStatus());
				mMainActivity.mainEditor.commit();
				// Message 13 is posted 50 ms later, then the VIP check runs again with the fresh
				// profile.
				mHandler.sendEmptyMessageDelayed(13, 50L);
				checkVip();
			}
		} else if (entity instanceof Boolean) {
			// A true Boolean reveals the new-user notice; false changes nothing.
			if ((Boolean) entity) {
				txtNewUserNotification.setVisibility(View.VISIBLE);
			}
		} else if (entity instanceof Integer) {
		} else

		if (entity instanceof GeoObject) {// 逆地址编码
			// Converted and sent to the handler as message 16, the same path onResult uses.
			InverseGecodeObject inverseGecodeObject = ((GeoObject) entity)
					.convertInverseGecodeObject();

			Message msg = Message.obtain();

			msg.obj = inverseGecodeObject;
			msg.what = 16;

			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}
		} else if (entity instanceof RouteTypeByCity) {
			RouteTypeByCity routeTypeByCity = (RouteTypeByCity) entity;
			List<RouteTypeByCity.Type> types = routeTypeByCity.getTypes().getType();
			// Two fixed labels come first, for history (mode 0) and nearby (mode 1), followed by
			// the city's types.
			String routeType[] = new String[2 + types.size()];
			routeType[0] = "";
			routeType[1] = "";

			RouteTypeByCity.Type otheType = routeTypeByCity.new Type();
			otheType.setName("");
			// A type equal (per Type.equals) to the fixed-name probe goes to slot 2 and the rest
			// start at slot 3. Example: 3 types, one matching, gives length 5 with the two others
			// in slots 3 and 4. Without a match, 2 types give length 4, in slots 2 and 3.
			if (types.contains(otheType)) {
				routeType[2] = "";
				types.remove(otheType);
				if (types.size() > 0) {
					for (int i = 0; i < types.size(); i++) {
						routeType[3 + i] = types.get(i).getName();
					}
				}
			} else {
				if (types.size() > 0) {
					for (int i = 0; i < types.size(); i++) {
						routeType[2 + i] = types.get(i).getName();
					}
				}
			}

			// Replacing the labels resets the mode to history and rebuilds both maps and lists, so
			// group indexes match the new array.
			generalsLineTypes = routeType;
			mLineParamType = 0;

			initLineAndStationData();

			setLineData();
			setStationData();
		} else if (entity instanceof CWallResult) {
			CWallResult cwallResult = (CWallResult) entity;
			if ("success".equals(cwallResult.getStatus())) {
				HashMap<String, Object> data = cwallResult.getData();
				if (data.containsKey("resultCode")) {
					// resultCode must be numeric, since it is cast to Double. 1 and 2 show and
					// remember the subsidy banner. 1, 2 and 3 set CWStart, so
					// chechCumulationWallStart does not start again.
					double value = (Double) data.get("resultCode");
					if (value == 1 || value == 2 || value == 3) {
						if (value != 3) {
							llTransferSubsidy.setVisibility(View.VISIBLE);
							mMainActivity.mainEditor.putBoolean(
									"homeSubsidyShow", true).commit();
						}
						mMainActivity.mainEditor.putBoolean("CWStart", true)
								.commit();
					}
				}
			}
		} else if (entity instanceof HomePageNotice) {
			homePageNotice = (HomePageNotice) entity;
			int isNew_android = homePageNotice.getIsNew_android();
			String url_android = homePageNotice.getUrl_android();

			// The tip appears only when the notice is flagged new and its URL differs from the
			// last one opened.
			if (!mMainActivity.preferences.getString("url_android", "").equals(
					url_android)
					&& isNew_android == 1) {
				txtTitleRightNoticeTips.setVisibility(View.VISIBLE);
			}
		} else if (entity instanceof RouteListByType) {

			routeListByType = (RouteListByType) entity;
			List list = routeListByType.busdata.route;
			List<OUTLine> li = new ArrayList<OUTLine>();
			for (int i = 0; i < list.size(); i++) {
				Object obj = list.get(i);
				// Route items arrive either as RouteByType objects or as plain maps, so both
				// shapes are turned into OUTLine rows for the reply's city and type.
				if (obj instanceof RouteListByType.RouteByType) {
					RouteListByType.RouteByType item = (RouteListByType.RouteByType) (list.get(i));
					if (!li.contains(obj)) {
						OUTLine outLine = new OUTLine();
						outLine.setCommonName(item.common_name);
						outLine.setLineName(item.name);
						outLine.setCityName(routeListByType.city);
						outLine.setType(routeListByType.type);
						li.add(outLine);
					}
				} else if (obj instanceof LinkedHashMap) {
					LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) obj;
					RouteListByType.RouteByType routeByType = new RouteListByType().new RouteByType();
					routeByType.common_name = map.get("common_name");
					routeByType.name = map.get("name");
					if (!li.contains(routeByType)) {
						OUTLine outLine = new OUTLine();
						outLine.setCommonName(routeByType.common_name);
						outLine.setLineName(routeByType.name);
						outLine.setCityName(routeListByType.city);
						outLine.setType(routeListByType.type);
						li.add(outLine);
					}
				}
			}
			// A copy is saved on the shared executor, so later changes to li do not affect the
			// rows being saved.
			ArrayList<OUTLine> lineList = new ArrayList<OUTLine>();
			lineList.addAll(li);
			LineSaveThread lineSaveThread = new LineSaveThread(this, lineList);
			TaskExecutor.getInstance().execute(lineSaveThread);
			listOutAroundLines = li;
			if (listOutAroundLines.size() == 0 || listOutAroundLines == null) {
				baseToast(mMainActivity,
						mMainActivity.getString(R.string.dialog_msg_no_data),
						Toast.LENGTH_LONG);
			}
			// Rows go into the group of the current mode. The method returns before the
			// isLineSearchPress reset below.
			loadLineSearchData(li, this.mLineParamType);

			lineName = edtLineName.getText().toString();
			return;
		} else {
			if (entity instanceof OUTRoute) {

				OUTRoute outRoute = (OUTRoute) entity;

				if (AppUtils.isBlank(outRoute.getCityName())) {// 保存需要CityName
					outRoute.setCityName(AppUtils.getCityName(mMainActivity));
				}

				// The route is saved with a city name, so one is filled in from the stored city
				// when blank.
				ActionDataHelper.saveRoute(mMainActivity, outRoute);

				HashMap<String, Object> objMap = new HashMap<String, Object>();
				objMap.put("subwayTransferStations", subwayTransferStations);

				objMap.put("", outRoute);
				getMyFragmentManager().addFragmentOfLineDetail(objMap);
			} else if (entity instanceof OUTBusUpdate) {
				// The static updated flag stops getBusUpdate from asking again during this
				// process.
				outBusUpdate = (OUTBusUpdate) entity;
				updated = true;
				bindLastUpdate();
			} else {
				// Lists are handled by the class of their first element. An empty list shows the
				// failure dialog or the no-data toast.
				List objs = (List) entity;
				if (objs != null && objs.size() > 0) {
					Object obj = objs.get(0);// 有数据
					if (obj instanceof OUTLine) {// 查询线路
						switch (mLineParamType) {

						// OUTLine lists are shown only in search mode -1; in any other mode they
						// are dropped.
						case -1:// 搜索
							listOutLines = (List) entity;
							loadLineSearchData((List) entity, -1);
							break;

						default:
							break;
						}
						lineName = edtLineName.getText().toString();

					} else if (obj instanceof PassLine) {// 路过的线路
						// Lines passing nearby are turned into OUTLine rows and shown in group 1.
						ArrayList<PassLine> passLines = (ArrayList<PassLine>) entity;
						List<OUTLine> outLines = new ArrayList<OUTLine>();
						for (int i = 0; i < passLines.size(); i++) {
							OUTLine outLine = new OUTLine();
							PassLine passLine = passLines.get(i);
							outLine.setCommonName(passLine.getCommon_name());
							outLine.setLineName(passLine.getLineName());
							outLine.setCityName(passLine.getCityName());
							outLines.add(outLine);
						}
						this.listOutAroundLines = outLines;
						loadLineSearchData(outLines, 1);
						lineName = edtLineName.getText().toString();
					} else if (obj instanceof OUTStation) { // 查询站点

						// Station lists are filed by mode: 1 nearby, 2 search. Other modes drop
						// them.
						switch (mStationParamType) {
						case 1:// 附近
							listOutAroundStations = (List) entity;
							loadStationSearchData((List) entity, mStationParamType);
							break;
						case 2:// 查询
							listOutLiStations = (List) entity;
							loadStationSearchData((List) entity, mStationParamType);
							break;
						default:
							break;
						}
						stationName = edtStationName.getText().toString();
					} else if (obj instanceof OUTPoiObject) {
						List<OUTPoiObject> lstpoi = (List<OUTPoiObject>) entity;

						// The first suggestion replaces whichever point
						// startCheckSuggestKeywordValid or startSearchTransferPlan was resolving.
						if (isSearchStartPointPoiObject) {
							outPoiObjectStartPoint = lstpoi.get(0);
							txtViewStartPoint
									.setText(outPoiObjectStartPoint.getName());
							startPoi = outPoiObjectStartPoint.getName();
						} else {
							outPoiObjectEndPoint = lstpoi.get(0);
							txtViewEndPoint.setText(outPoiObjectEndPoint.getName());
							endPoi = outPoiObjectEndPoint.getName();
						}
					}

				} else {
					/** 查询结果为空 */
					if (include_transfer_buslinestation.findViewById(
							R.id.include_buslinestation_line).isShown()) {
						// The failure dialog opens only for an empty reply to a pressed line
						// search while the line panel is on screen.
						if (isLineSearchPress) {
							dialogSearchLineFailed.show();
						}
					} else if (include_transfer_buslinestation.findViewById(
							R.id.include_buslinestation_station).isShown()) {
						baseToast(mMainActivity,
								mMainActivity.getString(R.string.dialog_msg_no_data),
								Toast.LENGTH_LONG);
					}
				}
			}
			isLineSearchPress = false;
		}

	}

	/**
	 * isShow becomes 1 only when offline, route and line-station counts are all zero. Example:
	 * counts 0, 0, 0 give isShow 1, so bindLastClickData hides the row.
	 */
	public void setOfflineHide() {
		favoriteService.refreshCounts();
		if (FavoriteDbService.offLineCount == 0L
				&& FavoriteDbService.routeCount == 0L
				&& FavoriteDbService.lineStationCount == 0L) {
			mMainActivity.mainEditor.putInt("isShow", 1);
		} else
			mMainActivity.mainEditor.putInt("isShow", 0);
		mMainActivity.mainEditor.commit();
	}

	/**
	 * If setting the touch state throws, the launch layout is hidden. Message 14 is posted after
	 * 500 ms either way.
	 */
	public void setTouchEventLinearLayoutIsTouch(boolean isTouch) {
		try {

			if (touchEventLinearLayout != null)
				touchEventLinearLayout.isTouch(isTouch);

		} catch (Exception e) {
			if (mMainActivity.lunchLayout != null) {
				mMainActivity.lunchLayout.setVisibility(View.GONE);
			}
		}
		mHandler.sendEmptyMessageDelayed(14, 500L);

	}

	/**
	 * 以编程方式设置换乘终点
	 * 
	 * @param endPoi
	 * @param latitude
	 * @param longitude
	 */
	public void setTxtViewEndPoint(String endPoi, int latitude, int longitude) {
		// With no end point yet, the saved end point is loaded and updated in place, so its type
		// and city stay.
		if (outPoiObjectEndPoint == null)
			outPoiObjectEndPoint = AppUtils.loadSearchPoint(mMainActivity,
					false);

		outPoiObjectEndPoint.setName(endPoi);
		outPoiObjectEndPoint.setLat(latitude);
		outPoiObjectEndPoint.setLon(longitude);
		fillStartEndPointEditText();
		// Set after the fill, so the given name shows even if the POI type would show the
		// current-position label.
		txtViewEndPoint.setText(endPoi);
		this.endPoi = endPoi;
		snapToScreen(0);
	}

	public void setTxtViewLastClickData(String text) {
		txtViewLastClickData.setText(text);
	}

	/**
	 * 以编程方式设置换乘起点
	 * 
	 * @param startPoi
	 * @param latitude
	 * @param longitude
	 * @param city
	 * @param b
	 */
	public void setTxtViewStartPoint(String startPoi, int latitude,
			int longitude, String city, boolean b) {
		// The start object is loaded from saved points when null. isUseLoc keeps onLocationChange
		// from overwriting it.
		if (outPoiObjectStartPoint == null)
			outPoiObjectStartPoint = AppUtils.loadSearchPoint(mMainActivity,
					true);

		isUseLoc = b;
		if (b) {
			Location location = mMainActivity.getCurrentLocation();
			if (location != null) {
				Bundle bundle = location.getExtras();

				// A GPS fix gets its city from the preferences put into its extras before
				// getCurrentCity reads them.
				if (bundle != null && bundle.getString("") != null
						&& bundle.getString("").equalsIgnoreCase("gps")) {
					bundle.putString("city", mMainActivity.preferences
							.getString("", ""));
					location.setExtras(bundle);
				}
				// getCurrentCity replaces outPoiObjectStartPoint with a new location POI, so the
				// setters below change that new object.
				getCurrentCity(location);

			}
			subwayShow();
			outPoiObjectStartPoint.setName(startPoi);
			outPoiObjectStartPoint.setLat(latitude);
			outPoiObjectStartPoint.setLon(longitude);
			outPoiObjectStartPoint.setType("");
			outPoiObjectStartPoint.setCityName(city);
			txtViewStartPoint.setText(startPoi);
		} else {
			// Without location, only the name, coordinates and city change, and the boxes are
			// refilled from the objects.
			outPoiObjectStartPoint.setName(startPoi);
			outPoiObjectStartPoint.setLat(latitude);
			outPoiObjectStartPoint.setLon(longitude);
			outPoiObjectStartPoint.setCityName(city);
			fillStartEndPointEditText();
		}

		if (outPoiObjectStartPoint != null) {
			this.startPoi = startPoi;
		}
	}

	/**
	 * Switches panels directly, without checking the radio, then posts the transfer message to the
	 * handler.
	 */
	public void toScreenFirst() {
		onCheckedChanged(radioGroup, R.id.radioButtonTransfer);
		mHandler.sendEmptyMessage(transfer);
	}

	/**
	 * Subsidy banner, shown by chechCumulationWallStart or a CWallResult reply; its close button
	 * stores homeSubsidyShow=false.
	 */
	private View llTransferSubsidy;

	private ImageButton btnDepositClose;

	private Button btnDepositEnter;

	/**
	 * Set after the first usable fix, so onLocationChange acts only once per fragment instance.
	 */
	private boolean isLocationChanged = false;

	/**
	 * Created in initViews with this fragment as its result listener; onResult receives its
	 * output.
	 */
	private InverseGeocodeSearcher inverseGeocodeSearcher;

	/**
	 * Tells the OUTPoiObject branch of onSuccess whether the first suggestion fills the start or
	 * the end point.
	 */
	private boolean isSearchStartPointPoiObject = true;
	private LayoutInflater mInflater;
	private SubwayTransferStations subwayTransferStations;
	private RouteListByType routeListByType;
	private RouteObject mRouteObject;
	private RouteSearcher mRouteSearcher;

	/**
	 * Set to the tab index whenever the transfer or line tab is chosen.
	 */
	private int preScreen = 0;

	/**
	 * Built with the fragment, so it posts to the looper of the creating thread.
	 * TransferHandlerCallback handles the numbered messages sent from this class.
	 */
	Handler mHandler = new Handler(new TransferHandlerCallback(this));
	/**
	 * Static, so it is shared by every instance and survives fragment rebuilds. loaderTextView
	 * relocates only while it is true.
	 */
	private static boolean isLocationCity = true;
	/**
	 * The city of the last fix, compared in onCityChangedListener.
	 */
	private String currentCity;
	private Button btnOK;
	CustomAlertDialog dialogInvite;
	private CustomAlertDialog dialogNightNotification;
	CustomAlertDialog dialogSearchLineFailed;
	private Button btnNightOK;
	private Button btnReportError;
	private Button btnNewLineError;
	ListView mLineListView;
	public ListView mStationListView;
	/**
	 * Static: set by the first OUTBusUpdate reply, after which getBusUpdate stops requesting for
	 * the rest of the process.
	 */
	private static boolean updated = false;
	/**
	 * Static: starts true and is cleared after the first line search from an external launch.
	 */
	private static boolean isFrom311 = true;
	TextView txtContent;

	/**
	 * Group labels for the line list, indexed by mLineParamType when it is 0 or more. The
	 * RouteTypeByCity reply replaces the array.
	 */
	String[] generalsLineTypes = new String[] { "", "", "", "", "",
			"", "", "", "" };
	/**
	 * Label to row list for the line groups. LineExpandableAdapter reads it, so replaced lists
	 * show up once the adapter is set again.
	 */
	Hashtable mHt_Lines = new Hashtable();
	boolean isBackToCurrentLine = false;

	/**
	 * -1 is flat search results, 0 history, 1 nearby lines, and 2 or more a route type. Values of
	 * 0 or more index generalsLineTypes.
	 */
	int mLineParamType = 0;

	/**
	 * 一般站点
	 */
	String generalStationTypes[] = new String[] { "", "" };
	/**
	 * Label to row list for the station groups, read by each new StationExpandableAdapter.
	 */
	Hashtable mHm_Stations = new Hashtable();
	boolean isBackToCurrentStation = false;
	/**
	 * 0 is history, 1 nearby and 2 flat search results. onItemClick indexes generalStationTypes
	 * with it only when it is not 2.
	 */
	int mStationParamType = 0;
}
