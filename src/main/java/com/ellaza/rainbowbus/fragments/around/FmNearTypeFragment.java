package com.ellaza.rainbowbus.fragments.around;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.ArrayList;

/**
 * The places of one type found around the user (restaurants, banks, ...): name, distance, address
 * and phone. A click plans the walk there.
 */
public class FmNearTypeFragment extends AbstractFragment implements AdapterView.OnItemClickListener {
	private ArrayList stationLists = new ArrayList();

	public void setStationLists(ArrayList stationLists) {
		this.stationLists = stationLists;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fm_near_type);
		txtTitleCenter.setText("周边");
		ListView listView = (ListView) view.findViewById(R.id.lv_near_type);
		listView.setAdapter(new NearTypeAdapter(stationLists));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Location location = mMainActivity.getCurrentLocation();
		if (location == null) {
			baseToast(mMainActivity, "正在定位中...", 0);
			return;
		}
		OUTStation station = (OUTStation) stationLists.get(position);
		OUTPoiObject startPoi = new OUTPoiObject();
		startPoi.setName(location.getExtras().getString("address"));
		startPoi.setLon((int) (location.getLongitude() * 100000d));
		startPoi.setLat((int) (location.getLatitude() * 100000d));
		startPoi.setType("");
		OUTPoiObject endPoi = new OUTPoiObject();
		endPoi.setName(station.getStationName());
		endPoi.setLon((int) (station.getStationCoordinate().getLng() * 100000d));
		endPoi.setLat((int) (station.getStationCoordinate().getLat() * 100000d));
		endPoi.setType("");
		getMyFragmentManager().addFragmentOfWalkPlans(startPoi, endPoi, null, false);
	}

	static class NearTypeAdapter extends BaseAdapter {
		private final ArrayList stations;

		NearTypeAdapter(ArrayList stations) {
			this.stations = stations;
		}

		@Override
		public int getCount() {
			return stations == null ? 0 : stations.size();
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
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.item_near_station, null);
			}
			OUTStation station = (OUTStation) stations.get(position);
			((TextView) convertView.findViewById(R.id.txt_near_station_name)).setText(station.getStationName());
			((TextView) convertView.findViewById(R.id.txt_near_station_distance)).setText((int) station.getDistance() + "米");
			((TextView) convertView.findViewById(R.id.txt_near_station_lines)).setText(station.getSource());
			return convertView;
		}
	}
}
