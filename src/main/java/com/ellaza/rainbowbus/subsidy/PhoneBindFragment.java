package com.ellaza.rainbowbus.subsidy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.ActionManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 补贴绑定手机: binds a phone to the account with a code sent by SMS, then opens the subsidy
 * home. When the server answers that the account is not known (-2), the account is first made
 * known to the subsidy wall and the step is repeated.
 */
public class PhoneBindFragment extends AbstractFragment implements View.OnClickListener {

	private static final String SEND_URL = "http://203.0.113.10/rainbowbus_admin/api/app/sendSMS.do?";
	private static final String BIND_URL = "http://203.0.113.10/app_admin/api/app/binding.do?";

	Handler handler = new SubsidyBindHandler(this);
	int countdown = 60;
	String phone;
	Button sendCodeButton;
	private EditText phoneInput, codeInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(view, R.layout.fragment_subsidy_phone_bind);
		txtTitleCenter.setText("绑定手机");
		phoneInput = (EditText) view.findViewById(R.id.edt_bind_phone);
		codeInput = (EditText) view.findViewById(R.id.edt_bind_code);
		sendCodeButton = (Button) view.findViewById(R.id.btn_bind_send);
		sendCodeButton.setOnClickListener(this);
		view.findViewById(R.id.btn_bind_confirm).setOnClickListener(this);
		return view;
	}

	@Override
	public void initOnKeyDownListener() {
		mMainActivity.setOnfragmentKeyDownListener(new OnBackTransferListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bind_send:
			handler.sendEmptyMessage(3);
			onLoginSuccess();
			break;
		case R.id.btn_bind_confirm:
			if (phone == null) {
				sendMessage(1, "请先发送验证码");
			} else {
				showProgressDialog("", "绑定中...");
				onRegisterSuccess();
			}
			break;
		}
	}

	/** Shows text as a toast (what 1). */
	final void sendMessage(int what, String text) {
		handler.sendMessage(Message.obtain(handler, what, text));
	}

	/** Asks for a code to the phone typed in. */
	final void onLoginSuccess() {
		String typed = phoneInput.getText().toString();
		ActionDataHelper.requestCachedGsonWithTag(mMainActivity, SEND_URL, params(new KeyValuePair("phone", typed)),
				String.class, new SendCodeCallback(this, typed), false, 0, null);
	}

	/** Binds the phone that the code was sent to. */
	final void onRegisterSuccess() {
		ActionDataHelper.requestCachedGsonWithTag(mMainActivity, BIND_URL, params(new KeyValuePair("phone", phone),
				new KeyValuePair("checkCode", codeInput.getText().toString())), String.class, new BindResultCallback(this),
				false, 0, null);
	}

	private List<KeyValuePair> params(KeyValuePair... more) {
		List<KeyValuePair> params = new ArrayList<KeyValuePair>();
		params.add(new KeyValuePair("userId", mMainActivity.preferences.getString("userId", "")));
		params.add(new KeyValuePair("imei", AppUtils.getImei(mMainActivity)));
		for (KeyValuePair pair : more) {
			params.add(pair);
		}
		return params;
	}

	/**
	 * The account is unknown to the server: it is made known to the subsidy wall, then the code is
	 * asked for again or, for a binding, the binding is repeated.
	 */
	static void handleLoginRequired(PhoneBindFragment owner, boolean isBinding) {
		owner.handler.sendEmptyMessage(4);
		ActionManager.getInstance().getSubmit2BusAction().startCumulationWall(owner.mMainActivity,
				new CWallCheckCallback(owner, isBinding), owner.mMainActivity.preferences.getString("userId", ""),
				owner.mMainActivity.preferences.getString("nickname", ""), AppUtils.getImei(owner.mMainActivity));
	}
}
