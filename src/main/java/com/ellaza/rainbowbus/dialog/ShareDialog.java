/*
 * Shows a share dialog with weibo, WeChat chat, WeChat timeline and cancel buttons, and turns a
 * tap into one text share. showShareProgressDialog must run first, because it stores the context,
 * message and switchNum that onClick reads. switchNum goes into the activity's share map. When it
 * equals 1, the WeChat branches send the message without the share_message suffix. Here api is a
 * per-instance field, and a single share2Weixin handles both chat and timeline through its
 * isCircle flag.
 */
package com.ellaza.rainbowbus.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.HashMap;

public class ShareDialog implements View.OnClickListener {

	private CustomDialog customProgressDialog;
	private String mMessage;
	private Context context;
	private IWXAPI api;
	private MainActivity mMainActivity;
	/**
	 * With 1, WeChat receives the message unchanged; any other value appends share_message. The
	 * value is also passed on to MainActivity.share.
	 */
	private int switchNum = 0;
	private final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private final int THUMB_SIZE = 100;

	public void setMessage(String message) {
		mMessage = message;
	}

	public void showShareProgressDialog(Activity context, String message,int switchNum) {
		this.context = context;
		mMessage = message;
		this.switchNum = switchNum;
		// Throws ClassCastException unless the activity is a MainActivity.
		mMainActivity = (MainActivity) context;
		customProgressDialog = CustomDialog.create(context,
				R.layout.navi_dialog_share_progress, true);
		View v = customProgressDialog.getContentView();
		customProgressDialog.show();
		v.findViewById(R.id.sendweibo).setOnClickListener(this);
		v.findViewById(R.id.sendweixin).setOnClickListener(this);
		v.findViewById(R.id.sendf_weixin).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			customProgressDialog.dismiss();
		} else if (v.getId() == R.id.sendweibo) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("message", mMessage);
			param.put("filePath", "");
			// The weibo map carries switchNum as a third entry after the message and an empty
			// filePath.
			param.put("switchNum", switchNum);
			mMainActivity.share(param);
			MapMobclickAgent.onEvent(mMainActivity, "more", "微博推荐");
		} else if (v.getId() == R.id.sendweixin) {
			if (switchNum == 1) {
				share2Weixin(context, mMessage,false);
			}else{
				share2Weixin(context, mMessage + context.getString(R.string.share_message),false);
			}
			MapMobclickAgent.onEvent(mMainActivity, "more", "微信推荐");
		}else if (v.getId() == R.id.sendf_weixin) {
			if (switchNum == 1) {
				share2Weixin(context, mMessage,true);
			}else{
				share2Weixin(context, mMessage + context.getString(R.string.share_message),true);
			}
			MapMobclickAgent.onEvent(mMainActivity, "more", "微信朋友圈推荐");
		}
		// Reached after every branch, so the dialog closes once a share has been started or
		// cancelled.
		customProgressDialog.dismiss();
	}

	/**
	 * 分享到手机微信
	 */
	private void share2Weixin(Context context, String content, boolean isCircle) {
		regToWx(context);
		if (!api.isWXAppInstalled()) {
			AppUtils.showToast(context, "您的设备未安装微信", Toast.LENGTH_LONG);
			return;
		}
		// Empty content shows a toast and sends nothing; unlike the other dialog, no "please wait"
		// toast comes before the request.
		if (content.length() == 0) {
			AppUtils.showToast(context, "请输入内容", Toast.LENGTH_LONG);
			return;
		}
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();

		msg.mediaObject = textObj;
		msg.description = content;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The timeline scene is set only when getWXAppSupportAPI reports at least
		// TIMELINE_SUPPORTED_VERSION. Otherwise a toast is shown and nothing is sent, while chat
		// requests keep the default scene.
		if (isCircle) {
			int wxSdkVersion = api.getWXAppSupportAPI();
			if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context, "亲，你的微信版本过低，暂不支持分享到朋友圈，请更新至最新版本。", Toast.LENGTH_LONG).show();
				return;
			}
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	/**
	 * Recreated and registered on every share, so api always belongs to the most recent context
	 * passed in.
	 */
	private void regToWx(Context context) {
		String ID = context.getString(R.string.weixin_app_id);
		api = WXAPIFactory.createWXAPI(context, ID, true);
		api.registerApp(ID);
	}
}
