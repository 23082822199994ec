package com.ellaza.rainbowbus.downloadmap;

import android.content.DialogInterface;

/**
 * 对话框按钮与列表项的回调：按钮时buttonId为DialogInterface.BUTTON_*，listIndex为-1；
 * 列表项时buttonId为0，listIndex为所点的项
 */
interface DialogCallback {
	void onDialogButtonClick(DialogInterface dialog, int buttonId, int listIndex);
}
