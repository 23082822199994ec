/*
 * Handles taps on the right-hand menu and the share panel by switching on the tapped view's id.
 * Menu ids open screens through the fragment's manager, and some also log an event through
 * MapMobclickAgent. Share ids read and change share state kept on the fragment, such as
 * shareBitmap, shareMessage and the isbundleShare, isPlaza and isSharing flags. They then call the
 * fragment's send helpers and mostly hide the share dialog, while unknown ids do nothing.
 */
package com.ellaza.rainbowbus.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.around.FmAroundFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

// 右侧菜单及分享面板各功能点击
class MainMenuClickListener implements View.OnClickListener {
	
	final AbstractFragment fragment;
	
	MainMenuClickListener(AbstractFragment source) {
		fragment = source;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 右键打开换乘查询
		case R.id.btnTransfer:
			fragment.getMyFragmentManager()
					.addFragmentOfTransfer();
			break;
		// 右键打开附近车站
		case R.id.btnAround:
			// Both static FmAroundFragment fields are set before either screen is added.
			FmAroundFragment.mDestroySaveType = -1;
			FmAroundFragment.isInitAgain = true;
			// An absent nearFlag preference counts as true, and each path logs near_station with
			// its own label.
			if (fragment.mMainActivity.preferences.getBoolean("nearFlag", true)) {
				fragment.getMyFragmentManager()
						.addFragmentOfNearUp(null);
				MapMobclickAgent.onEvent(fragment.mMainActivity,
								"near_station", "列表界面进入");
			} else {
				fragment.getMyFragmentManager()
						.addFragmentOfNearStation(null, 0);
				MapMobclickAgent.onEvent(fragment.mMainActivity,
								"near_station",
								"地图界面进入");
			}
			break;
		// 右键打开地铁
		case R.id.btnSubway:
			// HONEYCOMB is API level 11, and only the older-device path logs subway_map.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				fragment.getMyFragmentManager()
						.addFragmentOfSubway();
			} else {
				fragment.getMyFragmentManager()
						.addFragmentOfSubwayOld();
				MapMobclickAgent.onEvent(
						fragment.mMainActivity,
						"subway_map", "北京市地铁线路图");
			}
			break;
		// 指南针
		case R.id.btnFind:
			fragment.mMainActivity.isAroundFragment = false;
			fragment.getMyFragmentManager()
					.addFragmentOfCompassFragment();
			MapMobclickAgent.onEvent(
					fragment.getActivity(),
					"MAIN_FIND_COMPASS");
			break;
		// 公益补助
		case R.id.btnTools:
			fragment.getMyFragmentManager()
					.addFragmentOfSubsidy();
			MapMobclickAgent.onEvent(fragment.mMainActivity,
					"MAIN_SUBSIDY");
			break;
		// 我的
		case R.id.btnBaseOwnerInfo:
			fragment.getMyFragmentManager().addFragmentOwner();
			break;
		// 公交绑卡
		case R.id.fl_menu_main_bind_bus:
			fragment.getMyFragmentManager().addFmUserBlindingFragment();
			break;
		case R.id.btnTitleLeft:
			fragment.onClickListenerBack();
			break;
		case R.id.mbtn_wechat_friends:
			fragment.shareWeixin();
			break;
		case R.id.mbtn_wechat_circle:
			// While a deferred share is pending isSharing is true, and this button does nothing.
			if (!fragment.isSharing) {
				if (fragment.isInviteFriendWeb) {//邀请好友
					// The invite link ends with the stored userId, or with nothing if none is
					// stored.
					String url = "http://share.example/"+fragment.mMainActivity.preferences.getString("userId", "");
					Bitmap iconBm = BitmapFactory.decodeResource(fragment.mMainActivity.getResources(),R.drawable.iconapp);
					fragment.wxSendHtml(iconBm, url, "彩虹公交非常好用，你也试试吧，顺便帮我激活VIP"
							, "彩虹公交很不错，比百度地图好用！全国、免费公交、地铁、地图查询！安装后点第二步帮我激活VIP！", true);
				} else {
					// The bundled screenshot is sent once; clearing shareBitmap and isbundleShare
					// keeps later shares from reusing it.
					if (fragment.isbundleShare) {
						fragment.wxSendImage(fragment.shareBitmap, true);
						fragment.shareBitmap = null;
						fragment.isbundleShare = false;
					}else if(fragment.isPlaza){
						// If the share page is not built yet, message 5 goes to mBaseHandler after
						// 3000 ms and the method returns. The dialog is hidden here because the
						// return skips the hide after the branches.
						if(!fragment.isCreateSharePage){//没有生成分享页面的时候，延迟分享。
							fragment.isCreateSharePage=false;
							fragment.isSharing = true;
							fragment.mBaseHandler.sendEmptyMessageDelayed(5, 3000L);
							fragment.shareUMDialoghide();
							return ;
						}
						// With no screenshot the app icon is sent, and shareBitmap is nulled after
						// sending in both cases.
						if(fragment.shareBitmap == null){
							//分享人没有截图，使用默认图片
							fragment.shareBitmap = BitmapFactory.decodeResource(fragment.getActivity().getResources(),R.drawable.iconapp);
						}
						fragment.wxSendHtml(fragment.shareBitmap, fragment.shareContentUrl, fragment.shareTitle, fragment.shareMessage, true);
						fragment.shareBitmap = null;
					} else{
						fragment.wxSendText(fragment.shareMessage, true, null);
					}
					fragment.shareUMDialoghide();
				}
			}
			break;
		// This id and mbtn_qqspace run the same two calls.
		case R.id.mbtn_qq:
			fragment.qqLogin(true, null);
			fragment.shareUMDialoghide();
			break;
		case R.id.mbtn_qqspace:
			fragment.qqLogin(true, null);
			fragment.shareUMDialoghide();
			break;
		case R.id.mbtn_txweibo:
			// An absent tencentBundleShareFollow reads as 0, which turns on the follow; any other
			// value skips it.
			int bundleTencentFlow = fragment.mMainActivity.preferences.getInt("tencentBundleShareFollow", 0);
			if(bundleTencentFlow == 0){
				fragment.mController.getConfig().addFollow(SHARE_MEDIA.TENCENT, "TENCENT_FOLLOW_ACCOUNT");//腾讯开启关注
			}
			UMImage aroundImage = null;
			// With shareBitmap null, the image is decoded from the file at sinaURL.
			if (fragment.shareBitmap == null) {
				Bitmap decodeFile = BitmapFactory.decodeFile(fragment.sinaURL);
				aroundImage = new UMImage(fragment.getActivity(), decodeFile);
			}else {
				aroundImage = new UMImage(fragment.getActivity(), fragment.shareBitmap);
			} 
			// Both appends change fragment.shareMessage itself, so the added text stays for later
			// buttons; for example "A" with isPlaza and link U becomes "A U".
			if(fragment.isbundleShare){
				fragment.shareMessage += " @示例公交";
			}
			if (fragment.isPlaza) {
				fragment.shareMessage += " "+fragment.shareContentUrl;
			}
			fragment.shareInfo4Edit(null, fragment.shareMessage, 
					fragment.getActivity(), SHARE_MEDIA.TENCENT);
			fragment.shareUMDialoghide();
			break;
		case R.id.mbtn_wechat_sina:
			// Same follow rule as the TENCENT branch, keyed on sinaBundleShareFollow.
			int sinaBundleFollow = fragment.mMainActivity.preferences.getInt("sinaBundleShareFollow", 0);
			if (sinaBundleFollow == 0) {
				fragment.mController.getConfig().addFollow(SHARE_MEDIA.SINA, "SINA_FOLLOW_UID");//新浪开启关注
			}
			UMImage aroundImage2 = null;
			if (fragment.shareBitmap == null) {//没有截图，使用默认图片
				aroundImage2 = new UMImage(fragment.getActivity(), R.drawable.iconapp);
			}else {
				aroundImage2 = new UMImage(fragment.getActivity(), fragment.shareBitmap);
			} 
			if(fragment.isbundleShare){
				fragment.shareMessage += " @示例公交 ";
			}
			if (fragment.isPlaza) {
				fragment.shareMessage += " "+fragment.shareContentUrl;
			}
			fragment.shareInfo4Edit(aroundImage2, fragment.shareMessage,
					fragment.getActivity(), SHARE_MEDIA.SINA);
			fragment.shareUMDialoghide();
			break;
		case R.id.mbtn_sms:
			fragment.shareSms();
			break;
		case R.id.mbtn_copy2Document:
			// Joins message and link with one space; Java concatenation writes a null
			// shareContentUrl as the text null.
			fragment.copy2Document(fragment.shareMessage+" "+fragment.shareContentUrl);
			fragment.shareUMDialoghide();
			break;
		default:
			break;
		}
	}
}
