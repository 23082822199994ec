/*
 * Collects an error report made of a description and a contact. On send it checks both fields,
 * copies them into the CorrectionItem supplied earlier and submits it behind a progress dialog.
 * onSuccess then reports the outcome and clears the form when the reply is "1". Keyboard state
 * changes reported by the layout's KeyboardLayout are forwarded as messages 1 and 2 to a handler
 * that holds this fragment. While the view exists the activity window resizes for the soft
 * keyboard, and pan mode is restored when the view is destroyed.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.CommonUtils;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.KeyboardLayout.onKybdsChangeListener;

/**
 * Feedback form with a description box and a contact box. On send it fills the CorrectionItem
 * given by setCorrectionItem and submits it through ActionDataHelper.
 */
public class FMFindErrorFragment extends AbstractFragment implements View.OnClickListener, View.OnTouchListener, onKybdsChangeListener {

	private EditText et_contact;
	/**
	 * Starts true, and onTouch only adjusts parent touch interception while it is false; like
	 * et_suggest it is package-private, so other classes in this package can reach it.
	 */
	boolean isKeyBoardShow = true;
	EditText et_suggest;

	private KeyboardLayout rl_KeyboardLayout;
	
	/**
	 * Both blocks hide the keyboard for whichever view in the activity currently has focus, not
	 * for the two fields passed in; the fields only supply a Context for the InputMethodManager,
	 * and nothing happens when no view has focus.
	 */
	private void hideKeyBoard(EditText view,EditText view2) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			if(mMainActivity.getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(mMainActivity.getCurrentFocus()
						.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		InputMethodManager imm2 = (InputMethodManager) view2.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm2 != null) {
			if(mMainActivity.getCurrentFocus() != null){
				imm2.hideSoftInputFromWindow(mMainActivity.getCurrentFocus()
						.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void initData() {

	}

	private void initViews(View view) {
		// Resize mode shrinks the window above the keyboard instead of panning; onDestroyView puts
		// pan mode back because this setting belongs to the activity window, which outlives this
		// fragment.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		rl_KeyboardLayout = (KeyboardLayout)view.findViewById(R.id.llAddMsg);
		// Keyboard state changes from this layout arrive in onKeyBoardStateChange.
		rl_KeyboardLayout.setOnkbdStateListener(this);
		
		txtTitleCenter.setText(mMainActivity.getString(R.string.tw_error_correction));
		imgBtnTitleRight.setVisibility(View.GONE);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("\u53d1\u9001");
		// Both title buttons get this listener, but onClick only has a case for btnTitleRight, so
		// a tap on the hidden image button would fall to default.
		imgBtnTitleRight.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		
		et_suggest = (EditText) view
				.findViewById(R.id.etSuggest);
		et_suggest.addTextChangedListener(new TextChangeWatcher(this));
		et_suggest.setOnTouchListener(this);
		
		et_contact = (EditText) view
				.findViewById(R.id.etContact);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleRight:// 发送
			hideKeyBoard(et_suggest, et_contact);

			// 做判断：是否输入
			if (et_suggest.getText().toString().equalsIgnoreCase("")) {
				if (getActivity() != null) {
					baseToast(getActivity(), "\u8bf7\u8f93\u5165\u95ee\u9898\u63cf\u8ff0\u4fe1\u606f...", Toast.LENGTH_LONG);
				}
				break;
			}
			// 获取联系
			String contact = et_contact.getText().toString();

			// 验证联系方式
			if (!AppUtils.isTelNumber(contact)&&
					!AppUtils.isEmail(contact)
					&&!AppUtils.isQqNumber(contact)&&
					!AppUtils.isEmail(contact)
					&&!CommonUtils.isFetion(contact)) {

				if (getActivity() != null) {
					baseToast(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684QQ\u6216\u90ae\u7bb1\u6216\u7535\u8bdd", Toast.LENGTH_SHORT);
				}
				break;
			}

			// 执行发送
			mCorrectionItem.setDescription(et_suggest.getText().toString());
			mCorrectionItem.setContact(et_contact.getText().toString());
			
			showProgressDialog("", "\u4eb2,\u6b63\u5728\u63d0\u4ea4\u4e2d......");
			// The form is not cleared here; onSuccess clears it once a "1" reply arrives.
			ActionDataHelper.submitCorrection(getActivity(),
					mCorrectionItem,
					asyncHttpGet, requestResultCallback);
			
			break;

		default:
			break;
		}
	}
	
	private CorrectionItem mCorrectionItem;
	
	/**
	 * Must be called before the user presses send, because onClick writes into this item.
	 */
	public void setCorrectionItem(CorrectionItem mCorrectionItem) {
		this.mCorrectionItem = mCorrectionItem;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View contentView = super.onCreateView(inflater, container,savedInstanceState);
		setContentView(contentView, R.layout.fragment_suggestion);
		
		// initViews must run after setContentView so the views it looks up exist.
		initViews(contentView);
		initData();
		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}
	
	@Override
	public void onKeyBoardStateChange(int state) {
		// 键盘状态变化交给 mUpdateHandler 处理
		switch (state) { 
		// Each case drops any still-queued message with the same code before sending a new one, so
		// a burst of changes leaves one pending message per code.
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
	
	/**
	 * Handler built with a reference to this fragment; it receives codes 1 and 2 from
	 * onKeyBoardStateChange.
	 */
	private Handler mUpdateHandler = new FindErrorHandler(this);

	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, so returning to this page focuses the description box and asks for
		// the keyboard again.
		et_suggest.requestFocus();
		InputMethodManager imm = (InputMethodManager) et_suggest.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_suggest, 0);
	}
	
	@Override
	public void onSuccess(Object message) {
		super.onSuccess(message);
		// Only the exact reply "1" counts as success; the fields are cleared even when the
		// activity is gone and no toast can be shown.
		if (message.equals("1")) {
			// 设置建议箱为空
			if (getActivity() != null) {
				baseToast(getActivity(), "\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_LONG);
			}

			et_contact.setText("");
			et_suggest.setText("");
		} else {
			if(getActivity() != null){
				baseToast(getActivity(), "\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While isKeyBoardShow is false, a touch on the description box stops its parent from
		// intercepting the gesture, from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so the box
		// keeps getting the move events.
		if (!isKeyBoardShow) {
			switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	            // 告诉它不要管TouchEvent  
	            et_suggest.getParent().requestDisallowInterceptTouchEvent(true);  
	            break;  
	        case MotionEvent.ACTION_MOVE:  
	            System.out.println("onInterceptTouchEvent move");  
	            break;  
	        case MotionEvent.ACTION_UP:  
	            System.out.println("onInterceptTouchEvent up");  
	            et_suggest.getParent().requestDisallowInterceptTouchEvent(false);  
	            break;  
	        case MotionEvent.ACTION_CANCEL:  
	            System.out.println("onInterceptTouchEvent cancel");  
	            et_suggest.getParent().requestDisallowInterceptTouchEvent(false);  
	            break;  
	        case MotionEvent.ACTION_OUTSIDE:  
	            System.out.println("onInterceptTouchEvent outside");    
	            break;  
	        default:  
	            break;  
	        }
		}
		// Returning false leaves the event to the EditText's own handling as well.
		return false;
	}
}
