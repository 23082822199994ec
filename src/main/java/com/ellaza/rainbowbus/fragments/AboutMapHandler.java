/*
 * Reacts to map-view messages on the handler's thread by updating controls of the attached map
 * fragment. The zoom buttons are enabled or disabled from two booleans in the message data. The
 * compass view shows or hides by the renderer's heading. The my-location button hides when the map
 * center is close to the current location. Each case reads the fragment's fields directly, and the
 * renderer and the buttons are skipped while null. Message codes other than these three are
 * ignored.
 */
package com.ellaza.rainbowbus.fragments;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.rainbowbus.newmap.DemoMapView;

class AboutMapHandler extends Handler
{
    final AboutMapAbstractFragment fragment;

    AboutMapHandler(AboutMapAbstractFragment aboutmapabstractfragment)
    {
        fragment = aboutmapabstractfragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case DemoMapView.MSG_ZOOM_STATE:
        {
            // Both flags read false when their key is absent from the bundle, and false disables
            // the matching button.
            Bundle bundle = message.getData();
            boolean zoomIn = bundle.getBoolean("zoomIn");
            boolean zoomOut = bundle.getBoolean("zoomOut");
            // btn_zoom_out takes its enabled state from zoomIn, and btn_zoom_in takes its state
            // from zoomOut.
            if(fragment.btn_zoom_out != null)
                if(zoomIn)
                    fragment.btn_zoom_out.setEnabled(true);
                else
                    fragment.btn_zoom_out.setEnabled(false);
            if(fragment.btn_zoom_in != null)
            {
                if(zoomOut)
                    fragment.btn_zoom_in.setEnabled(true);
                else
                    fragment.btn_zoom_in.setEnabled(false);
            }
            break;
        }

        case DemoMapView.MSG_COMPASS:
            if(fragment.mMapRenderer != null)
            {
                float heading = fragment.mMapRenderer.getHeading();
                // Any nonzero heading shows the compass. A
                // heading of exactly 0 hides it with GONE.
                if(heading != 0.0F)
                {
                    // Visibility is written only when it actually changes, so repeated messages
                    // with a steady heading leave the view untouched.
                    if(fragment.compassView.getVisibility() == View.GONE || fragment.compassView.getVisibility() == View.INVISIBLE)
                        fragment.compassView.setVisibility(View.VISIBLE);
                } else
                if(fragment.compassView.getVisibility() == View.VISIBLE)
                    fragment.compassView.setVisibility(View.GONE);
            }
            break;

        case DemoMapView.MSG_MY_LOCATION:
            if(fragment.mMapRenderer != null)
            {
                // The fix's degrees are scaled by 100000 and truncated to int before being passed,
                // together with the world center, to NaviCoreUtil.distance. For example, longitude
                // 116.40731 becomes 11640731.
                Point point = fragment.mMapRenderer.getWorldCenter();
                Location location = fragment.mMainActivity.getCurrentLocation();
                if(location != null)
                {
                    int distance = NaviCoreUtil.distance(point, new Point((int)(100000D * location.getLongitude()), (int)(100000D * location.getLatitude())));
                    // A distance under 10 hides the button, and 10 or more shows it. With no
                    // current location nothing changes.
                    if(fragment.btn_my_loc != null)
                        if(distance < 10)
                        {
                            if(fragment.btn_my_loc.getVisibility() == View.VISIBLE)
                                fragment.btn_my_loc.setVisibility(View.GONE);
                        } else
                        if(fragment.btn_my_loc.getVisibility() == View.GONE || fragment.btn_my_loc.getVisibility() == View.INVISIBLE)
                            fragment.btn_my_loc.setVisibility(View.VISIBLE);
                }
            }
            break;

        default:
            break;
        }
    }
}
