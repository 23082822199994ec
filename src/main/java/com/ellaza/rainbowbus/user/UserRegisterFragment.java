/*
 * Registers a new account from an email and password form. validateForm copies the inputs into
 * fields before checking them. Those same values are sent to register, and on a success reply
 * labelled PhUserRegisterHandler they are saved to preferences and shown in a dialog. The dialog's
 * confirm button closes it and pops this fragment off the back stack.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomDialog;

/**
 * 用户注册
 * 
 */
public class UserRegisterFragment extends BaseFragment implements OnClickListener {

  private Button registerButton;
  private EditText emailInput, passwordInput;
  private TextView dialogEmailText, dialogPasswordText;
  private Button dialogConfirmButton;
  private UserRepository userApi;
  /**
   * Set by validateForm, so onResult2 reports the values that were submitted rather than what the
   * inputs hold later.
   */
  private String email, password;
  private CustomDialog successDialog;

  /**
   * The success dialog is created here, once per view, so its text views and button exist before
   * any click.
   */
  private void bindViews(View v) {
    successDialog = CustomDialog.create(getActivity(), R.layout.dialog_regist, true);
    dialogEmailText = (TextView) successDialog.findViewById(R.id.tv_reg_email);
    dialogPasswordText = (TextView) successDialog.findViewById(R.id.tv_reg_password);
    dialogConfirmButton = (Button) successDialog.findViewById(R.id.dialog_regist_ok_btn);
    
    emailInput = (EditText) v.findViewById(R.id.et_reg_email);
    passwordInput = (EditText) v.findViewById(R.id.et_reg_password);

    registerButton = (Button) v.findViewById(R.id.btn_reg_register);
    registerButton.setOnClickListener(this);
    dialogConfirmButton.setOnClickListener(this);
    
  }

  private void initTitle() {
    titleView.setText("彩虹公交-用户注册");
  }

  /**
   * Called from each onStart, replacing the repository every time.
   */
  private void initApi() {
    userApi = new UserRepository();
  }
  
  private boolean validateForm(){
    boolean isLegal = false;
    email = emailInput.getText().toString();
    password = passwordInput.getText().toString();
    if(!email.matches("")){
      AppUtils.showToast(getActivity(), "请填写正确的邮箱地址", Toast.LENGTH_LONG);
    }else{
      // The length bounds are inclusive: 5 characters fails, 6 and 20 pass, and 21 fails.
      if(!(password.length() >= 6 && password.length() <= 20)){
        AppUtils.showToast(getActivity(), "密码长度请在6-20之间", Toast.LENGTH_LONG);
      }else{
        isLegal = true;
      }
    }
    return isLegal;
  }

  @Override
  public void onRequestError(Exception ex) {
    String msg = ex.getMessage();
    // The loading dialog shown on submit is dismissed before any message appears.
    dismissLoading();
    // Code 409 means the account already exists and 1070 means a bad account format; anything else
    // falls to the last branch.
    if("409".equals(msg)){//用户信息已存在
      AppUtils.showToast(getActivity(), "用户信息已存在", Toast.LENGTH_LONG);
    }else if("1070".equals(msg)){
      AppUtils.showToast(getActivity(), "账户格式不正确", Toast.LENGTH_LONG);
    }else{
      showToast(getActivity(), "", Toast.LENGTH_SHORT);
    }
  }

  @Override
  public void onResult2(Object result) {
    if (result instanceof UserDto) {
      UserDto userDto = (UserDto) result;
      if("PhUserRegisterHandler".equals(userDto.getLabel())){
        //注册成功
        activity.editor.putString("username", email);
        activity.editor.putString("password", password);
        activity.editor.commit();
        AppUtils.showToast(getActivity(), "", Toast.LENGTH_LONG);
        dialogEmailText.setText(email);
        dialogPasswordText.setText(password);
        successDialog.show();
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_reg_register:
        //注册
        if(validateForm()){
          // Nothing is sent unless validation passes, and a loading dialog is shown for the
          // request.
          showLoadingDialog("", "亲,正在注册中...");
          userApi.register(requestCallback, email, password, null);
        }
        break;
      case R.id.dialog_regist_ok_btn:
        //去登录
        successDialog.dismiss();
        // After the dialog is dismissed, popBackStack leaves this screen.
        popBackStack();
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

    View v = super.onCreateView(inflater, container, savedInstanceState);

    addLayout(v, R.layout.fragment_user_register);

    initTitle();
    bindViews(v);

    return v;

  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
  }

  @Override
  public void onStart () {
    super.onStart();
    initApi();
  }

}
