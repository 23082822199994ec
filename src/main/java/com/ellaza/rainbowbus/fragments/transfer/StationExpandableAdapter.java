/*
 * Builds the station picker's two-level list entirely in code: getGroupView draws an expand icon
 * plus the group label, getChildView draws one text row per OUTStation, and both take their text
 * views from createTextView. Group count and labels come from the fragment's generalStationTypes
 * array, and each entry is used directly as the key into the table, so every entry needs a list
 * there. getChild and getChildrenCount throw NullPointerException for a group without one. Views
 * are built fresh on each call and convertView is not reused.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.OUTStation;

import java.util.Hashtable;
import java.util.List;

/**
 * Two-level station list. Groups are the generalStationTypes entries, and each group's children are the
 * list stored under that entry in stationsByType.
 */
class StationExpandableAdapter extends BaseExpandableListAdapter {
	final FmTransferFragment stations;
	/**
	 * The constructor replaces this with the caller's table and holds a reference to it, so the
	 * adapter reads whatever the caller later puts in that table.
	 */
	private Hashtable stationsByType = new Hashtable(); // 存储站点的Hash集合

	public StationExpandableAdapter(FmTransferFragment stations, Hashtable hashtable) {
		super();
		this.stations = stations;
		this.stationsByType = hashtable;
	}

	/**
	 * 创建文本标签的方法。 此方法用在getChildView与getGroupView
	 */
	TextView createTextView() {
		// Every row fills the parent width and is 64 raw pixels tall; this constructor takes
		// pixels, not density-scaled units.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 64); // 给文本添加布局参数
		TextView textView = new TextView(stations.mMainActivity); // 创建文本框对象
		textView.setLayoutParams(lp); // 向文本框添加布局参数
		textView.setGravity(Gravity.CENTER_VERTICAL); // 设置文本框中的文字居中垂直模式居中
		textView.setPadding(10, 0, 0, 0); // 设置文本的边距分别为左、上、右、下
		// The single-argument setTextSize takes scaled pixels, so the size follows the user's font
		// scale.
		textView.setTextSize(20);
		textView.setTextColor(Color.BLACK);
		return textView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) stationsByType.get(stations.generalStationTypes[groupPosition])).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within their group, and group ids are group positions.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LinearLayout linear = new LinearLayout(stations.mMainActivity); // 下级选项的线性布局
		linear.setOrientation(LinearLayout.HORIZONTAL); // 设置线性布局的放向为水平布局
		linear.setGravity(Gravity.CENTER_VERTICAL);
		TextView textview = this.createTextView(); // 调用上面的方法。获得文本对象

		// The chained checks let a missing group, a short list or a null entry fall through to an
		// empty text row instead of throwing.
		if (stationsByType != null && stationsByType.get(stations.generalStationTypes[groupPosition]) != null
				&& ((List) stationsByType.get(stations.generalStationTypes[groupPosition])).size() > childPosition
				&& ((List) stationsByType.get(stations.generalStationTypes[groupPosition])).get(childPosition) != null) {
			textview.setText(((OUTStation) ((List) stationsByType.get(stations.generalStationTypes[groupPosition])).get(childPosition)).getStationName()); // 设置文本框中的文字
		}
		// 向线性布局中添加文本框
		linear.addView(textview); // 添加到上级选项

		return linear;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty list gives a group with no children, and a key with no list throws
		// NullPointerException.
		return ((List) stationsByType.get(stations.generalStationTypes[groupPosition])).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stations.generalStationTypes[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return stations.generalStationTypes.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LinearLayout linear = new LinearLayout(stations.mMainActivity); // 上级选项的线性布局
		linear.setOrientation(LinearLayout.HORIZONTAL); // 设置线性布局的放向为水平布局
		ImageView imageView = new ImageView(stations.mMainActivity);
		// 判断当前选项是否扩展
		if (stations.mStationExpandableListView.isGroupExpanded(groupPosition)) {
			imageView.setEnabled(false);
		} else {
			imageView.setEnabled(true);
		}
		imageView.setImageResource(R.drawable.app_widget_list_icon_more);
		imageView.setPadding(10, 0, 0, 0); // 设置文本的边距分别为左、上、右、下
		linear.addView(imageView); // 添加到上级选项

		TextView textview = this.createTextView(); // 调用上面的方法。获得文本对象
		textview.setTextColor(Color.BLACK); // 设置前景色为黑色
		// The label is the toString of the generalStationTypes entry, the same string
		// StationChildClickListener uses as its lookup key.
		textview.setText(getGroup(groupPosition).toString()); // 设置文本框中的文字
		// 向线性布局中添加文本框
		linear.addView(textview); // 添加到上级选项
		linear.setGravity(Gravity.CENTER_VERTICAL);

		return linear;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Every child can be selected, including the clear-history and empty-history rows that
	 * StationChildClickListener handles.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// 是否可点击
		return true;
	}
}
