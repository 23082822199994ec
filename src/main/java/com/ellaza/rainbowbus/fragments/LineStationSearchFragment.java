/*
 * Shows a list of line and station search results or, when no search is active, recent history.
 * Loading posts message codes to a LineStationHandler. loadHistory fills search_data with recent
 * routes and then station history and posts code 2, or posts code 3 for any other refresh type.
 * refreshPageData posts code 0 for lines or 1 for stations, with the result list attached.
 * Line-name searches go through ActionDataHelper and answer to requestResultCallback, and onAttach
 * supplies the mMainActivity they need.
 */
package com.ellaza.rainbowbus.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBRoute;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.http.ResultCallback;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;

import java.util.ArrayList;
import java.util.List;
import android.widget.ImageView;
import android.widget.TextView;

public class LineStationSearchFragment extends BaseFragment {
    ListView listView;
    MainActivity mMainActivity;
    List data1;
    List data2;
    /**
     * Mixed list of DBRoute entries followed by OUTStation entries, rebuilt in place by
     * loadHistory so that any holder of this list sees each refresh.
     */
    List search_data;
    LineStationAdapter adapter;
    SubwayTransferStations subwayTransferStations;
    int flag;

    @Override
    public int getContentView() {
        return R.layout.act_route_search_result;
    }

    @Override
    public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before initListener, and both depend on the list view found in initView.
        initData();
        initListener();
    }

    public void initData() {
        loadHistory(0);
    }

    private void initListener() {
        listView.setOnItemClickListener(new LineStationItemClickListener(this));
    }

    private void loadHistory(int refreshType) {
        // Type 0 rebuilds the history list. Any other value only posts message 3 and leaves
        // search_data as it was.
        if (refreshType == 0) {
            flag = 2;
            List<DBRoute> recentRoutes = ActionDataHelper
                    .loadRecentRoutes(getActivity());
            List<OUTStation> stationHistories = ActionDataHelper.loadStationHistory(getActivity());
            // The list is created once and cleared on later loads, so entries from an earlier load
            // never pile up.
            if (search_data == null) {
                search_data = new ArrayList();
            } else {
                search_data.clear();
            }
            if (recentRoutes != null && recentRoutes.size() > 0) {
                for (DBRoute dbRoute : recentRoutes) {
                    search_data.add(dbRoute);
                }
            }
            if (stationHistories != null && stationHistories.size() > 0) {
                for (OUTStation outstation : stationHistories) {
                    search_data.add(outstation);
                }
            }
            // The list update is posted to the handler after search_data is complete, so the
            // handler never sees a half-filled list.
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    protected ResultCallback requestResultCallback = new LineStationRouteCallback(
            this);
    /**
     * Created as an instance field together with the fragment, so it exists before
     * onActivityCreated posts its first message.
     */
    Handler handler = new LineStationHandler(this);

    @Override
    public void refreshPageData(int sortId, String searchKey, List recordsList) {
        // Only the first record's type picks the message: OUTLine gives code 0 and OUTStation
        // gives code 1, and any other type posts nothing. The whole list travels as message.obj.
        if (recordsList != null && recordsList.size() > 0) {
            Object object = recordsList.get(0);
            if (object instanceof OUTLine) {
                Message message = handler.obtainMessage();
                message.what = 0;
                message.obj = recordsList;
                handler.sendMessage(message);
            } else if (object instanceof OUTStation) {
                Message message2 = handler.obtainMessage();
                message2.what = 1;
                message2.obj = recordsList;
                handler.sendMessage(message2);
            }
        }

        // A null list with an empty key reloads history, using sortId as the refresh type.
        // searchKey is dereferenced here, so it must be non-null whenever recordsList is null.
        if (recordsList == null && searchKey.equals("")) {
            loadHistory(sortId);
        }
    }

    // 通过线路名搜索
    final void searchRouteByLineName(String lineName, String cityName) {
        // The reply is delivered to requestResultCallback, a LineStationRouteCallback on this
        // fragment. mMainActivity must already be set by onAttach.
        ActionDataHelper.requestRouteByLine(mMainActivity, null, cityName,
                lineName,
                requestResultCallback, null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here.
        mMainActivity = (MainActivity) activity;
    }

	/**
	 * Holds one row's icon and two text views so they need not be looked up again on rebinding,
	 * and keeps the owning fragment.
	 */
	public static class ViewHolder {
	    ImageView icon;
	    TextView title;
	    TextView subtitle;
	    final LineStationSearchFragment fragment;

	    public ViewHolder(LineStationSearchFragment linestationsearchfragment) {
	        fragment = linestationsearchfragment;
	    }
	}
}
