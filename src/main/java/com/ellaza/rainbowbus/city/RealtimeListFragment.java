package com.ellaza.rainbowbus.city;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.RealtimeLine;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通实时公交的线路列表，点击打开该线路的实时公交页面
 */
public class RealtimeListFragment extends AbstractFragment implements AdapterView.OnItemClickListener {

	private List lineNames = new ArrayList();
	private ArrayAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_realtime_list);
		txtTitleCenter.setText("实时公交");
		ListView listView = (ListView) view.findViewById(R.id.lv_realtime_lines);
		adapter = new ArrayAdapter(mMainActivity, android.R.layout.simple_list_item_1, lineNames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The lines of the chosen city that have real-time buses, as the city list loads them.
		CityLoader.requestRealtimeLines(mMainActivity, asyncHttpGet, AppUtils.getCityName(mMainActivity), requestResultCallback);
		return view;
	}

	@Override
	public void onSuccess(Object result) {
		lineNames.clear();
		for (RealtimeLine.LineName line : ((RealtimeLine) result).supportBuses) {
			lineNames.add(line.matchName);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The real-time page reads the line and city from the "Realtime" preferences.
		SharedPreferences realtimeSp = mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE);
		realtimeSp.edit().putString("lineName", (String) lineNames.get(position))
				.putString("cityName", AppUtils.getCityName(mMainActivity))
				.putString("isrealtimeline", "true").commit();
		getMyFragmentManager().addRealtimeWebview();
	}
}
