/*
 * Shows a chosen transfer plan on the map, with a swipeable pager of plan cards and a row of
 * indicator dots below it, one card and one dot per alternative plan. setData must supply the
 * plan, endpoints, starting page and listener before the view is created. onCreateView then wires
 * the header, map, views, adapter and overlay, and last the page listener. Swiping redraws that
 * plan's annotations and moves the selected dot. Tapping a bus or subway segment requests that
 * line's route and opens its detail page on success. A lifecycle listener clears the overlay while
 * another page is created and redraws the current plan once that page's view is destroyed.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.map.Annotation;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.data.DataChangeListener;
import com.ellaza.rainbowbus.data.LifecycleEvent;
import com.ellaza.rainbowbus.data.PagerPositionListener;
import com.ellaza.rainbowbus.fragments.AboutMapAbstractFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.overlay.OverlayTransferPlan;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 换乘详情地图。
 */
public class FmTransferPlanMap extends AboutMapAbstractFragment implements View.OnClickListener, LayoutInterface, DataChangeListener {
	/**
	 * Message code that DetailRefreshHandler checks before it redraws the overlay.
	 */
	private final static int MSG_WHAT_REFLESH_DETAIL = 0;
	ViewPager viewPager;
	private LinearLayout llDotList; // 指示点列表
	TransferPlan transferPlan; // 换乘数据
	OUTPoiObject startPoint; // 起点
	OUTPoiObject endPoint; // 终点
	/**
	 * Page index to open on; setDotView also uses it to mark the first selected dot.
	 */
	private int viewpagerPosition = 0; // 显示那个条方案，默认为0
	OverlayTransferPlan overlayTransferPlan;
	/**
	 * Index of the segment last picked in onAnnotationSelected; onAnnotationClicked uses it to
	 * index the brief list of the current plan.
	 */
	private int annotPosition;
	private PagerPositionListener onPagerPositionChangeListener;
	Handler handler;
	
	
	/**
	 * 根据传递过来的数据，创建地图覆盖物。
	 */
	private void initData() {
		// The handler must exist before this fragment registers as a data change listener, because
		// onDataChangeListener posts to it.
		handler = new DetailRefreshHandler(this);
		// 设置数据变化监听器
		mMainActivity.setOnDataChangeListener(this);
		overlayTransferPlan = new OverlayTransferPlan(mMainActivity, mMapView, mMapRenderer);
		// transferPlan is only set through setData, so nothing is drawn unless setData ran before
		// the view was created.
		if (transferPlan != null && !isDestroy && overlayTransferPlan != null) {
			MyAdapter adapter = new MyAdapter(transferPlan);
			viewPager.setAdapter(adapter);
			// initListener runs after initData, so this call does not reach onPageSelected; the
			// next line draws the first plan directly for that reason.
			viewPager.setCurrentItem(viewpagerPosition);
			
			overlayTransferPlan.addAnnotations2Map(viewpagerPosition, transferPlan, startPoint, endPoint);
			
			// 显示点数
			setDotView();
		}
	}
	
	/**
	 * 设置顶部条样式
	 */
	private void initHeaderView() {
		txtTitleCenter.setText("换乘详情");
		btnTitleRight.setText("列表模式");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setOnClickListener(this);
	};
	
