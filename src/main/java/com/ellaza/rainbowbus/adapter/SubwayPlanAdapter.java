/*
 * Builds one ViewPager page per subway transfer plan in TransferPlan.getLists(). Each page shows
 * the plan's line names, a time, station and fare or distance summary, whether all lines are
 * running, an alarm count badge, and a detail list backed by SubwayDetailAdapter. Small static
 * listener classes hold the adapter. Most button listeners read viewPager.getCurrentItem() at
 * click time, while the list item listener keeps the page position it was built with. Favorite
 * state is cached per plan name in isFavoritedTransferMap: it is filled on first inflate from
 * TransferService and flipped by FavoriteClickListener through insertFavorited. List touch, scroll
 * and click events go to optional callbacks, which are read at event time.
 */
package com.ellaza.rainbowbus.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.dialog.PlanAlertDialog;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.transfer.service.TransferService;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan.LineDetail.MergeLine;
import com.ellaza.rainbowbus.jsonobject.TransferPlan;
import com.ellaza.rainbowbus.jsonobject.TransferPlanBrief;
import com.ellaza.rainbowbus.marker.Marker;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.MTouchListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 换乘地铁方案的ViewPager的适配器 */
@SuppressWarnings("unchecked")
public class SubwayPlanAdapter extends PagerAdapter 
{
	/**
	 * Marker passed to each page's SubwayDetailAdapter and used by the navigate and detail buttons
	 * through toGuide.
	 */
	private Marker transferPlanGuide;
	private LayoutInflater inflater;
	/**
	 * Optional outside callbacks; while one is null the matching list events are dropped and
	 * touches are not consumed.
	 */
	OnListViewItemClickListener onListViewItemClickListener;
	OnListViewScrollListener onListViewScrollListener;
	OnListViewTouchListener onListViewTouchListener;
	/**
	 * Used both to find already built pages by id (the page position) and to read the currently
	 * shown page.
	 */
	ViewPager viewPager;
	AbstractFragment fragment;
	/**
	 * Page position indexes getLists(); getCount and every listener read this list.
	 */
	TransferPlan transferPlan;
	// 用户收藏换乘的工具类
	private TransferService transferService;
	// 起点和终点
	OUTPoiObject outPoiObjectStartPoint, outPoiObjectEndPoint;
	/** 换乘相关的SharedPreferences */
	private SharedPreferences sp_transfer;
	/** 缓存换乘方案是否已收藏，键为方案名称 */
	Map isFavoritedTransferMap = new HashMap();
	Context context;
	
	public SubwayPlanAdapter(Context context, AbstractFragment frg, Marker bitmap, ViewPager vp,
			TransferPlan transferPlan, OUTPoiObject startPoint, OUTPoiObject endPoint) 
	{
        this.viewPager = vp;
		this.fragment = frg;
		this.transferPlan = transferPlan;
		this.context = context;
		this.outPoiObjectStartPoint = startPoint;
		this.outPoiObjectEndPoint = endPoint;
		transferPlanGuide = bitmap;
        inflater = LayoutInflater.from(context);
        // Private preferences file. insertFavorited reads "<id>_transfer" entries from it and
        // appends to the "del_transfer" entry.
        sp_transfer = context.getSharedPreferences("sp_transfer", Context.MODE_PRIVATE);
        transferService = new TransferService();
	}
	
