/*
 * Runs the transfer home page: the start and end points, a grid of preferred places, the city's
 * search history and, once a route is asked for, a second pager page that lists transfer plans.
 * The points come from location fixes, the grid, the history list, the search and map fragments
 * and the swap button; those paths call startPlanLine, which builds the results page once and then
 * calls requestPlanInfo. requestPlanInfo either reuses a plan cached in transferPlanMap or posts
 * refresh_dialog, whose server request answers through onSuccess; a non-empty plan is cached,
 * ordered by sortTransferLabel and shown through the query_transfer_result message. Preferred
 * places and history are loaded on other threads and handed to TransferHandler, which attaches the
 * new list, grid and plan adapters on its own thread. The same onSuccess also handles device
 * login, account backup, VIP sign-in, invites, notices and version checks, choosing the branch by
 * the type of the reply.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.poiquery.PoiQuery;
import com.ellaza.poiquery.PoiQueryInitParams;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.BusApi;
import com.ellaza.rainbowbus.action.MyTimeComparator;
import com.ellaza.rainbowbus.action.Submit2BusAction;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.data.DataChangeListener;
import com.ellaza.rainbowbus.data.LifecycleEvent;
import com.ellaza.rainbowbus.db.DBPreferenceLocation;
import com.ellaza.rainbowbus.fragments.ICityChangedListener;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.fragments.tools.FmActivityFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.model.invite.InviteResult;
import com.ellaza.rainbowbus.jsonobject.CheckVersionInfo;
import com.ellaza.rainbowbus.jsonobject.HomePageNotice;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.WalkRoute;
import com.ellaza.rainbowbus.jsonobject.RealtimeList;
import com.ellaza.rainbowbus.jsonobject.SMSReturnInfo;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.UploadUserInfo;
import com.ellaza.rainbowbus.jsonobject.UserIsBackups;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.update.UpdateManager;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ManifestUtils;
import com.ellaza.rainbowbus.view.MyGridView;
import com.ellaza.rainbowbus.view.MyListView;
import com.ellaza.rainbowbus.view.ObserverableScrollView;
import com.ellaza.rainbowbus.view.OnTopListener;
import com.ellaza.rainbowbus.view.ScrollListener;
import com.ellaza.rainbowbus.widget.CustomAlertDialog;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.BitmapFactory;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.ellaza.rainbowbus.view.RoundImageView;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Scroller;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.ellaza.rainbowbus.adapter.SearchHistoryAdapter;
import com.ellaza.rainbowbus.city.CityLoader;
import com.ellaza.rainbowbus.city.PassLineQuery;
import com.ellaza.rainbowbus.db.DBSearchHistory;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.IsRealtime;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.service.share.InviteService;
import java.util.Date;
import java.util.TimerTask;

/**
 * 换乘主页，换乘查询Fragment
 */
