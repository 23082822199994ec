/*
 * Login screen that signs a user in by email and password, by device, or through WeChat, and also
 * offers registration and a find-password dialog. Every request made through userService reports
 * to the same requestResultCallback, and onSuccess branches on each result's label. A login result
 * stores the token and user id in the activity's shared preferences and then asks for user info.
 * The user-info result stores the profile and starts a signing request, whose result sets VIP
 * flags, shows a success toast and goes back. userService is only created in onStart, so the click
 * paths that use it need onStart to have run.
 */
package com.ellaza.rainbowbus.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.model.service.InviteService;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.tencent.mm.sdk.openapi.SendAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class FmUserLoginFragment extends AbstractFragment implements View.OnClickListener {

	private Button btnUserLogin;
	private Button btnUserLogin4Device;
	private Button btnUserLogin4WX;
	private EditText etInputUserName;
	private EditText etInputUserPassword;
	
	/**
	 * Recreated on every onStart and shared by the login, device-login, find-password and
	 * user-info requests.
	 */
	private UserRequests userService;
	/**
	 * Set by inputCheck and sent by the btnUserLogin click that follows it.
	 */
	private String account;
	private String password;
	
	private Button btnFindPassword;
	
	/**
	 * Find-password dialog, built once from initViews and only shown or dismissed afterwards; the
	 * four fields below belong to its layout.
	 */
	private CustomProgressDialog dialog;
	private EditText etCorrectStationName;
	private Button btnInputCancle;
	private Button btnInputOk;
	private TextView txtTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.layout_user_login);
		initHeaderView();
		initViews(view);
		return view;
	}

	
	@Override
	public void onStart() {
		super.onStart();

		initData();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Prefills the fields from saved preferences; nothing is shown unless a username is saved.
	 */
	private void initData() {
		userService = new UserRequests();
		String username = mMainActivity.preferences.getString("username", null);
		String password = mMainActivity.preferences.getString("password", null);
		if (username != null){
			etInputUserName.setText(username);
			if (password != null){
				etInputUserPassword.setText(password);
			}
			// The password key is removed whenever a username exists, even if no password was
			// saved, so a saved password fills the field at most once.
			mMainActivity.mainEditor.remove("password");
			mMainActivity.mainEditor.commit();
		}
	}
	
	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-用户登录");
		btnTitleRight.setText("注册");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setOnClickListener(this);
	}
	
	private void initViews(View view){
		etInputUserName = (EditText) view.findViewById(R.id.etInputUserName);
		etInputUserPassword = (EditText) view.findViewById(R.id.etInputUserPassword);
		btnUserLogin4Device = (Button) view.findViewById(R.id.btnUserLogin4Device);
		btnUserLogin4WX = (Button) view.findViewById(R.id.btnUserLogin4WX);
		btnUserLogin = (Button) view.findViewById(R.id.btnUserLogin);
		btnFindPassword = (Button) view.findViewById(R.id.btnFindPassword);
		
		btnUserLogin.setOnClickListener(this);
		btnUserLogin4Device.setOnClickListener(this);
		btnUserLogin4WX.setOnClickListener(this);
		btnFindPassword.setOnClickListener(this);
		
		// The dialog is only built here; btnFindPassword shows it, and the btnInputOk and
		// btnInputCancle cases in onClick rely on the listeners set inside it.
		showDialog4FindPassword();
	}
	
	/**
	 * Copies both fields into account and password, then checks the email before the password, so
	 * at most one error toast appears. Passwords of 6 to 20 characters inclusive pass; a
	 * 5-character password fails with the length toast.
	 */
	private boolean inputCheck(){
		boolean inputSuccess = false;
		account = etInputUserName.getText().toString();
		password = etInputUserPassword.getText().toString();
		// Surrounding whitespace is allowed and not trimmed. " user.name@mail-host.org " matches
		// as "user" + ".name" @ "mail" + "-host" + ".org", and account keeps the spaces.
		if (!account.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
			AppUtils.showToast(getActivity(), "请填写正确的邮箱地址", Toast.LENGTH_LONG);
		} else if (password.length() >= 6 && password.length() <= 20) {
			inputSuccess = true;
		} else {
			AppUtils.showToast(getActivity(), "密码长度请在6-20之间", Toast.LENGTH_LONG);
		}
		return inputSuccess;
	}
	
	/**
	 * 创建找回密码对话框
	 */
	private void showDialog4FindPassword() {
		// Reuses the change-station layout, so its station-name EditText is where the email is
		// typed.
		dialog = CustomProgressDialog.createDialog(getActivity(), R.layout.layout_change_station);
		txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText("找回密码");
		etCorrectStationName = (EditText) dialog.findViewById(R.id.etCorrectStationName);
		etCorrectStationName.setHint("请输入您的邮箱地址");
		btnInputOk = (Button) dialog.findViewById(R.id.btnInputOk);
		btnInputCancle = (Button) dialog.findViewById(R.id.btnInputCancle);
		btnInputOk.setOnClickListener(this);
		btnInputCancle.setOnClickListener(this);
	}
	
	/**
	 * Builds a toast with a plain white TextView on the system toast frame, centred horizontally
	 * and offset 100 pixels from the top.
	 */
	private void showTopToast(Context context , String text ,int length){
		Toast t = new Toast(context);
		//设置显示位置
		t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		TextView v = new TextView(context);
		v.setText(text);
		v.setBackgroundResource(android.R.drawable.toast_frame);
		v.setTextColor(Color.WHITE);
		t.setView(v);
		t.setDuration(length);
		t.show();
	}
	
	@Override
	public void onClick(View view) {
		// One listener handles the header button, the login buttons and the dialog buttons, all
		// told apart by view id.
		switch (view.getId()) {
		case R.id.btnTitleRight:
			getMyFragmentManager().replaceFragmentAddBackStack(new FmUserRegisterFragment(), null);
			break;
		case R.id.btnUserLogin:
			if (inputCheck()){
				showProgressDialog("", "亲,用户登录中...");
				// 请求登录接口
				userService.loginUser(requestResultCallback, account, password);
			}
			break;
		case R.id.btnUserLogin4Device:
			showProgressDialog("", "亲,设备登录中...");
			userService.loginByImei(requestResultCallback, true);
			break;
		case R.id.btnUserLogin4WX:
			showProgressDialog("", "亲,微信登录中...");
			// The auth request goes out through the activity's wxAPI object rather than
			// userService, so its reply does not pass through requestResultCallback here.
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			mMainActivity.wxAPI.sendReq(req);
			break;
		case R.id.btnFindPassword:
			dialog.show();
			break;
		case R.id.btnInputOk:
			String correctStationText = etCorrectStationName.getText().toString();
			// Checked with AppUtils.isEmail rather than the inputCheck pattern. The dialog stays
			// open on bad input so the user can correct it.
			if (AppUtils.isEmail(correctStationText)){
				userService.requestUserPassword(requestResultCallback, correctStationText);
				dialog.dismiss();
			} else {
				baseToast(getActivity(), "邮件格式错误", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.btnInputCancle:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSuccess(Object obj) {
		// Anything other than a UserDto or ResultList is ignored, and the progress dialog is left
		// as it is.
		if (obj instanceof UserDto) {
			UserDto userDto = (UserDto)obj;
			// 获取到 userTempId ， 设置为设备登录， 并重新赋值token
			if ("PhUserTempHandler".equals(userDto.getLabel())) {
				// A device login overwrites the token, id, type and exit flag, then requests user
				// info with the same id and token; that reply returns here labelled
				// PhQueryUserInfoHandler.
				mMainActivity.mainEditor.putString("token", userDto.getToken());
				mMainActivity.mainEditor.putString("userId", userDto.getUserId());
				mMainActivity.mainEditor.putString("type", userDto.getType());
				mMainActivity.mainEditor.putString("isExit", userDto.getIsExit());
				mMainActivity.mainEditor.putBoolean("isDeviceLogin", true);
				mMainActivity.mainEditor.commit();
				userService.requestUserInfo(requestResultCallback, userDto.getUserId(), userDto.getToken(), true);
				// 获取到 登录后 用户基本信息
			} else if("PhUserLoginHandler".equals(userDto.getLabel())){
					// An account login forces isExit to "false" and leaves any earlier "type"
					// value untouched.
					mMainActivity.mainEditor.putString("token", userDto.getToken());
					mMainActivity.mainEditor.putString("userId", userDto.getUserId());
					mMainActivity.mainEditor.putString("isExit", "false");
					mMainActivity.mainEditor.putBoolean("isDeviceLogin", false);
					mMainActivity.mainEditor.commit();
					userService.requestUserInfo(requestResultCallback, userDto.getUserId(), userDto.getToken(), true);
			} else if("PhQueryUserInfoHandler".equals(userDto.getLabel())){
				mMainActivity.mainEditor.putString("nickname", userDto.getNickname());
				mMainActivity.mainEditor.putString("account", userDto.getAccount());
				String iconUrl;
				// Only an empty string falls back to a default icon: "女" picks one image and every
				// other gender picks the other. A null iconUrl is stored as null.
				if (!"".equals(userDto.getIconUrl())){
					iconUrl = userDto.getIconUrl();
				} else {
					if ("女".equals(userDto.getGender())){
						iconUrl = "http://cdn.example/webSystemConfigure/2013/8/29/100/20130829105347.png";
					} else {
						iconUrl = "http://cdn.example/webSystemConfigure/2013/8/29/100/20130829105200.png";
					}
				}
				mMainActivity.mainEditor.putString("faceIcon", iconUrl);
				mMainActivity.mainEditor.putString("signature", userDto.getSignature());
				mMainActivity.mainEditor.putString("gender", userDto.getGender());
				mMainActivity.mainEditor.putString("register", userDto.getStatus());
				mMainActivity.mainEditor.putString("attention", userDto.getAttentionLine());
				mMainActivity.mainEditor.putString("isInviteSave", "false");
				mMainActivity.mainEditor.commit();
				// Read back from the preferences committed by the earlier login step; if it is
				// empty, no signing request is sent.
				String userId = mMainActivity.preferences.getString("userId", "");
				if (!"".equals(userId)){
					// 进行签到
					new InviteService().requestSigning(requestResultCallback, userId, true);
				}
			} else if ("PhUserFindPasswordHandler".equals(userDto.getLabel())){
				// Only code "200" counts as sent; any other code is reported as an unknown user.
				if ("200".equals(userDto.getCode()))
					baseToast(getActivity(), "密码发送到了您的邮箱,请注意查收", Toast.LENGTH_LONG);
				else 
					baseToast(getActivity(), "用户不存在", Toast.LENGTH_LONG);
			}
		} else if (obj instanceof ResultList){
			ResultList resultList = (ResultList) obj;
			// Only a signing result is parsed, but every ResultList ends with the success toast
			// and the move back below.
			if ("signing".equals(resultList.getRevType())){
				try {
					JSONObject jObject = (JSONObject)resultList.getObj();
					int resultCode = jObject.getInt("resultCode");
					// Results 5, 3 and 8 turn VIP flags on, 4 turns them off, and 1, 2, 6 and 7
					// only store continuationDay. Any other value changes nothing.
					switch (resultCode) {
					case 5:
						mMainActivity.mainEditor.putBoolean("isVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
						break;
					case 3:
						showDialog4Abstract("知道了", null, "恭喜您已获得VIP，1个月内不使用将取消。", null);
						mMainActivity.mainEditor.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
						break;
					case 1:
					case 2:
					case 6:
						int continuationDay = jObject.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay", continuationDay);
						mMainActivity.mainEditor.commit();
						break;
					case 4:
						mMainActivity.mainEditor.putBoolean("signingVip", false);
						mMainActivity.mainEditor.putBoolean("showVip", false);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
						break;
					case 7:
						int continuationDay2 = jObject.getInt("continuationDay");
						mMainActivity.mainEditor.putInt("continuationDay", continuationDay2);
						mMainActivity.mainEditor.commit();
						break;
					case 8:
						mMainActivity.mainEditor.putBoolean("signingVip", true);
						mMainActivity.mainEditor.putBoolean("showVip", true);
						mMainActivity.mainEditor.commit();
						checkVipShowIcon();
						break;
					default:
						break;
					}
				} catch (JSONException e){
					e.printStackTrace();
				}
			}
			AppUtils.showToast(getActivity(), "登录成功", Toast.LENGTH_LONG);
			// Leaves the login screen once the signing result has been handled.
			onClickListenerBack();
		}
	}

	@Override
	public void onFail(Exception e) {
		// Dismisses the progress dialog first. The messages "1001" and "1002" both give the
		// wrong-credentials toast; any other message, including null, is treated as a network
		// failure.
		String failText = e.getMessage();
		dissProgressDialog();
		if ("1001".equals(failText)) {
			AppUtils.showToast(getActivity(), "用户或密码不对", Toast.LENGTH_LONG);
		} else if ("1002".equals(failText)) {
			AppUtils.showToast(getActivity(), "用户或密码不对", Toast.LENGTH_LONG);
		} else {
			baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
		}
	}

}
