/*
 * Backs the line search and history list of FmTransferFragment: each OUTLine in the list becomes a
 * row showing its common name, with the city in parentheses when it differs from the current city,
 * and the fragment's mTmpLineName highlighted through Html. When the fragment sets
 * clearHistoryEnabled or moreEnabled, the last row uses the clear-history layout instead, and
 * clearHistoryEnabled takes priority. A click on that layout's item in the "more" case deletes
 * stored line history of type 0 and makes the fragment reload it.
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
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.List;

class LineListAdapter extends CBaseAdapter implements View.OnClickListener {
	
	/**
	 * Held by reference, and getItems returns the same list, so getCount and getItem see whatever
	 * the fragment puts in it.
	 */
	private List items;
	/**
	 * When true and clearHistoryEnabled is false, the last position renders as the "more" row, and
	 * isEnabled reports it as disabled.
	 */
	private boolean moreEnabled = true;
	// 默认 不可见
	private boolean clearHistoryEnabled = false;
	final FmTransferFragment lines;
	/**
	 * Scratch buffer for building a row's text; every getView call reuses it and empties it first.
	 */
	private StringBuffer textBuffer = new StringBuffer();

	public LineListAdapter(FmTransferFragment lines, List items) {
		super();
		this.lines = lines;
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
		this.textBuffer.delete(0, this.textBuffer.length());

		// clearHistoryEnabled is checked before moreEnabled. In both special branches, a recycled
		// convertView without the clear-history layout is replaced, and the row is bound every time.
		if (position == items.size() - 1 && clearHistoryEnabled) {// 清除历史记录的列表项
			// A recycled view is kept only if it already holds the clear-history item; a
			// search-result row handed back here lacks that id and is replaced by a fresh inflate.
			if (convertView == null || convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem) == null) {
				// 从文件中加载布局并生成视图
				convertView = LayoutInflater.from(lines.mMainActivity).inflate(R.layout.app_widget_map_clear_history, null);
			}
			// The text view is found inside the clear-history item, and its label is the common
			// name of the last OUTLine in the list.
			TextView clearHistoryText = (TextView) convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem).findViewById(R.id.app_widget_map_clear_history__Text);
			clearHistoryText.setText(((OUTLine) items.get(position)).getCommonName());
			super.getView(position, convertView, parent);
		} else if (position == items.size() - 1 && moreEnabled) { // 更多列表项
			if (convertView == null || convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem) == null) {
				// 加载点击更多液的布局
				convertView = LayoutInflater.from(lines.mMainActivity).inflate(R.layout.app_widget_map_clear_history, null);
			}
			// 为点击更多布局中的条目设置点击事件
			convertView.findViewById(R.id.app_widget_map_clear_history__Text_ClearHistoryItem).setOnClickListener(this);
			super.getView(position, convertView, parent);
		} else {
			// Ordinary rows are inflated anew on every call and convertView is ignored, so a
			// recycled special row never turns up as a search result.
			convertView = LayoutInflater.from(lines.mMainActivity).inflate(R.layout.app_widget_map_search_result_item, null);
			TextView keywordText = (TextView) convertView.findViewById(R.id.app_widget_map_search_result_item__Text_Keyword);
			OUTLine line = (OUTLine) items.get(position);
			// 第一步, 拼接线路名称, 非当前城市时加上城市名

			textBuffer.append(line.getCommonName());
			if (!line.getCityName().equals(AppUtils.getCityName(lines.mMainActivity))) {
				textBuffer.append("(" + line.getCityName() + ")");
			}
			
			// 第二步匹配关键字并高亮显示
			String t = textBuffer.toString().replace(lines.mTmpLineName, AppUtils.highlight(lines.mTmpLineName, lines.mMainActivity.getString(R.color.color_666666)));
			// Each occurrence of mTmpLineName in the built text, city suffix included, is replaced
			// by the markup from AppUtils.highlight, and then the whole string is parsed as HTML;
			// with keyword "5", the text "15(B)" gets only its "5" wrapped.
			keywordText.setText(Html.fromHtml(t));
		}

		return convertView;
	}

	/**
	 * 是否可用已选更多按钮
	 */
	@Override
	public boolean isEnabled(int position) {
		// With moreEnabled, the last position is reported as disabled, so list taps on it are
		// ignored and only the item's own click listener reacts; with moreEnabled off, every row
		// is enabled.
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
			ActionDataHelper.deleteLineStationsByType(lines.mMainActivity, 0);	// 0表示 线路查询
			// The reload runs after the delete, so the list rebuilt by the fragment no longer
			// contains the cleared history.
			this.lines.loadLineHistoryData();	
			break;
		default:
			break;
		}

	}
}
