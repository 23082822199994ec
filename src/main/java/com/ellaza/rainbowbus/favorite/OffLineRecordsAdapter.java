/*
 * List adapter for saved routes in FmOffLineRecordsFragment. Each bind parses the route's stored
 * source into an OUTRoute to show a 1-based number, the line name and the city, and gives the
 * row's delete button a new OffLineRecordDeleteListener carrying the route and its position.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.parsehandler.PhRouteParserHandler;

import java.util.List;

class OffLineRecordsAdapter extends CBaseAdapter {
	/**
	 * getCount, getItem and getView all read this list directly, so changes made to it appear the
	 * next time rows are bound.
	 */
	private List routes;
	final FmOffLineRecordsFragment fragment;

	public OffLineRecordsAdapter(FmOffLineRecordsFragment fragment,List routes) {
		this.fragment = fragment;
		this.routes = routes;
	}

	public List getRoutes() {
		return routes;
	}

	@Override
	public int getCount() {
		return routes.size();
	}

	@Override
	public Object getItem(int position) {
		return routes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when an earlier route is removed.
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

		DBRoute route = (DBRoute) routes.get(position);
		
		// Only the route argument is set; ConfirmDeleteListener therefore takes its route branch
		// and removes this position from the fragment's listLine.
		button.setOnClickListener(new OffLineRecordDeleteListener(fragment, null, route, null, position));

		// The source string is parsed again on every bind; the shown name and city come from the
		// parsed OUTRoute, not from DBRoute fields.
		OUTRoute mOutRoute = PhRouteParserHandler.getOutRouteByString(route.getRouteSource());
		
		textViewLineName.setText((position + 1) +". "+ mOutRoute.getLineName());
		textViewCityName.setText("(" + mOutRoute.getCityName() + ")");

		// Shows the footer when the list holds exactly page+1 full pages, e.g. page 0 with maxRows
		// 10 and 10 routes; nothing here hides it again.
		if ((fragment.page + 1) * fragment.maxRows == routes.size()) {
			fragment.footerView.setVisibility(View.VISIBLE);
		}

		super.getView(position, convertView, parent);

		// Alternating backgrounds are set only when the route count is odd; with an even count
		// this method leaves each row's background as it already was.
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
