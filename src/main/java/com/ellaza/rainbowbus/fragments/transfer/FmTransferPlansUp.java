/*
 * Shows public-transit transfer plans between a start and an end point over a map, with one
 * ViewPager page per plan and a dot indicator. Plans come either from history passed to setData or
 * from a request made by requestPlanInfo. Each requested result is cached in transferPlanMap under
 * its sort and night type. onSuccess dispatches on the result type: a TransferPlan fills the pager
 * through setTransferPlanInfo, an OUTRoute opens the line-detail fragment, and a CWallResult may
 * fade in the deposit view. Touch, scroll and page listeners are separate classes that receive
 * this fragment and read or write its package-visible fields. Hiding the fragment clears the
 * overlay; showing it again restores map settings and redraws the current plan's annotations.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.map.Annotation;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.Submit2BusAction;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.adapter.TransferPlanAdapter;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.CWallResult;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.marker.Marker;
import com.ellaza.rainbowbus.overlay.OverlayTransferPlan;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.MTouchListView;
import com.ellaza.rainbowbus.widget.TransferPlanScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the transfer UI, the fragment is the map view's layout interface and receives annotation
 * selections and clicks as a Marker.
 */
public class FmTransferPlansUp extends AboutMapAbstractFragment implements View.OnClickListener, LayoutInterface,Marker {

	OverlayTransferPlan overlayTransferPlan;
	TransferPlanScrollView sv_base_view;//scrollview 布局
	private RelativeLayout rl1;
	private RelativeLayout rl3;
	private LinearLayout ll2;
	LinearLayout ll_top;
	ViewPager viewPager; // viewpager控件
	LinearLayout llDotList; // 点布局
	private RelativeLayout rlTransferType;
	private RelativeLayout rlWalk;
	TextView tvTransferType;
	private TextView tvTaxiPrice;
	/**
	 * 公交方案数据
	 */
	TransferPlan transferPlan;
	OUTPoiObject outPoiObjectStartPoint;
	OUTPoiObject outPoiObjectEndPoint;
	private TransferPlanAdapter myAdapter;	
	/**
	 * Keys are sort + " " + nightType, so the defaults give "subway 3". onSuccess fills the map
	 * and requestPlanInfo reads it, so switching back to an already fetched combination needs no
	 * new request.
	 */
	private Map transferPlanMap = new HashMap();// 存储每种排序每种情况的公交方案数据
	/**
	 * 公交方案筛选
	 */
	String sort = "subway"; // 方案的排序
	/**
	 * Sent to the plan request as a string, not a boolean.
	 */
	private String unChangeSubway = "false"; // 是否乘坐地铁
	/**
	 * Part of both the cache key and the plan request.
	 */
	int nightType = 3;
	/**
	 * Passed unchanged to the plan request.
	 */
	private int stopShow = 0;

	PopupWindow pop;
	ImageButton ivDrag;
	MTouchListView listView;
	private Button btn_my_loc_guide;
	private CustomProgressDialog customProgressDialog;
	private TextView tv_alert_message;
	
	/**
	 * 滚动时间
	 */
	long viewPageScrollTime = 0;
	/**
	 * 列表第一项是否完整显示
	 */
	boolean listViewShowFrist = true;
	boolean listViewIsMove = false;
	/**
	 * 触摸滚动事件
	 */
	private View.OnTouchListener rl1TouchListener;
	private View.OnTouchListener scrollViewTouch;
	LinearLayout llDepositView;
	private ImageButton btnDepositClose;
	private Button btnDepositEnter;
	
	
	/**
	 * 方案类型
	 */
	String transferType[] = new String[] { "推荐线路", "时间最短", "换乘最少", "步行最少", "不坐地铁" };
	/**
	 * 地图标注点
	 */
	private int annotPosition = 0;

	/**
	 * 初始化地图参数
	 */
	private boolean isInitMapParams = false;

	/**
	 * Cleared before the first submit, so submit2Bus submits at most once per fragment instance.
	 */
	private boolean flagSubmit2Bus = true;
	/**
	 * Set when a CWallResult code from 1 to 3 shows the deposit view, and cleared by either
	 * deposit button; submit2Bus uses it to decide whether the view stays visible.
	 */
	private boolean isDepositViewShow = false;
	/**
	 * The handler receives the pager position to refresh in arg1.
	 */
	static final int MSG_WHAT_REFLESH_DETAIL = 0; // 刷新消息
	Handler handler;
	/**
	 * Reset to 0 whenever a fresh plan arrives; a cache hit keeps the old value.
	 */
	int viewpagerPosition = 0; // 当前viewpager的position

