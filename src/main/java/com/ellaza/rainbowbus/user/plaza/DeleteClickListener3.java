/*
 * Delete-button handler for a plaza row. It shows a confirmation dialog. The positive button runs
 * ConfirmDeleteListener for the captured position, and the negative button runs
 * CancelDialogListener2, which only dismisses the dialog.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener3 implements View.OnClickListener {
    final PlazaAdapter2 adapter;

    private final int position;


    DeleteClickListener3(final PlazaAdapter2 adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.mMainActivity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除吗？");
        // The position fixed when this listener was built is passed on, so the confirm handler
        // deletes that same row.
        builder.setPositiveButton("删除", new ConfirmDeleteListener(this, position));
        builder.setNegativeButton("取消", new CancelDialogListener2(this));
        builder.show();
    }
}
