/*
 * Result callback for the city list that keeps the local realtime-line table in step with server
 * replies. An IsRealtime reply with status "success" requests that city's realtime lines and
 * stores updateDay and cityName in the "Realtime" preferences. Any other status empties the table.
 * A RealtimeLine reply empties the table, then runs RealtimeLineInsertTask in one batch. That task
 * is given this object, with lineCount and realtimeLine set just before.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.content.SharedPreferences;

import com.j256.ormlite.dao.Dao;
import com.ellaza.rainbowbus.city.CityLoader;
import com.ellaza.rainbowbus.db.DBRainbowHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.IsRealtime;
import com.ellaza.rainbowbus.jsonobject.RealtimeLine;

import java.sql.SQLException;

class RealtimeUpdateCallback implements ResultCallback {
	final FmCityListFragment cityFragment;
	/**
	 * dao, lineCount and realtimeLine are written during onSuccess and stay on this instance,
	 * which is passed to the insert task.
	 */
	Dao dao;
	int lineCount;
	RealtimeLine realtimeLine;

	RealtimeUpdateCallback(FmCityListFragment fragment) {
		cityFragment = fragment;
	}
	@Override
	public void onSuccess(Object object) {
		if(object instanceof IsRealtime){
			IsRealtime isRealtime = (IsRealtime)object;
			// getStatus must not be null here, or equals throws.
			if(isRealtime.getStatus().equals("success")){
				// updateDay must be a numeric string. Otherwise parseInt below throws
				// NumberFormatException, after the line request has already gone out.
				String updateDay = (String) isRealtime.getSuportCities().get("updateDay");
				String cityNameRealtime = (String) isRealtime.getSuportCities().get("cityName");
				SharedPreferences realtimeSP = 
						cityFragment.mMainActivity.getSharedPreferences("Realtime", Context.MODE_PRIVATE);
				System.out.println("实时公交版本更新了");
				CityLoader.requestRealtimeLines(
						cityFragment.mMainActivity, cityFragment.asyncHttpGet, cityNameRealtime, cityFragment.resultCallback);
				// Each value is committed in its own synchronous edit, so the two are not written
				// as a single unit.
				realtimeSP.edit().putInt("updateDay", Integer.parseInt(updateDay)).commit();
				realtimeSP.edit().putString("cityName", cityNameRealtime).commit();
			}else{
				// On a non-success status the stored lines are deleted; the helper is closed in
				// finally whether or not the delete fails.
				DBRainbowHelper realtimeDBHelper = new DBRainbowHelper(cityFragment.mMainActivity);
				try {
					dao = realtimeDBHelper.getDaoDBRealtimeLine();
					dao.updateRaw("delete from tb_realtimeLine");
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					realtimeDBHelper.close();
				}
			}
		}
		if(object instanceof RealtimeLine){
			DBRainbowHelper realtimeLineDBHeler = null;
			try {
				realtimeLine = (RealtimeLine)object;
				// supportBuses must be non-null. If it is null, the exception lands in the catch
				// below before the table is touched.
				lineCount = realtimeLine.supportBuses.size();
				realtimeLineDBHeler = 
						new DBRainbowHelper(cityFragment.mMainActivity);
				dao = realtimeLineDBHeler.getDaoDBRealtimeLine();
				dao.updateRaw("delete from tb_realtimeLine");
				
				System.out.println("清空表");
				// The delete runs before and outside the batch, so if the batch fails after a
				// successful delete, the table stays empty.
				dao.callBatchTasks(
						new RealtimeLineInsertTask(this));
				System.out.println("事务执行完毕:");
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (realtimeLineDBHeler != null) {
					realtimeLineDBHeler.close();
				}
			}
			
		}
	}
	@Override
	public void onError(Exception error) {
	}
}
