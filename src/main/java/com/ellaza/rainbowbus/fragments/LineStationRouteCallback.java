/*
 * Receives a route lookup result, saves an OUTRoute and posts it as message 4 to the fragment's
 * handler, the code LineStationHandler uses to finish a route; other results and errors send
 * nothing.
 */
package com.ellaza.rainbowbus.fragments;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;

class LineStationRouteCallback implements ResultCallback {

    final LineStationSearchFragment fragment;

    LineStationRouteCallback(LineStationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof OUTRoute) {
            OUTRoute route = (OUTRoute) result;
            ActionDataHelper.saveRoute(fragment.getActivity(),
                    route);
            fragment.handler.sendMessage(fragment.handler.obtainMessage(
                    4,
                    result));
        }
    }

    /**
     * Empty, so a failed lookup leaves the screen unchanged with no message.
     */
    @Override
    public void onError(Exception e) {

    }
}
