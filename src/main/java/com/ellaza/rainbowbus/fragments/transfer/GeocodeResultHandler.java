/*
 * Applies the results of MapPickFragment's map picking on the handler's thread, reading and
 * writing the owner fragment's fields directly. Message 1 carries a reverse-geocode object: if it
 * has a POI name, that name and the POI address become the owner's label and address and a marker
 * is placed; without a name, the target selection is cleared and a toast is shown. Message 2
 * passes the owner's label and search coordinates to the activity's point picker and then resets
 * the owner.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ellaza.android.search.geocode.InverseGecodeObject;

import com.ellaza.rainbowbus.util.AppUtils;
 class GeocodeResultHandler extends Handler {
    final MapPickFragment owner;

        GeocodeResultHandler(MapPickFragment mapPickFragment) {
            owner = mapPickFragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// reverse geocoding result
                    InverseGecodeObject inverseGecodeObject = (InverseGecodeObject) msg.obj;
                    // A null geocode object changes nothing and shows no toast.
                    if (inverseGecodeObject != null) {
                        // Parse result
                        if (!AppUtils.isEmpty(inverseGecodeObject
                                .getPoiName())) {
                            owner.selectedLabel = inverseGecodeObject.getPoiName();
                            owner.addressText = inverseGecodeObject.getPoiAddress();
                            // addMarker gets ten times the owner's search coordinates, so a
                            // searchLatE6 of 3990000 is passed as 39900000, while message 2 passes
                            // the coordinates unscaled.
                            owner.addMarker(owner.selectedLabel, owner.addressText,
                                    owner.searchLatE6 * 10, owner.searchLngE6 * 10, 1101, true);
                        } else {
                            if (owner.targetOverlay != null) {
                                owner.targetOverlay.clearSelection();
                            }
                            owner.showToast(owner.activity,
                                    "获取此区域信息失败.", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 2:
                    // hand the picked point to the activity
                    owner.activity.pointPicker.onPointPicked(owner.selectedLabel, owner.searchLatE6, owner.searchLngE6);
                    owner.reset();
                    break;
            }
        }

    }
