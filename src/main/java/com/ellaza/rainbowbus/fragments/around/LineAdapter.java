package com.ellaza.rainbowbus.fragments.around;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

/**
 * The lines of the chosen station. A line with real-time buses gets a refresh button and, once
 * asked, the distance and time of the nearest bus.
 */
class LineAdapter extends BaseAdapter {
	final FmNearFragmentUp fragment;

	LineAdapter(FmNearFragmentUp fragment) {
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
		LineBean2 bean = (LineBean2) fragment.lineBeans.get(position);
		((TextView) convertView.findViewById(R.id.txt_near_line_name)).setText(bean.lineName);
		((TextView) convertView.findViewById(R.id.txt_near_line_info)).setText(bean.lineInfo);
		TextView time = (TextView) convertView.findViewById(R.id.txt_near_line_time);
		ImageView refresh = (ImageView) convertView.findViewById(R.id.img_near_line_refresh);
		if (bean.hasRealtime) {
			refresh.setVisibility(View.VISIBLE);
			refresh.setTag(position);
			refresh.setOnClickListener(new LineClickListener(fragment));
		} else {
			refresh.setVisibility(View.GONE);
		}
		time.setText(bean.distance == null ? "" : bean.distance + "  " + bean.duration);
		return convertView;
	}
}
