/*
 * Handles the reply to a verification-code request for PhoneBindFragment. Each outcome is reported
 * through owner.sendMessage(1, ...), and code -2 goes to the login-required path.
 */
package com.ellaza.rainbowbus.subsidy;

import org.json.JSONException;
import org.json.JSONObject;

import com.ellaza.rainbowbus.http.ResultCallback;

class SendCodeCallback implements ResultCallback {

    final PhoneBindFragment owner;

    /**
     * This is the number the code was requested for. It becomes owner.phone only when the send
     * succeeds, and BindResultCallback later saves owner.phone.
     */
    private final String phone;

    SendCodeCallback(PhoneBindFragment fragment, String phone) {
        this.owner = fragment;
        this.phone = phone;
    }

    @Override
    public void onError(Exception e) {

        owner.sendMessage(1, e.getMessage());
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {

        String result = (String) response;
        JSONObject json;
        try {
            json = new JSONObject(result);
            // message is read before data, so a reply without it fails as a whole and shows the
            // fetch-failed text.
            String message = json.getString("message");
            json = json.getJSONObject("data");
            int resultCode = json.getInt("resultCode");
            if (resultCode == 1) {// 发送成功
                owner.phone = phone;
                owner.sendMessage(1, "发送成功");
            } else if (resultCode == -1) {// 发送失败
                owner.sendMessage(1, "发送失败");
            } else if (resultCode == -2) {
                PhoneBindFragment.handleLoginRequired(owner, false);
            } else {
                owner.sendMessage(1, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.sendMessage(1, "获取失败");
        }
    }

}
