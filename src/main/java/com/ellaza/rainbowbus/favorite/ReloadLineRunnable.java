/*
 * Imports cloud line favorites into the local database, then reloads the first page of line
 * favorites. Each record becomes an OUTRoute built from its city, name and description and is
 * inserted locally. The new local id is then mapped to the cloud id under the key "<id>_line".
 * Finally listLine is replaced with page 0 and code 1 is sent.
 */
package com.ellaza.rainbowbus.favorite;

import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;

import java.util.ArrayList;

class ReloadLineRunnable implements Runnable {
	private final ArrayList infos;
	final FmFavoritedRecordsFragment fragment;

	ReloadLineRunnable(FmFavoritedRecordsFragment fragment, ArrayList infos) {
		this.fragment = fragment;
		this.infos = infos;
	}

	@Override
	public void run() {

		//重新加载第一页数据
		fragment.page = 0;

		// page is reset before the loop, so the query after it always reads from offset 0.
		for (int i = 0; i < infos.size(); i++) {
			// 当前线路收藏记录
			UploadFavoriteInfo uploadFavoriteInfo = (UploadFavoriteInfo) infos
					.get(i);
			OUTRoute outRoute = new OUTRoute();
			outRoute.setCityName(uploadFavoriteInfo.getCity());
			outRoute.setLineName(uploadFavoriteInfo.getName());
			outRoute.setDbSource(uploadFavoriteInfo.getDescription());
			// 插入本地
			int lineId = fragment.lineService.insertFavoritedByOutRoute(outRoute);
			// 本地线路收藏记录与云端线路收藏记录对应的key-value
			fragment.et_line.putString(lineId + "_line",
					uploadFavoriteInfo.getId());
			// Each local-to-cloud pair is committed right after its insert; for example, local id
			// 7 is stored as "7_line".
			fragment.et_line.commit();
		}

		//清空线路收藏旧缓存
		fragment.listLine.clear();
		
		// 从数据库取出线路收藏
		fragment.listLine = fragment.favoriteService.queryFavoriteLines(
				fragment.maxRows, fragment.page*fragment.maxRows);

		// 界面更新
		fragment.mUpdateUIHandler.sendEmptyMessage(1);
	}
}
