/*
 * Binds search-history records to rows of the list_item layout, choosing icon, title and subtitle
 * by each record's type. Row views are recycled: each keeps its ViewHolder as a tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.ellaza.rainbowbus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.city.PassLineQuery;
import com.ellaza.rainbowbus.db.DBSearchHistory;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
	private List data_history;
	private Context context;


	public SearchHistoryAdapter(List data_history, Context context) {
		super();
		this.data_history = data_history;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data_history.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.im_list_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_list_title);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.tv_list_subtitle);
			holder.detail = (TextView) convertView
					.findViewById(R.id.tv_list_detail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The list is raw, so every element must be a DBSearchHistory or the cast fails.
		DBSearchHistory dao = (DBSearchHistory) data_history.get(position);

		// Types other than 1 to 3 set nothing, so a recycled row keeps what it showed before.
		if (dao.getType() == 1) {// name and address
			holder.icon.setBackgroundResource(R.drawable.localsearch_station);
			holder.title.setText(dao.getName());
			holder.subtitle.setText(dao.getAddress());
		} else if (dao.getType() == 2) {// line name with the direction in parentheses
			String line = dao.getLineName();
			// The name must contain '(' followed later by ')': "12(East Gate)" gives title "12"
			// and subtitle "East Gate". Without '(', indexOf returns -1 and substring throws.
			String buslineName = line.substring(0, line.indexOf("("));
			String endName = line.substring(line.indexOf("(") + 1,
					line.lastIndexOf(")"));

			holder.icon.setBackgroundResource(R.drawable.history_bus);
			holder.title.setText(buslineName);
			holder.subtitle.setText(endName);
		} else if (dao.getType() == 3) {// keyword with the lines passing through it
			holder.icon.setBackgroundResource(R.drawable.page_lct);
			holder.title.setText(dao.getKeyName());
			List<PassLine> l = PassLineQuery.query(dao.getSource(),
					dao.getCityName());
			if (l != null && l.size() > 0) {
				StringBuffer sb = new StringBuffer();
				for (PassLine pl : l) {
					sb.append(pl.getCommon_name());
					sb.append(",");
				}
				// Each name is followed by a comma, so the last comma is dropped: "A" and "B"
				// build "A,B," and end as "A,B".
				sb.deleteCharAt(sb.length() - 1);

				holder.subtitle.setText(sb.toString());

			} else {
				// Clearing the subtitle keeps a recycled row from showing another record's lines.
				holder.subtitle.setText("");
				return convertView;

			}
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView title;
		TextView subtitle;
		TextView detail;

		ViewHolder(SearchHistoryAdapter adapter) {
		}
	}
}
