/*
 * Shows public-transit transfer plans between a start and an end point, as a list page and as a
 * map mode that draws one plan at a time. Plans arrive from a network search (searchTransferPlan,
 * then onSuccess), from a CacheDataMode restored by AllocationData, or from offline beans looked
 * up through favoriteService. Each result goes into one of twelve lists, chosen by time mode
 * (nightType) and the checked sort radio button, and mData points at the list on screen. bindData
 * and the route callbacks post message codes to mUpdateUIHandler rather than drawing directly.
 * Callers set the points, data and cache mode before the view is created, because onStart runs
 * initData once after onCreateView.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteSearcher;
import com.ellaza.android.search.route.RouteSearcherImpl;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.Submit2BusAction;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.CWallResult;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.DriveByLatLon;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.WalkRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.overlay.MapLineOverlay;
import com.ellaza.rainbowbus.parsehandler.PhTransferPlansParserHandler;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.subsidy.OfferPageFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.MDragLayer;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.io.Serializable;

/**
 * Acts as its own listener for clicks, list items, sort radio buttons, route searcher results, map
 * layout, location updates, drag-layer page changes and pull-to-refresh, so each handler below
 * dispatches on a view id or on the type of the result.
 */
public class FmTransferPlansFragment extends AboutMapAbstractFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
		SearcherListener, LayoutInterface, OnLocationChangedListener,
		MDragLayer.OnSelectedChangedListener, OnHeaderRefreshListener {

	ListView lstViewTransferPlan;
	/**
	 * Picks which group of four cached lists (Day, Night or Current) is read and written, and is
	 * passed as the request type to searchTransferPlan; this class only ever assigns 0, 1 and 3.
	 */
	int nightType = 0; // 0:白天 1:夜间 3:实时

	/**
	 * setTitleCenter reads fromType to give the one-key-home flow its own title, and
	 * searchTransferPlan reads it to skip saving search points when the caller is a train plan
	 * detail.
	 */
	public static final int DEFAULT_FROM_TYPE = 0;
	public static final int ONE_KEY_HOME_FROM_TYPE = 1;
	public static final int TRAINS_PLAN_DETAIL_FROM_TYPE = 2;

	/**
	 * Preference keys that saveData writes and loadLocationData compares, so cached lists are
	 * reused only for the same pair of point names.
	 */
	private static final String cache_lastStartPointName = "cache_lastStartPointName";
	private static final String cache_lastEndPointName = "cache_lastEndPointName";
	/**
	 * Message codes for mUpdateUIHandler: bindData sends BUILD_SIGN when mData is set and
	 * CANCEL_SIGN when it is null; setTransferPointName also sends CANCEL_SIGN when a point is
	 * missing.
	 */
	static final int BUILD_SIGN = 1;
	static final int CANCEL_SIGN = 2;
	private final int MIN_SEARCH_TRANSFER_DISTANCE = 1000;
	boolean isFristLoad = true;
	/**
	 * Cleared by onItemClick before opening a plan detail; when initData runs again for the
	 * recreated view, this flag decides whether data is rebound, and the no-cache path sets it
	 * back to true.
	 */
	private boolean isSaveCacheData = true; // 是否缓存数据
	/**
	 * Guard used by startGetData so the first network search for this fragment instance happens
	 * once; later searches go through searchTransferPlan directly.
	 */
	private boolean isAlreadyGetDataFromNet = false; // 是否已经从网络获取数据
	private boolean isOpenGuide = true;
	/**
	 * Set at the start of uploadGreenTree, so onSuccess and onFail try the upload at most once per
	 * fragment instance, even when the start point turns out to be invalid.
	 */
	private boolean isUploadGreenTree = false;
	/**
	 * Cleared just before the deposit query is submitted, so submit2Bus sends at most one query
	 * per fragment instance.
	 */
	private boolean flagSubmit2Bus = true;
	/**
	 * Set when the deposit query returns result code 1, 2 or 3 and cleared by the close button;
	 * submit2Bus uses it to restore the deposit panel's visibility.
	 */
	private boolean isDepositViewShow = false;

	/**
	 * Supplied by setCacheDataMode; when non-null, initData restores points and lists from it
	 * instead of starting a network search.
	 */
	private FmTransferPlansFragment.CacheDataMode mCacheDataMode;
	private boolean isFromOffLine;
	private int fromType = DEFAULT_FROM_TYPE; // 来源类型

	/**
	 * The list bound to the screen, always set to one of the twelve lists below or to freshly
	 * parsed offline data; the twelve are in the same order as the indices 0 to 11 that
	 * AllocationData reads.
	 */
	List mData = null; /* 解析源 */
	List mSubwayDayData = null;
	List mNonstopDayData = null;
	List mShortWalkDayData = null;
	List mNonsSubwayDayData = null;
	List mSubwayNightData = null;
	List mNonstopNightData = null;
	List mShortWalkNightData = null;
	List mNonsSubwayNightData = null;
	List mSubwayCurrentData = null;
	List mNonstopCurrentData = null;
	List mShortWalkCurrentData = null;
	List mNonsSubwayCurrentData = null;
	private List mNightData = null;
	/**
	 * Stations annotated on the map, set by addPoiOverlays and cleared to null whenever map
	 * overlays are removed; showMapPois clamps its index against this list's size.
	 */
	List poiLists;

	private TransferPlanAdapter3 mMyAdapter;

	private FavoriteDbService favoriteService;

	OUTPoiObject outPoiObjectStartPoint;
	OUTPoiObject outPoiObjectEndPoint;
	private View llViewTaxi;
	TextView txtViewTaxiCost;
	private Button btnOnekayCar;
	private Button btnWalkPlan;
	private Button btn_share; // 友盟分享
	View rl_dayPage;
	private Button buttonTransferDay;
	private Button buttonTransferNight;
	private Button buttonCurrentCart;
	private Button btn_filter;
	private RadioButton radioButtonTransferNowalk;
	private Button btn_correction;// 点击纠错
	private Button btn_walk;
	private Button btn_my_loc_guide;
	private Button btn_route_previous;// 上一个路线
	private Button btn_route_next;// 下一个路线
	private Button btn_zoom_in;
	private Button btn_zoom_out;
	private CompassView btn_switch_3D; // 3d
	private View linearLayoutFilterContent;
	private RadioButton radioButtonTransferNochange;
	private CustomProgressDialog customProgressDialog;
	private TextView tv_alert_message;
	private RadioButton radioButtonTransferFatest;
	private RadioButton radioButtonTransferNosubway;
	private TextView txtViewStartStation;
	private TextView txtViewEndStation;
	private RadioButton radioButtonTransferNight;

	boolean isShowBubble = true;
	/**
	 * Cleared by viewRoutePassAndWalkLine when it is called with index -1; addPoiOverlays
	 * recenters the map on the selected station only while this is true.
	 */
	private boolean isMoveToCenter = true;
	/**
	 * Latest known location; the guide button refuses to act while it is null.
	 */
	private Location mlocation;
	/**
	 * Route currently shown in map mode, set from a DriveByLatLon result, a route searcher result,
	 * or the plan chosen in the drag layer; showMapPois and the previous/next buttons redraw from
	 * it.
	 */
	RouteObject mRouteObject;
	private RouteSearcher mRouteSearcher;
	private MapLineOverlay mLineItemizedOverlay;
	/**
	 * index is the selected segment of mRouteObject and count its number of segments;
	 * viewRouteNode and viewRoutePassAndWalkLine set both, and the previous/next route buttons
	 * move within 0 to count-1.
	 */
	private int index = 0;
	private int count = 0;
	int poiIndex = -1;// 标识哪个标签
	/** 方案导航view **/
	View rl_MapMode;
	private ImageButton btnDepositClose; // 押金关闭按钮
	private Button btnDepositEnter; // 立即缴纳押金
	private View llDepositView; // 押金显示区域
	MDragLayer mDragLayer;
	View map_footer;
	ImageView img_list_prev;
	ImageView img_list_next;
	private View ll_show_route;
	UserPullToRefreshView mPullToRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// isInit is raised here so that the next onStart runs initData exactly once for this view,
		// after all views have been looked up.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_transfer_transferplan);
		isInit = true;
		initHeaderView();
		initViews(view);
		// Passed only after initViews, because btn_switch_3D is looked up there.
		super.setCompassView(btn_switch_3D);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// initData runs on the first start after each view creation, while the listener is
		// notified on every start; its boolean result is ignored.
		if (isInit) {
			isInit = false;
			initData();
		}
		if (null != listener) {
			listener.onInitComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets the location option to 0 on every resume; entering map mode through the right
		// title button sets it to 5000.
		if (mMainActivity.mRainbowApplication != null) {
			mMainActivity.mRainbowApplication.setLocationOptions(0);
		}
	}

	@Override
	public void onDestroyView() {
		// Map overlays are cleared and the point names and cache saved while the views still
		// exist, before the parent tears the view down.
		cleanAllMapLineOverlays();
		saveData();
		super.onDestroyView();
	}

	private boolean isInit;
	private FmTransferPlansFragment.OnInitCompleteListener listener;

	public void setOnInitCompleteListener(FmTransferPlansFragment.OnInitCompleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Restores the twelve lists from a cache, which must hold exactly 12 elements in the field
	 * order above; any other size returns false and leaves every field untouched. It then points
	 * mData at the day list for the checked sort, and returns false if that leaves mData null or
	 * if every day list and mNightData is null or empty. It returns true even when it does not
	 * bind.
	 */
	private boolean AllocationData(FmTransferPlansFragment.CacheDataMode cacheDataMode) {
		List cacheData = cacheDataMode.getCacheData();
		if (cacheData.size() == 12) {
			mSubwayDayData = (List) cacheData.get(0);
			mNonstopDayData = (List) cacheData.get(1);
			mShortWalkDayData = (List) cacheData.get(2);
			mNonsSubwayDayData = (List) cacheData.get(3);
			mSubwayNightData = (List) cacheData.get(4);
			mNonstopNightData = (List) cacheData.get(5);
			mShortWalkNightData = (List) cacheData.get(6);
			mNonsSubwayNightData = (List) cacheData.get(7);
			mSubwayCurrentData = (List) cacheData.get(8);
			mNonstopCurrentData = (List) cacheData.get(9);
			mShortWalkCurrentData = (List) cacheData.get(10);
			mNonsSubwayCurrentData = (List) cacheData.get(11);
		} else {
			return false;
		}

		// Only day lists are chosen here, whatever nightType holds.
		if (radioButtonTransferFatest.isChecked()) {
			mData = mSubwayDayData;
		} else if (radioButtonTransferNochange.isChecked()) {
			mData = mNonstopDayData;
		} else if (radioButtonTransferNowalk.isChecked()) {
			mData = mShortWalkDayData;
		} else if (radioButtonTransferNosubway.isChecked()) {
			mData = mNonsSubwayDayData;
		} else if (radioButtonTransferNight.isChecked()) {
			mData = mNightData;
		}

		if (((mSubwayDayData == null || mSubwayDayData.size() == 0)
				&& (mNightData == null || mNightData.size() == 0)
				&& (mNonstopDayData == null || mNonstopDayData.size() == 0)
				&& (mShortWalkDayData == null || mShortWalkDayData.size() == 0) && (mNonsSubwayDayData == null || mNonsSubwayDayData
				.size() == 0)) || mData == null) {
			return false;
		}

		// After a network fetch in cache mode every sort is bound; otherwise only the fastest sort
		// is bound here.
		if (isAlreadyGetDataFromNet && isSaveCacheData) {
			bindData();
		} else {
			if (radioButtonTransferFatest.isChecked()) {
				bindData();
			}
		}
		return true;
	}

	/**
	 * Loads the checked sort for one time mode: a non-null list is bound as is, and an empty list
	 * also counts as loaded. A null list means a network search when online; offline, a bean
	 * stored under offLienKey, sort and nightType is parsed and bound, falling back to a search
	 * when none exists. Parsed offline plans go only into mData, and none of the twelve lists is
	 * updated here.
	 */
	private void checkLocalAndNetData(List mSubwayData,
			List mNonstopDayDatas, List mShortWalkDatas, List mNonsSubwayDatas) {/* 本地读取数据 */
		// Only the first four radio buttons are handled; with the night button checked nothing is
		// loaded.
		if (radioButtonTransferFatest.isChecked()) {
			if (mSubwayData == null) {
				if (!isFromOffLine) {/* 从网络获取数据 */
					searchTransferPlan(nightType);
				} else {
					OffLineTransferBean transferBean = favoriteService
							.findOffLineTransferBean(offLienKey, sort, nightType);

					if (null == transferBean) {
						searchTransferPlan(nightType);
					} else {
						mData = PhTransferPlansParserHandler
								.transferPlansParserHandler(
										transferBean.getResultInfo(),
										transferBean.getCityName());
						bindData();
					}

				}
			} else {
				mData = mSubwayData;
				bindData();
			}
		} else if (radioButtonTransferNochange.isChecked()) {
			if (mNonstopDayDatas == null) {
				if (!isFromOffLine) {/* 从网络获取数据 */
					searchTransferPlan(nightType);
				} else {
					OffLineTransferBean transferBean = favoriteService
							.findOffLineTransferBean(offLienKey, sort, nightType);

					if (null == transferBean) {
						searchTransferPlan(nightType);
					} else {
						mData = PhTransferPlansParserHandler
								.transferPlansParserHandler(
										transferBean.getResultInfo(),
										transferBean.getCityName());
						bindData();
					}

				}
			} else {
				mData = mNonstopDayDatas;
				bindData();
			}
		} else if (radioButtonTransferNowalk.isChecked()) {
			if (mShortWalkDatas == null) {
				if (!isFromOffLine) {/* 从网络获取数据 */
					searchTransferPlan(nightType);
				} else {
					OffLineTransferBean transferBean = favoriteService
							.findOffLineTransferBean(offLienKey, sort, nightType);

					if (null == transferBean) {
						searchTransferPlan(nightType);
					} else {
						mData = PhTransferPlansParserHandler
								.transferPlansParserHandler(
										transferBean.getResultInfo(),
										transferBean.getCityName());
						bindData();
					}

				}
			} else {
				mData = mShortWalkDatas;
				bindData();
			}
		} else if (radioButtonTransferNosubway.isChecked()) {
			if (mNonsSubwayDatas == null) {
				if (!isFromOffLine) {/* 从网络获取数据 */
					searchTransferPlan(nightType);
				} else {
					OffLineTransferBean transferBean = favoriteService
							.findOffLineTransferBean(offLienKey, sort, nightType);

					if (null == transferBean) {
						searchTransferPlan(nightType);
					} else {
						mData = PhTransferPlansParserHandler
								.transferPlansParserHandler(
										transferBean.getResultInfo(),
										transferBean.getCityName());
						bindData();
					}

				}
			} else {
				mData = mNonsSubwayDatas;
				bindData();
			}
		}
	}

	/**
	 * Builds one text line per plan from its line details, joined with "-"; merged alternatives
	 * follow in parentheses, the first prefixed with "或" and the rest with ",". For lines A and B
	 * where A merges C and D, the result is "A(或C,D)-B". The share button numbers these lines.
	 */
	private List getTransferPlanList() {
		List planList = new ArrayList();
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				StringBuffer sb = new StringBuffer();

				for (OUTTransferPlan.LineDetail linedetail : (List<OUTTransferPlan.LineDetail>) ((OUTTransferPlan) mData
						.get(i)).getLinedetails()) {
					StringBuilder sbMerge = new StringBuilder();
					if (linedetail.getListMergeLines() != null) {
						for (OUTTransferPlan.LineDetail.MergeLine line : linedetail
								.getListMergeLines()) {
							if (sbMerge.length() == 0) {
								sbMerge.append("或").append(line.getShortName());
							} else {
								sbMerge.append(",").append(line.getShortName());
							}
						}
					}

					StringBuilder sb2 = new StringBuilder(
							linedetail.getShorname());
					if (sbMerge.length() > 0) {
						sb2.append("(").append(sbMerge.toString()).append(")");
					}

					if (sb.length() == 0) {
						sb.append(sb2);
					} else {
						sb.append("-").append(sb2);
					}
				}
				planList.add(sb.toString());
			}
		}

		return planList;
	}

	/**
	 * Three start-up paths. Offline data set by setMData is shown straight away with the taxi cost
	 * of the first plan. A cache mode restores its points and lists and makes no network request.
	 * Otherwise it shows the point names, binds anything already fetched, starts the single
	 * initial search, then queries the deposit status.
	 */
	private void initData() {
		if (isFromOffLine) {
			setAdapterData();
			if (mData != null && mData.size() > 0) {
				String texiCost = ((OUTTransferPlan) mData.get(0))
						.getTexiCost();
				showTxtViewTaxiCost(texiCost);
				Spanned span = Html.fromHtml("打车费用:"
						+ AppUtils.highlight("约" + texiCost, "#43c6fe")
						+ "元");
				txtViewTaxiCost.setText(span);
			}

		} else {
			/** 缓存数据处理 **/
			if (mCacheDataMode != null) {
				// The cached points replace any set by setPoiObjects, so the titles and later
				// searches use the cached pair.
				outPoiObjectStartPoint = mCacheDataMode.getOutPoiObjectStart();
				outPoiObjectEndPoint = mCacheDataMode.getOutPoiObjectEnd();

				setTransferPointName();

				if (isSaveCacheData) {
					AllocationData(mCacheDataMode);
				} else {
					if (radioButtonTransferFatest.isChecked()
							&& isSaveCacheData == false) {
						bindData();
					}
				}
			} else {
				setTransferPointName();

				if (isAlreadyGetDataFromNet && isSaveCacheData) {
					bindData();
				} else {
					if (radioButtonTransferFatest.isChecked()
							&& isSaveCacheData == false) {
						bindData();
					}
				}
				startGetData();
				// Set back to true after a plan detail visit, so the next restore binds every sort
				// again.
				isSaveCacheData = true;
				submit2Bus();
			}
		}
	}

	/**
	 * Fills a plan card at position i only when isFirst is true; otherwise the view is returned
	 * untouched. The title uses the same format as getTransferPlanList. Stations holds one list
	 * per leg; the first station of the first leg and the last station of the last leg become the
	 * boarding and alighting stops, so each plan needs at least one non-empty leg.
	 */
	final View initDetailView(View view, int i, boolean isFirst) {
		if (isFirst) {
			StringBuffer sb = new StringBuffer();
			for (OUTTransferPlan.LineDetail linedetail : (List<OUTTransferPlan.LineDetail>) ((OUTTransferPlan) mData
					.get(i)).getLinedetails()) {
				StringBuilder sbMerge = new StringBuilder();
				if (linedetail.getListMergeLines() != null) {
					for (OUTTransferPlan.LineDetail.MergeLine line : linedetail
							.getListMergeLines()) {
						if (sbMerge.length() == 0) {
							sbMerge.append("或").append(line.getShortName());
						} else {
							sbMerge.append(",").append(line.getShortName());
						}
					}
				}

				StringBuilder sb2 = new StringBuilder(
						linedetail.getShorname());
				if (sbMerge.length() > 0) {
					sb2.append("(").append(sbMerge.toString()).append(")");
				}

				if (sb.length() == 0) {
					sb.append(sb2);
				} else {
					sb.append("-").append(sb2);
				}
			}

			String linedetails = sb.toString();
			String time = ((OUTTransferPlan) mData.get(i)).getTime();
			String distance = ((OUTTransferPlan) mData.get(i)).getDistance();

			List stations = ((OUTTransferPlan) mData.get(i)).getStations();
			int stationSize = 0;
			// Counts the stops travelled, one fewer than the stations in each leg: legs of 5 and 3
			// stations give 4 + 2 = 6.
			for (int j = 0; j < stations.size(); j++) {
				stationSize += ((List) stations.get(j)).size() - 1;
			}
			int stationSize2 = ((List) (((OUTTransferPlan) mData.get(i))
					.getStations().get(stations.size() - 1))).size();
			String startStation = ((Coordinate) (((List) (((OUTTransferPlan) mData
					.get(i)).getStations().get(0))).get(0))).getName();
			String endStation = ((Coordinate) (((List) (((OUTTransferPlan) mData
					.get(i)).getStations().get(stations.size() - 1)))
					.get(stationSize2 - 1))).getName();

			Spanned stationsSpan = Html.fromHtml(AppUtils.highlight("上车站:"
					+ startStation, "#80c20a", true)
					+ "&nbsp;&nbsp;&nbsp;&nbsp;"
					+ AppUtils.highlight("下车站:" + endStation, "#8f8f8f", false));
			TextView paln_number = (TextView) view
					.findViewById(R.id.txt_plan_number);
			TextView txtViewLine = (TextView) view
					.findViewById(R.id.txtViewLineTitle);
			TextView txtViewStation = (TextView) view
					.findViewById(R.id.txtViewLineSubTitle);
			TextView txtViewSummary = (TextView) view
					.findViewById(R.id.txtViewLineSummary);
			// The plan number is shown 1-based.
			paln_number.setText((i + 1) + "");
			txtViewLine.setText(linedetails);
			txtViewStation.setText(stationsSpan);
			Spanned summarySpan = Html.fromHtml("全程约"
					+ AppUtils.highlight(time, "#ff9c43") + "分钟 共"
					+ AppUtils.highlight(distance, "#ff9c43") + "公里 共"
					+ AppUtils.highlight(stationSize + "", "#ff9c43")
					+ "站");
			txtViewSummary.setText(summarySpan);
			return view;
		} else {
			return view;
		}
	}

	/**
	 * The right title button opens map mode through the btnTitleRight case of onClick.
	 */
	private void initHeaderView() {
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("地图");
		btnTitleRight.setOnClickListener(this);
		btnTitleLeft.setOnClickListener(this);
		setTitleCenter();
	}

	private void initViews(View view) {
		rl_dayPage = view.findViewById(R.id.rl_dayPage);
		rl_MapMode = view.findViewById(R.id.rl_MapMode);
		rl_MapMode.setOnTouchListener(new MapModeTouchListener(this));
		map_footer = view.findViewById(R.id.map_footer);
		mDragLayer = (MDragLayer) view.findViewById(R.id.mDragLayer);
		mDragLayer.setOnSelectedChangedListener(this);
		mDragLayer.setCanMoveEge(true);
		// The drag layer starts empty; map mode fills it with one page per plan or with a
		// placeholder page.
		mDragLayer.removeAllViews();

		ll_show_route = view.findViewById(R.id.ll_show_route);
		img_list_prev = (ImageView) view.findViewById(R.id.img_list_prev);
		img_list_next = (ImageView) view.findViewById(R.id.img_list_next);
		img_list_prev.setOnClickListener(this);
		img_list_next.setOnClickListener(this);

		mRouteSearcher = new RouteSearcherImpl(mMainActivity
				.getApplicationContext());
		// The searcher reports back through onResult.
		mRouteSearcher.setOnResultListener(this);

		btn_route_previous = (Button) view.findViewById(R.id.btn_route_previous);
		btn_route_previous.setOnClickListener(this);
		btn_route_next = (Button) view.findViewById(R.id.btn_route_next);
		btn_route_next.setOnClickListener(this);

		mPullToRefreshView = (UserPullToRefreshView) view.findViewById(R.id.pull_to_refresh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.isSlipToBottom = false;

		lstViewTransferPlan = (ListView) view.findViewById(R.id.lstViewPlans);
		lstViewTransferPlan.setOnItemClickListener(this);

		txtViewStartStation = (TextView) view
				.findViewById(R.id.txtViewStartStation);
		txtViewEndStation = (TextView) view.findViewById(R.id.txtViewEndStation);
		txtViewTaxiCost = (TextView) view.findViewById(R.id.txtViewTaxiCost);
		llViewTaxi = view.findViewById(R.id.linearLayoutTaxi);
		btnOnekayCar = (Button) view.findViewById(R.id.btnOneKeyCar);
		btnOnekayCar.setOnClickListener(this);

		btnWalkPlan = (Button) view.findViewById(R.id.btnWalkPlan);
		btnWalkPlan.setOnClickListener(this);

		btnDepositClose = (ImageButton) view.findViewById(R.id.btn_deposit_close); // 押金关闭
		btnDepositClose.setOnClickListener(this);

		btnDepositEnter = (Button) view.findViewById(R.id.btn_deposit_enter); // 立即缴纳押金
		btnDepositEnter.setOnClickListener(this);

		llDepositView = view.findViewById(R.id.ll_submit2bus); // 押金显示区域

		linearLayoutFilterContent = view
				.findViewById(R.id.linearLayoutFilterContent);
		linearLayoutFilterContent.setOnTouchListener(new FilterContentTouchListener(this));

		btn_filter = (Button) view.findViewById(R.id.btn_filter);
		btn_filter.setOnClickListener(this);

		btn_walk = (Button) view.findViewById(R.id.btn_walk);
		btn_share = (Button) view.findViewById(R.id.btn_share);
		btn_correction = (Button) view.findViewById(R.id.btn_user_correct);
		btn_walk.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_correction.setOnClickListener(this);

		buttonTransferDay = (Button) view.findViewById(R.id.buttonTransferDay);
		buttonTransferNight = (Button) view
				.findViewById(R.id.buttonTransferNight);
		buttonCurrentCart = (Button) view.findViewById(R.id.buttonCurrentCart);
		buttonTransferDay.setOnClickListener(this);
		buttonTransferNight.setOnClickListener(this);
		buttonCurrentCart.setOnClickListener(this);

		// Same state table as setNightInfo: the disabled button marks the active time mode.
		if (nightType == 0) {
			btnTitleRight.setVisibility(View.VISIBLE);
			buttonTransferDay.setEnabled(false);
			buttonTransferNight.setEnabled(true);
			buttonCurrentCart.setEnabled(true);
		} else if (nightType == 1) {
			btnTitleRight.setVisibility(View.VISIBLE);
			buttonTransferDay.setEnabled(true);
			buttonTransferNight.setEnabled(false);
			buttonCurrentCart.setEnabled(true);
		} else {
			if (nightType == 3) { // 实时单独一条线
				btnTitleRight.setVisibility(View.VISIBLE);
				buttonTransferDay.setEnabled(true);
				buttonTransferNight.setEnabled(true);
				buttonCurrentCart.setEnabled(false);
			}
		}

		radioButtonTransferFatest = (RadioButton) view
				.findViewById(R.id.radioTransferFatest);
		radioButtonTransferNochange = (RadioButton) view
				.findViewById(R.id.radioTransferNochange);
		radioButtonTransferNowalk = (RadioButton) view
				.findViewById(R.id.radioTransferNowalk);
		radioButtonTransferNosubway = (RadioButton) view
				.findViewById(R.id.radioTransferNosubway);
		radioButtonTransferNight = (RadioButton) view
				.findViewById(R.id.radioTransferNight);

		radioButtonTransferFatest.setOnCheckedChangeListener(this);
		radioButtonTransferNochange.setOnCheckedChangeListener(this);
		radioButtonTransferNowalk.setOnCheckedChangeListener(this);
		radioButtonTransferNosubway.setOnCheckedChangeListener(this);
		radioButtonTransferNight.setOnCheckedChangeListener(this);
		// Shown by onSuccess when a non-night search returns no plans; its walk and close buttons
		// are routed to onClick.
		customProgressDialog = CustomProgressDialog
				.createDialog(getActivity(), R.layout.alert_transfer_search);
		tv_alert_message = (TextView) customProgressDialog
				.findViewById(R.id.tv_alert_message);
		((Button) customProgressDialog.findViewById(R.id.btn_walk_route))
				.setOnClickListener(this);
		((Button) customProgressDialog.findViewById(R.id.closeDialogButton))
				.setOnClickListener(this);

		btn_switch_3D = (CompassView) view.findViewById(R.id.btn_switch_3D);
		btn_zoom_in = (Button) view.findViewById(R.id.btn_zoom_in);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
		btn_zoom_out.setOnClickListener(this);
		btn_my_loc_guide = (Button) view.findViewById(R.id.btn_guide);
		btn_my_loc_guide.setOnClickListener(this);

		// The line overlay exists only when both the map view and its renderer exist, and the last
		// known location is pushed in at once so the fragment does not wait for the first update.
		if (mMapView != null) {
			mMapView.setLayoutInterface(this);
			if (mMapRenderer != null) {
				mLineItemizedOverlay = new MapLineOverlay(mMainActivity,
						mMapRenderer);
			}
			enableCompass();
			onLocationChange(mMainActivity.getCurrentLocation());
		}
	}

	/**
	 * Reuses a cache only when both points are set, their names equal the names saved by the last
	 * saveData, and AllocationData accepts obj. The last test is true only for a null obj, so a
	 * null cache returns false.
	 */
	final boolean loadLocationData(Object obj) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(mMainActivity);
		String cLastStartPointName = preferences.getString(
				cache_lastStartPointName, "");
		String cLastEndPointName = preferences.getString(
				cache_lastEndPointName, "");
		if (outPoiObjectStartPoint == null || outPoiObjectEndPoint == null
				|| !cLastStartPointName.equals(outPoiObjectStartPoint.getName())
				|| !cLastEndPointName.equals(outPoiObjectEndPoint.getName())
				|| (obj == null && !(obj instanceof FmTransferPlansFragment.CacheDataMode))) {
			return false;
		} else {
			return AllocationData((FmTransferPlansFragment.CacheDataMode) obj);
		}
	}

	private void offLineParserHandler(OffLineTransferBean transferBean) {
		// Parsing runs on TaskExecutor through OfflineParseTask, off the calling thread.
		TaskExecutor.getInstance().execute(
				new OfflineParseTask(this, transferBean));
	}

	/**
	 * Does nothing unless both points are set. The names are committed synchronously so that
	 * loadLocationData can compare them later, then SaveCacheTask is handed to TaskExecutor.
	 */
	private void saveData() {
		if (outPoiObjectStartPoint != null && outPoiObjectEndPoint != null) {
			SharedPreferences prefsPrivate = PreferenceManager
					.getDefaultSharedPreferences(mMainActivity);
			SharedPreferences.Editor editor = prefsPrivate.edit();
			editor.putString(cache_lastStartPointName,
					outPoiObjectStartPoint.getName());
			editor.putString(cache_lastEndPointName,
					outPoiObjectEndPoint.getName());
			editor.commit();

			Thread thread = new Thread(new SaveCacheTask(this));
			TaskExecutor.getInstance().execute(thread);
		}
	}

	/**
	 * Sort key and flag sent with every transfer request; onCheckedChanged sets them per radio
	 * button, and stopShow is always sent as 0.
	 */
	private String sort = "subway";
	private String unChangeSubway = "false";
	private int stopShow = 0;

	/**
	 * Hands the four lists of the given time mode to checkLocalAndNetData; a value other than 0, 1
	 * or 3 loads nothing.
	 */
	private void setCurrentRaidoButtonEnable(int nightType) {
		if (nightType == 1) {
			checkLocalAndNetData(mSubwayNightData, mNonstopNightData,
					mShortWalkNightData, mNonsSubwayNightData);
		} else if (nightType == 0) {
			checkLocalAndNetData(mSubwayDayData, mNonstopDayData,
					mShortWalkDayData, mNonsSubwayDayData);
		} else if (nightType == 3) { // 实时单独一条线
			checkLocalAndNetData(mSubwayCurrentData, mNonstopCurrentData,
					mShortWalkCurrentData, mNonsSubwayCurrentData);
		}

	}

	/**
	 * Stores the time mode first, because checkLocalAndNetData and any search it starts read the
	 * nightType field, then updates the buttons and loads the checked sort for that mode.
	 */
	private void setNightInfo(int nightType) {
		this.nightType = nightType;
		if (this.nightType == 0) {
			btnTitleRight.setVisibility(View.VISIBLE);
			buttonTransferDay.setEnabled(false);
			buttonTransferNight.setEnabled(true);
			buttonCurrentCart.setEnabled(true);
		} else if (this.nightType == 1) {
			btnTitleRight.setVisibility(View.VISIBLE);
			buttonTransferDay.setEnabled(true);
			buttonTransferNight.setEnabled(false);
			buttonCurrentCart.setEnabled(true);
		} else {
			if (nightType == 3) {// 实时单独一条线
				btnTitleRight.setVisibility(View.VISIBLE);
				buttonTransferDay.setEnabled(true);
				buttonTransferNight.setEnabled(true);
				buttonCurrentCart.setEnabled(false);
			}
		}
		setCurrentRaidoButtonEnable(nightType);
	}

	private void setTitleCenter() {
		if (fromType == ONE_KEY_HOME_FROM_TYPE) {
			txtTitleCenter.setText("一键回家-设置");
			txtTitleCenter.setOnClickListener(this);
		} else {
			txtTitleCenter.setText(R.string.transfer_plan_title);
		}
	}

	private void setTransferPointName() {
		setTitleCenter();
		// A missing point posts CANCEL_SIGN and asks the user to enter the points again.
		if (outPoiObjectStartPoint == null || outPoiObjectEndPoint == null) {
			mUpdateUIHandler.sendEmptyMessage(CANCEL_SIGN);
			AppUtils.showToast(mMainActivity, "请重新输入起点或终点", Toast.LENGTH_LONG);
		} else {
			txtViewStartStation.setText(outPoiObjectStartPoint.getName());
			txtViewEndStation.setText(outPoiObjectEndPoint.getName());
		}
	}

	/**
	 * Clamps pos into 0 to size-1 of poiLists, so with 4 stations 7 becomes 3 and -2 becomes 0; an
	 * empty list leaves -1. The map is then redrawn from mRouteObject, not from poiLists.
	 */
	private void showMapPois(int pos) {
		if (mMapView != null && poiLists != null) {
			poiIndex = pos;
			if (poiIndex <= 0) {
				poiIndex = 0;
			}

			if (poiIndex >= (poiLists.size() - 1)) {
				poiIndex = poiLists.size() - 1;
			}

			mMapView.clearAllAnnotations();
			viewRouteNode(mRouteObject, poiIndex);
		}
	}

	final void showTxtViewTaxiCost(String texiCost) {
		// A cost of "0" hides the cost text and also hides the one-key car button; nothing in this
		// class shows that button again.
		if (!texiCost.equals("") && !texiCost.equals("0")) {
			txtViewTaxiCost.setVisibility(View.VISIBLE);
		} else {
			txtViewTaxiCost.setVisibility(View.GONE);
			btnOnekayCar.setVisibility(View.GONE);
		}
	}

	private void startGetData() {
		if (isAlreadyGetDataFromNet == false) {
			isAlreadyGetDataFromNet = true;
			searchTransferPlan(nightType);
		}
	}

	static final int MAPTRANSFER_SIGN = 4;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so HandlerCallback handles
	 * the posted codes on that thread.
	 */
	Handler mUpdateUIHandler = new Handler(new HandlerCallback(this));

	private void submit2Bus() {
		Submit2BusAction submit2BusAction = ActionManager.getInstance()
				.getSubmit2BusAction();
		String userId = mMainActivity.preferences.getString("userId", null);
		String nickName = mMainActivity.preferences.getString("nickname", null);
		String deviceId = AppUtils.getImei(mMainActivity);
		long submittime = mMainActivity.preferences
				.getLong("CWSubmit2Bus", 0);
		String issignout = mMainActivity.preferences.getString("isExit", null);
		// A user marked as signed out gets neither a query nor the deposit panel.
		if ("true".equals(issignout)) {
			return;
		}

		// Submits at most once per day: the stamp CWSubmit2Bus is written by onSuccess when the
		// result code is 4, and DateUtils.isToday then skips the query until the date changes.
		if (userId != null && !DateUtils.isToday(submittime)
				&& flagSubmit2Bus == true) {
			flagSubmit2Bus = false; // 防止高频多次提交
			submit2BusAction.submit(mMainActivity, requestResultCallback,
					userId, nickName, deviceId, "0");
		} else {
			if (isDepositViewShow == true) {
				llDepositView.setVisibility(View.VISIBLE);
			} else {
				llDepositView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 更新上一个/下一个路线按钮的可用状态
	 */
	private void updateRouteButtonEnable(int index, int maxCount) {
		// Callers pass the number of segments minus one, so with 5 segments maxCount is 4 and
		// index 4 disables next while index 0 disables previous.
		btn_route_previous.setEnabled(true);
		btn_route_next.setEnabled(true);
		if (index <= 0) {
			btn_route_previous.setEnabled(false);
		}

		if (index >= maxCount) {
			btn_route_next.setEnabled(false);
		}
	}

	/**
	 * 上传绿色树数据，十分钟内只上传一次
	 * **/
	private void uploadGreenTree() {
		// Raised before the checks, so a start point with a zero latitude or longitude still
		// counts as the one attempt for this fragment.
		isUploadGreenTree = true;
		if (outPoiObjectStartPoint == null
				|| (outPoiObjectStartPoint != null && outPoiObjectStartPoint
						.getLat() == 0)
				|| (outPoiObjectStartPoint != null && outPoiObjectStartPoint
						.getLon() == 0))
			return;
		// Coordinates are stored as degrees times 100000. The distance from AppUtils.getDistance
		// is divided by 1000 and multiplied by 0.212; a distance of 10000 gives 2.12, formatted as
		// co2 "2.12", and level is that divided by 20, 0.106, formatted as "0.11".
		float distance = (float) (AppUtils.getDistance(
				outPoiObjectStartPoint.getLon() / 100000d,
				outPoiObjectStartPoint.getLat() / 100000d,
				outPoiObjectEndPoint.getLon() / 100000d,
				outPoiObjectEndPoint.getLat() / 100000d) / 1000f * 0.212);
		DecimalFormat df = new DecimalFormat("#.##");
		final long currentTime = System.currentTimeMillis();
		long requestTime = mMainActivity.preferences.getLong("requestGreenTime", 0);
		final String level = df.format((distance / 20f));
		final String co2 = df.format(distance);
		// Uploads at most once per ten minutes (600000 ms), and the timestamp is committed before
		// the upload task runs.
		if (currentTime - requestTime > 1000 * 60 * 10) {
			mMainActivity.mainEditor.putLong("requestGreenTime",
					System.currentTimeMillis());
			mMainActivity.mainEditor.commit();
			TaskExecutor.getInstance().execute(new UploadGreenTreeTask(this, level, co2));
		}
	}

	/**
	 * Marks every segment of a route on the map with index as the selected node, converting each
	 * segment's point from scaled ints back to degrees. index and count are stored before the
	 * two-segment check, so that early return still moves the selection used by the route buttons.
	 */
	private void viewRouteNode(RouteObject route, int index) {
		if (route == null)
			return;
		List<RouteObject.SegInfo> segInfo = route.getSegInfos();
		if (segInfo == null)
			return;
		int segNum = segInfo.size();
		this.index = index;
		this.count = segNum;

		/** 避免出错 **/
		if (segNum == 2) {
			return;
		}

		updateRouteButtonEnable(index, segNum - 1);

		List<Station> stationList = new ArrayList<Station>();
		for (int i = 0; i < segInfo.size(); i++) {
			Station station = new Station();
			Coordinate coordinate = new Coordinate();

			coordinate.setLat(segInfo.get(i).getActPoint().y / 100000d);
			coordinate.setLng(segInfo.get(i).getActPoint().x / 100000d);

			station.setCoordinate(coordinate);
			station.setName(segInfo.get(i).getInfo());
			stationList.add(station);
		}
		addPoiOverlays(stationList, this.index, true);
	}

	/**
	 * Draws a whole route: shows the route bar, hands the route to the line overlay, marks the
	 * segment nodes and, unless isKeepMapView is set, animates the map over 500 ms to the route
	 * centre. Unlike viewRouteNode, a two-segment route returns before index and count change.
	 */
	final void viewRoutePassAndWalkLine(RouteObject route, int index,
			boolean isKeepMapView) {
		if (mMapView == null || route == null)
			return;
		List<RouteObject.SegInfo> segInfo = route.getSegInfos();
		if (segInfo == null)
			return;

		int segNum = segInfo.size();
		if (segNum == 2) {
			return;
		}

		this.index = index;
		this.count = segNum;

		ll_show_route.setVisibility(View.VISIBLE);

		updateRouteButtonEnable(index, segNum - 1);

		if (mLineItemizedOverlay != null) {
			mLineItemizedOverlay.setRouteObj(route);
		}

		List<Station> stationList = new ArrayList<Station>();
		for (int i = 0; i < segInfo.size(); i++) {
			Station station = new Station();
			Coordinate coordinate = new Coordinate();

			coordinate.setLat(segInfo.get(i).getActPoint().y / 100000d);
			coordinate.setLng(segInfo.get(i).getActPoint().x / 100000d);

			station.setCoordinate(coordinate);
			station.setName(segInfo.get(i).getInfo());
			stationList.add(station);
		}

		if (index == -1) {
			isMoveToCenter = false;
		}
		addPoiOverlays(stationList, this.index, true);

		if (mMapRenderer != null && !isKeepMapView) {
			mMapRenderer.beginAnimations();
			// getViewRouteObject stores routezoom minus one, so a routezoom of 4 gives 3 and a map
			// zoom of 14 - 3 = 11, inside the 0 to 14 range that setZoomLevel accepts.
			mMapRenderer.setZoomLevel(14 - route.getMZoomLevel());
			mMapRenderer.setWorldCenter(new Point(route.getMLon(), route
					.getMLat()));
			mMapRenderer.commitAnimations(500, 0);
		}
	}

	/**
	 * Drawing is posted to the handler; a null mData also closes the progress dialog and reports
	 * that the request failed.
	 */
	public void bindData() {
		if (mData != null) {
			mUpdateUIHandler.sendEmptyMessage(BUILD_SIGN);
		} else {
			dissProgressDialog();
			mUpdateUIHandler.sendEmptyMessage(CANCEL_SIGN);
			AppUtils.showToast(mMainActivity, "数据请求失败", Toast.LENGTH_LONG);
		}
	}

	public boolean getIsShowMap() {
		return rl_MapMode.isShown();
	}

	public boolean getIsShowTransferFilter() {
		return linearLayoutFilterContent.isShown();
	}

	/**
	 * Restores the filter button to the closed look used by the filter click, and only acts while
	 * the filter panel is shown.
	 */
	public void hideTransferFilter() {
		if (linearLayoutFilterContent.isShown()) {
			linearLayoutFilterContent.setVisibility(View.GONE);
			btn_filter.setBackgroundResource(R.drawable.btn_cricle_bg_blue);
			btn_filter.setTextColor(mMainActivity.getResources().getColor(
					R.color.white));
			btn_filter.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_filter_divider_blue, 0, 0, 0);
			btn_filter.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_one_key_home:
			// Opens the address search only from the list page, not in map mode.
			if (!(rl_MapMode.isShown())) {
				getMyFragmentManager().addFragmentOfSearchSuggest(
						getMyFragmentManager().mFmTransferFragment,
						8, "",
						"请输入一键回家的地址");
			}
			break;
		case R.id.btn_filter:// 更多
			// Toggles the filter panel; the closed branch matches hideTransferFilter.
			if (linearLayoutFilterContent.isShown()) {
				linearLayoutFilterContent.setVisibility(View.GONE);
				btn_filter.setBackgroundResource(R.drawable.btn_cricle_bg_blue);
				btn_filter.setTextColor(mMainActivity.getResources().getColor(
						R.color.white));
				btn_filter
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.ic_filter_divider_blue, 0, 0, 0);
				btn_filter.setEnabled(true);
			} else {
				linearLayoutFilterContent.setVisibility(View.VISIBLE);
				btn_filter.setBackgroundColor(mMainActivity.getResources()
						.getColor(R.color.transparent));
				btn_filter.setTextColor(mMainActivity.getResources().getColor(
						R.color.black));
				btn_filter.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_arrow_up, 0, 0, 0);
			}
			break;
		case R.id.btn_walk:// 步行
			hideTransferFilter();
			// The value 3 is stored as who_request_data, and onResult only accepts a route for
			// that value.
			getCarOrWalkRouteFromNet(outPoiObjectStartPoint,
					outPoiObjectEndPoint, 3);
			break;
		case R.id.btn_share:// 友盟分享
			// Builds the shared text as "【1】plan;【2】plan;" from getTransferPlanList, after a
			// prefix naming the end point.
			List transferDetails = getTransferPlanList();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < transferDetails.size(); i++) {
				sb.append("【" + (i + 1) + "】" + (String) transferDetails.get(i)
						+ ";");
			}

			String content = " 去 " + outPoiObjectEndPoint.getName() + " 方案:";
			setUMShare(null, null, content, content + sb.toString(), true,
					false, false);
			// 友盟统计
			MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "换乘方案-友盟分享");
			break;
		case R.id.btnWalkPlan:
			getMyFragmentManager().addFragmentOfWalkPlans(
					outPoiObjectStartPoint, outPoiObjectEndPoint, null, false);
			break;
		case R.id.buttonTransferDay:
			// Each time-mode button switches nightType and loads the checked sort for that mode
			// through setNightInfo.
			setNightInfo(0);
			break;
		case R.id.buttonTransferNight:
			setNightInfo(1);
			break;
		case R.id.buttonCurrentCart:
			setNightInfo(3);
			break;
		case R.id.closeDialogButton:
			customProgressDialog.dismiss();
			onClickListenerBack();
			break;
		case R.id.btnTitleLeft:
			// In map mode the left title button returns to the list and clears the annotations and
			// line overlay; on the list page it first closes an open filter panel and only then
			// goes back.
			if (getIsShowMap()) {
				setDefaultPage();
				if (mMapView != null) {
					poiLists = null;
					mMapView.clearAllAnnotations();
					if (mLineItemizedOverlay != null) {
						mLineItemizedOverlay.clean();
					}
					disableCompass();
				}
			} else {
				if (getIsShowTransferFilter()) {
					hideTransferFilter();
				} else {
					onClickListenerBack();
				}
			}
			break;

		case R.id.btn_user_correct: // 用户纠错
			CorrectionItem ci = new CorrectionItem();
			ci.setCity(this.outPoiObjectEndPoint.getCity());
			ci.setOrigin(this.outPoiObjectStartPoint.getName());
			ci.setFinish(this.outPoiObjectEndPoint.getName());
			ci.setType("1");
			ci.setLine("换成方案页面");
			getMyFragmentManager().addFragmentOfFindError(ci);
			break;

		case R.id.btn_guide:
			// The guide button needs a location; it toggles between the 3D compass and the plain
			// locate icon, and both states recenter the map on the location scaled by 100000, so
			// longitude 116.39 becomes 116390.
			if (mlocation == null) { // 如果没有获得当前位置信息
				AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
				return;
			}
			if (isOpenGuide) {
				btn_my_loc_guide
						.setBackgroundResource(R.drawable.btn_map_guide_flash);// 开启导航
				isOpenGuide = false;
				enable3DCompass();
			} else {
				btn_my_loc_guide
						.setBackgroundResource(R.drawable.btn_map_my_loc);// 开启定位
				isOpenGuide = true;
				disable3DCompass();
			}
			if (mMapRenderer != null) {
				mMapRenderer.beginAnimations();
				mMapRenderer.setWorldCenter(new Point((int) (mlocation
						.getLongitude() * 100000), (int) (mlocation
						.getLatitude() * 100000)));
				mMapRenderer.commitAnimations(500, 0);
			}
			break;
		case R.id.btn_route_previous:
			// viewRouteNode writes its argument back into index, so the net move is one node: from
			// 3 the first decrement gives 2, the call receives 2 and stores 2, and the buttons are
			// updated for 2. The next button moves up the same way.
			if (index > 0) {
				index--;
				viewRouteNode(mRouteObject, index--);
				updateRouteButtonEnable(index, count - 1);
			}
			break;
		case R.id.btn_route_next:
			if (index < count - 1) {
				index++;
				viewRouteNode(mRouteObject, index++);
				updateRouteButtonEnable(index, count - 1);
			}
			break;
		case R.id.btn_deposit_close:
			isDepositViewShow = false;
			llDepositView.setVisibility(View.GONE);
			break;
		case R.id.btn_deposit_enter:
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// Opens the offer page with isHome set to false.
			hashMap.put("isHome", false);
			getMyFragmentManager().replaceFragmentAddBackStack(
					new OfferPageFragment(), hashMap);
			break;
		case R.id.btnTitleRight:
			// Enters map mode: location updates switch to the 5000 option, the list page is hidden
			// and the drag layer emptied; without a map view the footer is made invisible and
			// nothing else happens.
			if (mMainActivity.mRainbowApplication != null) {
				mMainActivity.mRainbowApplication.setLocationOptions(5000);
			}
			hideTransferFilter();
			txtTitleCenter.setText("换乘方案-地图模式");
			btnTitleRight.setVisibility(View.GONE);
			rl_dayPage.setVisibility(View.GONE);
			rl_MapMode.setVisibility(View.VISIBLE);
			map_footer.setVisibility(View.VISIBLE);
			mDragLayer.removeAllViews();
			if (mMapView == null) {
				map_footer.setVisibility(View.INVISIBLE);
				return;
			}
			enableCompass();
			// With no plans, a single placeholder page is added and both arrows and the route bar
			// are disabled; otherwise the footer slides in from the bottom.
			if (mData == null || mData.isEmpty()) {
				img_list_prev.setEnabled(false);
				img_list_next.setEnabled(false);
				ll_show_route.setVisibility(View.GONE); // 数据为空直接关闭item显示

				View view = mLayoutInflater.inflate(
						R.layout.layout_transfer_detail, null);
				TextView paln_number = (TextView) view
						.findViewById(R.id.txt_plan_number);
				TextView txtViewLine = (TextView) view
						.findViewById(R.id.txtViewLineTitle);
				TextView txtViewStation = (TextView) view
						.findViewById(R.id.txtViewLineSubTitle);
				TextView txtViewSummary = (TextView) view
						.findViewById(R.id.txtViewLineSummary);

				paln_number.setText("1");
				txtViewLine.setText("暂无信息");
				txtViewStation.setText("暂无信息");
				txtViewSummary.setText("暂无信息");
				mDragLayer.addView(view);
				mDragLayer.setCurrentScreen(0);
			} else {
				ll_show_route.setVisibility(View.VISIBLE);
				SlideAnimations.slideInFromBottom
						.setAnimationListener(new PushUpAnimationListener(this));
				map_footer.startAnimation(SlideAnimations.slideInFromBottom);
				MapMobclickAgent.onEvent(mMainActivity, "TRANSER",
						"从换乘方案进入地图模式");
			}
			break;

		case R.id.btn_zoom_in:
			if (mMapView != null) {
				mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
			}
			break;
		case R.id.btn_zoom_out:
			if (mMapView != null) {
				mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
			}
			break;
		case R.id.img_list_prev:
			mDragLayer.snapToPrevious();
			break;
		case R.id.img_list_next:
			mDragLayer.snapToNext();
			break;
		// 步行规划
		case R.id.btn_walk_route:
			// Unlike btnWalkPlan, this path leaves this screen first and opens the walk plans with
			// the last flag set to true.
			onClickListenerBack();
			customProgressDialog.dismiss();
			getMyFragmentManager().addFragmentOfWalkPlans(
					outPoiObjectStartPoint, outPoiObjectEndPoint, null, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Makes the five buttons act as one group. The listener runs inside the chosen button's
		// own broadcast, so CompoundButton does not broadcast again when that button is
		// re-checked, and the other buttons report isChecked false, which is ignored.
		if (isChecked) {
			hideTransferFilter();

			radioButtonTransferNochange.setChecked(false);
			radioButtonTransferNowalk.setChecked(false);
			radioButtonTransferNosubway.setChecked(false);
			radioButtonTransferNight.setChecked(false);
			radioButtonTransferFatest.setChecked(false);

			btn_filter.setText(buttonView.getText().toString());

			switch (buttonView.getId()) {
			case R.id.radioTransferFatest:
				radioButtonTransferFatest.setChecked(true);

				sort = "subway";
				unChangeSubway = "false";

				// 友盟统计
				MapMobclickAgent.onEvent(mMainActivity, "TRANSER",
						"换乘结果最少换乘点击");

				// A list already loaded for this sort and time mode is bound at once and the
				// method returns; otherwise control falls through to the lookup below.
				if (nightType == 0) {
					if (mSubwayDayData != null) {
						mData = mSubwayDayData;
						bindData();
						return;
					}
				} else if (nightType == 1) {
					if (mSubwayNightData != null) {
						mData = mSubwayNightData;
						bindData();
						return;
					}
				} else if (nightType == 3) {
					if (mSubwayCurrentData != null) {
						mData = mSubwayCurrentData;
						bindData();
						return;
					}
				}
				break;
			case R.id.radioTransferNochange:
				radioButtonTransferNochange.setChecked(true);

				sort = "nonstop";
				unChangeSubway = "false";

				// 友盟统计
				MapMobclickAgent.onEvent(mMainActivity, "TRANSER",
						"换乘结果最少步行点击");
				if (nightType == 0) {
					if (mNonstopDayData != null) {
						mData = mNonstopDayData;
						bindData();
						return;
					}
				} else if (nightType == 1) {
					if (mNonstopNightData != null) {
						mData = mNonstopNightData;
						bindData();
						return;
					}
				} else if (nightType == 3) {
					if (mNonstopCurrentData != null) {
						mData = mNonstopCurrentData;
						bindData();
						return;
					}
				}
				break;

			case R.id.radioTransferNowalk:
				radioButtonTransferNowalk.setChecked(true);

				sort = "shortWalk";
				unChangeSubway = "false";

				// 友盟统计
				MapMobclickAgent.onEvent(mMainActivity, "TRANSER",
						"换乘结果不坐地铁点击");
				if (nightType == 0) {
					if (mShortWalkDayData != null) {
						mData = mShortWalkDayData;
						bindData();
						return;
					}
				} else if (nightType == 1) {
					if (mShortWalkNightData != null) {
						mData = mShortWalkNightData;
						bindData();
						return;
					}
				} else if (nightType == 3) {
					if (mShortWalkCurrentData != null) {
						mData = mShortWalkCurrentData;
						bindData();
						return;
					}
				}
				break;

			case R.id.radioTransferNosubway:
				radioButtonTransferNosubway.setChecked(true);

				sort = "unsubway";
				unChangeSubway = "true";

				// 友盟统计
				MapMobclickAgent.onEvent(mMainActivity, "TRANSER",
						"换乘结果最快到达点击");

				if (nightType == 0) {
					if (mNonsSubwayDayData != null) {
						mData = mNonsSubwayDayData;
						bindData();
						return;
					}
				} else if (nightType == 1) {
					if (mNonsSubwayNightData != null) {
						mData = mNonsSubwayNightData;
						bindData();
						return;
					}
				} else if (nightType == 3) {
					if (mNonsSubwayCurrentData != null) {
						mData = mNonsSubwayCurrentData;
						bindData();
						return;
					}
				}
				break;
			// The night radio button has no case, so checking it keeps the previous sort and
			// unChangeSubway and goes straight to the lookup below.
			default:
				break;
			}

			// Offline results set only mData; network results reach onSuccess, which files them
			// into the matching list.
			if (isFromOffLine) {
				OffLineTransferBean transferBean = favoriteService
						.findOffLineTransferBean(offLienKey, sort, nightType);
				if (null == transferBean) {
					searchTransferPlan(nightType);
				} else {
					mData = PhTransferPlansParserHandler
							.transferPlansParserHandler(
									transferBean.getResultInfo(),
									transferBean.getCityName());
					bindData();
				}
			} else {
				searchTransferPlan(nightType);
			}
		}
	}

	/**
	 * Key of offline plans, "start-end" built from the two point names by setPoiObjects.
	 */
	private String offLienKey;

	@Override
	public void onSuccess(Object result) {
		// Results are told apart by type: share content, a plain response code, a driving route, a
		// deposit query result, and anything else is treated as a TransferPlan, with a failed cast
		// caught below.
		super.onSuccess(result);
		if (result instanceof ShareContent) {
			String url = ((ShareContent) result).getUrl();

			setShareContentUrl(url);
			return;
		} else if (result instanceof ResponseCode) {
			return;
		} else if (result instanceof DriveByLatLon) {
			mRouteObject = ((DriveByLatLon) result).convertRouteObject();

			mUpdateUIHandler.sendEmptyMessage(MAPTRANSFER_SIGN);
		} else if (result instanceof CWallResult) {
			CWallResult cWallResult = (CWallResult) result;
			if ("success".equals(cWallResult.getStatus())) {
				HashMap hashMap = cWallResult.getData();
				// The result code is read as a Double. Codes 1 to 3 show the deposit panel, and
				// code 4 stamps today so submit2Bus skips the query until the next day.
				if (hashMap.containsKey("resultCode")) {
					double resultCode2 = (Double) hashMap
							.get("resultCode");
					if (resultCode2 == 1 || resultCode2 == 2
							|| resultCode2 == 3) {
						llDepositView.setVisibility(View.VISIBLE);
						isDepositViewShow = true;
						mMainActivity.requestQueryMoneyFlag = true;
					}

					if (resultCode2 == 4) {
						mMainActivity.mainEditor.putLong(
								"CWSubmit2Bus",
								System.currentTimeMillis());
						mMainActivity.mainEditor.commit();
					}
				}
			}

			return;
		} else {
			TransferPlan transferPlan = null;
			try {
				transferPlan = (TransferPlan) result;

				mData = transferPlan.getLists();

				/** 打车信息告诉用户 **/
				String texiCost = transferPlan.getTaxiCost();
				showTxtViewTaxiCost(texiCost);

				Spanned span = Html.fromHtml("打车费用:"
						+ AppUtils.highlight("约" + texiCost, "#43c6fe")
						+ "元");
				txtViewTaxiCost.setText(span);

				// Files the new plans under the current time mode and checked sort and sets the
				// filter label; with the night radio button checked no list is updated.
				if (nightType == 0) {
					if (radioButtonTransferFatest.isChecked()) {
						mSubwayDayData = mData;
						btn_filter
								.setText(radioButtonTransferFatest
										.getText()
										.toString());
					} else if (radioButtonTransferNochange.isChecked()) {
						mNonstopDayData = mData;
						btn_filter
								.setText(radioButtonTransferNochange
										.getText()
										.toString());
					} else if (radioButtonTransferNowalk.isChecked()) {
						mShortWalkDayData = mData;
						btn_filter
								.setText(radioButtonTransferNowalk
										.getText()
										.toString());
					} else if (radioButtonTransferNosubway.isChecked()) {
						mNonsSubwayDayData = mData;
						btn_filter
								.setText(radioButtonTransferNosubway
										.getText()
										.toString());
					}
				} else if (nightType == 1) {
					if (radioButtonTransferFatest.isChecked()) {
						mSubwayNightData = mData;
						btn_filter
								.setText(radioButtonTransferFatest
										.getText()
										.toString());
					} else if (radioButtonTransferNochange.isChecked()) {
						mNonstopNightData = mData;
						btn_filter
								.setText(radioButtonTransferNochange
										.getText()
										.toString());
					} else if (radioButtonTransferNowalk.isChecked()) {
						mShortWalkNightData = mData;
						btn_filter
								.setText(radioButtonTransferNowalk
										.getText()
										.toString());
					} else if (radioButtonTransferNosubway.isChecked()) {
						mNonsSubwayNightData = mData;
						btn_filter
								.setText(radioButtonTransferNosubway
										.getText()
										.toString());
					}
				} else if (nightType == 3) {
					if (radioButtonTransferFatest.isChecked()) {
						mSubwayCurrentData = mData;
						btn_filter
								.setText(radioButtonTransferFatest
										.getText()
										.toString());
					} else if (radioButtonTransferNochange.isChecked()) {
						mNonstopCurrentData = mData;
						btn_filter
								.setText(radioButtonTransferNochange
										.getText()
										.toString());
					} else if (radioButtonTransferNowalk.isChecked()) {
						mShortWalkCurrentData = mData;
						btn_filter
								.setText(radioButtonTransferNowalk
										.getText()
										.toString());
					} else if (radioButtonTransferNosubway.isChecked()) {
						mNonsSubwayCurrentData = mData;
						btn_filter
								.setText(radioButtonTransferNosubway
										.getText()
										.toString());
					}
				}

				AppUtils.getDistance(
						outPoiObjectStartPoint.getLon() / 100000d,
						outPoiObjectStartPoint.getLat() / 100000d,
						outPoiObjectEndPoint.getLon() / 100000d,
						outPoiObjectEndPoint.getLat() / 100000d);

				bindData();
				// An empty day or real-time result opens the dialog that offers a walking route,
				// while an empty night result only shows a toast.
				if (mData != null && mData.isEmpty() && nightType != 1) {
					tv_alert_message.setText("无公交方案，查看步行.");
					customProgressDialog.show();
				} else if (mData != null && mData.isEmpty()
						&& nightType == 1) {
					baseToast(mMainActivity, "没有夜班车", 0);
				}

				/** 上传绿色树 **/
				if (!isUploadGreenTree) {
					uploadGreenTree();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onSelectedChanged(int num) {
		// Each drag-layer page is one plan, drawn from segment 0 with the map moved to the route.
		// The arrows are disabled at the ends; with one plan num is both 0 and the last index, so
		// only next is disabled.
		mRouteObject = getViewRouteObject(num);
		viewRoutePassAndWalkLine(getViewRouteObject(num), 0, false);
		if (!(mData == null || mData.isEmpty())) {
			img_list_prev.setEnabled(true);
			img_list_next.setEnabled(true);
			if (num == mData.size() - 1) {
				img_list_next.setEnabled(false);
			} else {
				if (num == 0) {
					img_list_prev.setEnabled(false);
				}
			}
		}

		MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "从换乘方案进入地图模式查看路线");
	}

	@Override
	public void onHeaderRefresh(UserPullToRefreshView view) {
		// The refresh work runs in HeaderRefreshRunnable, 500 ms after the pull.
		mPullToRefreshView.postDelayed(new HeaderRefreshRunnable(this), 500);

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
		// Clearing isSaveCacheData here makes the next initData rebind only the fastest sort, and
		// because isAlreadyGetDataFromNet is still true no new search starts.
		isFristLoad = true;
		isSaveCacheData = false;
		OUTTransferPlan detailItem = mMyAdapter.getPlan(pos);
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("mOUTTransferPlan", detailItem);
		hashMap.put("startPoint", outPoiObjectStartPoint);
		hashMap.put("endPoint", outPoiObjectEndPoint);
		getMyFragmentManager().addFragmentOfTransferPlanDetail(hashMap);
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int arg1) {

	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int index) {
		// A tapped annotation becomes the selected node through showMapPois.
		onMapItemClick(index);
	}

	public void onMapItemClick(int num) {
		showMapPois(num);
	}

	@Override
	public void onPoiSelected(String name, Point point) {

	}

	@Override
	public void onResult(Object result, int statusCode, int dataType) {
		// Only a status of 200 for the walking request (who_request_data 3) is used; the route is
		// stored and MAPTRANSFER_SIGN posted.
		switch (statusCode) {
		case 200:
			switch (who_request_data) {
			case 3:
				if (result != null) {
					mRouteObject = (RouteObject) result;
					mUpdateUIHandler.sendEmptyMessage(MAPTRANSFER_SIGN);
				}
				break;
			}
			break;
		}
	}

	public void setAdapterData() {
		mMyAdapter = new TransferPlanAdapter3(this, mMainActivity, mData);
		lstViewTransferPlan.setAdapter(mMyAdapter);
		setTransferPointName();
	}

	@Override
	public void onFail(Exception exception) {
		/** 请求失败时清空数据 **/
		mData = null;
		// A failed request leaves an empty list on screen rather than stale plans.
		mMyAdapter = new TransferPlanAdapter3(this, mMainActivity,
				new ArrayList());
		lstViewTransferPlan.setAdapter(mMyAdapter);

		this.baseToast(mMainActivity, "抱歉，网络连接异常", 0);
		/** 上传绿色树 **/
		if (!isUploadGreenTree) {
			uploadGreenTree();
		}
	}

	public void searchTransferPlan(int type) {
		// The date and time parameters both use the same "yyyy-MM-dd HH:mm" text of the current
		// moment.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = format.format(new Date());
		String time = format.format(new Date());
		if (outPoiObjectStartPoint != null && outPoiObjectEndPoint != null) {
			if (fromType != TRAINS_PLAN_DETAIL_FROM_TYPE) {
				AppUtils.saveSearchPoint(mMainActivity, outPoiObjectStartPoint, true);
				AppUtils.saveSearchPoint(mMainActivity, outPoiObjectEndPoint, false);
			}
			// The request carries the current sort, unChangeSubway, the type given as nightType
			// and stopShow, and its answer reaches onSuccess or onFail. Without both points it
			// closes the dialog, leaves the screen and asks for the points again.
			ActionDataHelper.requestBigCityBus(mMainActivity, asyncHttpPost,
					AppUtils.getCityName(mMainActivity), sort, unChangeSubway,
					date, time, outPoiObjectStartPoint, outPoiObjectEndPoint,
					type, stopShow, true, requestResultCallback);
			showProgressDialog(R.string.pur_data_title, R.string.pur_data);
		} else {
			dissProgressDialog();
			onClickListenerBack();
			AppUtils.showToast(mMainActivity, "请重新输入起点或终点", Toast.LENGTH_LONG);
		}
	}

	public void setMData(List mData, boolean isFromOffLine) {
		this.mData = mData;
		this.isFromOffLine = isFromOffLine;
		// favoriteService is created only here, so the offline lookups depend on this call.
		favoriteService = new FavoriteDbService();
	}

	public void setPoiObjects(OUTPoiObject startPoint, OUTPoiObject endPoint) {
		this.outPoiObjectStartPoint = startPoint;
		this.outPoiObjectEndPoint = endPoint;

		// startPoint and endPoint must be non-null; names "A" and "B" give the key "A-B".
		this.offLienKey = startPoint.getName() + "-" + endPoint.getName();// 离线Key
	}

	public void setDefaultPage() {
		setTitleCenter();
		rl_dayPage.setVisibility(View.VISIBLE);
		rl_MapMode.setVisibility(View.GONE);

		btnTitleRight.setVisibility(View.VISIBLE);
		// Returns to the list page and resets the guide button to its locate state, with the
		// compasses disabled when a map exists.
		if (!buttonTransferDay.isEnabled()) {
			btnTitleRight.setVisibility(View.VISIBLE);
		}
		btn_my_loc_guide.setBackgroundResource(R.drawable.btn_map_my_loc);
		isOpenGuide = true;

		if (mMapView != null) {
			disable3DCompass();
			disableCompass();
		}
	}

	@Override
	public void setZoomLevel(int level) {
		// Levels outside 0 to 14 are ignored, the same range that viewRoutePassAndWalkLine
		// computes as 14 minus the route zoom.
		if (mMapRenderer != null && level >= 0 && level <= 14) {
			mMapRenderer.setZoomLevel(level);
		}
	}

	@Override
	public void onBackPress() {
		// Back in map mode returns to the list and clears the overlays instead of leaving the
		// fragment.
		if (getIsShowMap()) {// 地图模式下返回方案列表
			setDefaultPage();
			cleanAllMapLineOverlays();
		} else {
			super.onBackPress();
		}
	}

	/**
	 * 清除所有的地图覆盖物
	 */
	public void cleanAllMapLineOverlays() {
		// Called from onDestroyView and onBackPress; exceptions are printed and swallowed, so
		// teardown continues.
		try {
			if (mMapView != null) {
				poiLists = null;
				mMapView.clearAllAnnotations();
				if (mLineItemizedOverlay != null && mMapRenderer != null) {
					mLineItemizedOverlay.clean();
				}
				disableCompass();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLocationChange(Location location) {
		// In map mode, visible or invisible, the location held by the location overlay replaces
		// the reported one before the overlay is updated.
		mlocation = location;
		/** 地图模式下更新定位图层 **/
		if (!(rl_MapMode.getVisibility() == View.GONE)) {
			if (myLocationOverlay != null) {
				if (myLocationOverlay.getMapLocation() != null) {
					mlocation = myLocationOverlay.getMapLocation();
				}
				myLocationOverlay.onLocationChanged(mlocation);
				myLocationOverlay.updateOverlay();
			}
		}
	}

	/**
	 * 获取驾车或步行路线
	 * 
	 * @param startPoint
	 * @param realEndPoint
	 * @param who_request_data
	 */
	public void getCarOrWalkRouteFromNet(OUTPoiObject startPoint,
			OUTPoiObject realEndPoint, int who_request_data) {
		// The request is sent even without a network; only the progress dialog is skipped and a
		// toast shown.
		if (AppUtils.isNetworkAvailable(mMainActivity)) {
			showProgressDialog(R.string.pur_data_title,
					R.string.pur_data);
		} else {
			AppUtils.showToast(mMainActivity, "网络连接失败", Toast.LENGTH_LONG);
		}
		this.who_request_data = who_request_data;
		// Points are passed as scaled ints, end latitude and longitude first, then the start.
		int eNode0 = realEndPoint.getLat();
		int eNode1 = realEndPoint.getLon();
		int sNode0 = startPoint.getLat();
		int sNode1 = startPoint.getLon();

		ActionManager
				.getInstance()
				.getActionHub()
				.requestRoute(mMainActivity, requestResultCallback,
						mRouteSearcher, eNode0, eNode1, sNode0, sNode1,
						startPoint.getName(), realEndPoint.getName(),
						AppConfig.routeMode, AppConfig.routeOption);
	}

	private int who_request_data;

	/**
	 * Turns plan index of mData into a RouteObject: for each line detail i a walk segment (type 1)
	 * from walk route i, then a ride segment (type 0) from route coordinates i. A last walk
	 * segment follows when the final walk distance is non-empty, then one marker for the end
	 * point. Two lines with a final walk give 2 x 2 + 1 + 1 = 6 segments. walkRoutes needs at
	 * least as many entries as line details.
	 */
	final RouteObject getViewRouteObject(int index) {
		ArrayList lineDetails = (ArrayList) ((OUTTransferPlan) mData
				.get(index)).getLinedetails();
		List routesLatLon = ((OUTTransferPlan) mData
				.get(index)).getRoutelatlons();
		List walkRoutes = ((OUTTransferPlan) mData.get(index))
				.getWalkroutes();

		List listSegInfos = new ArrayList();
		for (int i = 0; i < lineDetails.size(); i++) {

			String walkDistance = ((OUTTransferPlan.WalkRoute) walkRoutes.get(i)).getDistance();
			// An empty walk distance is shown as 0 metres.
			if (walkDistance.equals("")) {
				walkDistance = "0";
			}
			RouteObject.SegInfo segInfo = new RouteObject.SegInfo(1, "");
			List coordinates = ((OUTTransferPlan.WalkRoute) walkRoutes.get(i)).getPois();
			ArrayList points1 = new ArrayList();
			for (int j = 0; j < coordinates.size(); j++) {
				Coordinate coordinate = (Coordinate) coordinates.get(j);
				double lon = coordinate.getLng();
				double lat = coordinate.getLat();

				// Degrees are scaled by 100000 and truncated to ints, the map's point units; the
				// first point of each segment becomes its node.
				Point point = new Point((int) (lon * 100000),
						(int) (lat * 100000));
				points1.add(point);
				if (j == 0) {
					segInfo.setActPoint(point);
					segInfo.setInfo("步行" + walkDistance
							+ "米到"
							+ ((Coordinate) ((List) ((OUTTransferPlan) mData.get(index))
									.getStations().get(i)).get(0)).getName());
				}
			}
			segInfo.setPath(points1);
			listSegInfos.add(segInfo);

			RouteObject.SegInfo segInfo2 = new RouteObject.SegInfo(0, "");
			ArrayList coordinates2 = (ArrayList) routesLatLon.get(i);
			ArrayList points2 = new ArrayList();
			for (int j = 0; j < coordinates2.size(); j++) {
				double lon = ((Coordinate) coordinates2.get(j)).getLng();
				double lat = ((Coordinate) coordinates2.get(j)).getLat();

				Point point = new Point((int) (lon * 100000),
						(int) (lat * 100000));
				points2.add(point);
				if (j == 0) {
					ArrayList busStations = (ArrayList) ((OUTTransferPlan) mData.get(index))
							.getStations().get(i);
					String end = ((Coordinate) (busStations
							.get(busStations.size() - 1))).getName();
					segInfo2.setActPoint(point);
					segInfo2.setInfo("乘坐"
							+ ((OUTTransferPlan.LineDetail) lineDetails.get(i))
									.getShorname() + "在" + end + "站下车");
				}
			}
			segInfo2.setPath(points2);
			listSegInfos.add(segInfo2);
		}

		String nextDistance = ((OUTTransferPlan.WalkRoute) walkRoutes
				.get(walkRoutes.size() - 1)).getDistance();

		if (!nextDistance.equals("")) {
			ArrayList secondDes = new ArrayList();
			RouteObject.SegInfo secondNextRoute = new RouteObject.SegInfo(1, "");
			List coordinates2 = ((OUTTransferPlan.WalkRoute) walkRoutes.get(
					walkRoutes.size() - 1)).getPois();
			for (int j = 0; j < coordinates2.size(); j++) {
				Coordinate coordinate = (Coordinate) coordinates2.get(j);
				double lon = coordinate.getLng();
				double lat = coordinate.getLat();

				Point point = new Point((int) (lon * 100000),
						(int) (lat * 100000));
				secondDes.add(point);
				if (j == 0) {
					secondNextRoute.setActPoint(point);
					secondNextRoute.setInfo("步行" + nextDistance + "米到目的地");
				}
			}
			secondNextRoute.setPath(secondDes);
			listSegInfos.add(secondNextRoute);
		}

		RouteObject.SegInfo segInfo = new RouteObject.SegInfo(1, "");
		// The end point already holds scaled ints, so it is used without conversion.
		segInfo.setActPoint(new Point(outPoiObjectEndPoint.getLon(),
				outPoiObjectEndPoint.getLat()));
		segInfo.setInfo(outPoiObjectEndPoint.getName());
		listSegInfos.add(segInfo);

		RouteObject transferRoute = new RouteObject();
		transferRoute.setMLat((int) (((OUTTransferPlan) mData.get(index))
				.getRoutecenter().getLat() * 100000));
		transferRoute.setMLon((int) (((OUTTransferPlan) mData.get(index))
				.getRoutecenter().getLng() * 100000));
		transferRoute.setMZoomLevel(((OUTTransferPlan) mData.get(index))
				.getRoutezoom() - 1);
		transferRoute.setSegInfos(listSegInfos);
		// The plan index is stored in the route's time field.
		transferRoute.setTime(index);

		return transferRoute;
	}

	public void setCacheDataMode(FmTransferPlansFragment.CacheDataMode cacheDataMode, int fromType) {
		this.fromType = fromType;
		mCacheDataMode = cacheDataMode;
	}

	/**
	 * Replaces all annotations with one per station. The selected index gets a different icon from
	 * the others, while the first and last stations always get their own icons and a lower anchor,
	 * even when selected. With isAnimation the selected station's callout is opened and, if
	 * isMoveToCenter allows, the map moves to it over 500 ms; isShowBubble ends false in that case
	 * and true otherwise. An index of -1 selects nothing.
	 */
	final void addPoiOverlays(List poiLists, int index, boolean isAnimation) {
		this.poiLists = poiLists;
		this.poiIndex = index;
		if (mMapView != null) {
			mMapView.clearAllAnnotations();
			int length = poiLists.size();

			for (int i = 0; i < length; i++) {
				Station station = (Station) poiLists.get(i);
				Vector2D anchor = new Vector2D(0.5f, 0.5f);
				// 选中的标注与其他标注使用不同的图标
				int iconId;
				if (index == i) {
					iconId = 2;
				} else {
					iconId = 3;
				}

				if (i == 0) {
					iconId = 2002;
					anchor = new Vector2D(0.5f, 0.82f);
				}

				if (i == length - 1) {
					iconId = 2003;
					anchor = new Vector2D(0.5f, 0.82f);
				}
				Annotation annotation = new Annotation(
						2, new Point(
								(int) (station.getCoordinate().getLng() * 100000),
								(int) (station.getCoordinate().getLat() * 100000)),
						iconId,
						anchor);

				annotation.setTitle(station.getName());
				CalloutStyle calloutStyle = annotation.getCalloutStyle();
				// Every callout is anchored at horizontal centre and top.
				calloutStyle.anchor.set(0.5f, 0);
				annotation.setCalloutStyle(calloutStyle);
				mMapView.addAnnotation(annotation);
				if (index == i) {
					isShowBubble = true;
					if (isAnimation) {
						isShowBubble = false;
						mMapView.hideCallouts();
						mMapView.selectAnnotation(annotation);
						annotation.showCallout(true);
						if (isMoveToCenter) {
							if (mMapRenderer != null) {
								Coordinate coordinate = station.getCoordinate();
								mMapRenderer.beginAnimations();
								mMapRenderer.setWorldCenter(new Point(
										(int) (coordinate.getLng() * 100000),
										(int) (coordinate.getLat() * 100000)));
								mMapRenderer.commitAnimations(500, 0);
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Serializable holder passed through setCacheDataMode; cacheData must hold exactly 12 lists in
	 * the order AllocationData reads, or the cache is rejected.
	 */
	public static class CacheDataMode implements Serializable {
		private static final long serialVersionUID = 1L;
		List cacheData;
		private OUTPoiObject outPoiObjectStart;
		private OUTPoiObject outPoiObjectEnd;
		private int nightType = 0;

		public List getCacheData() {
			return cacheData;
		}

		public int getNightType() {
			return nightType;
		}

		public OUTPoiObject getOutPoiObjectEnd() {
			return outPoiObjectEnd;
		}

		public OUTPoiObject getOutPoiObjectStart() {
			return outPoiObjectStart;
		}

		public void setCacheData(List cacheData) {
			this.cacheData = cacheData;
		}

		public void setNightType(int nightType) {
			this.nightType = nightType;
		}

		public void setOutPoiObjectEnd(OUTPoiObject outPoiObjectEnd) {
			this.outPoiObjectEnd = outPoiObjectEnd;
		}

		public void setOutPoiObjectStart(OUTPoiObject outPoiObjectStart) {
			this.outPoiObjectStart = outPoiObjectStart;
		}
	}

	/**
	 * onStart calls this on every start and ignores the returned boolean.
	 */
	public interface OnInitCompleteListener {
		boolean onInitComplete();
	}
}
