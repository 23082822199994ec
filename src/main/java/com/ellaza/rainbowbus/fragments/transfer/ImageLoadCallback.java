/*
 * Applies the image viewer's load results on the thread that owns the fragment's Handler. Messages
 * 1, 2 and 3 each hide the progress bar and replace the gallery adapter with a new BitmapAdapter.
 * That adapter holds the error drawable, the downloaded owner.bitmap or a bitmap decoded from
 * owner.url as a file path. Message 0 does nothing.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.util.AppUtils;

class ImageLoadCallback implements Handler.Callback {
    final ImageViewerFragment owner;

    ImageLoadCallback(ImageViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            default:
                break;
            case 1: // download failed
                owner.progressBar.setVisibility(View.GONE);
                // This fallback image is shown when the download yields null.
                Bitmap errorBitmap = BitmapFactory.decodeResource(owner.activity.getResources(), R.drawable.error);
                owner.gallery.setAdapter(new BitmapAdapter(owner, owner.activity, errorBitmap));
                AppUtils.showToast(owner.activity, "抱歉，没有获取到图片", Toast.LENGTH_LONG);
                break;
            case 2: // download finished
                owner.progressBar.setVisibility(View.GONE);
                owner.gallery.setAdapter(new BitmapAdapter(owner, owner.activity, owner.bitmap));
                break;
            case 3: // url is a local file
                owner.progressBar.setVisibility(View.GONE);
                Bitmap loadBitmap = BitmapFactory.decodeFile(owner.url.toString());
                owner.gallery.setAdapter(new BitmapAdapter(owner, owner.activity, loadBitmap));
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
