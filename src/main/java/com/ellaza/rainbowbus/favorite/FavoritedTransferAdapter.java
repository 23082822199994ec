/*
 * Supplies rows for the favorite-transfers list of the favorited records fragment, inflating the
 * list_item_transfer layout. Each row shows a numbered "start——end" title, the city, a one-line
 * summary of the line details and a delete button. For each position, getView reads the
 * DBFavoriteTransfer and wires the button to a DeleteRecordClickListener that carries only the
 * transfer and its position. The fragment's load-more footer appears when the list size equals a
 * whole number of pages, and row backgrounds are set per position when the count is odd.
 */
package com.ellaza.rainbowbus.favorite;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;

import java.util.List;

class FavoritedTransferAdapter extends CBaseAdapter {
	final FmFavoritedRecordsFragment fragment;

	public List getTransfers() {
		return transfers;
	}

	public void setTransfers(List transfers) {
		this.transfers = transfers;
	}

	public FavoritedTransferAdapter(FmFavoritedRecordsFragment fragment,
			List transfers) {
		this.fragment = fragment;
		this.transfers = transfers;
	}

	/**
	 * Declared after the constructor but assigned there; a null list would make getCount throw.
	 */
	private List transfers;

	@Override
	public int getCount() {
		return transfers.size();
	}

	@Override
	public Object getItem(int position) {
		return transfers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = LayoutInflater.from(fragment.mMainActivity).inflate(
					R.layout.list_item_transfer, null);
		}
		TextView name = (TextView) convertView
				.findViewById(R.id.tv_station_name);
		TextView favorite_direction = (TextView) convertView
				.findViewById(R.id.tv_direction);
		TextView cityName = (TextView) convertView
				.findViewById(R.id.tv_station_city);
		Button delete = (Button) convertView.findViewById(R.id.btn_collect);
		final DBFavoriteTransfer transfer = (DBFavoriteTransfer) transfers
				.get(position);
		cityName.setText("("+transfer.getCityName()+")");
		// A fresh listener on every call keeps a recycled row from deleting the transfer it showed
		// before.
		delete.setOnClickListener(new DeleteRecordClickListener(fragment,
				transfer, null, null, position));
		// 起点站
		String startStation = transfer.getStartPointName();
		// 终点站
		String endStation = transfer.getEndPointName();
		// Position 0 with start "A" and end "B" is titled "1. A——B".
		name.setText((position + 1) + ". " + startStation + "——" + endStation);
		String lineDetails = transfer.getLineDetails();
		favorite_direction.setText(lineDetails);

		// Limits the details to one line about ten ems wide, cut with an ellipsis at the end, so
		// long route text does not grow the row.
		favorite_direction.setMaxEms(10);
		favorite_direction.setEllipsize(TextUtils.TruncateAt.END);
		favorite_direction.setSingleLine(true);
		// Page 2 with maxRows 10 shows the footer only when exactly 30 transfers are loaded.
		if ((fragment.page + 1) * fragment.maxRows == transfers.size()) {
			/* 显示加载更多的视图 */
			fragment.footerView.setVisibility(View.VISIBLE);
		}
		super.getView(position, convertView, parent);
		// 当数据是单数的时候，最下面多出一截，需要对每行单独设置背景图片
		if (getCount() % 2 != 0) {
			// Alternates white for odd and ash for even positions only when the count is odd;
			// otherwise the background comes from CBaseAdapter.getView alone.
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
