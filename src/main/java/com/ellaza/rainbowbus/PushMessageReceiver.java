/*
 * Turns push-service broadcasts into launches of MainActivity. A pass-through message and a
 * notification click each start it carrying the text under the extra "message", with a distinct
 * action string so the screen can tell them apart. Receive events are ignored.
 */
package com.ellaza.rainbowbus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 透传消息
		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message_string");
			Intent intent1 = new Intent("com.baiud.push.action.MESSAGE");
			intent1.putExtra("message", message);
			intent1.setClass(context, MainActivity.class);
			// The flag is needed because a receiver's context is not an activity, and starting an
			// activity from it requires a new task.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
		}

		else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			// nothing to do for this action
		}

		// Push小图标
		else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			String message = intent.getStringExtra("notification_content");
			Intent intent1 = new Intent("com.ellaza.push.action.NOTIFICATION");
			intent1.putExtra("message", message);
			intent1.setClass(context, MainActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
		}

	}

}
