/*
 * Submits the nickname and sex chosen in SubsidyFragment's dialog as an update-user-info request,
 * or shows an input error when the nickname is empty. The reply goes to
 * owner.requestResultCallback along with owner.requestType.
 */
package com.ellaza.rainbowbus.subsidy;

import android.view.View;

import com.ellaza.rainbowbus.http.KeyValuePair;
import com.ellaza.rainbowbus.user.request.UserRequests;

import java.util.ArrayList;
import java.util.List;

class NicknameSubmitListener implements View.OnClickListener {

    final SubsidyFragment owner;

    NicknameSubmitListener(SubsidyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        String nickname = owner.nicknameInput.getText().toString();
        if (nickname != null && !"".equals(nickname)) {
            owner.nicknameDialog.dismiss();
            // Marks the user as no longer newly registered in the editor before the request is
            // sent.
            owner.mMainActivity.mainEditor
                    .putBoolean("isuserregister", false);
            // 修改昵称和性别
            List<KeyValuePair> params = new ArrayList<KeyValuePair>();
            // The request key is spelled userid in lower case, while the preference it reads is
            // userId.
            params.add(new KeyValuePair(
                    "userid",
                    owner.mMainActivity.preferences
                            .getString(
                                    "userId",
                                    "")));
            params.add(new KeyValuePair("username",
                    owner.nicknameInput.getText()
                            .toString()));
            // isMale selects which of the two sex values is sent.
            if (owner.isMale) {
                params.add(new KeyValuePair("sex", "男"));
            } else {
                params.add(new KeyValuePair("sex", "女"));
            }
            UserRequests
                    .requestUpdateUserInfo(
                            owner.getActivity(),
                            owner.requestResultCallback,
                            owner.requestType,
                            params);
        } else {
            SubsidyFragment.showInputError(owner, owner.nicknameInput, "请设置昵称");
        }
    }

}
