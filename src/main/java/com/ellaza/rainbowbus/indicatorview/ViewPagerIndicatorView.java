/*
 * A vertical layout that pairs a tab IndicatorView with a ViewPager whose pages hold two lists:
 * routeList on the first page and stationList on the second. Data comes either from local history
 * through ActionDataHelper or from network searches answered by ResultReceiver. In both cases the
 * data is placed in items or cachedItems, and a message to ListHandler rebuilds the matching
 * adapter. Most loaders pass activity to ActionDataHelper, so setContext must come before
 * setupLayout, which binds the lists and runs the first refreshItems.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.MyTimeComparator;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class ViewPagerIndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener, OnIndicateChangeListener {

	
	/**
	 * The tab strip is kept in step with the pager in both directions: a tab change moves the
	 * pager, and a page change moves the tab.
	 */
	private IndicatorView indicator;
	
	private ViewPager pager;
	
	/**
	 * First-page list; its clicks go to RouteItemClickListener.
	 */
	ListView routeList;

	/**
	 * Second-page list, drawn from cachedItems; its clicks go to MixedItemClickListener.
	 */
	ListView stationList;
	
	/**
	 * Shared with ListHandler, ResultReceiver and RouteItemClickListener; the element type depends
	 * on which loader or search filled it.
	 */
	List items;
	
	/**
	 * Second-page data, filled by loadHistory, by loadAll or by non-line search results, and read
	 * by position in MixedItemClickListener.
	 */
	List cachedItems;
	
	MainActivity activity;
	
	/**
	 * These are message codes for ListHandler; this class sends stateZero with a new list,
	 * stateOne for routeList, and stateFour and stateFive for stationList.
	 */
	private final int stateZero = 0;
	
	private final int stateOne = 1;
	
	private final int stateTwo = 2;
	
	private final int stateThree = 3;
	
	private final int stateFour = 4;
	
	private final int stateFive = 5;
	
	/**
	 * Modes 0 and 2 load saved POIs and station history, and mode 1 mixes routes, stations and
	 * searches; any other value loads nothing.
	 */
	public int mode;
	
	/**
	 * With 0 a clicked item fills the first point of the transfer fragment; any other value fills
	 * the second.
	 */
	public int target;
	
	/**
	 * Index of the selected page, updated in onPageSelected; page 0 holds routeList.
	 */
	int currentPage =0;
	
	/**
	 * 0 shows saved history and 1 shows search results for keyword; the value is set by switchTab.
	 */
	int tabType =0;
	
	/**
	 * Built on the thread that constructs the view, so adapter changes posted from callbacks run
	 * on that thread's looper.
	 */
	Handler handler = new ListHandler(this);
	
	
	public ViewPagerIndicatorView(Context context) {
		super(context);
		initView();
	}
	
	public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * The indicator takes its natural height, and the pager fills the remaining space.
	 */
	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		indicator = new IndicatorView(getContext());
		pager = new ViewPager(getContext());
		
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(indicator, lp);
		
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(pager, lp);
		
		indicator.setOnIndicateChangeListener(this);
		pager.setOnPageChangeListener(this);
	}
	
	/**
	 * Requires at least two page views, the first holding route_list and the second station_list;
	 * with a single page, views.get(1) throws.
	 */
	private void bindLists(List<View> views){
		routeList = (ListView) views.get(0).findViewById(R.id.route_list);
		stationList = (ListView) views.get(1).findViewById(R.id.station_list);
		routeList.setOnItemClickListener(new RouteItemClickListener(this));
		stationList.setOnItemClickListener(new MixedItemClickListener(this));
	}
	
	/**
	 * Copies station history into cachedItems, reusing the existing list object when there is one.
	 * It then asks ListHandler to redraw stationList and returns that same list.
	 */
	private List loadHistory(){
		List items = ActionDataHelper.loadStationHistory(activity);

		if(cachedItems!=null){
			cachedItems.clear();
			cachedItems.addAll(items);	
		}else{
			cachedItems = new ArrayList();
			cachedItems.addAll(items);
		}
		
				
		if (cachedItems != null) {
			handler.sendEmptyMessage(stateFour);	
		}
		
		return cachedItems;
	}
	
	
	/**
	 * Fills cachedItems with station history followed by line history, so 3 stations and 2 lines
	 * give 5 rows, stations first. loadHistory has already posted one redraw, so a second redraw
	 * follows with the combined list.
	 */
	private void loadAll(){
		// copy, since loadHistory() returns cachedItems itself, which is cleared below
		List items2 = new ArrayList(loadHistory());
		List items3 = ActionDataHelper.loadLineHistory(activity);
		if(cachedItems!=null){
			cachedItems.clear();
		}else{
			cachedItems = new ArrayList();
		}
		cachedItems.addAll(items2);
		cachedItems.addAll(items3);
		
		handler.sendEmptyMessage(stateFive);
	}
	
	/**
	 * Reloads the current page's data for the current mode. On page 0, modes 0 and 2 load the
	 * saved type-1 POIs for the current city, sorted by MyTimeComparator; on other pages they
	 * reload station history. Mode 1 on page 0 rebuilds items; other pages and modes load nothing.
	 */
	void refreshItems(){
		switch (mode) {
			case 0:
			case 2:
				if(currentPage==0){
					List list = ActionDataHelper.loadOutPoiObjects(this.getContext(),1, AppUtils.getCityName(this.getContext()));
					Collections.sort(list, new MyTimeComparator());
					// An empty history gets no clear entry, so the list shows no rows.
					if(list.size()>0){
						// trailing entry that offers clearing the history
						OUTPoiObject outPoiObject = new OUTPoiObject();
						outPoiObject.setName("清除历史记录");
						list.add(outPoiObject);
					}
					// The list travels in msg.obj, and ListHandler makes it the new items.
					handler.sendMessage(handler.obtainMessage(stateZero, list));
				}else{
					loadHistory();
				}
				
			break;
			case 1:
				if(currentPage==0){
					List routes = ActionDataHelper.loadRecentRoutes(activity);
					List stations = ActionDataHelper.loadStationHistory(activity);
					// items is cleared and refilled in place, with routes before stations.
					if (items == null) {
						items = new ArrayList();
					}else{
						items.clear();
					}
					if(routes!=null&&routes.size()>0){
						for(Object temp :routes){
							items.add(temp);
						}
					}
					
					if(stations!=null&&stations.size()>0){
						for(Object temp :stations){
							items.add(temp);
						}
					}
					
					handler.sendEmptyMessage(stateOne);
				}
			break;
	
			default:
			break;
		}
	}
	
	/**
	 * A tab click scrolls the pager with animation; the page change that follows loads that page's
	 * data in onPageSelected.
	 */
	@Override
	public void onIndicateChange(int position) {
		pager.setCurrentItem(position, true);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		
		indicator.setCurrentTab(position,false);
		
		// Modes 0 and 2 repeat refreshItems' page choice. Mode 1 loads history when tabType is 0
		// and searches for keyword when tabType is 1.
		switch (mode) {
			case 0:
			case 2:
				if(currentPage==0){
					refreshItems();
				}else{
					loadHistory();
				}
				
			break;
			case 1:
				if(currentPage==0){
					if(tabType==0){
						Toast.makeText(this.getContext(), "历史", Toast.LENGTH_SHORT).show();
						refreshItems();
					}else{
						Toast.makeText(this.getContext(), "线路", Toast.LENGTH_SHORT).show();
						// Search results arrive in resultListener, which puts lines in items and
						// any other results in cachedItems.
						ActionDataHelper.requestListOnMap(activity,  null, AppUtils.getCityName(activity), keyword, resultListener);
					}
					
				}else{
					if(tabType==0){
						Toast.makeText(this.getContext(), "收藏", Toast.LENGTH_SHORT).show();
						loadAll();
					}else{
						Toast.makeText(this.getContext(), "站点", Toast.LENGTH_SHORT).show();
						ActionDataHelper.requestDirectStationList(activity,  null, AppUtils.getCityName(activity), keyword, resultListener);
					}
					
				}
				
			break;
	
			default:
			break;
		}
	}
	
	/**
	 * Search text from the last switchTab call; it starts empty and is reused when pages change in
	 * search mode.
	 */
	private String keyword = "";
	
	/**
	 * Stores the type and key, then reloads the current page: type 0 loads history and type 1
	 * starts a network search. Any other type only records the values.
	 */
	public void switchTab(int type,String key){
		keyword = key;
		this.tabType = type;
		switch (type) {
		case 0:
			Toast.makeText(activity, "收藏和历史", Toast.LENGTH_SHORT).show();
			if(currentPage==0){
				refreshItems();
			}else{
				loadAll();
			}
			
			break;
		case 1:
			Toast.makeText(activity, "线路站点", Toast.LENGTH_SHORT).show();
			if(currentPage==0){
				ActionDataHelper.requestListOnMap(activity,  null, AppUtils.getCityName(activity), key, resultListener);
			}else{
				ActionDataHelper.requestDirectStationList(activity,  null, AppUtils.getCityName(activity), key, resultListener);
			}
			break;
		default:
			break;
		}
	}
	
	public void setContext(MainActivity mainActivity){
		activity = mainActivity;
	}
	
	
	/**
	 * Each map entry becomes one tab title and one page, in the map's iteration order, so the
	 * route page must come first and the station page second. A null or empty map throws
	 * NullPointerException.
	 */
	public void setupLayout(Map<String, View> map) {
		if (map == null || map.size() == 0)
			throw new NullPointerException();
		List<String> titles = new ArrayList<String>();
		List<View> views = new ArrayList<View>();
		Iterator<Entry<String, View>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, View> entry = iterator.next();
			titles.add(entry.getKey());
			views.add(entry.getValue());
		}
		bindLists(views);
		indicator.setupLayout(titles);
		pager.setAdapter(new IndicatorPagerAdapter(this, views));
		Toast.makeText(this.getContext(), "历史数据初始化", Toast.LENGTH_SHORT).show();;
		pager.setCurrentItem(0);
		// Loads page 0's data directly after the pager is placed on that page.
		refreshItems();
	}
	
	/**
	 * Shared by both search requests; results are routed by their element type, not by which
	 * request produced them.
	 */
	protected ResultCallback resultListener = new ResultReceiver(this);
}
