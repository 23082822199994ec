package com.ellaza.rainbowbus.fragments.around;

import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBLineStationHistory;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.parsehandler.PhRouteParserHandler;
import com.ellaza.rainbowbus.swipemenulistview.SwipeMenu;
import com.ellaza.rainbowbus.swipemenulistview.SwipeMenuListView;

/**
 * Deletes the station or line of the history row that was swiped.
 */
class HistoryMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final FmNearSearchFragment fragment;

	HistoryMenuItemClickListener(FmNearSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (position >= fragment.search_data.size()) {
			return false;
		}
		Object item = fragment.search_data.get(position);
		if (item instanceof OUTStation) {
			DBLineStationHistory history = new DBLineStationHistory();
			history.setType(1);
			history.setKeyName(((OUTStation) item).getStationName());
			history.setCityName(((OUTStation) item).getCityName());
			ActionDataHelper.deleteLineStationHistory(fragment.mMainActivity, history);
		} else if (item instanceof DBRoute) {
			ActionDataHelper.deleteRouteByLine(fragment.mMainActivity,
					PhRouteParserHandler.getOutRouteByString(((DBRoute) item).getRouteSource()));
		}
		fragment.queryHistory();
		return true;
	}
}
