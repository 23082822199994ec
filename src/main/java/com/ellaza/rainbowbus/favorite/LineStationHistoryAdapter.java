/*
 * List adapter for line-station history rows in FmOffLineRecordsFragment. Each bound row shows a
 * 1-based number with the key name, the city in brackets, and a delete button given a new
 * OffLineRecordDeleteListener that carries this history row and its position, so a confirmed
 * delete can remove it from the fragment's list.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBLineStationHistory;

import java.util.List;

class LineStationHistoryAdapter extends CBaseAdapter {
	/**
	 * getCount, getItem and getView all read this list directly, so changes made to it appear the
	 * next time rows are bound.
	 */
	public List histories;
	final FmOffLineRecordsFragment fragment;

	public LineStationHistoryAdapter(FmOffLineRecordsFragment fragment, List histories) {
		this.fragment = fragment;
		this.histories = histories;
	}

	public List getHistories() {
		return histories;
	}

	@Override
	public int getCount() {
		return histories.size();
	}

	@Override
	public Object getItem(int position) {
		return histories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier row is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; a recycled row gets its texts and delete
		// listener overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.mMainActivity).inflate(R.layout.item_off_line_record, null);
		}
		TextView textViewLineName = (TextView) convertView.findViewById(R.id.textViewLineName);
		TextView textViewCityName = (TextView) convertView.findViewById(R.id.textViewCityName);
		Button button = (Button) convertView.findViewById(R.id.btnHistoryDelete);

		DBLineStationHistory history = (DBLineStationHistory) histories.get(position);
		// A new listener per bind captures the current position, which ConfirmDeleteListener later
		// uses to remove the row from the fragment's list.
		button.setOnClickListener(new OffLineRecordDeleteListener(fragment, null, null, history, position));

		String lineStationName = history.getKeyName();
		textViewLineName.setText((position + 1) +". "+ lineStationName);
		textViewCityName.setText("(" + history.getCityName() + ")");

		// Shows the footer when the list holds exactly page+1 full pages, e.g. page 1 with maxRows
		// 10 and 20 rows; nothing here hides it again.
		if ((fragment.page + 1) * fragment.maxRows == histories.size()) {
			fragment.footerView.setVisibility(View.VISIBLE);
		}

		super.getView(position, convertView, parent);
		// Alternating backgrounds are set only when the row count is odd; with an even count this
		// method leaves each row's background as it already was.
		if (this.getCount() % 2 != 0) {
			if (position % 2 != 0) {
				convertView.setBackgroundResource(R.drawable.bg_layout_key_else);
			} else {
				convertView.setBackgroundResource(R.drawable.bg_layout_key);
			}
		}
		return convertView;
	}

}
