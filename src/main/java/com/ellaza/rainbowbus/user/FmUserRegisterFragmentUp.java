/*
 * Screen for registering a new user with a phone number, a verification code, a password and an
 * optional invite phone number. onClick validates input and starts server requests through
 * ActionDataHelper or UserRequests, all answering to requestResultCallback. onSuccess chains the
 * replies by their type: a sent code unlocks registration, an invite check leads to binding,
 * binding leads to login, and login saves the account to preferences and leaves the screen. A
 * Timer and RegisterMessageHandler share the second field to count down the resend button.
 */
package com.ellaza.rainbowbus.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.NewBundingInfo;
import com.ellaza.rainbowbus.jsonobject.NewUserLoginInfo;
import com.ellaza.rainbowbus.jsonobject.SMSReturnInfo;
import com.ellaza.rainbowbus.jsonobject.VerificationCodeInfo;
import com.ellaza.rainbowbus.subsidy.MainFragment;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新用户注册页面
 */
public class FmUserRegisterFragmentUp extends AbstractFragment implements
		OnClickListener  {
	private Button btn_userregister;
	private Button btn_userlogin;
	/**
	 * Package-private so RegisterMessageHandler can relabel and re-enable it during the countdown.
	 */
	Button btn_send_verificationcode;

	// 用户注册：手机号
	private EditText edit_phone;
	// 用户注册：短信验证码
	EditText edit_verificationcode;
	// 用户注册:用户登陆密码
	EditText edit_lock;
	// 邀请码
	EditText edit_invite;
	// 新用户ID
	String newUserId;

	/**
	 * Parameters of the last code request; the register path builds its own local lists instead.
	 */
	private List userParameter;

	/**
	 * Seconds left before a code can be resent; lowered by ComputeTime, shown by the handler, and
	 * reset to 60 when the countdown ends, the send fails or the view is destroyed.
	 */
	int second = 60;
	// 倒计时
	Timer timer;

	HttpGetRequest httpGet;

	// 处理倒计时及提示消息
	Handler handler = new RegisterMessageHandler(this);

	/**
	 * 邀请码错误提示dialog
	 */
	CustomProgressDialog invitecode_error_dialog;

	/**
	 * Becomes true only after the server confirms that the code was sent; the register button
	 * refuses to go on until then.
	 */
	private boolean isPressCode;

	// 倒计时
	final void ComputeTime() {
		// The handler treats a value below 1 as the end of the countdown.
		second--;
	}
	/**
	 * StringFilter(过滤非法字符)
	 * 
	 * @param str
	 * @return 含有允许范围以外的字符时返回true
	 */
	public static boolean StringFilter(String str) {
		// 匹配允许范围以外的字符
		String regEx = "[^\\w`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

		// The class is negated, so a match is any character that is neither a word character
		// ([A-Za-z0-9_] by default) nor one of the listed ASCII and full-width symbols; for
		// example "abc 123" returns true because of the space.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	/**
	 * 清除错误框
	 */
	private void clearError() {
		// Clears the password, phone and code boxes; the invite box keeps any error it shows.
		edit_lock.setError(null);
		edit_phone.setError(null);
		edit_verificationcode.setError(null);
	}

	/**
	 * 初始化头部
	 */
	private void initHeaderView() {
		txtTitleCenter.setText("用户注册");
		btnTitleRight.setVisibility(View.GONE);
	}

	/**
	 * The edit boxes get click listeners too, so tapping one clears the errors shown.
	 */
	private void initListener() {
		btn_userregister.setOnClickListener(this);
		btn_userlogin.setOnClickListener(this);
		btn_send_verificationcode.setOnClickListener(this);
		edit_phone.setOnClickListener(this);
		edit_verificationcode.setOnClickListener(this);
		edit_lock.setOnClickListener(this);
	}

	private void initView(View container) {
		btn_userregister = (Button) container
				.findViewById(R.id.btn_userregister);
		btn_userlogin = (Button) container.findViewById(R.id.btn_userlogin);
		btn_send_verificationcode = (Button) container
				.findViewById(R.id.btn_send_verificationcode);
		edit_phone = (EditText) container.findViewById(R.id.edit_phone);
		edit_verificationcode = (EditText) container
				.findViewById(R.id.edit_verificationcode);
		edit_lock = (EditText) container.findViewById(R.id.edit_lock);
		edit_invite = (EditText) container.findViewById(R.id.edit_invite);
	}

	// 输入错误提示方法
	@SuppressLint("NewApi")
	private void sendEditError(EditText editText, String string) {
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(
				getResources().getColor(R.color.edit_error_text));
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(string);
		// Colors the whole message with the error color.
		ssbuilder.setSpan(fgcspan, 0, string.length(), 0);
		// Focus comes first so the error popup appears on this box.
		editText.requestFocus();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_error);

		// setError with an icon needs the drawable's bounds set; here it is 50 by 50 pixels.
		drawable.setBounds(0, 0, 50, 50);// 第一0是距左边距离，第二0是距上边距离，50分别是长宽
		editText.setError(ssbuilder, drawable);
	}

	@Override
	public void onClick(View v) {
		// All fields are read up front, whichever view was clicked.
		String phone = edit_phone.getText().toString();// 手机号
		String lock = edit_lock.getText().toString();// 登录密码
		String invite = edit_invite.getText().toString();
		switch (v.getId()) {
		case R.id.edit_phone:
			clearError();
			break;
		case R.id.edit_verificationcode:
			clearError();
			break;
		case R.id.edit_lock:
			clearError();
			break;
		case R.id.btn_send_verificationcode:
			// The phone is checked for being empty, then for a length of exactly 11.
			if (phone == null || "".equals(phone)) {
				sendEditError(edit_phone, "请设置手机号");
			} else {
				if (phone.length() != 11) {
					sendEditError(edit_phone, "请输入正确的手机号");
				} else {
					// Locks the button at 60 and starts a timer that ticks every second after a
					// one-second delay; the SMS reply arrives as SMSReturnInfo in onSuccess.
					btn_send_verificationcode.setEnabled(false);
					btn_send_verificationcode.setText(second + "");
					btn_send_verificationcode.setTextColor(Color.GRAY);
					timer = new Timer();// 实例化一个定时器
					timer.schedule(new SendCodeCountdownTask(this), 1000, 1000);

					userParameter = new ArrayList();
					userParameter.add(new KeyValuePair("phone", edit_phone
							.getText().toString()));
					ActionDataHelper.sendRegisterSMS(getActivity(),
							requestResultCallback, httpGet, userParameter);
				}
			}

			// This event is logged whether or not the phone passed the checks.
			MapMobclickAgent.onEvent(mMainActivity, "v663_new_register",
					"新用户注册页_发验证码");
			break;
		case R.id.btn_userregister:
			String codes = edit_verificationcode.getText().toString();// 短信验证码

			// Registration needs a successful code send first, which sets isPressCode and
			// newUserId.
			if (isPressCode == false) {
				AppUtils.showToast(getActivity(), "请先获取正确的验证码", Toast.LENGTH_LONG);
			} else {
				if (phone == null || "".equals(phone)) {
					sendEditError(edit_phone, "请设置手机号");
				} else {
					if (phone.length() != 11) {
						sendEditError(edit_phone, "请输入正确的手机号");
					} else {
						if (codes == null || "".equals(codes)) {
							sendEditError(edit_verificationcode, "请输入验证码");
						} else {
							if (lock == null || "".equals(lock)) {
								sendEditError(edit_lock, "请设置密码");
							} else {
								// Passwords of fewer than 6 characters are rejected, and
								// StringFilter must then find no character outside the allowed
								// set.
								if (lock.length() < 6) {
									sendEditError(edit_lock, "密码长度需大于6位");
								} else if (!StringFilter(lock)) {
									// The invite box must be empty or hold 11 characters, such as
									// a phone number; anything else marks it with an error.
									if (invite.length() == 0
											|| invite.length() == 11) {

										if (invite == null
												|| "".equals(invite)) {
											// With no invite, binding is requested at once with
											// userId, IMEI, sequenceId, password and code; its
											// reply comes back as NewBundingInfo.
											showProgressDialog(
													R.string.progress_titles_new_binding,
													R.string.progress_messages_new_binding);
											List userParameter = new ArrayList();
											userParameter
													.add(new KeyValuePair(
															"userId", newUserId));
											userParameter
													.add(new KeyValuePair(
															"imei", AppUtils
																	.getImei(getActivity())));

											// 获取存储的唯一数字，，第一次如果为空就赋予
											String sequenceId = mMainActivity.preferences
													.getString("sequenceId",
															null);
											// The sequenceId is made once as a random UUID and
											// saved, so later bindings from this install reuse it.
											if (TextUtils.isEmpty(sequenceId)) {
												sequenceId = UUID.randomUUID()
														.toString();
												mMainActivity.mainEditor
														.putString(
																"sequenceId",
																sequenceId)
														.commit();

											}
											userParameter
													.add(new KeyValuePair(
															"sequenceId",
															sequenceId));

											userParameter
													.add(new KeyValuePair(
															"password",
															edit_lock.getText()
																	.toString()));
											userParameter
													.add(new KeyValuePair(
															"checkCode",
															edit_verificationcode
																	.getText()
																	.toString()));
											UserRequests
													.requestNewBinding(
															getActivity(),
															requestResultCallback,
															httpGet,
															userParameter);
										} else {
											// With an invite, the invite phone is checked first; a
											// VerificationCodeInfo reply in onSuccess then sends
											// the binding with recommCode added.
											List userParameter = new ArrayList();
											userParameter
													.add(new KeyValuePair(
															"phone", invite));
											UserRequests
													.requestPhoneBackupCheck(
															getActivity(),
															requestResultCallback,
															httpGet,
															userParameter);
										}
									} else {
										sendEditError(edit_invite, "请输入正确的邀请码");
									}
								} else {
									sendEditError(edit_lock, "密码中有非法字符");

								}
							}
						}
					}

				}
			}
			MapMobclickAgent.onEvent(mMainActivity, "v663_new_register",
					"新用户注册页_注册");

			break;
		case R.id.btn_userlogin:
			// The login button simply goes back to the previous screen.
			onBackPress();
			MapMobclickAgent.onEvent(mMainActivity, "v663_new_register",
					"新用户注册页_登录");
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_userregister_up);
		initHeaderView();
		initView(view);
		initListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Cancels the countdown and resets second, so a re-created view starts again from 60.
		if (timer != null) {
			timer.cancel();
			second = 60;
		}
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		// On success the returned data becomes newUserId and registration is unlocked; on failure
		// the countdown stops, the button becomes a white, enabled resend button and the server
		// message is shown.
		if (obj instanceof SMSReturnInfo) {
			SMSReturnInfo returnstring = (SMSReturnInfo) obj;
			if (returnstring.isStatus()) {
				AppUtils.showToast(getActivity(), "发送成功", Toast.LENGTH_SHORT);
				newUserId = returnstring.getData();
				isPressCode = true;

			} else {
				second = 60;
				btn_send_verificationcode.setText("重发");
				btn_send_verificationcode.setTextColor(Color.WHITE);
				btn_send_verificationcode.setEnabled(true);
				timer.cancel();// 取消
				AppUtils.showToast(getActivity(), returnstring.getMessage(),
						Toast.LENGTH_SHORT);
			}
		}
		if (obj instanceof NewUserLoginInfo) {
			NewUserLoginInfo usersinfo = (NewUserLoginInfo) obj;
			dissProgressDialog();
			if (usersinfo.isStatus()) {

				// Saves the new account: token and user ids from the reply, the typed phone, and
				// fixed defaults for gender, the invite flag and the exit flag.
				mMainActivity.mainEditor.putBoolean("isuserbinding", true);
				mMainActivity.mainEditor.putBoolean("isuserregister", true);
				mMainActivity.mainEditor.putString("token",
						usersinfo.getData().getToken());
				mMainActivity.mainEditor.putString("userId", usersinfo.getData()
						.getOlduserid());
				mMainActivity.mainEditor.putString("newuserId",
						usersinfo.getData().getUserid());
				mMainActivity.mainEditor.putBoolean("isDeviceLogin", false);
				mMainActivity.mainEditor.putString("nickname", usersinfo
						.getData().getUsername());
				mMainActivity.mainEditor.putString("faceIcon", usersinfo
						.getData().getHeadpic());
				mMainActivity.mainEditor.putString("gender", "女");
				mMainActivity.mainEditor.putString("isInviteSave", "false");
				mMainActivity.mainEditor.putString("isExit", "false");
				mMainActivity.mainEditor.putString("userphone",  edit_phone
						.getText().toString());
				mMainActivity.mainEditor.putString("phoneCode", edit_phone.getText().toString()).commit();

				mMainActivity.mainEditor.commit();
				// Leaves this screen, pops one more entry, then pops back to the MainFragment
				// entry and removes it as well.
				getMyFragmentManager().popBackStackAndSkip();
				getActivity().getSupportFragmentManager().popBackStack();
				// 继续往上一个注册、登录回退
				getActivity()
						.getSupportFragmentManager()
						.popBackStackImmediate(
								MainFragment.class.getName(),
								getActivity().getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);

			} else {
				onClickListenerBack();
			}
		}
		// A successful binding logs in straight away, with the typed phone as tel and the typed
		// password.
		if (obj instanceof NewBundingInfo) {
			NewBundingInfo bundinginfo = (NewBundingInfo) obj;
			if (bundinginfo.isStatus()) {
				showProgressDialog(R.string.progress_titles_new_binding,
						R.string.progress_messages_new_binding);
				List userParameter = new ArrayList();
				userParameter.add(new KeyValuePair("tel", edit_phone.getText()
						.toString()));
				userParameter.add(new KeyValuePair("password", edit_lock
						.getText().toString()));
				UserRequests.requestNewUserLogin(getActivity(),
						requestResultCallback, httpGet, userParameter);
			} else {

				dissProgressDialog();
				AppUtils.showToast(getActivity(), bundinginfo.getMessage(),
						Toast.LENGTH_SHORT);
			}
		}
		// Reply to the invite check: success sends the binding with the invite as recommCode, and
		// failure shows the invite error dialog.
		if (obj instanceof VerificationCodeInfo) {
			VerificationCodeInfo code = (VerificationCodeInfo) obj;
			if (code.isStatus()) {
				showProgressDialog(R.string.progress_titles_new_binding,
						R.string.progress_messages_new_binding);
				List userParameter = new ArrayList();
				userParameter.add(new KeyValuePair("userId", newUserId));
				userParameter.add(new KeyValuePair("imei", AppUtils
						.getImei(getActivity())));

				// 获取存储的唯一数字，，第一次如果为空就赋予
				String sequenceId = mMainActivity.preferences.getString(
						"sequenceId", null);
				if (TextUtils.isEmpty(sequenceId)) {
					sequenceId = UUID.randomUUID().toString();
					mMainActivity.mainEditor.putString("sequenceId", sequenceId)
							.commit();

				}
				userParameter.add(new KeyValuePair("sequenceId", sequenceId));

				userParameter.add(new KeyValuePair("password", edit_lock
						.getText().toString()));
				userParameter.add(new KeyValuePair("checkCode",
						edit_verificationcode.getText().toString()));

				userParameter.add(new KeyValuePair("recommCode", edit_invite
						.getText().toString()));
				UserRequests.requestNewBinding(getActivity(),
						requestResultCallback, httpGet, userParameter);
			} else {

				showInvitecodeErrorDialog();

			}
		}

	}

	@SuppressLint("NewApi")
	private void showInvitecodeErrorDialog() {
		// The dialog uses the invitecode_error_dialog layout; its two buttons are wired to retry
		// and close listeners that get this fragment.
		invitecode_error_dialog = CustomProgressDialog.createDialog(
				mMainActivity, R.layout.invitecode_error_dialog);
		invitecode_error_dialog.show();
		Button btn_reverification = (Button) invitecode_error_dialog
				.findViewById(R.id.btn_inviteclose);
		Button btn_retry = (Button) invitecode_error_dialog
				.findViewById(R.id.btn_reget_code);
		btn_retry.setOnClickListener(new InvitecodeRetryClickListener(this));
		btn_reverification
				.setOnClickListener(new InvitecodeCloseClickListener(this));
	}

}
