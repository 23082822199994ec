/*
 * Renders result and history rows for FmSearch. The binder is chosen from the fragment's state,
 * not from the item. When the history/collect panel is shown, bindRouteView is used. Otherwise
 * page 0 of the second pager binds lines, page 1 binds stations and page 2 binds POIs. Each binder
 * then branches on the item's runtime type. An item of a type the binder does not handle leaves
 * the recycled row's text in place.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.db.DBRealtimeLine;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

class SearchResultAdapter extends BaseAdapter {
	final FmSearch searchFragment;
	private List items = new ArrayList();

	public SearchResultAdapter(FmSearch searchfragment, List items) {
		searchFragment = searchfragment;
		this.items = items;
	}

	private void bindStationView(int position, ViewHolder h) {
		h.icon.setBackgroundResource(R.drawable.station_icon);
		Object item = items.get(position);
		if (item instanceof OUTStation) {
			final OUTStation s = (OUTStation) items.get(position);
			h.titleView.setText(s.getStationName());
			StringBuffer linesName = new StringBuffer();
			List<PassLine> lines = s.getPassLines();
			String lineString = "";
			if (lines != null && lines.size() > 0) {
				for (PassLine l : lines) {
					linesName.append(l.getCommon_name());
					linesName.append(",");
				}
				// Drops the trailing comma: pass lines "1" and "2" build "1,2," and end as "1,2".
				lineString = (linesName.deleteCharAt(linesName.length() - 1))
						.toString();
				h.subtitleView.setText(lineString);
			} else {
				h.subtitleView.setText(lineString);
			}
		} else if (item instanceof DBRoute) {
			DBRoute route = (DBRoute) item;
		}

	}

	/**
	 * The match indicator is shown only when the local realtime-line table holds exactly one row
	 * whose matchName equals the line name.
	 */
	private void bindLineView(int position, ViewHolder h) {
		h.icon.setBackgroundResource(R.drawable.line_icon);
		Object item = items.get(position);
		if (item instanceof OUTLine) {
			final OUTLine line = (OUTLine) items.get(position);
			h.titleView.setText(line.getCommonName());
			String lineName = line.getLineName();
			DBRainbowHelper helper = null;
			try {
				Dao<DBRealtimeLine, Integer> dao = null;
				if (dao == null) {
					// A new helper is opened for every bound row and closed in finally, so each
					// bind queries the database.
					helper = new DBRainbowHelper(
							searchFragment.mMainActivity);
					dao = helper.getDaoDBRealtimeLine();
				}
				QueryBuilder<DBRealtimeLine, Integer> qb = dao.queryBuilder();
				// The name is given to like() with no added wildcards, so it must match the whole
				// value, and any % or _ inside the name acts as a wildcard.
				qb.where().like("matchName", lineName);
				PreparedQuery<DBRealtimeLine> pq = qb.prepare();
				List<DBRealtimeLine> l = dao.query(pq);
				if (l.size() == 1
						&& lineName.equals(l.get(0).getMatchName())) {
					h.matchIndicator.setVisibility(View.VISIBLE);
				} else {
					h.matchIndicator.setVisibility(View.INVISIBLE);
				}
			} catch (SQLException e) {
				// When the query fails, the indicator keeps whatever visibility the recycled row
				// had.
				e.printStackTrace();
			} finally {
				if (helper != null) {
					helper.close();
				}
			}
			// With the marker, the subtitle starts three characters after the marker's start.
			// Otherwise it is the text between the first '(' and the last ')'; for example, "A(B)"
			// gives "B". A ')' must follow the start point.
			if (lineName.contains("上行")) {
				String goname = lineName.substring(lineName.indexOf("上行") + 3,
						lineName.lastIndexOf(")"));
				h.subtitleView.setText(goname);
			} else {
				String goname = lineName
						.subSequence(lineName.indexOf("(") + 1,
								lineName.lastIndexOf(")")).toString();
				h.subtitleView.setText(goname);
			}
		} else if (item instanceof DBRoute) {
			DBRoute route = (DBRoute) item;
		}
	}

	private void bindRouteView(int position, ViewHolder h) {
		Object item = items.get(position);
		if (item instanceof DBRoute) {
			DBRoute route = (DBRoute) item;
			String lineName = route.getLineName();
			// Splits a name such as "12(Central)" into title "12" and subtitle "Central". The name
			// must contain '(' followed later by ')'.
			String from = lineName.substring(0, lineName.indexOf("("));
			String to = lineName.substring(lineName.indexOf("(") + 1,
					lineName.lastIndexOf(")"));

			h.icon.setBackgroundResource(R.drawable.line_icon);
			h.titleView.setText(from);
			h.subtitleView.setText(to);
		} else if (item instanceof OUTStation) {
			final OUTStation s = (OUTStation) item;
			h.icon.setBackgroundResource(R.drawable.station_icon);
			h.titleView.setText(s.getStationName());
			List<PassLine> lines = s.getPassLines();
			if (lines != null && lines.size() > 0) {
				StringBuffer linesName = new StringBuffer();
				for (PassLine l : lines) {
					linesName.append(l.getCommon_name());
					linesName.append(",");
				}
				String lineString = (linesName
						.deleteCharAt(linesName.length() - 1)).toString();
				h.subtitleView.setText(lineString);
			} else {
				h.subtitleView.setText("");
			}
		} else if (item instanceof OUTPoiObject) {
			final OUTPoiObject poi = (OUTPoiObject) item;
			h.icon.setBackgroundResource(R.drawable.reult_icon);
			h.titleView.setText(poi.getName());
			h.subtitleView.setText(poi.getAddress());
		} else if (item instanceof OUTStation) {
			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(searchFragment.getActivity(),
					R.layout.keywords_search_result_item, null);
			holder = new ViewHolder(searchFragment);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_result_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_result_title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.txt_result_subtitle);
			holder.matchIndicator = (TextView) convertView
					.findViewById(R.id.txt_result_match);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any page index not handled here binds nothing, and the row keeps its recycled content.
		if (searchFragment.history_collect_ll.isShown()) {
			switch (searchFragment.vp1_currentIndex) {
			case 0:
				bindRouteView(position, holder);
				break;
			case 1:
				bindRouteView(position, holder);
				break;
			}
		} else {
			switch (searchFragment.vp2_currentIndex) {
			case 0:
				bindLineView(position, holder);
				break;
			case 1:
				bindStationView(position, holder);
				break;
			case 2:
				// In POI-suggest mode every item is cast to OUTPoiObject without a check, so the
				// list must hold only POIs.
				if (searchFragment.isPoiSuggest) {
					holder.icon.setBackgroundResource(R.drawable.reult_icon);
					final OUTPoiObject poi = (OUTPoiObject) items.get(position);
					holder.titleView.setText(poi.getName());
					holder.subtitleView.setText(poi.getAddress());
				} else {
					holder.icon.setBackgroundResource(R.drawable.reult_icon);
					// Otherwise only OUTPoiObject items get text; other types keep the row's
					// previous title and subtitle.
					Object item = items.get(position);
					if (item instanceof OUTPoiObject) {
						final OUTPoiObject poi = (OUTPoiObject) item;
						holder.titleView.setText(poi.getName());
						holder.subtitleView.setText(poi.getAddress());
					} else if (item instanceof OUTStation) {
						
					}
				}
				break;
			}
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return items.size();
	}
}
