/*
 * Search screen for bus lines and stations. It shows either a history list or live search results,
 * both drawn from the shared search_data list. onCreateView binds the views and then attaches
 * listeners. onStart reloads history unless the "isBack" preference is set. onSuccess appends
 * lists of lines or stations to search_data and posts NEAR_SEARCH to mSearchHandler. A single
 * route is instead saved and opens the line detail fragment, which sets "isBack". queryHistory
 * refills search_data with saved stations and recent routes and posts NEAR_HISTORY.
 */
package com.ellaza.rainbowbus.fragments.around;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.swipemenulistview.SwipeMenuListView;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmNearSearchFragment extends AbstractFragment {

	/**
	 * Created lazily in loader, only if still null.
	 */
	FavoriteDbService favoriteService;
	/**
	 * Raw list mixing OUTStation and DBRoute entries for history, or OUTLine and OUTStation
	 * entries for results.
	 */
	ArrayList search_data;
	NearSearchAdapter mySearchAdapter;
	EditText edit_search;
	ImageButton imgBtnDel;
	private Button btnCancel;
	ListView search_listview;
	SwipeMenuListView search_history_listview;
	LinearLayout history_foot_view;
	private Button history_deletel_all;
	RelativeLayout history_ll;

	/**
	 * Message codes for mSearchHandler that say whether search_data holds history or search
	 * results.
	 */
	static final int NEAR_HISTORY = 2; // 从历史跳转
	static final int NEAR_SEARCH = 3; // 从搜索跳转

	TextView title_history_search;

	/** 换乘信息 */
	private SubwayTransferStations subwayTransferStations;

	/**
	 * Receives the NEAR_HISTORY and NEAR_SEARCH messages posted by queryHistory and onSuccess.
	 */
	Handler mSearchHandler = new SearchResultHandler(this);

	private void initLineStationBackDisplay() {

	}

	/**
	 * Only builds and shows the confirmation dialog. Cancelling and deleting happen in the two
	 * listeners, which each receive the dialog so they can act on it.
	 */
	final void deleteAllOffLineData() {

		final CustomProgressDialog progressDialog = CustomProgressDialog
				.createDialog(mMainActivity, R.layout.layout_alert_dialog);
		progressDialog.show();
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.txt_dialog_content);
		Button btnCancel = (Button) progressDialog
				.findViewById(R.id.btn_dialog_two);
		btnCancel.setText("取消");
		Button btnEnd = (Button) progressDialog
				.findViewById(R.id.btn_dialog_one);
		btnEnd.setText("确定");
		msg.setText("确定要清空全部离线记录吗？");
		btnCancel.setOnClickListener(new DeleteAllCancelClickListener(this, progressDialog));
		btnEnd.setOnClickListener(new DeleteAllConfirmClickListener(this, progressDialog));
	}

	/**
	 * Binds listeners to fields set in initViews, so it must run after initViews.
	 */
	private void initListener() {

		history_deletel_all.setOnClickListener(new DeleteAllHistoryClickListener(this));

		edit_search.addTextChangedListener(new SearchTextWatcher(this));
		// 线路结果的点击事件
		search_listview.setOnItemClickListener(new SearchResultItemClickListener(this));

		search_history_listview.setOnItemClickListener(new HistoryItemClickListener(this));

		search_history_listview.setOnTouchListener(new HistoryListTouchListener(this));
		search_listview.setOnTouchListener(new SearchListTouchListener(this));
		btnCancel.setOnClickListener(new CancelClickListener(this));
		imgBtnDel.setOnClickListener(new ClearSearchClickListener(this));
	}

	private void initViews(View view) {

		title_history_search = (TextView) view
				.findViewById(R.id.title_history_search);

		imgBtnDel = (ImageButton) view.findViewById(R.id.imgBtnDel);
		btnCancel = (Button) view.findViewById(R.id.btnCancel);

		edit_search = (EditText) view.findViewById(R.id.edit_search);
		// Gives focus to the search box so typing goes straight to it.
		edit_search.requestFocus();

		search_listview = (ListView) view.findViewById(R.id.search_listview);
		// The results list starts hidden and the history area is what shows first.
		search_listview.setVisibility(View.GONE);

		history_ll = (RelativeLayout) view.findViewById(R.id.history_ll);
		// The footer is inflated from its own layout, so the delete-all button is looked up inside
		// it rather than in the fragment view.
		history_foot_view = (LinearLayout) View.inflate(getActivity(),
				R.layout.list_foot_item, null);

		search_history_listview = (SwipeMenuListView) view
				.findViewById(R.id.search_history_listview);

		history_deletel_all = (Button) history_foot_view
				.findViewById(R.id.btn_deletel_all);

		/******************************** 斜滑删除 *******************************************************************/

		// step 1. create a MenuCreator
		HistorySwipeMenuCreator creator = new HistorySwipeMenuCreator(this);

		// set creator
		search_history_listview.setMenuCreator(creator);

		// step 2. listener item click event
		search_history_listview
				.setOnMenuItemClickListener(new HistoryMenuItemClickListener(this));

	}

	/** 初始化 */
	private void initdata() {
		// "isBack" defaults to false, so history loads on first entry. Once it is set on leaving
		// for line detail, returning keeps the current lists instead of resetting them.
		boolean isback = mMainActivity.preferences.getBoolean("isBack", false);
		if (!isback) {
			search_listview.setVisibility(View.GONE);
			history_ll.setVisibility(View.VISIBLE);
			queryHistory();
		}

	}

	private void loader() {
		if (favoriteService == null)
			favoriteService = new FavoriteDbService();
	}

	/**
	 * 搜索线路
	 */
	final void searchRouteByLineName(String lineName, String subwayname) {
		ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost,
				subwayname, lineName, requestResultCallback, subwayTransferStations);
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: views are bound before listeners, and the favourites service exists
		// before any listener can fire.
		View contentView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(contentView, R.layout.fm_line_station_search);
		showMenuFooter();
		initViews(contentView);
		loader();
		initLineStationBackDisplay();
		initListener();
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Running this in onStart refreshes history each time the fragment becomes visible, unless
		// "isBack" is set.
		initdata();
	}

	@Override
	public void onSuccess(Object object) {
		super.onSuccess(object);
		// Only the first element's type decides the branch. An empty list just dismisses the
		// dialog. New results are appended to any earlier ones rather than replacing them.
		if (object instanceof ArrayList) {
			dissProgressDialog();
			ArrayList data = (ArrayList) object;
			if (data != null && data.size() > 0) {
				Object obj = data.get(0);
				if (obj instanceof OUTLine) {
					if (search_data == null)
						search_data = (ArrayList) object;
					else
						search_data.addAll((ArrayList) object);
					mSearchHandler.sendEmptyMessage(NEAR_SEARCH);
				} else if (obj instanceof OUTStation) {
					if (search_data == null)
						search_data = (ArrayList) object;
					else
						search_data.addAll((ArrayList) object);
					mSearchHandler.sendEmptyMessage(NEAR_SEARCH);
				}
			}
		} else if (object instanceof OUTRoute) {
			// A route response is saved and opens line detail instead of filling the result list.
			dissProgressDialog();
			OUTRoute route = (OUTRoute) object;
			// A route with no city name is tagged with the current city before it is saved.
			if (AppUtils.isEmpty(route.getCityName())) {
				route.setCityName(AppUtils.getCityName(mMainActivity));
			}
			ActionDataHelper.saveRoute(mMainActivity, route);
			HashMap<String, Object> args = new HashMap<String, Object>();
			args.put("subwayTransferStations",
					subwayTransferStations);
			args.put("mOUTRoute", route);

			getMyFragmentManager().addFragmentOfLineDetail(args);
			// commit writes the preference synchronously, so the flag is in place before onStart
			// runs on return.
			mMainActivity.preferences.edit().putBoolean("isBack", true)
					.commit();
		}
	}

	protected void queryHistory() {
		// Stations are added before routes, so history lists saved stations first. Null or empty
		// results are skipped.
		List<DBRoute> l = ActionDataHelper.loadRecentRoutes(getActivity());
		List<OUTStation> st = ActionDataHelper.loadStationHistory(getActivity());
		// Clearing keeps the same list instance instead of replacing it.
		if (search_data == null) {
			search_data = new ArrayList();
		} else {
			search_data.clear();
		}
		if (st != null && st.size() > 0) {
			for (OUTStation s : st) {
				search_data.add(s);
			}
		}
		if (l != null && l.size() > 0) {
			for (DBRoute r : l) {
				search_data.add(r);
			}
		}

		// Posted even when both sources were empty.
		mSearchHandler.sendEmptyMessage(NEAR_HISTORY);
	}

	@Override
	public void showMenuFooter() {
		// Hides the menu footer, its background and the title bar for this screen.
		llMenuFooterBG.setVisibility(View.GONE);
		llMenuFooter.setVisibility(View.GONE);
		relativeLayoutTitleRoot.setVisibility(View.GONE);
	}

}
