/*
 * Shows the VIP member screen: loader keeps the fragment arguments, and onCreateView builds the
 * owner_vip_show views and a reusable alert dialog. initData runs on every onStart; it consumes
 * any push arguments once and posts handler messages 1 and 0. The share buttons send an invite
 * link through wxSendHtml, and the count text opens the invite web page. onSuccess handles only
 * ApiResult types 1 (invite info saved) and 2 (invite count), while onFail shows the cached count.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.net.model.ApiResult;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.tools.InviteFriendWebFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomAlertDialog;

import java.util.HashMap;

public class FmOwnerVIPShowFragment extends AbstractFragment implements OnClickListener {
	private Bundle params;
	TextView txtActiveCount;
	private TextView txtContent;
	private Button btnOK, btnWeixinCircle, btnWeixin;
	private TextView txtVipName;
	private CustomAlertDialog inviteDialog;
	/**
	 * Argument map; its "pushMessage" value must be present because initData calls toString on it.
	 */
	private HashMap mapPramas = null;
	private boolean isShareToFriendCircle;
	/**
	 * Set after the push arguments are consumed, so returning to this screen does not show the
	 * dialog or raise the count again.
	 */
	private boolean isPushHandled;
	InviteService shareService;
	/**
	 * initData and shareToFriend post messages 0 and 1 here for a callback that is given this
	 * fragment.
	 */
	private Handler mHandler = new Handler(new VipShowHandlerCallback(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(root, R.layout.owner_vip_show);
		loader();
		initHeaderView();
		initViews(root);
		return root;
	}

	private void initData() {
		if (shareService == null)
			shareService = new InviteService();

		txtVipName.setText("尊敬的VIP会员,您的专属特权:");
		// Every consumed push here counts as one more invite, e.g. a stored 4 becomes 5. Both the
		// count and "pushOnly" go out in one commit.
		if (params != null && !isPushHandled) {
			isPushHandled = true;
			mapPramas = (HashMap) params.get("map");
			String messageAll = mapPramas.get("pushMessage").toString();
			txtContent.setText(messageAll);
			inviteDialog.show();
			int successCountPu = mMainActivity.preferences.getInt("inviteSuccessCount", 0);

			successCountPu = successCountPu + 1;
			mMainActivity.mainEditor.putInt("inviteSuccessCount", successCountPu);

			mMainActivity.mainEditor.putString("pushOnly", "true");
			mMainActivity.mainEditor.commit();
		}

		String isSave = mMainActivity.preferences.getString("isInviteSave", "");
		// Message 1 is always posted after 50 ms. Message 0 is posted after 500 ms only while
		// "isInviteSave" is not "true".
		mHandler.sendEmptyMessageDelayed(1, 50);
		if (!"true".equals(isSave))
			mHandler.sendEmptyMessageDelayed(0, 500);

	}

	private void initHeaderView() {
		txtTitleCenter.setText("VIP");
	}

	private void initInviteDialog() {
		inviteDialog = new CustomAlertDialog(mMainActivity, AppConfig.customWidth, AppConfig.customHeight,
				R.layout.custom_alert_dialog, R.style.floating_dialog);

		txtContent = (TextView) inviteDialog.findViewById(R.id.txt_alert_content);
		btnOK = (Button) inviteDialog.findViewById(R.id.btn_dialog_ok);
		btnOK.setOnClickListener(this);
	}

	private void initViews(View root) {
		btnWeixin = (Button) root.findViewById(R.id.btn_share_to_wx);
		btnWeixinCircle = (Button) root.findViewById(R.id.btn_share_to_wx_circle);
		txtActiveCount = (TextView) root.findViewById(R.id.txt_invite_friend_count);
		txtVipName = (TextView) root.findViewById(R.id.txt_vip_title);

		btnWeixin.setOnClickListener(this);
		btnWeixinCircle.setOnClickListener(this);
		txtActiveCount.setOnClickListener(this);

		initInviteDialog();

	}

	private void loader() {
		this.params = getArguments();

	}

	/** 分享到微信内容 **/
	public void shareToFriend() {
		String isSave = mMainActivity.preferences.getString("isInviteSave", "");
		if (!"true".equals(isSave))
			mHandler.sendEmptyMessageDelayed(0, 500);
		String uid = mMainActivity.preferences.getString("userId", "");
		// Without a stored user id, only a toast is shown and nothing is shared.
		if ("".equals(uid)) {
			AppUtils.showToast(mMainActivity, "请重新登录后再试", Toast.LENGTH_SHORT);
			return;
		}
		try {
			String url = "http://invite.example/" + uid;
			Bitmap input2 = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.weixinlogo);
			wxSendHtml(input2, url, "彩虹公交非常好用，你也试试吧，顺便帮我激活VIP", "远离雾霾，低碳环保，专业的公交地图软件，强烈推荐！",
					isShareToFriendCircle);
		} catch (Exception e) {
			// Logo decoding or sharing errors are only printed, so the tap has no visible effect.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_ok:
			inviteDialog.dismiss();
			break;
		case R.id.btn_share_to_wx:
			isShareToFriendCircle = false;
			shareToFriend();
			break;
		case R.id.btn_share_to_wx_circle:
			isShareToFriendCircle = true;
			shareToFriend();
			break;
		case R.id.txt_invite_friend_count:
			// The invite web page is opened only when a network is available; otherwise a toast is
			// shown.
			if (!AppUtils.isNetworkAvailable(getActivity())) {
				baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
				return;
			}
			mMainActivity.mFragmentManager.replaceFragmentAddBackStack(new InviteFriendWebFragment(), null);
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSuccess(Object result) {
		// The progress dialog is closed for every reply. Results that are not ApiResult go to the
		// superclass.
		dissProgressDialog();
		if (result instanceof ApiResult) {
			ApiResult baseResult = (ApiResult) result;

			if (baseResult.getType() == 1) {
				// A successful type 1 reply marks the invite info as saved, which stops later
				// message 0 posts from initData and shareToFriend.
				if ("success".equals(baseResult.getStatus())) {
					mMainActivity.mainEditor.putString("isInviteSave", "true");
					mMainActivity.mainEditor.commit();
				}
			} else if (baseResult.getType() == 2) {
				/**
				 * 查询数量
				 */
				if ("success".equals(baseResult.getStatus())) {
					// The count is cached in preferences so that onFail can still show the last
					// known value.
					int count = baseResult.getCount();
					mMainActivity.mainEditor.putInt("inviteSuccessCount", count);
					mMainActivity.mainEditor.commit();
					txtActiveCount.setVisibility(View.VISIBLE);
					String updateCount = "您累计邀请了"
							+ AppUtils.highlight(count + "", "red", true) + "个用户";

					txtActiveCount.setText(Html.fromHtml(updateCount));

				}
			}
		} else
			super.onSuccess(result);
	}

	@Override
	public void onFail(Exception e) {
		dissProgressDialog();
		// Falls back to the count stored in preferences, or 0 if none has been stored.
		int successCountPu = mMainActivity.preferences.getInt("inviteSuccessCount", 0);
		String updateCount = "您累计邀请了"
				+ AppUtils.highlight(successCountPu + "", "red", true) + "个用户";
		txtActiveCount.setText(Html.fromHtml(updateCount));
	}
}
