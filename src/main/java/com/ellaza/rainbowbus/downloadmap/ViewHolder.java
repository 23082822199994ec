/*
 * Caches a divider row's title view, which MapDownloadAdapter.getView stores as that view's tag.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.widget.TextView;

/**
 * 分隔项视图的缓存
 */
class ViewHolder {
	TextView nameView;
	final MapDownloadAdapter adapter;

	ViewHolder(MapDownloadAdapter downloadAdapter) {
		this.adapter = downloadAdapter;
	}
}
