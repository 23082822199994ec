/*
 * Stores the Android subsidy URL from a JSON reply for SubsidyFragment. When it differs from the
 * saved one, it posts message 0 to show the new icon and sets subsidy_tips_show.
 */
package com.ellaza.rainbowbus.subsidy;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import com.ellaza.rainbowbus.http.ResultCallback;

class SubsidyUrlCallback implements ResultCallback {

	final SubsidyFragment owner; 
	
	SubsidyUrlCallback(SubsidyFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onError(Exception e) {
		
		e.printStackTrace();
	}

	@Override
	public void onSuccess(Object result) {
		
		try {
			String response = (String) result;
			JSONObject json = new JSONObject(response);
			String url = json.getString("url_android");
			SharedPreferences preferences = owner.mMainActivity.preferences;
			String prev = preferences.getString("subsidy_url_android", "");
			// The saved default is an empty string, so the first nonempty URL received counts as a
			// change.
			if (!prev.equals(url)) {
				owner.pageHandler.sendEmptyMessage(0);
				preferences.edit().putBoolean("subsidy_tips_show", true).commit();
			}
			preferences.edit().putString("subsidy_url_android", url).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
