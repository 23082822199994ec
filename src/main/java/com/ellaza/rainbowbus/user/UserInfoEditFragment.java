/*
 * Edits one user profile field, chosen by the "title" entry of the "map" argument: nickname,
 * gender, signature or password. onCreateView reads the arguments, sets up the title bar with a
 * save button and binds the views. onStart then shapes the widgets for that field. Saving checks
 * the input and calls UserRepository's changePassword or updateUserInfo with the stored token.
 * onResult2 writes the new value to preferences and leaves the screen, while onRequestError turns
 * error codes into toasts. The gender choice lives in selectedValue, which the radio group, the
 * gender button and save all share.
 */
package com.ellaza.rainbowbus.user;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

/**
 * 用户信息编辑界面，根据点击的不同项目显示不同的布局
 * <ul>
 * <li>昵称</li>
 * <li>性别</li>
 * <li>个性签名</li>
 * <li>账号密码</li>
 * <ul>
 */
public class UserInfoEditFragment extends BaseFragment implements OnClickListener, OnCheckedChangeListener {
	/**
	 * Toggles gender on each click; its tag "1" means female and "0" means male, and onClick reads
	 * the tag to decide which way to flip.
	 */
	private ImageButton genderButton;
	private RadioGroup genderRadioGroup;
	/**
	 * textLayout holds the text field used by the nickname, signature and password modes;
	 * genderLayout replaces it in gender mode.
	 */
	private LinearLayout textLayout, genderLayout;
	/**编辑框*/
	EditText valueEdit;
	/**老密码*/
	private EditText oldPasswordEdit;
	/**新密码*/
	private EditText newPasswordEdit;
	/**确认密码*/
	private EditText confirmPasswordEdit;
	/**第三个标题*/
	private TextView titleView3;
	/**参数集合*/
	private HashMap arguments;
	/**更改选项*/
	private String selectedValue, fieldTitle;
	/**
	 * Their label text becomes selectedValue when checked, so the labels must match the values the
	 * server and preferences expect.
	 */
	private RadioButton firstRadio, secondRadio;
	/**
	 * Created in setupFieldsForType, which runs from onStart.
	 */
	private UserRepository userApi;
	/**
	 * Kept so that a repeated onStart can remove the old watcher before adding a new one, instead
	 * of stacking watchers on the field.
	 */
	private SignatureTextWatcher signatureWatcher;
	
	/**
	 * 隐藏输入法
	 * @param view
	 */
	private void hideKeyboard(EditText view) {
		// Uses the window token of the activity's focused view, not of the passed view, and does
		// nothing when no view has focus; HIDE_NOT_ALWAYS leaves a keyboard that was shown with
		// SHOW_FORCED open.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				if (activity.getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	private void bindViews(View view) {
		// arguments must already be set and must hold a "content" entry; its text becomes the
		// field's hint.
		String content = arguments.get("content").toString();
		textLayout = (LinearLayout) view.findViewById(R.id.layoutEt);
		genderLayout = (LinearLayout) view.findViewById(R.id.layoutGen);
		genderRadioGroup = (RadioGroup) view.findViewById(R.id.checkGroup);
		valueEdit = (EditText) view.findViewById(R.id.infoEt);
		valueEdit.setHint(content);
		oldPasswordEdit = (EditText) view.findViewById(R.id.oldPasswordEt);
		newPasswordEdit = (EditText) view.findViewById(R.id.newPasswordEt);
		confirmPasswordEdit = (EditText) view.findViewById(R.id.rePasswordEt);
		genderButton = (ImageButton) view.findViewById(R.id.genderButton);
		firstRadio = (RadioButton) view.findViewById(R.id.radioMan);
		secondRadio = (RadioButton) view.findViewById(R.id.radioGirl);
		// Gender changes are handled by onCheckedChanged and by onClick on genderButton; the save
		// click also goes through onClick.
		genderRadioGroup.setOnCheckedChangeListener(this);
		genderLayout.setOnClickListener(this);
		genderButton.setOnClickListener(this);
		titleView3 = (TextView) view.findViewById(R.id.passwordTitleTv);
	}
	
