/*
 * Shows one category of saved favorites (transfer plans, lines or stations) as a paged list, and
 * opens the matching detail screen for a tapped row. Each onStart resets paging and, by the
 * category string, hands a TransferLoadTask, LineLoadTask or StationLoadTask to TaskExecutor. The
 * task reads a page from the repository at offset pageIndex × pageSize, stores it in the matching
 * list field, and posts a message to handler, whose FavoriteListHandler creates or refreshes the
 * adapter. Which adapter is non-null, checked transfer first, then line, then station, decides
 * what the footer loads next and how a row tap is read.
 */
package com.ellaza.rainbowbus.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.DBFavoriteLine;
import com.ellaza.rainbowbus.db.DBFavoriteStation;
import com.ellaza.rainbowbus.db.DBFavoriteTransfer;
import com.ellaza.rainbowbus.favorite.FavoriteDbService;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.net.TaskExecutor;
import com.ellaza.rainbowbus.parser.PassLineStationHandler;
import com.ellaza.rainbowbus.parser.RouteParser;
import com.ellaza.rainbowbus.parser.StationParser;
import com.ellaza.rainbowbus.parser.PassLineParser2;
import com.ellaza.rainbowbus.parser.TransferPlanHandler;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.OUTTransferPlan;
import com.ellaza.rainbowbus.jsonobject.PassLine;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 收藏夹列表,包括所有收藏记录 分为「换乘」「线路」「站点」，初次加载第一页，如有更多记录显示【点击加载更多】
 */
