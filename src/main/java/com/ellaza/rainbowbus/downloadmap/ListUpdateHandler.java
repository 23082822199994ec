/*
 * Main-thread handler that redraws the map list. Message 1 rebuilds the list. When the server or
 * local list has entries, it renumbers them, installs a new MapDownloadAdapter and shows the
 * storage area unless the all-data package is present. Otherwise it shows an empty view whose text
 * separates a server error from an empty result, and then starts any download queued in
 * pendingItem. Message 2 only tells the current adapter that its data changed.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellaza.rainbowbus.R;

import java.net.HttpURLConnection;

class ListUpdateHandler extends Handler {
    final RsfManageActivity activity;

    ListUpdateHandler(RsfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshList();

                // && binds tighter than ||, so the list is shown when either list is non-null and
                // non-empty.
                if (MapDownloadManager.getServerMapList() != null && !MapDownloadManager.getServerMapList().isEmpty()
                        || MapDownloadManager.getLocalMapList() != null && !MapDownloadManager.getLocalMapList().isEmpty()) {
                    activity.renumberItems();
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.listView.setAdapter(new MapDownloadAdapter(activity, activity));
                    activity.emptyView.setVisibility(View.GONE);

                    if (!MapDownloadManager.hasAllDataPackage()) {
                        activity.storageLayout.setVisibility(View.VISIBLE);
                    }

                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (MapDownloadManager.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    activity.listView.setAdapter(null);
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.storageLayout.setVisibility(View.GONE);
                    activity.emptyView.setText(activity.getResources().getString(R.string.rainbow_bus_server_exception));
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    activity.listView.setAdapter(null);
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.storageLayout.setVisibility(View.GONE);
                    activity.emptyView.setText(activity.getResources().getString(R.string.rainbowbus_no_map));
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // pendingItem is handled only after the list is in place, so a download requested
                // before loading finished starts now. It is cleared afterward so that it runs
                // once.
                if (activity.pendingItem != null) {
                    // The item with this title goes through checkAndDownloadAll instead of a
                    // single-item download.
                    if (activity.pendingItem.getTitle().equals("全国数据包")) {
                        activity.checkAndDownloadAll();
                    } else {
                        activity.downloadItem(activity.pendingItem);
                    }
                    activity.pendingItem = null;
                }
                break;

            case 2:
                if (activity.listView != null) {
                    try {
                        // The cast is wrapped so that a list with another adapter type is left
                        // unchanged.
                        MapDownloadAdapter adapter = (MapDownloadAdapter) activity.listView.getAdapter();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
