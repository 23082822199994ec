/*
 * Main-thread handler that turns result codes into UI, first dismissing the activity's progress
 * dialog in every case. Code 3 is what NetCheckRunnable sends after all zips merged; it rebuilds
 * the local and server map lists, refreshes the adapter and offers a dialog handled by
 * ZipDeleteListener. Codes 4 and 5 show failure toasts, and code 6 offers a dialog handled by
 * UnzipClickListener. Any exception thrown while handling a message is printed and dropped, so the
 * looper keeps running.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.os.Handler;
import android.os.Message;

import com.ellaza.rainbowbus.R;

import java.io.File;

class DownloadResultHandler extends Handler {
    final RsfManageActivity activity;

    DownloadResultHandler(RsfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 3:
                    // The local list is emptied before the server request and before the scan of
                    // downloadDir run.
                    MapDownloadManager.getLocalMapList().clear();
                    MapDownloadManager.requestServerList(activity, false);
                    MapDownloadManager.startLocalScan(activity, new File(MapDownloadManager.downloadDir), false);
                    activity.refreshList();

                    MapDownloadManager.getServerMapList().clear();
                    // The adapter cast has its own try block, so a list without a
                    // MapDownloadAdapter skips the refresh but the rest of this case still runs.
                    if (activity.listView != null) {
                        try {
                            MapDownloadAdapter adapter = (MapDownloadAdapter) activity.listView.getAdapter();
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    }
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The confirmation dialog appears only after the progress dialog is gone. Its
                    // buttons go to ZipDeleteListener, which reaches the activity through this
                    // handler.
                    DialogUtils.showChoiceDialog(activity, activity.getString(R.string.rainbow_bus_prompt_text), new String[]{activity.getString(R.string.rainbowbus_download_all_ready)}, activity.getString(R.string.rainbow_bus_cancel), activity.getString(R.string.rainbow_bus_confirm), null, new ZipDeleteListener(this));
                    break;

                case 4:
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DialogUtils.showToast(activity, R.string.rainbow_bus_download_failed);
                    break;
                case 5:
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    DialogUtils.showToast(activity, R.string.rainbow_bus_merge_multi_zip_failed);
                    break;

                case 6:
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Buttons of the unzip prompt go to UnzipClickListener, which sends the unzip
                    // broadcast on the positive button.
                    DialogUtils.showChoiceDialog(activity, activity.getString(R.string.rainbow_bus_prompt_text), new String[]{activity.getString(R.string.rainbow_bus_unzip_desc)}, activity.getString(R.string.rainbow_bus_download_all_text), activity.getString(R.string.rainbow_bus_uzip_all), null, new UnzipClickListener(this));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
