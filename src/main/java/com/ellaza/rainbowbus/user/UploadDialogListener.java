/*
 * On any dialog button, publishes the held content record through BusDataStore.submitContent. The
 * call adds the stored login token and the record's image path wrapped as a File. The result goes
 * to a PublishCallback that keeps this listener and the record. A null record sends nothing, and
 * the dialog always closes.
 */
package com.ellaza.rainbowbus.user;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.service2.BusDataStore;

import java.io.File;

class UploadDialogListener implements OnClickListener {
	final PlazaFragment owner;
	private final GetUserPlazaContend contend;

	UploadDialogListener(PlazaFragment owner, GetUserPlazaContend contend) {
		this.owner = owner;
		this.contend = contend;
	}

	@Override
	public void onClick(DialogInterface source, int whichButton) {
		if (contend != null) {
			// With no saved token the empty default is sent.
			String token = owner.activity.preferences.getString("token", "");
			BusDataStore.submitContent(owner.activity, contend.getCity(),
					contend.getLine(), contend.getPoi(), 
					contend.getUser_imei(), new File(contend.getImg()),
					contend.getImgDes(), contend.getLat(), 
					contend.getLon(), token,
					contend.getUid(), contend.getUser_icon(),
					contend.getNickName(), contend.getRoute_name(),
					contend.getSign_name(), new PublishCallback(this, contend));
		}
		source.dismiss();
	}
}