	/** 获取换乘方案的名称，各段线路名以"-"连接 */
	private String getTransferPlanName(OUTTransferPlan outTransferPlan) {
		// Example: a segment "1号线" with merge lines "2号线" and "3号线" followed by a segment "4号线"
		// gives "1号线(或2号线,3号线)-4号线". This string is the favorites cache key and is what
		// TransferService receives, so plans with identical segment names share one entry.
		StringBuffer transferPlanName = new StringBuffer();
		ArrayList<LineDetail> linedetails = outTransferPlan.getLinedetails();
		for (LineDetail linedatail : linedetails) {
			StringBuilder mergeLineDetail = new StringBuilder();
			if (linedatail.getListMergeLines() != null) {
				for (MergeLine mergeLine : linedatail.getListMergeLines()) {
					// Only the first alternative gets the "或" prefix; later ones are comma
					// separated.
					if (mergeLineDetail.length() == 0) {
						mergeLineDetail.append("或").append(mergeLine.getShortName());
					} else
						mergeLineDetail.append(",").append(mergeLine.getShortName());
				}
			}
			StringBuilder singlePlan = new StringBuilder(linedatail.getShorname());
			if(mergeLineDetail.length() > 0){
				singlePlan.append("(").append(mergeLineDetail.toString()).append(")");
			}
			// Segments are joined with "-" here, whereas the page title in instantiateItem uses "
			// → ", so only this form is used as the key.
			if(transferPlanName.length() == 0){
				transferPlanName.append(singlePlan);
			} else {
				transferPlanName.append("-").append(singlePlan);
			}
		}
		return transferPlanName.toString();
	}
	/** 初始化当前方案的分享信息 */
	final void initShareInfo()
	{
		// Shares whichever page is showing. The description is " 去 " plus the end point name and a
		// colon, and the plan's details string follows it.
		int pos = viewPager.getCurrentItem();
		OUTTransferPlan outTransferPlan = transferPlan.getLists().get(pos);
		String details = outTransferPlan.getDetails();
		String description = " 去 "+outPoiObjectEndPoint.getName()+":";
		String content = description + details;
		fragment.initShareInfo(null, null, description, content, false, true, false);
	}
	
	/**
	 * Pages are left attached to the container, which is what lets instantiateItem find a built
	 * page again with findViewById(position).
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
	}
	
	@Override
	public int getCount()
	{  
		return transferPlan.getLists().size();
	}
	
	/** 判断方案中的所有线路是否都有车，全部有车时返回true */
	public boolean getDriving(int position) 
	{
		// Starts true and clears on any segment whose getIsDriving is false, so a plan with no
		// segments counts as running. The loop checks every segment without stopping early.
		boolean driving = true;
		List<LineDetail> linedetails = transferPlan.getLists()
				.get(position).getLinedetails();
		for (int i = 0; i < linedetails.size(); i++) {
			if (!linedetails.get(i).getIsDriving()) {
				driving = false;
			}
		}
		return driving;
	}
	
	/**
	 * Each page takes the full pager width.
	 */
	public float getPageWidth(int position) 
	{  
		return 1.0f;
	}
	
