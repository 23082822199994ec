/*
 * Callback that receives an integer HTTP connection state from a handler.
 */
package com.ellaza.android.maps.net;

public interface HttpHandlerStateListener {
	/**
	 * 获取Http连接状态
	 * */
	void setHttpResponseState(int state);
}