	/**
	 * Reused by checkListShowFrist so each check does not allocate a new Rect.
	 */
	private Rect visibleRect = new Rect();


	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: initListener creates the handler before initData, which may call
		// setTransferPlanInfo and post to that handler; views must also exist before listeners are
		// attached.
		View fragmentRootView = super.onCreateView(inflater, container,savedInstanceState);
		setContentView(fragmentRootView,  R.layout.fragment_transfer_plans_up);
		initHeaderView();
		initViews(fragmentRootView);
		initMap(fragmentRootView);
		initListener();
		initData();
		initMapLayout();
		return fragmentRootView;
	}

	public void initMap(View viewRoot) {
		// Map setup is skipped entirely while the renderer or map view is absent.
		if(mMapRenderer!=null&&mMapView!=null){
			setButtonView(viewRoot);
			enableCompass();
			mMainActivity.getMbCursor().refresh();
			mMapRenderer.setHeading(0);
			mMapView.setLayoutInterface(this);
		}
	}

	private void initHeaderView() {
		txtTitleCenter.setText("换乘方案");
		
		btnTitleLeft.setOnClickListener(this);
		
		imgBtnTitleRight.setVisibility(View.VISIBLE);
		imgBtnTitleRight.setImageResource(R.drawable.ic_arrow_white);
		// The right title button is handled by TransferNightToggleListener, which holds this
		// fragment.
		imgBtnTitleRight.setOnClickListener(new TransferNightToggleListener(this));
	}
	

	/**
	 * 初始化控件
	 */
	private void initViews(View viewRoot) {
		sv_base_view = (TransferPlanScrollView) viewRoot.findViewById(R.id.sv_base_view);
		rl1 = (RelativeLayout) viewRoot.findViewById(R.id.rl1);
		rl3 = (RelativeLayout) viewRoot.findViewById(R.id.rl3);
		
		ll2 = (LinearLayout) viewRoot.findViewById(R.id.ll2);
		ll_top = (LinearLayout) viewRoot.findViewById(R.id.ll_top);
		viewPager = (ViewPager) viewRoot.findViewById(R.id.vp_guide_plan);
		llDotList = (LinearLayout) viewRoot.findViewById(R.id.ll_dot_list);
		rlTransferType = (RelativeLayout) viewRoot.findViewById(R.id.rl_transfer_type);
		rlWalk = (RelativeLayout) viewRoot.findViewById(R.id.rl_walk);
		tvTransferType = (TextView) viewRoot.findViewById(R.id.tv_transfer_type);
		tvTaxiPrice = (TextView) viewRoot.findViewById(R.id.tv_taxi_price);
		btn_my_loc_guide = (Button) viewRoot.findViewById(R.id.btn_my_loc_guide);
		ivDrag = (ImageButton) viewRoot.findViewById(R.id.iv_drag);
		
		llDepositView = (LinearLayout) viewRoot.findViewById(R.id.ll_deposit_view);
		btnDepositClose = (ImageButton) viewRoot.findViewById(R.id.btn_deposit_close);
		btnDepositClose.setOnClickListener(this);
		btnDepositEnter = (Button) viewRoot.findViewById(R.id.btn_deposit_enter);
		btnDepositEnter.setOnClickListener(this);
	
	}
	

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// setTransferPlanInfo posts its refresh message here, so this must run before any plan is
		// shown.
		handler = new PlanDotHandler(this);
		rl1TouchListener = new ScrollViewTouchListener(this);
		sv_base_view.setOnScrollListener(new TopBarScrollListener(this));
		viewPager.setOnPageChangeListener(new TransferPlansPageListener(this));
		scrollViewTouch = new ViewPagerTouchListener(this);
		// ll2, the drag button and the pager share one touch listener, while the map area rl1 gets
		// its own.
		ll2.setOnTouchListener(scrollViewTouch);
		ivDrag.setOnTouchListener(scrollViewTouch);
		viewPager.setOnTouchListener(scrollViewTouch);
		rl1.setOnTouchListener(rl1TouchListener);
		btn_my_loc_guide.setOnClickListener(this);
		rlTransferType.setOnClickListener(this);
		rlWalk.setOnClickListener(this);
	}

	private void initData() {
		overlayTransferPlan = new OverlayTransferPlan(mMainActivity,mMapView,mMapRenderer);
		initDialog();
		initPop();
		// Plans supplied through setData history are shown directly, with no network request.
		if(transferPlan != null) {
			setTransferPlanInfo();
		} else {
			/*
			 * 请求公交换乘方案
			 */
			requestPlanInfo();
		}
	}

	/**
	 * 设置滚动区域的显示尺寸
	 */
	private void initMapLayout() {
		Rect frame = new Rect();
		mMainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame is taken as the status bar height.
		int statusBarHeight = frame.top;
		int titleHeight = AppUtils.dpToPx(mMainActivity,50);
		// The list area fills the screen below the status bar and the 50dp title; for example, at
		// 3x density with a 1920px screen and a 72px bar: 1920 - 72 - 150 = 1698.
		int ll2Height = mMainActivity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight - titleHeight;
		int ll2Width = mMainActivity.getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams param2 = ll2.getLayoutParams();
		param2.height = ll2Height;
		param2.width = ll2Width;
		ll2.setLayoutParams(param2);
		int mapHeight = mMainActivity.main.getHeight() - titleHeight - AppUtils.dpToPx(mMainActivity,2)
				- (AppUtils.dpToPx(mMainActivity,4) + 15) - AppUtils.dpToPx(mMainActivity,135);
		// If initData has already shown a plan, isInitMapParams is already true here, so the
		// shorter map layout is kept.
		setMapShowLayoutParams(isInitMapParams);
	}


	private void initDialog() {
		// The dialog doubles as the "no plan" prompt, whose walk and cancel buttons route back
		// into onClick.
		customProgressDialog = CustomProgressDialog.createDialog(getActivity(),R.layout.customprogressdialog);
		tv_alert_message = (TextView) customProgressDialog.findViewById(R.id.tv_alert_message);
		((Button) customProgressDialog.findViewById(R.id.btn_walk_submit)).setOnClickListener(this);
		((Button) customProgressDialog.findViewById(R.id.btn_cancle)).setOnClickListener(this);
	}

	private void initPop() {
		pop = new PopupWindow(mMainActivity);
		View view = ((LayoutInflater) mMainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.transfer_popwindow, null);
		pop.setContentView(view);
		pop.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// 刷新状态
		pop.update();
		ColorDrawable dw = new ColorDrawable(0x000000);
		// 设置透明背景，点击外部可使其消失
		pop.setBackgroundDrawable(dw);
		// The content is measured with unspecified specs so it has a size before it is first
		// shown.
		pop.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);
		
		setPopViews(view);
	}
	/**
	 * 设置PopupWindow点击事件
	 */
	private void setPopViews(View view) {
		RadioGroup rgTransferPlan = (RadioGroup) view.findViewById(R.id.rg_transfer_hot);
		RadioButton rbHotPlan = (RadioButton) view.findViewById(R.id.rb_transfer_hot);
		// The first option starts checked; later changes go to TransferSortCheckListener.
		rbHotPlan.setChecked(true);
		rgTransferPlan.setOnCheckedChangeListener(new TransferSortCheckListener(this));
	}
	
	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		// isDestroy is true while the fragment is hidden, so late results are ignored then.
		if(!isDestroy){
			/**
			 * 获取公交方案
			 */
			if (obj instanceof TransferPlan) {
				dissProgressDialog();
				transferPlan = (TransferPlan) obj;
				// An empty result offers the walking view and returns before caching, so the same
				// sort and night type will be requested again next time.
				if (transferPlan == null || transferPlan.getLists() == null	|| transferPlan.getLists().size() == 0) {
					tv_alert_message.setText("无公交方案，查看步行.");
					customProgressDialog.show();
					return;
				}
				// Only non-empty plan results trigger the ride submission.
				submit2Bus();
				
				/**
				 * 存储新数据
				 */
				transferPlanMap.put(this.sort + " " + this.nightType, transferPlan);
				/**
				 * 设置公交数据
				 */
				viewpagerPosition = 0;
				// Rebuilds the pager and dots from the plan just stored.
				setTransferPlanInfo();
			}
			/**
			 * 获取线路详情
			 */
			else if (obj instanceof OUTRoute) {
				dissProgressDialog();
				OUTRoute outRoute = (OUTRoute) obj;
				// The app's current city is filled in when the route lacks one, before the route
				// is saved.
				if(AppUtils.isEmpty(outRoute.getCityName())){
					outRoute.setCityName(AppUtils.getCityName(mMainActivity));
				}
				ActionDataHelper.saveRoute(mMainActivity, outRoute);			
				
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("mOUTRoute", outRoute);
				this.getMyFragmentManager().addFragmentOfLineDetail(hm);
			}
			/**
			 * 乘车提交结果
			 */
			else if (obj instanceof CWallResult) {
				CWallResult result = (CWallResult) obj;
				if ("success".equals(result.getStatus())) {
					HashMap data = result.getData();
					if (data.containsKey("resultCode")) {
						// The cast expects the parsed resultCode to be a Double; the comparisons
						// unbox it. Codes 1 to 3 fade the deposit view out over five seconds; code
						// 4 only records the time.
						Double code = (Double) data.get("resultCode");
						if (code == 1 || code == 2 || code == 3) {
							llDepositView.setVisibility(View.VISIBLE);
							// 透明度从1变化到0
							AlphaAnimation alphaAnimation = new AlphaAnimation (1, 0);// 第一个参数为起始透明度，第二个参数表示结束透明度
							alphaAnimation.setDuration(5000);// 动画持续时间为5秒

							alphaAnimation.setAnimationListener(new DepositViewAnimListener(this));
							llDepositView.startAnimation(alphaAnimation);
							isDepositViewShow = true;
							// Flags the main activity that the balance should be queried again.
							mMainActivity.requestQueryMoneyFlag = true;
						}
						if(code == 4){
							// This timestamp is what submit2Bus checks with DateUtils.isToday to
							// skip a second submission on the same day.
							mMainActivity.mainEditor.putLong("CWSubmit2Bus", System.currentTimeMillis()).commit();
						}
					}
				}
			}
		}
	}

	@Override
	public void onFail(Exception e) {
		super.onFail(e);
	}

	@Override
	public void onLocationChange(Location location) {
		super.onLocationChange(location);
	}

	@Override
	public void onBackPress() {
		// Back first scrolls the panel back to the top; the fragment is left only once it is
		// already at the top.
		if (!sv_base_view.isTop()) {
			sv_base_view.scrollByTop();
		} else {
			super.onBackPress();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnTitleLeft:
			onBackPress();
			break;
		case R.id.rl_transfer_type:
			this.showPop();
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan","下拉对话框");
			break;
		case R.id.rl_walk: 	// 查看步行
			getMyFragmentManager().addFragmentOfWalkPlans(this.outPoiObjectStartPoint, this.outPoiObjectEndPoint, null,true);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan","步行按钮");
			break;
		case R.id.btn_my_loc_guide:
			this.toGuide(true, 0);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan","引导按钮");
			break;
		case R.id.btn_walk_submit:
			customProgressDialog.dismiss();
			// The dialog is dismissed before the walking fragment opens.
			getMyFragmentManager().addFragmentOfWalkPlans(	this.outPoiObjectStartPoint, this.outPoiObjectEndPoint, null,true);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan","步行按钮");
			break;
		case R.id.btn_cancle:
			customProgressDialog.dismiss();
			break;
		// Both deposit buttons only hide the view and clear the flag.
		case R.id.btn_deposit_enter:
		case R.id.btn_deposit_close:
			isDepositViewShow = false;
			llDepositView.setVisibility(View.GONE);
			MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan","补贴关闭按钮");
			break;
		}
	}

	/**
	 * 初始化Viewpager，获取当前页面数据。
	 */
	private void setTransferPlanInfo() {
		// 设置指引信息和地图信息
		if (transferPlan == null	|| transferPlan.getLists() == null || transferPlan.getLists().size() == 0) {
			// With no plans, the existing adapter and dots stay unchanged.
			return;
		}
		//初始化地图参数
		if(!isInitMapParams){
			// The first non-empty plan switches the map to the shorter layout, once per instance.
			isInitMapParams = true;
			setMapShowLayoutParams(isInitMapParams);
		}
		// 设置适配器内容
		myAdapter = new TransferPlanAdapter(mMainActivity, this, this, viewPager, transferPlan,	outPoiObjectStartPoint, outPoiObjectEndPoint);
		// 设置回调函数
		setViewPagerCallback();
		// A new adapter is built on every call, replacing any earlier pages.
		viewPager.setAdapter(myAdapter);
		// 设置点的个数
		int dotNum = transferPlan.getLists().size();
		// 清空点控件的子控件，避免重复
		llDotList.removeAllViews();
		// 设置点的信息
		for (int i = 0; i < dotNum; i++) {
			// One dot per plan. The highlight lookup runs on each pass, so the current page's dot
			// is highlighted as soon as it exists: with three plans and the current item at 1,
			// pass 0 finds no child 1 and pass 1 highlights it.
			ImageView iv = new ImageView(mMainActivity);
			iv.setPadding(12, 6, 12, 6);
			iv.setImageResource(R.drawable.dot_normal);
			llDotList.addView(iv);
			int currIndex = viewPager.getCurrentItem();
			ImageView currIvDot = (ImageView) llDotList.getChildAt(currIndex);
			if (currIvDot != null) {
				currIvDot.setImageResource(R.drawable.dot_highlight);
			}
		}
		// 设置打车费用
		tvTaxiPrice.setText("打车约" + transferPlan.getTaxiCost() + "元");
		// 设置地图和指引信息
		Message msg = Message.obtain();
		// The handler refreshes the map and guide for the page in arg1 after 500 ms.
		msg.what = MSG_WHAT_REFLESH_DETAIL;
		msg.arg1 = viewpagerPosition;
		handler.sendMessageDelayed(msg, 500);
		
	}

	/**
	 * 设置适配器回调函数
	 */
	private void setViewPagerCallback() {
		myAdapter.setOnListViewTouchListener(new ListViewTouchListener(this));
		myAdapter.setOnListViewScrollListener(new ListViewScrollListener(this));
		myAdapter.setOnListViewItemClickListener(new TransferPlanItemClickListener(this));
	}

	@Override
	public void onPoiSelected(String poiName, Point point) {

	}

	@Override
	public void onAnnotationSelected(Annotation annotation, int position) {
		// Remembers which brief step was last selected, for onAnnotationClicked.
		annotPosition = position;  //记录标注位置
	}

	@Override
	public void onAnnotationClicked(Annotation annotation, int position) {
		// Only clicks reported at position 3 act. The brief list is rebuilt for the current page
		// and indexed by the last selected annotation, so annotPosition must lie within that list.
		if (3 == position) {
			int currItem = viewPager.getCurrentItem();
			ArrayList<TransferPlanBrief> datas = OverlayTransferPlan.getTransferPlanBrief(
					transferPlan.getLists().get(currItem),	outPoiObjectStartPoint, outPoiObjectEndPoint);
			if (datas != null && datas.size() > 0) {
				TransferPlanBrief briefBus = datas.get(annotPosition);
				int busType = briefBus.getType();
				// Only bus and subway steps request line details; the answer returns to onSuccess
				// as an OUTRoute.
				if (busType == TransferPlanBrief.TYPE_BUS || busType == TransferPlanBrief.TYPE_SUBWAY) {
					String lineName = briefBus.getLineName();
					String city = AppUtils.getCityName(mMainActivity);
					showProgressDialog(R.string.loading_dialog_title,R.string.loading_dialog_pros);
					ActionDataHelper.requestRouteByLine(mMainActivity,asyncHttpPost, city,lineName, requestResultCallback, null);
				}
			}
		}
	}

	private void showPop() {
		// The popup is shifted left by half the width of the type row.
		pop.showAsDropDown(rlTransferType,-rlTransferType.getMeasuredWidth()/2,0);
	}

	/**
	 * 提交乘车信息
	 */
	private void submit2Bus() {
		Submit2BusAction submitAction = ActionManager.getInstance().getSubmit2BusAction();
		String userId = mMainActivity.preferences.getString("userId", null);
		String nickname = mMainActivity.preferences.getString("nickname", null);
		String deviceId = AppUtils.getImei(mMainActivity); // 设备号
		long longTime = mMainActivity.preferences.getLong("CWSubmit2Bus", 0);
		boolean isExit = "true".equals(mMainActivity.preferences.getString("isExit", null));
		// When the isExit preference is "true", nothing here changes. Otherwise a submit needs a
		// stored userId, no recorded submission today (a stored time of 0 never counts as today)
		// and no earlier submit from this instance; without one, the deposit view's visibility
		// follows isDepositViewShow.
		if (!isExit) {
			if((userId != null && !DateUtils.isToday(longTime)) && flagSubmit2Bus){
				flagSubmit2Bus = false;
				submitAction.submit(mMainActivity,requestResultCallback, userId, nickname, deviceId, "0");
			}else if(isDepositViewShow){
				llDepositView.setVisibility(View.VISIBLE);
			}else{
				llDepositView.setVisibility(View.GONE);
			}
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Exceptions from clearing the overlay are only printed, so view teardown continues.
			if (overlayTransferPlan != null) {
				overlayTransferPlan.clean();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		try{
			if(hidden){
				// Marking the fragment destroyed first makes onSuccess drop responses that arrive
				// while it is hidden.
				isDestroy=true;
				getMyFragmentManager().toggleView(true);
				if(overlayTransferPlan != null) {
					overlayTransferPlan.clean();
				}
				super.destory();
			}else{
				// Restores the map state this screen expects: POI and long-press clicks off, zoom
				// 2, no view shift, elevation 90 and heading 0.
				mMapView.onResume();
				mMapView.setPoiClick(false);
				mMapView.setLongPressClick(false);
				mMapRenderer.setZoomLevel(2.0f);
				mMapRenderer.setViewShift(0);
				mMapRenderer.setElevation(90);
				isDestroy=false;
				getMyFragmentManager().toggleView(false);
				enableCompass();
				mMainActivity.getMbCursor().refresh();
				mMapRenderer.setHeading(0);
				mMapView.setLayoutInterface(this);
				// isDestroy was just set to false, so this only needs a plan and an overlay to
				// redraw the current page's annotations.
				if(transferPlan!= null && !isDestroy&&overlayTransferPlan!=null){
					int currItem = viewPager.getCurrentItem();
					overlayTransferPlan.addAnnotations2Map(currItem,transferPlan, outPoiObjectStartPoint,outPoiObjectEndPoint);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 获取换乘方案
	 */
	public void requestPlanInfo() {
		// Both endpoints must have been set through setData; otherwise a toast is shown and no
		// request is made.
		if (outPoiObjectStartPoint == null) {
			this.baseToast(mMainActivity, "您无查询的起点",Toast.LENGTH_SHORT);
			return;
		}
		if (outPoiObjectEndPoint == null) {
			this.baseToast(mMainActivity, "您无查询的终点",Toast.LENGTH_SHORT);
			return;
		}
		// Looks up the cache with the same key onSuccess stores under, for example "subway 3".
		TransferPlan tempData = (TransferPlan) transferPlanMap.get(this.sort + " " + this.nightType);
		/**
		 * 需要请求，获取转乘方案
		 */
		if (tempData == null) {
			// On a miss the request answers in onSuccess; the progress dialog is dismissed there.
			ActionDataHelper.requestBigCityBus(mMainActivity,
					asyncHttpPost, AppUtils.getCityName(mMainActivity),sort, unChangeSubway, "0", "0",
					outPoiObjectStartPoint,	outPoiObjectEndPoint, nightType,stopShow, true, requestResultCallback);
			showProgressDialog(R.string.loading_dialog_title,R.string.loading_dialog_pros);
		}
		/**
		 * 老数据
		 */
		else {
			// A hit reuses the stored plan without resetting viewpagerPosition.
			this.transferPlan = tempData;
			setTransferPlanInfo();
		}
	}
	/**
	 * Unlike the three-argument form, this leaves any existing transferPlan untouched.
	 */
	public void setData(OUTPoiObject outPoiObjectStartPoint, OUTPoiObject outPoiObjectEndPoint) {
		this.outPoiObjectStartPoint=outPoiObjectStartPoint;
		this.outPoiObjectEndPoint=outPoiObjectEndPoint;
	}
	/**
	 * 设置参数
	 * @param outPoiObjectStartPoint
	 * @param outPoiObjectEndPoint
	 * @param historyPlans
	 */
	public void setData(OUTPoiObject outPoiObjectStartPoint,
			OUTPoiObject outPoiObjectEndPoint,List historyPlans) {
		this.outPoiObjectStartPoint=outPoiObjectStartPoint;
		this.outPoiObjectEndPoint=outPoiObjectEndPoint;
		// History elements must be OUTTransferPlan; the taxi cost is taken from the first one.
		if(historyPlans!=null&&historyPlans.size()>0){
			transferPlan = new TransferPlan();
			transferPlan.setLists((ArrayList) historyPlans);
			transferPlan.setTaxiCost(((OUTTransferPlan)historyPlans.get(0)).getTexiCost());
		}
	}
	/**
	 * 设置地图的显示高度
	 * 
	 * @param isDepositViewShow
	 */
	public void setMapShowLayoutParams(boolean isDepositViewShow) {
		// The parameter shadows the field; callers pass isInitMapParams. When true, the map loses
		// the title, 2dp, 4dp plus 15px and 135dp; when false, only the title. At density 2 with a
		// 1600px main view: 1600 - 100 - 4 - 23 - 270 = 1203, versus 1600 - 100 = 1500.
		int titleHeight = AppUtils.dpToPx(mMainActivity,50);
		int mapTotalHeight = mMainActivity.main.getHeight();
		int ivLogoHeight = AppUtils.dpToPx(mMainActivity,2);
		int scaleHeight = AppUtils.dpToPx(mMainActivity,4) + 15;
		int depositLayoutHeight = AppUtils.dpToPx(mMainActivity,135);
		Display display = mMainActivity.getWindowManager().getDefaultDisplay();
		int mapWidth = display.getWidth();
		int mapHeight = 0;
		
		if (isDepositViewShow) {
			mapHeight = mapTotalHeight - titleHeight - ivLogoHeight - scaleHeight - depositLayoutHeight;
		}else{
			mapHeight = mapTotalHeight - titleHeight;
		}
		
		// 设置scrollview相关地图布局。
		ViewGroup.LayoutParams param1 = rl1.getLayoutParams();
		// rl1 and rl3 get identical sizes, and the scroll view's maximum height matches them.
		param1.height = mapHeight;
		param1.width = mapWidth;
		rl1.setLayoutParams(param1);

		ViewGroup.LayoutParams param3 = rl3.getLayoutParams();
		param3.height = mapHeight;
		param3.width = mapWidth;
		rl3.setLayoutParams(param3);

		// 设置scrollview的最大高度
		sv_base_view.setMaxHeight(mapHeight);
	}


	
	/**
	 * 检查列表第一项是否完整显示。
	 */
	public void checkListShowFrist() {
		// The first row counts as fully shown when its measured height equals its visible height
		// on screen; with no list or no rows, the flag keeps its last value.
		if (listView != null) {
			int count = listView.getChildCount();
			if (count != 0) {
				View firstChild = listView.getChildAt(0);
				firstChild.getGlobalVisibleRect(visibleRect);
				if (firstChild.getMeasuredHeight() == visibleRect.bottom	- visibleRect.top) {
					listViewShowFrist = true;
				} else{
					listViewShowFrist = false;
				}
			}

		}
	}


	/**
	 * 进入引导页
	 */
	public void toGuide(boolean refreshCursor, int frameAnim) {
		// A toast is shown when there are no plans. Otherwise the brief steps and route object for
		// the current page go to the guide fragment, with this fragment passed as its caller.
		if (transferPlan == null || transferPlan.getLists() == null || transferPlan.getLists().size() == 0) {
			this.baseToast(mMainActivity, "无换乘发方案导航", Toast.LENGTH_SHORT);
			return;
		}
		int currIndex = viewPager.getCurrentItem(); // 当前公交方案
		ArrayList<TransferPlanBrief> datas = OverlayTransferPlan	.getTransferPlanBrief(transferPlan	.getLists().get(currIndex), outPoiObjectStartPoint,	outPoiObjectEndPoint);
		RouteObject routeObject = OverlayTransferPlan.getViewRouteObject(currIndex, transferPlan, outPoiObjectStartPoint,	outPoiObjectEndPoint);
		this.getMyFragmentManager().addFragmentOfTransferPlanGuide(this, datas, routeObject, refreshCursor,	frameAnim);
		MapMobclickAgent.onEvent(mMainActivity, "v655_transfer_plan","引导按钮");
	}
}
