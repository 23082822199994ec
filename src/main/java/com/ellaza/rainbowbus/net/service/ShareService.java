package com.ellaza.rainbowbus.net.service;

import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.model.service.InviteService;

/**
 * The invite requests under the name the VIP pages use.
 */
public class ShareService extends InviteService {

	/** Saves that the user was invited; answers an InviteResult of type 1. */
	public void saveInvite(ResultCallback callback, String userId, boolean notifyOnError) {
		saveInviteInfo(callback, userId, "", "", notifyOnError);
	}
}
