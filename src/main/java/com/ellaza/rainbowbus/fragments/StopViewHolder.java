/*
 * Caches the views of one stop row, including each direction's start point and time range, so
 * SubwayDetailAdapter rebinds recycled rows without lookups.
 */
package com.ellaza.rainbowbus.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class StopViewHolder {
	TextView lineNameText;// 线路名字
	ImageView iconImage;// 地铁的线路图标
	TextView firstStartAddress;// 第一个方向的起始地点
	TextView firstTimeRange;// 第一个时间
	TextView secondStartAddress;// 第二个方向的起始地点
	TextView secondTimeRange;// 第二个时间
	LinearLayout ticBackground;// 地铁线路牌背景
	
	final SubwayDetailAdapter adapter;
	
	StopViewHolder(SubwayDetailAdapter source) {
		adapter = source;
	}
}
