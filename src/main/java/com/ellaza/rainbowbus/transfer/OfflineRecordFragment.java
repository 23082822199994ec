/*
 * Shows one kind of offline record, chosen by setType as transfer, line or station, in a paged
 * ListView with a load-more footer. Each onStart resets paging and runs a background task for that
 * kind. The page query fills transfers, routes or histories and posts message 0, 1 or 2, and
 * OfflineRecordHandler installs or updates the adapter. A row click parses the stored record and
 * opens the transfer, line or station detail in the activity.
 */
package com.ellaza.rainbowbus.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.db.OffLineTransferBean;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.parser.PassLineParser2;
import com.ellaza.rainbowbus.parser.PassLineStationHandler;
import com.ellaza.rainbowbus.parser.RouteParser;
import com.ellaza.rainbowbus.parser.StationParser;
import com.ellaza.rainbowbus.parser.TransferPlanHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 离线记录列表（换乘、线路、站点）
 */
public class OfflineRecordFragment extends BaseFragment implements
	View.OnClickListener,AdapterView.OnItemClickListener {

	ListView listView;
	View footerView;
	OfflineRouteAdapter routeAdapter;
	TransferAdapter transferAdapter; 
	OfflineHistoryAdapter historyAdapter;
	FavoriteDbService offlineData;
	/**
	 * Set by the handler after a delete re-queries a page, so the next list message rebuilds the
	 * adapter around the new list rather than notifying the old one.
	 */
	boolean transferStale;
	boolean historyStale;
	boolean routeStale;
	
	/**
	 * 换乘列表
	 */
	List transfers; 
	/**
	 * 线路列表
	 */
	List routes; 
	/**
	 * 站点列表
	 */
	List histories;
	
	/**
	 * pageSize is the query limit and the full-page test the adapters use for the footer;
	 * pageIndex times pageSize is the query offset.
	 */
	int pageSize = 10;
	int pageIndex = 0;
	
	/**
	 * 页面类型：transfer、line 或 station
	 */
	private String type; 
	
	public Handler handler = new OfflineRecordHandler(this);

	/**
	 * The footer is added before any adapter is set and as non-selectable, so item positions map
	 * straight onto list rows.
	 */
	private void bindViews(View view) {



		listView = (ListView)view.findViewById(R.id.lv_favorites);
		footerView = LayoutInflater.from(activity).inflate(R.layout.data_load_footer_view, null);
		footerView.findViewById(R.id.btn_load).setOnClickListener(this);
		listView.addFooterView(footerView, null, false);
		listView.setOnItemClickListener(this);
		
	}


	/**
	 * The first call creates the FavoriteDbService. Later calls drop all three adapters and reset
	 * pageIndex to 0, so the next handler message builds a fresh adapter for the first page.
	 */
	private void refresh(){

		if (offlineData != null) {
			transferAdapter = null;
			routeAdapter = null;
			historyAdapter = null;
			pageIndex = 0;
		} else {
			offlineData = new FavoriteDbService();
		}
		loadByType();
	}

    private void loadByType(){
		if("transfer".equals(type)){
			titleView.setText("离线记录-换乘");
			loadTransfers();
		}else if("line".equals(type)){
			titleView.setText("离线记录-线路");
			loadRoutes();
		}else if("station".equals(type)){
			titleView.setText("离线记录-站点");
			loadHistories();
		}
    }
    
    // 获取离线换乘
	private void loadTransfers() {
		// Hands the work to an OfflineTransferTask on the shared TaskExecutor rather than querying
		// on this thread.
		TaskExecutor.getInstance().execute(new OfflineTransferTask(this));
	}
	
	/**
	 * Example: pageIndex 2 and pageSize 10 give offset 20 and up to 10 rows. A later page is
	 * appended only when non-empty, so an empty page posts nothing. Page 0 replaces the list and
	 * posts even when empty, letting the handler show its empty toast.
	 */
	final void loadTransferPage() {
		List l = offlineData.querySubwayOffLineTransferBeans(pageSize, pageIndex* pageSize);
		if (pageIndex != 0) // 加载更多。		
		{
			if (l.size() != 0) {
				transfers.addAll(l);
				handler.sendEmptyMessage(0);
			}
		} else {
			transfers = l;
			handler.sendEmptyMessage(0);
		}
	}
    
	// 获取离线路线
	private void loadRoutes() {
		TaskExecutor.getInstance().execute(new OfflineRouteTask(this));
	}
	
	final void loadRoutePage() {
		// Same paging rule as loadTransferPage, posting message 1.
		List l = offlineData.queryRoutes(pageSize, pageIndex * pageSize);
		if (pageIndex != 0) // 加载更多
		{
			if (l.size() != 0) {
				routes.addAll(l);
				handler.sendEmptyMessage(1);
			}
		} else {
			routes = l;
			handler.sendEmptyMessage(1);
		}
	}


	// 获取离线站点
	private void loadHistories() {
		TaskExecutor.getInstance().execute(new OfflineHistoryTask(this));
	}
	
	final void loadHistoryPage() {
		// Same paging rule, posting message 2.
		List l = offlineData.queryLineStations(pageSize, pageIndex * pageSize);
		if (pageIndex != 0) // 加载更多
		{
			if (l.size() != 0) {
				histories.addAll(l);
				handler.sendEmptyMessage(2);
			}
		} else {
			histories = l;
			handler.sendEmptyMessage(2);
		}
	}


	public void setType(String type) {
		this.type = type;
	}


	/**
	 * The first non-null adapter picks which list to extend. The footer then stays hidden until a
	 * row is drawn while the list size equals (pageIndex+1)*pageSize again.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 更多按钮监听器
		case R.id.btn_load:
			pageIndex++;
			if (null != transferAdapter) {
				loadTransfers();
			} else if (null != routeAdapter) {
				loadRoutes();
			} else if (null != historyAdapter) {
				loadHistories();
			}
			footerView.setVisibility(View.GONE);
			break;
		}
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.offline_trans_list);
		bindViews(view);
		return view;
	}


	/**
	 * Cleared so any later refresh creates a new FavoriteDbService.
	 */
	public void onDestroy() {
		offlineData = null;
		super.onDestroy();
	}
	

	private OUTPoiObject startPoi;
	private OUTPoiObject endPoi;
	/**
	 * position indexes the current adapter's list directly, and the first non-null adapter decides
	 * which detail screen opens.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (transferAdapter != null) {
	        OffLineTransferBean transfer = (OffLineTransferBean) transferAdapter.getTransfers().get(position);
	        // Plans are parsed again from the stored result text with the record's city. The start
	        // and end points are rebuilt from stored names and coordinates.
	        List plans = TransferPlanHandler.parseTransferPlans(transfer.getResultInfo(), transfer.getCityName());
	        startPoi = new OUTPoiObject();
	        endPoi = new OUTPoiObject();
	        startPoi.setName(transfer.getStartPointName());
	        startPoi.setLat(transfer.getStartPointLat());
	        startPoi.setLon(transfer.getStartPointLon());
	        
	        endPoi.setName(transfer.getEndPointName());
	        endPoi.setLat(transfer.getEndPointLat());
	        endPoi.setLon(transfer.getEndPointLon());
	        activity.showTransferPlans(startPoi, endPoi, null, true, plans);
		} else if (routeAdapter != null) {
			OUTRoute route = RouteParser.parseRoute(((DBRoute)(routeAdapter.getRoutes().get(position))).getRouteSource());
    		HashMap hash = new HashMap();
    		hash.put("mOUTRoute", route);
    		activity.showLineDetail(hash);
		} else if (historyAdapter != null) {
			DBLineStationHistory his = (DBLineStationHistory) historyAdapter
					.getHistories().get(position);
			OUTStation station = new OUTStation();
			station.setStationName(his.getKeyName());
			station.setCityName(his.getCityName());

			// Up to three parsers are tried on the stored source in turn, each only when the
			// previous one gave null or an empty list.
			List passLineList = PassLineStationHandler.parsePassLines(his.getSource(),	his.getCityName());
			if (null == passLineList || passLineList.size()== 0) {
				passLineList = StationParser.parseRouteLines(his.getSource(), his.getCityName());
			}
			if (null == passLineList || passLineList.size()== 0) {
				passLineList = PassLineParser2.parsePassLines(his.getSource(), his.getCityName());
			}
			// A stored coordinate of "116.4,39.9" gives lng 116.4 and lat 39.9 on the first pass
			// line.
			if (null != passLineList && !passLineList.isEmpty() && ((PassLine) passLineList.get(0)).getLine_latlon() == null) {
				// 坐标格式为 "经度,纬度"
				String[] latLngStr = his.getCoordinate().split(",");
				Coordinate coordinate = new Coordinate();
				coordinate.setLng((Double.valueOf(latLngStr[0].toString())));
				coordinate.setLat((Double.valueOf(latLngStr[1].toString())));
				
				((PassLine) passLineList.get(0)).setLine_latlon(coordinate);
			}
			
			station.setPassLines(passLineList);
			activity.showStationDetail(station, -1);
		}
	}


	/**
	 * Each start while attached reloads the chosen kind from the first page.
	 */
	public void onStart() {
		super.onStart();
		if (isAdded()) {
			refresh();
		}
	}

}
