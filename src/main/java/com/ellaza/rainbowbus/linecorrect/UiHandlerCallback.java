package com.ellaza.rainbowbus.linecorrect;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;

/**
 * LineEditFragment's handler: 1 opens the keyboard on the input dialog, 2 shows the submit
 * progress, 3 tells that the submit failed.
 */
class UiHandlerCallback implements Handler.Callback {
	final LineEditFragment fragment;

	UiHandlerCallback(LineEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		LineEditFragment f = fragment;
		switch (msg.what) {
		case 1:
			f.showKeyBoard(f.inputView);
			break;
		case 2:
			((TextView) f.submitDialog.findViewById(R.id.progress_dialog_tv)).setText(msg.obj + " " + msg.arg1 + "%");
			if (!f.submitDialog.isShowing()) {
				f.submitDialog.show();
			}
			break;
		case 3:
			f.baseToast(f.getActivity(), "提交失败", Toast.LENGTH_SHORT);
			break;
		}
		return true;
	}
}
