/*
 * Turns NearbyFragment's Handler messages into map state changes. Codes 1 and 2 redraw a station
 * set and clear the station list, selection and routes. Code 3 shows the route panel, and 0 sets
 * up the camera and location following for the stored route. Code 4 requests notices for the saved
 * user id. Each message ends by dismissing the loading dialog.
 */
package com.ellaza.rainbowbus.fragments.map;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class MapHandler implements Handler.Callback {

    final NearbyFragment mapFragment;

    MapHandler(NearbyFragment nearbyFragment) {
        mapFragment = nearbyFragment;
    }

    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ArrayList array = (ArrayList) message.obj;
                // The station list travels in obj and the index to select in arg1.
                int selectIndex = message.arg1;
                mapFragment.showStations(array, selectIndex, "", false);
                mapFragment.stationList = null;
                mapFragment.selectedOverlay.clearSelection();
                mapFragment.routeOverlay.clearRoutes();
                mapFragment.resetMapState();
                break;

            case 2:
                mapFragment.filterPanel.setVisibility(android.view.View.VISIBLE);
                // Unlike case 1, this redraws the stations and index the fragment already holds.
                mapFragment.showStations(mapFragment.stations, mapFragment.stationIndex, "", false);
                mapFragment.stationList = null;
                mapFragment.selectedOverlay.clearSelection();
                mapFragment.routeOverlay.clearRoutes();
                mapFragment.resetMapState();
                break;

            case 3:
                mapFragment.routePanel.setVisibility(android.view.View.VISIBLE);
                break;

            case 0:
                mapFragment.dismissLoading();
                mapFragment.startLocationOverlay();
                // Zoom 13, a 40-degree tilt and heading 0 give a fixed starting view before the
                // whole route and then its first segment, index 0, are shown.
                mapFragment.mapView.getController().setZoom(13);
                mapFragment.mapView.getCamera().setElevation(40);
                mapFragment.mapView.getCamera().setHeading(0);
                mapFragment.showRouteOverview(mapFragment.routeObject);
                mapFragment.showRouteSegment(mapFragment.routeObject, 0);
                mapFragment.followingLocation = true;
                mapFragment.updateLocation(mapFragment.myLocation);
                break;

            case 4:
                String userId = mapFragment.activity.preferences.getString("userId", "");
                com.ellaza.rainbowbus.service2.BusDataStore.requestNotice(mapFragment.getActivity(), userId, mapFragment.requestCallback);
                break;

        }
        mapFragment.dismissLoading();
        // Returning false lets the Handler still run its own handleMessage after this callback.
        return false;
    }
}
