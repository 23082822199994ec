/*
 * Dialog callback shown after all zips merged. Only the neutral button acts: it deletes the _all
 * zip file and refreshes the list.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;

import java.io.File;

class ZipDeleteListener implements DialogCallback {
    final DownloadResultHandler handler;

    ZipDeleteListener(DownloadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogButtonClick(DialogInterface dialog, int buttonId, int listIndex) {
        switch (buttonId) {
            case DialogInterface.BUTTON_NEUTRAL:
                // The path is downloadDir with "_all.zip" appended, so a directory "maps" gives
                // "maps_all.zip" beside it, not inside it.
                new File(MapDownloadManager.downloadDir + "_all" + ".zip").delete();
                handler.activity.notifyListChanged();
                break;
        }
    }
}
