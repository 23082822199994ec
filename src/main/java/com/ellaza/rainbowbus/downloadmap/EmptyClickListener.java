/*
 * Dialog click listener whose onClick does nothing, for places that need a listener object but no
 * action.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final RsfManageActivity activity;

    EmptyClickListener(RsfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int listIndex) {
    }
}