	private void initListener() {
		viewPager.setOnPageChangeListener(new TransferPageChangeListener(this));
	}
	
	
	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.vp_transferplan_detail);
		llDotList = (LinearLayout) view.findViewById(R.id.ll_dot_list);
	}
	
	/**
	 * Clears every dot, then marks the current page's dot; this relies on setDotView having built
	 * exactly one dot per page.
	 */
	final void notifyDot() {
		int currentItem = viewPager.getCurrentItem();
		int dotCount = llDotList.getChildCount();
		for (int i = 0; i < dotCount; i++) {
			ImageView dotView = (ImageView) llDotList.getChildAt(i);
			dotView.setImageResource(R.drawable.ic_dot_nomal);
		}
		
		ImageView dotView = (ImageView) llDotList.getChildAt(currentItem);
		dotView.setImageResource(R.drawable.ic_dot_select);
	}
	
	/**
	 * 方案点数指示
	 */
	private void setDotView() {
		// removeAllViews first, so a repeated call rebuilds the row rather than adding a second
		// set of dots.
		int size = transferPlan.getLists().size();
		llDotList.removeAllViews();
		Resources resources = mMainActivity.getResources();
		int paddingBottom = resources.getDimensionPixelSize(R.dimen.padding_distance);
		int paddingTop = resources.getDimensionPixelSize(R.dimen.padding_mini_space);
		int paddingRight = resources.getDimensionPixelSize(R.dimen.activity_vertical_margin);
		int paddingLeft = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		for (int i = 0; i < size; i++) {
			ImageView dotView = new ImageView(mMainActivity);
			dotView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			if (viewpagerPosition == i) {
				dotView.setImageResource(R.drawable.ic_dot_select);
			} else {
				dotView.setImageResource(R.drawable.ic_dot_nomal);
			}
			llDotList.addView(dotView);
		}
	}
	
	/**
	 * 初始化MapView
	 */
	public void initMap(View view) {
		// Without a renderer and view, none of the map setup below can run, so it is skipped.
		if (mMapRenderer == null || mMapView == null) {
			return;
		}
		setButtonView(view);
		enableCompass();
		mMainActivity.getMbCursor().stop();
		// Heading 0 turns the map to face north.
		mMapRenderer.setHeading(0.0F);
		// Registering here routes annotation taps and selections to the callbacks below.
		mMapView.setLayoutInterface(this);
	}
	
	
	/**
	 * 设置地图的绘制图标回调接口
	 */
	@Override
	public void onAnnotationClicked(Annotation annot, int annotType) {
		// Only annotations of type 3 respond to a click; other types are ignored.
		if (3 == annotType) {
			int currentItem = viewPager.getCurrentItem();
			// Rebuilds the segment list for the plan now shown, so annotPosition indexes the same
			// segments that are drawn on the map.
			List<TransferPlanBrief> transferPlanBrief = OverlayTransferPlan.getTransferPlanBrief(transferPlan.getLists().get(currentItem), startPoint, endPoint);
			if (transferPlanBrief != null && transferPlanBrief.size() > 0) {
				TransferPlanBrief transferPlanBrief2 = transferPlanBrief.get(annotPosition);
				int type = transferPlanBrief2.getType();
				// Only bus and subway segments carry a line name to look up; the route reply
				// arrives in onSuccess.
				if (type == TransferPlanBrief.TYPE_BUS || type == TransferPlanBrief.TYPE_SUBWAY) {
					String lineName = transferPlanBrief2.getLineName();
					String cityName = AppUtils.getCityName(mMainActivity);
					showProgressDialog(R.string.loading_title, R.string.loading);
					ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost, cityName, lineName, requestResultCallback, null);
				}
			}
		}
	}
	
	
	/**
	 * 点击底部的Bubble后触发的事件。
	 */
	@Override
	public void onAnnotationSelected(Annotation annot, int xy) {
		annotPosition = xy;
	}
	
	@Override
	public void onPoiSelected(String text, Point pt) {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The right title button is labelled for list mode, and it returns to the previous page.
		case R.id.btnTitleRight:
			onBackPress();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before initData, which uses viewPager and llDotList.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_transferplan_map);
		initHeaderView();
		initMap(view);
		initView(view);
		initData();
		initListener();
		return view;
	}
	
	/**
	 * 页面创建时清除覆盖物，页面销毁时通知刷新当前方案。
	 * 
	 * @param event
	 * @param data
	 * @param tag
	 */
	@Override
	public void onDataChangeListener(LifecycleEvent event, Bundle data, String tag) {
		if (event == LifecycleEvent.onCreateView) {
			// Another page is being built, so this plan's annotations are removed from the shared
			// map.
			overlayTransferPlan.clean();
		} else if (event == LifecycleEvent.onDestroyView) {
			// Sends the current page through the handler, so the redraw happens after this
			// callback returns.
			int currentItem = viewPager.getCurrentItem();
			Message msg = Message.obtain();
			msg.what = MSG_WHAT_REFLESH_DETAIL;
			msg.arg1 = currentItem;
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception during cleanup is only printed, so destruction still completes.
		try {
			overlayTransferPlan.clean();
			// Reports the last shown page so the caller can reopen on the same plan.
			if (onPagerPositionChangeListener != null) onPagerPositionChangeListener.onPagerPositionChangeListener(viewPager.getCurrentItem());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one card per plan. The three badge indices are computed once, in the constructor.
	 */
	public class MyAdapter extends PagerAdapter {
		private List<OUTTransferPlan> transferPlans;
		private LayoutInflater inflater;
		private int subwayPosition;
		private int nonstopPosition;
		private int shortwalkPosition;
		
		public MyAdapter(TransferPlan transferPlan) {
			super();
			// The adapter keeps its own list, so later changes to the plan's list do not change
			// the page count.
			transferPlans = new ArrayList<OUTTransferPlan>(transferPlan.getLists());
			inflater = LayoutInflater.from(mMainActivity);
			subwayPosition = getSubwayPosition();
			nonstopPosition = getNonstopPosition();
			shortwalkPosition = getShortwalkPosition();
		}
		
		/**
		 * Each badge is shown only on the card whose position matches its precomputed index, so
		 * one card can show several badges.
		 */
		public void setTag(int position, View view) {
			ImageView isSubway = (ImageView) view.findViewById(R.id.img_is_subway);
			ImageView isNonstop = (ImageView) view.findViewById(R.id.img_is_nonstop);
			ImageView isShortwalk = (ImageView) view.findViewById(R.id.img_is_shortwalk);
			if (position == subwayPosition) {
				isSubway.setVisibility(View.VISIBLE);
			} else {
				isSubway.setVisibility(View.GONE);
			}
			if (position == shortwalkPosition) {
				isShortwalk.setVisibility(View.VISIBLE);
			} else {
				isShortwalk.setVisibility(View.GONE);
			}
			if (position == nonstopPosition) {
				isNonstop.setVisibility(View.VISIBLE);
			} else {
				isNonstop.setVisibility(View.GONE);
			}
		}
		
		/**
		 * 设置是否有车。
		 * 
		 * @param position
		 * @return
		 */
		public boolean getDriving(int position) {
			// Returns true only if every segment is driving, so a plan with no segments counts as
			// driving.
			List<OUTTransferPlan.LineDetail> linedetails = transferPlans.get(position).getLinedetails();
			boolean isDriving = true;
			for (int i = 0; i < linedetails.size(); i++) {
				if (!linedetails.get(i).getIsDriving()) {
					isDriving = false;
				}
			}
			return isDriving;
		}
		
		/**
		 * 获取最换乘最少的方案。
		 * 
		 * @return
		 */
		public int getNonstopPosition() {
			// Picks the plan with the fewest line segments. The strict less-than keeps the
			// earliest on ties: sizes [2,1,1] give 1. An empty list gives 0.
			int position = 0;
			List<OUTTransferPlan> plans = transferPlans;
			int size = plans.size();
			int transferNum = Integer.MAX_VALUE;
			for (int i = 0; i < size; i++) {
				int size2 = plans.get(i).getLinedetails().size();
				if (size2 < transferNum) {
					transferNum = size2;
					position = i;
				}
			}
			return position;
		}
		
		/**
		 * 获取步行最短的方案。
		 * 
		 * @return
		 */
		public int getShortwalkPosition() {
			int position = 0;
			List<OUTTransferPlan> plans = transferPlans;
			int size = plans.size();
			// Sums each plan's walking distances and keeps the smallest total. Empty distance
			// strings are skipped. For example, "300" and "150" add up to 450. A non-numeric
			// distance throws NumberFormatException out of the constructor.
			double walkRoutes = Integer.MAX_VALUE;
			for (int i = 0; i < size; i++) {
				double time = 0;
				List<OUTTransferPlan.WalkRoute> walkRoutes2 = plans.get(i).getWalkroutes();
				for (OUTTransferPlan.WalkRoute walkRoute : walkRoutes2) {
					String distance = walkRoute.getDistance();
					if (!TextUtils.isEmpty(distance)) {
						double parseInt = Double.valueOf(distance);
						time += parseInt;
					}
				}
				if (time < walkRoutes) {
					walkRoutes = time;
					position = i;
				}
			}
			return position;
		}
		
		/**
		 * 获取时间最短的方案。
		 * 
		 * @return
		 */
		public int getSubwayPosition() {
			// Picks the plan with the smallest parsed time, with the earliest winning ties: times
			// "35","28","28" give 1. The image shown for this index is img_is_subway.
			int position = 0;
			List<OUTTransferPlan> plans = transferPlans;
			int size = plans.size();
			int time = Integer.MAX_VALUE;
			for (int i = 0; i < size; i++) {
				int parseInt = Integer.valueOf(plans.get(i).getTime());
				if (parseInt < time) {
					time = parseInt;
					position = i;
				}
			}
			return position;
		}
		
		@Override
		public int getCount() {
			return transferPlans.size();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key.
			return object == view;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are tagged with their position as id further down, so a page already added is
			// found here and reused instead of being inflated again.
			View view = viewPager.findViewById(position);
			
			if (view == null) {
				view = inflater.inflate(R.layout.fm_map_bus_segment_introduce, null);
				TextView tvLine = (TextView) view.findViewById(R.id.tv_item_line);
				
				TextView tvTimeLength = (TextView) view.findViewById(R.id.tv_item_time_length);
				TextView tvStationInfo = (TextView) view.findViewById(R.id.tv_station_info);
				TextView noCar = (TextView) view.findViewById(R.id.tv_no_car);
				TextView textDriving = (TextView) view.findViewById(R.id.tv_item_driving);
				
				setTag(position, view);
				// 换乘数据
				OUTTransferPlan outTransferPlan = transferPlans.get(position);
				String time = outTransferPlan.getTime();
				String distance = outTransferPlan.getDistance();
				// 总站数
				List<List<Coordinate>> listStations = outTransferPlan.getStations();
				// Each segment counts its stops minus one, the boarding stop. Segments of 5 and 3
				// stops give 4 + 2 = 6.
				int stationCount = 0;
				for (int i = 0; i < listStations.size(); i++) {
					List<Coordinate> coordinates = listStations.get(i);
					stationCount += coordinates.size() - 1;
				}
				// 终点
				int listSize = outTransferPlan.getStations().get(listStations.size() - 1).size();
				// 起点
				String startJ = outTransferPlan.getStations().get(0).get(0).getName();
				// 终点
				String endJ = outTransferPlan.getStations().get(listStations.size() - 1).get(listSize - 1).getName();
				// 线路名
				StringBuffer lineNames = new StringBuffer();
				// 设置线路名
				
				List<OUTTransferPlan.LineDetail> linedetails = outTransferPlan.getLinedetails();
				// Builds a label such as "12(或15,20) -> 3". Merged lines go in parentheses after
				// the short name, and segments are joined by arrows.
				for (OUTTransferPlan.LineDetail lineDetail : linedetails) {
					// 合并车次
					StringBuilder sbBuilder = new StringBuilder();
					if (lineDetail.getListMergeLines() != null) {
						for (OUTTransferPlan.LineDetail.MergeLine mergelist : lineDetail.getListMergeLines()) {
							if (sbBuilder.length() == 0) {
								sbBuilder.append("或").append(mergelist.getShortName());
							} else {
								sbBuilder.append(",").append(mergelist.getShortName());
							}
						}
					}
					// 简称
					StringBuilder lineName = new StringBuilder(lineDetail.getShorname());
					// 合并车次
					if (sbBuilder.length() > 0) lineName.append("(").append(sbBuilder.toString()).append(")");
					// 简称+合并
					if (lineNames.length() == 0) {
						lineNames.append(lineName);
					} else {
						lineNames.append(" -> ").append(lineName);
					}
				}
				
				tvLine.setText(lineNames.toString());
				
				// Html.fromHtml lets the highlighted separators render in their colour.
				Spanned startStation = Html.fromHtml("起:" + startJ + " " + AppUtils.highlight(" | ", "#66B3D2") + " 终:" + endJ);
				Spanned infoStation = Html.fromHtml(time + " 分钟  " + AppUtils.highlight(" | ", "#66B3D2") + distance + " 公里  " + AppUtils.highlight(" | ", "#66B3D2") + stationCount + " 站 ");
				
				tvStationInfo.setText(startStation);
				tvTimeLength.setText(infoStation);
				
				// 当前方案是否有车
				boolean isDriving = getDriving(position);
				
				
				// Letters the plans by position: 0 becomes 'A' and 1 becomes 'B'.
				char ch = (char) (position + 65);
				noCar.setText(String.valueOf(ch));
				
				if (isDriving) {
					noCar.setTextColor(0xFF007AFF);
					textDriving.setText("有车");
				} else {
					noCar.setTextColor(0xFF6F6F6F);
					textDriving.setText("无车");
				}
				
				View oriantView = view.findViewById(R.id.oriant_view);
				if (isDriving) {
					oriantView.setBackgroundResource(R.drawable.bus_to_right_for_map);
				} else {
					oriantView.setBackgroundResource(R.drawable.walk_to_right_for_map);
				}
				
				// Setting the id to the position lets the findViewById lookup above find this page
				// next time.
				view.setId(position);
				container.addView(view);
			}
			return view;
		}
	}

	/**
	 * Must be called before onCreateView; initData reads these values when the view is built.
	 */
	public void setData(TransferPlan transferPlan, OUTPoiObject startPoint, OUTPoiObject endPoint, int viewpagerPosition, PagerPositionListener onPagerPositionChangeListener) {
		this.transferPlan = transferPlan;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.viewpagerPosition = viewpagerPosition;
		this.onPagerPositionChangeListener = onPagerPositionChangeListener;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		// Only a route reply is handled here, and only then is the loading dialog shown in
		// onAnnotationClicked dismissed.
		if (obj instanceof OUTRoute) {
			dissProgressDialog();
			OUTRoute outRoute = (OUTRoute) obj;
			// A reply without a city name takes the current city before it is saved.
			if (AppUtils.isEmpty(outRoute.getCityName())) {
				outRoute.setCityName(AppUtils.getCityName(mMainActivity));
			}
			ActionDataHelper.saveRoute(mMainActivity, outRoute);
			
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("mOUTRoute", outRoute);
			// The line detail page reads the route under the key "mOUTRoute".
			getMyFragmentManager().addFragmentOfLineDetail(hashMap);
		}
	}
	

	/** Draws the plan again once a page opened from this map has closed. */
	static class DetailRefreshHandler extends Handler {
		final FmTransferPlanMap fragment;

		DetailRefreshHandler(FmTransferPlanMap fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			FmTransferPlanMap f = fragment;
			// Redraws the page index carried in arg1, captured when the message was sent, and does
			// nothing while no plan is set.
			if (msg.what == MSG_WHAT_REFLESH_DETAIL && f.transferPlan != null) {
				f.overlayTransferPlan.addAnnotations2Map(msg.arg1, f.transferPlan, f.startPoint,
						f.endPoint);
			}
		}
	}

	/** Draws the plan of the page shown. */
	static class TransferPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		final FmTransferPlanMap fragment;

		TransferPageChangeListener(FmTransferPlanMap fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageSelected(int position) {
			FmTransferPlanMap f = fragment;
			// Draws the newly selected plan and moves the indicator dot to match it.
			f.overlayTransferPlan.addAnnotations2Map(position, f.transferPlan, f.startPoint,
					f.endPoint);
			f.notifyDot();
		}
	}
}
