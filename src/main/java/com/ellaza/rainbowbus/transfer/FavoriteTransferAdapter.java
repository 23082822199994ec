/*
 * Renders DBFavoriteTransfer records with the transfer_item layout: a numbered "start——end" title,
 * the city, and the stored line details. Each row's delete button gets a FavoriteDeleteListener
 * carrying the record and its index. Drawing a row can reveal the owner's load-more footer.
 */
package com.ellaza.rainbowbus.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;

import java.util.List;

class FavoriteTransferAdapter extends CBaseAdapter {

	private List transfers;
	final FavoriteListFragment owner;

	/**
	 * The list is kept by reference, so the adapter sees later changes to it once notified.
	 */
	public FavoriteTransferAdapter(FavoriteListFragment owner, List transfers) {
		this.owner = owner;
		this.transfers = transfers;
	}
	
	public List getTransfers() {
		return transfers;
	}
	public int getCount()
	{
		return transfers.size();
	}

	public Object getItem(int i)
	{
		return transfers.get(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int index, View view, ViewGroup viewgroup)
	{
		if(view == null)
			view = LayoutInflater.from(owner.activity).inflate(R.layout.transfer_item, null);
		TextView tvRecord = (TextView)view.findViewById(R.id.tv_record);
		TextView tv = (TextView)view.findViewById(R.id.tv_stationName);
		TextView tvCity = (TextView)view.findViewById(R.id.tv_city);
		
		Button btnDelete = (Button)view.findViewById(R.id.btn_delete);
		DBFavoriteTransfer ft = (DBFavoriteTransfer)transfers.get(index);
		tvCity.setText("("+ft.getCityName()+")");
		//删除按钮
		btnDelete.setOnClickListener(new FavoriteDeleteListener(owner,ft, null, null, index));
		// For a start "A" and end "B" at index 0, the title reads "1. A——B".
		String text = ft.getStartPointName()+"——"+ft.getEndPointName();
		tv.setText(String.valueOf(index+1) + ". " + text);
		tvRecord.setText(ft.getLineDetails());

		// The footer becomes visible whenever any row is drawn while the list size equals
		// (pageIndex+1)*pageSize, for example 20 transfers on pageIndex 1.
		if((owner.pageIndex+1)*owner.pageSize == transfers.size())
			owner.footerView.setVisibility(View.VISIBLE);
		// Called before the odd-count branch, so the background picked there is set after the base
		// adapter's work.
		super.getView(index, view, viewgroup);
		//将换乘列表数据长度不为偶数
		if(getCount()%2!=0){
			//如果 position 下标为奇数
			if(index%2!=0){
				
				// Odd-length lists alternate by index: odd rows row_bg_l, even rows row_bg_d.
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
