package com.ellaza.rainbowbus.downloadmap;

import android.widget.CompoundButton;

/**
 * 选择存储空间监听
 */
class StorageCheckedListener
        implements
        CompoundButton.OnCheckedChangeListener {

    StorageCheckedListener(RsfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calls with isChecked false are ignored, including those caused by unchecking the other
        // radio below. This keeps one update per selection.
        if (isChecked) {
            if (buttonView == activity.internalRadio) {
                activity.internalRadio.setChecked(true);
                activity.sdRadio.setChecked(false);
            }
            if (buttonView == activity.sdRadio) {
                activity.internalRadio.setChecked(false);
                activity.sdRadio.setChecked(true);
            }
            // The start button is enabled on each change. From its initial disabled state, the
            // first change enables it, and it stays enabled while a storage is selected.
            activity.startDownloadButton.setEnabled(true);
        }
    }

    final RsfManageActivity activity;
}
