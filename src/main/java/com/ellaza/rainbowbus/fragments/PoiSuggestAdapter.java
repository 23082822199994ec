/*
 * Shows POI suggestions as list rows with an icon and a name. Rows are inflated from
 * listitem_twline, or reused when recycled. The items list must hold OUTPoiObject entries. An
 * entry whose name is the fixed network-error text is drawn as a centered gray notice without an
 * icon.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import java.util.List;

class PoiSuggestAdapter extends BaseAdapter {
	final FmSearchSuggestFragment fragment;
	List items;

	public PoiSuggestAdapter(FmSearchSuggestFragment fmSearchSuggestFragment,
			List items) {
		this.fragment = fmSearchSuggestFragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so an id changes whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep their old state, so the code below sets visibility, gravity and color
		// again on every call.
		if (null == convertView) {
			convertView = LayoutInflater.from(fragment.mMainActivity)
					.inflate(R.layout.listitem_twline, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.txt_poi_name);
		TextView address = (TextView) convertView
				.findViewById(R.id.txt_poi_address);
		ImageView iv = (ImageView) convertView.findViewById(R.id.img_poi_icon);
		iv.setVisibility(View.VISIBLE);
		address.setVisibility(View.GONE);
		name.setText(((OUTPoiObject) items.get(position)).getName());
		if (((OUTPoiObject) items.get(position)).getName().equalsIgnoreCase(
				"网络连接异常")) {
			name.setGravity(Gravity.CENTER);
			iv.setVisibility(View.GONE);
			name.setTextColor(fragment.mMainActivity.getResources().getColor(
					R.color.input_gray_color));
		} else {
			name.setGravity(Gravity.LEFT);
			// Plain ARGB color for normal names; it undoes the gray that a recycled notice row may
			// have left.
			name.setTextColor(0xff575757);
		}
		return convertView;
	}
}
