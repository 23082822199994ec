/*
 * Checks a CWallResult reply and, when it reports success, continues PhoneBindFragment's register
 * or login flow, chosen by the flag given at construction. Any other outcome, including a missing
 * resultCode, is reported as a bind failure through owner.sendMessage(1, ...).
 */
package com.ellaza.rainbowbus.subsidy;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.CWallResult;

import java.util.HashMap;

@SuppressWarnings("unchecked")
class CWallCheckCallback implements ResultCallback {

    final PhoneBindFragment owner;

    private final boolean isRegisterFlow;

    CWallCheckCallback(PhoneBindFragment fragment, boolean isRegisterFlow) {
        this.owner = fragment;
        this.isRegisterFlow = isRegisterFlow;
    }

    @Override
    public void onError(Exception e) {

        owner.sendMessage(1, e.getMessage());
        e.printStackTrace();
    }

    @Override
    public void onSuccess(Object response) {

        // Responses of any other type are dropped without feedback.
        if (response instanceof CWallResult) {
            CWallResult result = (CWallResult) response;
            String status = result.getStatus();
            if ("success".equals(status)) {
                HashMap<String, Object> map = result.getData();
                if (map.containsKey("resultCode")) {
                    // The data map is expected to hold the number as a Double, so codes are
                    // compared as 1.0, 2.0 and 3.0, and any of the three counts as success.
                    double resultCode = (Double) map.get("resultCode");
                    if (resultCode == 1.0 || resultCode == 2.0
                            || resultCode == 3.0) {
                        if (isRegisterFlow) {
                            owner.onRegisterSuccess();
                        } else {
                            owner.onLoginSuccess();
                        }
                    } else {
                        owner.sendMessage(1, "绑定失败");
                    }
                } else {
                    owner.sendMessage(1, "绑定失败");
                }
            } else {
                owner.sendMessage(1, "绑定失败");
            }
        }
    }

}
