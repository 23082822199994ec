/*
 * Registration screen for an e-mail account and a password. inputCheck validates both fields and
 * stores them, registerUser sends them, and the reply arrives in onSuccess or onFail. A success
 * reply labelled PhUserRegisterHandler saves the credentials to preferences and opens a dialog
 * built earlier in initViews, which shows them. Its finish button closes the dialog and goes back.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

/**
 * 用户注册界面
 */
public class FmUserRegisterFragment extends AbstractFragment implements View.OnClickListener{

	private Button btnFirstDialogFinish;
	private EditText etInputUserName;
	private EditText etInputUserPassword;
	private Button btnUserRegist;
	private String account;
	private String password;
	private TextView txtUserName;
	private TextView txtUserPassword;
	private UserRequests userService;
	private CustomProgressDialog customProgressDialog;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(contentView, R.layout.fm_user_register_fragemnt_up_2_0);
		initHeaderView();
		initViews(contentView);
		return contentView;
	};

	private void initData() {
		userService = new UserRequests();
	};

	private void initHeaderView() {
		txtTitleCenter.setText("彩虹公交-用户注册");
	};

	private void initViews(View view) {
		// The result dialog and its text views are created here, ahead of any reply, so onSuccess
		// only fills in text and shows it.
		customProgressDialog = CustomProgressDialog.createDialog(getActivity(), R.layout.pop_window_simple_layout,true);
		txtUserName= (TextView)customProgressDialog.findViewById(R.id.txtUserName);
		txtUserPassword= (TextView)customProgressDialog.findViewById(R.id.txtUserPassword);
		btnFirstDialogFinish = (Button)customProgressDialog.findViewById(R.id.btnFirstDialogFinish);
		etInputUserName = (EditText)view.findViewById(R.id.etInputUserName);
		etInputUserPassword = (EditText)view.findViewById(R.id.etInputUserPassword);
		btnUserRegist = (Button)view.findViewById(R.id.btnUserRegist);
		btnUserRegist.setOnClickListener(this);
		btnFirstDialogFinish.setOnClickListener(this);
	};

	private boolean inputCheck(){
		boolean flag = false;
		account = etInputUserName.getText().toString();
		password = etInputUserPassword.getText().toString();
		if (!account.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")) {
			AppUtils.showToast(getActivity(), "请填写正确的邮箱地址",Toast.LENGTH_LONG);
		}else{
			// Length bounds are inclusive: 6 to 20 characters pass, so "12345" is rejected and a
			// 20-character password is accepted.
			if (password.length()<6||password.length()>20) {
				AppUtils.showToast(getActivity(), "密码长度请在6-20之间",Toast.LENGTH_LONG);
			}else{
				flag=true;
			}
		}
		return flag;
	}

	@Override
	public void onStart() {
		super.onStart();
		// userService is created here rather than in onCreateView, so it exists once the fragment
		// has started and before any button click.
		initData();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	};

	@Override
		public void onSuccess(Object result) {
			// The progress dialog is closed for every result. The credentials dialog opens only
			// for a UserDto whose label is PhUserRegisterHandler.
			dissProgressDialog();
			if(result instanceof UserDto){
				UserDto dto = (UserDto)result;
				if ("PhUserRegisterHandler".equals(dto.getLabel())) {
					mMainActivity.mainEditor.putString("username", account);
					mMainActivity.mainEditor.putString("password", password);
					mMainActivity.mainEditor.commit();
					AppUtils.showToast(getActivity(), "注册成功",Toast.LENGTH_LONG);
					txtUserName.setText(account);
					txtUserPassword.setText(password);
					customProgressDialog.show();
				}
			}
		
	}
	
	@Override
	public void onFail(Exception result) {
		String message = result.getMessage();
		dissProgressDialog();
		// The exception message is compared as text. "409" and "1070" get their own toasts, and
		// any other or null message falls through to the network-failure toast.
		if("409".equals(message)){
			AppUtils.showToast(getActivity(), "更换账号试试",Toast.LENGTH_LONG);
		}else if("1070".equals(message)){
			AppUtils.showToast(getActivity(), "账户格式不正确",Toast.LENGTH_LONG);
		}else{
			baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnUserRegist:
			if (inputCheck()) {
				showProgressDialog("", "亲,正在注册中...");
				userService.registerUser(requestResultCallback, account, password, null);
			}
			break;
		case R.id.btnFirstDialogFinish:
			customProgressDialog.dismiss();
			onClickListenerBack();
			break;
		}
		
	}
	
}
