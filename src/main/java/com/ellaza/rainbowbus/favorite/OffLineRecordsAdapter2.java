/*
 * Fills the offline records list, one row per offline transfer record. Each row shows a one-based
 * number with the transfer key, the city in parentheses, and a delete button. The button is bound
 * to a new listener carrying that record and its position. While building rows, the adapter also
 * reveals the fragment's footer once the record count equals exactly the rows of all loaded pages.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.OffLineTransferBean;

import java.util.List;

/**
 * 离线收藏记录
 */
class OffLineRecordsAdapter2 extends CBaseAdapter {
	final FmOffLineRecordsFragment fragment;
	/**
	 * Every element must be an OffLineTransferBean, because getView casts each item to that type.
	 */
	private List records;

	public OffLineRecordsAdapter2(FmOffLineRecordsFragment fragment, List records) {
		this.fragment = fragment;
		this.records = records;
	}

	public List getRecords() {
		return records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=LayoutInflater.from(fragment.mMainActivity).inflate(R.layout.frgm_offline2_favorited_records_item, null);
		}
		
		TextView transfer_name=(TextView) convertView.findViewById(R.id.transfer_start_end);
		TextView city_name=(TextView) convertView.findViewById(R.id.offline_city_name);
		Button offline2_btn_delete=(Button) convertView.findViewById(R.id.offline2_btn_delete);
		
		final OffLineTransferBean transferBean=(OffLineTransferBean) records.get(position);
		
		// A new listener is built on every getView call, so a recycled row always deletes the
		// record now at its current position.
		final OffLineRecordDeleteListener deleteListener= new OffLineRecordDeleteListener(fragment, transferBean, null, null, position);
		
		city_name.setText("("+transferBean.getCityName()+")");
		offline2_btn_delete.setOnClickListener(deleteListener);
		
		// The numbering is one-based: position 0 shows "1. ".
		transfer_name.setText(position+1+". "+transferBean.getTransferKey());
		
		//显示底部加载框  
	    if((fragment.page+1)*fragment.maxRows==records.size() ){
		   fragment.footerView.setVisibility(View.VISIBLE);
		}
		super.getView(position, convertView, parent);
		//让列表的奇偶行背景颜色不一样
		if(getCount()%2!=0){
			if(position%2!=0){
				convertView.setBackgroundResource(R.drawable.offline_list_item_single_selector);
			}else{
				convertView.setBackgroundResource(R.drawable.offline_list_item_selector);
			}
		}
			
		return convertView;
	}
}
