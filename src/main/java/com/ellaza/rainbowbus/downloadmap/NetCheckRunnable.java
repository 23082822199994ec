/*
 * Background job that merges every zip through MapDownloadManager and posts message 3 to the
 * activity's result handler only when all of them merged.
 */
package com.ellaza.rainbowbus.downloadmap;

class NetCheckRunnable implements Runnable {
    final RsfManageActivity activity;

    NetCheckRunnable(RsfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean allSuccess = MapDownloadManager.mergeAllZip(activity);
        if (allSuccess) {
            // Pending 3 messages are removed first, so at most one is queued and the rebuild runs
            // once.
            activity.resultHandler.removeMessages(3);
            activity.resultHandler.sendEmptyMessage(3);
        }
    }
}
