/*
 * Binds a list of subway entrance records to list rows. The list is untyped, and each element is
 * cast to OutSubwayEntrance only when its row is drawn, so any other element type throws
 * ClassCastException at display time. Rows are inflated once and reused through an
 * EntranceViewHolder kept in the view tag. The owning fragment only supplies the activity used for
 * inflation.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OutSubwayEntrance;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over OutSubwayEntrance items, for FmSubwayDetailFragment and SubwayEntranceFragment.
 * Each row shows the entrance name, pois and lines.
 */
class EntranceAdapter extends BaseAdapter {

	public EntranceAdapter(Fragment outer, List list) {
		fragment = outer;
		entrances = list;
	}

	final Fragment fragment;
	/**
	 * The constructor replaces this initial list with the caller's own list reference, and
	 * getCount follows that list's size.
	 */
	private List entrances = new ArrayList();

	@Override
	public int getCount() {
		return entrances.size();
	}

	@Override
	public Object getItem(int position) {
		return entrances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntranceViewHolder vh;
		// Only a newly inflated row looks up its three text views; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.entrance_list_item, null);
			vh = new EntranceViewHolder(this);
			vh.nameView = (TextView) convertView.findViewById(R.id.entranceTitle);
			vh.poisView = (TextView) convertView.findViewById(R.id.poisTextView);
			vh.linesView = (TextView) convertView.findViewById(R.id.linesTextView);
			convertView.setTag(vh);
		} else {
			vh = (EntranceViewHolder) convertView.getTag();
		}
		String entranceName = ((OutSubwayEntrance) entrances.get(position)).getEntranceName();
		String pois = ((OutSubwayEntrance) entrances.get(position)).getPois();
		String lines = ((OutSubwayEntrance) entrances.get(position)).getLines();
		vh.nameView.setText(entranceName);
		vh.poisView.setText(pois);
		vh.linesView.setText(lines);

		// The row's view id is set to its position, so each reuse overwrites it with the current
		// position.
		convertView.setId(position);
		return convertView;
	}

}
