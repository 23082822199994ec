/*
 * Turns messages posted to the user info fragment's handler into work on that fragment's fields.
 * Message 1 asks the server for the profile with the saved token and userId, 2 copies saved
 * profile text into the views, 3 shows the new face file and sends its icon URL to the server, and
 * 224 parses weibo user text. Every branch reads from the activity's prefs, which the fragment
 * writes before posting 2 and 3.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.ellaza.rainbowbus.parser.SinaWeiboUserParser;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.jsonobject.OUTSinaWeiboUserInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

class UserHandlerCallback implements Handler.Callback {

	final UserInfoFragment owner;

	UserHandlerCallback(UserInfoFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case 1:// 查询用户信息
			// Empty defaults are passed on unchanged when no token or userId has been saved.
			String token = owner.activity.prefs.getString("token", "");
			String userId = owner.activity.prefs.getString("userId", "");
			owner.userApi.loadUserInfo(owner.requestCallback, userId, token, false);
			break;
		case 2:// 刷新用户信息显示
			String nickname = owner.activity.prefs.getString("nickname", "登录失败");
			String signature = owner.activity.prefs.getString("signature", "");
			String gender = owner.activity.prefs.getString("gender", "");
			owner.nicknameText.setText(nickname);
			owner.genderText.setText(gender);
			owner.signatureText.setText(signature);
			break;
		case 3:// 显示新头像并更新用户信息
			Bitmap cm = null;
			try {
				// Reads back the PNG that the crop branch of onActivityResult wrote to faceFile;
				// if reading throws, cm stays null and the branch carries on.
				cm = MediaStore.Images.Media.getBitmap(owner.getActivity().getContentResolver(), ImageUtils.getFileUri(owner.faceFile.toString()));
				owner.faceImage.setImageBitmap(cm);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			String faceIcon = owner.activity.prefs.getString("faceIcon", "");
			// faceIcon is the URL onResult2 just saved with a ?t= suffix, so it differs from any
			// earlier icon URL; the local bitmap is passed along as the drawable.
			owner.activity.imageLoader.display(faceIcon, new BitmapDrawable(cm));
			// 调用接口更新用户信息
			String token1 = owner.activity.prefs.getString("token", "");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("icon", faceIcon);
			owner.userApi.updateUserInfo(owner.requestCallback, map, token1);
			break;
		case 224:// 微博用户信息
			// msg.obj is turned into text with toString, so it must be non-null for this branch.
			OUTSinaWeiboUserInfo weiboUser = SinaWeiboUserParser
					.parseSinaWeiboUser(msg.obj.toString());
			owner.onWeiboUserInfo(weiboUser);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; the fragment's Handler
		// does not override it.
		return false;
	}
}
