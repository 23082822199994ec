/*
 * Loads one page of station favorites on a worker thread, after a half-second pause and a refresh
 * of the totals. It moves page back by one if page times maxRows exceeds the station total. It
 * then queries with delStationIndex added to the first argument and subtracted from the second,
 * and resets that index to zero. Page 0 replaces listStation; a later page appends, and sends code
 * 2, or sends code 4 if no rows came back.
 */
package com.ellaza.rainbowbus.favorite;

import java.util.List;

class LoadStationRunnable implements Runnable {
	
	final FmFavoritedRecordsFragment fragment;

	LoadStationRunnable(FmFavoritedRecordsFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void run() {
		// 睡眠0.5秒
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// 刷新统计条数
		fragment.favoriteService.refreshCounts();

		//站点收藏总数
		long allStation=FavoriteDbService.stationCount;
		
		// For example, with maxRows 10, page 2 and 15 stations, 20 > 15, so page becomes 1.
		if(fragment.page*fragment.maxRows>allStation){
			fragment.page--;
		}
		
		// 从数据库取出站点收藏
		List stations = fragment.favoriteService.queryFavoriteStations(fragment.maxRows + fragment.delStationIndex,
				(fragment.page * fragment.maxRows)- fragment.delStationIndex,
				true);
		
		//清空站点收藏删除数据个数索引
		fragment.delStationIndex = 0;

		// 非第一页时追加数据
		if (fragment.page != 0) {
			if (stations.size() != 0) {
				// 放入listStation缓存，刷新listview列表
				fragment.listStation.addAll(stations);
				// 界面更新
				fragment.mUpdateUIHandler.sendEmptyMessage(2);
			}else{
				// 提示"亲，没有收藏了..."
				fragment.mUpdateUIHandler.sendEmptyMessage(4);
			} 
		}else{
			// Replacing the list here, rather than calling addAll, discards the stations cached by
			// earlier pages.
			fragment.listStation=stations;
			// 界面更新
			fragment.mUpdateUIHandler.sendEmptyMessage(2);
		}
		
	
	}
}
