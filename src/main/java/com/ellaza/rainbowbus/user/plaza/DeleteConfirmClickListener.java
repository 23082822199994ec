/*
 * Asks the user to confirm deleting the row at a fixed position in the adapter's list. Each click
 * builds a new dialog from the file_dialog layout and sets its title and two button labels. OK
 * goes to DeleteConfirmOkListener and cancel goes to DeleteCancelClickListener, and both get this
 * dialog so either one can dismiss it.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

class DeleteConfirmClickListener implements android.view.View.OnClickListener {
	final PlazaAdapter adapter;
	/**
	 * Index captured when the row was bound; the OK listener reads the item's id at this index and
	 * then removes it from the list.
	 */
	private final int position;

	DeleteConfirmClickListener(final PlazaAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v) {
		final CustomProgressDialog dialog = CustomProgressDialog
		        .createDialog(this.adapter.fragment.mMainActivity, R.layout.file_dialog);
		dialog.show();
		final TextView dialogTitle = (TextView) dialog
		        .findViewById(R.id.dialog_title_filedialog);
		final Button dialogLocationBtn = (Button) dialog
		        .findViewById(R.id.BtnCancel);
		dialogLocationBtn.setText("取消");
		final Button dialogOKBtn = (Button) dialog.findViewById(R.id.BtnOK);
		dialogOKBtn.setText("确定");
		dialogTitle.setText("确定删除吗？");
		dialogOKBtn.setOnClickListener(new DeleteConfirmOkListener(this,
		        this.position, dialog));
		dialogLocationBtn.setOnClickListener(new DeleteCancelClickListener(this,
		        dialog));
	}
}
