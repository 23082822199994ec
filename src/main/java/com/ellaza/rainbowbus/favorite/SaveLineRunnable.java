/*
 * Imports cloud line favorites into the local database for FmFavoritedFragment. Each record
 * becomes an OUTRoute and is inserted through lineService. The returned local id is mapped to the
 * cloud id under "<id>_line". After the loop, code 0 is sent so the fragment refreshes its counts;
 * no list is reloaded here.
 */
package com.ellaza.rainbowbus.favorite;

import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;

import java.util.ArrayList;

class SaveLineRunnable implements Runnable {
	private final ArrayList infos;
	final FmFavoritedFragment fragment;

	SaveLineRunnable(FmFavoritedFragment fragment,ArrayList infos) {
		this.fragment = fragment;
		this.infos = infos;
	}

	@Override
	public void run() {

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
			// Each pair is committed as soon as its line is inserted, so a failure later in the
			// loop keeps the earlier mappings.
			fragment.et_line.commit();
		}

		// 界面更新
		fragment.mUpdateUIHandler.sendEmptyMessage(0);
	}
}
