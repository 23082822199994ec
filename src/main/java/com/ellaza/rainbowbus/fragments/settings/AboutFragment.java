/*
 * Fills the about screen with the version and a city-dependent user group name and number. Its
 * rows dial a phone number; copy the email, WeChat or group text; open Umeng feedback; or run an
 * update check. onCreateView inflates the layout and sends every row's click to onClick, and
 * onStart fills in the texts. An update check shows a loading dialog that UpdateListener dismisses
 * when the result arrives.
 */
package com.ellaza.rainbowbus.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Reassigned on every copy, since copyToClipboard fetches the service each time.
     */
    private ClipboardManager clipboardManager;

    private RelativeLayout updateLayout;
    private RelativeLayout feedbackLayout;
    private TextView versionView;
    private RelativeLayout phoneLayout;
    private RelativeLayout emailLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout qqLayout;
    private TextView emailView;
    private TextView wechatView;
    private TextView qqGroupNumberView;
    private TextView qqGroupNameView;

    private void bindViews(View view) {
        versionView = (TextView) view.findViewById(R.id.version_txt);
        emailView = (TextView) view.findViewById(R.id.email_txt);
        wechatView = (TextView) view.findViewById(R.id.wechat_txt);
        qqGroupNumberView = (TextView) view.findViewById(R.id.qq_txt);
        qqGroupNameView = (TextView) view.findViewById(R.id.qq_tip_txt);

        phoneLayout = (RelativeLayout) view.findViewById(R.id.phone_layout);
        emailLayout = (RelativeLayout) view.findViewById(R.id.email_layout);
        wechatLayout = (RelativeLayout) view.findViewById(R.id.wechat_layout);
        qqLayout = (RelativeLayout) view.findViewById(R.id.qq_layout);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
        updateLayout = (RelativeLayout) view.findViewById(R.id.update_layout);

        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    private void setTitle() {
        titleView.setText("彩虹公交-关于");
    }

    private void showVersionAndGroups() {
        versionView.setText(AppUtils.getVersionName(getActivity()));
        String city = AppUtils.getCityName(activity);
        // With the constant on the left, a null city name takes the else branch instead of
        // throwing.
        if ("北京市".equals(city)) {
            qqGroupNameView.setText("北京用户群");
            qqGroupNumberView.setText("100000001");
        } else {
            qqGroupNameView.setText("用户QQ群");
            qqGroupNumberView.setText("100000002");
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_layout:
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:5550100")));
                break;

            case R.id.email_layout:
                // The copied text is whatever the TextView currently shows, so editing the
                // layout's text changes what gets copied.
                copyToClipboard(emailView.getText().toString());
                break;

            case R.id.wechat_layout:
                copyToClipboard(wechatView.getText().toString());
                break;

            case R.id.qq_layout:
                copyToClipboard(qqGroupNumberView.getText().toString());
                break;

            case R.id.feedback_layout:
                UMFeedbackService.setGoBackButtonVisible();
                UMFeedbackService.openUmengFeedbackSDK(activity);
                // Feedback and update checks also log an analytics event under the "more"
                // category.
                MapMobclickAgent.onEvent(activity, "more", "用户反馈");
                break;

            case R.id.update_layout:
                UmengUpdateAgent.update(activity);
                // Auto popup is off so Umeng shows no dialog of its own; the result goes to
                // UpdateListener, which dismisses the loading dialog shown next and picks between
                // the update dialog and a toast.
                UmengUpdateAgent.setUpdateAutoPopup(false);

                showLoading(R.string.title, R.string.dialog_loading);
                UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
                MapMobclickAgent.onEvent(activity, "more", "检测更新");
                break;
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater, container, bundle);
        addLayout(view, R.layout.older_fragment_about);
        setTitle();
        bindViews(view);
        return view;
    }


    public void onStart() {
        super.onStart();
        // Filled in onStart so a changed city updates the group text whenever the screen returns.
        showVersionAndGroups();
    }

    /**
     * Uses the deprecated android.text ClipboardManager; any exception is printed and swallowed,
     * and then no toast appears.
     */
    @SuppressWarnings("deprecation")
    private void copyToClipboard(String content) {
        try {
            clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(content);
            showToast(activity, "复制到剪切板", Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
