/*
 * Applies results to SubsidyFragment on the handler's thread, keyed by msg.what, and ignores any
 * other code. Code 0, posted to pageHandler by SubsidyUrlCallback, marks the subsidy entry with
 * the new icon, and 3, from TimeLimitCallback, stores and shows the TimeLimitTask. Code 4, from
 * DownloadResultForwarder, saves the data count and calls refreshDuomeng, and 7 shows
 * owner.downloadProgress, written by ApkDownloadTask, in the notification. Code 8, posted by
 * ApkDownloadTask at the end of the stream, sends the inform request.
 */
package com.ellaza.rainbowbus.subsidy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.TimeLimitTask;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息处理
 * 
 */
class SubsidyPageHandler extends Handler {

	final SubsidyFragment owner;
	
	SubsidyPageHandler(SubsidyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Drawable drawable = owner.mMainActivity.getResources().getDrawable(R.drawable.new_icon);
			// Bounds are set because setCompoundDrawables draws with them, and a drawable without
			// bounds would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			owner.subsidyEntry.setCompoundDrawables(null, drawable, null, null);
			break;
		case 3:
			owner.mMainActivity.timeLimitTask = (TimeLimitTask) msg.obj;
			List items = owner.mMainActivity.timeLimitTask.getItems();
			owner.updateTimeLimitItems(items);
			break;
		case 4:
			try {
				String response = (String) msg.obj;
				JSONObject json = new JSONObject(response);
				int duomeng = json.getInt("data");
				owner.mMainActivity.mainEditor.putInt("android_duomeng", duomeng).commit();
				owner.refreshDuomeng();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 7:
			// 更新通知进度
			owner.notificationBuilder.setContentText("已下载" + owner.downloadProgress + "%");
			owner.notificationManager.notify(0, owner.notificationBuilder.build());
			break;
		case 8:

			// 请求易信接口
			List<KeyValuePair> params = new ArrayList<KeyValuePair>();
			params.add(new KeyValuePair("userId", owner.mMainActivity.preferences.getString("userId", "")));
			TelephonyManager telephonyManager = (TelephonyManager) owner.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission.
			String muid = telephonyManager.getDeviceId();
			params.add(new KeyValuePair("muid", muid));
			params.add(new KeyValuePair("os", "android"));
			String timestamp = System.currentTimeMillis() + "";
			params.add(new KeyValuePair("timestamp", timestamp));
			// The signature covers this same timestamp string followed by a fixed suffix, so the
			// sent timestamp and the signed one must match.
			params.add(new KeyValuePair("checkToken", AppUtils.sign(timestamp + "YOUR_CHECK_TOKEN_SALT")));
			UserRequests.requestInformYixin(owner.getActivity(), owner.requestResultCallback, owner.requestType, params);
			
			owner.onInformRequested();
			break;
		}
	}

};
