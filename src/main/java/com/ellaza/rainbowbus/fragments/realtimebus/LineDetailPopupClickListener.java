package com.ellaza.rainbowbus.fragments.realtimebus;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 点击线路详情弹窗任意处关闭
 */
class LineDetailPopupClickListener implements View.OnClickListener {
	final FmRealTimeBusMapFragment fragment;
	private final PopupWindow popupWindow;

	LineDetailPopupClickListener(FmRealTimeBusMapFragment fragment, PopupWindow popupWindow) {
		this.fragment = fragment;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
	}
}
