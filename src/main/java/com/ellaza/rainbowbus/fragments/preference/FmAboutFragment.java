/*
 * Shows an About screen whose rows each lead to an action when tapped. onCreateView lets the base
 * class build the root view, fills it from the about layout, sets the header title and then binds
 * four rows to onClick, in that order. onClick picks the action by view id. Three of the four
 * actions also record a "more" analytics event labelled with the row's name.
 */
package com.ellaza.rainbowbus.fragments.preference;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.tools.FmWebViewFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.user.FmOwnerHelpFragment;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于
 */
@SuppressWarnings("deprecation")
public class FmAboutFragment extends AbstractFragment implements
        OnClickListener {

    private ClipboardManager cmb;
    private RelativeLayout rlContactQQBG, rlViewFreedBack, rlAbout, rlHelper,
            rlTest;
    /**
     * Holds the contact number text that the contact row copies.
     */
    private TextView txtContactQQID;

    private void initHeaderView() {
        txtTitleCenter.setText("彩虹公交-关于");
    }

    /**
     * Looks each row up in the root view passed from onCreateView and makes this fragment the
     * click handler of each one.
     */
    private void initViews(final View view) {
        txtContactQQID = (TextView) view.findViewById(R.id.fm_about_txt_qq_id);
        rlContactQQBG = (RelativeLayout) view
                .findViewById(R.id.fm_about_rl_contact_qq);
        rlViewFreedBack = (RelativeLayout) view
                .findViewById(R.id.fm_about_rl_user_feedback);
        rlAbout = (RelativeLayout) view.findViewById(R.id.fm_about_rl_about);
        rlHelper = (RelativeLayout) view.findViewById(R.id.fm_about_rl_helper);
        rlContactQQBG.setOnClickListener(this);
        rlViewFreedBack.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlHelper.setOnClickListener(this);

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fm_about_rl_contact_qq:
                // The copied value is whatever the text view shows at tap time, so the number
                // comes from the layout, not from code.
                copy2Document(txtContactQQID.getText().toString());
                break;
            case R.id.fm_about_rl_about:
                // With no network the tap shows a short toast and returns early, so no page is
                // opened and no event is logged.
                if (!AppUtils.isNetworkAvailable(getActivity())) {
                    baseToast(getActivity(), "网络连接失败",
                            Toast.LENGTH_SHORT);
                    return;
                }
                // The map handed over with the new fragment carries the page title and address
                // under the keys "title" and "url".
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("title", "关于我们");
                map.put("url",
                        "http://mp.weixin.qq.com/mp/appmsg/show?__biz=MjM5MTA3MDkwMA==&appmsgid=10000157&itemidx=1&sign=578da8dd01aaa4f908cef970d6f758d8#wechat_redirect");

                getMyFragmentManager().replaceFragmentAddBackStack(
                        new FmWebViewFragment(), map);
                MapMobclickAgent.onEvent(mMainActivity, "more", "关于我们");
                break;
            case R.id.fm_about_rl_helper:
                // The help screen takes no arguments, so null is passed in place of a map.
                getMyFragmentManager().replaceFragmentAddBackStack(
                        new FmOwnerHelpFragment(), null);
                MapMobclickAgent.onEvent(mMainActivity, "more", "使用帮助");
                break;
            case R.id.fm_about_rl_user_feedback:
                // Starts from the agent's stored user info, or from a fresh UserInfo when there is
                // none. Earlier remarks are kept, and only the located-city entry is added, or
                // overwritten on a repeat tap.
                UserInfo info = mMainActivity.agent.getUserInfo();
                if (info == null) {

                    info = new UserInfo();
                }
                Map<String, String> rMap = info.getRemark();
                if (rMap == null) {
                    rMap = new HashMap<String, String>();
                }
                rMap.put("定位城市", AppUtils.getLocationCityName(mMainActivity));
                info.setRemark(rMap);
                // Written back before the feedback screen opens, so the updated remark is already
                // set by then.
                mMainActivity.agent.setUserInfo(info);// 更新用户的信息
                mMainActivity.agent.startFeedbackActivity();
                MapMobclickAgent.onEvent(mMainActivity, "more", "用户反馈");
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base class builds the root view, and the about layout is put into it before any
        // views are looked up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(view, R.layout.fm_about);
        initHeaderView();
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initData is empty, so onStart adds nothing beyond the base class behaviour.
        initData();
    }

}
