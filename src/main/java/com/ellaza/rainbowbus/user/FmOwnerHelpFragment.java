/*
 * Help menu with three entries and a share button in the title bar. Each entry first checks the
 * network and shows a toast if it is down. Otherwise it pushes a fragment onto the back stack and
 * logs an event. That fragment is either the function list or a web view given a title and a page
 * address in a map. The share button calls setUMShare with fixed text that includes the stored
 * nickname. When a ShareContent result reaches onSuccess, its url goes to setShareContentUrl.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.tools.FmWebViewFragment;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

public class FmOwnerHelpFragment extends AbstractFragment implements View.OnClickListener {

    private Button btnOwnerHelpFunction;

    private Button btnOwnerQuestion;

    private Button btnOwnerFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container,
                savedInstanceState);
        setContentView(contentView, R.layout.user_owner_help);

        initHeaderView();
        initViews(contentView);
        return contentView;
    }

    private void initHeaderView() {
        txtTitleCenter.setText("彩虹公交-使用帮助");
        // The right title button is made visible here and its taps reach onClick under
        // R.id.btnTitleRight.
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("分享");
        btnTitleRight.setOnClickListener(this);
    }

    private void initViews(View contentView) {
        btnOwnerHelpFunction = (Button)contentView.findViewById(R.id.btn_owner_help_function);
        btnOwnerHelpFunction.setOnClickListener(this);

        btnOwnerQuestion = (Button)contentView.findViewById(R.id.btn_owner_help_question);
        btnOwnerQuestion.setOnClickListener(this);

        btnOwnerFeedback = (Button)contentView.findViewById(R.id.btn_owner_help_feedback);
        btnOwnerFeedback.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {

    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof ShareContent) {
            // Only ShareContent results are used; any other result is ignored.
            setShareContentUrl(((ShareContent) o).getUrl());
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnTitleRight:
            // The nickname falls back to a placeholder when it is not stored; the trailing
            // booleans are passed to setUMShare as given.
            setUMShare(null, null , "彩虹公交,绿色出行", "彩虹公交非常不错，产品很贴心，功能很强大，团队很给力！"
                    + "表扬一下，继续加油哈! by " + mMainActivity.preferences.getString("nickname", "某某某"), true, false, false);
            MapMobclickAgent.onEvent(mMainActivity, "more", "使用帮助分享");
            break;

        case R.id.btn_owner_help_function:
            // Connectivity is checked on every tap rather than once, because it can change while
            // the screen is open.
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
            } else {
                getMyFragmentManager().replaceFragmentAddBackStack(new FmOwnerHelpFunctionListFragment(), null);
                MapMobclickAgent.onEvent(mMainActivity, "more", "产品功能特色");
            }
            break;

        case R.id.btn_owner_help_question:
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
            } else {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // FmWebViewFragment is given the "title" and "url" keys; the question and feedback
                // entries differ only in title, page address and event label.
                map.put("title", "常见问题");
                map.put("url","http://mp.weixin.qq.com/mp/appmsg/show?__biz=YOUR_BIZ_ID&appmsgid=10000100&itemidx=1&sign=YOUR_SIGN#wechat_redirect");
                getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
                MapMobclickAgent.onEvent(mMainActivity, "more", "常见问题");
            }
            break;

        case R.id.btn_owner_help_feedback:
            if (!AppUtils.isNetworkAvailable(getActivity())) {
                baseToast(getActivity(), "网络连接失败", Toast.LENGTH_SHORT);
            } else {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("title", "反馈公示");
                map.put("url", "http://mp.weixin.qq.com/mp/appmsg/show?__biz=YOUR_BIZ_ID&appmsgid=10000100&itemidx=2&sign=YOUR_SIGN#wechat_redirect");
                getMyFragmentManager().replaceFragmentAddBackStack(new FmWebViewFragment(), map);
                MapMobclickAgent.onEvent(mMainActivity, "more", "反馈公示");
            }
            break;

        default:
            // Taps from any other view are ignored.
            break;
        }

    }

}
