/*
 * Handles UI update messages for the offline records fragment. Messages 0, 1 and 2 refresh the
 * transfer, line and station lists. Each either notifies the existing adapter or builds and sets a
 * new one when none exists or its reload flag is set, and it shows a toast when the list is empty.
 * Message 3 handles each kind that has an adapter: when the count held by FavoriteDbService is
 * above 10, it reloads the data through the fragment and sets that kind's flag; otherwise it only
 * notifies the adapter. This way the next 0, 1 or 2 message rebinds a fresh adapter.
 */
package com.ellaza.rainbowbus.favorite;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;

class OffLineRecordsHandler extends Handler{
	final FmOffLineRecordsFragment fragment;

	OffLineRecordsHandler(FmOffLineRecordsFragment offLineRecordsFragment) {
		fragment = offLineRecordsFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (fragment.listTransfer.size() != 0 && fragment.listTransfer != null) {
				// The isTransfer flag set by message 3 forces a new adapter here; it is then
				// cleared so later updates just notify.
				if (fragment.myTransferAdapter != null && !fragment.isTransfer) {
					fragment.myTransferAdapter.notifyDataSetChanged();
				} else {
					fragment.myTransferAdapter = new OffLineRecordsAdapter2(fragment, fragment.listTransfer);
					fragment.lvFavoritedRecords.setAdapter(fragment.myTransferAdapter);
					fragment.isTransfer = false;
				}
			} else {
				AppUtils.showToast(fragment.mMainActivity, "您还没有离线记录呢...", Toast.LENGTH_SHORT);
			}
			break;
		case 1:
			if (fragment.listLine.size() != 0 && fragment.listLine != null) {
				// Same choice for lines: a missing adapter or a set isLine flag rebinds, otherwise
				// the current adapter is notified.
				if (fragment.myLineAdapter != null && !fragment.isLine) {
					fragment.myLineAdapter.notifyDataSetChanged();
				} else {
					fragment.myLineAdapter = new OffLineRecordsAdapter(fragment, fragment.listLine);
					fragment.lvFavoritedRecords.setAdapter(fragment.myLineAdapter);
					fragment.isLine = false;
				}
			} else {
				AppUtils.showToast(fragment.mMainActivity, "您还没有离线记录呢...", Toast.LENGTH_SHORT);
			}
			break;
		case 2:
			if (fragment.listStation.size() != 0 && fragment.listStation != null) {
				// Same choice for stations, driven by isStation.
				if (fragment.myStationAdapter != null && !fragment.isStation) {
					fragment.myStationAdapter.notifyDataSetChanged();
				} else {
					fragment.myStationAdapter = new LineStationHistoryAdapter(fragment, fragment.listStation);
					fragment.lvFavoritedRecords.setAdapter(fragment.myStationAdapter);
					fragment.isStation = false;
				}
			} else {
				AppUtils.showToast(fragment.mMainActivity, "您还没有离线记录呢...", Toast.LENGTH_SHORT);
			}
			break;
		case 3:
			if (fragment.myTransferAdapter != null) {
				// With 11 offline transfers the data is reloaded and the flag set; with 10 or
				// fewer the adapter is only told its data changed.
				if(FavoriteDbService.offLineCount>10){
					fragment.loadTransfer();
					fragment.isTransfer = true;
				}else{
					fragment.myTransferAdapter.notifyDataSetChanged();
				}
			}
			if (fragment.myLineAdapter != null) {
				if(FavoriteDbService.routeCount>10){
					fragment.loadLine();
					fragment.isLine = true;
				}else{
					fragment.myLineAdapter.notifyDataSetChanged();
				}
			}
			if (fragment.myStationAdapter != null) {
				if(FavoriteDbService.lineStationCount>10){
					fragment.loadStation();
					fragment.isStation = true;
				}else{
					fragment.myStationAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
