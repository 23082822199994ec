/*
 * Handler.Callback for the plaza fragment that reacts to three message codes. Code 5 expects a
 * ResponseCode in obj; on code "200" it resets the selected entry's browse_num to "0" and posts
 * message 3. Code 1 shows an image-failure toast, and code 6 opens the delete dialog for the
 * GetUserPlazaContend in obj. It returns false in every case, so the Handler's own handleMessage
 * still runs.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.util.AppUtils;

/**
 * 
 *
 * @category 广场碎片业务处理
 */

class PlazaHandlerCallback implements Handler.Callback {

	final PlazaFragment2 fragment;

	PlazaHandlerCallback(PlazaFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 5:
			if (message.obj instanceof ResponseCode) {
				ResponseCode responsecode = (ResponseCode) message.obj;
				if (responsecode != null) {
					if (responsecode.getCode().equalsIgnoreCase("200")) {
						// The entry is looked up by selectedPosition; an empty or null list skips
						// the reset, but message 3 is still posted.
						if (fragment.plazaContents != null
								&& fragment.plazaContents.size() > 0)
							((GetUserPlazaContend) fragment.plazaContents
									.get(fragment.selectedPosition))
									.setBrowse_num("0");
						fragment.mainHandler.sendEmptyMessage(3);
					}
					// The code and message are shown for every response, whether it succeeded or
					// failed.
					AppUtils.showToast(fragment.mMainActivity, (new StringBuilder())
							.append(responsecode.getCode()).append("==,===")
							.append(responsecode.getMsg()).toString(), Toast.LENGTH_LONG);
				}
			}
			break;

		case 1:
			AppUtils.showToast(fragment.mMainActivity, "\u56FE\u7247\u83B7\u53D6\u5931\u8D25", Toast.LENGTH_LONG);
			break;

		case 6:
			fragment.showDeleteDialog("\u62B1\u6B49\uFF0C\u53D1\u5E03\u5931\u8D25!",
					(GetUserPlazaContend) message.obj);
			break;
		}
		return false;
	}
}
