/*
 * Screen where a user enters a phone number, a password and an SMS code to bind the phone to an
 * account. Sending a code starts a 60-second Timer, and its ticks reach the resend button through
 * BindingMessageHandler. The phone number and send time are stored on the activity, so a rebuilt
 * screen resumes the countdown. Confirming starts a chain of requests whose replies all arrive in
 * onSuccess: binding, then login with the same phone and password, then a signing request, then
 * navigation to SubsidyFragment2. The helper listener classes call back into the package-private
 * views, clearErrors and tickCountdown.
 */
package com.ellaza.rainbowbus.subsidy;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.AbstractHomeFragment;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.Submit2BusAction;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.http.HttpGetRequest;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.jsonobject.NewBundingPhoneInfo;
import com.ellaza.rainbowbus.jsonobject.NewUserLoginInfo;
import com.ellaza.rainbowbus.jsonobject.SMSReturnInfo;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 * 
 */
public class PhoneBindingFragment extends AbstractHomeFragment implements
		OnClickListener {
	private TextView agreementLink, tipText;
	EditText passwordInput, phoneInput;
	private EditText codeInput;
	private ImageView passwordToggle;
	Button sendCodeButton;
	private Button bindButton;
	private ProgressBar progressBar;
	/**
	 * Set once a code request has gone out. The confirm button refuses to bind until it is true.
	 */
	private boolean codeSent;
	/**
	 * Created on each send or resumed countdown. It is cancelled on a failed reply, when leaving
	 * through the agreement link, before binding, or when the countdown reaches zero. It stays
	 * null until one of those starts it.
	 */
	Timer countdownTimer;
	private Submit2BusAction account;
	private String userId;
	private String email;
	private HttpGetRequest requestHelper;
	private List bindParams;
	private Bundle arguments;
	/**
	 * Toggled by the password_state image and true by default. Confirming while it is false stops
	 * any countdown and asks the user to accept the terms.
	 */
	private boolean agreementAccepted = true;
	/**
	 * Seconds left before a resend is allowed, where 60 means idle. tickCountdown lowers it on the
	 * timer thread, and BindingMessageHandler reads it on the handler's thread.
	 */
	int countdownSeconds = 60;

	/**
	 * Built during field initialisation, so it binds to the looper of the thread that constructs
	 * the fragment.
	 */
	Handler messageHandler = new BindingMessageHandler(this);

	/**
	 * Replaces the standard left title button with btnTitleLeft2, whose click goes through onClick
	 * to onBackPress.
	 */
	private void initTitleBar() {
		txtTitleCenter.setText("数据绑定");
		btnTitleLeft.setVisibility(View.GONE);
		btnTitleLeft2.setVisibility(View.VISIBLE);
		btnTitleLeft2.setText("上一步");
		btnTitleLeft2.setOnClickListener(PhoneBindingFragment.this);
	}

	private void bindViews(View convertView) {
		agreementLink = (TextView) convertView.findViewById(R.id.agreement_txt);
		tipText = (TextView) convertView
				.findViewById(R.id.binding_info_success_txt);
		passwordInput = (EditText) convertView
				.findViewById(R.id.password_input);
		phoneInput = (EditText) convertView.findViewById(R.id.phone_input);
		codeInput = (EditText) convertView.findViewById(R.id.checkcode_input);
		passwordToggle = (ImageView) convertView
				.findViewById(R.id.password_state);
		sendCodeButton = (Button) convertView
				.findViewById(R.id.send_checkcode_btn);
		progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
		bindButton = (Button) convertView.findViewById(R.id.confirm_binding_btn);

		// The string resource is parsed as HTML, so its markup is shown as styled text.
		tipText.setText(Html.fromHtml(getString(R.string.binding_info_success)));

	}

	/**
	 * Shows the message in red as the input's error popup, with a 50×50 icon. setError needs the
	 * icon's bounds set beforehand.
	 */
	private void showFieldError(EditText input, String message) {
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(
				getResources().getColor(R.color.redicon2));
		SpannableStringBuilder s = new SpannableStringBuilder(message);
		s.setSpan(fgcspan, 0, message.length(), 0);
		// Focus is requested before setError because the focus listeners call clearErrors. In the
		// other order a focus change could wipe the new message straight away.
		input.requestFocus();
		Drawable drawable = getResources().getDrawable(R.drawable.icon9);
		drawable.setBounds(0, 0, 50, 50);
		input.setError(s, drawable);
	}

	/**
	 * Returns true when any character falls outside the word characters (ASCII letters, digits,
	 * underscore) and the listed ASCII and full-width punctuation. For example, "abc 123" is
	 * rejected for its space, "abc_123!" passes, and Chinese letters are rejected.
	 */
	public static boolean containsIllegalChars(String str) {
		Pattern basePattern = Pattern
				.compile("[^\\w`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
		Matcher fileNameMatcher = basePattern.matcher(str);
		if (fileNameMatcher.find()) {
			return true;
		}
		return false;
	}

	/**
	 * Only runs after an earlier send stored a phone number on the activity. It rounds the elapsed
	 * time down, so a send 23.5 s ago gives 60 − 23 = 37 seconds left, and one 60 s or more ago
	 * resets the counter to 60.
	 */
	private void restoreCountdown() {
		if (!"".equals(mMainActivity.blindPhone)) {
			long current = System.currentTimeMillis();
			if (current - mMainActivity.sendTime < 60 * 1000) {
				countdownSeconds = 60
						- (int) ((current - mMainActivity.sendTime) / 1000);
			} else {
				countdownSeconds = 60;
			}
		}
	}

	/**
	 * Sends every click to onClick and gives each input a focus listener that clears errors. The
	 * two touch listeners make the right-hand icons of the phone and password inputs clear their
	 * text.
	 */
	private void bindListeners() {
		passwordToggle.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		agreementLink.setOnClickListener(this);
		passwordInput.setOnClickListener(this);
		codeInput.setOnClickListener(this);
		phoneInput.setOnClickListener(this);
		
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		passwordInput
				.setOnTouchListener(new PasswordClearTouchListener(this));
		phoneInput.setOnTouchListener(new PhoneClearTouchListener(this));
		passwordInput.setOnFocusChangeListener(new PasswordFocusListener(this));
		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		codeInput.setOnFocusChangeListener(new CodeFocusListener(this));
	}

	/**
	 * Removes the error popup from all three inputs. It runs at the start of every click and on
	 * any focus change.
	 */
	final void clearErrors() {
		passwordInput.setError(null);
		phoneInput.setError(null);
		codeInput.setError(null);
	}

	/**
	 * Precondition: the fragment must be created with an arguments Bundle. The userId read here
	 * goes out with both the SMS request and the binding request.
	 */
	private void readArguments() {
		arguments = getArguments();
		account = ActionManager.getInstance().getSubmit2BusAction();
		userId = arguments.getString("userId");
		email = arguments.getString("email");
	}

	/**
	 * Called from the Timer thread by CountdownTimerTask, just before it posts message 3.
	 */
	final void tickCountdown() {
		countdownSeconds--;
	}

	/**
	 * Acts only while the fragment is shown, so a hidden instance ignores back presses.
	 */
	@Override
	public void onBackPress() {
		if (isVisible()) {
			onClickListenerBack();
		}
	}

	@Override
	public void onClick(View view) {
		// Clearing first means that at most the error from this click's validation is shown.
		clearErrors();
		switch (view.getId()) {
		case R.id.btnTitleLeft2:
			onBackPress();
			break;
		case R.id.agreement_txt:
			// The timer is cancelled before leaving so its ticks stop posting to a screen that is
			// being replaced.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			getMyFragmentManager().replaceFragmentAddBackStack(
					new SubsidyHomeFragment(), null);
			MapMobclickAgent.onEvent(mMainActivity,
					"v663_binding_countersign",
					"数据转换确认页_服务协议");
			break;
		case R.id.send_checkcode_btn:
			String ph = phoneInput.getText().toString();
			// Only the length is checked, so any 11 characters pass.
			if (ph == null || "".equals(ph)) {
				showFieldError(phoneInput, "请输入手机号");
			} else if (ph.length() != 11) {
				showFieldError(phoneInput, "手机号码格式错误");
			} else {
				// Stored on the activity so that restoreCountdown and onViewCreated can resume the
				// countdown if the screen is rebuilt within 60 s.
				mMainActivity.blindPhone = phoneInput.getText().toString();
				mMainActivity.sendTime = System.currentTimeMillis();
				sendCodeButton.setEnabled(false);
				// The first tick comes after 1 s and then every second, so the button shows 60, 59
				// and so on down to 1 before the handler restores it.
				sendCodeButton.setText(countdownSeconds + "");
				sendCodeButton.setTextColor(Color.GRAY);
				countdownTimer = new Timer();
				countdownTimer
						.schedule(new CountdownTimerTask(this), 1000, 1000);
				bindParams = new ArrayList();
				bindParams.add(new KeyValuePair("userId", userId));
				bindParams.add(new KeyValuePair("phone", phoneInput.getText()
						.toString()));
				ActionDataHelper.sendSMS(getActivity(), requestResultCallback,
						requestHelper, bindParams);
				codeSent = true;
			}
			// The analytics event fires on every click of this button, including clicks that fail
			// validation.
			MapMobclickAgent.onEvent(mMainActivity,
					"v663_binding_countersign", "数据转换确认页_发验证码");
			break;
		case R.id.password_state:
			// Each click flips agreementAccepted and the image drawn for it.
			if (agreementAccepted) {
				passwordToggle.setImageResource(R.drawable.check_blue);
				agreementAccepted = false;
			} else {
				passwordToggle.setImageResource(R.drawable.check_on);
				agreementAccepted = true;
			}
			break;
		case R.id.confirm_binding_btn:
			// The checks run in order and stop at the first failure, so only one error shows. For
			// example, a 10-digit phone reports the phone error even when the password is empty
			// too.
			if (agreementAccepted) {
				String phone = phoneInput.getText().toString();
				String password = passwordInput.getText().toString();
				String code = codeInput.getText().toString();

				if (phone == null || "".equals(phone)) {
					showFieldError(phoneInput, "请设置手机号");
				} else if (phone.length() != 11) {
					showFieldError(phoneInput, "请输入正确的手机号");
				} else if (password == null || "".equals(password)) {
					showFieldError(passwordInput, "请设置密码");
				} else if (password.length() < 6) {
					showFieldError(passwordInput, "密码长度需大于6位");
				} else if (containsIllegalChars(password)) {
					showFieldError(passwordInput, "密码中有非法字符");
				} else if (!codeSent) {

					AppUtils.showToast(getActivity(), "请先发送验证码", Toast.LENGTH_SHORT);
				} else if (code == null || "".equals(code)) {
					showFieldError(codeInput, "请输入验证码");
				} else if (code.length() != 6) {
					showFieldError(codeInput, "请输入正确的验证码");

				} else {
					// The countdown stops before submitting, and the bind button is disabled with
					// its text replaced by the progress bar while the request runs.
					if (countdownTimer != null) {
						countdownTimer.cancel();
					}
					bindButton.setText("");
					progressBar.setVisibility(View.VISIBLE);
					bindButton.setEnabled(false);
					List bindparams = new ArrayList();
					bindparams.add(new KeyValuePair("userId", userId));
					bindparams.add(new KeyValuePair("imei", AppUtils
							.getImei(getActivity())));
					// sequenceId is generated once and saved in preferences, so every later
					// binding from this install sends the same value.
					String msgId = mMainActivity.preferences.getString(
							"sequenceId", null);
					if (TextUtils.isEmpty(msgId)) {
						msgId = UUID.randomUUID().toString();
						mMainActivity.mainEditor.putString("sequenceId", msgId)
								.commit();
					}
					bindparams.add(new KeyValuePair("sequenceId", msgId));
					bindparams.add(new KeyValuePair("password", passwordInput
							.getText().toString()));
					bindparams.add(new KeyValuePair("checkCode", codeInput
							.getText().toString()));
					bindparams.add(new KeyValuePair("phone", phoneInput
							.getText().toString()));
					UserRequests.requestBindingPhone(getActivity(),
							requestResultCallback, requestHelper, bindparams);

				}
			} else {
				// Without acceptance, a countdown timer that exists is cancelled and the resend
				// button is restored before the toast.
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownSeconds = 60;
					sendCodeButton.setText("重发");
					sendCodeButton.setTextColor(Color.WHITE);
					sendCodeButton.setEnabled(true);
				}
				AppUtils.showToast(getActivity(), "请仔细阅读服务条款并确认",
						Toast.LENGTH_SHORT);
			}
			MapMobclickAgent.onEvent(mMainActivity,
					"v663_binding_countersign", "数据转换确认页_确认绑定");
			break;
		case R.id.password_input:
			clearErrors();
			break;
		case R.id.checkcode_input:
			clearErrors();
			break;
		case R.id.phone_input:
			clearErrors();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = super.onCreateView(inflater, container,
				savedInstanceState);
		// Order matters: restoreCountdown only sets the counter, bindViews must run before
		// bindListeners, and onViewCreated later relies on the views bound here.
		setContentView(convertView, R.layout.fragment_phone_binding);
		restoreCountdown();
		initTitleBar();
		showMenuFooter();
		bindViews(convertView);
		bindListeners();
		readArguments();
		return convertView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 60 means no countdown is pending. Any other value comes from a resumed countdown and is
		// shown as seconds.
		if (countdownSeconds != 60) {
			sendCodeButton.setText(countdownSeconds + "");
		} else {
			sendCodeButton.setText("发验证码");
		}
		// Once a binding has finished and set isuserbinding, this screen closes itself whenever it
		// resumes.
		boolean isshow = mMainActivity.preferences.getBoolean("isuserbinding",
				false);
		if (isshow) {
			onBackPress();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Dispatches on the reply type. One callback serves the SMS, binding, login and signing
	 * requests, and each successful reply starts the next step.
	 */
	@Override
	public void onSuccess(Object result) {
		super.onSuccess(result);
		if (result instanceof SMSReturnInfo) {
			SMSReturnInfo res = (SMSReturnInfo) result;
			// Every reply other than "发送成功" stops the countdown and allows a resend.
			// countdownTimer is non-null here because it is created before sendSMS.
			if ("用户不存在".equals(res.getMessage())) {
				AppUtils.showToast(getActivity(), "用户不存在",
						Toast.LENGTH_SHORT);
				sendCodeButton.setText("重发");
				sendCodeButton.setTextColor(Color.WHITE);
				sendCodeButton.setEnabled(true);
				countdownTimer.cancel();
			} else if ("手机已经被绑定".equals(res.getMessage())) {
				AppUtils.showToast(getActivity(), "手机已经被绑定",
						Toast.LENGTH_SHORT);
				sendCodeButton.setText("重发");
				sendCodeButton.setTextColor(Color.WHITE);
				sendCodeButton.setEnabled(true);
				countdownTimer.cancel();
			} else if ("今日已达发送上限".equals(res.getMessage())) {
				AppUtils.showToast(getActivity(), "今日已达发送上限",
						Toast.LENGTH_SHORT);
				sendCodeButton.setText("重发");
				sendCodeButton.setTextColor(Color.WHITE);
				sendCodeButton.setEnabled(true);
				countdownTimer.cancel();
			} else if ("发送成功".equals(res.getMessage())) {
				AppUtils.showToast(getActivity(), "发送成功",
						Toast.LENGTH_SHORT);
			} else {
				AppUtils.showToast(getActivity(), res.getMessage(),
						Toast.LENGTH_SHORT);
				sendCodeButton.setText("重发");
				sendCodeButton.setTextColor(Color.WHITE);
				sendCodeButton.setEnabled(true);
				countdownTimer.cancel();
			}
		}
		// Login reply: the bind button text comes back and the spinner hides in both outcomes.
		if (result instanceof NewUserLoginInfo) {
			bindButton.setText("确认绑定并开始数据转换");
			progressBar.setVisibility(View.GONE);
			NewUserLoginInfo info = (NewUserLoginInfo) result;
			if (info.isStatus()) {
				// Writes the account into preferences. Setting isuserbinding makes onResume close
				// this screen from then on.
				mMainActivity.mainEditor.putBoolean("isuserbinding", true);
				mMainActivity.mainEditor.putString("token", info.getData()
						.getToken());
				mMainActivity.mainEditor.putString("userId", info.getData()
						.getOlduserid());
				mMainActivity.mainEditor.putBoolean("isDeviceLogin", false);
				mMainActivity.mainEditor.putString("nickname", info.getData()
						.getUsername());
				mMainActivity.mainEditor.putString("faceIcon", info.getData()
						.getHeadpic());
				mMainActivity.mainEditor.putString("gender", info.getData()
						.getSex());
				mMainActivity.mainEditor.putString("isInviteSave", "false");
				mMainActivity.mainEditor.putString("isExit", "false");
				mMainActivity.mainEditor.putString("userphone", phoneInput
						.getText().toString());
				mMainActivity.mainEditor.putString("phoneCode", phoneInput
						.getText().toString()).commit();
				mMainActivity.mainEditor.commit();
				// The signing request only goes out when the login returned a non-empty old user
				// id. The ResultList branch below handles replies tagged signing.
				if (!"".equals(info.getData().getOlduserid())) {
					InviteService inviteService = new InviteService();
					inviteService.requestSigning(requestResultCallback, info.getData()
							.getOlduserid(), true);
				}
			} else {
				AppUtils.showToast(getActivity(), "用户名或密码错误",
						Toast.LENGTH_SHORT);
			}
		}
		// Signing reply: codes 1, 2, 6 and 7 store continuationDay. Codes 3 and 8 set signingVip
		// and showVip, 5 sets isVip and showVip, and 4 clears signingVip and showVip. Code 3 also
		// shows a dialog, and other codes store nothing.
		if (result instanceof ResultList) {
			ResultList res = (ResultList) result;
			if ("signing"
					.equals(((ResultList) result).getRevType())) {

				try {
					JSONObject jsonObject = ((JSONObject) res.getObj());
					// A missing resultCode, or a missing continuationDay for codes 1, 2, 6 or 7,
					// throws JSONException before anything is committed.
					int resultCode = jsonObject.getInt("resultCode");
					if (1 == resultCode || 2 == resultCode || 6 == resultCode) {
						int continuationDayIndex = jsonObject
								.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDayIndex);
						mMainActivity.mainEditor.commit();
					} else if (4 == resultCode) {
						mMainActivity.mainEditor.putBoolean("signingVip", false);
						mMainActivity.mainEditor.putBoolean("showVip", false);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (3 == resultCode) {
						showDialog4Abstract(
								"知道了",
								null,
								"恭喜您已获得VIP，1个月内不使用将取消。",
								null);
						mMainActivity.mainEditor.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (8 == resultCode) {
						mMainActivity.mainEditor.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					} else if (7 == resultCode) {
						int continuationDayIndex = jsonObject
								.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay",
								continuationDayIndex);
						mMainActivity.mainEditor.commit();
					} else if (5 == resultCode) {
						mMainActivity.mainEditor.putBoolean("isVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
					}
					// Every resultCode moves on; a reply that cannot be read does not.
					SubsidyFragment2 subsidyFragment2 = new SubsidyFragment2();
					getMyFragmentManager().replaceFragmentAddBackStack(
							subsidyFragment2, null);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (result instanceof NewBundingPhoneInfo) {
			NewBundingPhoneInfo info = (NewBundingPhoneInfo) result;
			if ("绑定成功".equals(info.getMessage())) {
				List loginparams = new ArrayList();
				loginparams.add(new KeyValuePair("tel", phoneInput.getText()
						.toString()));
				loginparams.add(new KeyValuePair("password", passwordInput
						.getText().toString()));
				UserRequests.requestNewUserLogin(getActivity(),
						requestResultCallback, requestHelper, loginparams);
			} else {
				// Any other message resets the countdown and the bind button so the user can
				// resend and retry, then shows the server's message.
				countdownSeconds = 60;
				sendCodeButton.setText("重发");
				sendCodeButton.setTextColor(Color.WHITE);
				sendCodeButton.setEnabled(true);
				countdownTimer.cancel();

				bindButton.setText("确认绑定并开始数据转换");
				progressBar.setVisibility(View.GONE);
				bindButton.setEnabled(true);

				AppUtils.showToast(getActivity(), info.getMessage(),
						Toast.LENGTH_LONG);

			}

		}
	}

	/**
	 * Resumes a countdown from a send less than 60 s old by starting a fresh Timer.
	 * countdownSeconds was already recomputed by restoreCountdown in onCreateView.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (!"".equals(mMainActivity.blindPhone)) {
			phoneInput.setText(mMainActivity.blindPhone);
			if (System.currentTimeMillis() - mMainActivity.sendTime < 60 * 1000) {
				sendCodeButton.setTextColor(Color.GRAY);
				sendCodeButton.setEnabled(false);
				countdownTimer = new Timer();
				countdownTimer
						.schedule(new CountdownTimerTask(this), 1000, 1000);
			} else {
				sendCodeButton.setText("重发");
			}
		}
	}

	@Override
	public void showMenuFooter() {
		// Hides all three footer views, and is called from onCreateView.
		abstract_main_bottom_rl.setVisibility(View.GONE);
		llMenuFooterBG.setVisibility(View.GONE);
		llMenuFooter.setVisibility(View.GONE);
	}

}
