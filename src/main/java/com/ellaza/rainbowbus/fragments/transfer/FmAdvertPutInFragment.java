/*
 * Collects an advert description and a contact, checks the contact and sends both, with the source
 * field, through ActionDataHelper.requestAdvertIntent. While the view exists the window resizes
 * around the soft keyboard, and onDestroyView puts it back to pan mode. The keyboard layout
 * reports state changes, which are passed to SoftKeyboardHandler as messages 1 and 2. onSuccess
 * treats a result whose text is "1" as accepted and clears both fields. onResume focuses the
 * description and asks for the keyboard.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.KeyboardLayout.onKybdsChangeListener;

public class FmAdvertPutInFragment extends AbstractFragment implements
		OnClickListener, OnTouchListener, onKybdsChangeListener {

	private EditText et_contact;
	EditText et_suggest;
	private KeyboardLayout rl_KeyboardLayout;

	/**
	 * Public and read only when the send button is pressed, so it must be set before then; it is
	 * passed to the request unchanged.
	 */
	public String source;

	/**
	 * Starts true and is read only by onTouch, which does nothing while it is true.
	 */
	boolean isKeyBoardShow = true;

	/**
	 * Takes the fragment itself; onKeyBoardStateChange posts messages 1 and 2 to it.
	 */
	private Handler mUpdateHandler = new SoftKeyboardHandler(this);

	private void initViews(View fragmentView) {
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens; onDestroyView switches
		// back to ADJUST_PAN.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		rl_KeyboardLayout = (KeyboardLayout) fragmentView
				.findViewById(R.id.rl_KeyboardLayout);
		// Without this listener onKeyBoardStateChange is never called and the handler gets no
		// messages.
		rl_KeyboardLayout.setOnkbdStateListener(this);
		
		txtTitleCenter.setText("广告投放");
		TextView txtDescription = (TextView) fragmentView
				.findViewById(R.id.txt_valueDemo1t);
		txtDescription.setText("广告投放描述");
		imgBtnTitleRight.setVisibility(View.GONE);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("发送");
		imgBtnTitleRight.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);

		et_suggest = (EditText) fragmentView.findViewById(R.id.et_suggest);
		et_suggest.addTextChangedListener(new DescriptionTextWatcher(this));
		// Routes touches on the description to onTouch, which can stop the parent from
		// intercepting them.
		et_suggest.setOnTouchListener(this);
		et_contact = (EditText) fragmentView.findViewById(R.id.et_contact);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleRight: {
			// The keyboard is hidden before validation, so it is also closed when a check fails
			// and a toast is shown.
			hideKeyBoard(et_suggest, et_contact);
			String itineraryPoint = et_suggest.getText().toString();
			// An empty description stops here with a toast, and the contact is not checked at all.
			if (!et_suggest.getText().toString().equalsIgnoreCase("")) {
				String qqEmailPhoseNumber = et_contact.getText().toString();
				// A contact passes if any one of the five AppUtils checks accepts it, for example
				// a valid email even when it is not a phone number.
				if (AppUtils.isQqNumber(qqEmailPhoseNumber)
						|| AppUtils.isEmail(qqEmailPhoseNumber)
						|| AppUtils.isMobileNumber(qqEmailPhoseNumber)
						|| AppUtils.isPhoneNumber(qqEmailPhoseNumber)
						|| AppUtils.isTelNumber(qqEmailPhoseNumber)) {
					showProgressDialog(
							R.string.dialog_message,
							R.string.progress_getdata_message);
					// The arguments go in this order: source, contact, description.
					ActionDataHelper.requestAdvertIntent(mMainActivity, asyncHttpGet, requestResultCallback, source, qqEmailPhoseNumber, itineraryPoint);
				} else if (getActivity()!=null) {
					baseToast(getActivity(), "请输入正确的QQ或邮箱或电话", 0);
				}
			} else if(getActivity()!=null) {
				baseToast(getActivity(), "请输入广告描述...", 1);
				return;
			}
			break;
		}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View International_Flight_View = super.onCreateView(inflater, container,
				savedInstanceState);
		setContentView(International_Flight_View, R.layout.sys_fm_suggest);
		initViews(International_Flight_View);
		initData();
		return International_Flight_View;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onKeyBoardStateChange(int state) {
		switch (state) {
		// Only states -3 and -2 are forwarded. Pending messages of the same kind are removed
		// first, so a burst of identical states leaves at most one message in the queue.
		case -3:
			mUpdateHandler.removeMessages(1);
			mUpdateHandler.sendEmptyMessage(1);
			break;
		case -2:
			mUpdateHandler.removeMessages(2);
			mUpdateHandler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		et_suggest.requestFocus();
		InputMethodManager m = (InputMethodManager) et_suggest.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.showSoftInput(et_suggest, 0);
	}

	@Override
	public void onSuccess(Object obj) {

		// Success depends only on the text of the result, which must be exactly "1"; any other
		// value shows the failure toast.
		if ("1".equals(obj.toString())) {
			if (getActivity()!=null) {
				baseToast(getActivity(), "提交成功", 1);
			}
			/**
			 * 清空输入内容
			 */
			et_contact.setText("");
			et_suggest.setText("");

		} else if(getActivity()!=null) {
			baseToast(getActivity(), "提交失败", 1);
		}

	}

	/**
	 * Both managers hide the keyboard using the token of whatever view currently has focus, not
	 * the two fields passed in. The null check on the focus skips hiding when nothing is focused.
	 */
	private void hideKeyBoard(EditText edittext, EditText edittext2) {
		InputMethodManager imm = (InputMethodManager) edittext.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && mMainActivity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(mMainActivity.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		InputMethodManager imm2 = (InputMethodManager) edittext2.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm2 != null && mMainActivity.getCurrentFocus() != null) {
			imm2.hideSoftInputFromWindow(mMainActivity.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isKeyBoardShow) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// On ACTION_DOWN, and only while isKeyBoardShow is false, the parent is asked not
				// to intercept the gesture, so the description field keeps it.
				et_suggest.getParent().requestDisallowInterceptTouchEvent(true);
				break;
			}
		}
		// Returning false lets the EditText handle the touch itself as well.
		return false;
	}
}
