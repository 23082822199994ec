/*
 * Shows a grid of selectable cities. onCreateView adds the layout, sets up the title and back
 * button, and finds the grid. onStart then rebuilds the city list from a string array resource on
 * every start, so bindViews must have run before loadCities. City taps go through one shared
 * CityClickListener, and the back button closes this fragment.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.util.CacheConfig;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends BaseFragment implements View.OnClickListener {

	private GridView cityGrid;
	private CityAdapter cityAdapter;

	private String selectedCity;

	private void bindViews(View rootView) {
		cityGrid = (GridView) rootView.findViewById(R.id.cityGrid);
	}

	private void setupTitle() {
		titleView.setText(R.string.city_list_title_str);
		backButton.setOnClickListener(this);
	}

	private void loadCities() {
		selectedCity = CacheConfig.subwayCacheDataPath;
		String[] cities = getResources().getStringArray(R.array.cities);
		List<CityItem> list = new ArrayList<CityItem>();
		for (int i = 0; i < cities.length; i++) {
			String cityName = cities[i];
			// Three city names from the array are left out of the grid even though the resource
			// lists them.
			if("杭州市".equals(cityName) || "大连市".equals(cityName) || "昆明市".equals(cityName)){
				continue;
			}
			CityItem item = new CityItem(this);
			item.name = cityName;
			list.add(item);
		}
		cityAdapter = new CityAdapter(this, list);
		cityGrid.setAdapter(cityAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			activity.closeFragment(this);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(rootView, R.layout.fragment_city_list);
		setupTitle();
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// loadCities calls getResources, which needs an attached fragment, hence the isAdded
		// check.
		if (this.isAdded()) {
			loadCities();
		}
	}

	/**
	 * A single listener instance serves every grid cell; the cell's tag tells which city was
	 * tapped.
	 */
	View.OnClickListener cityClickListener = new CityClickListener(this);

}
