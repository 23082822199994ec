/*
 * Receives the Umeng update check result for AboutFragment and always dismisses its loading dialog
 * first. Status 0 opens Umeng's update dialog with the response, 1 and 3 show short toasts, and
 * any other code does nothing more.
 */
package com.ellaza.rainbowbus.fragments.settings;

import android.widget.Toast;

class UpdateListener implements com.umeng.update.UmengUpdateListener {
    final AboutFragment fragment;

    UpdateListener(AboutFragment abouting) {
        fragment = abouting;
    }

    public void onUpdateReturned(int i, com.umeng.update.UpdateResponse response) {
        fragment.dismissLoading();
        switch (i) {
            case 0:
                com.umeng.update.UmengUpdateAgent.showUpdateDialog(fragment.activity, response);
                break;

            case 1:
                fragment.showToast(fragment.activity, "当前版本已经是最新版本", Toast.LENGTH_SHORT);
                break;

            case 3:
                fragment.showToast(fragment.activity, "连接超时", Toast.LENGTH_SHORT);
                break;
        }
    }
}
