package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

/**
 * The lines of the chosen station with their service times.
 */
class DetailAdapter extends BaseAdapter {
	final FmNearFragment fragment;

	DetailAdapter(FmNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.lineBeans == null ? 0 : fragment.lineBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.lineBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_near_line, null);
		}
		LineBean bean = (LineBean) fragment.lineBeans.get(position);
		((TextView) convertView.findViewById(R.id.txt_near_line_name)).setText(bean.lineName);
		((TextView) convertView.findViewById(R.id.txt_near_line_info)).setText(bean.times);
		convertView.findViewById(R.id.img_near_line_refresh).setVisibility(View.GONE);
		return convertView;
	}
}
