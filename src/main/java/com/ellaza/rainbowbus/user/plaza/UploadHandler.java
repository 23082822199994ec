/*
 * Runs UI steps for PlazaFragment2 on the Looper of the thread that creates it, chosen by message
 * what from 0 to 5. These steps show or hide the comment overlay and keyboard, rebind or refresh
 * the list adapter, and compress a taken photo before opening the publish page. The handler reads
 * and writes the fragment's fields directly, so those fields must be set before the matching
 * message is sent. Other what values are ignored.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;

import java.io.File;
import java.util.HashMap;

class UploadHandler extends Handler {


    final PlazaFragment2 owner;

    UploadHandler(PlazaFragment2 owner) {
        this.owner = owner;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Case 0 also shows the keyboard, while case 1 only shows the overlay and focuses the
            // input.
            case 0:
                owner.commentInput.requestFocus();
                owner.overlay.setVisibility(View.VISIBLE);
                owner.showKeyBoard(owner.commentInput);
                break;
            case 1:
                owner.overlay.setVisibility(View.VISIBLE);
                owner.commentInput.requestFocus();
                break;
            case 2:
                owner.overlay.setVisibility(View.GONE);
                break;
            case 3:
                // filterType 5 lists the user's own contents in a new PlazaAdapter. Other types
                // rebind the plaza adapter.
                if (owner.filterType == 5) {
                    owner.ownAdapter = new PlazaAdapter(owner, owner.ownContents);
                    owner.listView.setAdapter(owner.ownAdapter);
                } else {
                    owner.bindPlazaAdapter();
                }
                break;
            // Refreshes the existing plazaAdapter with the current plazaContents, so plazaAdapter
            // must already exist.
            case 4:
                owner.plazaAdapter.setContends(owner.plazaContents);
                owner.plazaAdapter.notifyDataSetChanged();
                break;
            case 5:
                try {
                    // imagePath must hold the photo's file path; it is replaced by the path of the
                    // compressed file, which is the path the publish page receives.
                    File imageFile = new File(owner.imagePath);
                    owner.imagePath = ImageUtils
                            .compressImageFile(owner.mMainActivity, imageFile);
                    // The publish page receives mCameraType "2", the compressed path and an empty
                    // lineName.
                    HashMap map = new HashMap();
                    map.put("mCameraType", "2");
                    map.put("mImagePath", owner.imagePath);
                    map.put("lineName", "");
                    owner.getMyFragmentManager().addFragmentUserPublish(map);
                } catch (Exception e) {
                    AppUtils.showToast(owner.mMainActivity, "拍照失败",
                            Toast.LENGTH_LONG);
                    e.printStackTrace();
                }
                break;
        }

    }

}
