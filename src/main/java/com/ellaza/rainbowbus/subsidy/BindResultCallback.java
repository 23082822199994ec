/*
 * Handles the server's reply to a phone bind request for PhoneBindFragment. On both success and
 * error it first posts code 4 to owner.handler, which SubsidyBindHandler handles by dismissing the
 * progress dialog. The reply is read as JSON with a top-level message and a data.resultCode, and
 * each code leads to a toast, a saved phone number, or the login-required path.
 */
package com.ellaza.rainbowbus.subsidy;

import org.json.JSONException;
import org.json.JSONObject;

import com.ellaza.rainbowbus.http.ResultCallback;

class BindResultCallback implements ResultCallback {

    final PhoneBindFragment owner;

    BindResultCallback(PhoneBindFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onError(Exception e) {

        owner.handler.sendEmptyMessage(4);
        owner.sendMessage(1, e.getMessage());
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {

        owner.handler.sendEmptyMessage(4);
        String result = (String) response;
        JSONObject json;
        try {
            json = new JSONObject(result);
            String message = json.getString("message");
            json = json.getJSONObject("data");
            int resultCode = json.getInt("resultCode");
            if (resultCode == 1) {// 绑定成功
                // On success, owner.phone, which SendCodeCallback sets once a code is sent, is
                // saved as phoneCode before code 2 shows the success toast and navigates on.
                owner.mMainActivity.mainEditor
                        .putString("phoneCode", owner.phone).commit();
                owner.handler.sendEmptyMessage(2);
            } else if (resultCode == 2) {// 号码已经绑定别的用户
                owner.sendMessage(1, "此号码已经绑定别的用户");
            } else if (resultCode == -1) {// 绑定失败
                owner.sendMessage(1, "绑定失败");
            } else if (resultCode == -2) {
                PhoneBindFragment.handleLoginRequired(owner, true);
            } else {
                owner.sendMessage(1, message);
            }
        } catch (JSONException e) {
            owner.sendMessage(1, "提交失败");
            e.printStackTrace();
        }
    }

}
