/*
 * Asks for confirmation before all search history is erased, using a dialog built from the
 * dialog_delete layout. The dialog is shown first, and then its title and its two buttons are
 * looked up and labelled. The left button gets a CancelClickListener and the right one a
 * ConfirmClearClickListener, and both receive this listener and the dialog.
 */
package com.ellaza.rainbowbus.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class ClearHistoryClickListener implements View.OnClickListener {
    final FmSearch search;

    ClearHistoryClickListener(FmSearch fmSearch) {
        this.search = fmSearch;
    }

    @Override
    public void onClick(View v) {
        CustomProgressDialog createDialog = CustomProgressDialog.createDialog(this.search.mMainActivity, R.layout.dialog_delete);
        createDialog.show();
        TextView title = (TextView) createDialog.findViewById(R.id.title);
        Button btn_cancel = (Button) createDialog.findViewById(R.id.btn_left);
        btn_cancel.setText("取消");
        Button btn_ok = (Button) createDialog.findViewById(R.id.btn_right);
        btn_ok.setText("确定");
        title.setText("确认删除所有历史记录吗?");
        btn_cancel.setOnClickListener(new CancelClickListener(this, createDialog));
        btn_ok.setOnClickListener(new ConfirmClearClickListener(this, createDialog));
    }
}
