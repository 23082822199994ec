/*
 * Handler callback that routes the fragment's HTTP results and sharing steps by message code: 1
 * and -1 go to onSuccess and onFail, 10000 shows a response code and message, 2 shows a success
 * toast, 3 opens the share dialog, and 4 and 5 send the prepared share. After any message, known
 * or not, it dismisses the progress dialog, and it returns false so the Handler's own
 * handleMessage still runs.
 */
package com.ellaza.rainbowbus.fragments;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.util.AppUtils;

class ShareResultCallback implements Handler.Callback {
    final AbstractFragment fragment;

    ShareResultCallback(AbstractFragment abstractFragment) {
        this.fragment = abstractFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.onSuccess(msg.obj);
                break;
            case -1:
                fragment.onFail((Exception) msg.obj);
                break;
            case 10000:
                // A null ResponseCode shows nothing; otherwise the toast joins the code and the
                // message.
                ResponseCode resp = (ResponseCode) msg.obj;
                if (resp != null) {
                    AppUtils.showToast(fragment.mMainActivity,
                            resp.getCode() + "==," + "===" + resp.getMsg(),
                            Toast.LENGTH_LONG);
                }
                break;

            case 2:
                AppUtils.showToast(fragment.mMainActivity,
                        "分享成功",
                        Toast.LENGTH_SHORT);
                break;
            case 3:
                fragment.shareUMDialogShow();
                break;
            // Codes 4 and 5 differ in the flag passed to wxSendText and wxSendHtml (false here,
            // true for 5) and in toast length.
            case 4:
                // Only an empty string counts as no link; a null shareContentUrl takes the link
                // branch.
                if ("".equals(fragment.shareContentUrl)) {// 如果没有地址链接，则以文本方式发出
                    AppUtils.showToast(
                            fragment.mMainActivity,
                            "网页链接生成失败,您的分享内容将以文本方式发出",
                            Toast.LENGTH_LONG);
                    fragment.wxSendText(fragment.shareMessage, false, null);
                } else {// 以网页链接方式发出
                    // 网页缩略图
                    if (null == fragment.shareBitmap) {
                        // Falls back to the R.drawable.icon resource when no bitmap was prepared.
                        fragment.shareBitmap = BitmapFactory.decodeResource(
                                fragment.getActivity().getResources(),
                                R.drawable.icon);
                    }
                    fragment.wxSendHtml(fragment.shareBitmap,
                            fragment.shareContentUrl,
                            fragment.shareTitle,
                            fragment.shareMessage,
                            false);
                    // The bitmap is cleared after sending so the next share starts without it and
                    // decodes the icon again if none is set.
                    fragment.shareBitmap = null;
                }
                // isSharing is reset whichever way the share was sent.
                fragment.isSharing = false;
                break;
            case 5:
                if ("".equals(fragment.shareContentUrl)) {// 如果没有地址链接，则以文本方式发出
                    AppUtils.showToast(
                            fragment.mMainActivity,
                            "网页链接生成失败,您的分享内容将以文本方式发出",
                            Toast.LENGTH_SHORT);
                    fragment.wxSendText(fragment.shareMessage, true, null);
                } else {
                    // 网页缩略图
                    if (null == fragment.shareBitmap) {
                        fragment.shareBitmap = BitmapFactory.decodeResource(
                                fragment.mMainActivity.getResources(),
                                R.drawable.icon);
                    }

                    fragment.wxSendHtml(fragment.shareBitmap,
                            fragment.shareContentUrl,
                            fragment.shareTitle,
                            fragment.shareMessage,
                            true);
                    fragment.shareBitmap = null;
                }
                fragment.isSharing = false;
                break;
            default:
                break;
        }
        fragment.dissProgressDialog();
        return false;
    }
}
