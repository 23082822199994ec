/*
 * Handles push service callbacks: after a successful bind it hands the ids to a background task,
 * keeps tag flags in the "rainbowbus" preferences in line with tag set and list results, and turns
 * pushed messages and notification clicks into an Intent that starts MainActivity. onSetTags and
 * onListTags share those preferences: onSetTags sets saveTagCity, saveTagVip and saveTagTime to
 * true, while onListTags sets saveTagCity back to false when it deletes stale version tags.
 */
package com.ellaza.rainbowbus.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends FrontiaPushMessageReceiver {
	

	@Override
	public void onBind(Context context, int errorCode, String appId, String userId,String channelId, String requestId) {
		if (errorCode == 0) { // 百度推送服务绑定成功
			
			SharedPreferences mSharedPreferences = RainbowApplication.getInstance().getSharedPreferences("rainbowbus", Context.MODE_PRIVATE);

			// The flag defaults to true, so binding goes ahead unless false has been stored under
			// "isBundlePush".
			boolean flagIsBundle = mSharedPreferences.getBoolean("isBundlePush", true);
			if (flagIsBundle) {
				
				//准备绑定
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				
				// The previously saved user id, or an empty string if none, is passed to the task
				// together with the new userId and channelId.
				String oldUserId = mSharedPreferences.getString("userId", "");
				
				// The editor is built here but handed to BundlePushTask on its own thread; this
				// callback returns without waiting for it.
				new Thread(new BundlePushTask(this, oldUserId, userId, channelId,editor)).start();
			}
		}
	}

	@Override
	public void onDelTags(Context context, int errorCode, List sucessTags, List failTags,
			String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List tags,
			String requestId) {
		
		List<String> tagList = new ArrayList<String>();
		SharedPreferences mPreferences = RainbowApplication.getInstance().getSharedPreferences("rainbowbus", Context.MODE_PRIVATE);

		SharedPreferences.Editor mEditor = mPreferences.edit();
		// 是否已设置过tag
		if (errorCode == 0 && tags.size() != 0) {

			// With night mode on, every tag containing "安卓_time" is deleted; otherwise every tag
			// containing "安卓_v6" other than the exact current version tag is deleted.
			boolean isNight = mPreferences.getBoolean("btnNightOK", false);

			if (isNight) {
				for (String string : (List<String>) tags) {
					if (string.contains("安卓_time")) {
						tagList.add(string);
					}
				}
				if (tagList.size()!=0) {
					PushManager.delTags(context, tagList);
				}
				
			}else {
				// Example: with AppConfig.VERSION "6.2", the tag "安卓_v6.2" is kept and "安卓_v6.1"
				// is deleted.
				String versionName = "安卓_v"+AppConfig.VERSION;
				for (String string : (List<String>) tags) {
					if (!versionName.equals(string)) {
						if (string.contains("安卓_v6")) {
							tagList.add(string);
						}
					}
				}
				if (tagList.size()!=0) {
					PushManager.delTags(context, tagList);
					// saveTagCity is cleared only when stale version tags are removed; a later
					// successful city tag in onSetTags sets it true again.
					mEditor.putBoolean("saveTagCity", false);
					mEditor.commit();
				}
			}
		}


	}

	@Override //设置推送tag返回码
	public void onSetTags(Context context, int errorCode, List sucessTags,
			List failTags, String requestId) {
		SharedPreferences mPreferences = RainbowApplication.getInstance().getSharedPreferences("rainbowbus", Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		if (errorCode == 0) {
			// One tag can contain several markers and raise several flags; this method never sets
			// a flag to false.
			for (String string : (List<String>) sucessTags) {
				if (string.contains("安卓_city")) {
					mEditor.putBoolean("saveTagCity", true);
				}
				
				if (string.contains("安卓_vip用户")) {
					mEditor.putBoolean("saveTagVip", true);
				}
				if (string.contains("安卓_time")) {
					mEditor.putBoolean("saveTagTime", true);
				}
				
			}
			
			// The commit runs on any success result, even when no tag matched and nothing was
			// changed.
			mEditor.commit();
			
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContent) {// 当进入通知栏时
		String beagle = null;
		// A missing "from" key or bad JSON throws, which is caught and leaves beagle null, so no
		// "from" extra is added.
		if (!AppUtils.isEmpty(customContent)) {
			JSONObject customJson;
			try {
				customJson = new JSONObject(customContent);
				beagle = customJson.getString("from");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Intent mIntent = new Intent("com.ellaza.push.action.NOTIFICATION");
		mIntent.setClass(context.getApplicationContext(), MainActivity.class);
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (beagle != null) {
			mIntent.putExtra("from", beagle);
		}
		mIntent.putExtra("message", description);
		context.getApplicationContext().startActivity(mIntent);
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		String beagle = null;
		String messageString = message;
		// Only null is checked here, so an empty string reaches the JSON parser, fails and is
		// caught; this path reads "mykey" rather than "from".
		if (customContentString != null) {
			JSONObject customJson;
			try {
				customJson = new JSONObject(customContentString);
				beagle = customJson.getString("mykey");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Intent mIntent = new Intent("com.ellaza.push.action.NOTIFICATION");
		mIntent.setClass(context.getApplicationContext(), MainActivity.class);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("message", messageString);
		if (beagle!=null) {
			mIntent.putExtra("mykey", beagle);
		}
		
		context.getApplicationContext().startActivity(mIntent);
	}

}
