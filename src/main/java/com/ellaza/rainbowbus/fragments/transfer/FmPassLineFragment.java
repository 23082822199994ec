/*
 * Shows the bus lines that pass one station and acts on that station. loadData fills the title, a
 * highlighted line count and the list from the OUTStation given through setOutStation, so that
 * setter must run before onStart. Buttons open the station on a map, toggle it as a favorite, plan
 * a transfer from the current location, set an arrival alarm, or open a search whose picked name
 * comes back through onResultSuccess. A later list result arrives in onSuccess and narrows the
 * list to the lines the station shares with it, while a route result opens line detail.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AlarmManager;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ISearchSuggest;
import com.ellaza.rainbowbus.fragments.alarm.IAlarmManager;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.jsonobject.Station;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.service.AlarmService;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmPassLineFragment extends AbstractFragment implements
        OnClickListener, IAlarmManager, ISearchSuggest {
    /**
     * Station being shown, set through setOutStation. loadData tolerates null, but the click,
     * alarm and match paths read it directly, so it must be set before those run.
     */
    private OUTStation mOutStation;

    private ImageView img_collection;
    private ListView lstViewPassline;

    private Button btnFilter = null;
    private TextView txtLineCount = null;

    /**
     * Destination picked in the search screen. matchPassLines reads its name for the filter button
     * text, so onResultSuccess must have stored it before a list result arrives in onSuccess.
     */
    private OUTPoiObject objSearchKey;

    private View linearLayoutCollection;
    private TextView btn_collection;
    private Button btn_go_there;
    private Button btn_alarm;

    public void setOutStation(OUTStation outStation) {
        this.mOutStation = outStation;
    }

    /**
     * Built during field initialization, before initViews attaches it to the list; it holds this
     * fragment to handle item clicks.
     */
    private OnItemClickListener onItemClicklistener = new PassLineItemClickListener(this);

    /**
     * Private preference file "sp_station" that keeps, under "del_station", a comma-joined record
     * of stations removed from favorites on this device.
     */
    private SharedPreferences sp_station;

    @Override
    public void onClickListenerBack() {
        super.onClickListenerBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(rootView, R.layout.fragment_passline);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only while attached, since loadData reads strings and data through mMainActivity.
        if (isAdded()) {
        loadData();
        }
    }

    private void loadData() {
        // The generic title shows first and is replaced by the station name when a station is set.
        // With no station or no pass lines, the count text and list keep whatever they held
        // before.
        txtTitleCenter.setText(R.string.title_passline);

        if (mOutStation != null) {
            txtTitleCenter.setText(mOutStation.getStationName());

            List list = mOutStation.getPassLines();

            if (list != null && !list.isEmpty()) {
                int count = list.size();
                bindListView(list);

                StringBuffer sval = new StringBuffer();
                sval.append("有");
                sval.append(count);
                sval.append("条线路经过这里");
                String strLineCount = sval.toString();
                // Replaces the count digits with highlighted markup for Html.fromHtml. The
                // template holds no other digits, so only the count changes: with 5 lines, just
                // "5" is wrapped in the highlight.
                strLineCount = strLineCount.replace("" + count,
                        AppUtils.highlight("" + count,
                                mMainActivity.getString(R.string.highlightbusline)));
                txtLineCount.setText(Html.fromHtml(strLineCount));
            }
        }

    }

    @SuppressWarnings("rawtypes")
    private void bindListView(List list) {
        if (list != null) {
            // A new adapter on each call, so the filtered match list from matchPassLines replaces
            // the station's full list rather than merging with it.
            mMyAdapter = new PassLineAdapter(this, list);
            lstViewPassline.setAdapter(mMyAdapter);
        }
    }

    PassLineAdapter mMyAdapter;

    private void initViews(View view) {
        sp_station = mMainActivity.getSharedPreferences("sp_station", Context.MODE_PRIVATE);
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("地图");

        img_collection = (ImageView) view.findViewById(R.id.img_collection);
        lstViewPassline = (ListView) view.findViewById(R.id.lstview_passline);
        txtLineCount = (TextView) view.findViewById(R.id.txt_LineCount);

        lstViewPassline.setOnItemClickListener(onItemClicklistener);

        btnFilter = (Button) view.findViewById(R.id.btn_Filter);
        linearLayoutCollection = (View) view.findViewById(R.id.linearLayout_collection);
        btn_go_there = (Button) view.findViewById(R.id.btn_go_there);
        btn_alarm = (Button) view.findViewById(R.id.btn_Alarm);
        btn_collection = (TextView) view.findViewById(R.id.btn_Collection);

        btnFilter.setOnClickListener(this);
        btnTitleRight.setOnClickListener(this);
        linearLayoutCollection.setOnClickListener(this);
        btn_go_there.setOnClickListener(this);
        btn_alarm.setOnClickListener(this);
        // Runs after img_collection and btn_collection are bound, because it sets their icon and
        // label from the stored favorite state.
        checkIsFavorited();
    }

    private void checkIsFavorited() {
        if (!ActionDataHelper.isFavoriteStation(mMainActivity, mOutStation)) {
            img_collection.setImageResource(R.drawable.collect);
            btn_collection.setText("收藏");
        } else {
            img_collection.setImageResource(R.drawable.collect_yes);
            btn_collection.setText("取消");
        }
    }

    @Override
    public void onClick(View v) {
        // Each case ends in break, except the location failures in btn_go_there, which return
        // after their toast.
        switch (v.getId()) {
            case R.id.btnTitleRight:// 显示地图
                getMyFragmentManager().toggleView(false); // 自己地图打开自己
                HashMap param = new HashMap();
                // The map fragment gets the station under the "outStation" key.
                param.put("outStation", mOutStation);// 站点
                getMyFragmentManager().addFragmentOfMapLine(param, null);
                MapMobclickAgent.onEvent(mMainActivity, "STATION", "站点界面地图点击量");
                break;
            case R.id.btn_Filter:// 哪些车可以到我这站
                // Opens the suggestion search with this fragment as listener, passing 4 and an
                // empty text; the picked place comes back through onResultSuccess.
                getMyFragmentManager().addFragmentOfSearchSuggest(this,
                        4, "",
                        mMainActivity.getString(R.string.Wantedto_there));
                MapMobclickAgent.onEvent(mMainActivity, "STATION", "站点界面哪些车到我去的站");

                break;
            case R.id.linearLayout_collection:// 收藏
                if (ActionDataHelper.isFavoriteStation(mMainActivity, mOutStation)) {// 是收藏就取消
                    // Deletes the favorite and uses the returned id to look up the entry stored
                    // under "<id>_station". That value is appended to the "del_station" list, so
                    // an existing "a" plus "b" becomes "a,b"; an empty value records nothing.
                    int id = ActionDataHelper.deleteFavoriteStation(mMainActivity, mOutStation);
                    String Ids = sp_station.getString("del_station", "");

                    // 记录本地删除的站点
                    String istation = sp_station.getString(id + "_station", "");

                    if (!istation.equalsIgnoreCase("")) {
                        StringBuilder bl = new StringBuilder();
                        if (Ids.equalsIgnoreCase("")) {
                            bl.append(istation);
                            Ids = bl.toString();
                        } else {
                            bl.append(Ids).append(",").append(istation);
                            Ids = bl.toString();
                        }

                        Editor ed = sp_station.edit();
                        ed.putString("del_station", Ids);
                        ed.commit();
                    }
                    SystemClock.sleep(100L);
                    img_collection.setImageResource(R.drawable.collect);
                    btn_collection.setText("收藏");
                    AppUtils.showToast(mMainActivity, "已取消", Toast.LENGTH_LONG);

                    MapMobclickAgent.onEvent(mMainActivity, "STATION", "站点界面点击取消收藏");

                } else {// 收藏
                    // A station without a city name gets the app's current city before it is
                    // saved, so the stored favorite carries one.
                    if (mOutStation.getCityName().equalsIgnoreCase("")) {
                        String cityName = AppUtils.getCityName(mMainActivity);
                        mOutStation.setCityName(cityName);
                    }

                    ActionDataHelper.saveFavoriteStation(mMainActivity, mOutStation);
                    SystemClock.sleep(100L);
                    img_collection.setImageResource(R.drawable.collect_yes);
                    btn_collection.setText("取消");
                    AppUtils.showToast(mMainActivity, "已收藏", Toast.LENGTH_LONG);
                    MapMobclickAgent.onEvent(mMainActivity, "STATION", "站点界面点击收藏");

                }
                break;
            case R.id.btn_go_there:// 去这里
            {
                // Needs a current location with non-zero latitude and longitude. A missing fix, or
                // either coordinate at 0.0, shows the failure toast and leaves onClick.
                if (mMainActivity.getCurrentLocation() != null) {
                    if (mMainActivity.getCurrentLocation() == null
                            || mMainActivity.getCurrentLocation().getLatitude() != 0.0
                            && mMainActivity.getCurrentLocation().getLongitude() != 0.0) {
                        // 定位正常
                    } else {
                        // 定位出错
                        AppUtils.showToast(mMainActivity, "定位失败，无法查询换乘路线", Toast.LENGTH_LONG);
                        return;
                    }
                } else {
                    // 定位出错
                    AppUtils.showToast(mMainActivity, "定位失败，无法查询换乘路线", Toast.LENGTH_LONG);
                    return;
                }
                // The destination stays at 0,0 when the station has no pass lines, because the
                // coordinate lookup below runs only for a non-empty list.
                int latitude = 0;
                int longitude = 0;

                @SuppressWarnings("unchecked")
                ArrayList<PassLine> mList = (ArrayList<PassLine>) mOutStation.getPassLines();
                if (mList != null && !mList.isEmpty()) {
                    // 先取第一条经过线路的停靠坐标，没有则取站点的坐标。
                    Coordinate coord = mList.get(0).getLine_latlon();
                    if (coord == null) {
                        Coordinate genCoord = mOutStation.getStationCoordinate();
                        if (genCoord != null) {
                            // Coordinates are kept as degrees times 100000, truncated to int:
                            // latitude 31.234567 becomes 3123456.
                            latitude = (int) (genCoord.getLat() * 1e5);
                            longitude = (int) (genCoord.getLng() * 1e5);
                        } else {
                            baseToast(mMainActivity, "查询失败", 1);
                            // This break leaves the switch, so no transfer plan opens when neither
                            // the line nor the station has a coordinate.
                            break;
                        }
                    } else {
                        latitude = (int) (coord.getLat() * 1e5);
                        longitude = (int) (coord.getLng() * 1e5);
                    }
                }

                // 起点
                String myposition = mMainActivity.getCurrentLocation().getExtras()
                        .getString("address");
                // The start name, address and city come from the "address" and "city" extras on
                // the current Location. The end point reuses that same city.
                String city = mMainActivity.getCurrentLocation().getExtras()
                        .getString("city");

                OUTPoiObject mStart = new OUTPoiObject();
                mStart.setCity(city);
                mStart.setCityName(city);
                mStart.setName(myposition);
                mStart.setAddress(myposition);
                mStart.setLat((int) (mMainActivity.getCurrentLocation().getLatitude() * 1e5));
                mStart.setLon((int) (mMainActivity.getCurrentLocation().getLongitude() * 1e5));

                // 终点
                OUTPoiObject mEnd = new OUTPoiObject();
                mEnd.setCity(city);
                mEnd.setCityName(city);
                mEnd.setName(mOutStation.getStationName());
                mEnd.setAddress(mOutStation.getStationName());
                mEnd.setLat(latitude);
                mEnd.setLon(longitude);
                getMyFragmentManager().addFragmentOfTransferPlanUp(mStart, mEnd);
                break;
            }
            case R.id.btn_Alarm:// 设置下车提醒
                addAlarm();
                break;
        }
    }

    @Override
    public void onResultSuccess(int id, OUTPoiObject outPoiObject) {
        this.objSearchKey = outPoiObject;

        // An empty name shows a prompt and opens nothing. Any other name opens the screen of lines
        // running from this station toward that place.
        if (this.objSearchKey != null && this.objSearchKey.getName().equalsIgnoreCase("")) {
            AppUtils.showToast(mMainActivity, "请输入查询的站点", Toast.LENGTH_LONG);
        } else {
            // 跳转
            getMyFragmentManager().addFragmentOfFmWantToStationlFragment(mOutStation,
                    objSearchKey.getName());
            MapMobclickAgent.onEvent(mMainActivity, "Lines_Point_Search", "查询到目的的站点点击");
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // After the base handling, an OUTRoute opens line detail. Any other result is cast to
        // ResultList, and its list is matched against this station's lines.
        super.onSuccess(obj);
        if (obj instanceof OUTRoute) {
            OUTRoute mRoute = (OUTRoute) obj;
            if (mOutStation.getMapCenter() != null) {
                // The route zoom is 14 minus the station's zoom level, so a station level of 2
                // gives 12. Zoom and center are copied only when the station has a map center.
                mRoute.setZoomLevel(14 - mOutStation.getZoomLevel());

                mRoute.setMapCenter(mOutStation.getMapCenter());
            }
            HashMap param = new HashMap();
            param.put("mOUTRoute", mRoute);
            getMyFragmentManager().addFragmentOfLineDetail(param);
        } else {
            ArrayList mList = (ArrayList) ((ResultList) obj).getList();
            if (mList != null) {
                matchPassLines(mList);
            }
        }
    }

    // 匹配= 经过这里所有的车 + 用户想坐的车
    @SuppressWarnings("unchecked")
    private void matchPassLines(ArrayList list) {
        // Keeps station lines whose name equals a result line name, in the station's order. A
        // station line is added once for each result entry that has its name; results that match
        // nothing leave the list empty.
        List<PassLine> match = new ArrayList();
        List<PassLine> objList = mOutStation.getPassLines();

        for (int i = 0; i < objList.size(); i++) {
            for (int k = 0; k < list.size(); k++) {
                if (objList.get(i).getLineName().equals(((PassLine) list.get(k)).getLineName())) {
                    match.add(objList.get(i));
                }
            }
        }

        String text = objSearchKey.getName();

        // Replacing the whole text with its highlighted form wraps the entire destination name in
        // the highlight markup.
        String strTarget = text.replace(text,
                AppUtils.highlight(text, mMainActivity.getString(R.string.highlightbusline)));

        // An empty match switches the button to a no-transfer message and binds an empty list,
        // which clears the station's lines from view.
        if (match != null && match.isEmpty()) {
            btnFilter.setText(Html.fromHtml("从这里到 " + strTarget + "暂无换乘车辆." + ""));
        } else {
            btnFilter.setText(Html.fromHtml("从这里到 " + strTarget + " 的车子有:" + ""));
        }

        if (match != null && match.size() > 0) {
            MapMobclickAgent.onEvent(mMainActivity, "Lines_Point_Search", "查询到目的的站点成功");
        }

        bindListView(match);
    }

    private void showAlarmTipDialog() {
        // Shown after an alarm is saved. The cancel button only closes the dialog, while the
        // confirm button first opens the alarm manager with this fragment as listener and then
        // closes it.
        final CustomProgressDialog alertDialog = CustomProgressDialog.createDialog(mMainActivity,
                R.layout.txttipdialog);
        alertDialog.show();
        TextView tv = (TextView) alertDialog.findViewById(R.id.dlgtitle);
        Button goLook = (Button) alertDialog.findViewById(R.id.ok);
        goLook.setText("去看看");
        Button konw = (Button) alertDialog.findViewById(R.id.cancel);
        konw.setText("知道了");
        tv.setText("设置成功");

        konw.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });
        goLook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyFragmentManager().addFragmentOfAlarmManager(FmPassLineFragment.this);
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onSelectStation(OUTStation item) {
    }

    private void addAlarm() {
        // 具体的到站提醒的地点
        if (!AlarmManager.haveOpenAlarm(mMainActivity)) {
            // 如果等于false，代表没有开启过
            mMainActivity.startService(new Intent(mMainActivity, AlarmService.class));// 如果没有开启过，就开启；如果开启了就不作启动动作
        }
        String cityName = AppUtils.getCityName(mMainActivity);
        String msg;
        // The locating-city placeholder adds no prefix. A real city name is followed by a space,
        // so the alarm text reads as city plus station name.
        if (cityName.equalsIgnoreCase("定位城市中")) {
            msg = "";
        } else {
            msg = cityName + " ";
        }

        // 停车点
        Coordinate stationCoord = null;
        Coordinate genStationCoord = null;

        Station tmpStation = new Station();
        @SuppressWarnings("unchecked")
        ArrayList<PassLine> mList = (ArrayList<PassLine>) mOutStation.getPassLines();
        // With no pass lines, the station gets only a name and no coordinate before the alarm is
        // added. With lines, a missing line coordinate and a missing station coordinate together
        // show a failure toast and add nothing.
        if (mList != null && !mList.isEmpty()) {
            // 先取第一条经过线路的停靠坐标，没有则取站点的坐标。
            stationCoord = mList.get(0).getLine_latlon();
            if (stationCoord == null) {
                genStationCoord = mOutStation.getStationCoordinate();
                if (genStationCoord != null) {
                    stationCoord = genStationCoord;
                } else {
                    baseToast(mMainActivity, "设置失败", 1);
                    return;
                }
            }

            tmpStation.setCoordinate(stationCoord);
        }
        tmpStation.setName(mOutStation.getStationName());

        // Saves the stop with a single space as the second text and the city-prefixed station
        // name, then shows the success dialog.
        AlarmManager.addAlarm(mMainActivity, tmpStation, " ", msg
                + mOutStation.getStationName());
        // 提示设置到站提醒成功
        showAlarmTipDialog();
    }

    @Override
    public void onAlarmManagerClosed() {

    }
}
