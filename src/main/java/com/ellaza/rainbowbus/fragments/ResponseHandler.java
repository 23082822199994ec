/*
 * Handler callback that dispatches responses to the fragment by message code. Code 1 is a result,
 * -1 is an error, and 10000 shows a response code toast. Codes 200, 201, 11 and 12 show retweet or
 * bind toasts and log an event. Code 224 parses Weibo user info, and codes 230 and 231 report a
 * Weibo error.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboUserInfo;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.parser.SinaWeiboUserParser;
import com.ellaza.rainbowbus.util.AppUtils;

class ResponseHandler implements Handler.Callback {
	
	final BaseFragment fragment;
	
	ResponseHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			fragment.onResult2(msg.obj);
		} else if (msg.what == -1) {
			Exception error = (Exception) msg.obj;
			fragment.onRequestError(error);
		} else if (msg.what == 10000) {
			// A null ResponseCode produces no toast, but loading is still dismissed below.
			ResponseCode resp = (ResponseCode) msg.obj;
			if (resp != null) {
				AppUtils.showToast(fragment.activity, ""+resp.getCode() + "==,===" + resp.getMsg(), Toast.LENGTH_LONG);
			} 
		} else {
			switch (msg.what) {
			case 200:
				AppUtils.showToast(fragment.activity, fragment.activity.getString(R.string.retweet_success), Toast.LENGTH_SHORT);
				fragment.onRetweetSuccess();
				MapMobclickAgent.onEvent(fragment.activity, "WEIBO", "转发成功");
				break;
			case 201:
				AppUtils.showToast(fragment.activity, fragment.activity.getString(R.string.retweet_failure), Toast.LENGTH_SHORT);
				MapMobclickAgent.onEvent(fragment.activity, "WEIBO", "转发失败");
				break;
			case 224:
				// The payload's toString() is parsed, so any object whose string form is the user
				// JSON is accepted here.
				Object result = msg.obj;
				OUTSinaWeiboUserInfo s = SinaWeiboUserParser
						.parseSinaWeiboUser(result.toString());
				fragment.onWeiboUserInfo(s);
				break;
			case 230: 
				fragment.onWeiboError();
				break;
			case 11:
				AppUtils.showToast(fragment.activity, fragment.activity.getString(R.string.bind_success), Toast.LENGTH_SHORT);
				fragment.onBindSuccess();
				MapMobclickAgent.onEvent(fragment.activity, "WEIBO", "绑定成功");
				break;
			case 12:
				AppUtils.showToast(fragment.activity, fragment.activity.getString(R.string.bind_failure), Toast.LENGTH_LONG);
				MapMobclickAgent.onEvent(fragment.activity, "WEIBO", "绑定失败");
				break;
			case 231: 
				fragment.onWeiboError();
				break;
			default:
			}
		}
		// This runs after every message, including codes the switch does not handle, so the
		// loading indicator never stays up after a response.
		fragment.dismissLoading();
		// Returning false lets the Handler's own handleMessage run afterwards too.
		return false;
	}
}
