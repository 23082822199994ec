package com.ellaza.rainbowbus;

import com.baidu.lbsapi.MKGeneralListener;

// 常用事件监听，用来处理通常的网络错误，授权验证错误等
public class RainbowApplication$MyGeneralListener implements MKGeneralListener {
	/**
	 * The reported error code is not acted on here.
	 */
	@Override
	public void onGetPermissionState(int iError) {

	}
}
