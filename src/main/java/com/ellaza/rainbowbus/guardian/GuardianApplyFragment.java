/*
 * Collects a nickname, phone, QQ number and email for an application to become a guardian, checks
 * them, and sends them with the stored userId and city name through UgcRequester.registerUgc.
 * onCreateView inflates the layout, sets up the title bar, binds the fields and creates the
 * requester before wiring listeners, because the listeners need the buttons that bindViews finds.
 * The in-page submit button and the title bar's right button run the same validate-and-submit
 * path. The title and page back buttons both leave through onBackPress. onSuccess reacts to a
 * ResultList reply of type registerUGC by showing a toast and, on success, leaving the page.
 */
package com.ellaza.rainbowbus.guardian;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.data.BackPressListener;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.ugc.UgcRequester;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * 申请成为彩虹守护者界面
 * @see AbstractFragment
 */
public class GuardianApplyFragment extends AbstractFragment implements View.OnClickListener,
		BackPressListener {

	private EditText nicknameEdit;//昵称输入框
	private EditText phoneEdit;//手机号输入框
	private EditText qqEdit;//qq号输入框
	private EditText emailEdit;//邮箱输入框
	private Button backButton; //返回按钮
	private Button submitButton; //申请按钮
	private UgcRequester applyApi;//申请使用 UgcRequester

	/**
	 * 绑定所有需要监听的控件，并且确保活动(MainActivity)和本fragment可以接受返回键的事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		mMainActivity.setOnfragmentKeyDownListener(this);
	}

	/**
	 * 绑定所有需要在本fragment中监听的控件
	 * @param view 页面布局视图
	 */
	private void bindViews(View view) {
		nicknameEdit = (EditText) view.findViewById(R.id.guardian_apply_nickname);
		phoneEdit = (EditText) view.findViewById(R.id.guardian_apply_phone);
		qqEdit = (EditText) view.findViewById(R.id.guardian_apply_qq);
		emailEdit = (EditText) view.findViewById(R.id.guardian_apply_email);
		backButton = (Button) view.findViewById(R.id.titlebar_left_btn);
		submitButton = (Button) view.findViewById(R.id.guardian_apply_submit);
	}

	/**
	 * 设置标题栏
	 */
	private void setupTitle() {
		txtTitleCenter.setText("申请成为彩虹守护者");
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("申请");
	}

	/**
	 * 初始化api(UgcRequester)
	 */
	private void initApi() {
		if (applyApi == null) {
			applyApi = new UgcRequester();
		}
	}

	/**
	 * 输入信息的合法性校验
	 * @return true 输入无误， false 有差漏
	 */
	private boolean validateInput() {
		// Every check below runs even after an earlier one fails, so several error toasts can
		// appear at once. The method returns false if any single check failed.
		boolean flag = true;
		String phone = phoneEdit.getText().toString();
		String qq = qqEdit.getText().toString();
		String nickname = nicknameEdit.getText().toString();
		String email = emailEdit.getText().toString();
		if (AppUtils.isEmpty(nickname)) {
			baseToast(getActivity(), "称呼不能为空", Toast.LENGTH_SHORT);
			flag = false;
		}
		// Email is optional: an empty field passes, and only a non-empty value has to satisfy
		// AppUtils.isEmail. The QQ check below follows the same rule.
		if (!AppUtils.isEmail(email) && !(AppUtils.isEmpty(email))) {
			baseToast(getActivity(), "Email输入错误", Toast.LENGTH_SHORT);
			flag = false;
		}
		// The phone is required: the pattern needs one or more digits and nothing else, so an
		// empty field, "+86" or "138 0000" all fail.
		if (!phone.matches("^[0-9]+$")) {
			baseToast(getActivity(), "电话输入必须是数字", Toast.LENGTH_SHORT);
			flag = false;
		}
		if (!AppUtils.isQqNumber(qq) && !(AppUtils.isEmpty(qq))) {
			baseToast(getActivity(), "QQ输入错误", Toast.LENGTH_SHORT);
			flag = false;
		}
		return flag;
	}

	/**
	 * 返回请求(2种，分别是点击标题栏上的返回或者点击页面上的返回按钮)
	 */
	private void goBack() {
		this.onBackPress();
	}

	/**
	 * 控件点击事件监听。
	 * 包含 申请，返回。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guardian_apply_submit:
			if (validateInput()) { //输入无误，则提交申请
				String phone = phoneEdit.getText().toString();
				String qq = qqEdit.getText().toString();
				String nickname = nicknameEdit.getText().toString();
				String email = emailEdit.getText().toString();
				String cityName = AppUtils.getCityName(this.getActivity());
				// A missing userId preference is sent as an empty string.
				String userId = mMainActivity.preferences.getString("userId", "");
				applyApi.registerUgc(requestResultCallback, userId, phone, qq, email, cityName,
						nickname, true);
			}
			break;

		case R.id.titlebar_left_btn:
			goBack();
			break;
		// The title bar's right button, labelled by setupTitle, repeats the submit path above with
		// the same fields.
		case R.id.btnTitleRight:
			if (validateInput()) {
				String phone = phoneEdit.getText().toString();
				String qq = qqEdit.getText().toString();
				String nickname = nicknameEdit.getText().toString();
				String email = emailEdit.getText().toString();
				String cityName = AppUtils.getCityName(this.getActivity());
				String userId = mMainActivity.preferences.getString("userId", "");
				applyApi.registerUgc(requestResultCallback, userId, phone, qq, email, cityName,
						nickname, true);
			}
			break;

		case R.id.btnTitleLeft:
			goBack();
		default:
			break;
		}

	}

	/**
	 * UI初始化，设置布局。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(fragView, R.layout.fragment_guardian_mobile_apply);
		setupTitle();
		bindViews(fragView);
		initApi();
		bindListeners();
		return fragView;
	}

	/**
	 * 提交申请成功
	 */
	@Override
	public void onSuccess(Object result) {
		if (result instanceof ResultList) {
			ResultList resultList = (ResultList) result;
			// Only registerUGC replies are handled here; every result, handled or not, still goes
			// on to super.onSuccess.
			if ("registerUGC".equals(resultList.getRevType())) {
				// Any reply object whose text is not exactly "success" counts as a failure, and
				// the page stays open for another attempt.
				if ("success".equals(resultList.getObj().toString())) {
					baseToast(getActivity(), "提交成功", Toast.LENGTH_SHORT);
					goBack();
				} else {
					baseToast(getActivity(), "提交失败", Toast.LENGTH_SHORT);
				}
			}
		}
		super.onSuccess(result);
	}

}