public class FavoriteListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    ListView listView;

    /**
     * Adapters are package-visible because FavoriteListHandler creates them from the first page. A
     * null adapter means that category has shown no data since the last reset.
     */
    FavoriteLineAdapter lineAdapter;

    FavoriteTransferAdapter transferAdapter;

    FavoriteStationAdapter stationAdapter;

    /** 换乘 线路 站点 */
    private String category;

    /**
     * Created on the first start and cleared in onDestroy. The load tasks call its paged queries
     * directly, so it must be set before a task runs.
     */
    FavoriteDbService repository;

    /**
     * Inflated once per view; its inner layout, not a list row, carries the load-more click.
     */
    View footerView;

    /** 换乘方案列表 */
    List transferList;

    /** 线路列表 */
    List lineList;

    /** 站点列表 */
    List stationList;

    /** 每次加载几个 */
    int pageSize = 10;

    /** 记录当前是第几次加载 */
    int pageIndex = 0;

    /**
     * The footer is added before the handler ever sets an adapter, which keeps it valid on
     * platform versions that reject footers added after setAdapter. Because the footer's inner
     * layout gets this fragment as its click listener, load-more goes through onClick rather than
     * onItemClick.
     */
    private void bindViews(View view)
    {
        listView = (ListView) view.findViewById(R.id.list_favorite_items);

        footerView = LayoutInflater.from(activity).inflate(R.layout.view_listview_footer, null);
        footerView.findViewById(R.id.list_onclick_more_layout).setOnClickListener(this);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(this);
    }

    /**
     * Built when the fragment is constructed, so it is bound to that thread's Looper.
     * handleMessage, which touches the list views, runs there no matter which thread the load task
     * posted from.
     */
    public Handler handler = new FavoriteListHandler(this);

    /**
     * Called from every onStart, so coming back to this screen always reloads the first page.
     */
    private void resetAndLoad()
    {
        // On a restart the adapters are dropped and paging restarts at 0, so the first page
        // replaces the list and a new adapter is set. On the first start the repository is
        // created and paging starts at 0.
        if (repository != null)
        {
            lineAdapter = null;
            transferAdapter = null;
            stationAdapter = null;
            pageIndex = 0;
        }
        else
        {
            repository = new FavoriteDbService();
            pageIndex = 0;
        }
        loadCategory();
    }

    /**
     * Any other category value, including null when setCategory was never called, only sets the
     * location title and starts no load, so the list stays empty.
     */
    private void loadCategory()
    {
        if ("transfer".equals(category))
        {
            titleView.setText("收藏记录-换乘");
            loadTransfers();
        }
        else if ("line".equals(category))
        {
            titleView.setText("收藏记录-线路");
            loadLines();
        }
        else if ("station".equals(category))
        {
            titleView.setText("收藏记录-站点");
            loadStations();
        }
        else
        {
            titleView.setText("收藏记录-地点");
        }
    }

    /**
     * Each loader only schedules a task; results arrive later through handler, so the adapters are
     * unchanged when these return.
     */
    private void loadTransfers()
    {
        TaskExecutor.getInstance().execute(new TransferLoadTask(this));
    }

    private void loadLines()
    {
        TaskExecutor.getInstance().execute(new LineLoadTask(this));
    }

    private void loadStations()
    {
        TaskExecutor.getInstance().execute(new StationLoadTask(this));
    }

    /**
     * 设置分类
     * @param category 
     */
    public void setCategory(String category)
    {
        // Must be set before onStart, since resetAndLoad reads it at once.
        this.category = category;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.list_onclick_more_layout:
                /** 记录当前是第几次加载 */
                pageIndex += 1;
                // The existing adapter tells which category is shown. If none exists yet, because
                // the first page is still loading or came back empty, pageIndex is still raised
                // but nothing loads. Example: the second click makes pageIndex 2, so the task asks
                // for 10 rows at offset 20.
                if (transferAdapter != null)
                {
                    loadTransfers();
                }
                else if (lineAdapter != null)
                {
                    loadLines();
                }
                else if (stationAdapter != null)
                {
                    loadStations();
                }
                // Hidden as soon as the next page is requested, before the task has returned.
                footerView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The base view from BaseFragment comes first, then this screen's layout is added into it;
     * bindViews needs list_favorite_items to be in place by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(view, R.layout.activity_favorite_list);
        bindViews(view);
        return view;
    }

    /**
     * Dropping repository makes the next resetAndLoad take the first-start branch and build a new
     * service.
     */
    @Override
    public void onDestroy()
    {
        repository = null;
        lineAdapter = null;
        transferAdapter = null;
        stationAdapter = null;
        super.onDestroy();
    }

    /**
     * index is used directly as a position in the shown adapter's backing list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id)
    {
        if (transferAdapter != null)
        {
            DBFavoriteTransfer transfer = (DBFavoriteTransfer) transferAdapter.getTransfers()
                    .get(index);
            OUTPoiObject startPoint = new OUTPoiObject();
            OUTPoiObject endPoint = new OUTPoiObject();
            startPoint.setName(transfer.getStartPointName());
            startPoint.setLat(transfer.getStartPointLat());
            startPoint.setLon(transfer.getStartPointLng());

            endPoint.setName(transfer.getEndPointName());
            endPoint.setLat(transfer.getEndPointLat());
            endPoint.setLon(transfer.getEndPointLng());

            OUTTransferPlan mOUTTransferPlan;
            // The saved source is reparsed into a plan; on a JSONException the trace is printed
            // and no screen opens.
            try
            {
                mOUTTransferPlan = TransferPlanHandler.parseTransferPlan(transfer.getSource());
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("mOUTTransferPlan", mOUTTransferPlan);
                params.put("startPoint", startPoint);
                params.put("endPoint", endPoint);
                activity.showTransferPlan(params);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else if (lineAdapter != null)
        {
            DBFavoriteLine dbFavoriteLine = (DBFavoriteLine) lineAdapter.getLines().get(index);
            // The line's saved source is parsed back into a route and passed under the mOUTRoute
            // key.
            OUTRoute outRoute = RouteParser.parseRoute(dbFavoriteLine.getSource());
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("mOUTRoute", outRoute);
            activity.showRouteDetail(params);
        }
        else if (stationAdapter != null)
        {
            DBFavoriteStation dbFavoriteStation = (DBFavoriteStation) stationAdapter.getStations()
                    .get(index);
            OUTStation outStation = new OUTStation();
            outStation.setStationName(dbFavoriteStation.getStationName());
            outStation.setCityName(dbFavoriteStation.getCityName());
            // 解析站点收藏原始数据，前一种解析无结果时依次尝试下一种
            List<PassLine> passLines = PassLineStationHandler.parsePassLines(
                    dbFavoriteStation.getSource(), dbFavoriteStation.getCityName());
            if (passLines == null || passLines.size() == 0)
            {
                passLines = StationParser.parseRouteLines(dbFavoriteStation.getSource(),
                        dbFavoriteStation.getCityName());
            }
            if (passLines == null || passLines.size() == 0)
            {
                passLines = PassLineParser2.parsePassLines(dbFavoriteStation.getSource(),
                        dbFavoriteStation.getCityName());
            }
            if (passLines != null && !passLines.isEmpty())
            {
                // Only the first pass line gets a position, and only when the parsers left it
                // unset; it comes from the saved coordinate string.
                if (passLines.get(0).getLine_latlon() == null)
                {
                    String cor = dbFavoriteStation.getCoordinate();
                    // The string is read as longitude then latitude, so "116.40,39.90" gives lng
                    // 116.40 and lat 39.90. A string with no comma makes the second index fail
                    // with ArrayIndexOutOfBoundsException.
                    String[] latlng = cor.split(",");
                    Coordinate coordinate = new Coordinate();
                    coordinate.setLng(Double.valueOf(latlng[0].toString()));// 经度
                    coordinate.setLat(Double.valueOf(latlng[1].toString()));// 纬度
                    passLines.get(0).setLine_latlon(coordinate);
                }
            }
            // passLines can still be null or empty here if all three parsers found nothing; the
            // station screen opens with whatever was parsed.
            outStation.setPassLines(passLines);
            activity.showStationDetail(outStation, -1);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Loading uses activity and titleView, so it only starts while the fragment is attached.
        if (this.isAdded())
        {
            resetAndLoad();
        }
    }
}
