/*
 * Dispatches a click on a map row's button according to the button's tag, which
 * MapDownloadAdapter.getView sets. "cancel" and "del" open a confirmation dialog and give its two
 * buttons the listener classes of this package. "update" checks the storage and restarts the
 * task's download. A null or "download" tag hands the task to the activity. Every path, including
 * an unknown tag, ends with notifyListChanged.
 */
package com.ellaza.rainbowbus.downloadmap;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.io.File;

/**
 * 点击下载按钮的事件处理的handler
 *
 */
class DownloadButtonListener implements android.view.View.OnClickListener {
	final MapDownloadAdapter adapter;
	private final DownloadItem task;
	/**
	 * The row's button and title are passed on to the confirmation listeners, which retag or
	 * restyle the button.
	 */
	private final Button button;
	private final TextView titleView;

	DownloadButtonListener(MapDownloadAdapter downloadAdapter, DownloadItem task, Button button, TextView title) {
		this.adapter = downloadAdapter;
		this.task = task;
		this.button = button;
		this.titleView = title;
	}

	@Override
	public void onClick(View v) {
		Button b = (Button) (v);
		/**
		 * 取消按钮
		 */
		if ("cancel".equals(b.getTag())) {
			// This is captured before releaseItem runs, so ConfirmCancelListener later knows
			// whether the item was DOWNLOADING when the click happened.
			final boolean pause = task.getStatus() == DownloadItem.DOWNLOADING;
			MapDownloadManager.releaseItem(task);
			final CustomProgressDialog dialog = CustomProgressDialog.createDialog(adapter.activity, R.layout.custom_progress_dialog);
			dialog.show();
			LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.map_download_state_custom_layout);
			layout.setVisibility(View.VISIBLE);
			TextView title = (TextView) dialog.findViewById(R.id.custom_progress_dialog_title);
			title.setText(adapter.activity.getResources().getString(R.string.notice));
			TextView message = (TextView) dialog.findViewById(R.id.custom_progress_dialog_messageTV);
			Button cancle = (Button) dialog.findViewById(R.id.map_select_folder_cancle);
			Button affirm = (Button) dialog.findViewById(R.id.map_select_folder_affirm);
			message.setText(String.format(adapter.activity.getResources().getString(R.string.map_down_toast_cancel), task.getTitle()));
			cancle.setOnClickListener(new CancelDismissListener(this, task, dialog));
			affirm.setOnClickListener(new ConfirmCancelListener(this, button, titleView, pause, task, dialog));
		} else if ("del".equals(b.getTag())) { // 删除
			final CustomProgressDialog dialog = CustomProgressDialog.createDialog(adapter.activity, R.layout.custom_progress_dialog);
			dialog.show();
			LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.map_download_state_custom_layout);
			layout.setVisibility(View.VISIBLE);
			TextView title = (TextView) dialog.findViewById(R.id.custom_progress_dialog_title);
			title.setText(adapter.activity.getResources().getString(R.string.notice));
			TextView message = (TextView) dialog.findViewById(R.id.custom_progress_dialog_messageTV);
			Button cancle = (Button) dialog.findViewById(R.id.map_select_folder_cancle);
			Button affirm = (Button) dialog.findViewById(R.id.map_select_folder_affirm);
			message.setText(String.format(adapter.activity.getResources().getString(R.string.map_down_toast_cancel), task.getTitle()));
			cancle.setOnClickListener(new DeleteDismissListener(this, dialog));
			affirm.setOnClickListener(new ConfirmDeleteListener(this, titleView, button, task, dialog));
		} else if ("update".equals(b.getTag())) { // 更新
			// The size is read first and is the amount that hasEnoughSpace checks against
			// downloadDir.
			long size = task.getSize();
			/**
			 * 先删除下载目录中与本次下载同名的旧文件，避免重名
			 */
			final String fileName = task.getDownFileName();
			// The old file is deleted before the SD card and space checks, so it is removed even
			// when a check fails and no download starts.
			File file = new File(MapDownloadManager.downloadDir,fileName);
			if(file.exists()){
				file.delete();
			}
			// 先进行校验，sd和空间是否足够
			if (!MapDownloadManager.isSdCardMounted()) { // sd不可用
				Toast.makeText(adapter.activity, adapter.activity.noNetworkTip, Toast.LENGTH_LONG).show();
			} else if (!MapDownloadManager.hasEnoughSpace(MapDownloadManager.downloadDir, size)){
				Toast.makeText(adapter.activity, adapter.activity.noWifiTip, Toast.LENGTH_LONG).show();
			} else {
				// The item is reset for a fresh download, with savedBytes set to the version and
				// the mark cleared. Then neither update test in getView holds: with version 5,
				// savedBytes becomes 5 and 5 < 5 is false, and the marked test fails. So the row
				// no longer gets the "update" tag.
				b.setTextColor(Color.BLACK);
				MapDownloadManager.decrementPendingCount();
				task.setLocalName(task.getDownFileName());
				task.setSavedBytes(task.getVersion());
				task.setDownloadedBytes(0);
				task.setMarked(false);
				MapDownloadManager.startDownloadTask(task, true);
				// 判断，如果等待下载中的基础地图版本不低于本地版本，则删除已经下载的地图文件，然后更新，如果本地没有基础地图，则直接升级
				if (MapDownloadManager.baseMapItem != null) {
					if (MapDownloadManager.localBaseItem != null && MapDownloadManager.localBaseItem.getVersion() <= MapDownloadManager.baseMapItem.getVersion()) {
						String fileName1 = MapDownloadManager.localBaseItem.getFileName();
						if(fileName1!=null){
							File  file1 = new File(MapDownloadManager.downloadDir,fileName1);
							if(file1 != null && file1.exists()){
								file1.delete();
							}
						}
						adapter.activity.startUnzipThread();
					} else if(MapDownloadManager.localBaseItem == null){
						adapter.activity.startUnzipThread();
					}
				}
			}// 下载按钮
		} else if (b.getTag() == null || "download".equals(b.getTag())) {
			if (MapDownloadManager.isSdCardMounted()) {
				// The flag is written as 1 before the activity receives the task. If the SD check
				// fails, the flag is left unchanged.
				adapter.activity.preferencesEditor.putInt("isMapDown", 1);
				adapter.activity.downloadItem(task); // 把这个下载项对象交给activity开始下载
			} else {
				Toast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.map_download_sd_state_unavailable),
						Toast.LENGTH_LONG).show();
			}
		}
		adapter.activity.notifyListChanged();
	}

}
