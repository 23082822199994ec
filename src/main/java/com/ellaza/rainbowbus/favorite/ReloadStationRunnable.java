/*
 * Imports cloud station favorites into the local database, then reloads the first page of station
 * favorites. Each record becomes an OUTStation with its city, name and source. It gets a
 * coordinate only when both coordinate strings are present, and is saved through ActionDataHelper.
 * The returned local id is mapped to the cloud id under "<id>_station", and finally listStation is
 * replaced with page 0 and code 2 is sent.
 */
package com.ellaza.rainbowbus.favorite;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;

import java.util.ArrayList;

class ReloadStationRunnable implements Runnable {

	private final ArrayList infos;
	final FmFavoritedRecordsFragment fragment;

	ReloadStationRunnable(FmFavoritedRecordsFragment fragment, ArrayList infos) {
		this.fragment = fragment;
		this.infos = infos;
	}

	@Override
	public void run() {

		//重新加载第一页数据
		fragment.page = 0;

		// 遍历所有站点收藏记录数据
		for (int i = 0; i < this.infos.size(); i++) {
			// 当前站点收藏记录
			UploadFavoriteInfo uploadFavoriteInfo = (UploadFavoriteInfo) this.infos
					.get(i);

			// 参数设置
			OUTStation outStation = new OUTStation(); // 创建收藏站点
			outStation.setCityName(uploadFavoriteInfo.getCity());
			outStation.setStationName(uploadFavoriteInfo.getName());
			outStation.setSource(uploadFavoriteInfo.getDescription());
			Coordinate coord = new Coordinate();
			// The coordinate is attached only when neither the longitude nor the latitude string
			// equals "null" in any letter case. Otherwise the station is saved with no coordinate.
			// Any other non-numeric text makes Double.valueOf throw NumberFormatException.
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
			// Each mapping is committed as soon as its station is saved; for example, station id
			// 12 is stored under "12_station".
			fragment.et_station.commit();
		}
		
		// 从数据库取出站点收藏
		fragment.listStation = fragment.favoriteService.queryFavoriteStations(
				fragment.maxRows, fragment.page * fragment.maxRows, true);

		// 界面更新站点收藏列表
		fragment.mUpdateUIHandler.sendEmptyMessage(2);
	}

}
