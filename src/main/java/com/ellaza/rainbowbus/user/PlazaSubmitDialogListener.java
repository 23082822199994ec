/*
 * On any dialog button, asks BusDataStore for the route named by content at the given target. A
 * loading dialog shows first, and the result goes to owner.requestCallback. When content is empty
 * no request is made, and the dialog closes either way.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.service2.BusDataStore;

/**
 * 提交线路得对话框操作触发行为
 *
 */
class PlazaSubmitDialogListener implements OnClickListener {
	final PlazaDetailFragment owner;
	/**输入的线路文字*/
	private final String content;
	/**请求目标地址*/
	private final String target;

	PlazaSubmitDialogListener(PlazaDetailFragment owner, String content,
			String target) {
		this.owner = owner;
		this.content = content;
		this.target = target;
	}

	@Override
	public void onClick(DialogInterface source, int whichButton) {
		// Only the empty string is skipped, so content made only of spaces is still sent.
		if (!content.equalsIgnoreCase("")) {
			owner.showLoading(R.string.titleHint, R.string.dialogHint);
			BusDataStore.requestRouteByRouteName(owner.activity,
					owner.httpTask, target, content, owner.requestCallback);
		}
		source.dismiss();
	}
}
