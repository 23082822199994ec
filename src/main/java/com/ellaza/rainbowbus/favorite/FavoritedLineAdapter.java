/*
 * Supplies rows for the favorite-lines list of the favorited records fragment. Each row shows a
 * numbered line name, its city and a delete button. For each position, getView reads the
 * DBFavoriteLine and wires the button to a DeleteRecordClickListener that carries only the line.
 * It also shows the fragment's load-more footer when the list holds exactly a whole number of
 * pages, and sets row backgrounds itself when the count is odd.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBFavoriteLine;

import java.util.List;

class FavoritedLineAdapter extends CBaseAdapter {
	final FmFavoritedRecordsFragment fragment;
	private List lines;

	public FavoritedLineAdapter(FmFavoritedRecordsFragment fragment,
			List lines) {
		this.fragment = fragment;
		this.lines = lines;
	}

	public List getLines() {
		return lines;
	}

	public void setLines(List lines) {
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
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
		final DBFavoriteLine line = (DBFavoriteLine) lines.get(position);
		// A new listener is attached on every call because convertView may be recycled from
		// another row and would otherwise still delete that row's record.
		delete.setOnClickListener(new DeleteRecordClickListener(fragment, null,
				line, null, position));
		String stationName = line.getLineName();
		// Positions are zero-based, so position 0 reads "1. " followed by the line name.
		name.setText((position + 1) + ". " + stationName);
		cityName.setText("(" + line.getCityName() + ")");
		// With page 1 and maxRows 10, exactly 20 lines show the footer while 15 do not; nothing
		// here hides it again.
		if ((fragment.page + 1) * fragment.maxRows == lines.size()) {
			/* 显示加载更多的视图 */
			fragment.footerView.setVisibility(View.VISIBLE);
		}
		super.getView(position, convertView, parent);
		// 当数据是单数的时候，最下面多出一截，需要对每行单独设置背景图片
		if (getCount() % 2 != 0) {
			// Odd positions get the white selector and even ones the ash selector, so the first
			// row is ash.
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
