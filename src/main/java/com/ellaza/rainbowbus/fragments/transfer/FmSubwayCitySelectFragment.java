/*
 * Lists the cities in the string array txt_arrSubways and, on a tap, saves the chosen name with
 * AppUtils.saveCityName and goes back. FmSubWayFragment compares its own city with the saved name
 * in onHiddenChanged and reloads when they differ.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.util.AppUtils;

public class FmSubwayCitySelectFragment extends AbstractFragment implements AdapterView.OnItemClickListener {

	/**
	 * Kept so that onItemClick can turn a row position into a city name. The adapter gets the same
	 * array, so positions match one to one.
	 */
	private String[] txt_arrSubways;
	private ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fmsubway_city_list);
		initHeader();
		initView(view);
		initListener();
		// initData comes last because it sets the adapter on the listView that initView finds.
		initData();
		return view;
	}
	
	private void initHeader() {
		txtTitleCenter.setText("选择城市");
	}
	
	private void initView(View view) {
		setToggleView(true);
		
        listView = (ListView) view.findViewById(R.id.ll_bus_city_container);
	}
	
	private void initListener() {
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		txt_arrSubways = mMainActivity.getResources().getStringArray(R.array.txt_arrSubways);
		CityListAdapter adapter = new CityListAdapter(this, txt_arrSubways);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// The name is saved before going back, so the previous screen can read it when it is shown
		// again.
		AppUtils.saveCityName(mMainActivity, txt_arrSubways[position]);

		onBackPress();
		MapMobclickAgent.onEvent(mMainActivity, "subway_html5", "点击城市选择item");
	}

	/**
	 * 有地铁图的城市, 与 txt_arrSubways 同序
	 */
	static class CityListAdapter extends BaseAdapter {
		final FmSubwayCitySelectFragment fragment;
		final String[] cities;

		CityListAdapter(FmSubwayCitySelectFragment fragment, String[] cities) {
			this.fragment = fragment;
			this.cities = cities;
		}

		@Override
		public int getCount() {
			return cities.length;
		}

		@Override
		public Object getItem(int position) {
			return cities[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when there is no recycled view. The text is always reset, so
			// a reused row shows its own city.
			if (convertView == null) {
				convertView = LayoutInflater.from(fragment.mMainActivity).inflate(R.layout.item_subway_city_select, null);
			}
			((TextView) convertView.findViewById(R.id.tv_title)).setText(cities[position]);
			return convertView;
		}
	}
}
