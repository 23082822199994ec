/*
 * Handles route-loading messages for RouteMapFragment. Message 0 carries a RouteObject in obj to
 * display, and message 1 pops the fragment off the back stack. Every message ends by dismissing
 * the loading indicator.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellaza.android.search.route.RouteObject;

import java.util.List;

class RouteMessageCallback implements Handler.Callback {
    final RouteMapFragment owner;

    RouteMessageCallback(RouteMapFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
        case 0: {
            owner.infoPanel.setVisibility(View.VISIBLE);
            RouteObject routeobject = (RouteObject) message.obj;
            if (routeobject != null) {
                List list = routeobject.getSegInfos();
                // A route without segments is shown without a selected step
                if (list != null && !list.isEmpty()) {
                    // The first segment is selected and currentIndex tracks it; -1 marks no
                    // selection.
                    owner.showRouteObject(routeobject, 0);
                    owner.currentIndex = 0;
                } else {
                    owner.showRouteObject(routeobject, -1);
                    owner.currentIndex = -1;
                }
                // The map is reset to zoom 13, elevation 40 and heading 0. Location following is
                // then switched on and applied at the last known location.
                owner.mapView.getController().setZoom(13);
                owner.mapView.getCamera().setElevation(40);
                owner.mapView.getCamera().setHeading(0);
                owner.updateRouteOverlay();
                owner.followingLocation = true;
                owner.onLocationUpdated(owner.currentLocation);
            }
            owner.dismissLoading();
            break;
        }
        case 1:
            owner.popBackStack();
            break;
        default:
            break;
        }
        owner.dismissLoading();
        return false;
    }
}
