/*
 * Callback that is given a single result object when a download ends.
 */
package com.ellaza.android.maps.net;

/**
 * 下载结束后调用
 */
public interface HttpConnectionListener {
	void downloadEnd(Object object);
}
