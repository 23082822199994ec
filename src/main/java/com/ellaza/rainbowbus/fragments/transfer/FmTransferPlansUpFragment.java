/*
 * Shows public-transit transfer plans between a start and an end point on a map, with a draggable
 * panel below that lists the steps of the current plan. Plans either come from setData, which must
 * run before onCreateView, or are fetched by requestPlanInfo. All network results arrive in
 * onSuccess, which installs a ViewPager adapter and posts a delayed refresh message carrying the
 * current page index. getTransferPlanBrief builds the text rows and getViewRouteObject builds the
 * map pins in the same order, so row i of setLineDetail and annotation i refer to the same step.
 * Taps on the collect button only change flags here; onPause writes the favorite change.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.Submit2BusAction;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.dialog.PlanAlertDialog;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.TransferService;
import com.ellaza.rainbowbus.jsonobject.CWallResult;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.overlay.MapLineOverlay;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.MScrollView;
import com.ellaza.rainbowbus.widget.MyRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the transfer-plan screen; it is its own click listener and is registered with the
 * map view as its layout interface.
 */
public class FmTransferPlansUpFragment extends AboutMapAbstractFragment implements OnClickListener, LayoutInterface {
	
	private TransferService transferService;

	/**
	 * Sort mode sent as the sort argument of requestBigCityBus; defaults to "subway".
	 */
	String sort = "subway";
	/**
	 * String flag sent unchanged with each plan request.
	 */
	private String unChangeSubway = "false";
	private Button btn_my_loc, btn_my_loc_guide;
	private LinearLayout ll_zoom;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayoutBottom2;
	private LinearLayout container;
	private RadioButton radioButtonTransferFatest;
	private RadioButton radioButtonTransferNochange;
	private RadioButton radioButtonTransferNowalk;
	private RadioButton radioButtonTransferNosubway;
	private RadioGroup radioGroup;
	
	private ImageButton btnDepositClose;
	private Button btnDepositEnter;
	
	MyRelativeLayout myRelativeLayout;
	private MScrollView sv_base_view;
	private LinearLayout llButtonSwitch;
	ImageButton ivDrag;
	LinearLayout linearLayoutBottom;
	/**
	 * Original bottom edge of linearLayoutBottom, captured on the first call to
	 * setPlanBottomLayout; 0 means not captured yet.
	 */
	int linearLayoutBottomb;
	/**
	 * Original top edge of linearLayoutBottom, captured together with linearLayoutBottomb.
	 */
	int linearLayoutBottomt;
	LinearLayout llDepositView;
	private CompassView compassView;
	private CustomProgressDialog customProgressDialog;

	/**
	 * Sent as the nightType argument of the plan request.
	 */
	int nightType = 0;
	/**
	 * Sent as the stopShow argument of the plan request.
	 */
	private int stopShow = 0;
	
	/**
	 * Current plan list; null until setData gets a non-empty list or a TransferPlan arrives in
	 * onSuccess.
	 */
	TransferPlan transferPlan;
	ViewPager viewPager;
	MapLineOverlay mapLineOverlay;
	TransferPlanPagerAdapter myAdapter;
	private OUTPoiObject outPoiObjectStartPoint; // 起点	
	private OUTPoiObject outPoiObjectEndPoint;   // 终点
	
	/**
	 * Message code for the detail refresh posted 300 ms after an adapter is installed; arg1 holds
	 * the page index.
	 */
	private final static int MSG_WHAT_REFLESH_DETAIL = 0;
	/**
	 * Cleared just before the first submit, so one fragment instance submits at most once.
	 */
	private boolean flagSubmit2Bus = true;
	/**
	 * Set when the deposit view was shown after a submit, so later calls to submit2Bus keep it
	 * visible until it is closed.
	 */
	private boolean isDepositViewShow = false;
	
	private LinearLayout ll1, ll2, ll3;
	/**
	 * Index of the last selected annotation, written by onAnnotationSelected and used by
	 * onAnnotationClicked to pick a row of mTransferPlanDetaill.
	 */
	int annotPosition = 0;
	/**
	 * Raw list whose items onAnnotationClicked casts to TransferPlanBrief.
	 */
	ArrayList mTransferPlanDetaill;
	/**
	 * Private preferences "sp_transfer", read and written in onPause for the "del_transfer"
	 * record.
	 */
	private SharedPreferences sp_transfer;
	
	// 方案收藏编辑
	private TextView tvCollect;
	/**
	 * True while a collect-button change has not yet been written by onPause.
	 */
	private boolean isFavoritedOperator;
	/**
	 * Current favorite state shown on the collect button; each tap flips it.
	 */
	boolean isFavorited;
	/**
	 * Page index that was current when the collect button was last tapped; onPause writes the
	 * change for this page.
	 */
	private int favoritedPageIndex;
	/**
	 * State to write in onPause: true inserts the favorite, false deletes it.
	 */
	private boolean favoritedTarget;

