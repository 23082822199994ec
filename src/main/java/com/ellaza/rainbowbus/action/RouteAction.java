package com.ellaza.rainbowbus.action;

import android.content.Context;

import com.ellaza.android.search.geocode.InverseGeocodeSearcher;
import com.ellaza.rainbowbus.action.request.SubwayAction;
import com.ellaza.rainbowbus.http.ResultCallback;

/**
 * Walking and driving routes between two points (degrees times 100000) and the place name of a
 * point. A route comes back to the callback as a DriveByLatLon; the route searcher that the
 * screens hand in is not needed for it.
 */
public class RouteAction {

	private final SubwayAction subwayAction;

	RouteAction(SubwayAction subwayAction) {
		this.subwayAction = subwayAction;
	}

	public void requestRoute(Context context, ResultCallback callback, Object routeSearcher,
			int endLat, int endLon, int startLat, int startLon, String startName, String endName,
			Object option, Object option2) {
		subwayAction.loadNearlyLines(context, callback, startLat / 100000.0 + "," + startLon / 100000.0,
				endLat / 100000.0 + "," + endLon / 100000.0);
	}

	/** The name comes back to the searcher's own listener. */
	public void requestGeocode(Context context, ResultCallback callback,
			InverseGeocodeSearcher searcher, int lat, int lon) {
		searcher.getInverseGeocding(lat, lon);
	}
}
