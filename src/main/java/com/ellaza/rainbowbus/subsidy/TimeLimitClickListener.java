/*
 * Click handler for one time-limited task in SubsidyFragment. It opens the task's page in
 * FmWebViewFragment with a title and a built URL, then logs an analytics event.
 */
package com.ellaza.rainbowbus.subsidy;

import android.text.TextUtils;
import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.tools.FmWebViewFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

class TimeLimitClickListener implements View.OnClickListener {

    final SubsidyFragment owner;

    private final String title;

    private final String baseUrl;

    private final String orderId;

    TimeLimitClickListener(SubsidyFragment fragment, String title,
            String baseUrl, String orderId) {
        this.owner = fragment;
        this.title = title;
        this.baseUrl = baseUrl;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {

        // Falls back to 北京市 when no city name is available.
        String city = TextUtils.isEmpty(AppUtils.getCityName(owner.mMainActivity)) ? "北京市"
                : AppUtils.getCityName(owner.mMainActivity);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("title", title);

        // baseUrl must not already hold a query. For userId 7 and orderId 9, the suffix is
        // ?userId=7&orderid=9&naviteType=0&city=北京市.
        params.put("url", baseUrl + "?userId=" + owner.userId + "&orderid="
                + orderId + "&naviteType=" + 0 + "&city=" + city);
        owner.getMyFragmentManager().replaceFragmentAddBackStack(
                new FmWebViewFragment(), params);

        MapMobclickAgent.onEvent(owner.mMainActivity,
                "MAIN_SUBSIDY", "首页补贴-限时任务");
    }
}
