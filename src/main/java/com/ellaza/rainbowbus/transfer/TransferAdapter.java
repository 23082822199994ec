/*
 * List adapter for saved offline transfer records in OfflineRecordFragment. Each row shows a
 * 1-based numbered transfer key, the city in brackets and a delete button tied to that record and
 * position. While binding, it also reveals the fragment's footer when the list holds exactly a
 * whole number of pages.
 */
package com.ellaza.rainbowbus.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.OffLineTransferBean;

import java.util.List;

class TransferAdapter extends CBaseAdapter {
	public TransferAdapter(OfflineRecordFragment fragment, List transfers) {
		super();
		this.fragment = fragment;
		this.transfers = transfers;
	}

	private List transfers;
	final OfflineRecordFragment fragment;

	public List getTransfers() {
		return transfers;
	}

	public int getCount() {
		return transfers.size();
	}

	public Object getItem(int position) {
		return transfers.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
				// Rows are inflated only when no recycled view is offered, and recycled rows are
				// rebound fully below.
				convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.listitem_offline_source, null);
		}
		TextView tv = (TextView)convertView.findViewById(R.id.item_record_title);
		TextView cityname = (TextView) convertView.findViewById(R.id.item_record_pinkname);
		
		Button bt = (Button)convertView.findViewById(R.id.item_record_del);
		OffLineTransferBean transfer = (OffLineTransferBean) transfers.get(position);
		cityname.setText("("+transfer.getCityName()+")" );
		// A new delete listener is attached on every bind, so a recycled button always targets the
		// current record and position.
		bt.setOnClickListener(new OfflineDeleteListener(fragment, transfer, null, null, position));
		// Numbering starts at 1: position 0 with key "A-B" shows "1. A-B".
		tv.setText((position+1)+". "+transfer.getTransferKey());
		
		// With pageIndex 1 and pageSize 10, the footer is shown when exactly 20 transfers are
		// loaded.
		if((fragment.pageIndex+1)*fragment.pageSize == transfers.size()){
			fragment.footerView.setVisibility(View.VISIBLE);
		}
		
		// The base getView runs before the background is set, so the alternating backgrounds below
		// take precedence.
		super.getView(position, convertView, parent);
		// Alternating backgrounds are applied only for an odd item count, with h1 on odd positions
		// and h2 on even ones.
		if(getCount()%2!=0){
			if(position%2!=0){
				convertView.setBackgroundResource(R.drawable.selector_query_list_item_h1);
			}else{
				convertView.setBackgroundResource(R.drawable.selector_query_list_item_h2);
			}
		}
		return convertView;
	}
}
