package com.ellaza.rainbowbus.fragments.transfer;

import android.view.View;

import com.ellaza.rainbowbus.util.ShortcutHelper;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class LoginClickListener implements View.OnClickListener {
    final FmTransferFragment fragment;
    private final CustomProgressDialog dialog;

    LoginClickListener(FmTransferFragment fragment, CustomProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ShortcutHelper shortcutHelper = new ShortcutHelper();
        // A shortcut is created only when neither check reports one, so a second shortcut is not
        // added.
        if (!shortcutHelper.isShortcutCreated(fragment.mMainActivity)
                && !shortcutHelper.isShortcutInstalled(fragment.mMainActivity))
        {
            shortcutHelper.createShortcut(fragment.mMainActivity);
        }
        // The state is saved even when no shortcut was created, before the activity finishes.
        shortcutHelper.saveShortcutState(fragment.mMainActivity);
        fragment.mMainActivity.finish();
        dialog.dismiss();
    }
}
