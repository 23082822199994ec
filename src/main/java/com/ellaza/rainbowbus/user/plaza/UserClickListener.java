/*
 * Opens the profile page of a comment's author when the fragment's fromPage is valid, and logs an
 * analytics event for that page view.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.view.View;

import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.user.FmOwnerShowFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

/**
 * 用户点击监听器
 * 
 */
class UserClickListener implements View.OnClickListener {
    final PlazaDetailFragment fragment;
    private final GetAllComentByCid comment;

    UserClickListener(PlazaDetailFragment fragment, GetAllComentByCid comment) {

        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // When fromPage is not valid, a tap does nothing.
        if (AppUtils.isValid(fragment.fromPage)) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("nickname", comment.getNick_name());
            // The comment carries no signature, so an empty one is passed; the other three values
            // come from the comment.
            map.put("signature", "");
            map.put("userId", comment.getU_id());
            map.put("faceIcon", comment.getUser_icon());
            fragment.getMyFragmentManager().replaceFragmentAddBackStack(new FmOwnerShowFragment(), map);
            MapMobclickAgent.onEvent(fragment.mMainActivity, "SQUARE", "广场-他人的展示页");
        }
    }
}
