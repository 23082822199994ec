/*
 * Edits one profile field per screen, chosen by the "title" entry of the "map" argument: 账号密码
 * (password), 性别 (gender), 个性签名 (signature) or 昵称 (nickname), with "content" used as the input
 * hint. initData shows the inputs that field needs. The save button validates the input and sends
 * updatePassword or updateUserInfo with the stored token. onSuccess handles a PhUserUpdateHandler
 * reply by writing the new value to preferences and going back, and a PhUserFindPasswordHandler
 * reply from the forgot-password email dialog by showing a toast. onFail turns error codes carried
 * in the exception message into toasts.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.user.dto.UserDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.HashMap;

public class FmInfoSubmitFragment extends AbstractFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	/**
	 * title selects the mode throughout; gender holds the current choice, which is sent as "sex"
	 * and saved on success.
	 */
	private String title, gender;
	private ImageButton imgGender;
	private EditText etInputComment, etInputPassword, etInputPasswordNew,
			etInputPasswordNewOk;
	private LinearLayout llGender;
	private RadioGroup radioGroupGender;
	private Button btnFindPassword;
	/**
	 * Must hold "title" and "content", since both are read with toString.
	 */
	private HashMap mapPramas;
	private UserRequests userService;
	private RadioButton radioBoy, radioGirl;
	private EditText etCorrectStationName;
	private Button btnInputOk;
	private Button btnInputCancle;

	private CustomProgressDialog dialog;
	private TextView txtTitle;
	private TextView tv_prompt_info;
	private LinearLayout ll_comment_up;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(rootView, R.layout.fm_info_submit_detailed);
		// getArguments must carry "map" before initHeaderView and initViews read it.
		mapPramas = (HashMap) getArguments().get("map");
		initHeaderView();
		initViews(rootView);
		return rootView;
	}

	private void initHeaderView()
	{
		title = mapPramas.get("title").toString();
		txtTitleCenter.setText("彩虹公交-" + title);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("保存");
		btnTitleRight.setOnClickListener(this);
	}

	private void initViews(View rootView)
	{
		String content = mapPramas.get("content").toString();
		ll_comment_up = (LinearLayout) rootView.findViewById(R.id.ll_comment_up);
		llGender = (LinearLayout) rootView.findViewById(R.id.ll_gender);
		radioGroupGender = (RadioGroup) rootView.findViewById(R.id.radioGroupGender);
		etInputComment = (EditText) rootView.findViewById(R.id.etInputComment);
		etInputComment.setHint(content);
		etInputPassword = (EditText) rootView.findViewById(R.id.etInputPassword);
		etInputPasswordNew = (EditText) rootView
				.findViewById(R.id.etInputPasswordNew);
		etInputPasswordNewOk = (EditText) rootView
				.findViewById(R.id.etInputPasswordNewOk);
		imgGender = (ImageButton) rootView.findViewById(R.id.imgGender);
		radioBoy = (RadioButton) rootView.findViewById(R.id.radioBoy);
		radioGirl = (RadioButton) rootView.findViewById(R.id.radioGirl);
		radioGroupGender.setOnCheckedChangeListener(this);
		llGender.setOnClickListener(this);
		imgGender.setOnClickListener(this);
		btnFindPassword = (Button) rootView.findViewById(R.id.btnFindPassword);
		btnFindPassword.setOnClickListener(this);
		tv_prompt_info = (TextView) rootView.findViewById(R.id.tv_prompt_info);
		// The dialog is built here, but it is shown only when btnFindPassword is tapped.
		showDialog4FindPassword();
	}

	private void showDialog4FindPassword()
	{
		dialog = CustomProgressDialog.createDialog(getActivity(),
				R.layout.rainbowcheck_alertview);
		txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
		txtTitle.setText("找回密码");
		etCorrectStationName = (EditText) dialog.findViewById(R.id.etCorrectStationName);
		etCorrectStationName.setHint("请输入您的邮箱地址");
		btnInputOk = (Button) dialog.findViewById(R.id.btnInputOk);
		btnInputCancle = (Button) dialog.findViewById(R.id.btnInputCancle);
		btnInputOk.setOnClickListener(FmInfoSubmitFragment.this);
		btnInputCancle.setOnClickListener(FmInfoSubmitFragment.this);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		initData();
	}

	private void initData()
	{
		tv_prompt_info.setText("请输入" + title + ":");
		// userService is created in onStart, so the click handlers depend on onStart having run
		// first.
		userService = new UserRequests();
		// Defaults to "女". Tag "1" marks female with the switch off and tag "0" marks male with
		// the switch on; the click handler flips the switch by reading this tag.
		gender = mMainActivity.preferences.getString("gender", "女");
		if ("女".equals(gender))
		{
			imgGender.setImageResource(R.drawable.switch_off_holo_dark);
			imgGender.setTag("1");
		} else
		{
			imgGender.setImageResource(R.drawable.switch_on_holo_dark);
			imgGender.setTag("0");
		}
		if ("账号密码".equals(title))
		{
			// In password mode the comment field cannot take focus; the three password fields and
			// the recover button are shown instead.
			etInputComment.setCursorVisible(false);
			etInputComment.setFocusable(false);
			etInputComment.setFocusableInTouchMode(false);
			etInputPassword.setVisibility(View.VISIBLE);
			etInputPasswordNew.setVisibility(View.VISIBLE);
			etInputPasswordNewOk.setVisibility(View.VISIBLE);
			btnFindPassword.setVisibility(View.VISIBLE);

		} else if ("性别".equals(title))
		{
			etInputComment.setVisibility(View.GONE);
			llGender.setVisibility(View.VISIBLE);
			tv_prompt_info.setText("请选择" + title + ":");
		} else if ("个性签名".equals(title))
		{
			// Signatures are capped at 16 characters.
			InputFilter[] filters = { new InputFilter.LengthFilter(16) };
			etInputComment.setFilters(filters);
		} else if ("昵称".equals(title))
		{
			showKeyBoard(etInputComment);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i)
	{
		switch (i)
		{
		case R.id.radioBoy:
			// Uses the radio button's label text as the gender value.
			gender = radioBoy.getText().toString();
			break;
		case R.id.radioGirl:
			gender = radioGirl.getText().toString();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgGender:
			// Toggles the switch: tag "0" (male) switches to female, anything else switches to
			// male.
			if ("0".equals(imgGender.getTag()))
			{
				imgGender.setImageResource(R.drawable.switch_off_holo_dark);
				imgGender.setTag("1");
				gender = "女";
			} else
			{
				imgGender.setImageResource(R.drawable.switch_on_holo_dark);
				imgGender.setTag("0");
				gender = "男";
			}
			break;
		case R.id.btnFindPassword:
			dialog.show();
			break;
		case R.id.btnInputOk:
			String email = etCorrectStationName.getText().toString();
			// An invalid email keeps the dialog open so the user can correct it.
			if (!AppUtils.isEmail(email))
			{
				baseToast(getActivity(), "邮件格式错误", Toast.LENGTH_SHORT);
				return;
			}
			// The reply arrives in onSuccess under the PhUserFindPasswordHandler label.
			userService.requestUserPassword(requestResultCallback, email);
			dialog.dismiss();
			break;
		case R.id.btnInputCancle:
			dialog.dismiss();
			break;
		case R.id.btnTitleRight:
			String token = mMainActivity.preferences.getString("token", "");
			HashMap<String, String> params = new HashMap<String, String>();
			if ("账号密码".equals(title))
			{
				String newPsd = etInputPasswordNew.getText().toString();
				String newPsdOk = etInputPasswordNewOk.getText().toString();
				String OldPsd = etInputPassword.getText().toString();
				// The empty check runs before the mismatch check, so the user sees the empty-field
				// message first.
				if (AppUtils.isEmpty(OldPsd) || AppUtils.isEmpty(newPsdOk)
						|| AppUtils.isEmpty(newPsd))
				{
					baseToast(getActivity(), "密码不能为空", Toast.LENGTH_SHORT);
					return;
				}
				params.put("password", OldPsd);
				params.put("new_password", newPsd);
				params.put("confirm_new_password", newPsdOk);
				if (!newPsd.equals(newPsdOk))
				{
					baseToast(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT);
					return;
				}
				showProgressDialog("", "亲,数据提交中...");
				userService.updatePassword(requestResultCallback, params, token);
				// Ends the case here, so updateUserInfo below is never also sent for a password
				// change.
				break;
			} else
			{
				// A title other than the three below still sends updateUserInfo, with an empty
				// params map.
				if ("昵称".equals(title))
				{
					if (AppUtils.isEmpty(etInputComment.getText().toString()))
					{
						baseToast(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT);
						return;
					}
					params.put("nickname", etInputComment.getText().toString());
				} else if ("个性签名".equals(title))
				{
					params.put("signature", etInputComment.getText().toString());
				} else if ("性别".equals(title))
				{
					params.put("sex", gender);
				}
				showProgressDialog("", "亲,数据提交中...");
			}
			userService.updateUserInfo(requestResultCallback, params, token);
			break;
		}
	}

	@Override
	public void onSuccess(Object result)
	{
		if (result instanceof UserDto)
		{
			UserDto responseDto = (UserDto) result;
			if ("PhUserUpdateHandler".equals(responseDto.getLabel()))
			{
				// The new nickname or signature is taken from the input field; for gender, the
				// gender field is stored instead.
				String params = etInputComment.getText().toString();
				if ("昵称".equals(title))
				{
					mMainActivity.mainEditor.putString("nickname", params);
					AppUtils.showToast(getActivity(), "昵称修改成功", Toast.LENGTH_SHORT);
				} else if ("个性签名".equals(title))
				{
					mMainActivity.mainEditor.putString("signature", params);
					AppUtils.showToast(getActivity(), "签名修改成功", Toast.LENGTH_SHORT);
				} else if ("性别".equals(title))
				{
					mMainActivity.mainEditor.putString("gender", gender);
					AppUtils.showToast(getActivity(), "性别修改成功", Toast.LENGTH_SHORT);
					if ("女".equals(gender))
					{
						// AppConfig.genderIcon is a shared static, so other screens see the new
						// icon.
						AppConfig.genderIcon = R.drawable.button_setting_girl;
					} else
					{
						AppConfig.genderIcon = R.drawable.button_setting_boy;
					}
				} else if ("账号密码".equals(title))
				{
					AppUtils.showToast(getActivity(), "密码修改成功", Toast.LENGTH_SHORT);
				}
				// Only this branch commits the preference edits, then leaves the screen.
				mMainActivity.mainEditor.commit();
				onClickListenerBack();
			} else if ("PhUserFindPasswordHandler".equals(responseDto.getLabel()))
			{
				// The reply code "200" means the email was sent; any other code is reported as an
				// unknown user.
				if ("200".equals(responseDto.getCode()))
				{
					baseToast(getActivity(), "密码发送到了您的邮箱,请注意查收",
							Toast.LENGTH_LONG);
				} else
				{
					baseToast(getActivity(), "用户不存在", Toast.LENGTH_LONG);
				}
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		// Restores pan mode on leaving, undoing the resize-and-hidden mode that onResume sets
		// while this screen is shown.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onDestroyView();
	}
	@Override
	public void onResume()
	{
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | 
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
	}

	@Override
	public void onFail(Exception e)
	{
		// The server's error code arrives as the exception message.
		String message = e.getMessage();
		dissProgressDialog();
		if ("401".equals(message))
		{
			AppUtils.showToast(getActivity(), "用户已过期,请重新登录", Toast.LENGTH_LONG);
		} else if ("1001".equals(message))
		{
			AppUtils.showToast(getActivity(), "用户不存在", Toast.LENGTH_LONG);
		} else if ("1002".equals(message))
		{
			AppUtils.showToast(getActivity(), "当前密码错误", Toast.LENGTH_LONG);
		} else if ("1003".equals(message))
		{
			AppUtils.showToast(getActivity(), "新密码不一样", Toast.LENGTH_LONG);
		} else if ("1011".equals(message))
		{
			// Codes 1010 and 1011 show the same update-failed message.
			AppUtils.showToast(getActivity(), "更新用户信息失败", Toast.LENGTH_LONG);
		} else if ("1010".equals(message))
		{
			AppUtils.showToast(getActivity(), "更新用户信息失败", Toast.LENGTH_LONG);
		} else if ("1004".equals(message))
		{
			AppUtils.showToast(getActivity(), "用户不存在", Toast.LENGTH_LONG);
		} else
		{
			// Any unrecognised message, including a null one, is reported as a network failure.
			baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
		}
	}

}
