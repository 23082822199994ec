/*
 * Handles clicks inside one weibo list item, telling the picture area and the share button apart
 * by view id. A picture click opens the photo browser with this item's url. A share click reads
 * the post text and image url from the button's tags and opens sharing, then logs an analytics
 * event.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Bitmap;
import android.view.View;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

final class WeiboItemClickListener implements View.OnClickListener {
    private final FmWeiboListFragment fragment;
    private String url;

    public WeiboItemClickListener(FmWeiboListFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSinaPic:
                HashMap<String, Object> params = new HashMap<String, Object>();
                // The browser gets the image url held by this listener, so each item needs its own
                // instance.
                params.put("url", this.url);
                params.put("from", "1");

                fragment.getMyFragmentManager().addFragmentOfPhotoBrowser(params);
                break;
            case R.id.btnShare:
                // The share button must carry both tags, and the content tag must not be null.
                String content = (String) v.getTag(R.id.item_sina_weibo_content);
                String iv_nav_url = (String) v.getTag(R.id.item_sina_weibo_img);

                String temp = "";
                // The short title keeps the first 8 characters plus "...", e.g. a 12-character
                // post gives its first 8 characters and "..."; posts of 8 characters or fewer are
                // used whole.
                if (content.length() > 8) {
                    temp = content.substring(0, 8) + "...";
                } else {
                    temp = content;
                }

                // With an image url, the cached bitmap for that url is shared as well; without
                // one, only the text is passed.
                if (AppUtils.isNotEmpty(iv_nav_url)) {

                    Bitmap bitmap = fragment.mMainActivity.mImageFetcher
                            .getBitmapCache(iv_nav_url);
                    fragment.setUMShare(iv_nav_url,
                            bitmap, temp, content, true, false, false);
                } else {
                    fragment.setUMShare(null, null, temp, content, false, false,
                            false);
                }

                MapMobclickAgent.onEvent(fragment.mMainActivity, "WEIBO", "点击转发按钮");
                break;
            default:
                break;
        }
    }
}