	private void setupTitleBar() {
		// fieldTitle decides every later branch, so this must run before setupFieldsForType and
		// before any save.
		fieldTitle = arguments.get("title").toString();
		titleView.setText("彩虹公交-" + fieldTitle);
		// The shared title-bar button acts as save, and its id is the retweetButton case in
		// onClick.
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setText("保存");
		retweetButton.setOnClickListener(this);
	}
	
	private void setupFieldsForType() {
		titleView3.setText("请输入" + fieldTitle + ":");
		userApi = new UserRepository();
		// With no stored gender the default "女" applies, giving the female icon and tag "1", which
		// matches what the first toggle in onClick expects.
		selectedValue = activity.preferences.getString("gender", "女");
		if ("女".equals(selectedValue)) {
			genderButton.setImageResource(R.drawable.settings_female_normal);
			genderButton.setTag("1");
		} else {
			genderButton.setImageResource(R.drawable.settings_male_normal);
			genderButton.setTag("0");
		}
		if ("账号密码".equals(fieldTitle)) {
			// In password mode the general field cannot take focus, and the three password fields
			// collect the input instead.
			valueEdit.setCursorVisible(false);
			valueEdit.setFocusable(false);
			valueEdit.setFocusableInTouchMode(false);
			oldPasswordEdit.setVisibility(View.VISIBLE);
			newPasswordEdit.setVisibility(View.VISIBLE);
			confirmPasswordEdit.setVisibility(View.VISIBLE);
		} else if ("性别".equals(fieldTitle)) {
			textLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);
		} else if ("个性签名".equals(fieldTitle)) {
			// This replaces any existing filters on the field with the length filter, then swaps
			// in a fresh signature watcher.
			valueEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(this)});
			valueEdit.removeTextChangedListener(signatureWatcher);
			signatureWatcher = new SignatureTextWatcher(this);
			valueEdit.addTextChangedListener(signatureWatcher);
		}
	}
	
	@Override
	public void onRequestError(Exception exception) {
		// The request layer reports failures as the exception message holding a code; a message
		// that matches no code, including null, falls through to the network-failure toast.
		String errorMessage = exception.getMessage();
		// The loading dialog closes before any toast, so the user sees the message even when the
		// request failed.
		dismissLoading();
		if ("401".equals(errorMessage)) {
			AppUtils.showToast(getActivity(), "用户已过期,请从新登录",
					Toast.LENGTH_LONG);
		} else if ("1001".equals(errorMessage)) {
			AppUtils.showToast(getActivity(), "用户不存在",
					Toast.LENGTH_LONG);
		} else if ("1002".equals(errorMessage)) {
			AppUtils.showToast(getActivity(), "当前密码错误",
					Toast.LENGTH_LONG);
		} else if ("1003".equals(errorMessage)) {
			AppUtils.showToast(getActivity(), "新密码不一样",
					Toast.LENGTH_LONG);
		} else if ("1011".equals(errorMessage)) {
			AppUtils.showToast(getActivity(), "更新用户信息失败",
					Toast.LENGTH_LONG);
		} else if ("1010".equals(errorMessage)) {
			AppUtils.showToast(getActivity(), "更新用户信息失败",
					Toast.LENGTH_LONG);
		} else {
			showToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onResult2(Object object) {
		if (object instanceof UserDto) {
			UserDto userDto = (UserDto) object;
			// Only results labelled as the user update are acted on; any other result leaves the
			// screen open.
			if ("PhUserUpdateHandler".equals(userDto.getLabel())) {
				// The value is read from the field when the result arrives, not when save was
				// pressed, so edits made while waiting are what get stored.
				String changedValue = valueEdit.getText().toString();
				if ("昵称".equals(fieldTitle)) {
					activity.editor.putString("nickname", changedValue);
					AppUtils.showToast(getActivity(), "昵称修改成功",
							Toast.LENGTH_SHORT);
					
				} else if ("个性签名".equals(fieldTitle)) {
					activity.editor.putString("signature", changedValue);
					AppUtils.showToast(getActivity(), "签名修改成功",Toast.LENGTH_SHORT);
				} else if ("性别".equals(fieldTitle)) {

					// Gender is stored from selectedValue because this mode does not use the text
					// field.
					activity.editor.putString("gender", selectedValue);
					AppUtils.showToast(getActivity(), "性别修改成功",Toast.LENGTH_SHORT);
				} else if ("账号密码".equals(fieldTitle)) {
					AppUtils.showToast(getActivity(), "密码修改成功",Toast.LENGTH_SHORT);
				}
				// A single commit writes whichever preference the mode changed, and then the
				// fragment pops itself.
				activity.editor.commit();
				popBackStack();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radioMan:
			// Stores the radio's label as the gender value sent on save.
			selectedValue = firstRadio.getText().toString();
			break;
		case R.id.radioGirl:
			selectedValue = secondRadio.getText().toString();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.genderButton:
			// Example: with tag "0" (male) a click shows the female icon, sets tag "1" and selects
			// "女"; a second click reverses this.
			if ("0".equals(genderButton.getTag())) {
				genderButton.setImageResource(R.drawable.settings_female_normal);
				genderButton.setTag("1");
				selectedValue = "女";
			}
			else {
				genderButton.setImageResource(R.drawable.settings_male_normal);
				genderButton.setTag("0");
				selectedValue = "男";
			}
			break;
		case R.id.retweetButton:
			// Without a saved token the empty default is sent, and the server's reply is left to
			// onRequestError.
			String token = activity.preferences.getString("token", "");
			HashMap infoParams = new HashMap();
			if ("账号密码".equals(fieldTitle)) {
				String newPassword = newPasswordEdit.getText().toString();
				String confirmNewPassword = confirmPasswordEdit.getText().toString();
				String oldPassword = oldPasswordEdit.getText().toString();
				// All three password fields must be filled before anything else is checked.
				if (AppUtils.isEmpty(oldPassword)
						|| AppUtils.isEmpty(confirmNewPassword)
						|| AppUtils.isEmpty(newPassword)) {
					showToast(getActivity(), "密码不能为空", Toast.LENGTH_SHORT);
					return;
				}
				infoParams.put("password", oldPassword);
				infoParams.put("new_password", newPassword);
				infoParams.put("confirm_new_password", confirmNewPassword);
				// On a mismatch the method breaks without sending a request, so the parameters
				// just put in the map are discarded.
				if (!newPassword.equals(confirmNewPassword)) {
					showToast(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT);
					break;
				}
				showLoadingDialog("", "亲,数据提交中...");
				userApi.changePassword(requestCallback, infoParams, token);
				// This break keeps the password branch from also reaching updateUserInfo below.
				break;
			}
			else if ("昵称".equals(fieldTitle)) {
				// A nickname must not be empty, but a signature may be saved empty.
				if (AppUtils.isEmpty(valueEdit.getText().toString())) {
					showToast(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT);
					return;
				}
				infoParams.put("nickname", valueEdit.getText().toString());
			}
			else if ("个性签名".equals(fieldTitle)) {
				infoParams.put("signature", valueEdit.getText().toString());
			}
			else if ("性别".equals(fieldTitle)) {
				infoParams.put("sex", selectedValue);
			}
			// The nickname, signature and gender modes share this call, each sending only its own
			// key.
			showLoadingDialog("", "亲,数据提交中...");
			userApi.updateUserInfo(requestCallback, infoParams, token);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view,  R.layout.user_center_modify_content);
		// The map must be read before setupTitleBar and bindViews, because both dereference
		// arguments.
		arguments = (HashMap) getArguments().get("map");
		setupTitleBar();
		bindViews(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the gender icon is reset from preferences and the signature
		// watcher is replaced each time the fragment comes back to the front.
		setupFieldsForType();
	}

}
