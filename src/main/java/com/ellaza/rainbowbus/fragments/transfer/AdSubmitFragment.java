/*
 * Shows a form for placing an advertising order: a description box, a contact box and a send
 * button in the title bar. Tapping send hides the keyboard, checks both fields and passes them
 * with adId to BusDataStore.submitAdvOrder. onResult2 takes the result string, shows a toast and
 * clears the form on success. KeyboardLayout reports keyboard changes to onPositionChanged, which
 * posts message 1 or 2 to the nested handler. That handler resizes the description box and sets
 * isKeyboardShow, which onTouch reads to decide whether the box keeps scroll gestures from its
 * parent.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.OnPositionChangeListener;

/**
 * 功能说明：提交广告fragment
 */
public class AdSubmitFragment extends BaseFragment implements View.OnClickListener,
		View.OnTouchListener, OnPositionChangeListener {
	private KeyboardLayout keylayout;
	EditText descriptionEdit;
	private EditText contactEdit;
	private Handler handler = new SoftKeyboardHandler(this);
	/**
	 * Starts true, so onTouch leaves touch interception alone until the handler has processed a
	 * message 2.
	 */
	boolean isKeyboardShow = true;
	/**
	 * Sent unchanged as the ad id of every submission; this class never assigns it.
	 */
	public String adId;

	/**
	 * Asks the input method service twice, once through each edit box's context, to hide the
	 * keyboard from the window of whichever view has focus in the activity. Nothing happens when
	 * no view has focus. HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
	 */
	private void hideKey(EditText descriptionEdit2, EditText contactEdit2) {
		InputMethodManager imm = (InputMethodManager)descriptionEdit2.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE); //隐藏软键盘
		if (imm != null && activity.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		InputMethodManager imms = (InputMethodManager)contactEdit2.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE); //隐藏软键盘
		if (imms != null && activity.getCurrentFocus() != null) {
			imms.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void bindViews(View view) {
		// Adjust-resize stays in force while this view exists; onDestroyView puts back adjust-pan.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		keylayout = (KeyboardLayout)view.findViewById(R.id.layout_keyboard_advertise_submit);
		keylayout.setOnkbdStateListener(this);
		titleView.setText("广告投放");
		((TextView)view.findViewById(R.id.ad_adjustment_orderdescription_text))
				.setText("广告投放描述");
		rightImageButton.setVisibility(View.GONE);
		retweetButton.setVisibility(View.VISIBLE);
		retweetButton.setText("发送");
		// rightImageButton is hidden but still gets the listener. onClick reacts only to the send
		// button's id.
		rightImageButton.setOnClickListener(this);
		retweetButton.setOnClickListener(this);
		descriptionEdit = (EditText)view.findViewById(R.id.ad_adjustment_orderdescription_edit);
		descriptionEdit.addTextChangedListener(new DescriptionTextWatcher(this));
		descriptionEdit.setOnTouchListener(this);
		contactEdit = (EditText)view.findViewById(R.id.ad_adjustment_contact_edit);
	}

	private void initData() {

	}

	/**
	 * Only the exact string "1" counts as success. Any other value shows the failure toast and
	 * keeps the typed text, so it can be sent again. The activity check guards only the toasts; on
	 * success the fields are cleared whether or not the fragment is attached.
	 */
	@Override
	public void onResult2(Object stringResult) {
		String result = stringResult.toString();

		if ("1".equals(result)) {
			if (getActivity() != null) {
				showToast(getActivity(), "提交成功", Toast.LENGTH_LONG);
			}
			contactEdit.setText("");
			descriptionEdit.setText("");
		} else {
			if (getActivity() != null) {
				showToast(getActivity(), "提交失败", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Only the codes -3 and -2 are acted on. Removing pending messages of the same kind first
	 * means a burst of reports leaves at most one queued resize of each kind. For example, -2
	 * queues message 2, and the handler then fixes the description box at 400 px high.
	 */
	@Override
	public void onPositionChanged(int visibleHeight) {
		switch (visibleHeight) {
			case -3:
				handler.removeMessages(1);
				handler.sendEmptyMessage(1);
				break;
			case -2:
				handler.removeMessages(2);
				handler.sendEmptyMessage(2);
				break;
			default:
				break;
		}
	}

	/**
	 * The keyboard is hidden before validation, so it is already down when a toast appears.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.retweetButton:
				hideKey(descriptionEdit, contactEdit);
				String description = descriptionEdit.getText().toString();
				// An empty description stops the submission with a toast. Whitespace alone passes,
				// since the text is not trimmed.
				if (descriptionEdit.getText().toString().equalsIgnoreCase("")) {
					if (getActivity() != null) {
						showToast(getActivity(), "请输入广告描述...", Toast.LENGTH_LONG);
					}
					return;
				}
				String contact = contactEdit.getText().toString();
				// The contact is accepted if any one of the five AppUtils checks passes. Otherwise
				// a short toast asks for a QQ number, email or phone, and nothing is sent.
				if (AppUtils.isQqNumber(contact)
						|| AppUtils.isEmail(contact)
						|| AppUtils.isMobileNumber(contact)
						|| AppUtils.isPhoneNumber(contact)
						|| AppUtils.isEmpty(contact)) {
					// The loading dialog reuses the city-loading strings.
					showLoading(R.string.loadingCity_title, R.string.loadingCity_body);
					BusDataStore.submitAdvOrder(
							activity,
							requestHelper,
							requestCallback,
							adId,
							contact,
							description);
				} else {
					if (getActivity() != null) {
						showToast(getActivity(), "请输入正确的QQ或邮箱或电话", Toast.LENGTH_SHORT);
					}
				}
		}

	}

	/**
	 * The form must be added into the base view before bindViews runs, because every findViewById
	 * there searches that inflated layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		addLayout(view, R.layout.ad_adjustment);
		bindViews(view);
		initData();
		return view;

	}

	/**
	 * Undoes the adjust-resize mode set in bindViews. It calls getActivity() without a null check.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * Each time the fragment resumes, focus moves to the description box and the keyboard is
	 * requested for it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		descriptionEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager)descriptionEdit.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(descriptionEdit, 0);
	}

	/**
	 * While the keyboard is hidden, the description box has its fixed 400 px height. A press then
	 * asks the parent not to intercept the gesture, so the box can scroll its own text; lifting or
	 * cancelling hands interception back. Returning false lets the EditText still handle every
	 * event itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!isKeyboardShow) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					descriptionEdit.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					descriptionEdit.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_CANCEL:
				    descriptionEdit.getParent().requestDisallowInterceptTouchEvent(false);
					break;
			}
		}
		return false;
	}

	/**
	 * The keyboard handler this screen was written against (the package's SoftKeyboardHandler is
	 * FmAdvertPutInFragment's). Created without a Looper, so it runs on the thread that built the
	 * fragment. Messages 1 and 2 come only from onPositionChanged.
	 */
	static class SoftKeyboardHandler extends Handler {
		final AdSubmitFragment fragment;

		SoftKeyboardHandler(AdSubmitFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 lets the box wrap its content and message 2 pins it at 400 px. Fresh
			// LayoutParams replace the old ones, so both cases set the 12 px side margins and the
			// 15 px top margin again.
			switch (msg.what) {
				case 1:
					fragment.isKeyboardShow = true;
					LinearLayout.LayoutParams param =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
					param.leftMargin = 12;
					param.rightMargin = 12;
					param.topMargin = 15;
					fragment.descriptionEdit.setLayoutParams(param);
					break;
				case 2:
					fragment.isKeyboardShow = false;
					LinearLayout.LayoutParams params =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
					params.leftMargin = 12;
					params.rightMargin = 12;
					params.topMargin = 15;
					fragment.descriptionEdit.setLayoutParams(params);
					break;
				default:
					break;
			}
		}
	}

}
