package com.ellaza.rainbowbus.downloadmap;

/** 按钮的编号由which传给回调，所以各按钮的监听相同 */
class NegativeClickListener extends PositiveClickListener {

	NegativeClickListener(DialogCallback callback) {
		super(callback);
	}
}
