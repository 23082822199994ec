/*
 * Imports cloud transfer favorites into the local database for FmFavoritedFragment. Each record's
 * name is split on "----" into start and end names, and the start point takes the record's scaled
 * latitude and longitude. The description is turned into a transfer plan that the fragment names.
 * The record is inserted, its local id is mapped to the cloud id under "<id>_transfer", and code 0
 * is sent once the loop ends.
 */
package com.ellaza.rainbowbus.favorite;

import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.UploadFavoriteInfo;
import com.ellaza.rainbowbus.parsehandler.PhTransferPlansParserHandler;

import java.util.ArrayList;

import org.json.JSONException;

class SaveTransferRunnable implements Runnable {
	
	private final ArrayList infos;
	final FmFavoritedFragment fragment;

	SaveTransferRunnable(FmFavoritedFragment fragment, ArrayList infos) {
		this.fragment = fragment;
		this.infos = infos;
	}

	@Override
	public void run() {
		// 遍历所有接驳记录数据
		for (int i = 0; i < infos.size(); i++) {
			// Catching inside the loop means a JSONException drops only the current record, and
			// the remaining records are still imported.
			try {
				// 当前接驳收藏记录
				UploadFavoriteInfo uploadFavoriteInfo = (UploadFavoriteInfo) infos
						.get(i);
				OUTPoiObject start = new OUTPoiObject();
				OUTPoiObject end = new OUTPoiObject();
				// A name such as "A----B" yields start "A" and end "B"; the separator must be
				// present for s[1] to exist.
				String[] s = uploadFavoriteInfo.getName().split("----");
				// 起点名称
				String s_start = s[0];
				// 终点名称
				String s_end = s[1];
				start.setName(s_start);
				// Degrees are scaled by 100000 and rounded to int: "39.91234" becomes 3991234.
				start.setLat((int) Math.round(Double.parseDouble(uploadFavoriteInfo
						.getLat()) * 100000));
				start.setLon((int) Math.round(Double.parseDouble(uploadFavoriteInfo
						.getLon()) * 100000));
				end.setName(s_end);
				end.setLat(0);
				// The end point always gets coordinates 0 and 0, because the record carries only
				// one latitude and longitude pair.
				end.setLon(0);
				OUTTransferPlan transferPlan = PhTransferPlansParserHandler
						.getTransferPlan(uploadFavoriteInfo.getDescription());
				// 计算转乘方案名称
				String planName = fragment.getTransferPlanName(transferPlan);
				// 插入本地，transferId为本地主键
				int transferId = fragment.transferService.insertFavoritedTransfer(
						start, end, transferPlan, planName);
				// 本地接驳收藏记录与云端接驳收藏记录对应的key-value
				fragment.et_transfer.putString(transferId + "_transfer",
						uploadFavoriteInfo.getId());
				// Each pair is committed right after its insert; for example, local id 5 is stored
				// as "5_transfer" with the cloud id as its value.
				fragment.et_transfer.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// 发信息，界面更新
		fragment.mUpdateUIHandler.sendEmptyMessage(0);
	}
}
