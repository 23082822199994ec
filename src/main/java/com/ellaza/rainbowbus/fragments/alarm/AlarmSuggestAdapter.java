/*
 * Adapts a list of POI suggestions for the alarm search screen. Each row shows the POI name, with
 * its city in parentheses when that differs from the current city, and the fragment's keyword
 * highlighted through HTML markup. The list is kept by reference, and getItems hands back that
 * same list so row positions match what a click reads.
 */
package com.ellaza.rainbowbus.fragments.alarm;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

class AlarmSuggestAdapter extends CBaseAdapter {

	final FmAlarmSuggestListFragment fragment;

	private List items;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and only inflates when there is none.
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.mMainActivity).inflate(
					R.layout.fm_near_search_item, null);
		}
		OUTPoiObject poi=(OUTPoiObject)items.get(position);
		
		String name=poi.getName();
		String cityname=poi.getCityName();
		// append the city name when the POI is not in the current city
		if (!cityname.equals(AppUtils.getCityName(fragment.mMainActivity))) {
			name = name + "(" + cityname + ")";
		}
		// String.replace is case-sensitive and replaces every occurrence. The city suffix is
		// already appended, so a keyword inside the city name is highlighted too.
		String str = AppUtils.highlight(fragment.keywork, fragment.mMainActivity
						.getString(R.string.color_hashtag));
		name = name.replace(fragment.keywork, str);

		TextView tv_search_name = (TextView) convertView
				.findViewById(R.id.tv_search_name);
		// fromHtml parses the whole name as HTML, not just the highlight markup.
		tv_search_name.setText(Html.fromHtml(name));
		super.getView(position, convertView, parent);
		return convertView;
	}

	public AlarmSuggestAdapter(FmAlarmSuggestListFragment fmAlarmSuggestListFragment,List items) {
		this.fragment = fmAlarmSuggestListFragment;
		this.items = items;
	}
	
	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply its position.
		return position;
	}
}
