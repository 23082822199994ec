/*
 * WebViewClient for FmSubsidyWebFragment that shows a loading dialog as each page starts and loads
 * a bundled 404 page when loading fails. It also adds the device's coordinates to matching jump
 * links.
 */
package com.ellaza.rainbowbus.subsidy;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.tools.FmSubsidyWebFragment;

/**
 * 基于定位的业务所需的WebViewClient
 * 
 */
class LocationAwareWebViewClient extends WebViewClient {

    final FmSubsidyWebFragment owner;

    LocationAwareWebViewClient(FmSubsidyWebFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        if (!owner.progressDisabled) {
            owner.showProgressDialog(R.string.title_loading,
                    R.string.msg_wait_a_minute);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // 如果网络连接出错，则跳转到异常页面
        owner.webView.loadUrl("file:///android_asset/404.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean result;
        // A link is rewritten only when it matches the jump pattern, has no &lat yet, and a
        // location is available. The &lat test keeps a rewritten URL from gaining a second pair.
        if (url.contains("jump.luna.58.com/jump/sclk?")
                && !url.contains("&lat") && owner.mMainActivity != null
                && owner.mMainActivity.getCurrentLocation() != null) {

            // For example, ...sclk?id=1 becomes ...sclk?id=1&lat=39.9&lon=116.4. That URL is
            // loaded here, and returning true keeps the WebView from loading the original.
            url += "&lat="
                    + owner.mMainActivity.getCurrentLocation().getLatitude()
                    + "&lon="
                    + owner.mMainActivity.getCurrentLocation().getLongitude();

            view.loadUrl(url);
            result = true;
        } else {
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }

}
