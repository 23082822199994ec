/*
 * Shows the transfer plans between a start and an end point as ViewPager pages, with one dot per
 * plan and bottom buttons that act on the page currently shown. setData must run before the view
 * is created: onCreateView calls initData, and requestPlanInfo there either reuses a given
 * TransferPlan or starts a request. That request's result arrives in onSuccess, which rebuilds the
 * pager, dots and buttons. Page selection goes through PageChangeListener to
 * onPagerPositionChangeListener, which stores viewpagerPosition and posts a message so
 * PagerHandler can resync the dots, the favorite button and the alarm count. Favorite state is
 * cached per joined plan name and stored through TransferService.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.search.route.RouteObject;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.adapter.TransferPlanAdapter;
import com.ellaza.rainbowbus.dialog.PlanAlertDialog;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.TransferService;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.data.PagerPositionListener;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.marker.Marker;
import com.ellaza.rainbowbus.overlay.OverlayTransferPlan;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 换乘方案列表
 */
public class FmTransferPlanList extends AbstractFragment implements
		View.OnClickListener, PagerPositionListener, Marker {
	/**
	 * Holds one page per entry of transferPlan.getLists(); its current item is the index into that
	 * list used by every button in this class.
	 */
	ViewPager viewPager;
	/**
	 * Alarm count badge for the shown plan; it is also handed to PlanAlertDialog.
	 */
	private TextView txtAlertCount;

	private Button btnAlarm;
	private Button btnCorrection;
	private Button btnPhone,btnWX, btnOther;

	private Handler handler;

	
	// 排序方式
	private String sort = "subway";

	// 是否不换乘地铁
	private String unChangeSubway = "false";

	// 到晚上的计算方式
	private int nightType = 3;

	// 进出站的显示方式
	private int stopShow = 0;

	private TransferPlanAdapter myAdapter;

	/**
	 * Stays null until setData supplies a plan or onSuccess receives one; requestPlanInfo uses
	 * that null to decide whether to send a request.
	 */
	private TransferPlan transferPlan;

	private OUTPoiObject startPoint;
	private OUTPoiObject endPoint;

	/**
	 * Preferences file holding "<id>_transfer" entries, read to map a deleted local id to a
	 * service id, and "del_transfer", a comma-joined list of those service ids.
	 */
	private SharedPreferences sp_transfer;

	private TransferService transferService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(v, R.layout.fmtf_transfer_plan_list);
		// Views are bound before initData, because requestPlanInfo may call setTransferPlanInfo at
		// once, and that uses viewPager and llDotList.
		initViews(v);
		initHeaderView();
		initData();
		initListener();

		return v;
	}

	/**
	 * 获取某个换乘的所有线路名称
	 */
	private String getTransferPlanName(OUTTransferPlan plan) {
		// Joins each leg's short name with "-" and puts its merge lines in parentheses, the first
		// prefixed with "或" and the rest with commas. For example, legs A and B, where A merges C
		// and D, give "A(或C,D)-B". The result keys the favorites cache and the TransferService
		// calls.
		StringBuffer stringBuffer = new StringBuffer();
		for (OUTTransferPlan.LineDetail lineDetail : plan.getLinedetails()) {
			StringBuilder sb = new StringBuilder();
			if (lineDetail.getListMergeLines() != null) {
				for (MergeLine line : lineDetail.getListMergeLines()) {
					if (sb.length() == 0) {
						sb.append("或").append(line.getShortName());
					} else {
						sb.append(",").append(line.getShortName());
					}
				}
			}
			// The leg's own name comes first, and its alternates are appended only when there are
			// any.
			StringBuilder namBuilder = new StringBuilder(lineDetail.getShorname());
			if (sb.length() > 0) {
				namBuilder.append("(").append(sb.toString()).append(")");
			}

			if (stringBuffer.length() == 0) {
				stringBuffer.append(namBuilder);
			} else {
				stringBuffer.append("-").append(namBuilder);
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 各种初始化
	 */
	private void initData() {
		sp_transfer = mMainActivity.getSharedPreferences("sp_transfer",
				Context.MODE_PRIVATE);
		transferService = new TransferService();

		handler = new PagerHandler(this);
		requestPlanInfo();
	}

	private void initHeaderView() {
		txtTitleCenter.setText("换乘方案");
		btnTitleRight.setText("地图");

		btnTitleRight.setVisibility(View.VISIBLE);

		btnTitleRight.setOnClickListener(this);
	}

	private void initListener() {
		btnAlarm.setOnClickListener(this);
		btnCorrection.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		btnWX.setOnClickListener(this);
		btnOther.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		
	}

	private void initShareInfo() {
		// Title is " 去 " plus the end point's name and a colon; the text adds the shown plan's
		// details. Both are set up before shareSms or shareWeixin runs.
		int position = viewPager.getCurrentItem();
		String details = transferPlan.getLists().get(position).getDetails();
		String name = " 去 " + endPoint.getName() + ":";

		String title = name; // 信息的标题

		String text = name + details; // 分享内容

		initShareInfo(null, null, title, text, false, true, false);
	}

	private void initViews(View v) {
		setToggleView(true);

		viewPager = (ViewPager) v.findViewById(R.id.vimapsearch_viewpager);
		txtAlertCount = (TextView) v.findViewById(R.id.txt_alertcount);
		btnAlarm = (Button) v.findViewById(R.id.btn_alarm);
		btnCorrection = (Button) v.findViewById(R.id.btn_correction);
		btnPhone = (Button) v.findViewById(R.id.btn_phone);
		btnWX = (Button) v.findViewById(R.id.btn_wx);
		btnOther = (Button) v.findViewById(R.id.btn_other);
		llDotList = (LinearLayout) v.findViewById(R.id.liner_dotlistview);
	}

	private LinearLayout llDotList;
	/**
	 * Last page index seen; setData sets it, a new result resets it to 0, and page selection
	 * updates it. setViewpager and setDotView start from it.
	 */
	int viewpagerPosition = 0;

	final void notifyDot() {
		// Marks every dot disabled, then enables the one at the current item; this relies on
		// setDotView having built exactly one dot per plan.
		int selectPosition = viewPager.getCurrentItem();
		int childCount = llDotList.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageView imageItem = (ImageView) llDotList.getChildAt(i);
			imageItem.setImageResource(R.drawable.point_disabled);
		}

		ImageView imageItem = (ImageView) llDotList.getChildAt(selectPosition);
		imageItem.setImageResource(R.drawable.point_enabled);
	}

	/**
	 * 初始化底部的页面指示点
	 */
	final void setDotView() {
		// Old dots are removed first, so calling this again after a new result does not add
		// duplicates.
		int size = transferPlan.getLists().size();
		
		llDotList.removeAllViews();
		
		Resources resources = mMainActivity.getResources();
		
		int margin_bottom = resources.getDimensionPixelSize(
				R.dimen.loc_dialog_point_margin_bottom);
		
		int margin_left = resources.getDimensionPixelSize(
				R.dimen.loc_dialog_point_margin_left);
		
		int margin_right = resources.getDimensionPixelSize(
				R.dimen.loc_dialog_point_margin_right);
		
		int margin_top = resources.getDimensionPixelSize(
				R.dimen.loc_dialog_point_margin_top);
		
		for (int i = 0; i < size; i++) {
			
			ImageView imageItem = new ImageView(mMainActivity);
			// The four dimension values are applied as padding around each dot image.
			imageItem.setPadding(margin_left,margin_top, margin_right, margin_bottom);
			if (viewpagerPosition == i)
				imageItem.setImageResource(R.drawable.point_enabled);
			else
				imageItem.setImageResource(R.drawable.point_disabled);
			llDotList.addView(imageItem);
		}
	}

	private void setTransferPlanInfo() {
		// The adapter and current item are set first, because setDotView and notifyBottom read
		// viewpagerPosition and the pager's current item.
		setViewpager();
		setDotView();
		notifyBottom();

	}

	private void setViewpager() {
		// A new adapter is made on every call, so setOnItemClick must attach the item listener
		// again each time.
		myAdapter = new TransferPlanAdapter(mMainActivity, this, this,
				viewPager, transferPlan, startPoint,
				endPoint);

		viewPager.setAdapter(myAdapter);
		// 设置位置. 需要的话
		viewPager.setCurrentItem(viewpagerPosition);
		setOnItemClick(myAdapter);
	}

	// 各换乘方案名称对应的收藏状态
	private Map isFavoritedTransferMap = new HashMap();

	/**
	 * 收藏或取消收藏当前的换乘方案
	 */
	public void insertFavorited(boolean favorite) {
		try {

			// Works on the plan at the pager's current item. Any exception is printed and
			// swallowed, so the button and cache already toggled by onClick stay as they are.
			int position = viewPager.getCurrentItem();

			int size = transferPlan.getLists().size();
			if (transferPlan == null || size == 0 || size <= position)
				return;
			OUTTransferPlan plan = transferPlan.getLists().get(position);
			String planName = getTransferPlanName(plan);
			if (favorite) {
				transferService.insertFavoritedTransfer(startPoint, endPoint,
						plan, planName);

			} else {
				// The id returned by the delete is used to find the "<id>_transfer" service id.
				// When that id is non-empty, it is appended to "del_transfer"; for example, "12"
				// plus service id "30" becomes "12,30".
				int id = transferService.deleteFavoritedTransfer(startPoint,
						endPoint, plan, planName);
				String del_id = sp_transfer.getString("del_transfer", "");
				String service_id = sp_transfer.getString(String.valueOf(id)
						+ "_transfer", "");
				if (!service_id.equalsIgnoreCase("")) {
					StringBuilder sb = new StringBuilder();
					if (del_id.equalsIgnoreCase("")) {
						sb.append(service_id);
					} else {
						sb.append(del_id).append(",").append(service_id);
					}
					SharedPreferences.Editor editor = sp_transfer.edit();
					editor.putString("del_transfer", sb.toString());
					editor.commit();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通知底部的按钮开关是否是关注的状态
	 */
	public void notifyBottom() {

		// Reads the cached favorite state of the shown plan, asks TransferService only on a cache
		// miss and stores the answer. It then switches the button's label and top icon and
		// refreshes the alarm badge.
		int position = viewPager.getCurrentItem();
		OUTTransferPlan plan = transferPlan.getLists().get(position);
		String planName = getTransferPlanName(plan);
		Boolean b = (Boolean) isFavoritedTransferMap.get(planName);
		if (b == null) {
			b = transferService.isFavorite(startPoint, endPoint, plan,
					planName);
			isFavoritedTransferMap.put(planName, b);
		}
		// 根据取消变化
		if (b) {
			btnCorrection.setText("取消");
			btnCorrection
					.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_transfer_rm, 0,
							0);
		} else {
			btnCorrection.setText("收藏");
			btnCorrection
					.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.select_transfer_change, 0,
							0);
		}

		setAlartCount(position, txtAlertCount);

	}

	private static final int MSG_PAGER_POSITION_CHANGE = 0x00;

	@Override
	public void onPagerPositionChangeListener(int position) {
		// Posts only when the index changed, so reselecting the same page does nothing; the
		// handler applies the change later on its own looper.
		if (position != viewpagerPosition) {
			viewpagerPosition = position;
			handler.sendEmptyMessage(MSG_PAGER_POSITION_CHANGE);
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/*
		 * 地图
		 */
		case R.id.btnTitleRight: {

			// Passes the plan, both points, the current page index and this fragment to the map
			// fragment.
			int currentItem = viewPager.getCurrentItem();
			getMyFragmentManager().addFragmentOfTransferPlanMap(transferPlan,
					this.startPoint, this.endPoint, currentItem, this);
			break;
		}
		
		case R.id.btn_correction: {

			// Each share, alarm and favorite branch first stops with a toast when there is no plan
			// to act on.
			if (transferPlan == null || transferPlan.getLists() == null
					|| transferPlan.getLists().size() == 0) {
				Toast.makeText(mMainActivity, "无换乘发方案收藏", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			int currentItem = viewPager.getCurrentItem();
			OUTTransferPlan plan = transferPlan.getLists().get(currentItem);
			String planName = getTransferPlanName(plan);

			// Uses the state notifyBottom cached for this page. The button and cache are flipped
			// first, then insertFavorited stores the new state.
			Boolean isFavorite = (Boolean) isFavoritedTransferMap
					.get(planName);
			boolean savaFavorite = false;
			if (isFavorite) {
				savaFavorite = false;
				Toast.makeText(mMainActivity, "已取消", Toast.LENGTH_SHORT).show();
				btnCorrection.setText("收藏");
				btnCorrection.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.select_transfer_change, 0, 0);

			} else {
				savaFavorite = true;
				btnCorrection.setText("取消");
				btnCorrection.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.select_transfer_rm, 0, 0);
				Toast.makeText(mMainActivity, "已收藏", Toast.LENGTH_SHORT).show();

			}
			isFavoritedTransferMap.put(planName, savaFavorite);
			insertFavorited(savaFavorite);

			MapMobclickAgent.onEvent(mMainActivity,
					"v655_transfer_plan", "收藏按钮");

			break;

		}
		case R.id.btn_alarm: {

			if (transferPlan == null || transferPlan.getLists() == null
					|| transferPlan.getLists().size() == 0) {
				Toast.makeText(mMainActivity, "无换乘发方案闹钟", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			int position = viewPager.getCurrentItem();
			OUTTransferPlan inPlan = transferPlan.getLists().get(position);
			// The dialog gets txtAlertCount so it can act on the badge of the shown plan.
			PlanAlertDialog dialog = new PlanAlertDialog();
			dialog.showDialog(mMainActivity, inPlan, startPoint, endPoint,
					txtAlertCount);
			MapMobclickAgent.onEvent(mMainActivity,
					"v655_transfer_plan", "闹钟按钮");
			break;

		}
		case R.id.btn_phone: {
			if (transferPlan == null || transferPlan.getLists() == null
					|| transferPlan.getLists().size() == 0) {
				Toast.makeText(mMainActivity, "无方案可分享", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			initShareInfo();
			shareSms();
			MapMobclickAgent.onEvent(mMainActivity,
					"v655_transfer_plan", "发到手机");
			break;
		}
		case R.id.btn_wx: {
			if (transferPlan == null || transferPlan.getLists() == null
					|| transferPlan.getLists().size() == 0) {
				Toast.makeText(mMainActivity, "无方案可分享", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			initShareInfo();
			shareWeixin();
			MapMobclickAgent.onEvent(mMainActivity,
					"v655_transfer_plan", "发到微信");
			break;
		}
		case R.id.btn_other: {
			if (transferPlan == null || transferPlan.getLists() == null
					|| transferPlan.getLists().size() == 0) {
				Toast.makeText(mMainActivity, "无方案可分享", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			int position = viewPager.getCurrentItem();
			// Builds the same title and text as initShareInfo, but passes them to setUMShare
			// instead.
			String details = transferPlan.getLists()
					.get(position).getDetails();

			String name = " 去 " + endPoint.getName() + ":";
			String title = name; // 信息的标题
			String text = name + details; // 分享内容

			setUMShare(null, null, title, text, false, true, false);
			MapMobclickAgent.onEvent(mMainActivity,
					"v655_transfer_plan", "分享按钮");
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(Object data) {
		// Handles two result types. A TransferPlan resets the page to 0 and rebuilds the views
		// when it has plans. An OUTRoute is saved through ActionDataHelper, after a missing city
		// name is filled with the current city.
		if (data instanceof TransferPlan) {
			dissProgressDialog();
			
			transferPlan = (TransferPlan) data;
			if (transferPlan == null || transferPlan.getLists() == null
					|| transferPlan.getLists().size() == 0) {

			} else {
				viewpagerPosition = 0;
				setTransferPlanInfo();
			}
		} else if (data instanceof OUTRoute) {

			dissProgressDialog();
			OUTRoute route = (OUTRoute) data;
			if (AppUtils.isEmpty(route.getCityName())) {
				route.setCityName(AppUtils.getCityName(mMainActivity));
			}
			ActionDataHelper.saveRoute(mMainActivity, route);
		}
	}

	/**
	 * 开始请求公交
	 */
	public void requestPlanInfo() {
		// Both points are required. A plan already set is shown at once; otherwise the request
		// carries the sort, subway, night and stop settings, and the progress dialog shown here is
		// dismissed in onSuccess.
		if (startPoint == null) {
			baseToast(mMainActivity, "您无查询的起点", Toast.LENGTH_SHORT);
		} else if (endPoint == null) {
			baseToast(mMainActivity, "您无查询的终点", Toast.LENGTH_SHORT);
		} else {
			if (transferPlan == null) {
				ActionDataHelper.requestBigCityBus(mMainActivity,
						asyncHttpPost, AppUtils.getCityName(mMainActivity), sort,
						unChangeSubway, "0", "0", startPoint, endPoint,
						nightType, stopShow, true,
						FmTransferPlanList.this.requestResultCallback);
				showProgressDialog(R.string.wait, R.string.wait_to_do);
			} else {
				setTransferPlanInfo();
			}
		}
	}


	/**
	 * 设置闹钟的数量
	 */
	public void setAlartCount(int position, TextView tv) {
		// Adds up, for each line name of the plan, the open alarms AlarmManager returns. For
		// example, lines with 1 and 2 alarms show "3". At zero the badge is made INVISIBLE, which
		// keeps its layout space, and its text is still set.
		int size = 0;

		OUTTransferPlan trafPlan = transferPlan.getLists().get(position);

		for (String alert : trafPlan.getLines()) {
			size += AlarmManager.getAlarmForRouteNameOpen(mMainActivity,
					alert, true).size();
		}
		if (size == 0) {
			tv.setVisibility(View.INVISIBLE);
		} else {
			tv.setVisibility(View.VISIBLE);
		}
		tv.setText(String.valueOf(size));

	}

	/**
	 * Used for a fresh query: only the points are set, so requestPlanInfo will send a request.
	 */
	public void setData(OUTPoiObject startPoint, OUTPoiObject endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	/**
	 * Used to show an existing plan at a given page without a new request.
	 */
	public void setData(TransferPlan transferPlan, OUTPoiObject startPoint,
			OUTPoiObject endPoint, int viewpagerPosition) {
		this.transferPlan = transferPlan;
		this.startPoint = startPoint;
		this.endPoint = endPoint;
		this.viewpagerPosition = viewpagerPosition;
	}

	public void setOnItemClick(TransferPlanAdapter myAdapter2) {

		// The listener keeps a reference to this fragment and turns a clicked row into a guide
		// request.
		myAdapter2.setOnListViewItemClickListener(new AdapterItemClickListener(
				this));
	}

	// 引导
	public void toGuide(boolean hasWalk, int type) {

		// Builds the brief step list and route object for the current page and opens the guide
		// fragment with hasWalk and type.
		if (transferPlan == null || transferPlan.getLists() == null
				|| transferPlan.getLists().size() == 0) {
			baseToast(mMainActivity, "无换乘发方案导航", Toast.LENGTH_SHORT);
			return;
		}

		int position = viewPager.getCurrentItem();

		ArrayList arrayList = OverlayTransferPlan
				.getTransferPlanBrief(transferPlan.getLists().get(position),
						startPoint, endPoint);
		RouteObject routeObject = OverlayTransferPlan.getViewRouteObject(
				position, transferPlan, startPoint, endPoint);
		getMyFragmentManager().addFragmentOfTransferPlanGuide(this, arrayList,
				routeObject, hasWalk, type);

		MapMobclickAgent.onEvent(mMainActivity,
				"v655_transfer_plan", "引导按钮");
	}

	/** Shows the dots and bottom buttons of the page chosen here or on the map. */
	static class PagerHandler extends Handler {
		final FmTransferPlanList fragment;

		PagerHandler(FmTransferPlanList fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			FmTransferPlanList f = fragment;
			// Skips the message until a plan and adapter exist. The pager is moved only when its
			// item differs from viewpagerPosition, so a position set elsewhere is shown without
			// reselecting the current page.
			if (msg.what == MSG_PAGER_POSITION_CHANGE && f.transferPlan != null
					&& f.viewPager.getAdapter() != null) {
				if (f.viewPager.getCurrentItem() != f.viewpagerPosition) {
					f.viewPager.setCurrentItem(f.viewpagerPosition);
				}
				f.notifyDot();
				f.notifyBottom();
			}
		}
	}

	static class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		final FmTransferPlanList fragment;

		PageChangeListener(FmTransferPlanList fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageSelected(int position) {
			// Forwards every selection; onPagerPositionChangeListener drops the ones that match
			// the stored index.
			fragment.onPagerPositionChangeListener(position);
		}
	}

	/** A step of a plan opens the guide on that step. */
	static class AdapterItemClickListener implements TransferPlanAdapter.OnListViewItemClickListener {
		final FmTransferPlanList fragment;

		AdapterItemClickListener(FmTransferPlanList fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id,
				OUTTransferPlan outTransferPlan, TransferPlanBrief tb) {
			// The clicked row's position becomes toGuide's type, with hasWalk false; the plan and
			// brief arguments are not used.
			fragment.toGuide(false, position);
		}
	}
}
