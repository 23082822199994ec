/*
 * Accepts offline map data files for the downloaded-map check in FmFunctionFragment.initData:
 * names ending in MapDownloadManager.pvfSuffix, compared in lower case, that do not contain base
 * in any case.
 */
package com.ellaza.rainbowbus.fragments.preference;

import com.ellaza.rainbowbus.downloadmap.MapDownloadManager;
import com.ellaza.rainbowbus.fragments.AbstractFragment;

import java.io.File;
import java.io.FilenameFilter;

/** 筛选已下载的离线地图文件（排除基础数据） */
public class MapFileFilter implements FilenameFilter {
	/** 所属的 fragment */
    final AbstractFragment externalFragment;
	
	public MapFileFilter(AbstractFragment fmFunctionFragment) {
		super();
		this.externalFragment = fmFunctionFragment;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.toLowerCase().endsWith(MapDownloadManager.pvfSuffix)
				&& !filename.toLowerCase().contains("base");
	}
}
