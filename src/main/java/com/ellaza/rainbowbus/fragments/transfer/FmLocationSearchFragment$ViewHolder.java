package com.ellaza.rainbowbus.fragments.transfer;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the title, address and icon views of one result row, plus its owning fragment.
 */
public class FmLocationSearchFragment$ViewHolder {
	public FmLocationSearchFragment$ViewHolder(FmLocationSearchFragment f) {
		fragment = f;
	}
	final FmLocationSearchFragment fragment;
	TextView title;// 标题搜索点
	TextView subtitle;// 地址
	ImageView icon;// 小图标

}
