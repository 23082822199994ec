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
        // radio below. This keeps one toggle per selection.
        if (isChecked) {
            if (buttonView == activity.internalRadio) {
                activity.internalRadio.setChecked(true);
                activity.sdRadio.setChecked(false);
            }
            if (buttonView == activity.sdRadio) {
                activity.internalRadio.setChecked(false);
                activity.sdRadio.setChecked(true);
            }
            // The start button is flipped on each change. From its initial disabled state, the
            // first change enables it, and switching back disables it again.
            activity.startDownloadButton.setEnabled(activity.startDownloadButton.isEnabled()?false:true);
        }
    }

    final RsfManageActivity activity;
}
