/*
 * Renders DBFavoriteLine records as numbered rows for a FavoriteListFragment, parsing each
 * record's stored source into an OUTRoute to get the line name. Each row's delete button gets its
 * own FavoriteDeleteListener with the record and index. Drawing a row can also reveal the owner's
 * load-more footer.
 */
package com.ellaza.rainbowbus.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.parser.RouteParser;

import java.util.List;

class FavoriteLineAdapter extends CBaseAdapter {

	private List lines;
	final FavoriteListFragment owner;

	/**
	 * The list is kept by reference, so changes made to it elsewhere show once the adapter is
	 * notified.
	 */
	public FavoriteLineAdapter(FavoriteListFragment owner, List lines) {
		this.owner = owner;
		this.lines = lines;
	}
	public List getLines() {
		return lines;
	}
	public int getCount()
	{
		return lines.size();
	}

	public Object getItem(int i)
	{
		return lines.get(i);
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
		DBFavoriteLine fl = (DBFavoriteLine)lines.get(i);
		// A new listener per draw binds the index this row has now, so a recycled view never
		// deletes its previous item.
		btnDelete.setOnClickListener(new FavoriteDeleteListener(owner, null,fl, null,i));
		OUTRoute route = RouteParser.parseRoute(fl.getSource());
		tv.setText(String.valueOf(i+1) + ". " + route.getLineName());
		tvCity.setText("("+fl.getCityName()+")");
		// With pageSize 10 and pageIndex 0, the footer shows when exactly 10 lines are loaded, a
		// full page.
		if((owner.pageIndex+1)*owner.pageSize == lines.size())
			owner.footerView.setVisibility(View.VISIBLE);
		super.getView(i, view, viewgroup);
		//将线路列表数据长度不为偶数
		if(getCount()%2!=0){
			//如果 position 下标为奇数
			if(i%2!=0){
				
				// For an odd count such as 5, indices 1 and 3 get row_bg_l and 0, 2 and 4 get
				// row_bg_d; even counts skip this.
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
