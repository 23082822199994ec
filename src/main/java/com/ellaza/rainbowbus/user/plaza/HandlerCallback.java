package com.ellaza.rainbowbus.user.plaza;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * Results of a republish from a line's plaza: 5 the answer, 6 the post that failed again.
 */
class HandlerCallback implements Handler.Callback {
	final PlazaFragment fragment;

	HandlerCallback(PlazaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case 5:
			if (message.obj instanceof ResponseCode) {
				ResponseCode rc = (ResponseCode) message.obj;
				// A stored post gets the browse count of a published one, so it no longer offers
				// republishing.
				if (rc.getCode().equalsIgnoreCase("200") && fragment.plazaItems.size() > 0) {
					fragment.plazaItems.get(fragment.selectedIndex).setBrowse_num("0");
					fragment.uiHandler.sendEmptyMessage(3);
				}
				AppUtils.showToast(fragment.mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
			}
			break;
		case 6:
			fragment.showOwnPostDialog("抱歉，发布失败!", (GetUserPlazaContend) message.obj);
			break;
		}
		return false;
	}
}
