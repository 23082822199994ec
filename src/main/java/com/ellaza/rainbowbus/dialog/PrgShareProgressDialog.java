/*
 * Shows a share dialog over a MainActivity and sends the tapped choice to one channel: the
 * activity's own share(param) map, an SMS compose intent, a WeChat text request, the system share
 * chooser, or the clipboard. showShareProgressDialog must run before any click, because it sets
 * the context, message, caller object and dialog that onClick reads. The caller object is only
 * tested with instanceof, to pick which analytics event gets logged. The static share2Weixin
 * overloads and regToWx work without an instance, and each call creates and registers the shared
 * static api before using it.
 */
package com.ellaza.rainbowbus.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.transfer.TransferPlanFragment;
import com.ellaza.rainbowbus.user.UserCenterFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;
import java.util.HashMap;

public class PrgShareProgressDialog implements View.OnClickListener {

	private CustomDialog customProgressDialog;
	private String mMessage;
	private Context context;
	/**
	 * Shared by every caller of the static methods and replaced by each regToWx call, so it holds
	 * the instance from the latest registration.
	 */
	public static IWXAPI api;
	private MainActivity mMainActivity;
	/**
	 * Only read to choose the analytics event in onClick. A caller that is neither fragment type
	 * logs no event for the weibo, SMS, WeChat and other buttons.
	 */
	private Object mFrmagment;

	public void setMessage(String message) {
		mMessage = message;
	}

	public void showShareProgressDialog(Activity context, String message,Object frmagment) {
		this.context = context;
		mMessage = message;
		mFrmagment = frmagment;
		// The cast throws ClassCastException unless the activity is a MainActivity, and the weibo
		// branch needs it to call share.
		mMainActivity = (MainActivity) context;
		customProgressDialog = CustomDialog.create(context,
				R.layout.tigu_dialog_share_progress, true);
		View v = customProgressDialog.getContentView();
		customProgressDialog.show();
		v.findViewById(R.id.sendsms).setOnClickListener(this);
		v.findViewById(R.id.sendweixin).setOnClickListener(this);
		v.findViewById(R.id.sendweibo).setOnClickListener(this);
		v.findViewById(R.id.sendother).setOnClickListener(this);
		v.findViewById(R.id.btn_cancel).setOnClickListener(this);
		v.findViewById(R.id.btn_copy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch, cancel included, reaches the dismiss at the end, so the dialog closes
		// after any handled tap.
		if (v.getId() == R.id.btn_cancel) {
			customProgressDialog.dismiss();
		} else if (v.getId() == R.id.sendweibo) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			// The weibo branch passes mMessage without the share_message suffix that the SMS,
			// WeChat and other branches append.
			param.put("message", mMessage);
			param.put("filePath", "");
			mMainActivity.share(param);
			if (mFrmagment instanceof UserCenterFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "more", "微博推荐");
			}else  if (mFrmagment instanceof TransferPlanFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "share_mm", "分享到新浪微博");
			}
		} else if (v.getId() == R.id.sendsms) {
			share2Sms(mMessage + context.getString(R.string.share_message));
			if (mFrmagment instanceof UserCenterFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "more", "短信推荐");
			}else  if (mFrmagment instanceof TransferPlanFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "share_mm", "短信发送");
			}
		} else if (v.getId() == R.id.sendweixin) {
			share2Weixin(context, mMessage + context.getString(R.string.share_message));
			if (mFrmagment instanceof UserCenterFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "more", "微信推荐");
			}else  if (mFrmagment instanceof TransferPlanFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "share_mm", "分享到微信");
			}
		} else if (v.getId() == R.id.sendother) {
			shareToOther(mMessage + context.getString(R.string.share_message));
			if (mFrmagment instanceof UserCenterFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "more", "其它");
			}else  if (mFrmagment instanceof TransferPlanFragment) {
				MapMobclickAgent.onEvent(mMainActivity, "share_mm", "分享到其它");
			}
		}else if (v.getId() == R.id.btn_copy) {
			// Only this branch turns a null message into an empty string, and the copy uses the
			// message without the share_message suffix.
			mMessage = mMessage == null ? "" : mMessage;
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(mMessage);
			AppUtils.showToast(context, "已复制", Toast.LENGTH_LONG);
			// Logged for any caller type, unlike the fragment-dependent events above.
			MapMobclickAgent.onEvent(context, "TRANSER", "换乘复制文字点击");
		}
		customProgressDialog.dismiss();
	}

	private void share2Sms(String message) {
		// The smsto: URI with no number opens an SMS composer with the body filled in and the
		// recipient left for the user to choose.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", message);
		context.startActivity(sendIntent);
	}

	private void shareToOther(String message) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		// The chooser lists apps that accept a text/plain send, titled with the given label.
		context.startActivity(Intent.createChooser(sendIntent, "分享到"));
	}

	/**
	 * 分享到手机微信
	 */
	public static void share2Weixin(Context context, String content) {
		// Registration has to come first because the install check below calls api.
		regToWx(context);
		if (!api.isWXAppInstalled()) {
			AppUtils.showToast(context, "您的设备未安装微信", Toast.LENGTH_LONG);
			return;
		}
		// Empty content shows a toast and returns before any request is built.
		if (content.length() == 0) {
			AppUtils.showToast(context, "请输入内容", Toast.LENGTH_LONG);
			return;
		}
		AppUtils.showToast(context, "微信调起中，请稍后...", Toast.LENGTH_LONG);
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds becomes the transaction id, so a time of 12345 gives
		// "12345".
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		api.sendReq(req);
	}
	
	/**
	 * Compared with getWXAppSupportAPI in the image overload; a lower value reported by the client
	 * blocks timeline sharing.
	 */
	public static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private static final int THUMB_SIZE = 100;
	/**
	 * Appends the time to the type, so "img" at 12345 ms gives "img12345"; a null type gives the
	 * time alone.
	 */
	private static String buildTransaction(final String type) {   
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();   
	} 
	/**
	 * Image variant: sends the file at path as a WeChat image, to the timeline when isfriendZone
	 * is true and otherwise with the request's default scene.
	 */
	public static void share2Weixin(Context context, String path, boolean isfriendZone) {
		regToWx(context);
		if (!api.isWXAppInstalled()) {
			AppUtils.showToast(context, "您的设备未安装微信", Toast.LENGTH_LONG);
			return;
		}
		// A missing file shows a toast with the path and returns before any request.
		if (!new File(path).exists()) {
			Toast.makeText(context, " path = "+path, Toast.LENGTH_LONG).show();
			return;
		}
		AppUtils.showToast(context, "微信调起中，请稍后...", Toast.LENGTH_LONG);
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(path);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// The bitmap is decoded and then recycled straight away; the message carries only the
		// image path set above.
		Bitmap bmp = BitmapFactory.decodeFile(path);
		msg.description = "我爱彩虹公交\t";
		bmp.recycle();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// The version is checked only for timeline sharing, after the request is built, so an
		// older client gets a toast and nothing is sent.
		if (isfriendZone) {
			int wxSdkVersion = api.getWXAppSupportAPI();
			if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
				Toast.makeText(context,
						"亲，你的微信版本过低，暂不支持分享到朋友圈，请更新至最新版本。", Toast.LENGTH_LONG).show();
				return;
			}
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}
	/**
	 * Reads the app id from resources, then creates and registers a new api on each call,
	 * replacing the static field.
	 */
	public static void regToWx(Context context) {
		String ID = context.getString(R.string.weixin_app_id);
		api = WXAPIFactory.createWXAPI(context, ID, true);
		api.registerApp(ID);
	}
}
