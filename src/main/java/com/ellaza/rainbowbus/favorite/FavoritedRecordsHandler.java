/*
 * Applies freshly loaded favorite lists to the shared ListView, using the message codes sent by
 * the load and reload runnables. Codes 0, 1 and 2 handle transfer, line and station favorites
 * respectively. Each of them creates its adapter on the first non-empty list and sets it on
 * lvFavoritedRecords, or else hands the new list to the existing adapter. Code 3 pushes all three
 * lists to whichever adapters already exist, and code 4 only shows a toast.
 */
package com.ellaza.rainbowbus.favorite;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;

class FavoritedRecordsHandler extends Handler {

	final FmFavoritedRecordsFragment fragment;

	FavoritedRecordsHandler(FmFavoritedRecordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0://刷新转乘收藏记录
			// The adapter is set on the ListView only when it is first created; later non-empty
			// lists just replace its data and notify, without setting it on the ListView again.
			if (fragment.listTransfer.size() != 0 && null != fragment.listTransfer) {
				if(fragment.myTransferAdapter==null){
					fragment.myTransferAdapter = new FavoritedTransferAdapter(fragment, fragment.listTransfer);
					fragment.lvFavoritedRecords.setAdapter(fragment.myTransferAdapter);
				}else{
					fragment.myTransferAdapter.setTransfers(fragment.listTransfer);
					fragment.myTransferAdapter.notifyDataSetChanged();
				}
			} else {
				// An empty list still clears the rows shown by an existing adapter before the
				// empty-favorites toast appears. With no adapter yet, only the toast is shown.
				if (fragment.myTransferAdapter != null
						&& fragment.listTransfer.size() == 0) {
					fragment.myTransferAdapter.setTransfers(fragment.listTransfer);
					fragment.myTransferAdapter.notifyDataSetChanged();
				}
				AppUtils.showToast(fragment.mMainActivity, "您还没有收藏记录呢...",
						Toast.LENGTH_SHORT);
			}
			break;
		
		case 1://刷新线路收藏记录
			// Same create-or-update pattern as code 0, applied to the line adapter and listLine.
			if (fragment.listLine.size() != 0 && null != fragment.listLine) {
				if(fragment.myLineAdapter==null){
					fragment.myLineAdapter = new FavoritedLineAdapter(fragment, fragment.listLine);
					fragment.lvFavoritedRecords.setAdapter(fragment.myLineAdapter);
				}else{
					fragment.myLineAdapter.setLines(fragment.listLine);
					fragment.myLineAdapter.notifyDataSetChanged();
				}
			} else {
				if (fragment.myLineAdapter != null
						&& fragment.listLine.size() == 0) {
					fragment.myLineAdapter.setLines(fragment.listLine);
					fragment.myLineAdapter.notifyDataSetChanged();
				}
				AppUtils.showToast(fragment.mMainActivity, "您还没有收藏记录呢...",
						Toast.LENGTH_SHORT);
			}
			break;
		
		case 2://刷新站点收藏记录
			
			// Same create-or-update pattern as code 0, applied to the station adapter and
			// listStation.
			if (fragment.listStation.size() != 0 && null != fragment.listStation) {
				if(fragment.myStationAdapter==null){
					fragment.myStationAdapter = new FavoritedStationAdapter(fragment, fragment.listStation);
					fragment.lvFavoritedRecords.setAdapter(fragment.myStationAdapter);
				}else{
					fragment.myStationAdapter.setStations(fragment.listStation);
					fragment.myStationAdapter.notifyDataSetChanged();
				}
			} else {
				if (fragment.myStationAdapter != null && fragment.listStation.size() == 0) {
					fragment.myStationAdapter.setStations(fragment.listStation);
					fragment.myStationAdapter.notifyDataSetChanged();
				}
				AppUtils.showToast(fragment.mMainActivity, "您还没有收藏记录呢...",
						Toast.LENGTH_SHORT);
			}

			break;
			
		case 3://刷新所有收藏记录（转乘、线路、站点）
			
			//刷新转乘收藏记录
			if (fragment.myTransferAdapter != null) {
				fragment.myTransferAdapter.setTransfers(fragment.listTransfer);
				fragment.myTransferAdapter.notifyDataSetChanged();
			}
			
			//刷新线路收藏记录
			if (fragment.myLineAdapter != null) {
				fragment.myLineAdapter.setLines(fragment.listLine);
				fragment.myLineAdapter.notifyDataSetChanged();
			}
			
			//刷新站点收藏记录
			if (fragment.myStationAdapter != null) {
				fragment.myStationAdapter.setStations(fragment.listStation);
				fragment.myStationAdapter.notifyDataSetChanged();
			}
			
			break;
			
		// The load runnables send code 4 when a page after the first comes back empty.
		case 4:
			// "亲，没有收藏了..."
			AppUtils.showToast(fragment.mMainActivity,
					"亲，没有收藏了...", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
		

	}
}
