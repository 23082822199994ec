/*
 * Login screen that reads an email and password, checks them locally and starts an account login,
 * or starts a device login with no input. Both replies arrive in onResult2, which saves the
 * returned token and user id to shared preferences and then requests the user's profile. When that
 * profile reply comes back, its fields are saved as well and the fragment pops itself off the back
 * stack. The title bar's right button opens registration instead, and onRequestError turns server
 * codes into toasts.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.util.AppUtils;

public class LoginFragment extends BaseFragment implements OnClickListener {
	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button deviceLoginButton;
	private String email;
	private String password;
	/**
	 * Created in restoreSavedAccount, which onStart calls, so the login buttons depend on onStart
	 * having run first.
	 */
	private UserRepository loginService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base view is only a shell; addLayout puts the login form into it, so bindViews must
		// come after it to find the form's views.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.account_login);
		initTitleBar();
		bindViews(view);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		restoreSavedAccount();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void bindViews(View view) {
		accountInput = (EditText) view.findViewById(R.id.accountInput);
		passwordInput = (EditText) view.findViewById(R.id.passwordInput);
		deviceLoginButton = (Button) view.findViewById(R.id.deviceLoginButton);
		loginButton = (Button) view.findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		deviceLoginButton.setOnClickListener(this);
	}

	private void initTitleBar() {
		titleView.setText("彩虹公交-用户登录");
		retweetButton.setText("注册");
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setOnClickListener(this);
	}

	/**
	 * Fills the form from saved preferences, then removes the stored password, so it is filled in
	 * only on the first start after it was saved. With no saved account, neither field is touched
	 * and nothing is removed.
	 */
	private void restoreSavedAccount() {
		loginService = new UserRepository();
		String account = activity.preferences.getString("username", null);
		String password = activity.preferences.getString("password", null);
		if (account != null) {
			accountInput.setText(account);
			if (password != null) {
				passwordInput.setText(password);
			}
			activity.editor.remove("password");
			activity.editor.commit();
		}
	}

	/**
	 * Returns true only when the account matches the email pattern (word characters, optional dot
	 * or hyphen segments, an @, a domain and a letter-only suffix, with optional surrounding
	 * whitespace) and the password has 6 to 20 characters. The first failing check shows its own
	 * toast. For example, a 5-character password fails with the length toast. Both values are kept
	 * in fields for the login call.
	 */
	private boolean validateInput() {
		boolean validated = false;
		email = accountInput.getText().toString();
		password = passwordInput.getText().toString();
		if (!email
				.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
			AppUtils.showToast(getActivity(), "请填写正确的邮箱地址", Toast.LENGTH_LONG);
		} else if (password.length() < 6 || password.length() > 20) {
			AppUtils.showToast(getActivity(), "密码长度请在6-20之间",
					Toast.LENGTH_LONG);
		} else {
			validated = true;
		}
		return validated;
	}

	@Override
	public void onResult2(Object result) {
		// Dispatches on the UserDto label. The two login labels save credentials and chain into
		// loadUserInfo, whose reply returns here with the query label. Any other label or result
		// type is ignored.
		if (result instanceof UserDto) {
			final String prefuserId = "userId";
			final String preftoken = "token";
			final String prefattention = "attention";
			final String prefregister = "register";
			final String prefFaceIcon = "faceIcon";
			final String prefSignature = "signature";
			final String prefGender = "gender";
			final String prefNickname = "nickname";
			final String prefType = "type";
			final String prefAccount = "account";
			final String prefIsExit = "isExit";
			final String labelUserTemp = "PhUserTempHandler";
			final String labelUserLogin = "PhUserLoginHandler";
			UserDto userDto = (UserDto) result;
			// A device-login reply also stores the account type and the isExit value sent by the
			// server.
			if (labelUserTemp.equals(userDto.getLabel())) {
				activity.editor.putString(preftoken, userDto.getToken());
				activity.editor.putString(prefuserId, userDto.getUserId());
				activity.editor.putString(prefType, userDto.getType());
				activity.editor.putString(prefIsExit, userDto.getIsExit());
				activity.editor.commit();
				loginService.loadUserInfo(requestCallback, userDto.getUserId(),
						userDto.getToken(), true);
			} else if (labelUserLogin.equals(userDto.getLabel())) {
				// An account-login reply stores isExit as "false" instead of taking it from the
				// server.
				activity.editor.putString(preftoken, userDto.getToken());
				activity.editor.putString(prefuserId, userDto.getUserId());
				activity.editor.putString(prefIsExit, "false");
				activity.editor.commit();
				loginService.loadUserInfo(requestCallback, userDto.getUserId(),
						userDto.getToken(), true);
			} else if ("PhQueryUserInfoHandler".equals(userDto.getLabel())) {
				activity.editor.putString(prefNickname, userDto.getNickname());
				activity.editor.putString(prefAccount, userDto.getAccount());
				// The icon is the server's URL when that isn't "", otherwise a built-in default
				// chosen by whether gender is "女". A null icon URL is not equal to "", so it is
				// stored as null.
				String defaultUrl = "";
				if (!"".equals(userDto.getIconUrl())) {
					defaultUrl = userDto.getIconUrl();
				} else if ("女".equals(userDto.getGender())) {
					defaultUrl = "http://images.example/webSystemConfigure/2013/8/29/100/20130829105347.png";
				} else {
					defaultUrl = "http://images.example/webSystemConfigure/2013/8/29/100/20130829105200.png";
				}
				activity.editor.putString(prefFaceIcon, defaultUrl);
				activity.editor.putString(prefSignature, userDto.getSignature());
				activity.editor.putString(prefGender, userDto.getGender());
				activity.editor.putString(prefregister, userDto.getStatus());
				activity.editor.putString(prefattention, userDto.getAttentionLine());
				activity.editor.commit();
				AppUtils.showToast(getActivity(), "登录成功",
						Toast.LENGTH_LONG);
				// The screen is left only after this second reply's fields have been committed.
				popBackStack();
			}
		}
	}

	@Override
	public void onRequestError(Exception e) {
		// Codes 1001 and 1002 show the same message. Any other message, including null, is treated
		// as a network failure and shown as a short toast.
		final String networkErrorText = "网络连接失败";
		final String prefnotExisting = "用户或密码不对";
		final String unknownUserCode = "1001";
		final String wrongPasswordCode = "1002";
		String errorMessage = e.getMessage();
		dismissLoading();
		if (unknownUserCode.equals(errorMessage)) {
			AppUtils.showToast(getActivity(),
					prefnotExisting, Toast.LENGTH_LONG);
		} else if (wrongPasswordCode.equals(errorMessage)) {
			AppUtils.showToast(getActivity(),
					prefnotExisting, Toast.LENGTH_LONG);
		} else {
			showToast(getActivity(), networkErrorText, Toast.LENGTH_SHORT);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 覆写OnClickListener中的方法
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	public void onClick(View view) {
		// retweetButton is the base title-bar button, relabelled "注册" in initTitleBar, so here it
		// opens registration.
		switch (view.getId()) {
		case R.id.retweetButton:
			activity.showFragment(new UserRegisterFragment(), null);
			break;
		case R.id.loginButton:
			// When input is invalid, validateInput has already shown its toast and no loading
			// dialog is opened.
			if (validateInput()) {
				showLoadingDialog("", "亲,用户登陆中...");
				loginService.login(requestCallback, email, password);
			}
			break;
		case R.id.deviceLoginButton:
			showLoadingDialog("", "亲,设备登陆中...");
			loginService.imeiLogin(requestCallback, true);
			break;
		default:
			break;
		}
	}
}
