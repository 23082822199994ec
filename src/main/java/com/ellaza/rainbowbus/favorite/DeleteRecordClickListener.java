/*
 * Asks the user to confirm deleting one favorite record when its delete button is clicked. It
 * shows a custom dialog with a prompt and two buttons, and gives each button a listener that
 * receives this object and the dialog. Those listeners then read the stored transfer, line or
 * station record and its position. Nothing is deleted in this class itself.
 */
package com.ellaza.rainbowbus.favorite;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 指定项目删除按钮响应
 */
final class DeleteRecordClickListener implements View.OnClickListener {
	
	final FmFavoritedRecordsFragment fragment;
	DBFavoriteTransfer transfer;
	DBFavoriteLine line;
	DBFavoriteStation station;
	int position;

	/**
	 * The three record fields and the position are only stored here, for the confirm and cancel
	 * listeners to read later.
	 */
	public DeleteRecordClickListener(FmFavoritedRecordsFragment fragment, DBFavoriteTransfer transfer,
			DBFavoriteLine line, DBFavoriteStation station, int position) {
		this.fragment = fragment;
		this.transfer = transfer;
		this.line = line;
		this.station = station;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CustomProgressDialog customProgressDialog = CustomProgressDialog
				.createDialog(fragment.mMainActivity, R.layout.components_custom_progress_dialog);
		customProgressDialog.show();
		TextView textView = (TextView) customProgressDialog
				.findViewById(R.id.tv_common_tip);
		// The button with id btn_common_sure is labelled 取消 and gets the cancel listener, while
		// btn_common_cancle is labelled 确定 and gets the confirm listener. If you change one of
		// these, keep each label paired with its listener.
		Button cancleButton = (Button) customProgressDialog
				.findViewById(R.id.btn_common_sure);
		cancleButton.setText("取消");
		Button sureButton = (Button) customProgressDialog
				.findViewById(R.id.btn_common_cancle);
		sureButton.setText("确定");
		textView.setText("确定要删除收藏记录吗？");
		// 确定listener
		sureButton.setOnClickListener(new FavoriteConfirmDeleteListener(this,customProgressDialog));
		// 取消listener
		cancleButton.setOnClickListener(new FavoriteCancelDeleteListener(this,customProgressDialog));
	}
}
