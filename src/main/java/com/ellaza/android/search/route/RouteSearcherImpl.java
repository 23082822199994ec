/*
 * Builds route-planning and feedback request URLs and starts them through HttpGetResult. It
 * follows the same flow as the POI searcher: build the query, log it, start the fetch with the
 * current SearcherListener, then keep a cancel hook for the newest request only. Set the listener
 * before searching, because it is passed in when each request is created.
 */
package com.ellaza.android.search.route;

import android.content.Context;
import android.util.Log;

import com.ellaza.android.search.CancelListener;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.net.HttpGetResult;
import com.ellaza.android.search.util.Configs;
import com.ellaza.android.search.util.Tools;

import java.net.URLEncoder;

public class RouteSearcherImpl implements RouteSearcher {

    /**
     * searchRoute sends its route argument unchanged as the st parameter, with no range check;
     * these six values run from 0 to 5.
     */
    public final static int STYLE_FASTEST = 0;
    public final static int STYLE_SHORTEST = 1;
    public final static int STYLE_AVOIDHWY = 2;
    public final static int STYLE_PEDESTRIAN = 3;
    public final static int STYLE_BEST = 4;
    public final static int STYLE_CHEAPEST = 5;

    protected SearcherListener searcherListener;
    private Context context;
    private CancelListener cancelListener;

    /**
     * Each request replaces the stored hook, so cancel() reaches only the latest request.
     */
    private void setCancel(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public RouteSearcherImpl(Context context) {
            this.context = context;
        }
    
    public void setOnResultListener(SearcherListener searcherListener) {
        this.searcherListener = searcherListener;
    }
    public void cancel() {
        if (cancelListener != null) {
            cancelListener.cancel();
        }
    }
    public void searchRoute(String strCityName, String strStartName,
            String strDestinPath, int nMapStartY, int nMapStartX,
            int nMapDestinPathY, int nMapDestinPathX, int route,
            int nGpsStartGy, int nGpsStartGx) {
        try {
            final StringBuilder sb = new StringBuilder();
            // Points are written X before Y, start then destination, joined by ";". For start
            // (x1,y1) and destination (x2,y2), q reads enc(x1),enc(y1);enc(x2),enc(y2), where enc
            // is Tools.getEncryptNum. The he and wi values are appended as plain numbers, without
            // that transform.
            sb.append(Configs.SERVER_ADDRESS).append("route/?gb=02")
                    .append("&tp=6_1")
                    .append("&st=").append(route)
                    .append("&ch=UTF-8")
                    .append("&ct=").append(Tools.encodeUTF8(strCityName))
                    .append("&q=").append(Tools.getEncryptNum(nMapStartX))
                    .append(",").append(Tools.getEncryptNum(nMapStartY))
                    .append(";").append(Tools.getEncryptNum(nMapDestinPathX))
                    .append(",").append(Tools.getEncryptNum(nMapDestinPathY))
                    .append("&he=").append(nGpsStartGy)
                    .append("&wi=").append(nGpsStartGx);

            Log.i("searchRoute", sb.toString());

            // Unlike the other searches, which pass only the listener and context, this
            // constructor is also given the place names, the map coordinates and the route style.
            HttpGetResult result = new HttpGetResult(searcherListener,
                    strStartName, strDestinPath, nMapStartY, nMapStartX,
                    nMapDestinPathY, nMapDestinPathX, route, context);
            result.getDataFromNet(sb.toString(), SearcherListener.SEARCH_ROUTE, null, null);
            setCancel(new RouteCancelListener(this, result));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void searchOpinionFeedback (String deviceId, String latitude,
            String longitude,String basestationid,String networkidprovider,
            String confirmInfo,String lywhere,String ip,
            String address,String addressDetail,String smsInfo,
            String time,String ftype,String type,
            String postCode,String bubiao,String from) {

        try {
            // Tools.stringToJson packs all seventeen fields into one string, which is sent as the
            // single logData parameter.
            String result = Tools.stringToJson(deviceId,latitude,longitude,basestationid,networkidprovider,
                                 confirmInfo,lywhere,ip,address,addressDetail,smsInfo,time,
                                 ftype,type,postCode,bubiao,from);
            StringBuilder sb = new StringBuilder();
            sb.append(Configs.SERVER_ADDRESS).append("phonelog/?gb=02")
                    .append("&ch=utf-8")
                    .append("&logData=").append(URLEncoder.encode(result));

            Log.i("searchFeedback", sb.toString());
            HttpGetResult result2 = new HttpGetResult(searcherListener,
                    context);
            // Failures in building or starting the request are only printed by the catch below,
            // and the stored cancel hook is then left as it was.
            result2.getDataFromNet(sb.toString(), SearcherListener.SEARCH_OPINION_fEEDBACK, null, null);
            setCancel(new FeedbackCanceller(this, result2));

        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
}
