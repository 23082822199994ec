/*
 * Clears one kind of search history. On click it deletes the stored records of the given type,
 * reloads the matching history list in the fragment, and closes the confirm dialog.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class HistoryClearClickListener implements View.OnClickListener {
    final FmTransferFragment fragment;
    /**
     * 0 selects line history and 1 selects station history; any other value still deletes but
     * reloads nothing.
     */
    private final int type;
    private final CustomProgressDialog dialog;

    HistoryClearClickListener(FmTransferFragment fragment, int i, CustomProgressDialog dialog) {
        this.fragment = fragment;
        type = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Deletion runs before the reload so that the refreshed list no longer shows the removed
        // entries.
        ActionDataHelper.deleteLineStationsByType(fragment.mMainActivity, type);
        switch (type) {
            case 0:// 线路
                fragment.loadLineHistoryData();
                break;
            case 1:// 站点
                fragment.loadStationHistoryData();
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
