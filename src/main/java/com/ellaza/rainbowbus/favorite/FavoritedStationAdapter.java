/*
 * Supplies rows for the favorite-stations list of the favorited records fragment. Each row shows a
 * numbered station name, its city in brackets and a delete button. For each position, getView
 * reads the DBFavoriteStation and wires the button to a DeleteRecordClickListener that carries
 * only the station and its position. It reveals the fragment's load-more footer when the list size
 * equals a whole number of pages, and it picks row backgrounds itself when the count is odd.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBFavoriteStation;

import java.util.List;

class FavoritedStationAdapter extends CBaseAdapter {
	final FmFavoritedRecordsFragment fragment;
	/**
	 * Public and replaceable through setStations; getCount, getItem and getView all read whichever
	 * list is current.
	 */
	public List stations;

	public FavoritedStationAdapter(FmFavoritedRecordsFragment fragment,List stations) {
		this.fragment = fragment;
		this.stations = stations;
	}

	public List getStations() {
		return stations;
	}

	public void setStations(List stations) {
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(fragment.mMainActivity).inflate(
					R.layout.list_item_station, null);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.tv_station_name);
		TextView cityName = (TextView) convertView
				.findViewById(R.id.tv_station_city);
		Button delete = (Button) convertView.findViewById(R.id.btn_collect);
		final DBFavoriteStation station = (DBFavoriteStation) stations
				.get(position);
		// Rebuilt for each call so a recycled row deletes the station now shown at this position,
		// not an earlier one.
		delete.setOnClickListener(new DeleteRecordClickListener(fragment, null,
				null, station, position));
		String stationName = station.getStationName();
		name.setText((position + 1) + ". " + stationName);
		cityName.setText("("+station.getCityName()+")");
		// For example, page 0 with maxRows 10 and exactly 10 stations shows the footer, while 9
		// stations leave it as it was.
		if ((fragment.page + 1) * fragment.maxRows == stations.size()) {
			/* 显示加载更多的视图 */
			fragment.footerView.setVisibility(View.VISIBLE);
		}
		super.getView(position, convertView, parent);
		// 当数据是单数的时候，最下面多出一截，需要对每行单独设置背景图片
		if (getCount() % 2 != 0) {
			// With an odd count, such as 3 rows, positions 0 and 2 get the ash selector and
			// position 1 the white one.
			if (position % 2 != 0) {
				convertView
						.setBackgroundResource(R.drawable.listitem_white_bg_selector);
			} else {
				convertView
						.setBackgroundResource(R.drawable.listitem_ash_bg_selector);
			}
		}
		return convertView;
	}
}
