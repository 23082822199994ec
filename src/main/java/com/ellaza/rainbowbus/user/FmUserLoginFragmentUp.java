/*
 * Login screen that checks the phone and password fields, shows inline errors, and sends the login
 * request, whose reply and every later server reply arrive in onSuccess. A successful login writes
 * the token, user ids and profile into mMainActivity.mainEditor. If an old user id came back, a
 * signing request follows, and its ResultList reply updates VIP and streak preferences before
 * backToMain leaves the page. Otherwise the page leaves at once. The forgot-password link opens a
 * dialog held in shared fields, which onSuccess also updates when the code and reset replies
 * arrive.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.NewFindPasswordInfo;
import com.ellaza.rainbowbus.jsonobject.NewForgetPasswordVerificationCodeInfo;
import com.ellaza.rainbowbus.jsonobject.NewUserLoginInfo;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.subsidy.MainFragment;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class FmUserLoginFragmentUp extends AbstractFragment implements
		View.OnClickListener {

	private TextView text_forget_password;
	private Button btn_userlogin;
	private Button btn_register;

	EditText edit_phone;
	private EditText edit_lock;

	Handler handler = new LoginHandler(this);
	/**
	 * Set from the status of the last verification-code reply; false also resets the send button
	 * in onSuccess.
	 */
	private boolean isSendRightCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(contentView, R.layout.fm_user_login_fragemnt_up_2_3_2_2);
		initHeaderView();
		// initView must run before initListener, because the listeners are attached to the fields
		// it fills in.
		initView(contentView);
		initListener();
		return contentView;
	};

	private void initHeaderView() {
		txtTitleCenter.setText("用户登录");
		btnTitleRight.setVisibility(View.GONE);
	}

	private void initListener() {
		text_forget_password.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_userlogin.setOnClickListener(this);
		edit_phone.setOnClickListener(this);
		edit_lock.setOnClickListener(this);
		edit_lock.setOnFocusChangeListener(new LoginFocusClearListener(this));
		edit_phone.setOnFocusChangeListener(new LoginFocusResetListener(this));
	}

	private void initView(View contentView) {
		text_forget_password = (TextView) contentView
				.findViewById(R.id.text_forget_password);
		btn_register = (Button) contentView.findViewById(R.id.btn_register);
		btn_userlogin = (Button) contentView.findViewById(R.id.btn_userlogin);
		edit_phone = (EditText) contentView.findViewById(R.id.edit_phone);
		edit_lock = (EditText) contentView.findViewById(R.id.edit_lock);
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the isuserregister preference is true, the login page takes itself off the back
		// stack as soon as it resumes instead of staying visible.
		if (mMainActivity.preferences.getBoolean("isuserregister", false)) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * 点击事件的监听 方法
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_register:
			clearError();
			getMyFragmentManager().replaceFragment(
					new FmUserRegisterFragmentUp(), 0, true);
			MapMobclickAgent.onEvent(mMainActivity, "v663_new_login",
					"新用户登录页_注册");
			break;
		case R.id.text_forget_password:
			// The dialog is shown before its views are looked up, and they are kept in fields so
			// the reply handling in onSuccess can reach the send button and the dialog itself.
			dialog = CustomProgressDialog.createDialog(mMainActivity,
					R.layout.dialog_forgetpassword);
			dialog.show();

			Button btncross = (Button) dialog.findViewById(R.id.btn_cross);
			Button btngrant = (Button) dialog.findViewById(R.id.btn_grant);
			dialog_send_sms = (Button) dialog.findViewById(R.id.send_sms);
			dialog_edit_phone = (EditText) dialog.findViewById(R.id.dialog_edit_phone);
			dialog_edit_code = (EditText) dialog.findViewById(R.id.dialog_edit_code);
			//发送验证码
			dialog_send_sms
					.setOnClickListener(new SendLoginCodeClickListener(this));
			//点击确定，重新获取密码
			btngrant
					.setOnClickListener(new VerifyLoginCodeClickListener(this));
			//关闭dialog
			btncross.setOnClickListener(new DialogDismissClickListener(this));
			MapMobclickAgent.onEvent(mMainActivity, "v663_new_login",
					"新用户登录页_忘记密码");
			break;
		case R.id.btn_userlogin:
			String phone = edit_phone.getText().toString();
			String lockstr = edit_lock.getText().toString();
			// Checks run in order and only the first failure is shown: empty phone, empty
			// password, fewer than 6 characters, then illegal characters. For example "abc12" (5
			// chars) gets the length error, while exactly 6 characters passes.
			if (phone == null || "".equals(phone)) {
				//请设置手机号
				sendEditError(edit_phone, "请设置手机号");
			} else if (lockstr == null || "".equals(lockstr)) {
				//请设置密码
				sendEditError(edit_lock, "请设置密码");
			} else if (lockstr.length() < 6) {
				//密码长度需大于6位
				sendEditError(edit_lock, "密码长度需大于6位");
			} else if (StringFilter(lockstr)) {
				//密码中有非法字符
				sendEditError(edit_lock, "密码中有非法字符");
			} else {
				//显示进度框，发送登录请求
				showProgressDialog(R.string.loading_text, R.string.loading_title);
				List<KeyValuePair> params = new ArrayList<KeyValuePair>();
				params.add(new KeyValuePair("tel", edit_phone.getText()
						.toString()));
				params.add(new KeyValuePair("password", edit_lock.getText()
						.toString()));
				UserRequests.requestNewUserLogin(getActivity(), requestResultCallback, httpGet, params);
			}
			// Logged on every login click, whether or not validation let the request go out.
			MapMobclickAgent.onEvent(mMainActivity, "v663_new_login",
					"新用户登录页_登录");
			break;
		case R.id.edit_phone:
			clearError();
			break;
		case R.id.edit_lock:
			clearError();
			break;
		default:
			break;
		}
	}

	final void clearError() {
		edit_lock.setError(null);
		edit_phone.setError(null);
	}

	/**
	 * show error
	 * 
	 * @param view
	 * @param errorText
	 */
	final void sendEditError(EditText view, String errorText) {
		// The colour span covers the whole message, from 0 to its length. The icon gets explicit
		// 50x50 bounds because setError with a Drawable uses the bounds already set on it. Focus
		// moves to the field first so the error is shown there.
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(getResources().getColor(R.color.edit_error_text));
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(errorText);
		ssbuilder.setSpan(fgcspan, 0, errorText.length(), 0);
		view.requestFocus();
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_error);
		drawable.setBounds(0, 0, 50, 50);
		view.setError(ssbuilder, drawable);
	}

	CustomProgressDialog dialog;

	HttpGetRequest httpGet;

	EditText dialog_edit_code;
	EditText dialog_edit_phone;
	Button dialog_send_sms;

	@Override
	public void onSuccess(Object result) {
		/* 用户登录返回信息 */
		if (result instanceof NewUserLoginInfo) {
			dissProgressDialog();
			NewUserLoginInfo info = (NewUserLoginInfo) result;
			System.out.println("-------->" + info.isStatus());
			// Only a true status stores the session; a false status leaves preferences untouched
			// and shows a wrong-credentials toast.
			if (info.isStatus()) {
				mMainActivity.mainEditor.putBoolean("isuserbinding", true);
				mMainActivity.mainEditor.putString("token", info.getData().getToken());
				mMainActivity.mainEditor.putString("userId", info.getData().getOlduserid());
				mMainActivity.mainEditor.putString("newuserId", info.getData().getUserid());
				mMainActivity.mainEditor.putBoolean("isDeviceLogin", false);
				mMainActivity.mainEditor.putString("nickname", info.getData().getUsername());
				mMainActivity.mainEditor.putString("faceIcon", info.getData().getHeadpic());
				mMainActivity.mainEditor.putString("gender", info.getData().getSex());
				mMainActivity.mainEditor.putString("isInviteSave", "false");
				mMainActivity.mainEditor.putString("isExit", "false");
				mMainActivity.mainEditor.putString("userphone", edit_phone.getText().toString());
				mMainActivity.mainEditor.putString("phoneCode", edit_phone.getText().toString()).commit();
				mMainActivity.mainEditor.commit();
				// A non-empty old user id triggers the signing request, and the page stays until
				// its ResultList reply calls backToMain. A null id also takes this branch, since
				// "".equals(null) is false.
				if(!"".equals(info.getData().getOlduserid())){
					InviteService inviteService = new InviteService();
					inviteService.requestSigning(requestResultCallback, info.getData().getOlduserid(), true);
				} else {
					backToMain();
				}
			} else {

				AppUtils.showToast(getActivity(), "用户名或密码错误", Toast.LENGTH_SHORT);
			}
		}
		/* 重新发送验证码返回信息 */
		if (result instanceof NewForgetPasswordVerificationCodeInfo) {
			NewForgetPasswordVerificationCodeInfo forgetPasswordVerifyInfo = (NewForgetPasswordVerificationCodeInfo) result;
			isSendRightCode = forgetPasswordVerifyInfo.isStatus();
			AppUtils.showToast(getActivity(), forgetPasswordVerifyInfo.getMessage(), Toast.LENGTH_SHORT);

			// On a failed send, the countdown goes back to 60 and the button is re-enabled as a
			// resend button, so the user can ask again at once.
			if (!isSendRightCode) {

				second = 60;
				dialog_send_sms.setText("重发");
				dialog_send_sms.setTextColor(Color.WHITE);
				dialog_send_sms.setEnabled(true);
				timer.cancel();
			}
		}
		/* 忘记密码，重新获取密码返回信息 */
		if (result instanceof NewFindPasswordInfo) {
			NewFindPasswordInfo info = (NewFindPasswordInfo) result;
			// The dialog closes on both outcomes. Success shows a fixed message and failure shows
			// the server's message.
			dialog.dismiss();
			if (info.isStatus()) {
				AppUtils.showToast(getActivity(), "新密码已发送至手机", Toast.LENGTH_SHORT);
			} else {
				AppUtils.showToast(getActivity(), info.getMessage(), Toast.LENGTH_SHORT);
			}

		}

		// 判断是否为特权签到接口返回，若是，则会返回签到天数等信息
		// 先返回到登录页面，再将FragmentManager的栈弹出至MainFragment
		if (result instanceof ResultList) {
			ResultList res = (ResultList) result;
			// Only a "signing" reply is parsed, but backToMain below runs for every ResultList,
			// even after a JSONException.
			if ("signing".equals(res.getRevType())) {
				JSONObject obj;
				try {
					obj = (JSONObject) res.getObj();
					int resultCode = obj.getInt("resultCode");
					// resultCode 1, 2, 6 and 7 store continuationDay, 4 clears signingVip and
					// showVip, and 3 and 8 set both (3 also shows a dialog). 5 sets isVip and
					// showVip, and any other code changes nothing. A missing key makes getInt
					// throw and lands in the catch.
					if (resultCode == 1 || resultCode == 2 || resultCode == 6) {
						int continuationDay = obj.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDay);
						mMainActivity.mainEditor.commit();
					} else if (resultCode == 4) {
						mMainActivity.mainEditor.putBoolean("signingVip",
								false);
						mMainActivity.mainEditor.putBoolean("showVip", false);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (resultCode == 3) {
						// 成为vip成功
						showDialog4Abstract(
								"知道了",
								null,
								"恭喜您已获得VIP，1个月内不使用将取消。",
								null);
						mMainActivity.mainEditor
								.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (resultCode == 8) {
						mMainActivity.mainEditor
								.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (resultCode == 7) {
						int continuationDay = obj.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDay);
						mMainActivity.mainEditor.commit();
					} else if (resultCode == 5) {
						mMainActivity.mainEditor.putBoolean("isVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			backToMain();
		}

	}

	/** Leaves the login page and the one under it, back past the MainFragment entry. */
	private void backToMain() {
		// After the two single pops, popBackStackImmediate removes everything down to and
		// including the entry named after MainFragment. If no entry has that name, it pops
		// nothing.
		getMyFragmentManager().popBackStackAndSkip();
		getActivity().getSupportFragmentManager().popBackStack();
		getActivity()
				.getSupportFragmentManager()
				.popBackStackImmediate(
						MainFragment.class.getName(),
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Countdown seconds for the resend button, lowered one at a time by ComputeTime and reset to
	 * 60 on a failed send.
	 */
	int second = 60;
	/**
	 * 倒计时减一秒
	 */
	final void ComputeTime() {
		second--;
	}

	Timer timer;

	/**
	 * Returns true when the text holds any character outside the word characters and the listed
	 * ASCII and full-width punctuation. \w here covers only ASCII letters, digits and underscore.
	 * So "abc def" (space) and any Chinese character count as illegal, while "abc_12!" does not.
	 */
	public static boolean StringFilter(String str) {
		String regEx = "[^\\w`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

}
