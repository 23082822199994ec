/*
 * Handles the result of a QQ login. Cancel and error only close the progress dialog. Success
 * stores the access token, the open id and an absolute expiry time in the main preferences, then
 * either goes on to share or tells the function screen the login finished, depending on the flag
 * given at construction.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.fragments.preference.FmFunctionFragment;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    private final boolean shareAfterLogin;
    private final FmFunctionFragment functionFragment;
    final AbstractFragment fragment;

    QqLoginListener(AbstractFragment fragment, boolean _shareAfterLogin, FmFunctionFragment _functionFragment) {
        this.fragment = fragment;
        this.shareAfterLogin = _shareAfterLogin;
        this.functionFragment = _functionFragment;
    }

    @Override
    public void onCancel() {
        this.fragment.dissProgressDialog();
    }

    @Override
    public void onComplete(JSONObject response) {
        try {
            String expiresIn = response.getString("expires_in");
            String openid = response.getString("openid");
            String token = response.getString("access_token");
            // expires_in counts seconds and is turned into an absolute time in milliseconds, so
            // "7776000" read at time T gives T + 7,776,000,000.
            long expriseTime = System.currentTimeMillis() + (Long.parseLong(expiresIn) * 1000);
            this.fragment.mMainActivity.mainEditor.putLong("expresLong", expriseTime);
            this.fragment.mMainActivity.mainEditor.putString("openid", openid);
            this.fragment.mMainActivity.mainEditor.putString("accessToken", token);
            // commit writes synchronously, so the values are saved before sharing or the
            // completion call runs.
            this.fragment.mMainActivity.mainEditor.commit();
            if (this.shareAfterLogin) {
                this.fragment.share2QQ();
            } else {
                this.functionFragment.qqLoginComplete();
            }
        } catch (JSONException e) {
            // A missing key or bad JSON only prints the trace. Nothing is stored unless all three
            // keys were read, and neither next step runs.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError e) {
        this.fragment.dissProgressDialog();
    }
}
