/*
 * Backs the station search and history list of FmTransferFragment: each OUTStation becomes a row
 * with its station name, adding the city in parentheses when that city is not the current one, and
 * the fragment's mTmpStationName highlighted via Html. When the fragment sets clearHistoryEnabled
 * or moreEnabled, the last row uses the clear-history layout instead, and the first flag takes
 * priority. A click on that layout's item in the "more" case deletes station history of type 1 and
 * makes the fragment reload it.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.adapter.CBaseAdapter;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

class StationListAdapter extends CBaseAdapter implements View.OnClickListener {
	
	/**
	 * Held by reference, and getItems returns the same list, so the adapter reflects whatever the
	 * fragment stores there.
	 */
	private List items;
	/**
	 * When true and clearHistoryEnabled is false, the last position becomes the "more" row, and
	 * isEnabled reports it as disabled.
	 */
	private boolean moreEnabled = true;
	// 默认 不可见
	private boolean clearHistoryEnabled = false;
	final FmTransferFragment stations;
	/**
	 * Reused by every getView call to build one row's text, and emptied at the start of each call.
	 */
	private StringBuffer textBuffer = new StringBuffer();

	public StationListAdapter(FmTransferFragment stations, List items) {
		super();
		this.stations = stations;
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	public void setMoreEnabled(boolean moreEnabled) {
		this.moreEnabled = moreEnabled;
	}

	public void setClearHistoryEnabled(boolean clearHistoryEnabled) {
		this.clearHistoryEnabled = clearHistoryEnabled;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// 清除字符窜缓冲区
		textBuffer.delete(0, textBuffer.length());

		// clearHistoryEnabled is checked before moreEnabled. In both special branches, a recycled
		// convertView without the clear-history layout is replaced, and the row is bound every time.
		if (position == items.size() - 1 && clearHistoryEnabled) {// 清除历史记录的列表项
			// A recycled view is kept only if it already holds the clear-history item; an ordinary
			// result row lacks that id and is replaced.
			if (convertView == null || convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem) == null) {
				// 加载清除历史的列表项
				convertView = LayoutInflater.from(stations.mMainActivity).inflate(R.layout.app_widget_map_clear_history, null);
			}
			// The label is looked up inside the clear-history item and taken from the last
			// OUTStation's station name.
			TextView clearHistoryText = (TextView) convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem).findViewById(R.id.app_widget_map_clear_history__Text);
			// 把stationName的值给了clearHistoryText
			clearHistoryText.setText(((OUTStation) items.get(position)).getStationName());
			super.getView(position, convertView, parent);
		} else if (position == items.size() - 1 && moreEnabled) { // 更多列表项
			if (convertView == null || convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem) == null) {
				// 加载点击更多液的布局
				convertView = LayoutInflater.from(stations.mMainActivity).inflate(R.layout.app_widget_map_clear_history, null);
			}
			// 为点击更多布局中的条目设置点击事件
			convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem).setOnClickListener(this);
			super.getView(position, convertView, parent);
		} else {
			// Ordinary rows are inflated anew each time and convertView is ignored, so a recycled
			// special row cannot reappear as a station result.
			convertView = LayoutInflater.from(stations.mMainActivity).inflate(R.layout.app_widget_map_search_result_item, null);
			TextView keywordText = (TextView) convertView.findViewById(R.id.app_widget_map_search_result_item__Text_Keyword);
			OUTStation station = (OUTStation) items.get(position);
			// 第一步, 拼接站点名称

			textBuffer.append(station.getStationName());
			// 如果城市名字不是当前城市的话, 那么就在站点名称后面加上一个括号城市名字括号
			if (!station.getCityName().equals(AppUtils.getCityName(stations.mMainActivity))) {
				// Example: with current city A, station X in city B reads "X(B)", while the same
				// name in city A reads just "X".
				textBuffer.append("(" + station.getCityName() + ")");
			}
			// 第二步匹配关键字并高亮显示
			String t = textBuffer.toString().replace(stations.mTmpStationName, AppUtils.highlight(stations.mTmpStationName, stations.mMainActivity.getString(R.color.color_666666)));
			// Each occurrence of mTmpStationName in the text, city suffix included, is swapped for
			// the highlighted markup before HTML parsing; with keyword "X", "XY(B)" gets only "X"
			// wrapped.
			keywordText.setText(Html.fromHtml(t));
			super.getView(position, convertView, parent);
		}
		return convertView;
	}

	/**
	 * 是否可用已选更多按钮
	 */
	@Override
	public boolean isEnabled(int position) {
		// With moreEnabled, the last position is reported disabled, so only its item's click
		// listener reacts; with it off, every row is enabled.
		if (moreEnabled) {
			// 如果可以选择更多， 并且当前位置不是最后一个, 直接使用父类的方法即可...
			return position == getCount() - 1 ? false : super.isEnabled(position);
		} else {
			// 如果不可以选择更多
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_widget_map_clear_history__Text_ClearHistoryItem:// 清除历史记录按钮---也是更多列表项的一个按钮
			ActionDataHelper.deleteLineStationsByType(stations.mMainActivity, 1);
			// The reload follows the delete, so the rebuilt list no longer shows the cleared
			// station history.
			this.stations.loadStationHistoryData();
			break;
		default:
			break;
		}

	}
}
