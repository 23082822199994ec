/*
 * Shows the POI search results held in the fragment's search_data as a list, one row per result
 * with its name and address under a fixed icon. Rows are reused through a
 * FmLocationSearchFragment.ViewHolder stored as the view's tag. getItem returns null and getItemId
 * returns 0 for every position, so callers read results from search_data by position.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

class LocationSearchAdapter extends BaseAdapter {
	
	final FmLocationSearchFragment fragment;
	
	LocationSearchAdapter(FmLocationSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.search_data.size();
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
		FmLocationSearchFragment.ViewHolder holder;
		// A row is inflated and its views looked up only once. Reused rows get the holder back
		// from their tag, then only the icon and texts are set.
		if (convertView == null) {
			convertView = View.inflate(fragment.getActivity(),
					R.layout.poi_search_layout, null);
			holder = new FmLocationSearchFragment.ViewHolder(fragment);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_poi_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_poi_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_poi_subtitle);
			convertView.setTag(holder);
		} else {
			holder = (FmLocationSearchFragment.ViewHolder) convertView.getTag();
		}
		holder.icon.setBackgroundResource(R.drawable.linename_pop_icon);
		OUTPoiObject po = (OUTPoiObject) fragment.search_data.get(position);
		holder.title.setText(po.getName());
		holder.subtitle.setText(po.getAddress());
		return convertView;
	}

}
