package com.ellaza.rainbowbus.fragments.tools;

import com.ellaza.rainbowbus.downloadmap.MapDownloadManager;

import java.io.File;
import java.io.FilenameFilter;

/** 筛选已下载的离线地图文件（排除基础数据） */
class MapFileFilter implements FilenameFilter {
	final FmCompassFragment fragment;

	MapFileFilter(FmCompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.toLowerCase().endsWith(MapDownloadManager.pvfSuffix)
				&& !filename.toLowerCase().contains("base");
	}
}