public class FmTransferFragmentUp extends AbstractHomeFragment implements
		View.OnClickListener, ICityChangedListener, ISearchSuggest,
		DataChangeListener, ScrollListener, OnTopListener {

	private LinearLayout linearLayout1;
	private LinearLayout fm_tr_up_ll2;
	private LinearLayout edit_ll;
	private ImageButton current_location;
	private LinearLayout ll_start_point;
	private LinearLayout ll_end_point;
	private RelativeLayout ll_fragment_transfer_up_switch;
	private TextView edit_search_key_up;
	private Button fragment_tranfer_query;
	private RelativeLayout rl;
	private ImageView iv_top_bottom;
	private ImageView iv_quan;
	private TextView tv_transfer_count;
	ViewPager vp_content;
	TextView txtViewStartPoint;
	TextView txtViewEndPoint;
	ImageButton transfer_walk_ib;
	MyListView lv_history;
	LinearLayout lv_history_foot;
	/**
	 * Filled during the backup handshake in onSuccess with the old user id, token and nickname,
	 * and later a channel value; the UserIsBackups branch reads the id and token back from it.
	 */
	private Map userMap;
	/**
	 * Key/value pairs gathered across two UserDto replies in onSuccess (old user id and IMEI
	 * first, then profile fields) and then sent by uploadUserInfo.
	 */
	private List userParameter;
	private HttpGetRequest httpGet;
	private RelativeLayout pager2_title_rl;
	private RelativeLayout switch_edit_rl1;
	private TextView edit_delete_name;
	MyGridView preferenceLocationGridView;
	View middle_mongolia;
	private LinearLayout edit_area;
	LinearLayout transfer_nearLinell_up;
	LinearLayout valid_erea;
	TextView page2_taix_cast_tv;
	private TextView taix_cast_tv;
	private RelativeLayout transfer_guide_page1;
	private RelativeLayout transfer_guide_page2;
	/**
	 * Last notice from checkNetNotice; the notice button stores its Android URL so that onSuccess
	 * hides the tip for a notice already opened.
	 */
	private HomePageNotice homePageNotice;
	private ImageButton transfer_guide_pager1_know;
	ImageButton day_night_switch_ib;
	ImageButton subway_unsubway_switch;
	private SubwayTransferStations subwayTransferStations;
	private TransferPlan dayPlan;
	private TransferPlan nightPlan;
	/**
	 * The plan whose list the three best-plan indexes point into; TransferPlanAdapter compares
	 * rows against this list by identity.
	 */
	TransferPlan transferPlan;
	ObserverableScrollView fragment_scrollview1;
	private ViewPager vp_content_up2;
	private View page1;
	private View page2;
	TextView txtContent;
	CustomAlertDialog dialogInvite;
	private Button btnOK;
	/**
	 * Start point of the query; null means unset, and the query button also treats a zero latitude
	 * or longitude as unset.
	 */
	public OUTPoiObject inPoiObject;
	/**
	 * End point of the query, with the same null and zero rules as inPoiObject.
	 */
	public OUTPoiObject outPoiObject;
	/**
	 * Built from the latest location fix; the location button and the first fix copy it into
	 * inPoiObject, and the reverse geocoder result renames it.
	 */
	public OUTPoiObject currentPoiObject;
	ListView transfer_result_lv;
	private LinearLayout tranfer_poi_history_ll;
	private ImageView img_realtime_list;
	private ImageView img_realtime_list_bus;
	/**
	 * Edit mode of the preferred-places grid; the grid adapter, the overlays in RefreshMongoLiaUI
	 * and the touch listeners all read it.
	 */
	boolean isEditState = false;
	/**
	 * Page last selected in the home pager, written by PageChangeListener.
	 */
	private int lastPosition = 0;
	private ReverseGeocoder mReverseGeocoder = null;
	private LinearLayout transfer_query_result_lv_foot;
	/**
	 * Rebuilt on every query_transfer_result message so that its row count follows sortPlanList.
	 */
	TransferPlanAdapter transferPlanAdapter;
	private TransferPagerAdapter pagerAdapter;
	GuidePageAdapter guidePageAdapter;
	/** ViewPager中显示的页面 **/
	List viewList = new ArrayList();
	/** 缓存的起点和终点 **/
	private OUTPoiObject tempStartOutPoiObject, tempEndOutPoiObject;
	private boolean isReadCache = false;
	/** 当前城市名 **/
	private String currentCity;
	/**
	 * Replaced on every all_history message; HistoryItemClickListener reads its copied rows to map
	 * a tap to a history entry.
	 */
	PoiHistoryAdapter myPoiHistoryAdapter = null;
	/**
	 * Private preferences named "transfer"; they hold the initFirst flag that stops the guide
	 * pages once they have been seen.
	 */
	SharedPreferences transfer_sharedPreferences;
	int top_height;

	/**
	 * Message codes for TransferHandler; the handler also answers the bare codes 9, 13 and 18.
	 */
	private static final int poi_history = 0;
	private static final int all_history = 1;
	private static final int init_data = 2;
	private static final int refresh_data = 3;
	private static final int inverse_geographic = 4;
	private static final int query_transfer_result = 5;
	private static final int init_guide_page = 6;
	private static final int refresh_ui = 7;
	private static final int refresh_dialog = 8;
	/**
	 * Created with the field, so it is bound to the Looper of the thread that creates the
	 * fragment; background loads and the reverse geocoder post their results through it.
	 */
	Handler tranferHander = new TransferHandler(this);
	private boolean listViewIsMove = false;
	private boolean listViewShowFrist = true;
	boolean isNight = false;
	List guideViewList = new ArrayList();
	private boolean scrollviewIsShowFirst = true;

	private UpdateManager mUpdateManager;
	/**
	 * Either "subway" or "unsubway"; it is sent with the plan request and is the first part of the
	 * cache key in transferPlanMap.
	 */
	String sort = "subway";
	/**
	 * Sent as a string argument of the plan request in the refresh_dialog message.
	 */
	String unChangeSubway = "false";
	/**
	 * Passed unchanged to the plan request in the refresh_dialog message.
	 */
	int stopShow = 0;
	private boolean isFirst = true;
	/**
	 * Indexes into transferPlan.getLists() of the fastest plan, the plan with fewest lines and the
	 * plan with least walking, set by the three get...Position methods before sortTransferLabel
	 * uses them.
	 */
	int lessTimePosition;
	int lessTranferPosition;
	int lessWalkPosition;
	/**
	 * Set by the location button; the next fix in onLocationChange becomes the start point and
	 * plans the route, then the flag is cleared.
	 */
	private boolean isClickCurrentLocation = false;
	private boolean isRunLocation = false;
	private boolean top_IsShowing = true;
	/**
	 * Cache of plans keyed by sort, night type and the four start and end coordinates; only
	 * non-empty results are stored, and setInOutPoiObject clears it.
	 */
	private Map transferPlanMap = new HashMap();
	/**
	 * Created lazily by the grid adapter the first time a preferred place has an icon URL.
	 */
	BitmapUtils bitmapUtils;
	/**
	 * The plans of transferPlan reordered by sortTransferLabel; the results list and the plan
	 * fragment both use this order.
	 */
	ArrayList<OUTTransferPlan> sortPlanList;
	/**
	 * Limits submit2Bus to one submission for the life of this fragment instance, on top of its
	 * once-a-day check.
	 */
	private boolean flagSubmit2Bus = true;
	/**
	 * Marks that the next UserDto reply belongs to the account backup path rather than to a plain
	 * login.
	 */
	private boolean isHandshake;
	private boolean isUp = true;
	/**
	 * The trailing 添加 cell of the grid; it is appended after the loaded places so that the last
	 * position opens the add screen.
	 */
	DBPreferenceLocation addItem;
	/**
	 * Refilled by loadAllHistory under the fragment's lock; PoiHistoryAdapter copies it so that a
	 * later refill does not change rows on screen.
	 */
	List data_history;
	FmTransferFragmentUp.MyGridViewAdapter myGridViewAdapter;
	/**
	 * Preferred places of the current city followed by addItem; the grid adapter and the click
	 * listeners depend on the add slot being last.
	 */
	List preferenceList;
	UserRequests userService;
	/**
	 * When true, requestPlanInfo first puts the subway and day/night switches back to their
	 * defaults; a plan arriving sets it false.
	 */
	boolean isReset = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates the shared frame; setContentView puts the page layout into it
		// before any view is looked up.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_transfer_up_2);
		checkVerson();

		showMenuFooter();
		// Marks the transfer tab of the menu footer as the current one by disabling its button.
		disableButton(btnTransfer);
		initHeaderView();
		// Views are found before initData and initListener, because both use the fields set here.
		initViews(view);
		initData();
		initListener();
		// userService is created after initData has posted message 9 with a one second delay, so
		// it exists by the time the handler uses it for the device login.
		loader();
		// Schedules the real-time check and the user submission for twelve seconds later.
		getRealtime();
		return view;
	}

	private void loader() {
		// Used by the device login in message 9 and by the user-info requests in onSuccess.
		userService = new UserRequests();
	}

	/** 检查版本更新 */
	private void checkVerson() {
		AppUtils.getVersionName(RainbowApplication.getInstance());
		// The version check sends platform, the app version name and isTest; onSuccess receives
		// the reply as CheckVersionInfo.
		List parameters = new ArrayList();
		parameters.add(new KeyValuePair("platform", "android"));
		parameters.add(new KeyValuePair("version", AppUtils.getVersionName(RainbowApplication.getInstance())));
		parameters.add(new KeyValuePair("isTest", "false"));
		UserRequests.requestVersionCheck(getActivity(), requestResultCallback, httpGet, parameters);
	}

	private void initListener() {
		// Most views share this fragment as click listener, and onClick tells them apart by view
		// id.
		transfer_walk_ib.setOnClickListener(this);
		fragment_tranfer_query.setOnClickListener(this);
		ll_start_point.setOnClickListener(this);
		ll_end_point.setOnClickListener(this);
		ll_fragment_transfer_up_switch.setOnClickListener(this);
		current_location.setOnClickListener(this);
		linearLayout1.setOnClickListener(this);
		edit_search_key_up.setOnClickListener(this);
		switch_edit_rl1.setOnClickListener(this);
		fragment_scrollview1.setScrollListener(this);
		fragment_scrollview1.setOnTopListener(this);
		// The overlay and the edit area get touch listeners that leave edit mode when a touch ends
		// outside the places being edited.
		middle_mongolia.setOnTouchListener(new MongoliaTouchListener(this));
		edit_ll.setOnTouchListener(new EditTouchListener(this));
		preferenceLocationGridView
				.setTouchArea(new TouchAreaListener(this));

		preferenceLocationGridView.setOnItemClickListener(new PreferenceItemClickListener(this));
		lv_history.setNeedHideMongolia(new HideMongoliaCallback(this));
		lv_history.setOnItemClickListener(new HistoryItemClickListener(this));
		// The list footer deletes the city's history through HistoryFootClickListener.
		lv_history_foot.setOnClickListener(new HistoryFootClickListener(this));
		img_realtime_list_bus.setOnClickListener(this);
	}

	private void initHeaderView() {
		// These header views belong to the base fragment; the right button becomes the map button
		// handled in onClick.
		near_station_location_iv.setVisibility(View.VISIBLE);
		rlImgBtnTitleLeftNotice.setVisibility(View.VISIBLE);
		btnTitleLeft.setVisibility(View.GONE);
		transfer_head_center.setOnClickListener(this);
		transfer_head_center.setBackgroundResource(R.drawable.city_line_drop);
		rlImgBtnTitleLeftNotice.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("地图");
	}

	private void initViews(View view) {
		// Views inside transfer_home_page are looked up on page1, because page1 is inflated
		// without a parent and enters the hierarchy only when the pager instantiates it.
		transfer_nearLinell_up = (LinearLayout) view
				.findViewById(R.id.transfer_nearLinell_up);
		// Registers this page for data change events of the main activity.
		mMainActivity.setOnDataChangeListener(this);
		transfer_walk_ib = (ImageButton) view
				.findViewById(R.id.transfer_walk_ib);
		fm_tr_up_ll2 = (LinearLayout) view.findViewById(R.id.fm_tr_up_ll22);
		img_realtime_list = (ImageView) view
				.findViewById(R.id.img_realtime_list);
		img_realtime_list_bus = (ImageView) view
				.findViewById(R.id.img_realtime_list_bus);
		vp_content = (ViewPager) view.findViewById(R.id.vp_content);
		page1 = View.inflate(getActivity(), R.layout.transfer_home_page,
				null);
		fragment_scrollview1 = (ObserverableScrollView) page1
				.findViewById(R.id.fragment_scrollview1);
		// The pager adapter is attached while viewList holds only page1; startPlanLine adds page2
		// later. A view built again after the page was removed starts from page1 alone.
		viewList.clear();
		guideViewList.clear();
		viewList.add(page1);
		pagerAdapter = new TransferPagerAdapter(this);
		vp_content.setAdapter(pagerAdapter);
		// Records the selected page in lastPosition.
		vp_content.setOnPageChangeListener(new PageChangeListener(this));
		vp_content.setCurrentItem(0);
		txtViewStartPoint = (TextView) view
				.findViewById(R.id.txtViewStartPoint);// 起点
		txtViewEndPoint = (TextView) view
				.findViewById(R.id.txtViewEndPoint);// 终点
		linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
		edit_search_key_up = (TextView) view
				.findViewById(R.id.edit_search_key_up);
		ImageView translate = (ImageView) view
				.findViewById(R.id.rotate_image);
		// Turns a full circle around the image's own centre (half of its width and height).
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(20000);
		// The image keeps turning once every 20 seconds.
		rotate.setRepeatCount(Animation.INFINITE);
		translate.startAnimation(rotate);
		iv_quan = (ImageView) view.findViewById(R.id.iv_quan);
		iv_top_bottom = (ImageView) view.findViewById(R.id.iv_top_bottom);
		lv_history = (MyListView) page1.findViewById(R.id.lv_history);
		lv_history_foot = (LinearLayout) View.inflate(getActivity(),
				R.layout.transfer_history_lv_foot, null);
		// The footer is added before any adapter is set on the list; tapping it clears the history
		// of the city.
		lv_history.addFooterView(lv_history_foot);
		fragment_tranfer_query = (Button) view
				.findViewById(R.id.fragment_tranfer_query);
		ll_start_point = (LinearLayout) view.findViewById(R.id.ll_start_point);
		ll_end_point = (LinearLayout) view.findViewById(R.id.ll_end_point);
		ll_fragment_transfer_up_switch = (RelativeLayout) view
				.findViewById(R.id.ll_fragment_transfer_up_switch);
		current_location = (ImageButton) view
				.findViewById(R.id.current_location);
		switch_edit_rl1 = (RelativeLayout) page1
				.findViewById(R.id.switch_edit_rl1);
		valid_erea = (LinearLayout) page1.findViewById(R.id.valid_erea);
		edit_ll = (LinearLayout) page1.findViewById(R.id.edit_ll);
		edit_delete_name = (TextView) page1
				.findViewById(R.id.edit_delete_name);
		preferenceLocationGridView = (MyGridView) page1
				.findViewById(R.id.preference_loaction_gv);
		// A transparent selector, so a pressed grid cell shows no highlight.
		preferenceLocationGridView.setSelector(R.drawable.grid_item_transparent);
		middle_mongolia = view.findViewById(R.id.rl_middle_mongolia);
		// The invite dialog is built once here and shown later by message 13 or by an InviteResult
		// reply.
		initInviteDialog();
	}

	private void initInviteDialog() {
		// Its text view is filled by the invite paths before each show.
		dialogInvite = new CustomAlertDialog(mMainActivity,
				AppConfig.dialogWidth, AppConfig.dialogHeight,
				R.layout.alert_invite, R.style.CustomDialog);
		txtContent = (TextView) dialogInvite
				.findViewById(R.id.txtViewContentItem);
		btnOK = (Button) dialogInvite.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
	}

	private void initData() {
		// Starts the loading spin on the real-time icon.
		img_realtime_list.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.loading);
		anim.setInterpolator(new LinearInterpolator());
		img_realtime_list.startAnimation(anim);
		transfer_sharedPreferences = getActivity().getSharedPreferences(
				"transfer", Context.MODE_PRIVATE);
		// Preferred places load on the executor and come back as an init_data message, which sets
		// the grid adapter.
		TaskExecutor.getInstance().execute(new InitDataTask(this));
		setCurrentCityName();
		checkNetNotice();
		checkVip();
		loadHitory();
		getRealtimeInfo();
		// Message 9 runs the daily device login one second after start.
		tranferHander.sendEmptyMessageDelayed(9, 1000);
		// The invite check (message 13) runs at start only once initInviteDialog has been set,
		// which message 13 itself does.
		if (mMainActivity.preferences.getBoolean("initInviteDialog", false)) {
			tranferHander.sendEmptyMessageDelayed(13, 50);
		}

		// A failure to initialise the place query is only logged, and setup goes on.
		try {
			PoiQueryInitParams initParams = new PoiQueryInitParams();
			PoiQuery.getInstance().init(initParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reverse geocoding results arrive through ReverseGeocodeListener and rename
		// currentPoiObject via the inverse_geographic message.
		mReverseGeocoder = new ReverseGeocoder(
				new ReverseGeocodeListener(this));
		mReverseGeocoder.setMode(0);
	}

	private void checkNetNotice() {
		// The reply arrives in onSuccess as HomePageNotice and decides whether the notice tip
		// shows.
		ActionDataHelper.requestHomeNotice(mMainActivity, asyncHttpPost,
				requestResultCallback);
	}

	private void checkVip() {
		// Acts only when the activity was opened as the main screen. A user without VIP who may
		// sign in gets message 18; a VIP user whose tag is not yet saved gets the VIP push tag.
		if (mMainActivity.isIntentMain) {
			boolean isVip = mMainActivity.preferences.getBoolean("isVip", false);
			if (!isVip) {
				if (mMainActivity.initVip && mMainActivity.isIntentMain) {
					tranferHander.sendEmptyMessageDelayed(18, 50);
				}
			} else {
				boolean saveTagVip = mMainActivity.preferences.getBoolean(
						"saveTagVip", false);
				if (!saveTagVip) {
					PushManager.setTags(
							getActivity(),
							ManifestUtils
									.splitCommaList("安卓_vip用户"));
				}
			}
		}
	}

	final void refreshUI() {
		// Without a current fix, location mode 0 turns location off, while any other mode
		// registers this page for fixes with an interval of 6000.
		if (currentPoiObject == null) {
			if (mMainActivity.mRainbowApplication != null) {
				int locationMode = AppUtils.getLocationMode(mMainActivity);
				if (locationMode == 0) {
					mMainActivity.mRainbowApplication.setLocationOptions(0);
					mMainActivity.disableBaiduLocation();

				} else {
					mMainActivity.setOnLocationChangedListener(FmTransferFragmentUp.this);
					mMainActivity.mRainbowApplication.enableLocation();
					mMainActivity.mRainbowApplication
							.setLocationOptions(6000);
				}
			}
		}

		// Reloads the preferred places on a new thread; the refresh_ui message then replaces the
		// grid's list and adapter.
		new RefreshThread(this).start();
		if (inPoiObject != null) {
			txtViewStartPoint.setText(inPoiObject.getName());
		}
		if (outPoiObject != null) {
			txtViewEndPoint.setText(outPoiObject.getName());
		}
		loadHitory();
		txtTitleCenter.setText(AppUtils.getCityName(mMainActivity));
		// have_Query_Flag is set after a plan arrives, so returning to the page does not ask
		// again; a new or swapped point clears it and the route is planned again here.
		if (inPoiObject != null && outPoiObject != null && !mMainActivity.have_Query_Flag) {
			System.out.println("开始规划路线");
			isReset = true;
			startPlanLine();
		}
	}

	final void searchRouteByLineName(String routeName, String city) {
		// The reply comes to onSuccess as OUTRoute, which saves the route.
		ActionDataHelper.requestRouteByLine(mMainActivity, null, city,
				routeName, requestResultCallback, null);
	}

	private void showNewError() {
	}

	private void showTopToast(Context context, String toast_Str, int showTime) {
		// Falls back to the activity when no context is given; any failure while building the
		// toast is logged and the toast is skipped.
		try {
			if (context == null) {
				context = getActivity();
			}
			Toast toast = new Toast(context);
			// Shows the text near the top, 100 pixels down, rather than at the default bottom
			// position.
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
			TextView tv = new TextView(context);
			tv.setText(toast_Str);
			tv.setBackgroundResource(android.R.drawable.toast_frame);
			tv.setTextColor(Color.WHITE);
			toast.setView(tv);
			// The callers pass 1, which is Toast.LENGTH_LONG.
			toast.setDuration(showTime);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the best plans first, each once, then the rest in their original order. The five
	 * branches cover every way the three best indexes can coincide (all equal, one of three pairs
	 * equal, all different). Example with four plans where time is best at 2 and both transfers
	 * and walking at 0: the second branch gives [0, 2, 1, 3]. The callers reach this only with a
	 * non-empty plan list, since lists.get would throw on an empty one.
	 */
	private void sortTransferLabel() {
		getShortwalkPosition();
		getSubwayPosition();
		getNonstopPosition();
		ArrayList<OUTTransferPlan> lists = transferPlan.getLists();
		if (sortPlanList != null) {
			sortPlanList.clear();
		} else {
			sortPlanList = new ArrayList<OUTTransferPlan>();
		}
		OUTTransferPlan earlyPlan;
		// One plan is best in all three respects, so it alone goes first.
		if (lessTranferPosition == lessWalkPosition && lessTranferPosition == lessTimePosition) {
			earlyPlan = lists.get(lessTranferPosition);
			sortPlanList.add(earlyPlan);
			for (int i = 0; i < lists.size(); i++) {
				if (i != lessTranferPosition) {
					OUTTransferPlan otherPlan = lists.get(i);
					sortPlanList.add(otherPlan);
				}
			}
		} else if (lessTranferPosition == lessWalkPosition
				&& lessTranferPosition != lessTimePosition) {
			earlyPlan = lists.get(lessTranferPosition);
			sortPlanList.add(earlyPlan);
			earlyPlan = lists.get(lessTimePosition);
			sortPlanList.add(earlyPlan);
			for (int i = 0; i < lists.size(); i++) {
				if (i != lessTranferPosition && i != lessTimePosition) {
					OUTTransferPlan otherPlan = lists.get(i);
					sortPlanList.add(otherPlan);
				}
			}
		} else if (lessTranferPosition == lessTimePosition
				&& lessTranferPosition != lessWalkPosition) {
			earlyPlan = lists.get(lessTranferPosition);
			sortPlanList.add(earlyPlan);
			earlyPlan = lists.get(lessWalkPosition);
			sortPlanList.add(earlyPlan);
			for (int i = 0; i < lists.size(); i++) {
				if (i != lessTranferPosition && i != lessWalkPosition) {
					OUTTransferPlan otherPlan = lists.get(i);
					sortPlanList.add(otherPlan);
				}
			}
		} else if (lessWalkPosition == lessTimePosition
				&& lessTranferPosition != lessWalkPosition) {
			earlyPlan = lists.get(lessWalkPosition);
			sortPlanList.add(earlyPlan);
			earlyPlan = lists.get(lessTranferPosition);
			sortPlanList.add(earlyPlan);
			for (int i = 0; i < lists.size(); i++) {
				if (i != lessWalkPosition && i != lessTranferPosition) {
					OUTTransferPlan otherPlan = lists.get(i);
					sortPlanList.add(otherPlan);
				}
			}
		} else if (lessWalkPosition != lessTimePosition
				&& lessWalkPosition != lessTranferPosition
				&& lessTimePosition != lessTranferPosition) {
			earlyPlan = lists.get(lessTimePosition);
			sortPlanList.add(earlyPlan);
			earlyPlan = lists.get(lessTranferPosition);
			sortPlanList.add(earlyPlan);
			earlyPlan = lists.get(lessWalkPosition);
			sortPlanList.add(earlyPlan);
			for (int i = 0; i < lists.size(); i++) {
				if (i != lessWalkPosition && i != lessTranferPosition
						&& i != lessTimePosition) {
					OUTTransferPlan otherPlan = lists.get(i);
					sortPlanList.add(otherPlan);
				}
			}
		}
	}

	final void setCurrentCityName() {
		// A failure to set the title is swallowed so that callers go on.
		try {
			txtTitleCenter.setText(AppUtils.getCityName(mMainActivity));
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page reloads its points, grid and history and re-checks the notice every time it
		// resumes.
		refreshUI();
		checkNetNotice();
	}

	final void startPlanLine() {
		// The results page, its switches and the two guide pages are built only while the pager
		// holds page1 alone, so repeated queries reuse them.
		if (viewList.size() <= 1) {
			page2 = View.inflate(getActivity(), R.layout.transfer_home_page_2,
					null);

			pager2_title_rl = (RelativeLayout) page2
					.findViewById(R.id.page2_title_rl);
			page2_taix_cast_tv = (TextView) page2
					.findViewById(R.id.taix_cast_tv);
			transfer_result_lv = (ListView) page2
					.findViewById(R.id.transfer_result_lv);
			transfer_result_lv.setOnItemClickListener(new ResultItemClickListener(this));
			transfer_guide_page1 = (RelativeLayout) View.inflate(
					getActivity(), R.layout.transfer_guide_page1, null);
			transfer_guide_page2 = (RelativeLayout) View.inflate(
					getActivity(), R.layout.transfer_guide_page2, null);
			transfer_guide_pager1_know = (ImageButton) transfer_guide_page1
					.findViewById(R.id.transfer_guide_pager1_know);

			transfer_guide_pager1_know
					.setOnClickListener(new GuideKnowListener(this));
			// guide_page_vp is the base fragment's guide pager; on its last page the page itself
			// gets the close listener.
			guide_page_vp.setOnPageChangeListener(new GuidePageChangeListener(this));
			guideViewList.add(transfer_guide_page1);
			guideViewList.add(transfer_guide_page2);
			day_night_switch_ib = (ImageButton) page2
					.findViewById(R.id.day_night_switch_ib);
			subway_unsubway_switch = (ImageButton) page2
					.findViewById(R.id.subway_unsubway_switch);
			subway_unsubway_switch.setOnClickListener(new SubwaySwitchListener(this));
			day_night_switch_ib.setOnClickListener(new DayNightSwitchListener(this));
			// page2 joins the list the pager adapter reads; notifyDataSetChanged below makes the
			// pager see the second page.
			viewList.add(page2);
			/**
			 * 替换ViewPager的滚动器
			 * */
			try {
				Field mScroller;
				// ViewPager keeps its scroller in the private field mScroller; replacing it makes
				// each page change take 600 ms. If the field cannot be set, the error is logged
				// and the default scroller stays.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				ViewPagerScroller scroller = new ViewPagerScroller(this,
						vp_content.getContext(),
						new AccelerateInterpolator());
				mScroller.set(vp_content, scroller);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
		pagerAdapter.notifyDataSetChanged();
		// Runs on every call, whether page2 was built now or before.
		requestPlanInfo();

	}

	/* 城市切换 */
	@Override
	public void onCityChangedListener(String cityId, String cityName) {

		// A different city clears both points and reloads the preferred places and history for it;
		// picking the current city again only marks the city as the located one.
		if (!cityName.equals(currentCity)) {
			AppUtils.saveCityName(getActivity(), cityName);
			isLocationCity = false;
			inPoiObject = null;
			outPoiObject = null;
			txtViewStartPoint.setText("输入起点");
			txtViewEndPoint.setText("输入终点");

			/*偏好地址添加数据更新到GridView上 */
			if (preferenceList != null) {
				preferenceList.clear();
			} else {
				preferenceList = new ArrayList();
			}
			preferenceList.addAll(ActionDataHelper.loadPreferenceLocations(getActivity()));
			if (addItem == null) {
				addItem = new DBPreferenceLocation();
				addItem.setCityName("添加");
			}
			// The add slot is appended after the places, so it stays the last grid cell.
			preferenceList.add(addItem);
			tranferHander.sendEmptyMessage(refresh_data);
			loadAllHistory();

			AppUtils.saveCityName(mMainActivity, cityName);
			setCurrentCityName();
			baseToast(mMainActivity, "已手动切换到" + cityName, 1);
			// Returns to the input page, since the results page belongs to the old points.
			vp_content.setCurrentItem(0);
		} else {
			isLocationCity = true;
		}
		/* 城市与定位城市不同时重置nearFlag */
		Location location = mMainActivity.getCurrentLocation();
		// nearFlag is reset when the chosen city differs from the city of the last fix.
		if (location != null) {
			if (!cityName.equals(location.getExtras().getString("city"))) {
				mMainActivity.mainEditor.putBoolean("nearFlag", false).commit();
			}
		}
		/* 请求定位点 */
		mMainActivity.firstStart = true;
		mMainActivity.mRainbowApplication
				.setLocationOptions(0);
	}

	@Override
	public void onDataChangeListener(LifecycleEvent event, Bundle resultBundle,
			String className) {
		if (className.equals("FmPoiSearchFragment")) {
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the page again does the same refresh and notice check as onResume.
		if (!hidden) {
			refreshUI();
			checkNetNotice();
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception thrown inside a case is caught and logged.
		try {

			switch (v.getId()) {
			case R.id.transfer_walk_ib:
				// The walking plans open only when both points are set; otherwise the tap does
				// nothing.
				if (inPoiObject != null && outPoiObject != null) {
					getMyFragmentManager().addFragmentOfWalkPlans(inPoiObject,
							outPoiObject, null, true);
				}
				break;
			/* 起终点转换 */
			case R.id.ll_fragment_transfer_up_switch:
				// The ring turns once and the arrow flips 180 degrees around its X axis over 500
				// ms, then the points are swapped.
				Animation rotate_iv = AnimationUtils.loadAnimation(
						getActivity(), R.anim.rotate_iv_360);
				iv_quan.startAnimation(rotate_iv);
				com.nineoldandroids.animation.ObjectAnimator.ofFloat(iv_top_bottom, "rotationX", new float[] { 0.0F, 180.0F }).setDuration(500L)
						.start();
				swipeStartAndEndPoint();
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "起终点转换按钮");
				break;
			case R.id.current_location:// 当前位置
				// The progress dialog stays until onLocationChange dismisses it;
				// isClickCurrentLocation makes that next fix the start point.
				showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
				isClickCurrentLocation = true;
				if (mMainActivity.mRainbowApplication != null) {
					int locationMode = AppUtils.getLocationMode(mMainActivity);
					if (locationMode == 0) {
						mMainActivity.mRainbowApplication.setLocationOptions(0);
						mMainActivity.disableBaiduLocation();

					} else {
						mMainActivity
								.setOnLocationChangedListener(FmTransferFragmentUp.this);
						mMainActivity.mRainbowApplication.enableLocation();
						mMainActivity.mRainbowApplication
								.setLocationOptions(6000);
					}
				}
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "定位按钮");

				break;
			case R.id.rlImgBtnTitleLeftNotice:// 首页通知
				// Opening the notices hides the tip, and storing the notice URL below keeps it
				// hidden for the same notice in onSuccess.
				txtTitleRightNoticeTips.setVisibility(View.GONE);

				if (!AppUtils.isNetworkAvailable(getActivity())) {
					baseToast(getActivity(), "网络连接失败", 0);
					break;
				}

				HashMap<String, Object> data = new HashMap<String, Object>();

				FmActivityFragment fragmentOfActivity = new FmActivityFragment();
				fragmentOfActivity.setFrom("push");
				getMyFragmentManager().replaceFragment(fragmentOfActivity,
						3, true, false);
				if (homePageNotice != null) {
					String url = homePageNotice.getUrl_android();
					if (!url.equals(mMainActivity.preferences.getString(
							"url_android", ""))) {
						mMainActivity.preferences.edit()
								.putString("url_android", url).commit();
					}
				}
				MapMobclickAgent.onEvent(mMainActivity, "tools", "彩虹活动");
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "公告按钮");
				break;
			case R.id.img_realtime_list_bus:
				getMyFragmentManager().addFragmentOfRealtimeList();
				MapMobclickAgent.onEvent(mMainActivity, "v664_realtimbus",
						"首页实时按钮");
				break;
			case R.id.transfer_head_center: // 当前城市按钮
				getMyFragmentManager().addFragmentOfCityList(this);
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer",
						"切换城市按钮");
				break;
			// Both the search text and its container open the search fragment.
			case R.id.edit_search_key_up:
			case R.id.linearLayout1:
				getMyFragmentManager().addSearch();
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer",
						"切换搜索栏");
				break;
			case R.id.ll_start_point:
				// The second argument is 0 for the start field and 1 for the end field; the
				// current point is passed along.
				getMyFragmentManager().addLocationSearchFragment(0, 0,
						inPoiObject);
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "换乘查询按钮");
				break;
			case R.id.ll_end_point:
				getMyFragmentManager().addLocationSearchFragment(0, 1,
						outPoiObject);
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "终点搜索按钮");
				break;
			case R.id.switch_edit_rl1:
				// Toggles edit mode, redraws the grid for it and shows or hides the overlays.
				isEditState = !isEditState ? true : false;
				myGridViewAdapter.notifyDataSetChanged();
				RefreshMongoLiaUI();
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "显示蒙层");
				break;

			case R.id.fragment_tranfer_query:
				// A point counts as set only when it is non-null and both of its coordinates are
				// non-zero.
				if (inPoiObject != null && outPoiObject != null
						&& inPoiObject.getLat() != 0 && inPoiObject.getLon()!= 0
						&& outPoiObject.getLat() != 0&& outPoiObject.getLon() != 0) {
					// An end point still carrying the 定位城市中 placeholder as city name gets its city
					// field as name before the plan fragment opens.
					if (outPoiObject.getCityName().equals("定位城市中")) {
						outPoiObject.setCityName(outPoiObject.getCity());

					}
					mMainActivity.mFragmentManager.addFragmentOfTransferPlanUp(
							inPoiObject, outPoiObject);
				} else {
					// A point that is non-null but has a zero coordinate gets no toast here.
					if (inPoiObject == null) {
						Toast.makeText(getActivity(), "设置起点", Toast.LENGTH_SHORT).show();
					}
					if (outPoiObject == null) {
						Toast.makeText(getActivity(), "设置终点", Toast.LENGTH_SHORT).show();
					}
				}

				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer",
						"换乘查询按钮");
				break;
			// 地图选点
			case R.id.btnTitleRight:
				// Picking a point on the map needs a network connection.
				if (!AppUtils.isNetworkAvailable(mMainActivity)) {
					Toast.makeText(getActivity(), "没有网络", Toast.LENGTH_SHORT).show();
					break;
				}
				getMyFragmentManager().addFragmentOfMakeMapPointUp(null);
				MapMobclickAgent.onEvent(mMainActivity, "v655_transfer", "跳转起终点地图按钮");
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 交换终点和起点位置
	 **/
	private void swipeStartAndEndPoint() {
		// Swaps by copying fields, so start and end keep their own objects. With one point set,
		// that point moves to the other field and the field it left is cleared; with both set, the
		// fields are swapped through tempPoi. Nid, TotalCount and Telephone are not copied, so
		// they stay with the object they were on. Every path sets isReset, and the route is
		// planned only when both points end up set.
		OUTPoiObject tempPoi = new OUTPoiObject();
		if (inPoiObject == null && outPoiObject == null) {

			Toast.makeText(getActivity(), "请设置起终点", Toast.LENGTH_SHORT).show();
		} else if (inPoiObject != null && outPoiObject == null) {

			outPoiObject = new OUTPoiObject();
			outPoiObject.setAddress(inPoiObject.getAddress());
			outPoiObject.setCity(inPoiObject.getCity());
			outPoiObject.setCityName(inPoiObject.getCityName());
			outPoiObject.setCommentCent(inPoiObject.getCommentCent());
			outPoiObject.setCommentCount(inPoiObject.getCommentCount());
			outPoiObject.setDate(inPoiObject.getDate());
			outPoiObject.setDetail(inPoiObject.getDetail());
			outPoiObject.setDirection(inPoiObject.getDirection());
			outPoiObject.setDistance(inPoiObject.getDistance());
			outPoiObject.setId(inPoiObject.getId());
			outPoiObject.setIsStation(inPoiObject.getIsStation());
			outPoiObject.setLat(inPoiObject.getLat());
			outPoiObject.setLineCount(inPoiObject.getLineCount());
			outPoiObject.setLink(inPoiObject.getLink());
			outPoiObject.setLon(inPoiObject.getLon());
			outPoiObject.setLongtime(inPoiObject.getLongtime());
			// The moved start point takes its name from the start text view, so a start shown as
			// 当前位置 keeps that label as the end point's name.
			outPoiObject.setName(txtViewStartPoint.getText().toString());
			outPoiObject.setType(inPoiObject.getType());
			inPoiObject = null;
			txtViewStartPoint.setText("输入起点");
			txtViewEndPoint.setText(outPoiObject.getName());
			mMainActivity.have_Query_Flag = false;

		} else if (inPoiObject == null && outPoiObject != null) {

			inPoiObject = new OUTPoiObject();
			inPoiObject.setAddress(outPoiObject.getAddress());
			inPoiObject.setCity(outPoiObject.getCity());
			inPoiObject.setCityName(outPoiObject.getCityName());
			inPoiObject.setCommentCent(outPoiObject.getCommentCent());
			inPoiObject.setCommentCount(outPoiObject.getCommentCount());
			inPoiObject.setDate(outPoiObject.getDate());
			inPoiObject.setDetail(outPoiObject.getDetail());
			inPoiObject.setDirection(outPoiObject.getDirection());
			inPoiObject.setDistance(outPoiObject.getDistance());
			inPoiObject.setId(outPoiObject.getId());
			inPoiObject.setIsStation(outPoiObject.getIsStation());
			inPoiObject.setLat(outPoiObject.getLat());
			inPoiObject.setLineCount(outPoiObject.getLineCount());
			inPoiObject.setLink(outPoiObject.getLink());
			inPoiObject.setLon(outPoiObject.getLon());
			inPoiObject.setLongtime(outPoiObject.getLongtime());
			inPoiObject.setName(outPoiObject.getName());
			inPoiObject.setType(outPoiObject.getType());
			outPoiObject = null;
			txtViewStartPoint.setText(inPoiObject.getName());
			txtViewEndPoint.setText("输入终点");
			mMainActivity.have_Query_Flag = false;

		} else if (inPoiObject != null && outPoiObject != null) {
			tempPoi.setAddress(inPoiObject.getAddress());
			tempPoi.setCity(inPoiObject.getCity());
			tempPoi.setCityName(inPoiObject.getCityName());
			tempPoi.setCommentCent(inPoiObject.getCommentCent());
			tempPoi.setCommentCount(inPoiObject.getCommentCount());
			tempPoi.setDate(inPoiObject.getDate());
			tempPoi.setDetail(inPoiObject.getDetail());
			tempPoi.setDirection(inPoiObject.getDirection());
			tempPoi.setDistance(inPoiObject.getDistance());
			tempPoi.setId(inPoiObject.getId());
			tempPoi.setIsStation(inPoiObject.getIsStation());
			tempPoi.setLat(inPoiObject.getLat());
			tempPoi.setLineCount(inPoiObject.getLineCount());
			tempPoi.setLink(inPoiObject.getLink());
			tempPoi.setLon(inPoiObject.getLon());
			tempPoi.setLongtime(inPoiObject.getLongtime());
			tempPoi.setName(inPoiObject.getName());
			tempPoi.setType(inPoiObject.getType());

			inPoiObject.setAddress(outPoiObject.getAddress());
			inPoiObject.setCity(outPoiObject.getCity());
			inPoiObject.setCityName(outPoiObject.getCityName());
			inPoiObject.setCommentCent(outPoiObject.getCommentCent());
			inPoiObject.setCommentCount(outPoiObject.getCommentCount());
			inPoiObject.setDate(outPoiObject.getDate());
			inPoiObject.setDetail(outPoiObject.getDetail());
			inPoiObject.setDirection(outPoiObject.getDirection());
			inPoiObject.setDistance(outPoiObject.getDistance());
			inPoiObject.setId(outPoiObject.getId());
			inPoiObject.setIsStation(outPoiObject.getIsStation());
			inPoiObject.setLat(outPoiObject.getLat());
			inPoiObject.setLineCount(outPoiObject.getLineCount());
			inPoiObject.setLink(outPoiObject.getLink());
			inPoiObject.setLon(outPoiObject.getLon());
			inPoiObject.setLongtime(outPoiObject.getLongtime());
			inPoiObject.setName(outPoiObject.getName());
			inPoiObject.setType(outPoiObject.getType());

			outPoiObject.setAddress(tempPoi.getAddress());
			outPoiObject.setCity(tempPoi.getCity());
			outPoiObject.setCityName(tempPoi.getCityName());
			outPoiObject.setCommentCent(tempPoi.getCommentCent());
			outPoiObject.setCommentCount(tempPoi.getCommentCount());
			outPoiObject.setDate(tempPoi.getDate());
			outPoiObject.setDetail(tempPoi.getDetail());
			outPoiObject.setDirection(tempPoi.getDirection());
			outPoiObject.setDistance(tempPoi.getDistance());
			outPoiObject.setId(tempPoi.getId());
			outPoiObject.setIsStation(tempPoi.getIsStation());
			outPoiObject.setLat(tempPoi.getLat());
			outPoiObject.setLineCount(tempPoi.getLineCount());
			outPoiObject.setLink(tempPoi.getLink());
			outPoiObject.setLon(tempPoi.getLon());
			outPoiObject.setLongtime(tempPoi.getLongtime());
			outPoiObject.setName(tempPoi.getName());
			outPoiObject.setType(tempPoi.getType());

			txtViewStartPoint.setText(inPoiObject.getName());
			txtViewEndPoint.setText(outPoiObject.getName());
			mMainActivity.have_Query_Flag = false;

		}
		// A swap brings back the default subway and day/night settings for the next plan.
		isReset = true;
		if (inPoiObject != null && outPoiObject != null) {
			startPlanLine();
		} else if(inPoiObject == null && outPoiObject != null){
			Toast.makeText(getActivity(), "设置起点", Toast.LENGTH_SHORT).show();
		} else if (inPoiObject != null && outPoiObject == null) {
			Toast.makeText(getActivity(), "设置终点", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets listViewShowFrist when the first visible result row is shown at its full measured
	 * height.
	 */
	public void checkListShowFrist() {
		if (transfer_result_lv != null
				&& transfer_result_lv.getChildCount() != 0) {
			View firstView = transfer_result_lv.getChildAt(0);
			Rect bounds = new Rect();
			firstView.getGlobalVisibleRect(bounds);
			if (firstView.getMeasuredHeight() == (bounds.bottom - bounds.top)) {
				listViewShowFrist = true;
			} else {
				listViewShowFrist = false;
			}
		}

	}

	/**
	 * Sets scrollviewIsShowFirst when the block fm_tr_up_ll_2 is fully visible and its visible top
	 * is not zero.
	 */
	public void checkShowFrist() {
		if (fragment_scrollview1 != null && fragment_scrollview1.getChildCount() != 0) {
			View childAt = fragment_scrollview1.getChildAt(0);
			View firstView = childAt.findViewById(R.id.fm_tr_up_ll_2);
			Rect bounds = new Rect();
			firstView.getGlobalVisibleRect(bounds);
			if (firstView.getMeasuredHeight() == (bounds.bottom - bounds.top)
					&& bounds.top != 0) {
				scrollviewIsShowFirst = true;
			} else {
				scrollviewIsShowFirst = false;
			}
		}
	}

	/** 收起顶部布局的动画 */
	public void marginValueAnimator() {
		// Moves the top layout's margin from its current top to minus its height over 300 ms; a
		// 180 px layout at top 0 goes from 0 to -180. CollapseAnimatorListener then marks the top
		// as hidden.
		ValueAnimator animator = ValueAnimator.ofInt(transfer_nearLinell_up.getTop(),
				-transfer_nearLinell_up.getHeight());
		animator.addUpdateListener(new CollapseUpdateListener(this));
		animator.addListener(new CollapseAnimatorListener(this));
		animator.setDuration(300);
		animator.setRepeatCount(0);
		// With a repeat count of 0 the repeat mode has no effect.
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setTarget(transfer_nearLinell_up);
		animator.start();
	}

	/** 展开顶部布局的动画 */
	public void marginValueAnimator2() {
		// Moves the margin back from minus the height to 0 over 300 ms, and ExpandAnimatorListener
		// marks the top as shown.
		ValueAnimator animator = ValueAnimator.ofInt(-transfer_nearLinell_up.getHeight(), 0);
		animator.addUpdateListener(new ExpandUpdateListener(this));
		animator.addListener(new ExpandAnimatorListener(this));
		animator.setDuration(300);
		animator.setRepeatCount(0);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.setTarget(transfer_nearLinell_up);
		animator.start();
	}

	public void setTxtViewStartPoint(String name, int lat, int lon,
			String cityName, boolean type) {
	}

	@Override
	public void onResultSuccess(int type, OUTPoiObject poiObject) {
	}

	@Override
	public void onLocationChange(Location location) {
		try {
			isLocationCity = true;
			// A null fix shows the error toast only when initTransfer is false. It dismisses
			// the progress dialog and returns.
			if (location == null) {
				if (!mMainActivity.initTransfer) {
					baseToast(mMainActivity, mMainActivity
							.getString(R.string.location_error), 1);
				}
				dissProgressDialog();
				return;
			}
			// The fix carries address and city in its extras.
			String address = location.getExtras().getString("address");
			double lat = location.getLatitude();
			double lon = location.getLongitude();
			String city = location.getExtras().getString("city");
			boolean saveTagCity = mMainActivity.preferences.getBoolean(
					"saveTagCity", false);// 是否已保存推送Tag城市
			// A fix with an address sets location option 0, the same value that refreshUI pairs
			// with disableBaiduLocation. A fix without an address sets 6000, and the page's reverse
			// geocoder names the place (inverse_geographic).
			if (!AppUtils.isEmpty(address)) {
				mMainActivity.mRainbowApplication.setLocationOptions(0);
				mMainActivity.mainEditor.putString("location_address", address);
				mMainActivity.mainEditor.commit();
			} else {
				mMainActivity.mRainbowApplication
						.setLocationOptions(6000);
				// Coordinates are stored as integers scaled by 100000; longitude 116.39876 becomes
				// 11639876. The Point is (longitude, latitude) on that scale.
				mReverseGeocoder.start(new Point((int) (lon * 100000), (int) (lat * 100000)));
			}
			// The city and version push tags are set only while saveTagCity is false and the fix
			// has a city; city 北京 gives the tag 安卓_city北京.
			if (!saveTagCity && !AppUtils.isEmpty(city)) {
				String platFormTag = "安卓_v"
						+ AppConfig.VERSION;
				String cityTag = "安卓_city" + city;
				PushManager.setTags(getActivity(),ManifestUtils.splitCommaList(cityTag
						+ "," + platFormTag));
			}
			currentCity = city;
			currentPoiObject = new OUTPoiObject();
			currentPoiObject.setType(mMainActivity.getString(R.string.utype));
			currentPoiObject.setLat((int) (lat * 100000));
			currentPoiObject.setLon((int) (lon * 100000));
			currentPoiObject.setName(address);
			currentPoiObject.setAddress(address);
			currentPoiObject.setCityName(city);
			currentPoiObject.setCity(city);

			// A fix asked for by the location button becomes the start point and plans at once.
			if (isClickCurrentLocation) {
				inPoiObject = new OUTPoiObject();
				inPoiObject.setAddress(currentPoiObject.getAddress());
				inPoiObject.setCity(currentPoiObject.getCity());
				inPoiObject.setCityName(currentPoiObject.getCityName());
				inPoiObject.setCommentCent(currentPoiObject.getCommentCent());
				inPoiObject.setCommentCount(currentPoiObject.getCommentCount());
				inPoiObject.setDate(currentPoiObject.getDate());
				inPoiObject.setDetail(currentPoiObject.getDetail());
				inPoiObject.setDirection(currentPoiObject.getDirection());
				inPoiObject.setDistance(currentPoiObject.getDistance());
				inPoiObject.setId(currentPoiObject.getId());
				inPoiObject.setIsStation(currentPoiObject.getIsStation());
				inPoiObject.setLat(currentPoiObject.getLat());
				inPoiObject.setLon(currentPoiObject.getLon());
				inPoiObject.setLineCount(currentPoiObject.getLineCount());
				inPoiObject.setLink(currentPoiObject.getLink());
				inPoiObject.setLongtime(currentPoiObject.getLongtime());
				inPoiObject.setName(currentPoiObject.getName());
				inPoiObject.setNid(currentPoiObject.getNid());
				inPoiObject.setTotalCount(currentPoiObject.getTotalCount());
				inPoiObject.setType(currentPoiObject.getType());
				inPoiObject.setTelephone(currentPoiObject.getTelephone());
				txtViewStartPoint.setText(inPoiObject.getName());
				isReset = true;
				startPlanLine();
				isClickCurrentLocation = false;
			}

			/* 当前位置/原始起点 */
			if (!mMainActivity.isInitStartPoint) {
				txtViewStartPoint.setText("当前位置");
				if (inPoiObject == null) {
					inPoiObject = new OUTPoiObject();
				}
				inPoiObject.setAddress(currentPoiObject.getAddress());
				inPoiObject.setCity(currentPoiObject.getCity());
				inPoiObject.setCityName(currentPoiObject.getCityName());
				inPoiObject.setCommentCent(currentPoiObject.getCommentCent());
				inPoiObject.setCommentCount(currentPoiObject.getCommentCount());
				inPoiObject.setDate(currentPoiObject.getDate());
				inPoiObject.setDetail(currentPoiObject.getDetail());
				inPoiObject.setDirection(currentPoiObject.getDirection());
				inPoiObject.setDistance(currentPoiObject.getDistance());
				inPoiObject.setId(currentPoiObject.getId());
				inPoiObject.setIsStation(currentPoiObject.getIsStation());
				inPoiObject.setLat(currentPoiObject.getLat());
				inPoiObject.setLon(currentPoiObject.getLon());
				inPoiObject.setLineCount(currentPoiObject.getLineCount());
				inPoiObject.setLink(currentPoiObject.getLink());
				inPoiObject.setLongtime(currentPoiObject.getLongtime());
				inPoiObject.setName(currentPoiObject.getName());
				inPoiObject.setNid(currentPoiObject.getNid());
				inPoiObject.setTotalCount(currentPoiObject.getTotalCount());
				inPoiObject.setType(currentPoiObject.getType());
				inPoiObject.setTelephone(currentPoiObject.getTelephone());
				txtViewEndPoint.setText("输入终点");
				// When the fix is in a city other than the saved one, the saved city changes and
				// the preferred places and history are reloaded for it.
				if (!currentCity.equals(AppUtils
						.getCityName(getActivity()))) {
					AppUtils.saveCityName(getActivity(), currentCity);
					/*偏好地址添加数据更新到GridView上 */
					if (preferenceList != null) {
						preferenceList.clear();
					} else {
						preferenceList = new ArrayList();
					}
					preferenceList.addAll(ActionDataHelper.loadPreferenceLocations(getActivity()));
					if (addItem == null) {
						addItem = new DBPreferenceLocation();
						addItem.setCityName("添加");
					} else {
						addItem.setCityName("添加");
						addItem.setDefineName("");
						addItem.setIconFilePath("");
						addItem.setId(-1);
						addItem.setLatitude(0);
						addItem.setLongitude(0);
						addItem.setPoiName("");
						addItem.setLongtime(System.currentTimeMillis());
					}
					preferenceList.add(addItem);

					tranferHander.sendEmptyMessage(refresh_data);
					loadAllHistory();
				}
				// The fix's city is saved unless it is empty or the default text from resources.
				if (!city.equals(mMainActivity.getString(R.string.defalt_tr)) && !city.equals("")) {

					AppUtils.saveCityName(mMainActivity, city);
				}
				setCurrentCityName();
				AppUtils.saveLatitude(mMainActivity, String.valueOf(location.getLatitude()));
				AppUtils.saveLongitude(mMainActivity, String.valueOf(location.getLongitude()));
				// Later fixes take the else branch below instead of refilling the start point.
				mMainActivity.isInitStartPoint = true;
			} else {
				// When a later fix is in another city than the saved one, both points are cleared.
				if (!AppUtils.getCityName(getActivity())
						.equals(city)) {
					txtViewStartPoint.setText("输入起点");
					inPoiObject = null;
					outPoiObject = null;
					txtViewEndPoint.setText("输入终点");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the success path and after a logged exception; the null-fix path has
		// dismissed the dialog before returning.
		dissProgressDialog();
	}

	public void requestPlanInfo() {
		if (inPoiObject == null) {
			baseToast(mMainActivity, "您无查询的起点", 0);
			return;
		}

		if (outPoiObject == null) {
			baseToast(mMainActivity, "您无查询的终点", 0);
			return;
		}
		TransferPlan cachedPlan;

		// A new point pair starts from the subway mode and day plans.
		if (isReset) {
			resetCondition();
		}
		// The key joins sort, night type and the four scaled coordinates, e.g.
		// subway_0_3991234_11639876_3998765_11631234; it must match the key put in onSuccess
		// exactly.
		cachedPlan = (TransferPlan) transferPlanMap.get(sort + "_" + mMainActivity.nightType + "_" + inPoiObject.getLat() + "_" + inPoiObject.getLon() + "_" + outPoiObject.getLat() + "_" + outPoiObject.getLon());

		if (cachedPlan == null) {
			// On a miss the refresh_dialog message shows the progress dialog and sends the request
			// one second later; the answer comes to onSuccess.
			tranferHander.sendEmptyMessageDelayed(refresh_dialog, 1000);
		} else {
			pager2_title_rl.setVisibility(View.VISIBLE);
			// On a hit the cached plan is shown without a request, and the list scrolls back to
			// the first row.
			transferPlan = cachedPlan;

			sortTransferLabel();
			tranferHander.sendEmptyMessage(query_transfer_result);

			transfer_result_lv.setSelection(0);
			vp_content.setCurrentItem(1);

			mMainActivity.have_Query_Flag = true;
			isReset = false;
			dissProgressDialog();
		}

	}

	public void resetCondition() {
		// Puts sort and night type back to the values used in the cache key and request, and
		// resets the two switch images. It needs the results page to be built, which startPlanLine
		// does first.
		sort = "subway";
		subway_unsubway_switch.setBackgroundResource(R.drawable.subway);
		mMainActivity.nightType = 0;
		day_night_switch_ib.setImageResource(0);
		day_night_switch_ib.setImageResource(R.drawable.day_night_selector);
	}

	public void setInOutPoiObject(OUTPoiObject startPoi, OUTPoiObject endPoi) {
		// A null argument keeps the current point. The plan cache is cleared on every call.
		if (startPoi != null) {
			inPoiObject = startPoi;
		}
		if (endPoi != null) {
			outPoiObject = endPoi;
		}
		transferPlanMap.clear();
	}

	public void setTxtViewEndPoint(String name, int lat, int lon) {

	}

	/**
	 * Static, so it is shared by every instance: true after a fix or when the current city is
	 * picked again, false after a switch to another city.
	 */
	static boolean isLocationCity = true;

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (obj instanceof OUTRoute) {
			OUTRoute outRoute = (OUTRoute) obj;
			if (AppUtils.isEmpty(outRoute.getCityName())) {
				outRoute.setCityName(AppUtils
						.getCityName(getActivity()));
			}
			ActionDataHelper.saveRoute(mMainActivity, outRoute);
			// When offline, the saved route opens in the line detail page together with the subway
			// transfer stations.
			if (AppUtils.isNetworkAvailable(mMainActivity)) {
			} else {
				HashMap<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("subwayTransferStations", subwayTransferStations);
				parameters.put("mOUTRoute", outRoute);
				mMainActivity.mFragmentManager
						.addFragmentOfLineDetail(parameters);
			}
		} else if (obj instanceof HomePageNotice) {
			homePageNotice = (HomePageNotice) obj;
			int isNew = homePageNotice.getIsNew_android();
			String url = homePageNotice.getUrl_android();

			String url_android = mMainActivity.preferences.getString(
					"url_android", "");
			// The tip shows when the notice is marked new (1) and its URL differs from the one
			// stored when the notice was last opened.
			if (!url_android.equals(url) && isNew == 1) {
				txtTitleRightNoticeTips.setVisibility(View.VISIBLE);
			} else {
				txtTitleRightNoticeTips.setVisibility(View.GONE);
			}
		} else if (obj instanceof RealtimeList) {
			mMainActivity.realtimeList = (RealtimeList) obj;
		}

		if (obj instanceof UserIsBackups) {
			UserIsBackups userIsBackups = (UserIsBackups) obj;
			String reply = userIsBackups.getMessage();
			// When the backup check reports the user missing, the handshake goes on by asking for
			// the old user's info with the old id and token.
			if ("用户不存在".equals(reply)) {
				isHandshake = true;
				userService.requestUserInfo(requestResultCallback,
						(String) userMap.get("olduserid"),
						(String) userMap.get("token"), true);
			}
		}
		if (obj instanceof UploadUserInfo) {
			try {
				UploadUserInfo ui = (UploadUserInfo) obj;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (obj instanceof SMSReturnInfo) {
			SMSReturnInfo sms = (SMSReturnInfo) obj;
			mMainActivity.mainEditor.putBoolean("isuserblinding", sms.isStatus());
		}
		if (obj instanceof CheckVersionInfo) {
			CheckVersionInfo info = (CheckVersionInfo) obj;
			String rtnCode = info.getResultCode();
			// Result codes "2" and "4" start the update download from the URL in the reply.
			if ("2".equals(rtnCode) || "4".equals(rtnCode)) {
				String downloadurl = info.getAppUrl();
				mUpdateManager = new UpdateManager(this.getActivity(),
						downloadurl);
				mUpdateManager.startUpdate();
			}
		}

		if (obj instanceof UserDto) {
			UserDto userDto = (UserDto) obj;
			if ("PhUserTempHandler".equals(userDto.getLabel())) {
				// On the handshake path the temporary user's id, token and name are kept and the
				// backup is checked; otherwise the login is stored, the user info is asked for and
				// the SMS binding request is sent.
				if (isHandshake) {
					isHandshake = false;
					userParameter = new ArrayList();
					userMap = new HashMap();
					userMap.put("olduserid", userDto.getUserId());
					userMap.put("token", userDto.getToken());
					userMap.put("username", userDto.getNickname());
					userParameter.add(new KeyValuePair("olduserid", userDto
							.getUserId()));
					try {
						userParameter.add(new KeyValuePair("imei", AppUtils
								.getImei(getActivity())));
					} catch (Exception e) {
						e.printStackTrace();
					}
					ActionDataHelper.checkBackup(getActivity(),
							requestResultCallback, httpGet,
							userDto.getUserId());
				} else {
					mMainActivity.mainEditor.putString("token",
							userDto.getToken());
					mMainActivity.mainEditor.putString("userId",
							userDto.getUserId());
					mMainActivity.mainEditor.putString("type",
							userDto.getType());
					mMainActivity.mainEditor.putString("isExit",
							userDto.getIsExit());
					mMainActivity.mainEditor.putString("nickname",
							userDto.getNickname());
					// The login date lets message 9 skip the device login for the rest of the day.
					mMainActivity.mainEditor.putString("loginDate", AppUtils
							.formatDate(System.currentTimeMillis()));
					mMainActivity.mainEditor.commit();
					userService.requestUserInfo(requestResultCallback,
							userDto.getUserId(), userDto.getToken(), false);
					List parameters = new ArrayList();
					parameters.add(new KeyValuePair("userid", mMainActivity.preferences.getString("userId", "")));
					UserRequests.requestSendSms(getActivity(), requestResultCallback, httpGet, parameters);
				}
			} else if ("PhQueryUserInfoHandler".equals(userDto.getLabel())) {
				// On the handshake path the profile fills the upload parameters, with the stored
				// nickname used when the reply has none; otherwise the profile is written to
				// preferences.
				if (isHandshake) {
					isHandshake = false;
					if (!AppUtils.isEmpty(userDto.getNickname())) {
						userParameter.add(new KeyValuePair("username", userDto
								.getNickname()));
					} else {
						userParameter.add(new KeyValuePair("username",
								(String) userMap.get("username")));
					}
					userParameter.add(new KeyValuePair("email", userDto
							.getAccount()));
					userParameter.add(new KeyValuePair("remorks", userDto
							.getSignature()));
					userParameter.add(new KeyValuePair("telmodel",
							Build.MODEL));
					// A user without a head image gets a default one chosen by gender, 女 or
					// anything else.
					if (!"".equals(userDto.getIconUrl())) {

						userParameter.add(new KeyValuePair("headdpic", userDto
								.getIconUrl()));
					} else if ("女".equals(userDto.getGender())) {
						userParameter
								.add(new KeyValuePair("headdpic",
										"http://images.example/webSystemConfigure/2013/8/29/100/20130829105347.png"));
					} else {
						userParameter
								.add(new KeyValuePair("headdpic",
										"http://images.example/webSystemConfigure/2013/8/29/100/20130829105200.png"));
					}
					try {
						PackageManager packageManager = getActivity()
								.getPackageManager();
						if (packageManager != null) {
							ApplicationInfo appInfo = packageManager
									.getApplicationInfo(getActivity()
											.getPackageName(),
											PackageManager.GET_META_DATA);
							if (appInfo != null && appInfo.metaData != null) {
								userMap.put("stemfrom", appInfo.metaData
										.getString("UMENG_CHANNEL"));
							}
						}
					} catch (Exception e1) {
					}
					ActionDataHelper.uploadUserInfo(getActivity(),
							requestResultCallback, httpGet, userParameter);
				} else {
					if (!AppUtils.isEmpty(userDto.getNickname())) {
						mMainActivity.mainEditor.putString("nickname",
								userDto.getNickname());
					}
					mMainActivity.mainEditor.putString("account",
							userDto.getSignature());
					String faceIcon = "";
					if (!"".equals(userDto.getIconUrl())) {
						faceIcon = userDto.getIconUrl();
					} else {
						faceIcon = "http://images.example/webSystemConfigure/2013/8/29/100/20130829105347.png";
					}
					mMainActivity.mainEditor.putString("faceIcon", faceIcon);
					mMainActivity.mainEditor.putString("signature",
							userDto.getSignature());
					mMainActivity.mainEditor.putString("gender",
							userDto.getGender());
					mMainActivity.mainEditor.putString("register",
							userDto.getStatus());
					mMainActivity.mainEditor.commit();
					// After the profile is stored the invite check and VIP check run.
					tranferHander.sendEmptyMessageDelayed(13, 50);
					checkVip();
				}
			}
		}

		if (obj instanceof InviteResult) {
			InviteResult inviteResult = (InviteResult) obj;
			// Only type 0 replies are handled. Success and existed mark this device as having used
			// its invite, and clearing inviteKey stops message 13 from sending the key again.
			if (inviteResult.getType() == 0) {
				if ("success".equals(inviteResult.getStatus())) {
					if ("success".equals(inviteResult.getDetail())) {
						txtContent.setText("帮助您的好友激活成功");
						mMainActivity.mainEditor.putString("isInviteActive",
								"true");
						mMainActivity.mainEditor.commit();
					} else if ("existed".equals(inviteResult.getDetail())) {
						txtContent.setText("每个设备只能帮助一个好友");
						mMainActivity.mainEditor.putString("isInviteActive",
								"true");
						mMainActivity.mainEditor.commit();
					} else if ("owner".equals(inviteResult.getDetail())) {

						txtContent.setText("自己不能作为邀请对象");

					}
				} else if ("error".equals(inviteResult.getStatus())) {

					txtContent.setText("服务器繁忙,请稍后再试!");
				}
				dialogInvite.show();
				mMainActivity.inviteKey = null;
			}
		} else if (obj instanceof ResultList) {
			ResultList resultList = (ResultList) obj;
			String revType = resultList.getRevType();
			if ("signing".equals(revType)) {
				JSONObject json;
				try {
					json = (JSONObject) resultList.getObj();

					int resultCode = json.getInt("resultCode");
					// Codes 1, 2 and 6 show the count and store it; with continuationDay 5 the
					// toast reads 已连续登录5天，还有9天变身VIP, since 14 - 5 = 9.
					if (resultCode == 1 || resultCode == 2 || resultCode == 6) {
						int continuationDay = json.getInt("continuationDay");
						showTopToast(getActivity(), "已连续登录"
								+ continuationDay + "天，还有"
								+ (14 - continuationDay) + "天变身VIP", 1);
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDay);
						mMainActivity.mainEditor.commit();
					} else if (resultCode == 4) {
						int continuationDay = json.getInt("continuationDay");
						showTopToast(getActivity(), "已连续登录"
								+ continuationDay + "天，还有"
								+ (14 - continuationDay) + "天变身VIP", 1);
						mMainActivity.mainEditor.putBoolean("signingVip", false);
						mMainActivity.mainEditor.putBoolean("showVip", false);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (resultCode == 3) {
						showDialog4Abstract("知道了", null,
								"恭喜您已获得VIP，1个月内不使用将取消。", null);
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
						int continuationDay = json.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDay);
						mMainActivity.mainEditor.commit();
					} else if (resultCode == 5) {
						// 已是vip
						mMainActivity.mainEditor.putBoolean("isVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					}

					// The date is stored after any code, so message 18 signs in at most once a
					// day; a JSON error skips it.
					String date = AppUtils.formatDate(System
							.currentTimeMillis());
					mMainActivity.mainEditor.putString("signingVipDate", date);
					mMainActivity.mainEditor.commit();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			} else if ("queryUGCInfo".equals(revType)) {
				// 0：未注册，1：新用户审核过程中，2：守护用户审核过程中
				Object object = resultList.getObj();
				// The reply is a number: 0 opens registration, 1 calls showNewError, 2 shows the
				// review toast.
				int parseInt = Integer.parseInt(object.toString());
				if (parseInt == 0) {
					getMyFragmentManager().addFragmentOfUGCRegister();
				} else if (parseInt == 1) {
					showNewError();
				} else if (parseInt == 2) {
					baseToast(getActivity(), "守护用户审核中...", 0);
				}
			}

		} else if (obj instanceof TransferPlan) {
			dissProgressDialog();

			transferPlan = (TransferPlan) obj;

			// An empty result is not cached, so asking again sends a new request.
			if (transferPlan == null || transferPlan.getLists() == null
					|| transferPlan.getLists().size() == 0) {
				// Within a distance of 500 between the two scaled points the toast suggests
				// walking instead.
				if (NaviCoreUtil.distance(new Point(inPoiObject.getLon(),
						inPoiObject.getLat()), new Point(outPoiObject.getLon(),
						outPoiObject.getLat())) <= 500) {
					Toast.makeText(getActivity(), "距离太近,请查看步行", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "无换乘方案", Toast.LENGTH_SHORT).show();
				}
				// Clearing sortPlanList and posting the result leaves the results list with no
				// rows.
				if (sortPlanList != null) {
					sortPlanList.clear();
				}
				tranferHander.sendEmptyMessage(query_transfer_result);
				// The walk button is enabled when both points are set, even though no plan was
				// found.
				if (inPoiObject != null && outPoiObject != null) {
					transfer_walk_ib
							.setBackgroundResource(R.drawable.transfer_interface_foot_plan_normal);
					transfer_walk_ib.setEnabled(true);
				} else {
					transfer_walk_ib
							.setBackgroundResource(R.drawable.transfer_interface_foot_plan_fore_color);
					transfer_walk_ib.setEnabled(false);
				}
			} else {
				pager2_title_rl.setVisibility(View.VISIBLE);

				// Stored under the same key that requestPlanInfo looks up.
				transferPlanMap.put(sort + "_" + mMainActivity.nightType + "_" + inPoiObject.getLat() + "_" + inPoiObject.getLon()
						+ "_" + outPoiObject.getLat() + "_" + outPoiObject.getLon(),
						transferPlan);
				sortTransferLabel();

				// The guide pages show after a plan result until GuideKnowListener sets initFirst.
				if (!transfer_sharedPreferences.getBoolean("initFirst", false)) {
					guide_page_vp.setVisibility(View.VISIBLE);
					tranferHander.sendEmptyMessage(init_guide_page);
				}
				vp_content.setCurrentItem(1);
				tranferHander.sendEmptyMessage(query_transfer_result);
			}
			// Both outcomes mark the points as queried and end the reset, so the next switch keeps
			// its mode.
			mMainActivity.have_Query_Flag = true;
			isReset = false;
		}
	}

	@Override
	public void onBackPress() {
		// Back first leaves the grid's edit mode while the overlay is shown.
		if (middle_mongolia.isShown()) {
			isEditState = false;
			myGridViewAdapter.notifyDataSetChanged();
			RefreshMongoLiaUI();
			return;
		}
		FragmentManager fm = mMainActivity.getSupportFragmentManager();
		// At the root of the back stack, back asks before quitting; with arrival alarms open it
		// asks whether to keep them.
		if (fm.getBackStackEntryCount() == 0) {
			String action = mMainActivity.getIntent().getAction();
			if (action != null) {
				action.equals("android.Intent.Action.MainActivity.AroundTabActivity");
			}
			if (!AlarmManager.haveOpenAlarm(mMainActivity)) {
				CustomProgressDialog progressDialog = CustomProgressDialog
						.createDialog(mMainActivity,
								R.layout.layout_alert_dialog);
				progressDialog.show();
				TextView title = (TextView) progressDialog
						.findViewById(R.id.txt_dialog_content);
				Button confirm_exit = (Button) progressDialog
						.findViewById(R.id.btn_dialog_one);
				Button cancel_exit = (Button) progressDialog
						.findViewById(R.id.btn_dialog_two);
				title.setText("确定退出吗？");
				confirm_exit.setOnClickListener(new ExitConfirmListener(this, progressDialog));

				cancel_exit.setOnClickListener(new CancelExitListener(this, progressDialog));
			} else {
				CustomProgressDialog progressDialog = CustomProgressDialog
						.createDialog(mMainActivity,
								R.layout.layout_alert_dialog);
				progressDialog.show();
				TextView title = (TextView) progressDialog
						.findViewById(R.id.txt_dialog_content);
				title.setGravity(Gravity.LEFT);

				Button iKnow = (Button) progressDialog
						.findViewById(R.id.btn_dialog_two);
				iKnow.setText("保留");
				Button iCancel = (Button) progressDialog
						.findViewById(R.id.btn_dialog_one);
				iCancel.setText("全部退出");
				title.setText("退出程序是否保留\"到站闹钟\"后台运行？");
				iKnow.setOnClickListener(new KeepAlarmListener(this));

				iCancel.setOnClickListener(new ExitAllListener(this));
			}

		}

	}

	@Override
	public void onTopListener() {
	}

	@Override
	public void scrollOritention(int oritention) {
	}

	final void RefreshMongoLiaUI() {
		// Edit mode shows the three overlays and passes false to the history list's setConsume;
		// leaving it hides them and passes true.
		if (isEditState) {
			edit_delete_name.setText("完成");
			top_mongolia.setVisibility(View.VISIBLE);
			middle_mongolia.setVisibility(View.VISIBLE);
			bottom_mongolia.setVisibility(View.VISIBLE);
			lv_history.setConsume(false);
		} else {
			edit_delete_name.setText("编辑/删除");
			top_mongolia.setVisibility(View.GONE);
			middle_mongolia.setVisibility(View.GONE);
			bottom_mongolia.setVisibility(View.GONE);
			lv_history.setConsume(true);
		}
	}

	/** 删除或更改偏好地点前的确认弹框 */
	final void confirmDialog(Boolean isDelete, int position) {
		// Names the place at position in preferenceList in the question; the confirm button
		// deletes it or opens it for change.
		CustomProgressDialog progressDialog = CustomProgressDialog
				.createDialog(mMainActivity, R.layout.layout_alert_dialog);
		progressDialog.show();
		TextView title = (TextView) progressDialog
				.findViewById(R.id.txt_dialog_content);
		Button cancel = (Button) progressDialog
				.findViewById(R.id.btn_dialog_two);
		cancel.setText("取消");
		Button confirm = (Button) progressDialog
				.findViewById(R.id.btn_dialog_one);
		confirm.setText("确定");
		if (isDelete) {
			title.setText("确定删除偏好地点\""
					+ ((DBPreferenceLocation) preferenceList.get(position)).getDefineName() + "\"?");
		} else {
			title.setText("确定更改偏好地点\""
					+ ((DBPreferenceLocation) preferenceList.get(position)).getDefineName() + "\"?");
		}
		cancel.setOnClickListener(new ConfirmCancelListener(this, progressDialog));
		confirm.setOnClickListener(new ConfirmPreferenceListener(this, isDelete, position, progressDialog));
	}

	/** 查询当前城市是否支持实时公交 */
	final void getIsRealtime() {
		// Skipped while the saved city is still the 定位城市中 placeholder; the answer is stored by
		// RealtimeCityCallback.
		if (!"定位城市中".equals(AppUtils.getCityName(mMainActivity))) {
			CityLoader.requestCityList(mMainActivity, asyncHttpGet,
					AppUtils.getCityName(mMainActivity), new RealtimeCityCallback(this));
		}
	}

	private void getRealtimeInfo() {
		try {
			// The real-time list comes back through requestResultCallback to onSuccess, which
			// keeps it on the activity; exceptions are logged.
			BusApi mBusApi = ActionManager.getInstance().getBusApi();
			mBusApi.requestRealtime(mMainActivity, new RealtimeInfoCallback(FmTransferFragmentUp.this, mBusApi), true,
					-1);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 每天最多提交一次用户信息 */
	private void submit2Bus() {
		Submit2BusAction submitAction = ActionManager.getInstance().getSubmit2BusAction();
		String userId = mMainActivity.preferences.getString("userId", null);
		String nickname = mMainActivity.preferences.getString("nickname", null);
		String imei = AppUtils.getImei(mMainActivity);
		long lastSubmitTime = mMainActivity.preferences.getLong("CWSubmit2Bus", 0L);
		// Submits only for a user who has not exited, has a user id, was not submitted today by
		// the stored time, and not yet by this fragment.
		if (!"true".equals(mMainActivity.preferences.getString("isExit", null)) && userId != null
				&& !DateUtils.isToday(lastSubmitTime) && flagSubmit2Bus) {
			flagSubmit2Bus = false;
			submitAction.submit(mMainActivity, requestResultCallback, userId, nickname, imei, "0");
		}
	}

	private void cacheLastStartAndEndPoi() {
		// Copies only name, address, city, comment, distance, time and coordinates of each point;
		// an unset point leaves its copy empty.
		tempStartOutPoiObject = new OUTPoiObject();
		tempEndOutPoiObject = new OUTPoiObject();
		if (inPoiObject != null) {
			tempStartOutPoiObject.setAddress(inPoiObject.getAddress());
			tempStartOutPoiObject.setCity(inPoiObject.getCity());
			tempStartOutPoiObject.setCityName(inPoiObject.getCityName());
			tempStartOutPoiObject.setCommentCent(inPoiObject.getCommentCent());
			tempStartOutPoiObject.setDistance(inPoiObject.getDistance());
			tempStartOutPoiObject.setName(inPoiObject.getName());
			tempStartOutPoiObject.setLongtime(inPoiObject.getLongtime());
			tempStartOutPoiObject.setLon(inPoiObject.getLon());
			tempStartOutPoiObject.setLat(inPoiObject.getLat());
		}
		if (outPoiObject != null) {
			tempEndOutPoiObject.setAddress(outPoiObject.getAddress());
			tempEndOutPoiObject.setCity(outPoiObject.getCity());
			tempEndOutPoiObject.setCityName(outPoiObject.getCityName());
			tempEndOutPoiObject.setCommentCent(outPoiObject.getCommentCent());
			tempEndOutPoiObject.setDistance(outPoiObject.getDistance());
			tempEndOutPoiObject.setName(outPoiObject.getName());
			tempEndOutPoiObject.setLongtime(outPoiObject.getLongtime());
			tempEndOutPoiObject.setLon(outPoiObject.getLon());
			tempEndOutPoiObject.setLat(outPoiObject.getLat());
		}
	}

	protected void deleleteAllHistory() {
		// Deletes routes, line stations, places and search history of the current city, then
		// reloads the now smaller history.
		ActionDataHelper.deleteRoutesByCity(getActivity());
		ActionDataHelper.deleteLineStationsByCity(getActivity());
		ActionDataHelper.deleteOutPoiObjectsByCity(getActivity());
		ActionDataHelper.deleteSearchHistoryByCity(getActivity(), AppUtils.getCityName(getActivity()));
		loadAllHistory();
	}

	/**
	 * Synchronized on the fragment, like LoadHistoryTask and the all_history adapter build, so a
	 * refill and the copy in PoiHistoryAdapter do not overlap. It runs on the UI thread from city
	 * change and history deletion, and on an executor thread from loadHitory.
	 */
	final synchronized void loadAllHistory() {
		if (data_history != null) {
			data_history.clear();
		} else {
			data_history = new ArrayList();
		}
		try {
			// 查询数据库，当前城市的所有历史搜索信息
			QueryBuilder query = ((RainbowApplication) mMainActivity
					.getApplicationContext()).getDbRainbowHelper()
					.getDaoDBSearchHistory().queryBuilder();
			// History rows are matched on the city name saved in preferences.
			query.where().eq("cityName", AppUtils.getCityName(mMainActivity));
			List queryPoiRoute = query.query();
			Collections.sort(queryPoiRoute, new MyTimeComparator());
			data_history.addAll(queryPoiRoute);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		tranferHander.sendEmptyMessage(all_history);
	}

	private Collection loadPoiHistory() {

		List<OUTPoiObject> poiObjects = ActionDataHelper
				.loadCityPoiObjects(getActivity());
		// Places are ordered by MyTimeComparator before they are returned.
		Collections.sort(poiObjects, new MyTimeComparator());
		List list = null;
		if (list != null) {
			((List<OUTPoiObject>) list).clear();
		} else {
			list = new ArrayList<OUTPoiObject>();
		}
		return poiObjects == null ? list : poiObjects;

	}

	private Collection loadLineStationHistory() {
		// Returns recent routes followed by recent stations; a null source is skipped.
		List routeHistories = ActionDataHelper
				.loadRecentRoutes(mMainActivity);

		List recentStations = ActionDataHelper.loadStationHistory(mMainActivity);
		List list = null;
		if (list == null) {
			list = new ArrayList();
		} else {
			list.clear();
		}
		if (routeHistories != null) {
			list.addAll(routeHistories);
		}
		if (recentStations != null) {
			list.addAll(recentStations);
		}

		return list;

	}

	/**
	 * 查询历史记录
	 */
	private void loadHitory() {
		// The history is loaded on the shared executor and shown through the all_history message.
		TaskExecutor.getInstance().execute(new LoadHistoryTask(FmTransferFragmentUp.this));
	}

	/** 延迟12秒执行实时任务 */
	private void getRealtime() {
		// The task runs on the Timer's own thread.
		new Timer().schedule(new RealtimeTask(this), 12000);
	}

	/**
	 * Finds the plan with the smallest numeric time; the strict comparison keeps the first of
	 * equal times, so times "35", "28", "28" give index 1. An empty list gives 0, and a time that
	 * is not a whole number throws NumberFormatException.
	 */
	public int getSubwayPosition() {
		ArrayList<OUTTransferPlan> lists = transferPlan.getLists();
		int size = lists.size();
		int value = Integer.MAX_VALUE;
		int time = value;
		int lessTimeScMode = 0;
		for (int i = 0; i < size; i++) {
			OUTTransferPlan transfer = lists.get(i);
			String timeText = transfer.getTime();
			time = Integer.valueOf(timeText);
			if (time < value) {
				value = time;

				lessTimeScMode = i;
			}
		}
		lessTimePosition = lessTimeScMode;
		return lessTimeScMode;
	}

	/**
	 * Adds the walk distances of each plan, skipping empty ones, and keeps the first plan with the
	 * smallest sum. Walks "300" and "250" give 550, a single "400" gives 400, so the second plan
	 * wins. An empty list gives 0.
	 */
	public int getShortwalkPosition() {
		ArrayList<OUTTransferPlan> lists = transferPlan.getLists();
		int size = lists.size();
		double value = Integer.MAX_VALUE;
		double sumWalk = value;
		int lessWalkScMode = 0;
		for (int i = 0; i < size; i++) {
			OUTTransferPlan transfer = lists.get(i);
			List walkroutes = transfer.getWalkroutes();
			double sum = 0;
			for (Iterator iter = walkroutes.iterator(); iter.hasNext();) {
				OUTTransferPlan.WalkRoute walkroute = (OUTTransferPlan.WalkRoute) iter.next();
				String distanceStr = walkroute.getDistance();
				if (!TextUtils.isEmpty(distanceStr)) {
					double distanceDob = Double.valueOf(distanceStr);
					sum += distanceDob;
				}
			}
			sumWalk = sum;
			if (sumWalk < value) {
				value = sumWalk;
				lessWalkScMode = i;
			}
		}
		lessWalkPosition = lessWalkScMode;
		return lessWalkScMode;
	}

	/**
	 * Counts the line details of each plan and keeps the first plan with the fewest; plans with 2,
	 * 1 and 1 lines give index 1. An empty list gives 0.
	 */
	public int getNonstopPosition() {
		ArrayList<OUTTransferPlan> lists = transferPlan.getLists();
		int size = lists.size();
		int value = Integer.MAX_VALUE;
		int sumNonStop = value;
		int lessNonStopScMode = 0;
		for (int i = 0; i < size; i++) {
			OUTTransferPlan transfer = lists.get(i);
			List linedetails = transfer.getLinedetails();
			int nums = linedetails.size();
			int sumTranfer = nums;
			if (sumTranfer < value) {
				value = sumTranfer;
				lessNonStopScMode = i;
			}
		}
		lessTranferPosition = lessNonStopScMode;
		return lessNonStopScMode;
	}

	/**
	 * One cell per entry of preferenceList, with the last cell as the add slot; getItem and
	 * getItemId are not used for lookups, since the click listeners read preferenceList by
	 * position.
	 */
	public static class MyGridViewAdapter extends BaseAdapter {
	    final FmTransferFragmentUp fragment;

	    public MyGridViewAdapter(FmTransferFragmentUp fragment) {
	        this.fragment = fragment;
	    }

	    public int getCount() {
	        return fragment.preferenceList.size();
	    }

	    public Object getItem(int arg0) {
	        return null;
	    }

	    public long getItemId(int arg0) {
	        return 0;
	    }

	    public View getView(int i, View view, ViewGroup viewgroup) {
	        GridItemHolder holder;
	        // A new cell keeps its views in a GridItemHolder in its tag; a recycled cell reuses
	        // them. Each branch below sets the icon and the hide and arrow visibility, since a
	        // recycled cell may carry another row's state.
	        if (view == null) {
	            view = View.inflate(fragment.getActivity(), R.layout.gv_item_select_address, null);
	            holder = new GridItemHolder(fragment);
	            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl);
	            holder.arrowView = (ImageView) view.findViewById(R.id.arrow_img);
	            holder.iconView = (RoundImageView) view.findViewById(R.id.imge);
	            holder.hideButton = (ImageButton) view.findViewById(R.id.btn_Hide);
	            holder.nameView = (TextView) view.findViewById(R.id.textView1);
	            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
	            view.setTag(holder);
	        } else {
	            holder = (GridItemHolder) view.getTag();
	        }

	        holder.nameView.setText(((DBPreferenceLocation) fragment.preferenceList.get(i)).getDefineName());
	        if (fragment.isEditState) {
	            // In edit mode each place shows the unchecked icon and a hide button that asks
	            // before deleting; the last cell stays the add slot without one.
	            if (i != (fragment.preferenceList.size() - 1)) {
	                holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.edit_select_chk_no));
	                holder.iconView.setVisibility(View.VISIBLE);
	                holder.hideButton.setVisibility(View.VISIBLE);
	                holder.arrowView.setVisibility(View.GONE);
	                holder.hideButton.setOnClickListener(new ItemHideClickListener(this, i));
	            } else {
	                holder.arrowView.setVisibility(View.GONE);
	                holder.iconView.setImageBitmap(BitmapFactory.decodeResource
	                        (fragment.getResources(), R.drawable.icon_add_address));
	                holder.iconView.setVisibility(View.VISIBLE);
	                holder.nameView.setText("添加");
	                holder.hideButton.setVisibility(View.GONE);
	            }
	        } else {
	            if (i == fragment.preferenceList.size() - 1) {
	                holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.icon_add_address));
	                holder.iconView.setVisibility(View.VISIBLE);
	                holder.nameView.setText("添加");
	                holder.hideButton.setVisibility(View.GONE);
	                holder.arrowView.setVisibility(View.GONE);
	            } else if (fragment.preferenceList != null && fragment.preferenceList.size() > 0) {
	                // A place without an icon path gets a built-in icon: 去公司 the company icon, 回家
	                // the home icon, any other name the favourite icon.
	                if (((DBPreferenceLocation) fragment.preferenceList.get(i)).getIconFilePath().equals("")) {
	                    if (((DBPreferenceLocation) fragment.preferenceList.get(i)).getDefineName().equals("去公司")) {
	                        holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.company_btn_s));
	                        holder.hideButton.setVisibility(View.GONE);
	                        holder.arrowView.setVisibility(View.VISIBLE);
	                    } else if (((DBPreferenceLocation) fragment.preferenceList.get(i)).getDefineName().equals("回家")) {
	                        holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.home_btn_s));
	                        holder.hideButton.setVisibility(View.GONE);
	                        holder.arrowView.setVisibility(View.VISIBLE);
	                    } else {
	                        holder.iconView.setImageBitmap(BitmapFactory.decodeResource(fragment.getResources(), R.drawable.favorte_btn_s));
	                        holder.hideButton.setVisibility(View.GONE);
	                        holder.arrowView.setVisibility(View.VISIBLE);
	                    }
	                } else {
	                    String url = ((DBPreferenceLocation) fragment.preferenceList.get(i)).getIconFilePath();
	                    // the loader is created lazily with a default image
	                    if (fragment.bitmapUtils == null) {
	                        fragment.bitmapUtils = new BitmapUtils(fragment.getActivity());
	                        fragment.bitmapUtils.configDefaultLoadingImage(R.drawable.favorte_btn_s);
	                    }
	                    holder.iconView.setVisibility(View.VISIBLE);
	                    if (!url.equals("")) {
	                        holder.iconView.setVisibility(View.VISIBLE);
	                        // The URL is loaded into the icon, with the favourite icon shown while
	                        // it loads.
	                        fragment.bitmapUtils.display(holder.iconView, url);
	                        holder.hideButton.setVisibility(View.GONE);
	                        holder.arrowView.setVisibility(View.VISIBLE);
	                    }
	                }
	            }
	        }
	        return view;
	    }
	}

	public interface ItemClickListener {
	    void ItemClick(int i);
	}

	/** The edit overlay is left when a tap lands outside the places being edited. */
	static void leaveEditState(FmTransferFragmentUp fragment) {
		if (fragment.isEditState) {
			fragment.isEditState = false;
			// The grid redraws without hide buttons and the overlays hide.
			fragment.myGridViewAdapter.notifyDataSetChanged();
			fragment.RefreshMongoLiaUI();
		}
	}

	/** Loads the preferred places of the current city; an error gives an empty list. */
	static List loadPreferences(FmTransferFragmentUp fragment) {
		// The result is a new list, so the handler can append addItem to it.
		List list = new ArrayList();
		List loaded = ActionDataHelper.loadPreferenceLocations(fragment.mMainActivity);
		if (loaded != null) {
			list.addAll(loaded);
		}
		return list;
	}

	/** Handles the page's messages on the UI thread (see the codes above, and 9, 13, 18). */
	static class TransferHandler extends Handler {
		final FmTransferFragmentUp fragment;

		TransferHandler(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			FmTransferFragmentUp f = fragment;
			// Messages that arrive after the fragment has left its activity are dropped.
			if (f.getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case all_history:
				// The adapter copies data_history under the fragment's lock, so a background load
				// cannot clear the list halfway through the copy.
				synchronized (f) {
					f.myPoiHistoryAdapter = new PoiHistoryAdapter(f);
				}
				f.lv_history.setAdapter(f.myPoiHistoryAdapter);
				break;
			case init_data:
			case refresh_ui:
				// The list was loaded off the UI thread; the 添加 slot always comes last.
				f.preferenceList = (List) msg.obj;
				f.addItem = new DBPreferenceLocation();
				f.addItem.setCityName("添加");
				f.preferenceList.add(f.addItem);
				// A new adapter is set, so the grid reads the new list rather than the old one.
				f.myGridViewAdapter = new MyGridViewAdapter(f);
				f.preferenceLocationGridView.setAdapter(f.myGridViewAdapter);
				break;
			case refresh_data:
				if (f.myGridViewAdapter != null) {
					f.myGridViewAdapter.notifyDataSetChanged();
				}
				break;
			case inverse_geographic:
				ReverseGeocoderDetail detail = (ReverseGeocoderDetail) msg.obj;
				// The geocoded place name becomes both name and address of the current position.
				if (detail != null && f.currentPoiObject != null) {
					f.currentPoiObject.setName(detail.poiName);
					f.currentPoiObject.setAddress(detail.poiName);
				}
				break;
			case query_transfer_result:
				f.transferPlanAdapter = new TransferPlanAdapter(f);
				f.transfer_result_lv.setAdapter(f.transferPlanAdapter);
				// A taxi cost of "25" shows as 打车约25元; no cost shows empty text.
				if (f.transferPlan != null && !AppUtils.isEmpty(f.transferPlan.getTaxiCost())) {
					f.page2_taix_cast_tv.setText("打车约" + f.transferPlan.getTaxiCost() + "元");
				} else {
					f.page2_taix_cast_tv.setText("");
				}
				break;
			case init_guide_page:
				f.guidePageAdapter = new GuidePageAdapter(f);
				f.guide_page_vp.setAdapter(f.guidePageAdapter);
				break;
			case refresh_dialog: // the plan query
				f.showProgressDialog(R.string.wait, R.string.wait_to_do);
				// Sends the plan request with the current city, sort, night type and points; the
				// reply goes to onSuccess as TransferPlan.
				ActionDataHelper.requestBigCityBus(f.mMainActivity, f.asyncHttpPost,
						AppUtils.getCityName(f.mMainActivity), f.sort, f.unChangeSubway, "0", "0",
						f.inPoiObject, f.outPoiObject, f.mMainActivity.nightType, f.stopShow, true,
						f.requestResultCallback);
				break;
			case 9:
				// 今天尚未登录且允许设备登录时发起设备登录
				if (f.mMainActivity.isIntentMain) {
					String loginDate = f.mMainActivity.preferences.getString("loginDate", "");
					if (!loginDate.equals(AppUtils.formatDate(new Date().getTime()))
							&& f.mMainActivity.preferences.getBoolean("isDeviceLogin", true)) {
						// The login reply comes to onSuccess as a UserDto.
						f.userService.loginByImei(f.requestResultCallback, false);
					}
				}
				break;
			case 13:
				// The invite key is submitted once per device; later keys only get the notice.
				if (!AppUtils.isEmpty(f.mMainActivity.inviteKey)) {
					if (!"true".equals(f.mMainActivity.preferences.getString("isInviteActive", ""))) {
						String userId = f.mMainActivity.preferences.getString("userId", "");
						new InviteService().submitInviteKey(f.requestResultCallback,
								f.mMainActivity.inviteKey, userId, false);
					} else {
						f.txtContent.setText("每个设备只能帮助一个好友");
						f.dialogInvite.show();
						f.mMainActivity.inviteKey = null;
					}
				}
				// Setting initInviteDialog makes later starts run this invite check from initData.
				f.mMainActivity.mainEditor.putBoolean("initInviteDialog", true);
				f.mMainActivity.mainEditor.commit();
				break;
			case 18:
				// Signs in for the VIP count at most once a day.
				if (!f.mMainActivity.preferences.getString("signingVipDate", "")
						.equals(AppUtils.formatDate(new Date().getTime()))) {
					String userId = f.mMainActivity.preferences.getString("userId", "");
					if (!"".equals(userId)) {
						// The reply comes to onSuccess as a ResultList of type signing.
						new InviteService().signInVip(f.requestResultCallback, userId, false);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/** Shows the pages of a list of views (the home pager and the guide pager). */
	static class TransferPagerAdapter extends PagerAdapter {
		/**
		 * The list is kept, not copied, so pages added to it appear after notifyDataSetChanged.
		 */
		final List views;

		TransferPagerAdapter(FmTransferFragmentUp fragment) {
			this(fragment.viewList);
		}

		TransferPagerAdapter(List views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = (View) views.get(position);
			// A page that still has a parent is not added again.
			if (view.getParent() == null) {
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	static class GuidePageAdapter extends TransferPagerAdapter {
		GuidePageAdapter(FmTransferFragmentUp fragment) {
			// Shows the two guide pages that startPlanLine added to guideViewList.
			super(fragment.guideViewList);
		}
	}

	static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		final FmTransferFragmentUp fragment;

		PageChangeListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageSelected(int position) {
			fragment.lastPosition = position;
		}
	}

	/** Slows the home pager's page change down to a fixed duration. */
	static class ViewPagerScroller extends Scroller {
		ViewPagerScroller(FmTransferFragmentUp fragment, Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Every scroll uses 600 ms whatever duration the pager asks for; moving from page 0 to
			// page 1 takes 600 ms with the accelerating interpolator.
			super.startScroll(startX, startY, dx, dy, 600);
		}
	}

	static class MongoliaTouchListener implements View.OnTouchListener {
		final FmTransferFragmentUp fragment;

		MongoliaTouchListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Edit mode ends when the finger lifts.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				leaveEditState(fragment);
			}
			// Every touch is consumed, so the overlay blocks the views beneath it.
			return true;
		}
	}

	/** A tap on the edit area outside the grid leaves edit mode. */
	static class EditTouchListener extends MongoliaTouchListener {
		EditTouchListener(FmTransferFragmentUp fragment) {
			super(fragment);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Outside edit mode the touch is not consumed and reaches the views beneath.
			return fragment.isEditState && super.onTouch(v, event);
		}
	}

	/**
	 * Both the grid's touch outside its cells and the history list's request to hide the overlays
	 * leave edit mode.
	 */
	static class TouchAreaListener implements MyGridView.TouchArea, MyListView.NeedHideMongolia {
		final FmTransferFragmentUp fragment;

		TouchAreaListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTouchInvalidArea() {
			leaveEditState(fragment);
		}

		@Override
		public void hideMongolia() {
			leaveEditState(fragment);
		}
	}

	static class HideMongoliaCallback extends TouchAreaListener {
		/**
		 * Registered on the history list; it behaves like TouchAreaListener.
		 */
		HideMongoliaCallback(FmTransferFragmentUp fragment) {
			super(fragment);
		}
	}

	/**
	 * The last cell adds a place. In edit mode a place is changed after a confirmation; otherwise
	 * it becomes the end point, or is first set up when it has no point yet.
	 */
	static class PreferenceItemClickListener implements AdapterView.OnItemClickListener {
		final FmTransferFragmentUp fragment;

		PreferenceItemClickListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FmTransferFragmentUp f = fragment;
			DBPreferenceLocation item = (DBPreferenceLocation) f.preferenceList.get(position);
			// With places [回家 at latitude 0, 去公司, 添加]: position 2 opens the add screen; position 0
			// outside edit mode opens set-up; in edit mode any place but the last asks to change
			// it.
			if (position == f.preferenceList.size() - 1
					|| (!f.isEditState && (item.getLatitude() == 0 || item.getLongitude() == 0))) {
				f.getMyFragmentManager().addFragmentOfPreference(item, 0);
			} else if (f.isEditState) {
				f.confirmDialog(false, position);
			} else {
				// A place with a point becomes the end point, named by its own name and addressed
				// by its place name.
				OUTPoiObject poi = new OUTPoiObject();
				poi.setName(item.getDefineName());
				poi.setAddress(item.getPoiName());
				poi.setLat(item.getLatitude());
				poi.setLon(item.getLongitude());
				poi.setCityName(item.getCityName());
				poi.setCity(item.getCityName());
				f.setEndPoint(poi);
			}
		}
	}

	/** Sets the end point and plans from the start point when there is one. */
	final void setEndPoint(OUTPoiObject poi) {
		outPoiObject = poi;
		txtViewEndPoint.setText(poi.getName());
		// Clearing have_Query_Flag lets refreshUI plan again for the new point.
		mMainActivity.have_Query_Flag = false;
		if (inPoiObject != null) {
			isReset = true;
			startPlanLine();
		} else {
			Toast.makeText(getActivity(), "设置起点", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The history rows of the city: places, lines and stations, as loaded last (a copy: the next
	 * load refills data_history on its own thread while these rows show).
	 */
	static class PoiHistoryAdapter extends SearchHistoryAdapter {
		final ArrayList rows;

		PoiHistoryAdapter(FmTransferFragmentUp fragment) {
			this(new ArrayList(fragment.data_history), fragment);
		}

		/**
		 * The copied rows are kept so that clicks map positions to the rows shown.
		 */
		private PoiHistoryAdapter(ArrayList rows, FmTransferFragmentUp fragment) {
			super(rows, fragment.getActivity());
			this.rows = rows;
		}
	}

	/**
	 * A place becomes the end point, a line opens its real-time page, a station opens the lines
	 * that pass it.
	 */
	static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
		final FmTransferFragmentUp fragment;

		HistoryItemClickListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FmTransferFragmentUp f = fragment;
			List rows = f.myPoiHistoryAdapter == null ? null : f.myPoiHistoryAdapter.rows;
			// The footer sits at position rows.size(), so taps on it are ignored here and handled
			// by its own listener.
			if (rows == null || position >= rows.size()) {
				return;
			}
			DBSearchHistory history = (DBSearchHistory) rows.get(position);
			// Type 1 is a place, type 2 a line and type 3 a station.
			if (history.getType() == 1) {
				OUTPoiObject poi = new OUTPoiObject();
				poi.setName(history.getName());
				poi.setAddress(history.getAddress());
				poi.setLat(history.getLat());
				poi.setLon(history.getLon());
				poi.setCityName(history.getCityName());
				poi.setCity(history.getCityName());
				f.setEndPoint(poi);
			} else if (history.getType() == 2) {
				f.mMainActivity.mFragmentManager.addRealtimeWebview();
				// The line and city are written where the real-time page reads them; the route is
				// also requested when the city supports real-time buses.
				f.mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE).edit()
						.putString("lineName", history.getLineName())
						.putString("cityName", history.getCityName()).commit();
				if (AppUtils.isRealtimeSupported(f.mMainActivity)) {
					f.searchRouteByLineName(history.getLineName(), history.getCityName());
				}
			} else if (history.getType() == 3) {
				OUTStation station = new OUTStation();
				station.setCityName(history.getCityName());
				station.setStationName(history.getKeyName());
				// The station's passing lines are looked up from the history's source and city.
				station.setPassLines(PassLineQuery.query(history.getSource(), history.getCityName()));
				f.mMainActivity.mFragmentManager.addFragmentOfPassline(station, -1);
			}
		}
	}

	/** The footer of the history list clears the history of the city. */
	static class HistoryFootClickListener implements View.OnClickListener {
		final FmTransferFragmentUp fragment;

		HistoryFootClickListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.deleleteAllHistory();
		}
	}

	/** A row of the results page opens the plan list on that plan. */
	static class ResultItemClickListener implements AdapterView.OnItemClickListener {
		final FmTransferFragmentUp fragment;

		ResultItemClickListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FmTransferFragmentUp f = fragment;
			// The whole sorted list and the tapped position go to the plan fragment, so it opens
			// on the same plan.
			if (f.sortPlanList != null && position < f.sortPlanList.size()) {
				f.getMyFragmentManager().addFragmentOfTransferPlanUp(f.sortPlanList,
						f.inPoiObject, f.outPoiObject, position, false);
			}
		}
	}

	/** The rows of the results page, best plans first as sortTransferLabel ordered them. */
	static class TransferPlanAdapter extends BaseAdapter {
		final FmTransferFragmentUp fragment;

		TransferPlanAdapter(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			// With no sorted list the results show no rows.
			return fragment.sortPlanList == null ? 0 : fragment.sortPlanList.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.sortPlanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(fragment.getActivity(), R.layout.item_transfer_plan, null);
			}
			OUTTransferPlan plan = fragment.sortPlanList.get(position);
			StringBuilder lines = new StringBuilder();
			for (Object detail : plan.getLinedetails()) {
				// The line short names are joined with arrows, e.g. "A → B → C".
				if (lines.length() > 0) {
					lines.append(" → ");
				}
				lines.append(((OUTTransferPlan.LineDetail) detail).getShorname());
			}
			((TextView) view.findViewById(R.id.tv_plan_lines)).setText(lines);
			((TextView) view.findViewById(R.id.tv_plan_info)).setText("约" + plan.getTime()
					+ "分钟  " + plan.getDistance() + "公里");
			List lists = fragment.transferPlan.getLists();
			StringBuilder label = new StringBuilder();
			// Labels compare the row with the best plans by identity; a plan best in all three
			// shows 时间短 换乘少 步行少, and trim drops the trailing space when only 时间短 applies.
			if (plan == lists.get(fragment.lessTimePosition)) {
				label.append("时间短 ");
			}
			if (plan == lists.get(fragment.lessTranferPosition)) {
				label.append("换乘少 ");
			}
			if (plan == lists.get(fragment.lessWalkPosition)) {
				label.append("步行少");
			}
			((TextView) view.findViewById(R.id.tv_plan_label)).setText(label.toString().trim());
			return view;
		}
	}

	/** Switches the results between taking the subway and not, then plans again. */
	static class SubwaySwitchListener implements View.OnClickListener {
		final FmTransferFragmentUp fragment;

		SubwaySwitchListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			FmTransferFragmentUp f = fragment;
			// Sort is part of the cache key, so subway and non-subway results are cached apart and
			// switching back reuses the earlier one.
			if ("subway".equals(f.sort)) {
				f.sort = "unsubway";
				v.setBackgroundResource(R.drawable.unsubway);
			} else {
				f.sort = "subway";
				v.setBackgroundResource(R.drawable.subway);
			}
			f.requestPlanInfo();
		}
	}

	/** Switches the results between day (0) and night (1) plans, then plans again. */
	static class DayNightSwitchListener implements View.OnClickListener {
		final FmTransferFragmentUp fragment;

		DayNightSwitchListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			FmTransferFragmentUp f = fragment;
			// Night type is part of the cache key, so day and night results are cached apart; the
			// button's selected state follows it.
			f.mMainActivity.nightType = f.mMainActivity.nightType == 1 ? 0 : 1;
			v.setSelected(f.mMainActivity.nightType == 1);
			f.requestPlanInfo();
		}
	}

	/** Moves the guide to its next page; past the last one the guide closes for good. */
	static class GuideKnowListener implements View.OnClickListener {
		final FmTransferFragmentUp fragment;

		GuideKnowListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			FmTransferFragmentUp f = fragment;
			int next = f.guide_page_vp.getCurrentItem() + 1;
			if (next < f.guideViewList.size()) {
				f.guide_page_vp.setCurrentItem(next);
			} else {
				f.guide_page_vp.setVisibility(View.GONE);
				// initFirst stops the guide from showing after later plan results.
				f.transfer_sharedPreferences.edit().putBoolean("initFirst", true).commit();
			}
		}
	}

	/** The last guide page closes the guide when tapped. */
	static class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		final FmTransferFragmentUp fragment;

		GuidePageChangeListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageSelected(int position) {
			// Reaching the last guide page makes the page itself close the guide on tap.
			if (position == fragment.guideViewList.size() - 1) {
				((View) fragment.guideViewList.get(position))
						.setOnClickListener(new GuideKnowListener(fragment));
			}
		}
	}

	/** Moves the top layout by its top margin while it collapses or expands. */
	static class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
		final FmTransferFragmentUp fragment;

		CollapseUpdateListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			View top = fragment.transfer_nearLinell_up;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) top.getLayoutParams();
			// The layout's params must be margin params; the animated value is the Integer given
			// to ValueAnimator.ofInt.
			params.topMargin = (Integer) animation.getAnimatedValue();
			top.setLayoutParams(params);
		}
	}

	static class ExpandUpdateListener extends CollapseUpdateListener {
		/**
		 * Updates the margin the same way while the top expands.
		 */
		ExpandUpdateListener(FmTransferFragmentUp fragment) {
			super(fragment);
		}
	}

	static class CollapseAnimatorListener extends AnimatorListenerAdapter {
		final FmTransferFragmentUp fragment;

		CollapseAnimatorListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Marks the top layout as hidden once the collapse ends.
			fragment.top_IsShowing = false;
		}
	}

	static class ExpandAnimatorListener extends CollapseAnimatorListener {
		ExpandAnimatorListener(FmTransferFragmentUp fragment) {
			super(fragment);
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Marks the top layout as shown once the expansion ends.
			fragment.top_IsShowing = true;
		}
	}

	/** Loads the preferred places off the UI thread for the grid (init_data). */
	static class InitDataTask implements Runnable {
		final FmTransferFragmentUp fragment;

		InitDataTask(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// The list is loaded on the executor thread and sent to the handler's thread as
			// init_data.
			fragment.tranferHander.obtainMessage(init_data, loadPreferences(fragment))
					.sendToTarget();
		}
	}

	/** Loads the preferred places again when the page shows (refresh_ui). */
	static class RefreshThread extends Thread {
		final FmTransferFragmentUp fragment;

		RefreshThread(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Runs on its own new thread, one per refreshUI call.
			fragment.tranferHander.obtainMessage(refresh_ui, loadPreferences(fragment))
					.sendToTarget();
		}
	}

	static class LoadHistoryTask implements Runnable {
		final FmTransferFragmentUp fragment;

		LoadHistoryTask(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// The page's create, resume and show each start a load: they refill the one list in
			// turn (run together, each would clear it and then each would fill it).
			synchronized (fragment) {
				fragment.loadAllHistory();
			}
		}
	}

	/** Asks whether the city has real-time buses and submits the user once a day. */
	static class RealtimeTask extends TimerTask {
		final FmTransferFragmentUp fragment;

		RealtimeTask(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Skipped when the page has no activity.
			if (fragment.mMainActivity != null) {
				fragment.getIsRealtime();
				fragment.submit2Bus();
			}
		}
	}

	/** Keeps whether the city has real-time buses where AppUtils.isRealtimeSupported reads it. */
	static class RealtimeCityCallback implements ResultCallback {
		final FmTransferFragmentUp fragment;

		RealtimeCityCallback(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(Object result) {
			if (result instanceof IsRealtime) {
				// Stores "true" when the status is success and "false" otherwise; an error leaves
				// the stored value as it was.
				boolean supported = "success".equals(((IsRealtime) result).getStatus());
				fragment.mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE).edit()
						.putString("isrealtimeline", String.valueOf(supported)).commit();
			}
		}

		@Override
		public void onError(Exception exception) {
		}
	}

	/** Hands the real-time line list to the page, which keeps it on the activity. */
	static class RealtimeInfoCallback implements ResultCallback {
		final FmTransferFragmentUp fragment;

		RealtimeInfoCallback(FmTransferFragmentUp fragment, BusApi busApi) {
			// The BusApi argument is not kept.
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(Object result) {
			// The result takes the page's shared path, where a RealtimeList is kept on the
			// activity.
			fragment.requestResultCallback.onSuccess(result);
		}

		@Override
		public void onError(Exception exception) {
		}
	}

	static class ReverseGeocodeListener implements ReverseGeocoder.EventHandler {
		final FmTransferFragmentUp fragment;

		ReverseGeocodeListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReverseGeocoderEvent(ReverseGeocoder geocoder, int event, int status,
				Object userData) {
			// Event 2: the result is ready.
			if (event == 2) {
				// The result is passed through the handler, so currentPoiObject is renamed on the
				// handler's thread.
				fragment.tranferHander.obtainMessage(inverse_geographic,
						geocoder.getResult()).sendToTarget();
			}
		}
	}

	static class CancelExitListener implements View.OnClickListener {
		final FmTransferFragmentUp fragment;
		final CustomProgressDialog dialog;

		CancelExitListener(FmTransferFragmentUp fragment, CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Closes the dialog and nothing more; the subclasses add what their button does.
			dialog.dismiss();
		}
	}

	static class ConfirmCancelListener extends CancelExitListener {
		/**
		 * Closes the preferred-place dialog without a change.
		 */
		ConfirmCancelListener(FmTransferFragmentUp fragment, CustomProgressDialog dialog) {
			super(fragment, dialog);
		}
	}

	static class ExitConfirmListener extends CancelExitListener {
		ExitConfirmListener(FmTransferFragmentUp fragment, CustomProgressDialog dialog) {
			super(fragment, dialog);
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// Closes the dialog and finishes the activity.
			fragment.mMainActivity.finish();
		}
	}

	/** Quits and keeps the arrival alarms running. */
	static class KeepAlarmListener implements View.OnClickListener {
		final FmTransferFragmentUp fragment;

		KeepAlarmListener(FmTransferFragmentUp fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Finishes the activity without closing the alarms.
			fragment.mMainActivity.finish();
		}
	}

	/** Closes the open arrival alarms, then quits. */
	static class ExitAllListener extends KeepAlarmListener {
		ExitAllListener(FmTransferFragmentUp fragment) {
			super(fragment);
		}

		@Override
		public void onClick(View v) {
			// Closes the open alarms before finishing through the parent listener.
			AlarmManager.closeAlarmByOpened(fragment.mMainActivity);
			super.onClick(v);
		}
	}

	/** Deletes the preferred place, or opens it to be changed. */
	static class ConfirmPreferenceListener extends CancelExitListener {
		final boolean isDelete;
		final int position;

		ConfirmPreferenceListener(FmTransferFragmentUp fragment, boolean isDelete, int position,
				CustomProgressDialog dialog) {
			super(fragment, dialog);
			this.isDelete = isDelete;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// The place is read by the position captured when the dialog opened.
			DBPreferenceLocation item = (DBPreferenceLocation) fragment.preferenceList.get(position);
			if (isDelete) {
				ActionDataHelper.deletePreferenceLocation(fragment.mMainActivity, item);
				// Removed from the database first and then from the list, so the grid shrinks by
				// one and the add slot stays last.
				fragment.preferenceList.remove(position);
				fragment.myGridViewAdapter.notifyDataSetChanged();
			} else {
				// Changing opens the preferred-place screen for the item, as the grid does for
				// set-up.
				fragment.getMyFragmentManager().addFragmentOfPreference(item, 0);
			}
		}
	}

	static class GridItemHolder {
		/**
		 * The views of one grid cell, kept in the cell's tag so that a recycled cell skips the
		 * lookups.
		 */
		RelativeLayout itemLayout;
		ImageView arrowView;
		RoundImageView iconView;
		ImageButton hideButton;
		TextView nameView;

		GridItemHolder(FmTransferFragmentUp fragment) {
		}
	}

	/** The hide button of a place in edit mode asks before deleting it. */
	static class ItemHideClickListener implements View.OnClickListener {
		final MyGridViewAdapter adapter;
		final int position;

		ItemHideClickListener(MyGridViewAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The position was captured when the cell was bound and names the place in the delete
			// question.
			adapter.fragment.confirmDialog(true, position);
		}
	}
}
