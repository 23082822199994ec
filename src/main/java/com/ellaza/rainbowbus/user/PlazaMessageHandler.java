/*
 * Handles PlazaFragment messages by their what code. Code 1 toasts an image failure. Code 2 shares
 * the built share image, using a boolean flag taken from obj. Code 5 handles a publish response
 * and code 6 a publish failure. Code 3 shares the selected post's description and image, and code
 * 4 refreshes the selected row's counts. Every branch returns false, so the Handler's own
 * handleMessage still runs after this callback.
 */
package com.ellaza.rainbowbus.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.dialog.PrgShareProgressDialog;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.HashMap;

class PlazaMessageHandler implements Handler.Callback {
	final PlazaFragment owner;

	PlazaMessageHandler(final PlazaFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleMessage(Message gupcMessage) {
		switch (gupcMessage.what) {
		case 1:
			AppUtils.showToast(this.owner.activity, "图片获取失败", Toast.LENGTH_LONG);
			return false;
		case 2: {
			final boolean booleanValue = (Boolean) gupcMessage.obj;
			PrgShareProgressDialog.share2Weixin(this.owner.activity, this.owner.buildShareImage(), booleanValue);
			return false;
		}
		case 5:
			if (gupcMessage.obj instanceof ResponseCode) {
				final ResponseCode responseCode = (ResponseCode) gupcMessage.obj;
				// Code "200" marks the selected post as sent (browse number "0") and asks the
				// fragment's handler to process message 3; code and message are toasted in every
				// case.
				if (responseCode != null) {
					if (responseCode.getCode().equalsIgnoreCase("200")) {
						if (this.owner.contentList != null && this.owner.contentList.size() > 0) {
							((GetUserPlazaContend) this.owner.contentList.get(this.owner.selectedIndex)).setBrowse_num("0");
						}
						this.owner.messageHandler.sendEmptyMessage(3);
					}
					AppUtils.showToast(this.owner.activity, String.valueOf(responseCode.getCode()) + "==," + "===" + responseCode.getMsg(), Toast.LENGTH_LONG);
				}
				return false;
			}
			return false;
		case 6:
			this.owner.showItemActionDialog("抱歉，发布失败!", (GetUserPlazaContend) gupcMessage.obj);
			return false;
		case 3: {
			// A null entry is shared with an empty message and the image only.
			final GetUserPlazaContend contend = (GetUserPlazaContend) this.owner.contentList.get(this.owner.selectedIndex);
			String s;
			if (contend != null) {
				s = contend.getImgDes();
			} else {
				s = "";
			}
			final HashMap map = new HashMap();
			map.put("message", s);
			map.put("filePath", this.owner.buildShareImage());
			this.owner.activity.share(map);
			return false;
		}
		case 4: {
			// The row comes from the adapter's viewCache; if no row has been built for the
			// selected position, nothing is updated.
			final View view = (View) this.owner.viewCache.get(this.owner.selectedIndex);
			if (view != null) {
				((TextView) view.findViewById(R.id.praise_button)).setText(String.valueOf(((GetUserPlazaContend) this.owner.contentList.get(this.owner.selectedIndex)).getZn()));
				((TextView) view.findViewById(R.id.comment_button)).setText(String.valueOf(((GetUserPlazaContend) this.owner.contentList.get(this.owner.selectedIndex)).getPn()));
				return false;
			}
			break;
		}
		}
		return false;
	}
}
