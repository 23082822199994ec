/*
 * Loads one page of transfer favorites on a worker thread, in the same steps as the line and
 * station loaders. It pauses, refreshes the totals, and clamps page against transferCount. It then
 * queries with the deletion offset applied, clears delTransferIndex, and either replaces or
 * appends listTransfer before sending code 0, or sends code 4 for an empty later page.
 */
package com.ellaza.rainbowbus.favorite;

import java.util.List;

class LoadTransferRunnable implements Runnable {
	
	final FmFavoritedRecordsFragment fragment;

	LoadTransferRunnable(FmFavoritedRecordsFragment fragment) {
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

		fragment.favoriteService.refreshCounts();

		//转乘收藏总数
		long allTransfer=FavoriteDbService.transferCount;
		
		// For example, with maxRows 10, page 1 and 8 transfers, 10 > 8, so page drops to 0 and the
		// first page is reloaded in place.
		if(fragment.page*fragment.maxRows>allTransfer){
			fragment.page--;
		}
		
		// 从数据库获取接驳线路收藏记录
		List transfers = fragment.favoriteService.queryFavoriteTransfers(
				fragment.maxRows + fragment.delTransferIndex, (fragment.page *fragment.maxRows)- fragment.delTransferIndex);
		
		//清空转乘收藏删除个数索引
		fragment.delTransferIndex = 0;

		// 非第一页时追加数据
		if (fragment.page != 0) {
			if (transfers.size() != 0) {
				// 界面更新
				fragment.listTransfer.addAll(transfers);
				fragment.mUpdateUIHandler.sendEmptyMessage(0);
			} else {
				// 提示"亲，没有收藏了..."
				fragment.mUpdateUIHandler.sendEmptyMessage(4);
			} 
		}else{
			// Page 0 always sends code 0, even when the query returns no rows; the handler then
			// shows its empty toast.
			fragment.listTransfer=transfers;
			// 界面更新
			fragment.mUpdateUIHandler.sendEmptyMessage(0);
		}

	}
}
