/*
 * Renders DBRoute records as numbered rows for an OfflineRecordFragment. Line name and city both
 * come from an OUTRoute parsed from each record's stored route source. Each row's delete button
 * gets an OfflineDeleteListener with the record and index, and drawing a row can show the
 * fragment's load-more footer.
 */
package com.ellaza.rainbowbus.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.parser.RouteParser;

import java.util.List;

class OfflineRouteAdapter extends CBaseAdapter {

	private List routes;
	final OfflineRecordFragment owner;

	/**
	 * The list is kept by reference, so load-more appends in the fragment appear here after a
	 * notify.
	 */
	public OfflineRouteAdapter(OfflineRecordFragment owner, List routes) {
		this.owner = owner;
		this.routes = routes;
	}
	public List getRoutes() {
		return routes;
	}
	public int getCount()
	{
		return routes.size();
	}

	public Object getItem(int i)
	{
		return routes.get(i);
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
		DBRoute route = (DBRoute)routes.get(i);
		// A fresh listener per draw binds the index this row has now, not a recycled view's old
		// one.
		btnDelete.setOnClickListener(new OfflineDeleteListener(owner, null, route, null,i));
		OUTRoute outRoute = RouteParser.parseRoute(route.getRouteSource());
		tv.setText(String.valueOf(i+1) + ". " + outRoute.getLineName());
		// Unlike the favorite line rows, the city here is read from the parsed route rather than
		// from the record.
		tvCity.setText("("+outRoute.getCityName()+")");
		// With pageSize 10, the footer shows on pageIndex 0 at 10 routes, or on pageIndex 1 at 20.
		if((owner.pageIndex+1)*owner.pageSize == routes.size())
			owner.footerView.setVisibility(View.VISIBLE);
		super.getView(i, view, viewgroup);
		//将线路列表数据长度不为偶数
		if(getCount()%2!=0){
			//如果 position 下标为奇数
			if(i%2!=0){
				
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
