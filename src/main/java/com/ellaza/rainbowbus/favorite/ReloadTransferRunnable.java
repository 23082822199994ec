/*
 * Imports cloud transfer favorites into the local database, then reloads the first page of
 * transfer favorites. Each record's name is split into start and end names, and only the start
 * point gets coordinates. The description is turned into a transfer plan, the plan is named by the
 * fragment, and the record is inserted through transferService. The local id is mapped to the
 * cloud id under "<id>_transfer", and listTransfer is then replaced with page 0 and code 0 is
 * sent.
 */
package com.ellaza.rainbowbus.favorite;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;
import com.ellaza.rainbowbus.parsehandler.PhTransferPlansParserHandler;

import java.util.ArrayList;

import org.json.JSONException;

class ReloadTransferRunnable implements Runnable {

	private final ArrayList infos;
	final FmFavoritedRecordsFragment fragment;

	ReloadTransferRunnable(FmFavoritedRecordsFragment fragment, ArrayList infos) {
		this.fragment = fragment;
		this.infos = infos;
	}

	@Override
	public void run() {

		//重新加载第一页数据
		fragment.page = 0;

		// 云端接驳收藏记录加载入本地数据库
		for (int i = 0; i < infos.size(); i++) {
			// The try wraps a single record, so a JSONException skips only that record and the
			// loop moves on to the next one.
			try {
				// 当前接驳收藏记录
				UploadFavoriteInfo uploadFavoriteInfo = (UploadFavoriteInfo) infos
						.get(i);
				OUTPoiObject start = new OUTPoiObject();
				OUTPoiObject end = new OUTPoiObject();
				// The name must hold both names joined by "----". For example, "A----B" gives
				// start "A" and end "B".
				String[] s = uploadFavoriteInfo.getName().split("----");
				// 起点名称
				String s_start = s[0];
				// 终点名称
				String s_end = s[1];
				// 起点对象
				start.setName(s_start);
				// Scaled by 100000 and rounded: "116.5" becomes 11650000.
				start.setLat((int) Math.round(Double.parseDouble(uploadFavoriteInfo
						.getLat()) * 100000));
				start.setLon((int) Math.round(Double.parseDouble(uploadFavoriteInfo
						.getLon()) * 100000));
				// 终点对象
				end.setName(s_end);
				// The end point always gets 0 for both latitude and longitude; only the start
				// point takes the record's position.
				end.setLat(0);
				end.setLon(0);
				OUTTransferPlan transferPlan = PhTransferPlansParserHandler
						.getTransferPlan(uploadFavoriteInfo.getDescription());
				// 转乘方案名称
				String planName = fragment.getTransferPlanName(transferPlan);
				// 插入本地，返回主键
				int transferId = fragment.transferService.insertFavoritedTransfer(
						start, end, transferPlan, planName);
				// 本地接驳收藏记录与云端接驳收藏记录对应的key-value
				fragment.et_transfer.putString(transferId + "_transfer",
						uploadFavoriteInfo.getId());
				// Each mapping is committed right after its insert; for example, transfer id 5 is
				// stored under "5_transfer".
				fragment.et_transfer.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		//清空转乘收藏旧缓存
		fragment.listTransfer.clear();
		
		// 从数据库获取接驳线路收藏记录
		fragment.listTransfer = fragment.favoriteService.queryFavoriteTransfers(
				fragment.maxRows, fragment.page * fragment.maxRows);

		// 发信息，界面更新接驳收藏列表
		fragment.mUpdateUIHandler.sendEmptyMessage(0);

	}
}
