/*
 * Shows a form for reporting a data error: a required description and an optional contact, sent as
 * the CorrectionItem handed in through setItem. The send button runs onClick, which hides the
 * keyboard, checks both fields, copies them into the item and submits it through BusDataStore with
 * the base fragment's request helper and callback. onResult2 then treats the string "1" as success
 * and clears the form. While the view exists, the window resizes for the soft keyboard instead of
 * panning. Keyboard position codes from KeyboardLayout become messages on a LayoutHandler.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.app.Service;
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
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.CorrectionItem;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.OnPositionChangeListener;

public class FeedbackFragment extends BaseFragment implements
        View.OnClickListener, View.OnTouchListener, OnPositionChangeListener {
    
    private KeyboardLayout keyboardLayout;
    /**
     * Starts true, so onTouch does nothing until other code in the package sets this to false.
     */
    boolean ignoreTouch = true;
    EditText descriptionInput;
    private EditText contactInput;
    private CorrectionItem item;
    /**
     * Receives messages 1 and 2 from onPositionChanged; the handler is given this fragment.
     */
    private Handler handler = new LayoutHandler(this);
    
    /**
     * The two edit texts only supply a Context for the input manager. Both blocks hide the
     * keyboard from the window of whichever view currently has focus, and nothing happens when no
     * view has focus. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
     */
    private void hideKeyboard(EditText descriptionEdit,EditText contactEdit) {
    
        InputMethodManager imm = (InputMethodManager) descriptionEdit.getContext().getSystemService(
                Service.INPUT_METHOD_SERVICE);
        if (imm != null && activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        
        InputMethodManager imm1 = (InputMethodManager) contactEdit.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm1 != null && activity.getCurrentFocus() != null)
            imm1.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Bind the views
     */
    private void bindViews(View view) {

    	// The window resizes around the keyboard rather than panning; onDestroyView puts
    	// ADJUST_PAN back when the view goes away.
    	getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	
        keyboardLayout = (KeyboardLayout) view.findViewById(R.id.keyboard_layout);
        // Registers this fragment so keyboard position codes arrive in onPositionChanged.
        keyboardLayout.setOnkbdStateListener(this);

        titleView.setText(activity.getString(R.string.errReport));
        rightImageButton.setVisibility(View.GONE);
        // The title bar's retweet button serves as the send button; onClick handles only its id,
        // so clicks on the hidden right image button reach the default branch.
        retweetButton.setVisibility(View.VISIBLE);
        retweetButton.setText("发送");
        rightImageButton.setOnClickListener(this);
        retweetButton.setOnClickListener(this);

        descriptionInput = (EditText) view.findViewById(R.id.feedback_input);
        descriptionInput.addTextChangedListener(new TextChangeWatcher(this));
        // Lets onTouch see touches on the description field so that it can manage scrolling by the
        // parent.
        descriptionInput.setOnTouchListener(this);
        contactInput = (EditText) view.findViewById(R.id.contact_input);
    }

    private void initListeners() {
        
    }

    
    /**
     * Must be called before the send button is pressed, because onClick writes the description and
     * contact into this item.
     */
    public void setItem(CorrectionItem item) {
        this.item = item;
    }

    @Override
    public void onResult2(Object result) {
        super.onResult2(result);
        // Only the exact string "1" counts as success. The toast needs an attached activity, but
        // the fields are cleared either way.
        if(result.equals("1")){
            if (getActivity() != null)
                showToast(getActivity(), "提交成功", Toast.LENGTH_LONG);
            contactInput.setText("");
            descriptionInput.setText("");
        }else{
            if (getActivity() != null)
                showToast(getActivity(), "提交失败", Toast.LENGTH_LONG);
        }
    }
    
    @Override
    public void onPositionChanged(int position) {
        // -3 maps to message 1 and -2 to message 2; any other code is ignored. Removing the
        // pending message first means repeated codes leave at most one message of each kind in the
        // queue.
        switch(position){
        case -3:
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            break;
        case -2:
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
            break;
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.retweetButton:
            // The keyboard is hidden before validation, whether or not the input then passes.
            hideKeyboard(descriptionInput, contactInput);
            // Only a zero-length description is rejected; a description made only of spaces still
            // goes through.
            if (descriptionInput.getText().toString().equalsIgnoreCase("")) {
                if (getActivity() != null)
                    showToast(getActivity(), "请输入问题描述信息...", Toast.LENGTH_LONG);
                break;
            } else {
                String contact = contactInput.getText().toString();
                // The contact passes if it matches any one of the QQ, email, mobile or phone
                // checks, or if it is empty, so a contact is optional. A value such as "abc"
                // matches none of these and gets the toast in the else branch.
                if(AppUtils.isQqNumber(contact) || AppUtils.isEmail(contact) || AppUtils.isMobileNumber(contact) || AppUtils.isPhoneNumber(contact) || AppUtils.isEmpty(contact)){
                    item.setDescription(descriptionInput.getText().toString());
                    item.setContact(contactInput.getText().toString());
                        showLoadingDialog("", "亲,正在提交中......");
                    BusDataStore.submitCorrection(getActivity(), item,
                            requestHelper, requestCallback);
                }else{
                    if (getActivity() != null)
                        showToast(getActivity(), "请输入正确的QQ或邮箱或电话", Toast.LENGTH_SHORT);
                }
            }
            break;
        default:
            break;
        }
    }

    
    
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // The base view has to exist and the feedback layout has to be added before bindViews
        // looks up its child views and the base title bar.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(view, R.layout.fragment_feedback);
        bindViews(view);
        initListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the ADJUST_RESIZE set in bindViews, so later screens pan again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the description field gets focus and the keyboard is
        // asked to show for it.
        descriptionInput.requestFocus();
        InputMethodManager mgr = (InputMethodManager) descriptionInput.getContext()
                .getSystemService(Service.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(descriptionInput, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (ignoreTouch == false) {
            // Keep the parent from intercepting touches while the description field is touched
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    descriptionInput.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                
                // UP and CANCEL both hand interception back, so the parent is not left blocked
                // after a gesture ends.
                case MotionEvent.ACTION_UP:
                    descriptionInput.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                
                case MotionEvent.ACTION_CANCEL:
                    descriptionInput.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false lets the EditText go on handling the touch itself.
        return false;
    }

}
