package com.ellaza.rainbowbus.linecorrect;

import android.view.View;

/**
 * 重置: asks the server for the report again, past the local copy; fillLineInfo then starts over
 * from it.
 */
class ResetConfirmListener implements View.OnClickListener {
	final LineCorrectionFragment fragment;

	ResetConfirmListener(LineCorrectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.alertDialog.dismiss();
		fragment.showProgressDialog("", "数据加载中...");
		fragment.lineRequester.queryReportErrorById(fragment.requestResultCallback, fragment.lineId, true, false);
	}
}
