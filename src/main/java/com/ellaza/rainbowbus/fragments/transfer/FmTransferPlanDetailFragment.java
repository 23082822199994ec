/*
 * Shows one transit transfer plan as a list of steps from the start point to the destination,
 * built from the plan's parallel per-ride lists of line details, walk routes, station lists and
 * route points. loader reads the arguments in onCreateView, and initData then runs once in
 * onStart. initData builds the step list and the favorite state, and queues a delayed advert
 * request that the handler turns into a list footer. Favorite taps only flip a flag that onPause
 * writes to storage. The other buttons pick an arrival alarm, share, report an error or open the
 * whole route on the map. Tapping a step opens it on the map or looks up its line, and onSuccess
 * handles the reply. When an orientation sensor exists, mImgDirection, if set, is turned toward
 * the destination.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.android.search.route.RouteObject.SegInfo;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.TransferService;
import com.ellaza.rainbowbus.jsonobject.AdvertInfo;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.WalkRoute;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 换乘方案详情页
 */
public class FmTransferPlanDetailFragment extends AbstractFragment implements
		OnClickListener, OnItemClickListener ,SensorEventListener{
	
	public static final String TAG = "FmTransferPlanDetailFragment";
	
	private Button btnFavorite, btnAlarm, btnCorrection, btnShare;
	private ListView lvTransferPlanDetail;
	
	/**
	 * 是否已经收藏
	 */
	private boolean isFavorited;
	
	/**
	 * 是否操作过收藏
	 */
	private boolean isFavoritedOperator;
	
	/**
	 * 是否需要初始化数据
	 */
	private boolean isInit;
	
	/**
	 * 出发点
	 */
	private OUTPoiObject startPoint;
	
	/**
	 * 终点
	 */
	private OUTPoiObject endPoint;
	
	/**
	 * 换乘方案
	 */
	OUTTransferPlan mOUTTransferPlan;
	
	/**
	 * 换乘标识
	 */
	private String transferPlanName;
	
	/**
	 * 换乘收藏操作类
	 */
	private TransferService transferService;

	/**
	 * 传入参数集合
	 */
	private HashMap mapPramas;

	/**
	 * 存放所有换乘信息集合
	 */
	private ArrayList mTransferPlanDetaill;
	
	/**
	 * Footer view inflated once in initViews, appended to the list in initData and filled by
	 * showAdvertView once an advert arrives.
	 */
	private View advertBottomView;
	
	/**
	 * 换乘广告信息
	 */
	private AdvertInfo advertInfo;
	
	/**
	 * Its count covers only the steps, not the footer, which onItemClick uses to recognise a tap
	 * on the advert row.
	 */
	private TransferDetailAdapter transferDetailAdapter;
	
	/**
	 * Private preferences that hold "<id>_transfer" entries and the comma-joined "del_transfer"
	 * list that onPause extends when a favorite is removed.
	 */
	private SharedPreferences sp_transfer;
	
	/**
	 * Obtained only in onResume and only when isHavSensor is true; onPause relies on the same flag
	 * before unregistering.
	 */
	private SensorManager mySensorManager;
	
	/**
	 * Rotated by onSensorChanged; sensor events are ignored while it is null.
	 */
	ImageView mImgDirection;
	/**
	 * Bearing from the current location to the destination, computed once in initData and held
	 * fixed while the heading changes.
	 */
	private float rotate;
	private float direction;
	/**
	 * Start angle of the next rotation, so each animation continues from where the previous one
	 * ended.
	 */
	private float currentDegree;
	/**
	 * Converts the current location from degrees to integer units of 1/100000 degree, the units
	 * endPoint's getLon/getLat use (getTransferPlanBrief divides them by 100000.0). For example, a
	 * longitude of 116.39748 becomes 11639748. Returns 0 when no location is known.
	 */
	private float getRotate() {
		Location baseloc = mMainActivity.getCurrentLocation();
		float v = 0;
		if (baseloc != null) {
			v = AppUtils.calculateAngle(
					(int) Math.round(baseloc.getLongitude() * 100000),
					(int) Math.round(baseloc.getLatitude() * 100000),
					endPoint.getLon(), endPoint.getLat());
		}
		return v;
	}
	/**
	 * Set in onCreate and checked before every sensor register or unregister call.
	 */
	boolean isHavSensor;

	
	/**
	 * 初始化View
	 * 
	 * @param
	 * @return void
	 */
	private void initViews(View view) {
		// Preferences and the advert footer are set up here because onPause and initData use them
		// later. The footer is inflated without a parent so that ListView can attach it.
		sp_transfer = mMainActivity.getSharedPreferences("sp_transfer", Context.MODE_PRIVATE);
		advertBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.view_advert, null);
		btnFavorite = (Button) view
				.findViewById(R.id.btn_ft_transfer_plan_detail_favorite);
		btnAlarm = (Button) view
				.findViewById(R.id.btn_ft_transfer_plan_detail_alarm);
		btnCorrection = (Button) view
				.findViewById(R.id.btn_ft_transfer_plan_detail_correction);
		btnShare = (Button) view
				.findViewById(R.id.btn_ft_transfer_plan_detail_share);
		lvTransferPlanDetail = (ListView) view
				.findViewById(R.id.lv_ft_transfer_plan_detail_transfer_detail);

		// 点击事件
		btnFavorite.setOnClickListener(this);
		btnAlarm.setOnClickListener(this);
		btnCorrection.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		lvTransferPlanDetail.setOnItemClickListener(this);
	}

	/**
	 * True when the orientation sensor list holds at least one sensor of that type.
	 */
	private boolean checkSensor() {
		SensorManager sensormanager = (SensorManager) mMainActivity
				.getSystemService(Context.SENSOR_SERVICE);
		for (Sensor sensor : sensormanager
				.getSensorList(Sensor.TYPE_ORIENTATION)) {
			if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置排头布局
	 * 
	 * @param
	 * @return void
	 */
	private void initHeaderView() {
		// The title's right button becomes the map button, and its click reaches onClick under the
		// btnTitleRight id.
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("地图");
		btnTitleRight.setOnClickListener(this);

		// 设置当前标题
		txtTitleCenter.setText(R.string.transfer_plan_detail_title);
	}

	/**
	 * 加载数据
	 * 
	 * @param
	 * @return void
	 */
	private void loader() {
		// isInit makes the next onStart run initData. The arguments must hold a HashMap under
		// "map" with the keys mOUTTransferPlan, startPoint and endPoint, and a missing key leaves
		// that field null.
		isInit = true;
		transferService = new TransferService();

		mapPramas = (HashMap) getArguments().get("map");
		mOUTTransferPlan = (OUTTransferPlan) mapPramas.get("mOUTTransferPlan");
		startPoint = (OUTPoiObject) mapPramas.get("startPoint");
		endPoint = (OUTPoiObject) mapPramas.get("endPoint");
	}
	
	/**
	 * 初始化数据
	 * 
	 * @param
	 * @return void
	 */
	private void initData() {		
		// The plan name must be built before checkFavorited, because it is part of the favorites
		// lookup key.
		transferPlanName = getTransferPlanName();
		mTransferPlanDetaill = getTransferPlanBrief(mOUTTransferPlan);
		transferDetailAdapter = new TransferDetailAdapter(this,
				mTransferPlanDetaill);
		// The footer is added before setAdapter, which older ListView versions require.
		lvTransferPlanDetail.addFooterView(advertBottomView);
		lvTransferPlanDetail.setAdapter(transferDetailAdapter);
		// rotate and currentDegree start at the same bearing, so the first animation begins from
		// the destination direction.
		rotate = getRotate();
		currentDegree = getRotate();
		isFavoritedOperator = false;
		isFavorited = checkFavorited();
		// After 500 ms, message 0 reaches DetailHandlerCallback, which calls getAdvertInfo.
		handler.sendEmptyMessageDelayed(0, 500);
	}
	
	/**
	 * 检测是否已经收藏过换乘
	 * 
	 * @param
	 * @return boolean
	 */
	private boolean checkFavorited() {
		// Matches on start, end, plan and plan name, and sets the button's text and icon to match
		// the stored state.
		if (transferService.isFavorite(startPoint, endPoint,
				mOUTTransferPlan, transferPlanName)) {
			btnFavorite.setText("取消");
			btnFavorite.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_favorites_remove, 0, 0);
			return true;
		} else {
			btnFavorite.setText("收藏");
			btnFavorite.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_add_favorites, 0, 0);
			return false;
		}
	}

	/**
	 * 点击事件处理
	 * 
	 * @param v
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ft_transfer_plan_detail_favorite:
			// Only the flag and the UI change here; onPause does the storage write. A second tap
			// flips the state back, but the flag stays set, so onPause still writes the current
			// state.
			isFavoritedOperator = true;
			if (isFavorited) {
				AppUtils.showToast(mMainActivity, "已取消", Toast.LENGTH_SHORT);
				btnFavorite.setText("收藏");
				btnFavorite.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_add_favorites, 0, 0);
				isFavorited = false;
			} else {
				btnFavorite.setText("取消");
				btnFavorite.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.icon_favorites_remove, 0, 0);
				isFavorited = true;
				AppUtils.showToast(mMainActivity, "已收藏", Toast.LENGTH_SHORT);
			}
			
			MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "换乘收藏点击");

			break;
		case R.id.btn_ft_transfer_plan_detail_alarm:
			// 选择到站提醒的站点

			showLinesList(mOUTTransferPlan);

			MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "换乘界面闹钟点击");
			break;
		case R.id.btnTitleRight:
			// 跳转到地图界面
			viewRouteLine(0, mOUTTransferPlan, mTransferPlanDetaill, true);
			
			MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "换科结果详情地图点击");
			
			break;
		case R.id.btn_ft_transfer_plan_detail_share:
			
			// 跳转到分享界面

			String shareContent = mOUTTransferPlan.getDetails();
			String subject = " 去 " + endPoint.getName() + ":";
			
			setUMShare(null, null, subject, subject + shareContent,
					false, true, false);
			
			MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "换乘详情-友盟分享");
			
			break;
		case R.id.btn_ft_transfer_plan_detail_correction:
			CorrectionItem correctionItem = new CorrectionItem();
			// The plan's city is used when present; otherwise the app's current city is used.
			correctionItem.setCity(AppUtils.isEmpty(mOUTTransferPlan.getCityName()) ? AppUtils.getCityName(mMainActivity) : mOUTTransferPlan.getCityName());
			correctionItem.setOrigin(startPoint.getName());
			correctionItem.setFinish(endPoint.getName());
			correctionItem.setLine(mOUTTransferPlan.getLines().toString());
			correctionItem.setType("1");
			getMyFragmentManager().addFragmentOfFindError(correctionItem);

			break;
		default:
			break;
		}
	}

	/**
	 * 弹出到站提醒站点选择框
	 * 
	 * @param mOUTTransferPlan
	 * @return void
	 */
	private void showLinesList(final OUTTransferPlan mOUTTransferPlan) {
		// Builds one entry per ride i, made of the last station in stations.get(i) followed by the
		// line's short name in parentheses, such as "Station(12)". The station list must have an
		// entry for each line detail, and each entry must be non-empty.
		String lines[] = new String[mOUTTransferPlan.getLinedetails().size()];

		for (int i = 0; i < mOUTTransferPlan.getLinedetails().size(); i++) {
			List detailBrief = (List) mOUTTransferPlan.getStations().get(i);
			String stationName = ((Coordinate) (detailBrief.get(detailBrief
					.size() - 1))).getName();

			lines[i] = stationName
					+ "("
					+ mOUTTransferPlan
							.getLinedetails().get(i).getShorname() + ")";
		}

		final CustomProgressDialog customProgressDialog = CustomProgressDialog
				.createDialog(mMainActivity, R.layout.alertdialog_listview);

		TextView dialogtitle = (TextView) customProgressDialog
				.findViewById(R.id.alertDialogTitle);
		dialogtitle.setText("请选择到站提醒的站点");

		ListView lv = (ListView) customProgressDialog.findViewById(R.id.lst);
		lv.setAdapter(new LinePickerAdapter(this,
				mMainActivity, lines));
		// The listener receives the same plan and treats the tapped position as the ride index,
		// which matches the order of lines[].
		lv.setOnItemClickListener(new LinePickerClickListener(this,
				mOUTTransferPlan, customProgressDialog));

		customProgressDialog.show();
	}

	
	/**
	 * 查看线路
	 * 
	 * @param currentIndex
	 * @param mOUTTransferPlan
	 * @param mTransferPlanDetaill
	 * @param isViewAll
	 * @return void
	 */
	private void viewRouteLine(int currentIndex,
			OUTTransferPlan mOUTTransferPlan, ArrayList mTransferPlanDetaill,
			boolean isViewAll) {

		// Builds the map segments in order. For each ride i it adds a walk segment (type 1) from
		// walkroutes.get(i), then a ride segment (type 0) from routelatlons.get(i). It then adds
		// an optional final walk and ends with a destination marker. walkroutes therefore needs
		// one more entry than linedetails.
		ArrayList linedetails = (ArrayList) mOUTTransferPlan.getLinedetails();
		List routelatlons = mOUTTransferPlan.getRoutelatlons();
		List stations = mOUTTransferPlan.getStations();
		List walkroutes = mOUTTransferPlan.getWalkroutes();

		ArrayList<SegInfo> sinfo = new ArrayList<SegInfo>();

		for (int i = 0; i < linedetails.size(); i++) {
			String distance = ((WalkRoute) walkroutes.get(i)).getDistance();
			// An empty distance is shown as "0" in the walk text.
			distance = distance.equals("") ? "0" : distance;

			SegInfo segInfo = new SegInfo(1, "");
			List poisList = ((WalkRoute) walkroutes.get(i)).getPois();
			ArrayList<Point> mPoints = new ArrayList<Point>();
			for (int j = 0; j < poisList.size(); j++) {
				double dx = ((Coordinate) (poisList.get(j))).getLng();
				double dy = ((Coordinate) (poisList.get(j))).getLat();
				// Degrees are scaled by 100000 and truncated by the int cast, giving the integer
				// units the map segments use.
				Point point = new Point((int) (dx * 100000),
						(int) (dy * 100000));
				mPoints.add(point);
				// The first point becomes the segment's action point, with the text "步行 N 米到"
				// (walk N meters to) plus the first station of ride i.
				if (j == 0) {
					segInfo.setActPoint(point);
					segInfo.setInfo("步行" + distance + "米到"
							+ ((Coordinate) ((List) (stations.get(i))).get(0)).getName());
					// 设置起点说明
				}
			}
			// 获取点串并设置
			segInfo.setPath(mPoints);
			sinfo.add(segInfo);

			SegInfo segInfo1 = new SegInfo(0, "");
			ArrayList<Coordinate> routelatlonsList = (ArrayList) routelatlons
					.get(i);
			ArrayList<Point> mPoints1 = new ArrayList<Point>();
			for (int j = 0; j < routelatlonsList.size(); j++) {
				double dx = routelatlonsList.get(j).getLng();
				double dy = routelatlonsList.get(j).getLat();
				Point point = new Point((int) (dx * 100000),
						(int) (dy * 100000));
				mPoints1.add(point);
				// The ride text names the line's short name and the last station of the ride as
				// the stop to get off at.
				if (j == 0) {
					ArrayList stationList = (ArrayList) stations.get(i);
					segInfo1.setActPoint(point);
					segInfo1.setInfo("乘坐"
							+ ((LineDetail) linedetails.get(i)).getShorname()
							+ "在"
							+ ((Coordinate) stationList.get(stationList.size() - 1)).getName()
							+ "站下车");
					// 设置起点说明
				}
			}
			// 获取点串并设置
			segInfo1.setPath(mPoints1);
			sinfo.add(segInfo1);
		}

		// The final walk to the destination uses the last walk route and is skipped when its
		// distance is empty.
		String distance = ((WalkRoute) walkroutes.get(walkroutes.size() - 1))
				.getDistance();
		if (!distance.equals("")) {
			ArrayList<Point> mPoints2 = new ArrayList<Point>();
			SegInfo segInfo2 = new SegInfo(1, "");
			List poisList2 = ((WalkRoute) walkroutes.get(walkroutes.size() - 1))
					.getPois();
			for (int j = 0; j < poisList2.size(); j++) {
				double dx = ((Coordinate) (poisList2.get(j))).getLng();
				double dy = ((Coordinate) (poisList2.get(j))).getLat();
				Point point = new Point((int) (dx * 100000),
						(int) (dy * 100000));
				mPoints2.add(point);
				if (j == 0) {
					segInfo2.setActPoint(point);
					segInfo2.setInfo("步行" + distance + "米到目的地");
					// 设置起点说明
				}
			}
			// 获取点串并设置
			segInfo2.setPath(mPoints2);
			sinfo.add(segInfo2);
		}

		SegInfo segInfo2 = new SegInfo(1, "");
		// endPoint coordinates are already in scaled integer units, so they are used without
		// multiplying.
		segInfo2.setActPoint(new Point(endPoint.getLon(), endPoint
				.getLat()));
		segInfo2.setInfo(endPoint.getName());
		// 设置终点说明
		sinfo.add(segInfo2);

		// 包装路线信息
		RouteObject r = new RouteObject();
		// A walk row other than row 0 centers the map on that row's coordinate; any other row uses
		// the plan's route center. currentIndex indexes the step rows, not sinfo.
		if (((TransferPlanBrief) mTransferPlanDetaill.get(currentIndex))
				.getType() == TransferPlanBrief.TYPE_WALK && currentIndex != 0) {
			TransferPlanBrief mTransferPlanBrief = (TransferPlanBrief) mTransferPlanDetaill
					.get(currentIndex);
			Coordinate mCoordinate = mTransferPlanBrief.getCoordinate();

			r.setMLat((int) (mCoordinate.getLat() * 100000));
			r.setMLon((int) (mCoordinate.getLng() * 100000));
		} else {
			r.setMLat((int) (mOUTTransferPlan.getRoutecenter().getLat() * 100000));
			r.setMLon((int) (mOUTTransferPlan.getRoutecenter().getLng() * 100000));
		}

		// The full view zooms one level out from the plan's zoom; a single step uses a fixed zoom
		// of 12.
		if (isViewAll) {
			r.setMZoomLevel(mOUTTransferPlan.getRoutezoom() - 1);
		} else {
			r.setMZoomLevel(12);
		}

		r.setSegInfos(sinfo);
		// The tapped row index is passed along through setTime.
		r.setTime(currentIndex);

		HashMap map = new HashMap();
		getMyFragmentManager().addFragmentOfMapLine(map, r);
	}

	/**
	 * 设置LIST Item点击事件
	 * 
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 * @return void
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// 点击的是底部广告
		if (position == transferDetailAdapter.getCount()){
			return;
		}
		TransferPlanBrief mTransferPlanBrief = (TransferPlanBrief) mTransferPlanDetaill.get(position);
		// The last row is the destination and has TYPE_NULL, so it is handled here; the switch
		// below would ignore it.
		if (position == mTransferPlanDetaill.size() - 1) {
			viewRouteLine(position, mOUTTransferPlan, mTransferPlanDetaill, false);
		} else {

			switch (mTransferPlanBrief.getType()) {
			case TransferPlanBrief.TYPE_WALK:
				// 步行
				viewRouteLine(position, mOUTTransferPlan, mTransferPlanDetaill,
						false);
				MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "从列表详情进入地图界面");
				break;
			case TransferPlanBrief.TYPE_BUS:
			case TransferPlanBrief.TYPE_SUBWAY:
				// 公交、地铁
				ArrayList mergeLines = mTransferPlanBrief.getMergeLines();
				// getTransferPlanBrief always puts the main line first, so size 1 means there are
				// no alternative lines and the route is requested directly. The OUTRoute reply
				// reaches onSuccess, which opens line detail. With more than one line, the user
				// picks one in a dialog.
				if (mergeLines != null && !mergeLines.isEmpty()) {
					int size = mergeLines.size();
					if(size == 1){
						showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
						ActionDataHelper.requestRouteByLine(mMainActivity,
								asyncHttpPost, AppUtils.isEmpty(mOUTTransferPlan.getCityName()) ? AppUtils.getCityName(mMainActivity) : mOUTTransferPlan.getCityName(),
								((OUTTransferPlan.LineDetail.MergeLine) mergeLines.get(0)).getLineName().toString(),
								requestResultCallback, null);
					}else if(size > 1){
						final CustomProgressDialog customProgressDialog = CustomProgressDialog
								.createDialog(mMainActivity, R.layout.alertdialog_listview);
						customProgressDialog.show();
					
						TextView dialogtitle = (TextView) customProgressDialog
								.findViewById(R.id.alertDialogTitle);
						dialogtitle.setText("请选择路线");
					
						ListView lv = (ListView) customProgressDialog.findViewById(R.id.lst);
						lv.setAdapter(new MergeLineAdapter(this, mMainActivity, mergeLines));
									
						lv.setOnItemClickListener(new MergeLineClickListener(this, mergeLines, customProgressDialog));
					}
				}
				
				MapMobclickAgent.onEvent(mMainActivity, "TRANSER", "换乘详情站点名点击");
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取换乘方案标题
	 * 
	 * @return String
	 */
	private String getTransferPlanName() {
		// Joins the rides' short names with "-" and adds "(或A,B)" ("or A,B") for alternative
		// lines. For example, ride 1 with alternatives 2 and 3 followed by ride 5 gives
		// "1(或2,3)-5". The result is part of the favorites key.
		StringBuffer sBuffer = new StringBuffer();

		ArrayList<OUTTransferPlan.LineDetail> mLineDetails = mOUTTransferPlan.getLinedetails();

		for (OUTTransferPlan.LineDetail lineDetail : mLineDetails) {
			StringBuilder sb = new StringBuilder();
			if (lineDetail.getListMergeLines() != null){
				for (OUTTransferPlan.LineDetail.MergeLine mergeLine : lineDetail
						.getListMergeLines()) {
					if (sb.length() == 0) {
						sb.append("或")
								.append(mergeLine.getShortName());
					} else {
						sb.append(",").append(
								mergeLine.getShortName());
					}
				}
			}
			
			StringBuilder shortName = new StringBuilder(lineDetail
					.getShorname());

			if (sb.length() > 0) {
				shortName.append("(")
						.append(sb.toString()).append(")");
			}
			
			if (sBuffer.length() == 0) {
				sBuffer.append(shortName);
			} else {
				sBuffer.append("-").append(shortName);
			}
		}

		return sBuffer.toString();
	}

	/**
	 * 获取换乘简述列表
	 * 
	 * @param t
	 * 
	 * @return ArrayList
	 */
	private ArrayList getTransferPlanBrief(OUTTransferPlan t) {

		// Returns null when either endpoint is missing.
		if (startPoint == null || endPoint == null)
			return null;

		ArrayList tl = new ArrayList();

		TransferPlanBrief mTransferPlanBrief;

		// 开始点
		mTransferPlanBrief = new TransferPlanBrief();
		// The start row has TYPE_NULL and carries only the start point's name.
		mTransferPlanBrief.setType(TransferPlanBrief.TYPE_NULL);
		mTransferPlanBrief.setDescription(startPoint.getName());

		tl.add(mTransferPlanBrief);

		// Each ride adds an optional walk row and then a ride row.
		for (int i = 0; i < t.getLinedetails().size(); i++) {
			// 步行简述
			String distance = t.getWalkroutes().get(i)
					.getDistance();

			// A walk of "" or "0.0" meters adds no row. Otherwise the row's coordinate is the
			// first point of that walk, so the point list must not be empty.
			if (!distance.equals("") && !distance.equals("0.0")) {
				mTransferPlanBrief = new TransferPlanBrief();
				mTransferPlanBrief.setType(TransferPlanBrief.TYPE_WALK);
				mTransferPlanBrief.setDescription("步行"
						+ AppUtils.highlight(distance, "#464646", true) + "米到"
						+ AppUtils.highlight(((Coordinate) ((List) (t.getStations().get(i))).get(0)).getName(), "#F49540", true));
						
				mTransferPlanBrief.setCoordinate(t.getWalkroutes().get(i).getPois().get(0));

				tl.add(mTransferPlanBrief);
			}

            // Stays TYPE_NULL unless the line type is "地铁" (subway) or "公交" (bus), and onItemClick
            // ignores a ride row of TYPE_NULL.
            int type = TransferPlanBrief.TYPE_NULL;
			// 公交简述
			String commandName = t.getLinedetails().get(i)
					.getShorname();
			String busType = t.getLinedetails().get(i)
					.getType();

			if (busType.equals("地铁")) {
				type = TransferPlanBrief.TYPE_SUBWAY;
			} else if (busType.equals("公交")) {
				type = TransferPlanBrief.TYPE_BUS;
			}

			String commandNameStyle = AppUtils.highlight(commandName, "#fea20f");

			mTransferPlanBrief = new TransferPlanBrief();
			mTransferPlanBrief.setType(type);
			
			mTransferPlanBrief.setCommandName(t.getLinedetails().get(i)
					.getShorname());

			// 有出入口信息时提示出站口
			String inStation = "";
			// The exit name is shown only when the line has exit data. An empty exit name adds no
			// text.
			if (t.getLinedetails().get(i)
					.getExit() != null) {
				inStation = t.getLinedetails().get(i)
						.getExit().getName();
				inStation = inStation.equals("") ? inStation : "从 "
						+ AppUtils.highlight(inStation + "口", "#FF7F77", true)
						+ "出";
			}
			
			// 设置行车时间
			String lineDriveTime = t.getLinedetails().get(i).getDriveTime();
			Boolean isDriving = t.getLinedetails().get(i).getIsDriving();
			// The main line is placed first in the list, built from its short name, drive time and
			// full line name from getLines().get(i), and the alternatives follow. This keeps the
			// list non-empty for onItemClick.
			ArrayList<OUTTransferPlan.LineDetail.MergeLine> mergeLines = new ArrayList<OUTTransferPlan.LineDetail.MergeLine>();
			OUTTransferPlan.LineDetail.MergeLine mMergeLine = new OUTTransferPlan.LineDetail.MergeLine();
			mMergeLine.setShortName(t.getLinedetails().get(i).getShorname());
			mMergeLine.setLineDriveTime(lineDriveTime);
			mTransferPlanBrief.setIsDriving(isDriving);
			mMergeLine.setLineName(t.getLines().get(i).toString());
			mergeLines.add(mMergeLine);
			StringBuilder sb = new StringBuilder();
			if(t.getLinedetails().get(i).getListMergeLines() != null){
				List<OUTTransferPlan.LineDetail.MergeLine> mergeLineList =  t.getLinedetails().get(i).getListMergeLines();
				mergeLines.addAll(mergeLineList);
				for(OUTTransferPlan.LineDetail.MergeLine mergeLine : mergeLineList){
					if (sb.length() == 0) {
						sb.append("或")
								.append(mergeLine.getShortName());
					} else {
						sb.append(",").append(
								mergeLine.getShortName());
					}
				}
			}
			
			// When alternatives exist, they are wrapped in parentheses inside the already
			// highlighted line name.
			if(sb.length()>0){
				commandNameStyle = AppUtils.highlight(commandNameStyle+"("+sb.toString()+")","#fea20f");
			}
			
			// The stop count is the station list size minus one, so a list of 6 stations shows
			// "经过5站" (passes 5 stops). The last station is where the rider gets off, and the exit
			// text is appended when it is present.
			String busInfo = "乘坐"
					+ AppUtils.highlight(commandNameStyle, "#9ACC43", true) + " 经过"
					+ AppUtils.highlight("" + (((List) (t.getStations().get(i)))
					.size() - 1), "#61C201")
					+ "站 在"
					+ AppUtils.highlight(((Coordinate) ((List) (t
							.getStations().get(i))).get(((List) (t.getStations()
							.get(i))).size() - 1)).getName(), "#45c6ff", true)
					+ " 站下车 " + inStation;

			mTransferPlanBrief
					.setStationName(((Coordinate) ((List) (t.getStations().get(i)))
							.get(((List) (t.getStations().get(i))).size() - 1))
							.getName());
			mTransferPlanBrief.setDescription(busInfo);
			if(lineDriveTime != null && !lineDriveTime.equalsIgnoreCase("")){
				mTransferPlanBrief.setDriveTime(lineDriveTime);
			}
			mTransferPlanBrief.setMergeLines(mergeLines);
			
			// Here dx holds the latitude and dy the longitude of the alighting station, and they
			// are stored as the row's coordinate.
			double dx = ((Coordinate) ((List) (t.getStations().get(i)))
					.get(((List) (t.getStations().get(i))).size() - 1)).getLat();
			double dy = ((Coordinate) ((List) (t.getStations().get(i)))
					.get(((List) (t.getStations().get(i))).size() - 1)).getLng();
			
			Coordinate stationCoordinate = new Coordinate();
			stationCoordinate.setLat(dx);
			stationCoordinate.setLng(dy);
			mTransferPlanBrief.setCoordinate(stationCoordinate);
			
			//方向名称
			try
			{					
				// The direction is the text after the last "-" with its last character dropped, so
				// a line name "1(X-Y)" gives "Y". The next station is the second station of the
				// ride. An exception from either step is printed and leaves the row without the
				// missing value.
				if (t.getLines().get(i).toString().contains("-"))
				{
					String direString = t.getLines().get(i).toString();
					String[] nodes =  direString.split("-");
					direString = nodes[nodes.length - 1];
					direString = direString.substring(0,direString.length() - 1);
					mTransferPlanBrief.setOrientation(direString);
				}
				
				mTransferPlanBrief.setNextStation(((Coordinate) ((List) (t.getStations().get(i))).get(1)).getName());
            }
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			tl.add(mTransferPlanBrief);
		}

		// Index of the last walk route, the walk to the destination; the walk route list must not
		// be empty.
		int walkSize = t.getWalkroutes().size() - 1;
		// 终点步行简述
		mTransferPlanBrief = new TransferPlanBrief();
		mTransferPlanBrief.setType(TransferPlanBrief.TYPE_WALK);

		String distance = t.getWalkroutes().get(walkSize)
				.getDistance();
		String mdescription;
		// The final walk row appears only when its distance is neither "" nor "0.0", and its
		// coordinate is the first point of that walk.
		if (!distance.equals("") && !distance.equals("0.0")) {
			if (distance.equals("")) {
				distance = "0";
				Coordinate coordinate = new Coordinate();
				double latitude = endPoint.getLat() / 100000.0;
				double longitude = endPoint.getLon() / 100000.0;
				coordinate.setLat(latitude);
				coordinate.setLng(longitude);
				mTransferPlanBrief.setCoordinate(coordinate);
			} else {
				mTransferPlanBrief.setCoordinate(t.getWalkroutes().get(walkSize).getPois().get(0));
			}
			mdescription = "步行" + distance + "米到终点";

			mTransferPlanBrief.setDescription(mdescription);

			tl.add(mTransferPlanBrief);
		}// 如果步行为0就不显示终点步行行程

		// 结束点
		mTransferPlanBrief = new TransferPlanBrief();
		// The end row has TYPE_NULL and carries only the destination name.
		mTransferPlanBrief.setType(TransferPlanBrief.TYPE_NULL);

		mTransferPlanBrief.setDescription(endPoint.getName());

		tl.add(mTransferPlanBrief);

		return tl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sensor check runs once per fragment instance, before any view exists.
		isHavSensor = checkSensor();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The header, the views and then the arguments are set up in this order, because loader's
		// data is only used later in onStart.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.view_ft_transfer_plan_detail_top_common);

		// 设置头布局
		initHeaderView();

		// 设置Item点击事件
		initViews(view);

		//获取传值并加载数据
		loader();
		
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// initData runs only on the first onStart after a new view is created, so returning to
		// this fragment does not add a second footer or repeat the advert request.
		if (isInit) {
			initData();
			isInit = false;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistering only happens when a sensor exists, because mySensorManager is assigned
		// only in onResume under the same check.
		if (isHavSensor)
		    mySensorManager.unregisterListener(this);
		// Writes the favorite change made since the last pause. deleteFavoritedTransfer returns an
		// int used to read "<id>_transfer". When that entry is non-empty, it is appended to
		// "del_transfer" with a comma, so "a" plus "b" becomes "a,b". commit writes synchronously.
		if (isFavoritedOperator) {
			if (isFavorited) {
				transferService.insertFavoritedTransfer(startPoint,
						endPoint, mOUTTransferPlan, transferPlanName);
			} else {
				int remove = transferService.deleteFavoritedTransfer(startPoint,
						endPoint, mOUTTransferPlan, transferPlanName);
				String del_transfer = sp_transfer.getString("del_transfer", "");
				String transfer_ids = sp_transfer.getString(String.valueOf(remove)+"_transfer", "");
				if(!transfer_ids.equalsIgnoreCase("")){
					StringBuilder sb = new StringBuilder();
					if(del_transfer.equalsIgnoreCase("")){
						sb.append(transfer_ids);
					}else{
						sb.append(del_transfer).append(",").append(transfer_ids);
					}
					SharedPreferences.Editor editor = sp_transfer.edit();
					editor.putString("del_transfer", sb.toString());
					editor.commit();
				}
			}
			// Cleared so a later pause without new taps writes nothing.
			isFavoritedOperator = false;
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isHavSensor) {
			mySensorManager = (SensorManager) mMainActivity
					.getSystemService(Context.SENSOR_SERVICE);
			// The listener is registered in onResume and unregistered in onPause, so updates stop
			// while the fragment is not visible.
			mySensorManager
					.registerListener(
							this,
							mySensorManager
									.getDefaultSensor(Sensor.TYPE_ORIENTATION),
							SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ORIENTATION:
			// 方向传感器
			if (mImgDirection != null) {
				// values[0] is the azimuth. The image is turned to the bearing minus the heading,
				// so a bearing of 90 with a heading of 30 gives 60. The animation runs from
				// currentDegree to that angle around the image center over 800 ms, and fillAfter
				// keeps the final angle.
				float degree = event.values[0];
				direction = rotate - degree;
				RotateAnimation mRotateAnimation = new RotateAnimation(
						currentDegree, direction, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				mRotateAnimation.setDuration(800);
				mRotateAnimation.setFillAfter(true);
				mImgDirection.startAnimation(mRotateAnimation);
				currentDegree = direction;
			}
			break;
		}
	}
	
	/**
	 * Created when the fragment is constructed, on that thread's Looper; DetailHandlerCallback
	 * handles every message.
	 */
	private Handler handler = new Handler(new DetailHandlerCallback(this));

	@Override
	public void onSuccess(Object result) {
		// Dispatches by result type. A ShareContent supplies the share URL. An AdvertInfo with
		// status "success" posts message 1. An OUTRoute opens line detail. Any other result is
		// treated as a List that opens subway detail, or shows a toast when empty.
		if (result instanceof ShareContent)
		{
			ShareContent sc = (ShareContent)result;
			setShareContentUrl(sc.getUrl());
		}
		else if(result instanceof AdvertInfo)
		{
			advertInfo = (AdvertInfo)result;
			if("success".equals(advertInfo.getResultStatus()))
				handler.sendEmptyMessage(1);
		}
		else if (result instanceof OUTRoute) {
			OUTRoute mOUTRoute = (OUTRoute) result;
			HashMap map = new HashMap();
			map.put("mOUTRoute", mOUTRoute);
			getMyFragmentManager().addFragmentOfLineDetail(map);
		}else{
			List resultList = (List) result;
			if (resultList.size() == 0) {
				baseToast(getActivity(), "没有找到信息....",
						1);
				return;
			} else {
				getMyFragmentManager()
						.addFragmentOfSubwayDetail(resultList);
			}
		}
	}
	
	/**
	 * 获取广告信息
	 */
	final void getAdvertInfo(){
		// The advert query uses the name of the last station of the last ride, where the final
		// ride ends, together with the plan's city or the app's city.
		List stations = mOUTTransferPlan.getStations();
		List detailBrief = (List) stations.get(stations.size() - 1);
		String busLineName = ((Coordinate) (detailBrief.get(detailBrief.size() - 1))).getName();
		String city = AppUtils.isEmpty(mOUTTransferPlan
				.getCityName()) ? AppUtils.getCityName(mMainActivity) : mOUTTransferPlan
				.getCityName();
		ActionDataHelper.requestAdvert(mMainActivity, asyncHttpGet, requestResultCallback, city, null, busLineName);
	}
	
	/**
     * 展示广告
     */
    public void showAdvertView()
    {
    	// The logo id is appended to a fixed address. When the id is empty or the result is not a
    	// valid URL, the app icon is shown instead. The advert container stays hidden until this
    	// method makes it visible.
    	RelativeLayout advert = (RelativeLayout) advertBottomView.findViewById(R.id.rl_advert);
    	TextView advert_name = (TextView) advertBottomView.findViewById(R.id.tv_advert_name);
    	TextView advert_time = (TextView) advertBottomView.findViewById(R.id.tv_advert_time);
    	ImageView advert_logo = (ImageView) advertBottomView.findViewById(R.id.iv_advert_logo);
    	advert_name.setText(advertInfo.getShopName());
    	advert_time.setText("有效期:" + advertInfo.getStartTime() + "至" + advertInfo.getEndTime());
    	String logo_url = "http://mobilebus.example/busapp/bus_adv/viewAdv.htm?id=" + advertInfo.getLogo();
    	if(AppUtils.isEmpty(advertInfo.getLogo()) || !AppUtils.isUrl(logo_url)){
    		advert_logo.setImageResource(R.drawable.icon);
    	}else{
    		mMainActivity.mImageFetcher.loadImage(logo_url, advert_logo);
    	}
    	advert.setVisibility(View.VISIBLE);
    }

	/** The steps of the plan, one row each. */
	static class TransferDetailAdapter extends BaseAdapter {
		final FmTransferPlanDetailFragment fragment;
		final List steps;

		TransferDetailAdapter(FmTransferPlanDetailFragment fragment, List steps) {
			this.fragment = fragment;
			this.steps = steps;
		}

		@Override
		public int getCount() {
			// Counts only the steps; ListView appends the footer on its own.
			return steps.size();
		}

		@Override
		public Object getItem(int position) {
			return steps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				// Recycled rows are reused. The description holds HTML from AppUtils.highlight,
				// which Html.fromHtml renders.
				view = View.inflate(fragment.mMainActivity, R.layout.item_simple_list_1, null);
			}
			((TextView) view.findViewById(R.id.txt_suggest_tip)).setText(Html.fromHtml(
					((TransferPlanBrief) steps.get(position)).getDescription()));
			return view;
		}
	}

	/** The names of a choice dialog: alighting stations, or the lines of a merged ride. */
	static class LinePickerAdapter extends ArrayAdapter {
		LinePickerAdapter(FmTransferPlanDetailFragment fragment, Context context, String[] lines) {
			super(context, R.layout.item_simple_list_1, R.id.txt_suggest_tip, lines);
		}
	}

	/** The chosen ride gets an arrival alarm at its alighting station. */
	static class LinePickerClickListener implements OnItemClickListener {
		final FmTransferPlanDetailFragment fragment;
		final OUTTransferPlan plan;
		final CustomProgressDialog dialog;

		LinePickerClickListener(FmTransferPlanDetailFragment fragment, OUTTransferPlan plan,
				CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.plan = plan;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// position indexes both plan.getStations() and plan.getLines(), in the same order as
			// the entries built by showLinesList. The alarm targets that ride's last station, with
			// the label made of the city, two spaces and the station name. AlarmService is then
			// started.
			dialog.dismiss();
			List stations = (List) plan.getStations().get(position);
			Coordinate stop = (Coordinate) stations.get(stations.size() - 1);
			Station station = new Station();
			station.setName(stop.getName());
			station.setCoordinate(stop);
			AlarmManager.addAlarm(fragment.mMainActivity, station, plan.getLines().get(position),
					AppUtils.getCityName(fragment.mMainActivity) + "  " + stop.getName());
			fragment.mMainActivity.startService(new Intent(fragment.mMainActivity,
					AlarmService.class));
			fragment.baseToast(fragment.mMainActivity, "已设置到站提醒", 0);
		}
	}

	static class MergeLineAdapter extends ArrayAdapter {
		MergeLineAdapter(FmTransferPlanDetailFragment fragment, Context context, List mergeLines) {
			super(context, R.layout.item_simple_list_1, R.id.txt_suggest_tip, names(mergeLines));
		}

		/**
		 * Shows each merged line's full line name, which is also the value MergeLineClickListener
		 * sends in its request.
		 */
		private static List names(List mergeLines) {
			List names = new ArrayList();
			for (Object line : mergeLines) {
				names.add(((OUTTransferPlan.LineDetail.MergeLine) line).getLineName());
			}
			return names;
		}
	}

	/** The chosen line of a merged ride is looked up and opens in line detail (onSuccess). */
	static class MergeLineClickListener implements OnItemClickListener {
		final FmTransferPlanDetailFragment fragment;
		final List mergeLines;
		final CustomProgressDialog dialog;

		MergeLineClickListener(FmTransferPlanDetailFragment fragment, List mergeLines,
				CustomProgressDialog dialog) {
			this.fragment = fragment;
			this.mergeLines = mergeLines;
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// Makes the same line request as the single-line case in onItemClick, so the OUTRoute
			// reply opens line detail through onSuccess.
			dialog.dismiss();
			FmTransferPlanDetailFragment f = fragment;
			f.showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
			ActionDataHelper.requestRouteByLine(f.mMainActivity, f.asyncHttpPost,
					AppUtils.isEmpty(f.mOUTTransferPlan.getCityName())
							? AppUtils.getCityName(f.mMainActivity) : f.mOUTTransferPlan.getCityName(),
					((OUTTransferPlan.LineDetail.MergeLine) mergeLines.get(position)).getLineName(),
					f.requestResultCallback, null);
		}
	}

	/** What 0: the advert for the destination is asked for; what 1: it has come. */
	static class DetailHandlerCallback implements Handler.Callback {
		final FmTransferPlanDetailFragment fragment;

		DetailHandlerCallback(FmTransferPlanDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			// A message that arrives after the fragment has left its activity is dropped but still
			// reported as handled.
			if (fragment.getActivity() == null) {
				return true;
			}
			if (msg.what == 0) {
				fragment.getAdvertInfo();
			} else if (msg.what == 1) {
				fragment.showAdvertView();
			}
			return true;
		}
	}
}
