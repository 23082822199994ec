/*
 * Reports how a share ended. A non-200 code shows a failure toast. A 200 code sends message 2 to
 * the fragment's base handler after one second, except for WEIXIN, WEIXIN_CIRCLE, SMS and EMAIL,
 * where success does nothing.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class ShareResultListener implements SnsPostListener {
    private final SHARE_MEDIA media;
    private final Context context;
    final AbstractFragment fragment;

    ShareResultListener(AbstractFragment fragment, SHARE_MEDIA _media, Context _context) {
        this.fragment = fragment;
        this.media = _media;
        this.context = _context;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
        if (eCode == 200) {
            // The check uses the media given at construction, not the platform passed to this
            // callback.
            if (this.media != SHARE_MEDIA.WEIXIN && this.media != SHARE_MEDIA.SMS && this.media != SHARE_MEDIA.EMAIL && this.media != SHARE_MEDIA.WEIXIN_CIRCLE) {
                this.fragment.mBaseHandler.sendEmptyMessageDelayed(2, 1000);
                return;
            }
            return;
        }
        Toast.makeText(this.context, "分享失败", Toast.LENGTH_SHORT).show();
    }
}
