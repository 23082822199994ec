package com.ellaza.android.search.route;

import com.ellaza.android.search.SearcherListener;

/**
 * Route planning through the search server; the route reaches the listener.
 */
public interface RouteSearcher {

	public void setOnResultListener(SearcherListener searcherListener);

	public void searchRoute(String strCityName, String strStartName, String strDestinPath, int nMapStartY,
			int nMapStartX, int nMapDestinPathY, int nMapDestinPathX, int route, int nGpsStartGy, int nGpsStartGx);
}
