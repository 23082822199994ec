/*
 * Lists the bus lines that run directly from a given station to a destination station name. Every
 * time the fragment starts, it sends a pass-line match request for the destination in the current
 * city. onSuccess gets either a ResultList or an OUTRoute. A ResultList's lines are matched by
 * name against the station's own pass lines and bound to the list. An OUTRoute opens the
 * line-detail page. Tapping a listed line requests that line's route, and its reply comes back
 * through the same onSuccess. setOutStation and setWantStationName must be called before onStart.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * To 站到站
 * 
 */
public class FmWantToStationlFragment extends AbstractFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private OUTStation mOutStation;
	private TextView tv_detail_info;
	private ListView lstViewPassline;
	private String wantStationName;
	private PassLineAdapter2 mMyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.frame_want_to_sation_layout);
		initHeaderView();
		initViews(view);
		return view;
	}

	/**
	 * 初始化headerView
	 */
	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-直达车");
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		tv_detail_info = (TextView) view.findViewById(R.id.tv_detail_info);
		lstViewPassline = (ListView) view.findViewById(R.id.lstViewPassline);
		lstViewPassline.setOnItemClickListener(this);
	}

	/**
	 * 绑定数据
	 * 
	 * @param mList
	 */
	private void bindListView(List mList) {
		if (mList != null) {
			mMyAdapter = new PassLineAdapter2(this, mList);
			lstViewPassline.setAdapter(mMyAdapter);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Because this runs on every start, coming back to this fragment clears the summary and
		// repeats the search.
		initData();
	}

	private void initData() {
		tv_detail_info.setText("");
		searchWantStation(wantStationName);
	}

	/**
	 * 查询去向站点
	 * 
	 * @param wantStationName
	 */
	private void searchWantStation(String wantStationName) {
		showProgressDialog(R.string.dialog_title, R.string.dialog_message);
		ActionDataHelper.requestPassLineMatch(mMainActivity, asyncHttpPost,
				AppUtils.getCityName(mMainActivity), wantStationName,
				requestResultCallback);
		MapMobclickAgent.onEvent(mMainActivity, "Lines_Point_Search", "查询到目的的站点点击");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * request server
	 */
	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (obj instanceof OUTRoute) {
			OUTRoute route = (OUTRoute) obj;

			// Only a station with a map center passes its center and a zoom level to the route.
			// The zoom is 14 minus the station's zoom level, so a station zoom of 2 gives 12.
			if (mOutStation.getMapCenter() != null) {
				route.setZoomLevel(14 - mOutStation.getZoomLevel());
				route.setMapCenter(mOutStation.getMapCenter());
			}

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mOUTRoute", route);
			getMyFragmentManager().addFragmentOfLineDetail(map);
		} else if (obj instanceof ResultList) {
			ResultList mResultList = (ResultList) obj;
			// A ResultList with a null list is ignored, and the earlier summary and list stay as
			// they were.
			ArrayList mList = (ArrayList) mResultList.getList();
			if (mList != null) {
				matchPassLines(mList);
			}
		}
	}

	/**
	 * 筛选車道
	 * 
	 * @param lines
	 */
	private void matchPassLines(ArrayList lines) {
		List result = new ArrayList();
		List allPassLines = mOutStation.getPassLines();
		// Keeps each station pass line whose name equals a line name in the reply. For station
		// lines A, B, C and reply B, D, the result is B. A station line is added once per matching
		// reply entry, so a name repeated in the reply adds it again.
		for (int i = 0; i < allPassLines.size(); i++) {
			for (int j = 0; j < lines.size(); j++) {
				if (((PassLine) allPassLines.get(i)).getLineName().equals(
						((PassLine) lines.get(j)).getLineName())) {
					result.add((PassLine) allPassLines.get(i));
				}
			}
		}
		String wantStationNameColor = AppUtils.highlight(wantStationName,
				mMainActivity.getString(R.string.matchcolor));
		
		// An empty match says no direct bus runs; otherwise the summary introduces the listed
		// lines. Both station names are wrapped by AppUtils.highlight in the match color and
		// rendered as HTML.
		if (result != null && result.isEmpty()) {
			tv_detail_info.setText(Html.fromHtml("从"
					+ AppUtils.highlight(mOutStation.getStationName(),
							mMainActivity.getString(R.string.matchcolor)) + "到"
					+ wantStationNameColor + "暂无直达车辆."));
		} else {
			tv_detail_info.setText(Html.fromHtml("从"
					+ AppUtils.highlight(mOutStation.getStationName(),
							mMainActivity.getString(R.string.matchcolor)) + "到"
					+ wantStationNameColor + " 的车子有:"));
		}
		
		// The success event is logged whenever the reply had any lines, even if none matched the
		// station's lines.
		if (lines != null && lines.size() > 0) {
			MapMobclickAgent.onEvent(mMainActivity,
					"Lines_Point_Search", "查询到目的的站点成功");
		}
		
		bindListView(result);
	}

	public void setOutStation(OUTStation outStation) {
		mOutStation = outStation;
		// After this call mOutStation itself is not null, since a null argument is replaced by an
		// empty OUTStation.
		if (mOutStation == null) {
			mOutStation = new OUTStation();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showProgressDialog(R.string.dialog_title, R.string.dialog_message);
		// position indexes the adapter's list, which is the matched result bound last, not the raw
		// reply.
		PassLine mPassLine = (PassLine) mMyAdapter.getPassLines().get(position);
		String lineName = mPassLine.getLineName();
		ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost,
				mPassLine.getCityName(), lineName, requestResultCallback, null);
		
		MapMobclickAgent.onEvent(mMainActivity, "STATION", "站点界面线路点击量");
		
	}

	public void setWantStationName(String wantStationName) {
		this.wantStationName = wantStationName;
	}

}
