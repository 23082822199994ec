package com.ellaza.android.maps.net;

/**
 * 联网状态回应
 */
public interface HttpConnectionStateListener {

	/**
	 * 连接状态
	 * @param requestType--------请求数据类型
	 * @param connectType--------回应数据类型
	 * @param data                  -----------回应数据
	 * @param len                    -----------数据长度
	 */
	void httpStateChanged(int requestType, int connectType, byte[] data, int len);
}
