/*
 * Shows the entrance list for one subway station and offers a jump to the current city's subway
 * map. Entrance records arrive through setEntrances and are read at every onStart. A non-empty
 * list puts the first record's station name in the header and attaches an EntranceAdapter with a
 * layout animation. A null or empty list shows a notice text instead. The header button checks the
 * current city against the cities array before asking the activity to show a fragment with that
 * city name.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.OutSubwayEntrance;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class SubwayEntranceFragment extends BaseFragment implements View.OnClickListener {
	private List entrances;

	private TextView stationName;
	private ListView entranceList;

	LayoutInflater inflater;

	private void bindViews(View root) {
		inflater = LayoutInflater.from(activity);
		stationName = (TextView) root.findViewById(R.id.stationNameTextView);
		entranceList = (ListView) root.findViewById(R.id.entranceList);

		titleView.setText(R.string.subway_entrance_title_str);
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setText("地铁图");
		retweetButton.setOnClickListener(this);
	}

	private void showEntrances() {
		if (entrances == null || entrances.size() == 0) {
			stationName.setText("没有获取到该地铁口出口数据");
		}else{
			// All rows are assumed to belong to one station, so the header comes from the first
			// record only.
			String name = ((OutSubwayEntrance) entrances.get(0)).getStationName();
			stationName.setText(name);
			entranceList.setAdapter(new EntranceAdapter(this, entrances));
			animateList();
		}
	}

	/**
	 * This is an exact string match of the stored city name against every entry of the cities
	 * array; unlike the city grid, no entries are excluded here.
	 */
	private boolean hasSubwayMap() {
		boolean has = false;
		String[] cities = activity.getResources().getStringArray(R.array.cities);
		for (String city : cities) {
			if (city.equals(AppUtils.getCityName(activity))) {
				has = true;
				break;
			}
		}
		return has;
	}

	private void animateList() {
		LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity,
				R.anim.transfer_list_item);
		entranceList.setLayoutAnimation(controller);
	}

	public void setEntrances(List entrances) {
		this.entrances = entrances;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retweetButton:
			if (hasSubwayMap()) {
				String cityName = AppUtils.getCityName(activity);
				HashMap args = new HashMap();
				args.put("cityName", cityName);
				activity.showFragment(args);
			} else {
				showToast(getActivity(), "抱歉当前城市没有地铁图", Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(rootView, R.layout.fragment_subway_entrance);
		bindViews(rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		showEntrances();
	}


}
