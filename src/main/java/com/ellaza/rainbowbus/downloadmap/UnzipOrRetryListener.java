/*
 * Dialog callback that either asks for unzipping or restarts the full download. The positive
 * button broadcasts the unzip action; any other button calls the activity's onDownloadAllClick.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

class UnzipOrRetryListener implements DialogCallback {

    final RsfManageActivity activity;

    UnzipOrRetryListener(RsfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogButtonClick(DialogInterface dialog, int buttonId, int listIndex) {
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                // 发送广播通知rsf进行解压操作
                Intent unzipIntent = new Intent("com.ellaza.rsf.upzip");
                // The PendingIntent wraps an empty Intent and is immutable. It serves only to let
                // the receiver learn which package created it.
                PendingIntent receiver = PendingIntent.getBroadcast(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
                unzipIntent.putExtra("mapbarTargetPackage", receiver);
                activity.sendBroadcast(unzipIntent);
                break;
            default:
                activity.onDownloadAllClick();
                break;
        }
    }
}
