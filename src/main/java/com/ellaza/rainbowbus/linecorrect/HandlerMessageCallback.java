package com.ellaza.rainbowbus.linecorrect;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;

/**
 * The screen's handler: 1 opens the keyboard on the input dialog, 2 shows the submit progress,
 * 3 tells that the submit failed.
 */
class HandlerMessageCallback implements Handler.Callback {

	final LineCorrectFragment fragment;

	HandlerMessageCallback(LineCorrectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LineCorrectFragment.EDIT_SHOW_INPUT_DIALOG:
			fragment.showKeyBoard(fragment.inputView);
			break;
		case LineCorrectFragment.COMMIT_PERCENT:
			if (fragment.commitDialog != null) {
				((TextView) fragment.commitDialog.findViewById(R.id.txt_progress_message)).setText(msg.obj + " " + msg.arg1 + "%");
				if (!fragment.commitDialog.isShowing()) {
					fragment.commitDialog.show();
				}
			}
			break;
		case LineCorrectFragment.COMMIT_FAIL:
			fragment.baseToast(fragment.getActivity(), "提交失败", Toast.LENGTH_SHORT);
			break;
		}
		return true;
	}
}