	/** 收藏或取消收藏*/
	public void insertFavorited(boolean type) 
	{
		// Any exception is only printed. FavoriteClickListener updates its cache and button after
		// this call returns, whether or not the service call succeeded.
		try {
			int pos  = viewPager.getCurrentItem();
			int size = transferPlan.getLists().size();
			// Returns without doing anything when there are no plans or the current page index is
			// past the end of the list.
			if (transferPlan == null || size == 0 || size <= pos) return;
			OUTTransferPlan outTransferPlan = transferPlan.getLists().get(pos);
			String transferPlanName = getTransferPlanName(outTransferPlan);
			if(type){
				transferService.insertFavoritedTransfer(outPoiObjectStartPoint, outPoiObjectEndPoint, outTransferPlan, transferPlanName);
			} else {
				// The delete call returns an id. The preference value stored under "<id>_transfer"
				// is then appended to the comma-separated "del_transfer" list. Example:
				// "del_transfer" is "a" and the entry is "b", giving "a,b"; if "del_transfer" is
				// empty the result is just "b"; if there is no entry, nothing is written.
				int id = transferService.deleteFavoritedTransfer(outPoiObjectStartPoint, outPoiObjectEndPoint, outTransferPlan, transferPlanName);
				String str = sp_transfer.getString("del_transfer", "");
				String s = sp_transfer.getString(id + "_transfer", "");
				if (!s.equalsIgnoreCase("")) {
					StringBuilder sb = new StringBuilder();
					if (str.equalsIgnoreCase("")) {
						sb.append(s);
					} else {
						sb.append(str).append(",").append(s);
					}
					SharedPreferences.Editor editor = sp_transfer.edit();
					editor.putString("del_transfer", sb.toString());
					// commit writes synchronously before returning.
					editor.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) 
	{
		// Page views get their position as id (see setId below). A page already in the hierarchy
		// is therefore returned as is, without rebuilding or adding it again.
		View convertView = viewPager.findViewById(position);
		if (convertView == null) {
			// Inflated with no parent; the view is attached to the container only at the end of
			// this branch.
			convertView = inflater.inflate(R.layout.activity_transfer_plan_subway, null);
			TextView transferSubwayPlanName = (TextView)convertView.findViewById(R.id.transfer_subway_plan_name);
			TextView transferPlanInfo = (TextView) convertView.findViewById(R.id.transfer_subway_plan_info);
			TextView tv_driving = (TextView) convertView.findViewById(R.id.tv_driving);
			TextView alartCountTextView = (TextView) convertView.findViewById(R.id.alart_count_text);
			Button alarmButton = (Button) convertView.findViewById(R.id.share_credit_transfer_plan_mail);
			Button favoriteButton = (Button) convertView.findViewById(R.id.transfer_subway_favorite);
			Button shareButton = (Button) convertView.findViewById(R.id.transfer_subway_share);
			Button rtNavi = (Button) convertView.findViewById(R.id.transfer_subway_search);
			Button btn_detail = (Button) convertView.findViewById(R.id.transfer_subway_detail);

			// 判断当前的转乘方式是不是已经收藏了，如果收藏了，就必须按钮显示取消。
			OUTTransferPlan outTransferPlan = transferPlan.getLists().get(position);
			String transferPlanName = getTransferPlanName(outTransferPlan);
			// 收藏换乘
			Boolean isCollect = (Boolean) isFavoritedTransferMap.get(transferPlanName);
			// TransferService is queried only on the first build for a given plan name. After
			// that, the cached answer, which FavoriteClickListener keeps up to date, decides the
			// button state.
			if (isCollect == null){
				isCollect = transferService.isFavorite(outPoiObjectStartPoint, outPoiObjectEndPoint, outTransferPlan, transferPlanName);
				isFavoritedTransferMap.put(transferPlanName, isCollect);
			}
			if (isCollect) {
				favoriteButton.setText("取消");
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collect_cancel_img, 0, 0);
			} else {
				favoriteButton.setText("收藏");
				favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.collect_img, 0, 0);
			}

			// Every page gets its own listener objects. All of them except the list item listener
			// read the current page at click time instead of capturing position.
			alarmButton.setOnClickListener(new AlarmClickListener(this, alartCountTextView));
			favoriteButton.setOnClickListener(new FavoriteClickListener(this,transferPlanName, favoriteButton));
			shareButton.setOnClickListener(new ShareClickListener(this));
			rtNavi.setOnClickListener(new NavigateClickListener(this));
			btn_detail.setOnClickListener(new DetailClickListener(this));
			// 设置车次的告警次数。
			setAlartCount(position, alartCountTextView);

			//设置地铁方案详情
			MTouchListView lv_shuttle = (MTouchListView) convertView.findViewById(R.id.lv_shuttle);
			OUTTransferPlan outTransfer = transferPlan.getLists().get(position);
			String time = outTransfer.getTime();
			String distance = outTransfer.getDistance();
			List<List<Coordinate>> stations = outTransfer.getStations();
			// 到站点站数
			int stationNum = 0;
			// Each leg's coordinate list includes both its boarding and its alighting stop, so a
			// leg adds size minus one. Example: legs of 5 and 3 coordinates give 4 + 2 = 6
			// stations.
			for (int i = 0; i < stations.size(); i++) {
				stationNum = stationNum + stations.get(i).size() - 1;
			}
			SubwayDetailAdapter shuttleAdapter = new SubwayDetailAdapter(context, transferPlanGuide,
					outTransfer, outPoiObjectStartPoint, outPoiObjectEndPoint);
			// The detail adapter's data is kept so that a list click can pass the entry at the
			// clicked index to the outside callback.
			List<HashMap<String, Object>> listData = shuttleAdapter.getData();
			lv_shuttle.setAdapter(shuttleAdapter);
			lv_shuttle.setOnTouchListener(new ListTouchListener(this));
			lv_shuttle.setOnScrollListener(new ListScrollListener(this, lv_shuttle));
			lv_shuttle.setOnItemClickListener(new ListItemClickListener(this, position, listData));

			// 获取方案简介
			int stationsNUm = stations.size();
			// Reads the last leg's size; this indexing expects at least one leg and a non-empty
			// first and last leg.
			int stationInfoNum = stations.get(stationsNUm - 1).size();

			String startPoint = outTransfer.getStations().get(0).get(0)
					.getName();
			String endPoint = outTransfer.getStations().get(stationsNUm - 1)
					.get(stationInfoNum - 1).getName();

			// Builds the same text as getTransferPlanName, but joins segments with " → " for
			// display.
			StringBuffer planName = new StringBuffer();
			for (LineDetail linedatail : outTransfer
					.getLinedetails()) {
				StringBuilder shortName = new StringBuilder();
				if (linedatail.getListMergeLines() != null) {
					for (MergeLine mergeLine : linedatail
							.getListMergeLines()) {
						if (shortName.length() == 0) {
							shortName.append("或").append(mergeLine.getShortName());
						} else
							shortName.append(",").append(mergeLine.getShortName());
					}
				}

				StringBuilder lineName = new StringBuilder(linedatail
						.getShorname());
				if (shortName.length() > 0) {
					lineName.append("(").append(shortName.toString())
							.append(")");
				}
				if (planName.length() == 0) {
					planName.append(lineName);
				} else {
					planName.append(" → ").append(lineName);
				}
			}
			transferSubwayPlanName.setText(planName.toString());
			int price = 0;
			try {
				// The fare comes from the plan-wide getMinitem value, not the page's own plan.
				// Bands: below 6000 is 3, below 12000 is 4, below 32000 is 5 plus 1 per full 10000
				// over 12000, and otherwise 7 plus 1 per full 20000 over 32000. Example: 25000
				// gives 5 + 1 = 6, and 52000 gives 7 + 1 = 8. If parsing fails, price stays 0.
				int mMinitem = Integer.valueOf(transferPlan.getMinitem());
				if (mMinitem < 6000) {
					price = 3;
				} else if (mMinitem < 12000) {
					price = 4;
				} else if (mMinitem < 32000) {
					price = 5;
					price += (mMinitem - 12000) / 10000;
				} else {
					price = 7;
					price += (mMinitem - 32000) / 20000;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String goTaxiInfo = null;
			String cityName = transferPlan.getCityName();
			// 北京市显示票价，其他城市显示距离
			if ("北京市".equals(cityName)) {
				String color = "#66B3D2";
				String split = " | ";
				// Parts are separated by a " | " passed through AppUtils.highlight with the same
				// color. The whole string is later parsed as HTML by Html.fromHtml.
				String timeColor = time + " 分钟  " + AppUtils.highlight(split, color);
				String stationColor = stationNum + " 站 " + AppUtils.highlight(split, color);
				String priceColor = price + " 元";
				goTaxiInfo = timeColor
						+ stationColor
						+ priceColor;
			} else {
				String color = "#66B3D2";
				String split = " | ";
				String timeColor = time + " 分钟  " + AppUtils.highlight(split, color);
				String distanceColor = distance + " 公里  " + AppUtils.highlight(split, color);
				// In this branch the station count comes last and has no trailing separator.
				String stationColor = stationNum + " 站 ";
				goTaxiInfo = timeColor
						+ distanceColor
						+ stationColor;
			}
			transferPlanInfo.setText(Html.fromHtml(goTaxiInfo));
			
			// The banner text and background reflect getDriving: running only if every segment is
			// driving.
			boolean driving = getDriving(position);
			View taxi_bg = convertView.findViewById(R.id.rl_driving);
			if (driving) {
				tv_driving.setText("有车");
				taxi_bg.setBackgroundResource(R.drawable.taxi_true_bg);
			} else {
				tv_driving.setText("无车");
				taxi_bg.setBackgroundResource(R.drawable.taxi_false_bg);
			}
			// This id is what the findViewById lookup at the top of this method matches on later
			// calls.
			convertView.setId(position);
			container.addView(convertView);
			return convertView;
		}
		// A reused page keeps the labels it was built with. Its favorite button and alarm badge
		// change afterwards only through their listeners.
		return convertView;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		// instantiateItem returns the page view itself as the key object.
		return view == object;
	}
	
	/** 设置告警次数。 */
	public void setAlartCount(int position, TextView alartCountTextView) 
	{
		// Adds up, over each line name of the plan, the number of open alarms that
		// AlarmManager.getAlarmForRouteNameOpen returns for it.
		int count = 0;
		for (String station : transferPlan.getLists()
				.get(position).getLines()) {
			count += AlarmManager.getAlarmForRouteNameOpen(context, station, true).size();
		}
		if (count == 0) {
			// INVISIBLE keeps the badge's layout space. The text is still set, to "0" in that
			// case.
			alartCountTextView.setVisibility(View.INVISIBLE);
		} else {
			alartCountTextView.setVisibility(View.VISIBLE);
		}
		alartCountTextView.setText(String.valueOf(count));
	}
	
	/**
	 * Can be set before or after pages are built, because the list listeners read these fields
	 * when each event arrives.
	 */
	public void setOnListViewItemClickListener(OnListViewItemClickListener onListViewItemClickListener) 
	{
		this.onListViewItemClickListener = onListViewItemClickListener;
	}
	
	public void setOnListViewScrollListener(OnListViewScrollListener onListViewScrollListener) 
	{
		this.onListViewScrollListener = onListViewScrollListener;
	}
	
	public void setOnListViewTouchListener(OnListViewTouchListener onListViewTouchListener) 
	{
		this.onListViewTouchListener = onListViewTouchListener;
	}
	
	/** 地铁方案的左右滑动listView的列表点击响应 */
	public interface OnListViewItemClickListener 
	{
		/**
		 * Gets the standard click arguments plus the page's plan and the clicked detail entry.
		 */
		public void onItemClick(AdapterView parent, View view, int position,long id, OUTTransferPlan outTransferPlan, TransferPlanBrief tb);

	}
	
	/** 地铁方案的左右滑动listView的列表滚动响应 */
	public interface OnListViewScrollListener 
	{
		public void onScrollStateChanged(AbsListView view, int scrollState);

	}
	
	/** 地铁方案的左右滑动listView的列表触屏响应 */
	public interface OnListViewTouchListener
	{
		/**
		 * Its return value is passed back from the list's onTouch, so true consumes the event.
		 */
		public boolean onTouchListener(View v, MotionEvent event);

	}

	/** 当前方案的闹钟 */
	static class AlarmClickListener implements View.OnClickListener {
		final SubwayPlanAdapter adapter;
		final TextView alartCountTextView;

		AlarmClickListener(SubwayPlanAdapter adapter, TextView alartCountTextView) {
			this.adapter = adapter;
			this.alartCountTextView = alartCountTextView;
		}

		@Override
		public void onClick(View v) {
			// Opens the dialog for the page currently shown. The dialog gets the badge TextView of
			// the page that created this listener.
			OUTTransferPlan plan = adapter.transferPlan.getLists().get(adapter.viewPager.getCurrentItem());
			new PlanAlertDialog().showDialog(adapter.context, plan, adapter.outPoiObjectStartPoint,
					adapter.outPoiObjectEndPoint, alartCountTextView);
		}
	}

	/** 收藏或取消收藏当前方案 */
	static class FavoriteClickListener implements View.OnClickListener {
		final SubwayPlanAdapter adapter;
		final String transferPlanName;
		final Button favoriteButton;

		FavoriteClickListener(SubwayPlanAdapter adapter, String transferPlanName, Button favoriteButton) {
			this.adapter = adapter;
			this.transferPlanName = transferPlanName;
			this.favoriteButton = favoriteButton;
		}

		@Override
		public void onClick(View v) {
			// A missing or false cache entry means the plan is not favorited, so this click
			// favorites it; a true entry means it unfavorites. The service call runs first, and
			// then the cache and button label and icon are switched.
			boolean collect = !Boolean.TRUE.equals(adapter.isFavoritedTransferMap.get(transferPlanName));
			adapter.insertFavorited(collect);
			adapter.isFavoritedTransferMap.put(transferPlanName, collect);
			favoriteButton.setText(collect ? "取消" : "收藏");
			favoriteButton.setCompoundDrawablesWithIntrinsicBounds(0,
					collect ? R.drawable.collect_cancel_img : R.drawable.collect_img, 0, 0);
		}
	}

	/** 分享当前方案 */
	static class ShareClickListener implements View.OnClickListener {
		final SubwayPlanAdapter adapter;

		ShareClickListener(SubwayPlanAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// initShareInfo must run before the dialog opens so the fragment holds the current
			// plan's share text.
			adapter.initShareInfo();
			adapter.fragment.shareUMDialogShow();
		}
	}

	/** 当前方案的导航 */
	static class NavigateClickListener implements View.OnClickListener {
		final SubwayPlanAdapter adapter;

		NavigateClickListener(SubwayPlanAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// Same call as the detail button except for the true flag; both pass the current page
			// index.
			adapter.transferPlanGuide.toGuide(true, adapter.viewPager.getCurrentItem());
		}
	}

	/** 当前方案的引导详情 */
	static class DetailClickListener implements View.OnClickListener {
		final SubwayPlanAdapter adapter;

		DetailClickListener(SubwayPlanAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			adapter.transferPlanGuide.toGuide(false, adapter.viewPager.getCurrentItem());
		}
	}

	static class ListTouchListener implements View.OnTouchListener {
		final SubwayPlanAdapter adapter;

		ListTouchListener(SubwayPlanAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false when no callback is set, so the list handles the touch normally.
			return adapter.onListViewTouchListener != null
					&& adapter.onListViewTouchListener.onTouchListener(v, event);
		}
	}

	static class ListScrollListener implements AbsListView.OnScrollListener {
		final SubwayPlanAdapter adapter;

		ListScrollListener(SubwayPlanAdapter adapter, MTouchListView listView) {
			this.adapter = adapter;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only scroll state changes are forwarded; onScroll does nothing.
			if (adapter.onListViewScrollListener != null) {
				adapter.onListViewScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	static class ListItemClickListener implements AdapterView.OnItemClickListener {
		final SubwayPlanAdapter adapter;
		/**
		 * The page this list belongs to, fixed when the page was built rather than read from the
		 * pager.
		 */
		final int planPosition;
		final List listData;

		ListItemClickListener(SubwayPlanAdapter adapter, int planPosition, List listData) {
			this.adapter = adapter;
			this.planPosition = planPosition;
			this.listData = listData;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passes the page's plan and the detail data entry at the clicked index, cast to
			// TransferPlanBrief.
			if (adapter.onListViewItemClickListener != null) {
				adapter.onListViewItemClickListener.onItemClick(parent, view, position, id,
						adapter.transferPlan.getLists().get(planPosition), (TransferPlanBrief) listData.get(position));
			}
		}
	}
}
