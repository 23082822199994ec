/*
 * Receives the user-info reply after an account is authorized on a social platform. It hands the
 * screen name, the avatar URL and the platform to the function screen. A status other than 200, or
 * a null map, shows a bind-failure toast instead.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.fragments.preference.FmFunctionFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.Map;

class OauthInfoListener implements UMDataListener {
    private final SHARE_MEDIA media;
    private final FmFunctionFragment functionFragment;
    final AbstractFragment fragment;

    OauthInfoListener(AbstractFragment fragment, FmFunctionFragment _functionFragment, SHARE_MEDIA _media) {
        this.fragment = fragment;
        this.functionFragment = _functionFragment;
        this.media = _media;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map info) {
        if (status != 200 || info == null) {
            this.fragment.baseToast(this.fragment.getActivity(), "绑定失败...请检查登录信息", 0);
            return;
        }
        // Both keys must be in the map, because a missing one makes toString throw on null.
        this.functionFragment.getOauthInfoComplete(info.get("screen_name").toString(), info.get("profile_image_url").toString(), this.media);
    }
}
