/*
 * Shows the details of one long-distance train and lists local transit plans for the leg before or
 * after it: origin to departure station on the departure tab, and arrival station to destination
 * on the arrival tab. onCreateView binds the views, then initData reads the "map" argument, builds
 * the two station POIs, fills the train header and starts the first search. searchTransferPlan
 * either reuses a list cached for the current tab and bus type or sends a request, and onSuccess
 * binds the result and caches the first one per tab and bus type. Tab and bus-type clicks change
 * tabType and nightType, which every later search and list click reads.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TrainsPlanInfo;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 长途方案详情
 * @ClassName          FmTrainsPlanDetailFragment
 * @PackageName        com.ellaza.rainbowbus.fragments.transfer
 */
public class FmTrainsPlanDetailFragment extends AbstractFragment 
	implements OnClickListener ,OnItemClickListener{
	
	private TextView 	tvTrainsName;
	private TextView 	tvTrainsPrice;
	private TextView 	tvRunTime;
	private TextView	tvStartStationName;
	private TextView	tvEndStationName;
	private TextView	tvStartTrainsTime;
	private TextView	tvEndTrainsTime;
	/**
	 * Shows "+N" when the arrival falls N days after departure, and is hidden when N is 0.
	 */
	private TextView 	tvCrossDay;	
	/** track:出发/到达tab切换按钮 */
	private Button 	btnDrive,btnArrive;
	/** track:搜索夜班车/第二天/当前时间 */
	private Button   	buttonTransferDay, buttonTransferNight,buttonCurrentCart;
	/** 方案加载中状态提示  */
	private CustomProgressDialog customProgressDialog;
	/**
	 * Lives inside the progress dialog's layout and is reused in onSuccess for the "no bus plan,
	 * try walking" prompt.
	 */
	private TextView tv_alert_message;
	/** 显示打车费用文本框 */
	private TextView txtViewTaxiCost;
	/** 步行试试Button */
	private Button btnWalkPlan;
	/** 交通方案列表 */
	private ListView lstViewTransferPlan;
	/** track:自定义ListView适配器 */
	private TransferPlanAdapter2 mMyAdapter;
	
	/**
	 * The user's own origin and destination, taken unchanged from the arguments; either may be
	 * null, which searchTransferPlan handles by leaving the page.
	 */
	private OUTPoiObject 	outPoiObjectStartPoint;
	private OUTPoiObject 	outPoiObjectEndPoint;
	/**
	 * Station POIs built in initData from the train item's station names, cities and lon/lat
	 * strings.
	 */
	private OUTPoiObject 	outPoiObjectStartStation;
	private OUTPoiObject 	outPoiObjectEndStation;
	/** 数据是否已经加载过 */
	private boolean isAlreadyGetDataFromNet;

	/** 绑定List<OUTTransferPlan> 数据集合  {@link TransferPlanAdapter2} */
	private List 			mData;
	
	/** 缓存第一次查询的出发==（切换为当前）显示结果 总列表*/
	private List<OUTTransferPlan> mDriveCurrentData;
	/** 缓存第一次查询的出发==（切换为日班车）显示结果 总列表*/
	private List<OUTTransferPlan> mDriveDayData;
	/** 缓存第一次查询的出发==（切换为夜班车）显示结果 总列表*/
	private List<OUTTransferPlan> mDriveNightData;
	/** 缓存第一次查询的到达==（切换为当前）显示结果 总列表*/
	private List<OUTTransferPlan> mArriveCurrentData;
	/** 缓存第一次查询的到达==（切换为日班车）显示结果 总列表*/
	private List<OUTTransferPlan> mArriveDayData;
	/** 缓存第一次查询的到达==（切换为夜班车）显示结果 总列表*/
	private List<OUTTransferPlan> mArriveNightData;

	/** 班车类型 0：白天班车 1：夜班车 3：当前班车 */
	private int 		nightType = 0;
	/** 站点信息请求参数 */
	private int 		stopShow = 0;
	/** 排序方式 */
	private String 		sort = "subway";
	/** 换乘地铁请求参数 */
	private String 		unChangeSubway = "false";
	/** tabType 0:点击出发 tab  1:点击到达 tab */
	private int 		tabType = 0;
	
	/** 交通工具类型  */
	
	private String[] typeStrArr = {"城际高速","动车组","高速动车","空调快速","空调普快","空调特快","快速","普快","直达特快"};
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so data arrives
	 * through getArguments() instead of constructor parameters.
	 */
	public FmTrainsPlanDetailFragment() {
	}
	

	private void initData() {
		// Expects a serializable HashMap under "map" holding "item", "origCity", "destCity",
		// "outPoiObjectStartPoint" and "outPoiObjectEndPoint"; without the map or "item" this
		// fails before any view is filled.
		HashMap<String, Object> hashMap = (HashMap<String, Object>) getArguments().getSerializable("map");
		// 站点信息
		TrainsPlanInfo.Item startEndPoint=(TrainsPlanInfo.Item)hashMap.get("item");
		String sLonlat = startEndPoint.getStartLonlat();
		String sStation = startEndPoint.getStartStation();
		String sCity = (String) hashMap.get("origCity");
		String eLonlat = startEndPoint.getEndLonlat();
		String eCitation = startEndPoint.getEndStation();
		String endCity= (String) hashMap.get("destCity");
		outPoiObjectStartStation=new OUTPoiObject();
		outPoiObjectStartStation.setCity(sCity);
		outPoiObjectStartStation.setCityName(sCity);
		outPoiObjectStartStation.setName(sStation);
		outPoiObjectStartStation.setAddress(sStation);
		// The lon/lat string is "lon,lat", so index 1 is latitude and index 0 longitude, each
		// scaled by 100000 and truncated to int; for example "116.5,39.25" gives lat 3925000 and
		// lon 11650000.
		outPoiObjectStartStation.setLat((int)(Double.valueOf(sLonlat.split(",")[1])*100000));
		outPoiObjectStartStation.setLon((int)(Double.valueOf(sLonlat.split(",")[0])*100000));
		outPoiObjectEndStation=new OUTPoiObject();
		outPoiObjectEndStation.setCity(endCity);
		outPoiObjectEndStation.setCityName(endCity);
		outPoiObjectEndStation.setName(eCitation);
		outPoiObjectEndStation.setAddress(eCitation);
		outPoiObjectEndStation.setLat((int)(Double.valueOf(eLonlat.split(",")[1])*100000));
		outPoiObjectEndStation.setLon((int)(Double.valueOf(eLonlat.split(",")[0])*100000));
		
		// These are not checked here; a null point is caught in searchTransferPlan.
		OUTPoiObject outStartPoi = (OUTPoiObject) hashMap.get("outPoiObjectStartPoint");
		OUTPoiObject outEndPoi = (OUTPoiObject) hashMap.get("outPoiObjectEndPoint");
		outPoiObjectStartPoint = outStartPoi;
		outPoiObjectEndPoint = outEndPoi;
		// track:初始化入口方法 标题
		initTrainsTitle(startEndPoint);
		// 点击tab按钮：0为出发；1为到达，先根据tabType设置tab按钮状态
		initTab(tabType);
		// track:设置白夜班车按钮
		initTransferType();
		// track:开始加载数据
		startGetData();
	}

	/**
	 * Sets the header title and routes the back button to onClick.
	 */
	private void initHeader() {
		txtTitleCenter.setText("长途方案详情");
		btnTitleLeft.setOnClickListener(this);
	}

	/**
	 * Runs after initData, so the first search is started before any click can arrive.
	 */
	private void initListener() {
		btnDrive.setOnClickListener(this);
		btnArrive.setOnClickListener(this);
		buttonTransferDay.setOnClickListener(this);
		buttonTransferNight.setOnClickListener(this);
		buttonCurrentCart.setOnClickListener(this);
		lstViewTransferPlan.setOnItemClickListener(this);
	}

	/**
	 * The selected tab's button is disabled so it reads as selected and cannot be clicked again;
	 * any value other than 0 or 1 leaves both buttons unchanged.
	 */
	private void initTab(int tabType) {
		switch (tabType) {
		case 0:// 点击出发 tab
			btnDrive.setEnabled(false);
			btnArrive.setEnabled(true);
			break;
		case 1:// 点击到达 tab
			btnArrive.setEnabled(false);
			btnDrive.setEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * <p>
	 * Title: initTaxiCost
	 * </p>
	 * <p>
	 * Description: track:初始化打车费用
	 * </p>
	 */
	private void initTaxiCost() {
		// The cost comes from the first plan in the list, not from the response's own taxi cost;
		// visibility is decided first by showTxtViewTaxiCost, then the highlighted text is set.
		if (mData != null && mData.size() > 0) {
			// 价格以蓝色显示
			String texiCost =((OUTTransferPlan)mData.get(0)).getTexiCost();
			// track:初始化打车费用
			showTxtViewTaxiCost(texiCost);
			// 打车费用, 以 @"打车费用:" 开头  以@"元" 结尾,价格为蓝色#43c6fe
			String taxiCost = "打车费用:" + AppUtils.highlight("约" + texiCost, "#43c6fe") + "元";
			// 1. 转换为Spanned
			Spanned fromHtmlSpanned = Html.fromHtml(taxiCost);
			txtViewTaxiCost.setText(fromHtmlSpanned);
		} else {
			// 隐藏 打车费用
			txtViewTaxiCost.setVisibility(View.GONE);
		}
	}
	
	/**
	 * <p>
	 * Title: initTrainsTitle
	 * </p>
	 * <p>
	 * Description: track:初始化火车信息
	 * </p>
	 */
	private void initTrainsTitle(TrainsPlanInfo.Item item) {
		String startTime=item.getDriveTime();
		String runTime=item.getRunTime();
		// trainType is parsed from text and used as an index into typeStrArr, so it must be 0 to
		// 8; anything else throws.
		int trainType = Integer.valueOf(item.getTrainType());
		tvTrainsName.setText(item.getTrainNumber()+"("+typeStrArr[trainType]+")");
		tvTrainsPrice.setText("￥"+item.getPrice());
		tvStartStationName.setText(item.getStartStation());
		tvEndStationName.setText(item.getEndStation());				
		tvStartTrainsTime.setText(startTime);
		tvEndTrainsTime.setText(item.getArriveTime());
		tvRunTime.setText(runTime);
		/** track:跨天标记算法 */
		int hour = 0, min = 0, startHour = 0, startMin = 0, allTime = 0, addDays = 0; ;
		// The combined hours-and-minutes form must be tested first, since both single-unit
		// branches would also match it; a run time with neither unit counts as 0.
		if (runTime.contains("小时") && runTime.contains("分钟")) {
			// 13小时37分钟
			hour = Integer.valueOf(runTime.split("小时")[0]);
			min = Integer.valueOf(runTime.split("小时")[1].split("分钟")[0]);
		}else if (runTime.contains("分钟")) {
			// 39分钟
			min = Integer.valueOf(runTime.split("分钟")[0]); 
		}else if (runTime.contains("小时")) {
			// 5小时
			hour = Integer.valueOf(runTime.split("小时")[0]) ;
		}
		// A departure time without a colon counts as midnight, so only the run time adds days.
		if(startTime.contains(":")){
		startHour = Integer.valueOf(startTime.split(":")[0]) ;
		startMin = Integer.valueOf(startTime.split(":")[1]) ;
		}
		allTime = min + hour * 60 + startHour * 60 + startMin;
		addDays = allTime/60/24;
		switch (addDays) {
		case 0:
			tvCrossDay.setVisibility(View.GONE);
			break;

		default:
			tvCrossDay.setText("+"+addDays);
			tvCrossDay.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * <p>
	 * Title: initTransferType
	 * </p>
	 * <p>
	 * Description: track:设置白夜班车按钮
	 * </p>
	 */

	private void initTransferType() {
		// 白天班车
		if (nightType == 0) {
			// The button for the active bus type is disabled and the other two enabled; a
			// nightType other than 0, 1 or 3 leaves the buttons as they were.
			buttonTransferDay.setEnabled(false);
			buttonTransferNight.setEnabled(true);
			buttonCurrentCart.setEnabled(true);
		}
		// 夜班车
		else if (nightType == 1) {
			buttonTransferDay.setEnabled(true);
			buttonTransferNight.setEnabled(false);
			buttonCurrentCart.setEnabled(true);
			// 选中当前: 当前变disabled,另外两个变可点击
		} else if (nightType == 3) {
			buttonTransferDay.setEnabled(true);
			buttonTransferNight.setEnabled(true);
			buttonCurrentCart.setEnabled(false);
		}
	}
	
	private void initViews(View view) {
		tvTrainsName=(TextView) view.findViewById(R.id.tv_trainsname);
		tvTrainsPrice=(TextView) view.findViewById(R.id.tv_price);
		tvRunTime=(TextView) view.findViewById(R.id.tv_runtime);
		tvStartStationName=(TextView) view.findViewById(R.id.tv_startstation);
		tvEndStationName=(TextView) view.findViewById(R.id.tv_endstation);
		tvStartTrainsTime=(TextView) view.findViewById(R.id.tv_runstartime);
		tvEndTrainsTime=(TextView) view.findViewById(R.id.tv_runendtime);
		tvCrossDay=(TextView) view.findViewById(R.id.tv_crossday);
		
		btnDrive = (Button) view.findViewById(R.id.button_left_drive);
		btnArrive = (Button) view.findViewById(R.id.button_right_arrive);
		
		buttonTransferDay =  (Button) view.findViewById(R.id.button_transfer_day);
		buttonTransferNight =  (Button) view.findViewById(R.id.button_transfer_night);
		buttonCurrentCart =  (Button) view.findViewById(R.id.button_transfer_currentcart);
		
		// The dialog is created once per view and reused for the no-plan prompt in onSuccess; both
		// of its buttons go to onClick.
		customProgressDialog = CustomProgressDialog.createDialog(getActivity(),R.layout.customprogressdialog);
		tv_alert_message = (TextView) customProgressDialog.findViewById(R.id.tv_alert_message);
		
		// track:查看步行 -buttons
		Button button1 = (Button) customProgressDialog.findViewById(R.id.btn_cancel);
		Button button2 = (Button) customProgressDialog.findViewById(R.id.btn_ok);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		
		// 打车费用
		txtViewTaxiCost = (TextView) view.findViewById(R.id.text_view_taxi_cost);
		// 步行方案
		btnWalkPlan = (Button) view.findViewById(R.id.button_walk_plan);
		btnWalkPlan.setOnClickListener(this);
		// 交通方案列表
		lstViewTransferPlan = (ListView) view.findViewById(R.id.list_view_transfer_plan);
		//track:设置ListView适配器（设置数据）
		if (mData!=null) {
			setAdapter();
		}
		
	}
	
	/** 设置ListView适配器（设置数据） */
	private void setAdapter() {
		// A new adapter is built on every call, wrapping mData itself, so the list always shows
		// the most recent result or cached list.
		mMyAdapter = new TransferPlanAdapter2(this,mMainActivity, mData);
		lstViewTransferPlan.setAdapter(mMyAdapter);
		mMyAdapter.notifyDataSetChanged(); 
		// track:初始化打车费用
		initTaxiCost();
	}
	
	// 设置夜班车信息
	private void setNightInfo(int time) {
		// 记录 白天：0   ，夜班：1, 当前：3
		nightType = time;
		// track:设置白夜班车按钮
		initTransferType();
		
		// The bus type applies to the leg of the active tab: origin to departure station for tab
		// 0, arrival station to destination for tab 1.
		switch (tabType) {
		case 0:// 点击出发 tab
			searchTransferPlan(nightType, outPoiObjectStartPoint, outPoiObjectStartStation);
			break;
		case 1:// 点击到达 tab
			searchTransferPlan(nightType, outPoiObjectEndStation, outPoiObjectEndPoint);
			break;
		default:
			break;
		}
	}
	
	/**
	 * <p>
	 * Title: showTxtViewTaxiCost
	 * </p>
	 * <p>
	 * Description: track:初始化打车费用
	 * </p>
	 */
	private void showTxtViewTaxiCost(String taxiCost) {
		// An empty, "0" or null cost hides the text.
		if (taxiCost == null || taxiCost.equals("") || taxiCost.equals("0")) {
			// This method only sets visibility; its callers set the text afterwards.
			txtViewTaxiCost.setVisibility(View.GONE);
		} else {
			txtViewTaxiCost.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * <p>
	 * Title: startGetData
	 * </p>
	 * <p>
	 * Description:开始加载网络数据，应该第一次进入页面自动调用
	 * </p>
	 */
	private void startGetData() {
		// 1. 判断数据是否已加载完成
		if (!isAlreadyGetDataFromNet) {
			// The flag is set before searching, so later initData runs on the same instance skip
			// the request; this first search always uses the departure leg.
			isAlreadyGetDataFromNet = true;
			// 2. 加载网络数据
			// 设置进行搜索交通方案
			searchTransferPlan(nightType, outPoiObjectStartPoint,
					outPoiObjectStartStation);
		}
	}
	
	
	@Override
	public void onBackPress() {
		super.onBackPress();
	}
	
	@Override
	public void onClick(View v) {
		// The back, walk, tab and bus-type buttons are wired in initHeader, initViews and
		// initListener; btn_ok and btn_cancel belong to the progress dialog.
		switch (v.getId()) {
		case R.id.btnTitleLeft:
			onClickListenerBack();
			break;
		// There is no break here, so cancel dismisses the dialog and then falls into the walk-plan
		// case, opening walk plans for the current tab.
		case R.id.btn_cancel:
			customProgressDialog.dismiss();
		case R.id.button_walk_plan:
			if (tabType == 0) {
				getMyFragmentManager().addFragmentOfWalkPlans(outPoiObjectStartPoint, outPoiObjectStartStation, null,false);
			} else if (tabType == 1) {
				getMyFragmentManager().addFragmentOfWalkPlans(outPoiObjectEndStation, outPoiObjectEndPoint, null,false);
			}
			break;
		// Switching tabs keeps the current nightType, so a cached list for that tab and type is
		// shown without a request.
		case R.id.button_left_drive:
			tabType = 0;
			// 点击出发 tab
			initTab(tabType);
			// 设置进行搜索交通方案,参数为（夜班车状态,起点,终点）
			searchTransferPlan(nightType,
					outPoiObjectStartPoint, outPoiObjectStartStation);
			break;
		case R.id.button_right_arrive:
			tabType = 1;
			// 点击到达 tab
			initTab(tabType);
			// 设置进行搜索交通方案
			searchTransferPlan(nightType,
					outPoiObjectEndStation, outPoiObjectEndPoint);
			break;
			// 点击白，夜班车按钮
		case R.id.button_transfer_day:
			setNightInfo(0);
			break;
		case R.id.button_transfer_night:
			setNightInfo(1);
			break;
		case R.id.button_transfer_currentcart:
			setNightInfo(3);
			break;
		case R.id.btn_ok:
			customProgressDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// initViews must run before initData, which writes to the header views and button states
		// and may bind the list.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(root, R.layout.trains_plan_detail);
		initHeader();
		initViews(root);
		initData();
		initListener();
		return root;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// track:点击 ListView： 线路详情
		OUTTransferPlan outTransferPlan = mMyAdapter.getPlan(position);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("mOUTTransferPlan", outTransferPlan);
		switch (tabType) {
		case 0:
			map.put("startPoint", outPoiObjectStartPoint);
			map.put("endPoint", outPoiObjectStartStation);
			break;

		case 1:
			map.put("startPoint", outPoiObjectEndStation);
			map.put("endPoint", outPoiObjectEndPoint);
			break;
		default:
			break;
		}
		getMyFragmentManager().addFragmentOfTransferPlanDetail(map);
	}
	
	
	@Override
	public void onSuccess(Object object) {
		// Any failure below, including a response that is not a TransferPlan, is caught and
		// reported with a "方案加载失败" toast.
		super.onSuccess(object);
		try {
			TransferPlan transferPlan = (TransferPlan) object;
			mData = transferPlan.getLists();
			String taxiCost = transferPlan.getTaxiCost();
			// 1. 打车费用
			showTxtViewTaxiCost(taxiCost);
			// 打车费用, 以 @"打车费用:" 开头  以@"元" 结尾,价格为蓝色#43c6fe
			String fromHtmlStr = "打车费用:" + AppUtils.highlight("约" + taxiCost, "#43c6fe") + "元";
			// setAdapter then calls initTaxiCost, which replaces this text with the first plan's
			// cost, or hides the view when the list is null or empty.
			Spanned fromHtmlSpanned = Html.fromHtml(fromHtmlStr);
			txtViewTaxiCost.setText(fromHtmlSpanned);
			
			// 设置适配器   
			setAdapter();
			// Only the first result for each tab and bus type is kept; since searchTransferPlan
			// returns early on a cached list, a later request for the same pair is sent only while
			// its cache is still null, for example after a null list.
			if (tabType == 0) {
				switch (nightType) {
				case 0://白天班车---缓存出发查询第一次结果
					if (mDriveDayData == null) {
						mDriveDayData = mData;
					}
					break;
				case 1://晚上班车--缓存出发查询第一次结果
					if (mDriveNightData == null) {
						mDriveNightData = mData;
					}
					break;
				case 3://当前班车--缓存出发查询第一次结果
					if (mDriveCurrentData == null) {
						mDriveCurrentData = mData;
					}
					break;
				}
			} else {
				switch (nightType) {
				case 0://白天班车--缓存到达查询第一次结果
					if (mArriveDayData == null) {
						mArriveDayData = mData;
					}
					break;
				case 1://晚上班车--缓存到达查询第一次结果
					if (mArriveNightData == null) {
						mArriveNightData = mData;
					}
					break;
				case 3://当前班车--缓存到达查询第一次结果
					if (mArriveCurrentData == null) {
						mArriveCurrentData = mData;
					}
					break;
				}
				
			}
			
			// An empty list for day or current buses opens the dialog prompting a walking plan,
			// while an empty night list only shows a toast; a null list triggers neither.
			if (mData != null && mData.isEmpty()  && nightType != 1) {
				tv_alert_message.setText("无公交方案，查看步行.");
				customProgressDialog.show();
			}
			if (mData != null && mData.isEmpty()  && nightType == 1) {
				baseToast(mMainActivity, "没有夜班车", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			baseToast(mMainActivity, "方案加载失败", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * <p>Title: searchTransferPlan</p>  
	 * <p>Description: 搜索中转方案</p>   
	 * 
	 * @param nightType　　班车类型：0 表示白天班车 1 表示夜班车 3表示当前班车
	 * @param outPoiObjectStartPoint　出发点POI
	 * @param outPoiObjectEndPoint　终点POI
	 */
	public void searchTransferPlan(int nightType, OUTPoiObject outPoiObjectStartPoint,  
			OUTPoiObject outPoiObjectEndPoint) {
		String startTime ;
		String endTime ;
		//当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Start and end time are both the current time as "yyyy-MM-dd HH:mm".
		startTime = sdf.format(new Date());
		endTime = sdf.format(new Date());
		// 页面的起点和终点都必须存在
		if (this.outPoiObjectStartPoint == null || this.outPoiObjectEndPoint == null) {
			dissProgressDialog();
			onClickListenerBack();
			AppUtils.showToast(mMainActivity, "请重新输入起点或终点", Toast.LENGTH_LONG);
			return;
		}
		// The cache is chosen by the tabType field and the nightType parameter; a hit rebinds the
		// list and returns without a request or progress dialog.
		if (tabType == 0) {
			switch (nightType) {
			case 0://白天班车---如果有缓存数据，加载缓存数据，不用重新请求网络
				if (mDriveDayData != null) {
					mData = mDriveDayData;
					setAdapter();
					return;
				}
				break;
			case 1://晚上班车--如果有缓存数据，加载缓存数据，不用重新请求网络
				if (mDriveNightData != null) {
					mData = mDriveNightData;
					setAdapter();
					return;
				}
				break;
			case 3://当前班车--如果有缓存数据，加载缓存数据，不用重新请求网络
				if (mDriveCurrentData != null) {
					mData = mDriveCurrentData;
					setAdapter();
					return;
				}
				break;
			}
		} else {
			switch (nightType) {
			case 0://白天班车--如果有缓存数据，加载缓存数据，不用重新请求网络
				if (mArriveDayData != null) {
					mData = mArriveDayData;
					setAdapter();
					return;
				}
				break;
			case 1://晚上班车--如果有缓存数据，加载缓存数据，不用重新请求网络
				if (mArriveNightData != null) {
					mData = mArriveNightData;
					setAdapter();
					return;
				}
				break;
			case 3://当前班车--如果有缓存数据，加载缓存数据，不用重新请求网络
				if (mArriveCurrentData != null) {
					mData = mArriveCurrentData;
					setAdapter();
					return;
				}
				break;
			}
		}
		// The city name comes from the leg's start POI, so the arrival tab sends the arrival
		// station's city; the progress dialog is shown only when a request is actually sent.
		ActionDataHelper.requestBigCityBus(mMainActivity,asyncHttpPost, outPoiObjectStartPoint.getCityName(), sort, unChangeSubway, startTime, endTime, 
				outPoiObjectStartPoint, outPoiObjectEndPoint, nightType, stopShow, false,requestResultCallback);
	        // 进度提示
			showProgressDialog(R.string.progress_search_result_title,R.string.progress_search_result_msg);
	}

}
