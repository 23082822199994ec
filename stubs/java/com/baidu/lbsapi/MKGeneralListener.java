/*
 * Stand-in for the Baidu LBS SDK: hears about the key check of BMapManager.init.
 */
package com.baidu.lbsapi;

public interface MKGeneralListener {

	void onGetPermissionState(int error);
}
