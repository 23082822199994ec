/*
 * Contract for point-of-interest searches: by keyword, by id, by label, near a point by keyword or
 * by type, plus listing near-info types and common keywords. Every search method returns void, so
 * results come back some other way; setOnResultListener is the one member that takes a
 * SearcherListener, and cancel() takes no request argument.
 */
package com.ellaza.android.search.poi;

import com.ellaza.android.search.SearcherListener;

public interface POISearcher {
    void cancel();

    void searchNearInfoType();

    void searchNearPoiByKeyword(String keyword,String city,int lat,int lon,int pageSize,int pageNum,String pc);

    void searchNearPoiByLatLon(String keyword,String city,String type,int lat,int lon,int pageSize,int pageNum,String sort);

    void searchPoiById(String id,String city);

    void searchPoiByKeyword(String keyword,String city,int lat,int lon,int pageSize,int pageNum,String pc);

    /**
     * Same keyword search as the seven-argument form, plus province and sort.
     */
    void searchPoiByKeyword(String keyword,String city,int lat,int lon,int pageSize,int pageNum, String pc, String province, String sort);

    void searchPoiByLabel(String keyword,int lat,int lon);

    void searcherPoiCommonKeyword();

    void setOnResultListener(SearcherListener searcherListener);

}
