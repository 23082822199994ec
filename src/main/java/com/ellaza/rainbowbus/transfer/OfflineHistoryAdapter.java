/*
 * Renders DBLineStationHistory records as numbered rows of key name and city for an
 * OfflineRecordFragment. Each row's delete button gets an OfflineDeleteListener with the record
 * and index. Drawing a row can show the fragment's load-more footer.
 */
package com.ellaza.rainbowbus.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBLineStationHistory;

import java.util.List;

class OfflineHistoryAdapter extends CBaseAdapter {

	public List histories;
	final OfflineRecordFragment owner;

	/**
	 * This is the same list object the fragment holds in histories, so appending a page there
	 * shows here after notifyDataSetChanged.
	 */
	public OfflineHistoryAdapter(OfflineRecordFragment owner, List histories) {
		this.owner = owner;
		this.histories = histories;
	}
	public List getHistories() {
		return histories;
	}
	public int getCount()
	{
		return histories.size();
	}

	public Object getItem(int i)
	{
		return histories.get(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup)
	{
		if(view == null)
			view = LayoutInflater.from(owner.activity).inflate(R.layout.station_item, null);
		
		TextView tv = (TextView)view.findViewById(R.id.tv_stationName);
		TextView tvCity = (TextView)view.findViewById(R.id.tv_city);
		
		Button btnDelete = (Button)view.findViewById(R.id.btn_delete);
		
		DBLineStationHistory dfs = (DBLineStationHistory)histories.get(i);
		// Recreated on each draw so a recycled view's button targets the record now at index i.
		btnDelete.setOnClickListener(new OfflineDeleteListener(owner, null, null, dfs, i));
		String str = dfs.getKeyName();

		tv.setText(String.valueOf(i+1) + ". " + str);
		tvCity.setText("("+dfs.getCityName()+")");
		//是否开启加载更多footer
		if((owner.pageIndex+1)*owner.pageSize == histories.size())
			owner.footerView.setVisibility(View.VISIBLE);
		// Runs before the background branch, so the row_bg drawables set below are applied after
		// it.
		super.getView(i, view, viewgroup);
		//将站点记录列表数据长度不为偶数
		if(getCount()%2!=0){
			//如果 position 下标为奇数
			if(i%2!=0){
				
				// For 3 histories, index 1 gets row_bg_l and indices 0 and 2 row_bg_d; even-length
				// lists skip this.
				view.setBackgroundResource(R.drawable.row_bg_l);
				
			}
			//如果 position 下标为偶数
			else{
				view.setBackgroundResource(R.drawable.row_bg_d);
			}
			
		}
		return view;
	}
}
