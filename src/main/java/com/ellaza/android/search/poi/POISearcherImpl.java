/*
 * Builds GET request URLs against Configs.SERVER_ADDRESS for point-of-interest lookups and hands
 * each one to a new HttpGetResult. Each request is tagged with a SearcherListener request constant
 * so the listener can tell the replies apart. Every search follows the same path: build the query
 * string, log it, start the fetch with the current listener, then store a cancel hook for that
 * fetch. Only the newest request's hook is kept, so cancel() reaches that request alone.
 * setOnResultListener must run before a search, because the listener is handed to HttpGetResult
 * when the request is made.
 */
package com.ellaza.android.search.poi;

import android.content.Context;
import android.util.Log;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.net.HttpGetResult;
import com.ellaza.android.search.util.Configs;
import com.ellaza.android.search.util.Tools;

import java.net.URLEncoder;

public class POISearcherImpl implements POISearcher {
    /**
     * Read only when a search builds its HttpGetResult, so changing it later does not affect a
     * request already started.
     */
    protected SearcherListener searcherListener;
    private Context context;
    /**
     * Holds the cancel hook of the last request started; each search overwrites it, and it stays
     * null until the first search.
     */
    private CancelListener cancelListener;
    private void setCancel(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public POISearcherImpl(Context context) {
        this.context = context;
    }
    public void setOnResultListener(SearcherListener searcherListener) {
        this.searcherListener = searcherListener;
    }
    /**
     * Does nothing before any search; otherwise it cancels only the latest request, not earlier
     * ones still running.
     */
    public void cancel() {
        if (cancelListener != null)
            cancelListener.cancel();
    }
    public void searchPoiById(String poiId, String cityName) {
        try {
            final StringBuilder url = new StringBuilder(Configs.SERVER_ADDRESS);
            // The id is appended as given; only cityName passes through Tools.encodeUTF8.
            url.append("search/?q=").append(poiId).append("&ct=").append(
                    Tools.encodeUTF8(cityName)).append("&ch=utf-8&fd=4&tp=3");
            Log.i("searchPoiById", url.toString());
            HttpGetResult result = new HttpGetResult(searcherListener, context);
            result.getDataFromNet(url.toString(), SearcherListener.SEARCH_POI_BY_ID, null, null);
            // Set after getDataFromNet returns, so if that call throws, the catch below leaves the
            // previous request's hook in place.
            setCancel(new PoiCancelListener(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void searchPoiByLabel(String lebal, int lat, int lon) {

        try {

            final StringBuilder sbp = new StringBuilder();
            // Coordinates go out longitude first, each passed through Tools.getEncryptNum and
            // joined by a comma: for lat a and lon b the part reads "&cq=" + getEncryptNum(b) +
            // "," + getEncryptNum(a).
            sbp.append(Configs.SERVER_ADDRESS).append(
                    "search/?gb=02&q=").append(Tools.encodeUTF8(lebal))
                    .append("&cq=").append(Tools.getEncryptNum(lon)).append(",")
                    .append(Tools.getEncryptNum(lat)).append("&ch=utf-8&fd=3&tp=2_3");

            Log.i("searchPoiByLabel", sbp.toString());
            HttpGetResult result = new HttpGetResult(searcherListener, context);
            result.getDataFromNet(sbp.toString(), SearcherListener.SEARCH_POI_BY_LABEL, null, null);
            setCancel(new PoiByLabelCanceller(this,result));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void searchPoiByKeyword(String keyword, String cityname, int screenLat,
            int screenLon, int pageSize, int pageIndex, String sbp) {
        // Passing empty postcode and address means the optional "&pc=" and "&address=" parts are
        // skipped.
        searchPoiByKeyword(keyword, cityname, screenLat, screenLon, pageSize, pageIndex, "", "" ,sbp);
    }
    public void searchPoiByKeyword(String keyword, String cityname, int screenLat,
            int screenLon, int pageSize, int pageIndex, String postcode,
            String address, String sbp) {
        try {
            StringBuilder sb = new StringBuilder();
            // Filtering runs before URL encoding, so Tools.characterFilter sees the raw characters
            // rather than percent escapes.
            keyword = Tools.characterFilter(keyword);
            keyword = URLEncoder.encode(keyword, "utf-8");
            // no city given: search nationwide
            if (cityname == null || cityname.equals(""))
                cityname = "全国";

            // Paging maps directly to rn and pn: pageSize 10 and pageIndex 2 give "&rn=10&pn=2".
            // The sbp value is concatenated without encoding, so it must already be valid inside a
            // query string.
            sb.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
                    .append("&q=").append(keyword).append("&ct=").append(Tools.encodeUTF8(cityname))
                    .append("&rn=").append(pageSize).append("&pn=").append(pageIndex)
                    .append("&cp=").append(Tools.getEncryptNum(screenLon))
                    .append(",").append(Tools.getEncryptNum(screenLat))
                    .append("&tp=1&mg=1&ch=utf-8&fd=4&sbp="+sbp);
            // A null address and an empty one are treated the same: the parameter is left out.
            if (address != null && !address.equals(""))
                sb.append("&address=").append(Tools.encodeUTF8(address));
            if (postcode != null && !postcode.equals(""))
                sb.append("&pc=").append(postcode);

            Log.i("searchPoiByKeyword", sb.toString());
            HttpGetResult result = new HttpGetResult(searcherListener, context);
            result.getDataFromNet(sb.toString(), SearcherListener.SEARCH_POI_BY_KEYWORD, null, null);
            setCancel(new PoiKeywordCanceller(this, result));
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void searchNearPoiByKeyword(String keyword, String cityname, int lat,
            int lon, int pageSize, int pageIndex, String sbp) {
        searchNearPoiByKeyword(keyword, cityname, lat, lon, pageSize, pageIndex, "", "" ,sbp);
    }
    public void searchNearPoiByKeyword(String keyword, String cityname, int lat,
            int lon, int pageSize, int pageIndex, String postcode,
            String address, String sbp) {
        try {
            StringBuilder sb = new StringBuilder();
            keyword = Tools.characterFilter(keyword);
            keyword = URLEncoder.encode(keyword, "utf-8");
            // no city given: search nationwide
            if (cityname == null || cityname.equals(""))
                cityname = "全国";

            // Same query as searchPoiByKeyword, except the position goes in "up" instead of "cp",
            // tp differs, and the reply is tagged SEARCH_NEAR_POI_BY_KEYWORD.
            sb.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
                    .append("&q=").append(keyword).append("&ct=").append(Tools.encodeUTF8(cityname))
                    .append("&rn=").append(pageSize).append("&pn=").append(pageIndex)
                    .append("&up=").append(Tools.getEncryptNum(lon)).append(",").append(Tools.getEncryptNum(lat))
                    .append("&tp=50&mg=1&ch=utf-8&fd=4&sbp="+sbp);
            if (address != null && !address.equals(""))
                sb.append("&address=").append(Tools.encodeUTF8(address));
            if (postcode != null && !postcode.equals(""))
                sb.append("&pc=").append(postcode);
            
            Log.i("searchPoiByKeyword", sb.toString());
            HttpGetResult result = new HttpGetResult(searcherListener, context);
            result.getDataFromNet(sb.toString(), SearcherListener.SEARCH_NEAR_POI_BY_KEYWORD, null, null);
            setCancel(new NearPoiKeywordCanceller(this, result));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * keywords is filtered, encoded and sent as q, while keyword is sent as type. cityname gets no
     * nationwide default here and reaches Tools.encodeUTF8 as given.
     */
    public void searchNearPoiByLatLon(String keywords, String cityname,
            String keyword, int lat, int lon, int pageSize, int pageIndex, String sbp) {
        try {

            keywords = Tools.characterFilter(keywords);
            keywords = URLEncoder.encode(keywords, "utf-8");
            final StringBuilder sbp2 = new StringBuilder();
            sbp2.append(Configs.SERVER_ADDRESS).append("search/?gb=02").append(
                    "&q=").append(keywords).append("&ct=").append(
                            Tools.encodeUTF8(cityname)).append("&type=").append(
                            Tools.encodeUTF8(keyword)).append("&rn="). append(
                    pageSize).append("&pn=").append(pageIndex).append("&cp=")
                    .append(Tools.getEncryptNum(lon)).append(",")
                    .append(Tools.getEncryptNum(lat)).append("&tp=2&ch=utf-8")
                    .append("&fd=6").append("&sbp="+sbp);

            Log.i("searchNearPoiByLatLon", sbp2.toString());
            HttpGetResult result = new HttpGetResult(searcherListener, context);
            result.getDataFromNet(sbp2.toString(), SearcherListener.SEARCH_NEAR_POI_BY_LATLON, null, null);
            setCancel(new NearPoiLatLonCanceller(this, result));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    
    
    /**
     * Takes no input and has no try/catch, unlike the searches above, so any exception from
     * building or starting the request reaches the caller.
     */
    public void searcherPoiCommonKeyword() {
        
        final StringBuilder sbp2 = new StringBuilder();
        sbp2.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
                .append("&ch=utf-8")
                .append("&tp=1_10");

        Log.i("searcherPoiCommonKeyword", sbp2.toString());
        HttpGetResult result = new HttpGetResult(searcherListener, context);
        result.getDataFromNet(sbp2.toString(), SearcherListener.SEARCH_COMMON_KEYWORD, null, null);
        setCancel(new CommonKeywordCanceller(this, result));
    }
    
    /**
     * Same shape as searcherPoiCommonKeyword: a fixed URL, no exception handling, and it replaces
     * the stored cancel hook.
     */
    public void searchNearInfoType() {
        
        final StringBuilder sbp2 = new StringBuilder();
        sbp2.append(Configs.SERVER_ADDRESS).append("search/?gb=02")
                .append("&tp=2_1")
                .append("&ch=UTF-8");

        Log.i("searchNearInfoType", sbp2.toString());
        HttpGetResult result = new HttpGetResult(searcherListener, context);
        result.getDataFromNet(sbp2.toString(), SearcherListener.SEARCH_NEAR_INFOTYPE, null, null);
        setCancel(new NearInfoTypeCanceller(this, result));
    }
}
