package com.ellaza.android.search.bus;

import com.ellaza.android.search.SearcherListener;

/**
 * Bus searches (transfers, lines, stations); results go to the listener, and cancel reaches the
 * most recent request.
 */
public interface BusSearcher {
	void setOnResultListener(SearcherListener searcherListener);

	void searchTransfer(String cityName, int slat, int slon, int elat, int elon, int type);

	void searchTransferDetail(String cityName, String sqnb, String equnb, int expt, int expb);

	void searchLineDetailByLine(String busLine, String cityName, int expt, int expb);

	void searchLineByKeyword(String cityName, String keyWordString);

	void searchLineByStation(String cityName, String station);

	void searchStationByLine(String cityName, String busLineString);

	void searchStationByKeyword(String cityName, String keyWord);

	void searchStationByKeyword(String cityName, String keyWord, int rows, int pageNb, int type);

	void cancel();
}