	// 闹钟角标
	public TextView txtAlertCount;

	
	/**
	 * 构造标注列表
	 * @param mLists 标注列表数据
	 * */
	final void addAnnotations2Map(List<RouteObject.SegInfo> mLists){
		// Returns without touching the map when the list is empty or the map is not ready, so
		// earlier annotations stay in place.
		if(mLists ==null || mLists.size() == 0 || mMapRenderer==null || mMapView ==null)
			return;

		// All annotations are cleared first, so the map only holds this route's pins and
		// annotation i matches list item i.
		mMapView.clearAllAnnotations();
		Annotation newMark = null;

		int length = mLists.size();
		for(int i = 0; i < length; i++) {
			RouteObject.SegInfo segInfo = mLists.get(i);
			Point p = new Point(segInfo.getActPoint().x,segInfo.getActPoint().y);
			int act = segInfo.getAction();
			if(p != null) {
				// Each item gets an annotation whose first argument is 2 and an icon chosen by its
				// action: 0 and 2 have their own icons, and other actions keep the default.
				newMark = new Annotation(2,p,3,vector2D);
				if(act == 0){
					newMark.setIcon(2008,vector2D); // 公交
				}else if(act == 2){
					newMark.setIcon(2007,vector2D); // 地铁
				}
				// The last item's icon replaces the action icon.
				if(i == length - 1){
					newMark.setIcon(2003,vector2D);
				}
				// Item 0 gets a new annotation with first argument 3, which drops the one built
				// above. With a single item, this start pin wins over the last-item icon.
				if (i == 0){ // 起点
					// 新建新的标注来显示起点图标
					newMark = new Annotation(3,p,3,vector2D);
					newMark.setIcon(2002,vector2D);
				}
				newMark.setTitle(segInfo.getInfo());
				CalloutStyle calloutStyle = newMark.getCalloutStyle();
				calloutStyle.anchor.set(0.5f,0f);
				newMark.setCalloutStyle(calloutStyle);
				mMapView.addAnnotation(newMark);
			}
		}
	}
	/**
	 * Looks up whether the current page's plan is stored as a favorite, using the same name built
	 * by getTransferPlanName, and sets the collect label and icon to match. It does not write
	 * isFavorited; the returned value is the only result. It needs transferPlan, viewPager and
	 * transferService to be set.
	 */
	final boolean checkFavorited() {
		boolean ret = false;
		
		int pageIndex =  viewPager.getCurrentItem();
		OUTTransferPlan outTransferPlan = transferPlan.getLists().get(pageIndex);
		String transferPlanName = getTransferPlanName(outTransferPlan);
		boolean noBus = transferService.isFavorite(
				outPoiObjectStartPoint, outPoiObjectEndPoint, outTransferPlan, transferPlanName);
		if (noBus) {
			tvCollect.setText("取消");
			tvCollect.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.transfer_plan_collect_p, 0, 0, 0);
			ret = true;
		}else{
			tvCollect.setText("收藏");
			tvCollect.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.transfer_plan_collect, 0, 0, 0);
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Hides map buttons that would be too close to controls below them. The zoom group and the
	 * my-location button show only when the zoom group's top is more than 50 px below the guide
	 * button's bottom. For example, zoom at y 900 and guide at 700 with height 100 gives 850 >
	 * 800, so they show.
	 */
	private void checkMapButton() {
		int[] loc = new int[2];
		ll_zoom.getLocationOnScreen(loc);
		int ll_zoom_y = loc[1];
		loc = new int[2];
		btn_my_loc_guide.getLocationOnScreen(loc);
		int btn_my_loc_guide_y = loc[1];
		if ((ll_zoom_y - 50) > (btn_my_loc_guide_y + btn_my_loc_guide.getHeight())) {
			ll_zoom.setVisibility(LinearLayout.VISIBLE);
			btn_my_loc.setVisibility(LinearLayout.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the views laid out, so their screen positions can
			// still be read on the next check.
			ll_zoom.setVisibility(LinearLayout.INVISIBLE);
			btn_my_loc.setVisibility(LinearLayout.INVISIBLE);
		}
		
		// The same 50 px test then compares the drag handle with the guide button, and the guide
		// button and compass are hidden together.
		loc = new int[2];
		ivDrag.getLocationOnScreen(loc);
		int ivDragY = loc[1];
		loc = new int[2];
		btn_my_loc_guide.getLocationOnScreen(loc);
		btn_my_loc_guide_y = loc[1];
		if ((ivDragY - 50) > (btn_my_loc_guide_y + btn_my_loc_guide.getHeight())) {
			btn_my_loc_guide.setVisibility(LinearLayout.VISIBLE);
			compassView.setVisibility(LinearLayout.VISIBLE);
		} else {
			btn_my_loc_guide.setVisibility(LinearLayout.INVISIBLE);
			compassView.setVisibility(LinearLayout.INVISIBLE);
		}
	}
	
	/**
	 * Joins the short names of the plan's line details with "-". Merged lines follow in brackets:
	 * "或" before the first and "," between the rest. For example, "12" with merges "15" and "20",
	 * then "2", gives "12(或15,20)-2". The same string is passed to isFavorite, insert and delete,
	 * so all three calls see the same name for a plan.
	 */
	private String getTransferPlanName(OUTTransferPlan obj) {
		StringBuffer transferPlanName = new StringBuffer();
		
		ArrayList<OUTTransferPlan.LineDetail> arrayList = obj.getLinedetails();
		for (LineDetail detail : arrayList) {  
			StringBuilder aliasLine =  new StringBuilder();
			if (detail.getListMergeLines() != null) {
				for (MergeLine mergeLine : detail.getListMergeLines()) {
					if (aliasLine.length() == 0) {
						aliasLine.append("或").append(mergeLine.getShortName());
					}else{
						aliasLine.append(",").append(mergeLine.getShortName());
					}
				}	
			}
			StringBuilder carName = new StringBuilder(detail.getShorname());
			if (aliasLine.length() > 0) {
				carName.append("(").append(aliasLine.toString()).append(")");
			}
			if (transferPlanName.length() == 0) {
				transferPlanName.append(carName);
			}else{
				transferPlanName.append("-").append(carName);	
			}
			
		}
		return transferPlanName.toString();
	}
	
	/**
	 * 通过所要显示的位置获取此处所应该显示的线路
	 * @param position - 要查看的线路所在的位置
	 * */
	final RouteObject getViewRouteObject(int position, TransferPlan mTransferPlanLists) {
		// Builds the pin list in the order of getTransferPlanBrief: the start, then for every line
		// detail its walk (left out, as there, when its distance is empty or "0.0") and its ride,
		// then the final walk on the same terms, then the end. Pin i is row i of setLineDetail, and
		// addAnnotations2Map gives index 0 and the last index their own icons.
		RouteObject route = null;
		final ArrayList<OUTTransferPlan> transferPlanLists = mTransferPlanLists.getLists();
		
		// incabins and linedetails are the same list; the loop runs once per line detail and
		// indexes walkroutes, routelatlons and stations with the same i.
		final List<OUTTransferPlan.LineDetail> incabins = transferPlanLists.get(position).getLinedetails(); // 线路详情
		final List<ArrayList<Coordinate>> routePolylines = transferPlanLists.get(position).getRoutelatlons(); // 线路段
		final List<OUTTransferPlan.WalkRoute> walkroutes = transferPlanLists.get(position).getWalkroutes(); // 步行路段
		final List<OUTTransferPlan.LineDetail> linedetails = transferPlanLists.get(position).getLinedetails();
		//获取第position条方案
		List<RouteObject.SegInfo> mLists = new ArrayList<RouteObject.SegInfo>();
		
		//构造起点大头针
		RouteObject.SegInfo first = new RouteObject.SegInfo(1,"");
		// Pins use x for longitude and y for latitude, and the start and end points are taken as
		// they are from the POI objects.
		Point startPoint = new Point(outPoiObjectStartPoint.getLon(),outPoiObjectStartPoint.getLat());
		first.setActPoint(startPoint);
		first.setInfo(outPoiObjectStartPoint.getName());
		mLists.add(first);

		//对于每段公交线路都按步行路线+公交车路线构造
		for(int i=0; i < incabins.size(); i++) {
			// Walk i is the walk before ride i. An empty distance becomes "0" only for the text,
			// and hasWalk already excludes it from the list.
			String dis = walkroutes.get(i).getDistance();
			boolean hasWalk = !dis.equals("") && !dis.equals("0.0");
			if(dis.equals(""))
				dis="0";
			//步行线路标注数据
			RouteObject.SegInfo walkkkk = new RouteObject.SegInfo(1,"");
			List<Coordinate> walkroutePoiCoorinates = walkroutes.get(i).getPois();
			ArrayList<Point> walkPointsList = new ArrayList<Point>();
			for (int j = 0; j < walkroutePoiCoorinates.size(); j++) {
				// The variable named lat holds the longitude, so the Point gets x = longitude and
				// y = latitude, each times 1e5 and truncated. For example, 116.39712 becomes
				// 11639712.
				double lat = walkroutePoiCoorinates.get(j).getLng();
				double lon = walkroutePoiCoorinates.get(j).getLat();
				Point walkPoint = new Point((int) (lat * 1e5), (int) (lon * 1e5));
				walkPointsList.add(walkPoint);
				// The first walk coordinate is the pin position, and the first station of ride i
				// is the named target. With no walk coordinates, no position is set.
				if(j == 0){
					walkkkk.setActPoint(walkPoint);
					walkkkk.setInfo("步行"+dis+"米到"+transferPlanLists.get(position).getStations().get(i).get(0).getName());
				}
			}
			walkkkk.setPath(walkPointsList);
			if(hasWalk)
				mLists.add(walkkkk);
			
			//公交线路标注数据
			String linedetail = linedetails.get(i).getType();
			RouteObject.SegInfo segInfo = new RouteObject.SegInfo(0,"");
			// Types other than "公交" and "地铁" keep the action given to the constructor.
			if("公交".equals(linedetail)) {
				segInfo.setAction(0); // 0为公交，2为地铁
			}else if("地铁".equals(linedetail)){
				segInfo.setAction(2);
			}
			//获取一条线路的所有经纬度坐标
			ArrayList<Coordinate> routePoiCoorinates = routePolylines.get(i);

			//一条线路的坐标数组
			ArrayList<Point> pointsList = new ArrayList<Point>();
			for (int j = 0; j < routePoiCoorinates.size(); j++) {
				double lat = routePoiCoorinates.get(j).getLng();
				double lon = routePoiCoorinates.get(j).getLat();
				Point mPoint = new Point((int) (lat * 1e5), (int) (lon * 1e5));

				pointsList.add(mPoint);
				if(j == 0){
					// The last station of ride i is the stop named in the pin text, and the first
					// polyline point is the pin position.
					ArrayList<Coordinate> stations = (ArrayList<Coordinate>) transferPlanLists.get(position).getStations().get(i);
					segInfo.setActPoint(mPoint);
					segInfo.setInfo("乘坐"+linedetails.get(i).getShorname()+"在"+stations.get(stations.size()-1).getName()+"站下车");
				}
			}
			segInfo.setPath(pointsList);
			mLists.add(segInfo);
		}
		// The final walk is always the last entry of walkroutes, so walkroutes needs at least one
		// entry.
		int walkRouteLength = walkroutes.size();
		{
			//最后一段路程的数据构造	
			String dis = walkroutes.get(walkRouteLength -1).getDistance();
			if(!dis.equals("") && !dis.equals("0.0")){
				ArrayList<Point> walkPointsList1 = new ArrayList<Point>();
				RouteObject.SegInfo lastWalk = new RouteObject.SegInfo(1,"");
				List<Coordinate> walkroutePoiCoorinates = walkroutes.get(walkRouteLength-1).getPois();
				for (int j = 0; j < walkroutePoiCoorinates.size(); j++) {
					double lat = walkroutePoiCoorinates.get(j).getLng();
					double lon = walkroutePoiCoorinates.get(j).getLat();
					Point walkPoint = new Point((int) (lat * 1e5), (int) (lon * 1e5));
					walkPointsList1.add(walkPoint);
					if(j == 0){
						lastWalk.setActPoint(walkPoint);
						lastWalk.setInfo("步行"+dis+"米到目的地");
					}
				}
				lastWalk.setPath(walkPointsList1);
				mLists.add(lastWalk);
			}
		}
		//构造终点大头针
		RouteObject.SegInfo last = new RouteObject.SegInfo(1,"");
		Point endPoint = new Point(outPoiObjectEndPoint.getLon(),outPoiObjectEndPoint.getLat());
		last.setActPoint(endPoint);
		last.setInfo(outPoiObjectEndPoint.getName());
		mLists.add(last);

		route = new RouteObject();

		// The route center is scaled by 1e5 like the pins, and the zoom is one level below the
		// plan's own value.
		int mlat =(int) ( transferPlanLists.get(position).getRoutecenter().getLat() * 1e5);
		int mlon =(int) ( transferPlanLists.get(position).getRoutecenter().getLng() * 1e5);

		route.setMLat(mlat);
		route.setMLon(mlon);
		route.setMZoomLevel(transferPlanLists.get(position).getRoutezoom()-1);
		route.setSegInfos(mLists);		
		// The time field holds the plan index, not a time.
		route.setTime(position);

		return route;
	}

	/**
	 * 初始化数据
	 * */
	private void initData() {
		// transferService is created here, so checkFavorited and onPause need initData to have
		// run.
		sp_transfer = mMainActivity.getSharedPreferences("sp_transfer", Context.MODE_PRIVATE);
		transferService = new TransferService();
		//如果transferPlan非空，则直接加载方案，否则请求方案
		if (transferPlan == null) {
			requestPlanInfo();
		} else {
			myAdapter = new TransferPlanPagerAdapter(this, transferPlan);
			viewPager.setAdapter(myAdapter);
			Message message = Message.obtain();
			message.what = MSG_WHAT_REFLESH_DETAIL;
			message.arg1 = viewPager.getCurrentItem();
			// The refresh is posted 300 ms later with the current page index, the same way
			// onSuccess does it.
			handler.sendMessageDelayed(message, 300);
		}

		// 补贴提示显示
		submit2Bus();
	}

	/**
	 * 初始化标题栏
	 * */
	private void initHeaderView() {
		// UI
		txtTitleCenter.setText("换乘方案");
		imgBtnTitleRight.setVisibility(View.VISIBLE);
		imgBtnTitleRight.setImageResource(
				R.drawable.transfer_plan_day);
		// The night-mode toggle gets this fragment so it can change the request parameters.
		imgBtnTitleRight.setOnClickListener(new PlanFragmentNightToggleListener(
				this));
	}
	/**
	 * 初始化监听器
	 * */
	private void initListener() {
		// The listeners use views found in initViews, so this method must run after it.
		viewPager.setOnPageChangeListener(pageChangeListener);

		// 拖动控件
		ivDrag.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(radioCheckedListener);

		// 闹钟
		llAlarm.setOnClickListener(this);

		// 收藏
		llCollect.setOnClickListener(this);

		// 分享路线
		llShare.setOnClickListener(this);

		//线路导航
		btn_my_loc_guide.setOnClickListener(this);
	}

	/**
	 * 初始化页面
	 * */
	private void initViews(View contentView) {
		// Kept in a field because setLineDetail inflates its rows with it.
		inflater = LayoutInflater.from(mMainActivity);
		myRelativeLayout = (MyRelativeLayout) contentView.findViewById(R.id.myRelativeLayout);
		viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
		linearLayoutBottom = (LinearLayout) contentView.findViewById(R.id.linearLayoutBottom);
		linearLayoutBottom2 = (LinearLayout) contentView.findViewById(R.id.linearLayoutBottom2);
		horizontalScrollView = (HorizontalScrollView) contentView.findViewById(R.id.horizontalScrollView);
		container = (LinearLayout) contentView.findViewById(R.id.container);
		llButtonSwitch = (LinearLayout) contentView.findViewById(R.id.llButtonSwitch);
		// 方式切换
		radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
		radioButtonTransferFatest = (RadioButton) contentView.findViewById(R.id.radioButtonTransferFatest);
		radioButtonTransferNochange = (RadioButton) contentView.findViewById(R.id.radioButtonTransferNochange);
		radioButtonTransferNowalk = (RadioButton) contentView.findViewById(R.id.radioButtonTransferNowalk);
		radioButtonTransferNosubway = (RadioButton) contentView.findViewById(R.id.radioButtonTransferNosubway);
		// 底部按钮
		llAlarm = (RelativeLayout) contentView.findViewById(R.id.llAlarm);
		llCollect = (RelativeLayout) contentView.findViewById(R.id.llCollect);
		llShare = (RelativeLayout) contentView.findViewById(R.id.llShare);
		// 收藏
		tvCollect = (TextView) contentView.findViewById(R.id.tvCollect);
		// 角标
		txtAlertCount = (TextView) contentView.findViewById(R.id.txtAlertCount);

		btn_my_loc = (Button) contentView.findViewById(R.id.btn_my_loc);
		btn_my_loc_guide = (Button) contentView.findViewById( R.id.btn_my_loc_guide);
		ll_zoom = (LinearLayout) contentView.findViewById(R.id.ll_zoom);
		compassView = (CompassView) contentView.findViewById(R.id.compassView);
		
		llDepositView = (LinearLayout) contentView.findViewById(R.id.llDepositView);
		btnDepositClose = (ImageButton) contentView.findViewById(R.id.btnDepositClose);
		btnDepositClose.setOnClickListener(this);
		btnDepositEnter = (Button) contentView.findViewById(R.id.btnDepositEnter);
		btnDepositEnter.setOnClickListener(this);

		sv_base_view = (MScrollView) contentView.findViewById(R.id.sv_base_view);

		// The dialog must exist before onSuccess can fill tv_alert_message or show it.
		initDialog();
		initMap(contentView);
		// 默认选中：最快捷
		radioButtonTransferFatest.setChecked(true);

		ivDrag = (ImageButton) contentView.findViewById(R.id.ivDrag);

		// The receiver is unregistered in onDestroyView; each onCreateView registers it again.
		mMainActivity.registerReceiver(broadcastReceiver, new IntentFilter("com.ellaza.rainbowbus.fragments.alarm.updatelist"));
	}

	/**
	 * 根据底部控件当前位置，将底部控件停靠到对应位置
	 * */
	private void setUpBottomLayout() {
		// Snaps the bottom panel to one of four offsets from where its bottom edge is on screen.
		// With screen height H, container height C and panel height P: a bottom between H - C/2
		// and H + P/2 gives 0, at or past H + P/2 gives the ViewPager height, from H - C to H -
		// C/2 gives -C, and at or above H - C gives -C minus 40 dp. These ranges do not overlap
		// and cover every value, so exactly one offset is applied. For example, H 1920, C 600, P
		// 300: a bottom of 1500 gives -600.
		int defaultHeight = AppConfig.screenHeight;
		int[] loc = new int[2];
		linearLayoutBottom.getLocationOnScreen(loc);
		int bottomHeight = linearLayoutBottom.getHeight();
		int bottomY = loc[1] + bottomHeight;
		float containerHeight = container.getHeight();
		float bottomHeightF = bottomHeight;
		int marginBottom = AppUtils.dpToPx(mMainActivity, 40f);
		if (bottomY > defaultHeight - containerHeight / 2f && bottomY < defaultHeight + bottomHeightF / 2f) {
			setAllBottomLayout(0);
		}
		if (bottomY >= bottomHeightF / 2f + defaultHeight) {
			setAllBottomLayout(viewPager.getHeight());
		}
		if (bottomY <= defaultHeight - containerHeight / 2f && bottomY > defaultHeight - containerHeight) {
			setAllBottomLayout(-container.getHeight());
		}
		if (bottomY <= defaultHeight - containerHeight) {
			setAllBottomLayout(-container.getHeight() - marginBottom);
		}
	}

	/**
	 * Moves the panel and its buttons by dy - dragOffset while a drag is going on.
	 */
	public void setPlanBottomLayout(int dy){
		int linearLayoutBottomt2 = linearLayoutBottom.getTop();
		int linearLayoutBottomb2 = linearLayoutBottom.getBottom();

		// The first call stores the panel's layout top and bottom, and later offsets are measured
		// from them. A value of 0 counts as not stored.
		if (linearLayoutBottomt == 0){
			linearLayoutBottomt = linearLayoutBottomt2;
		}

		if (linearLayoutBottomb == 0){
			linearLayoutBottomb = linearLayoutBottomb2;
		}

		//屏幕高度
		int defaultHeight = AppConfig.screenHeight;
		//底部控件的位置
		int[] loc = new int[2];
		linearLayoutBottom.getLocationOnScreen(loc); //获取在整个屏幕内的绝对坐标
		int locY = loc[1];
		//拖拽控件的高度
		int ivDragHeight = ivDrag.getHeight();
		//公交、地铁、步行切换控件的高度
		int linearLayoutBottom2Height = AppUtils.dpToPx(mMainActivity, 160f);
		// The move only happens while the new screen top stays above H minus the drag-handle
		// height and below H minus the panel height minus 160 dp. Moves that would push the handle
		// off screen or lift the panel too far are dropped. For example, H 1920 and handle 60
		// means the top must stay under 1860.
		if((locY + dy - dragOffset) < (defaultHeight - ivDragHeight) && ((locY + dy - dragOffset) > (defaultHeight - (linearLayoutBottomb - linearLayoutBottomt) - linearLayoutBottom2Height))){
			// The panel and the two map buttons shift with both edges. linearLayoutBottom2 only
			// moves its top, so it stretches or shrinks below the panel.
			setViewLayoutBottomDy(linearLayoutBottom, dy - dragOffset);
			setViewLayoutDy(linearLayoutBottom2, dy - dragOffset);
			
			setViewLayoutBottomDy(btn_my_loc, dy  - dragOffset);
			setViewLayoutBottomDy(ll_zoom, dy  - dragOffset);
			checkMapButton();
		}
	}

	/**
	 * 设置控件布局
	 * @param view 控件
	 * @param b    底
	 * @param t    顶
	 * */
	private void setViewLayout(View view, int b, int t){
		// view.layout sets the position directly. The next layout pass of the parent can put the
		// view back where its layout params say.
		view.layout(view.getLeft(), t, view.getRight(), b);
	}
	private void setViewLayoutDy(View view, int dy) {
		// Only the top edge moves, so the view's height changes by -dy.
		view.layout(view.getLeft(), view.getTop() + dy, view.getRight(), view.getBottom());
	}
	/**
	 * 设置控件布局
	 * @param view - 控件
	 * @param dy   - 差值
	 * */
	private void setViewLayoutBottomDy(View view, int dy) {
		// Both edges move by dy, so the view keeps its height.
		view.layout(view.getLeft(), view.getTop() + dy, view.getRight(), view.getBottom() + dy);
	}
	
	/**
	 * 设置所有底部控件的布局，如按钮等
	 * @param heightDp  偏移量（像素）
	 * */
	public void setAllBottomLayout(int heightDp){
		// The offset is in pixels, and positions are measured from the panel edges stored by
		// setPlanBottomLayout, which are 0 before the first drag. linearLayoutBottom2 sits under
		// the panel with a height of 160 dp. The my-location button and the zoom group end 5 dp
		// above the panel top and keep their own heights. For example, t 1200, b 1500 and offset
		// -600 put the panel at 600 to 900.
		int linearBottomHeight = AppUtils.dpToPx(mMainActivity, 160f);
		int marginBottom = AppUtils.dpToPx(mMainActivity, 5f);
		setViewLayout(linearLayoutBottom, linearLayoutBottomb + heightDp, linearLayoutBottomt + heightDp);
		setViewLayout(linearLayoutBottom2, linearLayoutBottomb + heightDp + linearBottomHeight, linearLayoutBottomb + heightDp);
		setViewLayout(btn_my_loc, linearLayoutBottomt + heightDp - marginBottom, linearLayoutBottomt + heightDp - marginBottom - btn_my_loc.getHeight());
		setViewLayout(ll_zoom, linearLayoutBottomt + heightDp - marginBottom, linearLayoutBottomt + heightDp - marginBottom - ll_zoom.getHeight());
	}

	/**
	 * 每天首次提交用户信息，否则按标志显示或隐藏补贴提示
	 * */
	private void submit2Bus() {
		final Submit2BusAction cWallAction = ActionManager
				.getInstance().getSubmit2BusAction();
		// The submit is skipped when the "isExit" preference is "true".
		String userId = mMainActivity.preferences.getString("userId", null);
		String nickname = mMainActivity.preferences.getString("nickname", null);
		String acode = AppUtils.getImei(mMainActivity);
		long submitTime = mMainActivity.preferences.getLong("CWSubmit2Bus", 0L);
		boolean isExit = "true".equals(mMainActivity.preferences.getString("isExit", null));
		if(!isExit){
			// A submit needs a stored user id, no successful submit stamped today in
			// "CWSubmit2Bus", and the one-per-instance flag. Its CWallResult is handled in
			// onSuccess.
			if(userId != null && !DateUtils.isToday(submitTime)&& flagSubmit2Bus){
				flagSubmit2Bus = false;
				cWallAction.submit(mMainActivity, requestResultCallback,userId,nickname,acode,"0");
			}else{
				// Without a submit, the deposit view only shows if an earlier result in this
				// instance turned it on and it has not been closed.
				if(isDepositViewShow){
					llDepositView.setVisibility(View.VISIBLE);
				}else{
					llDepositView.setVisibility(View.GONE);
				}
			}
		}
	}
	// 拖动控件的偏移量
	int dragOffset = 0;
	/**
	 * 拖动控件的监听器
	 * */
	OnTouchListener dragTouchListener = new DragHandleTouchListener(this);

	/**
	 * ViewPager监听器
	 * */
	OnPageChangeListener pageChangeListener = new PlanFragmentPageListener(this);

	/**
	 * 消息处理器
	 * */
	Handler handler = new PlanFragmentHandler(this);

	/**
	 * RadioGroup选择监听器
	 * */
	OnCheckedChangeListener radioCheckedListener = new PlanSortCheckListener(this);

	private RelativeLayout llAlarm, llCollect, llShare;

	long viewPageScrollTime = 0L;

	/* - - - - - - - - - - 数据 - - - - - - - - - - */
	int[] planLetterArr = new int[] { R.drawable.transfer_plan_a, R.drawable.transfer_plan_b, R.drawable.transfer_plan_c, R.drawable.transfer_plan_d, R.drawable.transfer_plan_e, R.drawable.transfer_plan_f, R.drawable.transfer_plan_g,
			R.drawable.transfer_plan_h, R.drawable.transfer_plan_i, R.drawable.transfer_plan_j, R.drawable.transfer_plan_k, R.drawable.transfer_plan_l };
	int[] planLetterArrP = new int[] { R.drawable.transfer_plan_a_p, R.drawable.transfer_plan_b_p, R.drawable.transfer_plan_c_p, R.drawable.transfer_plan_d_p, R.drawable.transfer_plan_e_p, R.drawable.transfer_plan_f_p, R.drawable.transfer_plan_g_p,
			R.drawable.transfer_plan_h_p, R.drawable.transfer_plan_i_p, R.drawable.transfer_plan_j_p, R.drawable.transfer_plan_k_p, R.drawable.transfer_plan_l_p };

	/* - - - - - - - - - - 视图 - - - - - - - - - - */
	LayoutInflater inflater;

	/**
	 * 获取方案的分段描述
	 * @param outTransferPlan - 所要查找的方案
	 * @return 方案的分段描述列表，起点或终点为空时返回null
	 * */
	public ArrayList<TransferPlanBrief> getTransferPlanBrief(OUTTransferPlan outTransferPlan) {
		// 类型： -1表示起点或终点 1表示步行 2表示公交 3表示地铁
		if(outPoiObjectStartPoint == null || outPoiObjectEndPoint == null){
			// Both end points are needed for the first and last rows, so null is returned when
			// either is missing.
			return null;
		}

		ArrayList<TransferPlanBrief> transferPlanBriefList = new ArrayList<TransferPlanBrief>();
		TransferPlanBrief webBrief = new TransferPlanBrief();
		webBrief.setType(TransferPlanBrief.TYPE_NULL);
		webBrief.setDescription(outPoiObjectStartPoint.getName());
		transferPlanBriefList.add(webBrief);

		// Rows follow the order start, then for each line detail an optional walk and a ride, then
		// an optional final walk, then the end. getViewRouteObject uses the same order for its
		// pins.
		for (int i = 0; i < outTransferPlan.getLinedetails().size(); i++) {
			//获取步行的信息
			String walkDistance = outTransferPlan.getWalkroutes().get(i).getDistance();
			
			//如果距离为0，则不进行显示
			if(!walkDistance.equals("") && !walkDistance.equals("0.0")) {
			//步行形式 类型为1 描述是 步行XX米到 站台名称
				TransferPlanBrief walkTransferPlanBrief = new TransferPlanBrief();
				walkTransferPlanBrief.setType(TransferPlanBrief.TYPE_WALK);
				walkTransferPlanBrief.setDescription("步行" + walkDistance + "米到" + outTransferPlan.getStations().get(i).get(0).getName());
				// The walk row's coordinate is the first point of that walk, so a kept walk needs
				// at least one point.
				walkTransferPlanBrief.setCoordinate(outTransferPlan.getWalkroutes().get(i).getPois().get(0));
				transferPlanBriefList.add(walkTransferPlanBrief);
			}

			//乘车方案  描述是 乘坐 线路名称（别名） 经过 站台数量 站 在 站台名称 站下车
			TransferPlanBrief lineTransferPlanBrief = new TransferPlanBrief();
			String stationName = outTransferPlan.getLinedetails().get(i).getShorname();
			String stationType = outTransferPlan.getLinedetails().get(i).getType();
			// lineName is the full name from getLines, while commandName and the text use the
			// short name. onAnnotationClicked requests by lineName.
			String lineName = outTransferPlan.getLines().get(i);
			int type = TransferPlanBrief.TYPE_NULL;
			// Detail types other than "地铁" and "公交" keep TYPE_NULL and get no ride icon in
			// setLineDetail.
			if(stationType.equals("地铁")){
				type = TransferPlanBrief.TYPE_SUBWAY;
			}else if(stationType.equals("公交")){
				type = TransferPlanBrief.TYPE_BUS;
			}
			lineTransferPlanBrief.setType(type);
			lineTransferPlanBrief.setLineName(lineName);
			lineTransferPlanBrief.setCommandName(outTransferPlan.getLinedetails().get(i).getShorname());

			//从**口出
			String exitName = "";
			// A non-empty exit name becomes "从 X口出". A missing exit or an empty name adds nothing
			// to the text.
			if(outTransferPlan.getLinedetails().get(i).getExit() != null){
				String tempExitName = outTransferPlan.getLinedetails().get(i).getExit().getName();
				if(!tempExitName.equals("")){
					exitName = "从 " + tempExitName + "口" + "出";
				}else{
					exitName = tempExitName;
				}
			}
			
			//添加车距离终点站的时间，如果没有就不添加
			OUTTransferPlan.LineDetail temp = outTransferPlan.getLinedetails().get(i);
			String driveTime = temp.getDriveTime();
			Boolean isDriving = temp.getIsDriving();
		
			// 如果有别名，就显示别名称
			ArrayList<MergeLine> listMergeLines = new ArrayList<OUTTransferPlan.LineDetail.MergeLine>();
			//将展示的线路也加入线路别名集合列表
			MergeLine tempMergeLine = new MergeLine();
			tempMergeLine.setShortName(outTransferPlan.getLinedetails().get(i).getShorname());
			tempMergeLine.setLineDriveTime(driveTime);
			// isDriving is set on the row itself, while the drive time also goes into the first
			// merge entry.
			lineTransferPlanBrief.setIsDriving(isDriving);
			tempMergeLine.setLineName(outTransferPlan.getLines().get(i).toString());
			
			listMergeLines.add(tempMergeLine);
			
			//线路别名
			StringBuilder aliasLine = new StringBuilder();
			if (temp.getListMergeLines() != null) {
				List<MergeLine> listMergeLines2 = temp.getListMergeLines();
				//把别名线路加到展示的线路之后
				listMergeLines.addAll(listMergeLines2);
				for (MergeLine mergeLine : listMergeLines2) {
					if (aliasLine.length() == 0) {
						aliasLine.append("或").append(mergeLine.getShortName());
					} else {
						aliasLine.append(",").append(mergeLine.getShortName());
					}
				}
			}
			StringBuilder carName = new StringBuilder(stationName);
			if (aliasLine.length() > 0) {
				carName.append("(").append(aliasLine.toString()).append(")");
			}
			//描述
			String description = "乘坐" + carName + " 经过" + (outTransferPlan.getStations().get(i).size() - 1) + "站 "
					+ "在" + outTransferPlan.getStations().get(i).get(outTransferPlan.getStations().get(i).size() - 1).getName() + " 站下车 "
					+ exitName;
			// 设置下车站是哪里
			Coordinate offStationCoodinate = outTransferPlan.getStations().get(i).get(outTransferPlan.getStations().get(i).size() - 1);
			lineTransferPlanBrief.setStationName(offStationCoodinate.getName());
			lineTransferPlanBrief.setDescription(description);
			// The drive time is only set when it is neither null nor empty.
			if(!(driveTime == null) && !driveTime.equalsIgnoreCase("")){
				lineTransferPlanBrief.setDriveTime(driveTime);
			}
			lineTransferPlanBrief.setMergeLines(listMergeLines);

			{
				//下车站点的经纬度信息
				Coordinate coodinate = outTransferPlan.getStations().get(i).get(outTransferPlan.getStations().get(i).size() - 1);

				double lat = coodinate.getLat();
				double lon = coodinate.getLng();

				Coordinate coordinateNew = new Coordinate();
				coordinateNew.setLat(lat);
				coordinateNew.setLng(lon);

				lineTransferPlanBrief.setCoordinate(coordinateNew);

			}
			
			//设置线路的方向和 乘坐站点的下一站名字
			try {
				
				String lineNameText = outTransferPlan.getLines().get(i);
				if (lineNameText.contains("-")) {
					String[] split = lineNameText.split("-");
					String direction = split[split.length - 1];  //线路的方向描述
					String substring = direction.substring(0, direction.length() - 1);
					lineTransferPlanBrief.setOrientation(substring);
				}
				//下一站名字
				lineTransferPlanBrief.setNextStation(outTransferPlan.getStations().get(i).get(1).getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			transferPlanBriefList.add(lineTransferPlanBrief);
		}

		//========================================================
		//最后一段步行的需要添加
		int lastWalkRoutesIndex = outTransferPlan.getWalkroutes().size() - 1;
		TransferPlanBrief lastWalkBrief = new TransferPlanBrief();
		lastWalkBrief.setType(TransferPlanBrief.TYPE_WALK);
		String walkDisance = outTransferPlan.getWalkroutes().get(lastWalkRoutesIndex).getDistance();
		
		//如果距离为0，不进行描述
		if(walkDisance.equals("") || walkDisance.equals("0.0")) {
			;
		}else{
			if(walkDisance.equals("")){
				walkDisance = "0";
				Coordinate endPoiWin84 = new Coordinate();
				endPoiWin84.setLat(outPoiObjectEndPoint.getLat() / 1e5);
				endPoiWin84.setLng(outPoiObjectEndPoint.getLon() / 1e5);
				lastWalkBrief.setCoordinate(endPoiWin84);
			}else{
				// The final walk row's coordinate is the first point of that last walk.
				lastWalkBrief.setCoordinate(outTransferPlan.getWalkroutes().get(lastWalkRoutesIndex).getPois().get(0));
			}
			lastWalkBrief.setDescription("步行" + walkDisance + "米到终点");
			transferPlanBriefList.add(lastWalkBrief);
		}
		

		//终点
		TransferPlanBrief webTermini = new TransferPlanBrief();
		webTermini.setType(TransferPlanBrief.TYPE_NULL);
		webTermini.setDescription(outPoiObjectEndPoint.getName());
		transferPlanBriefList.add(webTermini);

		return transferPlanBriefList;

	}

	private TextView tv_alert_message;

	/**
	 * The dialog shown when no plan comes back. Both of its buttons go to onClick: one opens the
	 * walk plans, the other goes back.
	 */
	public void initDialog() {
		customProgressDialog = CustomProgressDialog.createDialog(
				getActivity(), R.layout.layout_alert_dialog);
		tv_alert_message = (TextView) customProgressDialog.findViewById(R.id.tv_alert_message);
		Button btn_bus_no = (Button) customProgressDialog.findViewById(R.id.btn_bus_no);
		btn_bus_no.setOnClickListener(this);
		Button btn_cancel = (Button) customProgressDialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * 初始化地图资源
	 * */
	public void initMap(View contentView) {
		// Without a map nothing is set up, mapLineOverlay stays null, and onDestroyView skips
		// cleaning it.
		if(mMapRenderer == null||mMapView == null)return;
		// 使能指南针
		enableCompass();
		setButtonView(contentView);
		// 清除小蓝点
		disableMBCursor();
		//去掉指南针的旋转
		mMapRenderer.setHeading(0);
		mMapView.setLayoutInterface(this);
		// 构造LineOverlay对象
		mapLineOverlay = new MapLineOverlay(mMainActivity, mMapRenderer);
	}
	/**
	 * Passed to every annotation and icon in addAnnotations2Map.
	 */
	private Vector2D vector2D = new Vector2D(0.5f, 0.5f);
	/*---------------------------- 点击方法事件 ----------------------------*/
	private BroadcastReceiver broadcastReceiver = new AlarmCountReceiver(this);
	@Override
	public void onAnnotationClicked(Annotation annotation, int zIndex) {
		// 点击选中标注时查询所乘线路的详情
		if (zIndex == 3 && mTransferPlanDetaill != null && annotPosition >= 0 && mTransferPlanDetaill.size() > annotPosition) {
			TransferPlanBrief planBrief = (TransferPlanBrief) mTransferPlanDetaill
					.get(annotPosition);
			int type = planBrief.getType();
			String carName;
			if (type == TransferPlanBrief.TYPE_BUS||type == TransferPlanBrief.TYPE_SUBWAY) {
				carName = planBrief.getLineName();
				String city = AppUtils.getCityName(mMainActivity);
				showProgressDialog(
						R.string.progress_title_requesting,
						R.string.progress_message_requesting);
				ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost, city, carName,
						requestResultCallback, null);
			}
		}
	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int zIndex) {
		// The selected annotation's position on the map is stored and later used as the index into mTransferPlanDetaill.
		annotPosition = mMapView.annotations.indexOf(annotation);
	}

	@Override
	public void onPoiSelected(String uuid, Point point) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_bus_no:
			// Leaves this screen and opens walk plans for the same start and end points.
			onClickListenerBack();
			customProgressDialog.dismiss();
			getMyFragmentManager().addFragmentOfWalkPlans(
					outPoiObjectStartPoint,
					outPoiObjectEndPoint,
					null, true);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan", "步行按钮");
			break;
		case R.id.btn_cancel:
			customProgressDialog.dismiss();
			onClickListenerBack();
			break;
		case R.id.btn_my_loc_guide:
			
			// The guide, alarm, collect and share actions all stop with a toast when no plan is
			// loaded.
			if (transferPlan == null ||  transferPlan.getLists() == null|| transferPlan.getLists().size() == 0) {
				baseToast(mMainActivity, "无换乘发方案导航", Toast.LENGTH_SHORT);
				return;
			}
			int cuurentPoint = viewPager.getCurrentItem();

			// Both the rows and the route object come from the current page, so the guide gets
			// matching rows and pins.
			ArrayList<TransferPlanBrief> transferPlanBriefList = getTransferPlanBrief(transferPlan.getLists().get(cuurentPoint));
			RouteObject viewRouteObject = getViewRouteObject(cuurentPoint, transferPlan);
			getMyFragmentManager().addFragmentOfTransferPlanGuide(this,
					transferPlanBriefList, viewRouteObject, true, 0);

			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan", "引导按钮");
			break;
		case R.id.llAlarm:
			if (transferPlan == null ||  transferPlan.getLists() == null|| transferPlan.getLists().size() == 0) {
				baseToast(mMainActivity, "无换乘发方案闹钟", Toast.LENGTH_SHORT);
				return;
			}
			// The dialog gets the badge view, so it can update the alarm count.
			new PlanAlertDialog().showDialog(
					mMainActivity,
					transferPlan.getLists().get(viewPager.getCurrentItem()),
					outPoiObjectStartPoint,
					outPoiObjectEndPoint, 
					txtAlertCount);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan", "闹钟按钮");
			break;
		case R.id.llCollect:
			
			if (transferPlan == null ||  transferPlan.getLists() == null|| transferPlan.getLists().size() == 0) {
				baseToast(mMainActivity, "无换乘发方案收藏", Toast.LENGTH_SHORT);
				return;
			}
			// The collect button only toggles the label and flags here. The actual insert or
			// delete happens in onPause, for the page that was current when it was tapped.
			isFavoritedOperator = true;
			favoritedPageIndex = viewPager.getCurrentItem();
			if (isFavorited) {
				baseToast(mMainActivity, "已取消", Toast.LENGTH_SHORT);
				tvCollect.setText("收藏");
				tvCollect.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.transfer_plan_collect, 0, 0, 0);
				isFavorited = false;
			} else {
				tvCollect.setText("取消");
				tvCollect.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.transfer_plan_collect_p, 0, 0, 0);
				isFavorited = true;
				AppUtils.showToast(mMainActivity, "已收藏", Toast.LENGTH_SHORT);
			}
			favoritedTarget = isFavorited;
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan", "收藏按钮");
			
			break;
		case R.id.llShare:
			if (transferPlan == null ||  transferPlan.getLists() == null|| transferPlan.getLists().size() == 0) {
				Toast.makeText(mMainActivity, "无方案可分享", Toast.LENGTH_SHORT).show();
				return;
			}
			int i =  viewPager.getCurrentItem();//当前位置的方案
			OUTTransferPlan planii =  transferPlan.getLists().get(i);
			// 描述（打算怎么走）
			String details = planii.getDetails();
			// The shared text is the title followed by the plan's own details string.
			String title = " 去 " + outPoiObjectEndPoint.getName() + ":";
			setUMShare(
					null,
					null,
					title,
					title + details,
					false,
					true,
					false);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan", "引导按钮");
			break;
		case R.id.btnDepositClose:
			// Closing clears isDepositViewShow, so later calls to submit2Bus keep the view hidden.
			isDepositViewShow = false;
			llDepositView.setVisibility(View.GONE);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan", "补贴关闭按钮");
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order is needed: initViews finds the views used by initListener and initData, and
		// initData may use viewPager and the dialog right away.
		final View view = super.onCreateView(inflater, container, savedInstanceState);

		// 设置内容区域
		setContentView(view, R.layout.fragment_transfer_transferplan_update);

		initHeaderView();
		initViews(view);
		initListener();
		initData();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and the catch keeps that from escaping.
		try {
			if (broadcastReceiver != null) {
				mMainActivity.unregisterReceiver(broadcastReceiver);
			}
			if (mapLineOverlay != null) {
				mapLineOverlay.clean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFail(Exception e) {
		// Dismisses the progress dialog opened by requestPlanInfo or by an annotation click before
		// the toast.
		dissProgressDialog();
		baseToast(mMainActivity, "抱歉，网络连接异常", Toast.LENGTH_SHORT);
		super.onFail(e);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Writes the favorite change made by the collect button. The flag is cleared only when
			// the recorded page index is inside the plan list, so otherwise the change is tried
			// again on the next pause.
			if (isFavoritedOperator) { // 操作收藏
				
				// 取得收藏的方案
				int pageIndex =  favoritedPageIndex;
				
				if (!(transferPlan == null ||  transferPlan.getLists() == null) 
						&&  transferPlan.getLists().size() != 0 
						&&  transferPlan.getLists().size() > pageIndex) {
					OUTTransferPlan outTransferPlan = transferPlan.getLists().get(pageIndex);
					String transferPlanName = getTransferPlanName(outTransferPlan);
					if (favoritedTarget) { // 收藏
						transferService.insertFavoritedTransfer(outPoiObjectStartPoint, outPoiObjectEndPoint, outTransferPlan, transferPlanName);
					}else{ //取消
						//删除已收藏的方案
						int delId = transferService.deleteFavoritedTransfer(
								outPoiObjectStartPoint, outPoiObjectEndPoint, outTransferPlan, transferPlanName);
						//记录删除的方案
						String delArrayList = sp_transfer.getString("del_transfer", "");
						String value = sp_transfer.getString(String.valueOf(delId)+"_transfer", "");
						if (!value.equalsIgnoreCase("")) {
							StringBuilder sb = new StringBuilder();
							if (delArrayList.equalsIgnoreCase("")) {
								sb.append(value);
							}else{
								sb.append(delArrayList).append(",").append(value);
							}
							SharedPreferences.Editor editor = sp_transfer.edit();
							editor.putString("del_transfer", sb.toString());
							editor.commit();
						}
					}
					isFavoritedOperator =  false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(Object result) {
		// Results that arrive after the fragment is destroyed are ignored.
		if(isDestroy)return;
		if (result instanceof TransferPlan) {
			dissProgressDialog();
			transferPlan = (TransferPlan) result;
			// An empty result shows the dialog that offers the walk plans instead.
			if (transferPlan == null || transferPlan.getLists() == null || transferPlan.getLists().size() == 0) {
				tv_alert_message.setText("无公交方案，查看步行.");
				customProgressDialog.show();
			} else {
				// A new adapter replaces any earlier one, and the refresh message follows 300 ms
				// later, as in initData.
				myAdapter = new TransferPlanPagerAdapter(this, transferPlan);
				viewPager.setAdapter(myAdapter);

				Message message = Message.obtain();
				message.what = MSG_WHAT_REFLESH_DETAIL;
				message.arg1 = viewPager.getCurrentItem();
				handler.sendMessageDelayed(message, 300);
			}
		} else if (result instanceof OUTRoute) {
			dissProgressDialog();
			OUTRoute outRoute = (OUTRoute) result;
			// An empty city name is filled with the current city before the route is saved and
			// passed on under the key "mOUTRoute".
			if(AppUtils.isEmpty(outRoute.getCityName())){
				outRoute.setCityName(AppUtils.getCityName(mMainActivity));
			}
			ActionDataHelper.saveRoute(mMainActivity, outRoute);
			HashMap map = new HashMap();
			map.put("mOUTRoute", outRoute);
			getMyFragmentManager().addFragmentOfLineDetail(map);
		} else if (result instanceof CWallResult) {
			CWallResult cWallResult = (CWallResult) result;
			if ("success".equals(cWallResult.getStatus())) {
				HashMap hashMap = cWallResult.getData();
			        if(hashMap.containsKey("resultCode")){
			        	// The code is cast to Double, so the result map must hold numbers as
			        	// Double.
			        	double resultCode = (Double)hashMap.get("resultCode");
			        	// Codes 1 to 3 show the deposit view, fade it out over 5000 ms, and ask
			        	// the activity to query the money amount again.
			        	if (resultCode == 1 || resultCode == 2 || resultCode == 3) {
							llDepositView.setVisibility(View.VISIBLE);
							final AlphaAnimation anim = new AlphaAnimation(1.0f,0f);  
							anim.setDuration(5000);
							anim.setAnimationListener(new DepositViewAnimListener2(this));
							llDepositView.startAnimation(anim);
							
							isDepositViewShow = true;
							//设置标志位，请求更新金额
							mMainActivity.requestQueryMoneyFlag = true;
						}
			        	// Code 4 stamps "CWSubmit2Bus" with the current time, so submit2Bus skips
			        	// the submit for the rest of that day.
			        	if (resultCode == 4) {
			        		mMainActivity.mainEditor.putLong("CWSubmit2Bus", System.currentTimeMillis())
			        		.commit();
			        	}
			        }
			}
		} else {
			// Any other result type goes to the base class.
			super.onSuccess(result);
		}
	}

	/**
	 * 请求方案信息
	 */
	public void requestPlanInfo() {
		// Both end points must be set; otherwise a toast is shown and nothing is sent.
		if(outPoiObjectStartPoint == null){
			baseToast(mMainActivity, "您无查询的起点", Toast.LENGTH_SHORT);
			return;
		}else if(outPoiObjectEndPoint == null){
			baseToast(mMainActivity, "您无查询的终点", Toast.LENGTH_SHORT);
			return;
		}

		// The request uses the current city and the sort, night and stop fields. Its TransferPlan
		// comes back in onSuccess, and failures go to onFail.
		ActionDataHelper.requestBigCityBus(mMainActivity, asyncHttpPost,
				AppUtils.getCityName(mMainActivity),
				sort, unChangeSubway, "0", "0",
				outPoiObjectStartPoint,
				outPoiObjectEndPoint,
				nightType,
				stopShow,
				true,
				requestResultCallback);
		showProgressDialog(
				R.string.progress_title_requesting,
				R.string.progress_message_requesting);
	}

	/**
	 * 设置方案起点和终点
	 * */
	public void setData(OUTPoiObject outPoiObjectStart, OUTPoiObject outPoiObjectEnd) {
		// Only the end points are set, so initData will request plans.
		this.outPoiObjectStartPoint = outPoiObjectStart;
		this.outPoiObjectEndPoint = outPoiObjectEnd;
	}

	public void setData(OUTPoiObject outPoiObjectStart, OUTPoiObject outPoiObjectEnd, List<OUTTransferPlan> outTransferPlan){
		this.outPoiObjectStartPoint = outPoiObjectStart;
		this.outPoiObjectEndPoint = outPoiObjectEnd;
		// A non-empty list becomes the plan list used by initData. Its cast means it must be an
		// ArrayList, and the taxi cost comes from its first plan. A null or empty list leaves
		// transferPlan as it was.
		if (outTransferPlan != null && outTransferPlan.size() > 0) {
			this.transferPlan = new TransferPlan();   //用传入的方案构造新的数据
			transferPlan.setLists((ArrayList<OUTTransferPlan>) outTransferPlan);
			transferPlan.setTaxiCost(outTransferPlan.get(0).getTexiCost());
		}
	}

	/**
	 * 设置底部滑动布局的详细内容 更新方案详细内容
	 *
	 * @param outTransferPlans 方案的详细内容
	 * */
	public void setLineDetail(ArrayList<TransferPlanBrief> outTransferPlans) {
		// Rebuilds the panel rows from scratch. Row i gets a click listener for annotation i, so
		// the map must already hold at least as many annotations as there are rows, in the same
		// order.
		container.removeAllViews();

		View view = null;
		int size = outTransferPlans.size();
		for (int i = 0; i < size; i++) {
			TransferPlanBrief t = outTransferPlans.get(i);
			view = inflater.inflate(R.layout.item_transfer_plan_detail, null);
			TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
			ImageView ivLine = (ImageView) view.findViewById(R.id.ivLine);

			tvDetail.setText(t.getDescription());

			int type = t.getType();
			// The first row gets the start icon and the last row the end icon with its connecting
			// line hidden. Rows in between get an icon by type, and TYPE_NULL rows keep the
			// layout's icon.
			if (i == 0) {
				ivIcon.setImageResource(R.drawable.transfer_plan_start);
			} else if (i == size - 1) {
				ivIcon.setImageResource(R.drawable.transfer_plan_end);
				ivLine.setVisibility(View.GONE);
			} else {
				if (type == TransferPlanBrief.TYPE_WALK) {
					ivIcon.setImageResource(R.drawable.transfer_plan_walk);
				} else if (type == TransferPlanBrief.TYPE_SUBWAY) {
					ivIcon.setImageResource(R.drawable.transfer_plan_subway);
				} else if (type == TransferPlanBrief.TYPE_BUS) {
					ivIcon.setImageResource(R.drawable.transfer_plan_bus);
				}

			}
			List<Annotation> annotations = mMapView.annotations;
			Annotation annotation = annotations.get(i);
			view.setOnClickListener(new AnnotationClickListener(this, annotation, annotations));

			container.addView(view);
		}
	}
	
	/**
	 * 设置闹钟角标
	 * @param position - 所要设置的方案
	 * */
	public void setAlartCount(int position){
		// Adds up the open alarms for every line name of the plan. The badge is hidden at 0, but
		// its text is still set to the count.
		int alarmCount = 0;
		List<String> lineNames = transferPlan.getLists().get(position).getLines();
		for (String lineName : lineNames) {
			alarmCount = alarmCount + AlarmManager.getAlarmForRouteNameOpen(mMainActivity, lineName, true).size();
		}

		if(alarmCount == 0){
			txtAlertCount.setVisibility(View.INVISIBLE);
		}else{
			txtAlertCount.setVisibility(View.VISIBLE);
		}
		txtAlertCount.setText(String.valueOf(alarmCount));
	}

}
