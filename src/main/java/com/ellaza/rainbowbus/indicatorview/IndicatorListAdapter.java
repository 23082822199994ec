/*
 * Fills the rows of a ViewPagerIndicatorView list from a list of mixed item objects. getView
 * reuses rows through IndicatorViewHolder, then picks a binder from the indicator view's mode,
 * currentPage and tabType. The items list must hold the type that binder casts to: POI objects,
 * stations, lines or saved routes. Each binder sets the row's icon, title and subtitle.
 */
package com.ellaza.rainbowbus.indicatorview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.ArrayList;
import java.util.List;

class IndicatorListAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, which is kept by reference.
	 */
	private List items = new ArrayList();

	final ViewPagerIndicatorView indicatorView;

	public IndicatorListAdapter(ViewPagerIndicatorView indicatorView,
			List itemList) {
		this.indicatorView = indicatorView;
		this.items = itemList;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Always null, and getItemId is always 0; rows are bound straight from items.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		IndicatorViewHolder viewHolder;
		// Inflates the row and looks up its three child views only for a new row; recycled rows
		// reuse the holder stored as the view's tag.
		if (view == null) {
			view = View.inflate(indicatorView.getContext(),
					R.layout.indicator_list, null);
			viewHolder = new IndicatorViewHolder(indicatorView);

			viewHolder.icon = (ImageView) view.findViewById(R.id.item_image);
			viewHolder.title = (TextView) view.findViewById(R.id.item_text);
			viewHolder.subtitle = (TextView) view.findViewById(R.id.item_intro);

			view.setTag(viewHolder);
		} else {
			viewHolder = (IndicatorViewHolder) view.getTag();
		}
		// Modes 0 and 2 show POIs on page 0 and stations on other pages. Mode 1 with tabType 0
		// binds by runtime type on any page; otherwise it shows lines on page 0 and stations
		// elsewhere. Any other mode leaves the row's earlier content.
		switch (indicatorView.mode) {
		case 0:
		case 2:
			if (indicatorView.currentPage == 0) { // 第一页显示POI
				bindPoiView(position, viewHolder);
			} else { // 第二页显示站点
				bindStationView(position, viewHolder);
			}
			break;
		case 1:
			if (indicatorView.currentPage == 0) {
				if (indicatorView.tabType == 0) {
					bindItemView(position, viewHolder);
				} else { // 显示线路
					bindLineView(position, viewHolder);
				}
			} else {
				if (indicatorView.tabType == 0) {
					bindItemView(position, viewHolder);
				} else {
					bindStationView(position, viewHolder);
				}
			}

			break;

		default:
			break;
		}

		return view;
	}

	/**
	 * 绑定POI view
	 */
	private void bindPoiView(int position,
			IndicatorViewHolder viewHolder) {
		viewHolder.icon.setBackgroundResource(R.drawable.default_marker_h);
		OUTPoiObject poi = (OUTPoiObject) items.get(position);
		viewHolder.title.setText(poi.getName());
		viewHolder.subtitle.setText(poi.getAddress());
	}

	/**
	 * 绑定指定的线路view item
	 */
	private void bindLineView(int position, IndicatorViewHolder viewHolder) {
		viewHolder.icon.setBackgroundResource(R.drawable.bus_station_h);
		OUTLine line = (OUTLine) items.get(position);
		viewHolder.title.setText(line.getCommonName());
		String road = line.getLineName();
		// Example: in "K1(上行 A-B)" the marker is at index 3, so the text starts at 6, after the
		// two marker characters and one separator. It ends before the last ")", giving "A-B". Both
		// branches need a ")", or substring throws.
		if (road.contains("上行")) {
			String up = road.substring(road.indexOf("上行") + 3,
					road.lastIndexOf(")"));
			viewHolder.subtitle.setText(up);
		} else {
			// Without the marker, the subtitle is the text between the first "(" and the last ")";
			// "K1(A-B)" gives "A-B".
			String down = road.subSequence(road.indexOf("(") + 1,
					road.lastIndexOf(")")).toString();
			viewHolder.subtitle.setText(down);
		}
	}

	/**
	 * 绑定站点 view
	 */
	private void bindStationView(int position,
			IndicatorViewHolder viewHolder) {
		viewHolder.icon.setBackgroundResource(R.drawable.bus_station_set_h);
		OUTStation station = (OUTStation) items.get(position);
		viewHolder.title.setText(station.getStationName());
		StringBuffer buffer = new StringBuffer();
		// Cleared first so that a recycled row keeps no earlier lines when this station has none.
		viewHolder.subtitle.setText("");
		List<PassLine> passLines = station.getPassLines();
		if (passLines != null && passLines.size() > 0) {
			for (PassLine pline : passLines) {
				buffer.append(pline.getCommon_name());
				buffer.append(",");
			}

			String line = buffer.deleteCharAt(buffer.length() - 1).toString();
			viewHolder.subtitle.setText(line);
		}
	}

	/**
	 * 绑定线路或站点 view
	 */
	private void bindItemView(int pos, IndicatorViewHolder viewHolder) {
		Object obj = items.get(pos);
		// Route names are split at the first "(": "K1(A-B)" gives the title "K1" and the subtitle
		// "A-B". A name without "(" makes substring throw.
		if (obj instanceof DBRoute) { // 绑定线路类型数据
			DBRoute route = (DBRoute) obj;
			String line = route.getLineName();
			String lineName = line.substring(0, line.indexOf("("));
			String zhiMin = line
					.substring(line.indexOf("(") + 1, line.lastIndexOf(")"));
			viewHolder.icon.setBackgroundResource(R.drawable.bus_station_h);
			viewHolder.title.setText(lineName);
			viewHolder.subtitle.setText(zhiMin);
		} else if (obj instanceof OUTStation) { // 绑定站点类型数据
			// Station rows list their passing lines as in bindStationView. Items of any other type
			// leave the row as it was.
			OUTStation station = (OUTStation) obj;
			viewHolder.icon.setBackgroundResource(R.drawable.bus_station_set_h);
			viewHolder.title.setText(station.getStationName());
			viewHolder.subtitle.setText("");
			List<PassLine> passLines = station.getPassLines();
			if (passLines != null && passLines.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				for (PassLine pline : passLines) {
					buffer.append(pline.getCommon_name());
					buffer.append(",");
				}
				String line = buffer.deleteCharAt(buffer.length() - 1)
						.toString();
				viewHolder.subtitle.setText(line);
			}
		}
	}

}
