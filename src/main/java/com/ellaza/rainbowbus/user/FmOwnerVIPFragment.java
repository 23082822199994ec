/*
 * Runs the screen where a user invites friends and claims VIP. loader captures the fragment
 * arguments and onCreateView builds the owner_vip views and a reusable alert dialog. Each onStart
 * then redraws state from the activity's shared preferences, consumes any push arguments once, and
 * posts handler messages 1 and 0. Share taps send an invite link through wxSendHtml, and
 * InviteService requests are made with requestResultCallback. onSuccess branches on the ApiResult
 * type (1 to 4) to keep the invite-saved flag, invite count, VIP flag and free-claim count in
 * preferences and on screen. initViews must run before onStart because initData uses its views and
 * dialog.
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

import com.baidu.android.pushservice.PushManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.net.model.ApiResult;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.tools.InviteFriendWebFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ManifestUtils;
import com.ellaza.rainbowbus.widget.CustomAlertDialog;

import java.util.HashMap;

public class FmOwnerVIPFragment extends AbstractFragment implements OnClickListener {
	/**
	 * Holds getArguments() from loader; it is non-null only when the fragment was opened with
	 * arguments, and initData then reads its "map" entry.
	 */
	private Bundle params;
	Button btnActivityVip;
	TextView txtActiveCount;
	private TextView txtVipMessage;
	TextView txtActiveFree;
	/**
	 * Argument map; initData calls toString on its "pushMessage" and "vip" values, so both keys
	 * must be present or a NullPointerException follows.
	 */
	private HashMap mapPramas = null;
	/**
	 * Set by onClick just before shareToFriend: true for the circle button, false for the plain
	 * share button. It is passed unchanged to wxSendHtml.
	 */
	private boolean isShareToFriendCircle;
	private TextView txtContent;
	private Button btnOK, btnWeixinCircle, btnWeixin;
	private CustomAlertDialog inviteDialog;
	/**
	 * Set once the argument map is consumed, so later onStart calls (for example, coming back from
	 * the back stack) do not show the dialog or change the count again.
	 */
	private boolean isPushHandled;
	InviteService shareService;
	/**
	 * All posts of messages 0 and 1 from initData and shareToFriend go through this handler to a
	 * callback that is given this fragment.
	 */
	private Handler mHandler = new Handler(new VipHandlerCallback(this));

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The content view must be set before initViews looks up ids in root; initViews also
		// creates the dialog that initData shows.
		setContentView(root, R.layout.owner_vip);
		loader();
		initHeaderView();
		initViews(root);
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void loader() {
		this.params = getArguments();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the preference-driven UI is rebuilt each time the screen becomes
		// visible again.
		initData();
	}

	private void initData() {
		if (shareService == null)
			shareService = new InviteService();

		// A stored VIP flag (set by a count of 3 or more, a push, or a free claim) is the only way
		// this method makes the claim button clickable.
		boolean isVip = mMainActivity.preferences.getBoolean("isVip", false);
		if (isVip) {
			btnActivityVip.setOnClickListener(this);
			btnActivityVip.setText("点击领取VIP");
			btnActivityVip.setTextColor(0xFFFF0033);
			btnActivityVip.setBackgroundResource(R.drawable.public_selector_login_code_bg_nor);
		}

		String vip = "现在邀请" + AppUtils.highlight("3", "red") + "位好友免费激活VIP";
		txtVipMessage.setText(Html.fromHtml(vip) + "\n" + "（被邀请的好友也能获得1个激活点哦）");
		// Push arguments are handled only on the first start that sees them.
		if (params != null && !isPushHandled) {
			isPushHandled = true;
			mapPramas = (HashMap) params.get("map");
			String messageAll = mapPramas.get("pushMessage").toString();
			txtContent.setText(messageAll);
			inviteDialog.show();
			/**
			 * 判断是跳转还是vip,什么都不是数量加1
			 */
			String pramas = mapPramas.get("vip").toString();
			// A "vip" value of exactly "true" grants VIP. Any other value counts as one more
			// invite, e.g. a stored count of 2 becomes 3.
			if ("true".equals(pramas)) {
				btnActivityVip.setOnClickListener(this);
				btnActivityVip.setText("点击领取VIP");
				btnActivityVip.setTextColor(0xFFFF0033);
				btnActivityVip.setBackgroundResource(R.drawable.public_selector_login_code_bg_nor);

				mMainActivity.mainEditor.putBoolean("isVip", true);
			} else {
				int successCountPu = mMainActivity.preferences.getInt("inviteSuccessCount", 0);

				successCountPu = successCountPu + 1;
				mMainActivity.mainEditor.putInt("inviteSuccessCount", successCountPu);

			}
			// One commit writes both the VIP or count change and the "pushOnly" flag.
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
		txtTitleCenter.setText("VIP特权领取");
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
		btnActivityVip = (Button) root.findViewById(R.id.btn_activity_vip);
		txtActiveCount = (TextView) root.findViewById(R.id.txt_invite_friend_count);
		txtVipMessage = (TextView) root.findViewById(R.id.txt_vip_message);
		txtActiveFree = (TextView) root.findViewById(R.id.txt_active_free);

		btnWeixin.setOnClickListener(this);
		btnWeixinCircle.setOnClickListener(this);
		txtActiveFree.setOnClickListener(this);
		txtActiveCount.setOnClickListener(this);
		initInviteDialog();

	}

	/** 分享到微信内容 **/
	public void shareToFriend() {
		String isSave = mMainActivity.preferences.getString("isInviteSave", "");
		if (!"true".equals(isSave))
			mHandler.sendEmptyMessageDelayed(0, 500);
		String uid = mMainActivity.preferences.getString("userId", "");
		// Without a stored user id, the progress dialog is closed, a toast asks the user to log in
		// again, and nothing is shared.
		if ("".equals(uid)) {
			dissProgressDialog();
			AppUtils.showToast(mMainActivity, "请重新登录后再试", Toast.LENGTH_SHORT);
			return;
		}
		try {
			String url = "http://invite.example/" + uid;
			Bitmap input2 = BitmapFactory.decodeResource(mMainActivity.getResources(), R.drawable.weixinlogo);
			wxSendHtml(input2, url, "彩虹公交非常好用，你也试试吧，顺便帮我激活VIP", "远离雾霾，低碳环保，专业的公交地图软件，强烈推荐！",
					isShareToFriendCircle);
		} catch (Exception e) {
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
		case R.id.txt_active_free:
			// Once invite info is saved, message 0 is sent at once instead. Otherwise the info is
			// saved with the stored user id, empty strings and false.
			String isSave = mMainActivity.preferences.getString("isInviteSave", "");
			if ("true".equals(isSave)) {
				mHandler.sendEmptyMessage(0);
				return;
			}

			String uid = mMainActivity.preferences.getString("userId", "");
			shareService.saveInviteInfo(requestResultCallback, uid, "", "", false);

			break;
		case R.id.btn_activity_vip:
			// "showVip" is committed before this screen is popped and FmOwnerVIPShowFragment is
			// pushed in its place.
			mMainActivity.mainEditor.putBoolean("showVip", true);
			mMainActivity.mainEditor.commit();
			this.onClickListenerBack();
			mMainActivity.mFragmentManager.replaceFragmentAddBackStack(new FmOwnerVIPShowFragment(), null);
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
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSuccess(Object result) {
		// The progress dialog is closed for every reply. Results that are not ApiResult go to the
		// superclass.
		dissProgressDialog();
		if (result instanceof ApiResult) {
			ApiResult baseResult = (ApiResult) result;

			if (baseResult.getType() == 1) {
				String isInviteSave = mMainActivity.preferences.getString("isInviteSave", "");
				// If the info is already saved, the save is sent again with the stored user id.
				// Otherwise success stores "isInviteSave", and a parameter-error message opens the
				// dialog asking the user to enable IMEI.
				if ("true".equals(isInviteSave)) {
					String temp = mMainActivity.preferences.getString("userId", "");
					shareService.saveInviteInfo(requestResultCallback, temp, "", "", false);
				} else {
					if ("success".equals(baseResult.getStatus())) {
						mMainActivity.mainEditor.putString("isInviteSave", "true");
						mMainActivity.mainEditor.commit();
					} else if ("上传参数错误".equals(baseResult.getMessage())) {
						txtContent.setText("请打开IMEI确保正常邀请");
						inviteDialog.show();
					}
				}
			} else if (baseResult.getType() == 2) {
				/**
				 * 查询数量
				 */
				if ("success".equals(baseResult.getStatus())) {
					// The server count is cached in preferences so that onFail can show the last
					// known value.
					int count = baseResult.getCount();
					mMainActivity.mainEditor.putInt("inviteSuccessCount", count);
					mMainActivity.mainEditor.commit();
					txtActiveCount.setVisibility(View.VISIBLE);
					String updateCount = "您累计邀请了"
							+ AppUtils.highlight(count + "", "red", true) + "个用户";

					txtActiveCount.setText(Html.fromHtml(updateCount));

					// Three invites unlock VIP, matching the message text. For example, a count of
					// 3 sets isVip, sets the push tag unless "saveTagVip" is true, enables the
					// claim button and hides the free-claim text.
					if (count >= 3) {
						boolean isSaveTags = mMainActivity.preferences.getBoolean("saveTagVip", false);
						if (!isSaveTags) {
							PushManager.setTags(getActivity(), ManifestUtils.splitCommaList("安卓_vip用户"));
						}

						mMainActivity.mainEditor.putBoolean("isVip", true);
						mMainActivity.mainEditor.commit();
						btnActivityVip.setOnClickListener(this);
						btnActivityVip.setText("点击领取VIP");
						btnActivityVip.setTextColor(0xFFFF0033);
						btnActivityVip.setBackgroundResource(R.drawable.public_selector_login_code_bg_nor);
						txtActiveFree.setVisibility(View.GONE);
					}

				}
			} else if (3 == baseResult.getType()) {
				/**
				 * 领取VIP
				 */
				if ("success".equals(baseResult.getStatus())) {
					// On a successful claim, isFree picks the dialog text. The dialog is shown and
					// the free-claim text is hidden in both cases.
					boolean isFree = baseResult.isFree();
					if (isFree) {
						boolean isSaveTags = mMainActivity.preferences.getBoolean("saveTagVip", false);
						if (!isSaveTags) {
							PushManager.setTags(getActivity(), ManifestUtils.splitCommaList("安卓_vip用户"));
						}
						mMainActivity.mainEditor.putBoolean("isVip", true);
						mMainActivity.mainEditor.commit();

						txtContent.setText("恭喜VIP领取成功,请点击激活按钮");
						btnActivityVip.setOnClickListener(this);
						btnActivityVip.setText("点击领取VIP");
						btnActivityVip.setTextColor(0xFFFF0033);
						btnActivityVip.setBackgroundResource(R.drawable.public_selector_login_code_bg_nor);

					} else
						txtContent.setText("抱歉,VIP已经都被领走了");
					inviteDialog.show();
					txtActiveFree.setVisibility(View.GONE);

				}

			} else if (baseResult.getType() == 4) {
				/**
				 * 业务类型4返回剩余数量
				 */
				if ("success".equals(baseResult.getStatus())) {
					// Surplus is the remaining free VIP count: 0 hides the free-claim text, while
					// 5 shows it as "免费领取VIP(5)".
					int surplus = baseResult.getSurplus();
					if (surplus < 1)
						txtActiveFree.setVisibility(View.GONE);
					else {
						txtActiveFree.setVisibility(View.VISIBLE);
						txtActiveFree.setText("免费领取VIP(" + baseResult.getSurplus() + ")");
					}
				}

			}
		} else
			super.onSuccess(result);
	}

	@Override
	public void onFail(Exception e) {
		// With no fresh data, the count cached in preferences is shown, or 0 if none has been
		// stored.
		dissProgressDialog();
		int successCountPu = mMainActivity.preferences.getInt("inviteSuccessCount", 0);
		String updateCount = "您累计邀请了"
				+ AppUtils.highlight(successCountPu + "", "red", true) + "个用户";
		txtActiveCount.setText(Html.fromHtml(updateCount));
	}

}
