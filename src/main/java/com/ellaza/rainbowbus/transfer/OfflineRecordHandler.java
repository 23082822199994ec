/*
 * Turns the fragment's load and delete results into list updates. Messages 0, 1 and 2 mean the
 * transfer, route or history list was just filled. For those, it installs a new adapter or
 * notifies the existing one, and shows a toast when the list is empty. Message 3 follows a delete
 * and either re-queries the current page or just notifies, depending on counts kept on
 * FavoriteDbService.
 */
package com.ellaza.rainbowbus.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.util.AppUtils;

class OfflineRecordHandler extends Handler {

	final OfflineRecordFragment owner;

	OfflineRecordHandler(OfflineRecordFragment owner) {
		this.owner = owner;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0: // 换乘表更新
			if (owner.transfers.size() != 0 && owner.transfers != null) {
				// A new adapter is built when none exists yet or when a delete replaced the list.
				// Otherwise the adapter already holds the same list object that load-more
				// extended, so notifying is enough.
				if (owner.transferAdapter == null || owner.transferStale) {
					owner.transferAdapter = new TransferAdapter(owner, owner.transfers);
					owner.listView.setAdapter(owner.transferAdapter);
					owner.transferStale = false;
				} else {
					owner.transferAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.showToast(owner.activity, "您还没有离线记录呢...", Toast.LENGTH_SHORT);
			}
			break;
			
		case 1: // 线路表更新
			if (owner.routes.size() != 0 && owner.routes != null) {
				if (owner.routeAdapter == null || owner.routeStale) {
					owner.routeAdapter = new OfflineRouteAdapter(owner, owner.routes);
					owner.listView.setAdapter(owner.routeAdapter);
					owner.routeStale = false;
				} else {
					owner.routeAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.showToast(owner.activity, "您还没有离线记录呢...", Toast.LENGTH_SHORT);
			}
			break;

		case 2: // 站名表更新
			if (owner.histories.size() != 0 && owner.histories != null) {
				if (owner.historyAdapter == null || owner.historyStale) {
					owner.historyAdapter = new OfflineHistoryAdapter(owner, owner.histories);
					owner.listView.setAdapter(owner.historyAdapter);
					owner.historyStale = false;
				} else {
					owner.historyAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.showToast(owner.activity, "您还没有离线记录呢...", Toast.LENGTH_SHORT);
			}
			break;

		case 3: // 删除后刷新
			if (null != owner.transferAdapter) {
				// Above 10, the page size, the page is queried again so the deleted row's slot can
				// be refilled. The stale flag is set after that call, but before message 0 is
				// handled, because that message waits in the queue behind this one. Case 0
				// therefore rebuilds the adapter around the newly returned list. Otherwise the row
				// is already gone from the list and a notify redraws it.
				if (FavoriteDbService.offLineCount > 10L) {
					owner.loadTransferPage();
					owner.transferStale = true;
				} else {
					owner.transferAdapter.notifyDataSetChanged();
				}
			}
			if (null != owner.routeAdapter) {
				// Same rule as for transfers, but with routeCount and message 1.
				if (FavoriteDbService.routeCount > 10L) {
					owner.loadRoutePage();
					owner.routeStale = true;
				} else {
					owner.routeAdapter.notifyDataSetChanged();
				}
			}
			if (null != owner.historyAdapter) {
				// Same rule again, with lineStationCount and message 2.
				if (FavoriteDbService.lineStationCount > 10L) {
					owner.loadHistoryPage();
					owner.historyStale = true;
				} else {
					owner.historyAdapter.notifyDataSetChanged();
				}
			}
			break;

		}
	}

}
