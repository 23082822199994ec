/*
 * Loads one page of line favorites on a worker thread. It waits half a second, refreshes the
 * totals, and pulls the page back if it starts past the total. It then queries with the page
 * adjusted for earlier deletions, and either appends the rows or replaces the cached list before
 * sending code 1 or 4.
 */
package com.ellaza.rainbowbus.favorite;

import java.util.List;

class LoadLineRunnable implements Runnable {
	
	final FmFavoritedRecordsFragment fragment;

	LoadLineRunnable(FmFavoritedRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 睡眠0.5秒
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// 刷新统计总条数
		fragment.favoriteService.refreshCounts();

		//线路收藏总数
		long allLine=FavoriteDbService.lineCount;
		
		// If the page start is past the total, the page steps back by one. For example, with
		// maxRows 10, page 3 and 25 lines, 30 > 25, so page becomes 2.
		if(fragment.page*fragment.maxRows>allLine){
			fragment.page--;
		}
		
		// 从数据库取出线路收藏
		List lines = fragment.favoriteService.queryFavoriteLines(
				fragment.maxRows + fragment.delLineIndex,
				(fragment.page * fragment.maxRows)- fragment.delLineIndex);
		
		//清空线路收藏删除个数索引
		fragment.delLineIndex = 0;

		// 非第一页时追加数据
		if (fragment.page != 0) {
			// The query's first argument grows by delLineIndex and its second shrinks by it. With
			// maxRows 10, page 2 and 2 deletions, that gives 12 and 18. An empty later page leaves
			// listLine as it is.
			if (lines.size() != 0) {
				// 放入listLine缓存，刷新listview列表
				fragment.listLine.addAll(lines);
				// 界面更新
				fragment.mUpdateUIHandler.sendEmptyMessage(1);
			}else{
				// 提示"亲，没有收藏了..."
				fragment.mUpdateUIHandler.sendEmptyMessage(4);
			}
		}else{
			// Page 0 replaces the cached list rather than appending to it, so rows from an earlier
			// load are dropped.
			fragment.listLine=lines;
			// 界面更新
			fragment.mUpdateUIHandler.sendEmptyMessage(1);
		}
		
	}
}
