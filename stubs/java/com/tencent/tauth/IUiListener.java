/*
 * Stand-in for the Tencent QQ open SDK: receives the result of a sign-in or share.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

	void onComplete(JSONObject response);

	void onError(UiError e);

	void onCancel();
}
