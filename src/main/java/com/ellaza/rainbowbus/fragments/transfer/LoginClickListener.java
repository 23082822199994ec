/*
 * On click, adds a launcher shortcut when one is neither already marked nor found on the launcher,
 * calls the marking check again, then finishes the activity and closes the dialog.
 */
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
        // A shortcut is added only when both calls return false: checkAndMarkShortcut and
        // hasLauncherShortcut.
        if (!shortcutHelper.checkAndMarkShortcut(fragment.mMainActivity)
                && !shortcutHelper.hasLauncherShortcut(fragment.mMainActivity))
        {
            shortcutHelper.addShortcut(fragment.mMainActivity);
        }
        // Called a second time after the possible add, whatever the first call returned.
        shortcutHelper.checkAndMarkShortcut(fragment.mMainActivity);
        fragment.mMainActivity.finish();
        dialog.dismiss();
    }
}
