package com.ellaza.rainbowbus.fragments.around;

import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.NearDetailBean;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * The buttons of a station's card: 0 shows the street view, 1 plans the walk there, 2 adds the
 * station to the favourites or takes it out.
 */
class StationActionClickListener implements View.OnClickListener {
	final FmNearStationFragmentUp.MyPagerAdapter adapter;
	private final int position;
	private final int action;
	private final ImageView favoriteView;

	StationActionClickListener(FmNearStationFragmentUp.MyPagerAdapter adapter, int position, int action) {
		this(adapter, position, action, null);
	}

	StationActionClickListener(FmNearStationFragmentUp.MyPagerAdapter adapter, int position, int action, ImageView favoriteView) {
		this.adapter = adapter;
		this.position = position;
		this.action = action;
		this.favoriteView = favoriteView;
	}

	@Override
	public void onClick(View v) {
		FmNearStationFragmentUp fragment = adapter.fragment;
		NearDetailBean.Station station = fragment.nearDetailBean.stations.station[position];
		Point point = AppUtils.parsePoint(station.stationLonlat);
		switch (action) {
		case 0:
			String[] lonLat = station.stationLonlat.split(",");
			fragment.jumpOutdoorPage(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]), station.name);
			break;
		case 1:
			fragment.toWalkMap(point.x, point.y, station.name);
			break;
		case 2:
			OUTStation outStation = new OUTStation();
			outStation.setStationName(station.name);
			outStation.setCityName(AppUtils.getCityName(fragment.mMainActivity));
			if (ActionDataHelper.isFavoriteStation(fragment.mMainActivity, outStation)) {
				ActionDataHelper.deleteFavoriteStation(fragment.mMainActivity, outStation);
				favoriteView.setImageResource(R.drawable.not_to_collect);
				AppUtils.showToast(fragment.mMainActivity, "已取消", Toast.LENGTH_LONG);
			} else {
				ActionDataHelper.saveFavoriteStation(fragment.mMainActivity, outStation);
				favoriteView.setImageResource(R.drawable.already_collect);
				AppUtils.showToast(fragment.mMainActivity, "已收藏", Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}
}
