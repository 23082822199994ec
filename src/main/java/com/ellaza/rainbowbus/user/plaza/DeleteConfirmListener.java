/*
 * Sends the delete request for the fragment's plaza content, closes the dialog and leaves the
 * detail page. Before leaving, it records in AppConfig which plaza list fragment sits below this
 * page on the back stack.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DeleteConfirmListener implements View.OnClickListener {

    final DeleteClickListener parent;
    private final CustomProgressDialog progressDialog;

    DeleteConfirmListener(DeleteClickListener clickListener, CustomProgressDialog progressDialog) {

        parent = clickListener;
        this.progressDialog = progressDialog;
    }


    @Override
    public void onClick(View v) {
        // An empty token is sent when none is stored.
        String token = parent.fragment.mMainActivity.preferences.getString("token", "");
        ActionDataHelper.deleteUserPlazaContent(parent.fragment.mMainActivity,
                parent.fragment.plazaContent.getId(),
                parent.fragment.plazaContent.getUid(),
                token,
                parent.fragment.requestResultCallback);
        progressDialog.dismiss();
        // The plaza list right under this page takes the row it opened off when it shows again.
        FragmentManager manager = parent.fragment.getFragmentManager();
        // Reads the entry just below the top, so the back stack needs at least two entries. With 3
        // entries, index 1 is read; a PlazaFragment2 name there sets contentDeleted to true and
        // hasDeletedPost to false.
        String under = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 2).getName();
        AppConfig.contentDeleted = PlazaFragment2.class.getName().equals(under);
        AppConfig.hasDeletedPost = PlazaFragment.class.getName().equals(under);
        parent.fragment.onClickListenerBack();
        progressDialog.dismiss();
    }

}
