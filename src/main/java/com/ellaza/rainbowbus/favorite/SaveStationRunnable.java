/*
 * Imports cloud station favorites into the local database for FmFavoritedFragment. Each record
 * becomes an OUTStation with its city, name and source, plus a coordinate only when both strings
 * are present. It is saved through ActionDataHelper. The resulting local id is mapped to the cloud
 * id under "<id>_station", and code 0 is sent once after all records.
 */
package com.ellaza.rainbowbus.favorite;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;

import java.util.ArrayList;

class SaveStationRunnable implements Runnable {

	private final ArrayList infos;
	final FmFavoritedFragment fragment;

	SaveStationRunnable(FmFavoritedFragment fragment, ArrayList infos) {
		this.fragment = fragment;
		this.infos = infos;
	}

	@Override
	public void run() {
		// 遍历所有站点收藏记录数据
		for (int i = 0; i < infos.size(); i++) {
			// 当前站点收藏记录
			UploadFavoriteInfo uploadFavoriteInfo = (UploadFavoriteInfo) infos
					.get(i);

			// 参数设置
			OUTStation outStation = new OUTStation(); // 创建收藏站点
			outStation.setCityName(uploadFavoriteInfo.getCity());
			outStation.setStationName(uploadFavoriteInfo.getName());
			outStation.setSource(uploadFavoriteInfo.getDescription());
			Coordinate coord = new Coordinate();
			// The coordinate is set only when neither string equals "null" in any letter case. For
			// example, a longitude of "NULL" leaves the station without a coordinate. Other
			// non-numeric text makes Double.valueOf throw NumberFormatException.
			if (!uploadFavoriteInfo.getLon().equalsIgnoreCase("null")
					&& !uploadFavoriteInfo.getLat().equalsIgnoreCase("null")) {
				coord.setLng(Double.valueOf(uploadFavoriteInfo.getLon()
						.toString()));
				coord.setLat(Double.valueOf(uploadFavoriteInfo.getLat()
						.toString()));
				outStation.setStationCoordinate(coord);
			}
			// 保存站点，返回改收藏站点在本地SQLITE表中主键 stationId
			int stationId = ActionDataHelper.saveFavoriteStation(
					fragment.mMainActivity, outStation);
			// 本地站点收藏记录与云端站点收藏记录对应的key-value
			fragment.et_station.putString(stationId + "_station",
					uploadFavoriteInfo.getId());
			// Each mapping is committed right after its station is saved; for example, id 12 is
			// stored as "12_station".
			fragment.et_station.commit();
		}
		// 界面更新
		fragment.mUpdateUIHandler.sendEmptyMessage(0);
	}
}
