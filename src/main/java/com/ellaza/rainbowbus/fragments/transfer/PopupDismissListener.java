/*
 * Closes the popup it was built with when the view it is attached to is clicked.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    private final FmLineDetailFragment fragment;
    private final PopupWindow popup;

    PopupDismissListener(FmLineDetailFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View arg0) {
        popup.dismiss();
    }
}
