/*
 * Feeds a list view with station history rows built from OUTStation items, taking its context and
 * city from the owning ViewLinearLayoutStations. When showMore is on, the final position is drawn
 * as a "more" row rather than as a station. Clicking it calls BusDataStore.deleteLineHistory with
 * argument 1 and then makes the owner reload its stations. Other rows show the station name, with
 * the city appended in brackets when it is not the app's city.
 */
package com.ellaza.rainbowbus.widget;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;

import java.util.List;

/**
 * 站点历史小POI的适配器
 *
 */
class StationsAdapter extends CBaseAdapter implements View.OnClickListener {
    private List items;
    private boolean showMore = true;
    /**
     * Reused scratch buffer for row text; it is cleared on entry to getView.
     */
    private StringBuffer textBuffer = new StringBuffer();
    final ViewLinearLayoutStations stations;

    /**
     * 构造函数
     *
     * @param items 站点联想列表
     */
    public StationsAdapter(ViewLinearLayoutStations sts, List items) {
        stations = sts;
        this.items = items;
    }

    /**
     * 获取站点联想列表
     *
     * @return 站点联想列表
     */
    public List getItems() {
        return items;
    }

    /**
     * 设置是否显示更多
     *
     * @param showMore 是否显示更多，true为需要显示，false为不需要显示
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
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
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // When showMore is false, all rows report enabled and the base class is not asked.
        // Otherwise the final row is disabled, leaving clicks to the more view's own listener. An
        // empty list gives -1 as the last index, so nothing is disabled.
        if (!showMore) {
            return true;
        }
        if (position == getCount() - 1) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        textBuffer.delete(0, textBuffer.length());
        View view = convertView;
        // 如果是最后一项
        if (position == items.size() - 1 && showMore) {
        	// A convertView is reused only when it already holds the more-line view; otherwise,
        	// for example a recycled station row, the more layout is inflated and this adapter is
        	// set as its click listener.
        	if (view == null || view.findViewById(R.id.view_linear_layout_history_list_more_line) == null) {
        		view = LayoutInflater.from(stations.context).inflate(
        				R.layout.view_linear_layout_history_list_more, null);
        		View moreView = view.findViewById(R.id.view_linear_layout_history_list_more_line);
        		moreView.setOnClickListener(this);
        	}
            super.getView(position, view, parent);
            return view;
        }
        // Station rows ignore convertView and inflate a new layout on each call.
        view = LayoutInflater.from(stations.context).inflate(R.layout.view_linear_layout_sugges_list_item, null);
        TextView suggestView = (TextView) view.findViewById(R.id.view_linear_layout_sugges_list_line);
        OUTStation station = (OUTStation) items.get(position);
        textBuffer.append(station.getStationName());
        // 和定位城市不同才显示城市
        if (!station.getCityName().equals(AppUtils.getCityName(stations.context))) {
            textBuffer.append("(").append(station.getCityName()).append(")");
        }
        // 突出显示定位城市
        String newText = textBuffer.toString().replace(stations.city,
                CommonUtils.getCityDisplayName(stations.city, stations.context.getString(R.string.inposition)));
        suggestView.setText(Html.fromHtml(newText));
        super.getView(position, view, parent);
        return view;
    }

	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_linear_layout_history_list_more_line:
            // Runs the deletion before reloadStations, so the reload reads the cleared history.
            BusDataStore.deleteLineHistory(stations.context, 1);
            stations.loadStations();
            break;
        } 
		
	}

}
