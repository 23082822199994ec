/*
 * Dialog callback for the unzip prompt from DownloadResultHandler. The positive button broadcasts
 * the unzip action; any other button just dismisses the dialog.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

class UnzipClickListener implements DialogCallback {
    final DownloadResultHandler handler;

    UnzipClickListener(DownloadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogButtonClick(DialogInterface dialog, int buttonId, int listIndex) {
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                // 发送广播通知rsf进行解压操作
                Intent unzipIntent = new Intent("com.ellaza.rsf.upzip");
                // An immutable PendingIntent around an empty Intent is attached, so the receiver
                // can read the creator package from it.
                PendingIntent receiver = PendingIntent.getBroadcast(handler.activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
                unzipIntent.putExtra("mapbarTargetPackage", receiver);
                handler.activity.sendBroadcast(unzipIntent);
                break;
            default:
                if (dialog != null) dialog.dismiss();
                break;
        }
    }
}
