/*
 * Map-backed fragment for choosing a place. Text changes go to SearchTextWatcher, message 1 on
 * handler runs the keyword query, and onResult2 shows the results both in resultListView through
 * PoiAdapter and as markers on poiOverlay, with the selected one carrying a bubble on
 * annotationOverlay. A point can also come from tapping a map label or from a long press, which
 * starts reverse geocoding whose result returns through handler as message 0. For search types 1
 * and 2, commitSelection writes the choice as the end or start point on activity.poiSelector.
 * setSearchParams must run before onCreateView, because bindViews and initSearchInput read
 * listener, searchType, initialText and hintText.
 */
package com.ellaza.rainbowbus.fragments;

import android.content.Context;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ellaza.android.maps.GeoPoint;
import com.ellaza.android.maps.OnLabelClickListener;
import com.ellaza.android.maps.vector.GLAnnotIconInfo;
import com.ellaza.android.maps.vector.GLOverlayManager;
import com.ellaza.android.search.SearcherListener;
import com.ellaza.android.search.geocode.InverseGecodeObject;
import com.ellaza.android.search.geocode.InverseGeocodeSearcher;
import com.ellaza.android.search.geocode.InverseGeocodeSearcherImpl;
import com.ellaza.map.MapLabel;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.ResultListener;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.overlay.AnnotationItem;
import com.ellaza.rainbowbus.overlay.LocationOverlay;
import com.ellaza.rainbowbus.overlay.PoiOverlay;
import com.ellaza.rainbowbus.overlay.SingleSelectOverlay;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.service2.TimeComparator;
import com.ellaza.rainbowbus.user.MyRouteFragment;
import com.ellaza.rainbowbus.user.PublishFragment;
import com.ellaza.rainbowbus.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoiSearchFragment extends MapFragment implements View.OnClickListener, View.OnTouchListener, OnLabelClickListener,
        SearcherListener, ResultListener {

    /*
     * Constants
     */
    int searchType = -1;
    private final int searchTypeDefault = 1;

    final int searchDelayMs = 500;
    /**
     * Receives events only from onTouch, and only while the result panel is visible.
     */
    private GestureDetector gestureDetector;// 监听屏幕的滑动触摸事件

    /*
     * Extras
     */
    private String initialText;
    private String hintText = "";

    /*
     * Components
     */

    private InverseGeocodeSearcher geocodeSearcher;// 反向地理编码的搜索者
    private LocationOverlay locationOverlay; // 显示定位点的Overlay
    private PoiOverlay poiOverlay; // 显示兴趣点列表的Overlay
    SingleSelectOverlay annotationOverlay; // 气泡Overlay

    private AnnotationItem myLocationMarker;// 定位标记

    /*
     * Views
     */
    private RelativeLayout inputLayout; // 输入框区域
    private RelativeLayout resultPanel; // 地图浮层中显示查询结果的面板
    private LinearLayout tabLayout; // 头部Tab
    private LinearLayout zoomLayout; // 右侧按钮Top

    private Button tabOneButton; // Tab一
    private Button tabTwoButton;// Tab二

    private ListView resultListView; // 查询结果显示列表
    ProgressBar progressBar; // 正在搜索进度条
    private Button locateButton; // 定位按钮
    private Button zoomInButton;// 放大
    private Button zoomOutButton;// 缩小

    /*
     * Helpers
     */
    Handler handler = new Handler(new SearchHandlerCallback(this)); // 处理气泡点的详细查询及输入框的检索指令
    /**
     * Null until a fix arrives through setCurrentLocation; btnLocate and the -2 branch of showPois
     * check it before use.
     */
    private Location currentLocation; // 当前所在位置的经纬度

    /*
     * Adapters
     */
    OnPoiSelectListener listener; // 选中兴趣点条目的监听器
    /**
     * Created at field initialisation, so it exists before bindViews attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PoiItemClickListener(this);
    /**
     * The list behind resultListView; commitSelection indexes it with selectedIndex, so it has to
     * stay the list the adapter shows.
     */
    private List allPois = new ArrayList();// 从服务器获得的所有兴趣点，存放在列表里
    /**
     * The list whose markers are on the map. showPois sets it and clearSearch nulls it, so it can
     * differ from allPois, for example after tab two draws allPois.
     */
    private List poiList; // 显示在地图上的列表
    PoiAdapter poiAdapter;
    EditText searchInput;
    String selectedLabelName;
    /**
     * selectedLatE6 and selectedLonE6 hold one tenth of GeoPoint E6 values: selectPointAt divides
     * by 10, and each redraw multiplies by 10 again.
     */
    int selectedLatE6;
    int selectedLonE6;
    /**
     * True when the pending choice is a map label or a reverse-geocoded long press;
     * commitSelection then uses selectedLabelName and the stored coordinates instead of allPois.
     */
    boolean fromLabel = false;

    // 是否将要选择的兴趣点居中
    private boolean autoCenter = true;
    // 当前选择的地图上显示的兴趣点的索引号
    private int selectedIndex = -1;

    public PoiSearchFragment() {
        super();
        // Gestures are turned into MapGestureListener callbacks, which call back into this
        // fragment.
        gestureDetector = new GestureDetector(activity, new MapGestureListener(this));
    }

    /**
     * 显示软键盘
     *
     * @param editText 吸附键盘的编辑框
     */
    private void showKeyboard(EditText editText) {
        editText.requestFocus(); // 获取焦点
        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * 根据所需数据生成气泡覆盖物
     */
    void showAnnotation(String title, String address, int lat, int lon) {
        // Only one bubble is shown at a time, so the previous selection is dropped before the new
        // marker is added.
        annotationOverlay.clearSelection();
        // 图标位置
        GLAnnotIconInfo mIconInfo = new GLAnnotIconInfo();
        mIconInfo.iconId = 1101;
        mIconInfo.iconPvoit = new PointF(.4f, 1f);
        mIconInfo.tipPvoit = new PointF(.5f, 0f);
        // Callers pass full GeoPoint E6 units here, already multiplied by 10 from the stored
        // one-tenth values.
        AnnotationItem markerItem = new AnnotationItem(title.toString(), address, lat, lon, mIconInfo);
        GLOverlayManager.addAnnotation(markerItem.getAnnot());
        annotationOverlay.selectWithCode(markerItem, true, 0x68);
    }

    /**
     * 将查询到的兴趣点列表在地图上显示，并通过conter选择其中一个兴趣点添加气泡
     *
     * @param pois    数据源
     * @param counter 根据当前列表情况确定根据不同情况选用地图标志小图或大图，且气泡标定位置
     * @see com.ellaza.rainbowbus.overlay.PoiOverlay
     */
    private void showPois(List pois, int counter) {
        // poiList and selectedIndex are stored before the mapView check, so selectPoi and the
        // locate button can reuse them even when nothing is drawn.
        poiList = pois;
        selectedIndex = counter;
        if (mapView == null)
            return;
        poiOverlay.clearItems();
        // A null list draws no markers but still reaches the -2 location branch below.
        int size = pois == null ? 0 : pois.size();
        for (int i = 0; i < size; i++) {
            OUTPoiObject poi = (OUTPoiObject) pois.get(i);
            // 最后一个是“清除历史记录”，不显示在地图
            if (i == size - 1 && poi.getName().equalsIgnoreCase("清除历史记录")) {
                // This is reached only on the last index, so it just leaves the trailing
                // clear-history row off the map.
                break;
            }
            GLAnnotIconInfo iconInfo = new GLAnnotIconInfo();
            if (i == counter) { // 当前选择的点选中气泡
                iconInfo.iconId = 2001;
            } else {
                iconInfo.iconId = 2000;
            }
            iconInfo.iconPvoit = new PointF(.5f, .5f);
            iconInfo.tipPvoit = new PointF(.5f, 0);
            AnnotationItem mItem = new AnnotationItem(poi, iconInfo);
            poiOverlay.addItem(mItem);
            // With counter -2 or -3 no index matches, so every marker gets icon 2000 and the
            // existing bubble is left as it is.
            if (i == counter) {
                annotationOverlay.clearSelection();
                annotationOverlay.selectWithCode(mItem, true, 0x68);
                if (autoCenter && mapView != null) {
                    // POI coordinates are stored at one tenth of GeoPoint units; for example, a
                    // lat of 3990421 is centred at 39904210.
                    mapView.getController().animateTo(new GeoPoint(poi.getLat() * 10, poi.getLon() * 10));
                }
            }
        }
        // 选择了定位点，即用户点击了“定位”按钮，则在查询结果中显示定位点的位置
        if (counter == -2 && currentLocation != null) {
            showMyLocation(currentLocation);
        }
    }

    /**
     * 将查询结果一兴趣点列表形式显示在列表视图中
     *
     * @param pois        数据源列表
     * @param loadingMore 判断是否是“清除历史记录”项
     */
    private void showPoiList(List pois, boolean loadingMore) {
        // A new adapter over the same list keeps allPois and the list view in step, so list
        // positions stay valid indexes for commitSelection.
        allPois = pois;
        poiAdapter = new PoiAdapter(this, pois);
        poiAdapter.setLoadingMore(loadingMore);
        resultListView.setAdapter(poiAdapter);
    }

    private void updateLoadingState(boolean loading) {
    }

    /**
     * 将当前定位点在地图上显示，并添加气泡
     */
    private void showMyLocation(Location location) {
        annotationOverlay.clearSelection();
        GLAnnotIconInfo locationIconInfo = new GLAnnotIconInfo();
        locationIconInfo.iconId = 4;
        locationIconInfo.iconPvoit = new PointF(.4f, 1f);
        locationIconInfo.tipPvoit = new PointF(.5f, 0f);

        // Degrees times one million give the E6 units the map uses; for example, 39.9042 becomes
        // 39904200 after truncation.
        myLocationMarker = new AnnotationItem("我的位置", "",
                (int) (location.getLatitude() * 1000000),
                (int) (location.getLongitude() * 1000000), locationIconInfo);
        GLOverlayManager.addAnnotation(myLocationMarker.getAnnot());
        annotationOverlay.select(myLocationMarker, false);
    }

    /**
     * 界面控件、监听器
     */
    private void bindViews(View view) {
        tabLayout = (LinearLayout) view.findViewById(R.id.layoutTab);
        inputLayout = (RelativeLayout) view.findViewById(R.id.layoutInput);
        resultPanel = (RelativeLayout) view.findViewById(R.id.poiResultPanel);

        zoomLayout = (LinearLayout) view.findViewById(R.id.layoutRight);
        locateButton = (Button) view.findViewById(R.id.btnLocate);
        locateButton.setOnClickListener(this);

        zoomOutButton = (Button) view.findViewById(R.id.btnZoomOut);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = (Button) view.findViewById(R.id.btnZoomIn);
        zoomInButton.setOnClickListener(this);

        tabOneButton = (Button) view.findViewById(R.id.btnTabOne);
        tabOneButton.setOnClickListener(this);
        tabTwoButton = (Button) view.findViewById(R.id.btnTabTwo);
        tabTwoButton.setOnClickListener(this);

        // 隐藏上部面板
        topLayout.setVisibility(View.GONE);

        // 搜索列表
        resultListView = (ListView) view.findViewById(R.id.listresult);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_busy);

        // 条目响应
        resultListView.setOnItemClickListener(itemClickListener);
        ImageButton okButton = (ImageButton) view.findViewById(R.id.cancel);
        okButton.setOnClickListener(this);
        view.findViewById(R.id.poiBackBtn).setOnClickListener(this);

        // The list view is handed to the activity's touch handling as well as getting its own item
        // click listener.
        activity.setViewOnTouchListener(resultListView);

        // 搜索框
        searchInput = (EditText) view.findViewById(R.id.poi_txt);

        // 如果是上下车点的选择，则不显示ok按钮
        if ((listener instanceof MyRouteFragment) || (listener instanceof PublishFragment)) {
            okButton.setVisibility(View.INVISIBLE);
        }
        // 添加监听器
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // 输入框直接使用起始值
        searchInput.setText(initialText);
        // The watcher is attached before setText, so the initial text also reaches
        // SearchTextWatcher. Selecting all of it lets the first keystroke replace it.
        searchInput.setSelection(0, searchInput.getText().toString().length());
        // Without a map view, no overlays, label listener or geocoder are created, and the later
        // calls that use them depend on this block having run.
        if (mapView != null) {
            // 打开地图的触摸事件监听
            mapView.setOnTouchListener(this);
            // 隐藏顶部
            activity.titleBar.setVisibility(View.GONE);
            // 添加反向地理编码监听
            geocodeSearcher = new InverseGeocodeSearcherImpl(activity);
            geocodeSearcher.setOnResultListener(this);

            // 标注图层监听器
            mapView.setOnLabelClickListener(this);

            // 显示定位点图层
            locationOverlay = LocationOverlay.getInstance(locationDrawable);
            // 定位覆盖物监听器
            locationOverlay.setListener(this);
            // onCreateView runs clearOverlays before bindViews, so re-creating the view does not
            // stack a second set of these three overlays.
            mapView.getOverlays().add(locationOverlay);
            // 添加显示兴趣点的图层
            poiOverlay = new PoiOverlay(locationDrawable, this);
            mapView.getOverlays().add(poiOverlay);
            // 显示气泡的图层
            annotationOverlay = new SingleSelectOverlay(locationDrawable, this);
            mapView.getOverlays().add(annotationOverlay);
            // 是否显示放大缩小的按钮
            if (searchType == 1 || searchType == 2) {
                zoomLayout.setVisibility(View.VISIBLE);
            } else {
                zoomLayout.setVisibility(View.GONE);
            }
            // 当前位置
            setCurrentLocation(activity.getCurrentLocation());
        }
    }

    /**
     * 隐藏软键盘
     * 
     * @param editText
     *            吸附键盘的编辑框
     */
    void hideKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through whichever view has focus; if there is no focus or no
        // input service, nothing happens.
        if (imm == null || activity.getCurrentFocus() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 选择地图上的某一点，实现的主要功能包括：获取选择点的经纬度；显示气泡；
     */
    private void selectPoi(int counter) {
        fromLabel = false; // 置位不是选择的标注
        if (mapView != null && poiList != null) {
            selectedIndex = counter;
            // 保证选择的点索引在有效范围内
            if (selectedIndex >= poiList.size() - 1) {
                selectedIndex = poiList.size() - 1;
            }
            // 重绘地图
            poiOverlay.clearItems();
            showPois(poiList, selectedIndex);
        }
    }

    /**
     * 清除显示在地图上的全部覆盖物
     */
    private void clearOverlays() {
        if (mapView != null) {
            // Removes every overlay on the map, not only the three this fragment adds.
            mapView.getOverlays().clear();
        }

    }

    /**
     * 初始化输入框文字，读取历史记录
     */
    private void initSearchInput() {
        // The hint comes from setSearchParams; the list starts out as stored history.
        searchInput.setHint(hintText);
        loadHistory();
    }

    /**
     * 读取历史记录
     */
    final void loadHistory() {
        // History is read per search type, so each type keeps its own list of past picks.
        List list = BusDataStore.getPoiObjectsByType(activity, searchType);
        Collections.sort(list, new TimeComparator()); // 将历史记录依照时间顺序排列
        // 加入“清除历史记录”
        if (list.size() > 0) {
            OUTPoiObject poi = new OUTPoiObject();
            poi.setName("清除历史记录");
            list.add(poi);
        }
        // loadingMore true marks this as the history list, which PoiAdapter lays out differently
        // and PoiRecordTask does not submit.
        showPoiList(list, true);
    }

    /**
     * 回退时释放Fragment
     */
    final void returnToMain() {
        // The bottom bar is shown again because tab two hides it.
        activity.removeFragment(this);
        activity.setBottomBarVisible(true);
    }

    /**
     * 提交选择的地点并返回
     */
    private void commitSelection() {
        if (fromLabel) { // 选择的是标记
            if (searchType == 2) {
                activity.poiSelector.setStartPoint(
                        selectedLabelName,
                        selectedLatE6,
                        selectedLonE6
                );
            } else if (searchType == 1) {
                activity.poiSelector.setEndPoint(
                        selectedLabelName,
                        selectedLatE6,
                        selectedLonE6
                );
            }
        } else {
            // 来自列表
            OUTPoiObject poi = (OUTPoiObject) allPois.get(selectedIndex);
            // The list pick is allPois at selectedIndex, the last value given to showPois or
            // selectPoi. Type 2 sets the start point and type 1 the end point, and other types set
            // nothing.
            if (searchType == 2) {
                activity.poiSelector.setStartPoint(
                        poi.getName(),
                        poi.getLat(),
                        poi.getLon()
                );
            } else if (searchType == 1) {
                activity.poiSelector.setEndPoint(
                        poi.getName(),
                        poi.getLat(),
                        poi.getLon()
                );
            }
        }
        // The label flag is reset, the input panel restored and the overlays detached before the
        // fragment is removed.
        fromLabel = false;
        showInputPanel();
        clearSearch();
        returnToMain();
    }

    @Override
    public void onComplete() {
        commitSelection();
    }

    @Override
    public void onError(int counter) {
        // An error reselects the POI at the given counter instead of committing.
        selectPoi(counter);
    }

    /**
     * 初始化定位点
     */
    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
        // Needs locationOverlay from bindViews; the location, even null, is handed to the overlay
        // as is.
        locationOverlay.updateLocation(currentLocation);
    }

    /**
     * 初始化页面数据
     */
    public void setSearchParams(OnPoiSelectListener listener, int searchType,
                                String keyword, String hintText) {
        this.listener = listener;
        this.searchType = searchType;
        this.initialText = keyword;
        this.hintText = hintText;
    }

    /**
     * POI 搜索页面事件处理
     */

    @Override
    public void onRequestError(Exception e) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResult2(Object result) {
        // Results replace the list with loadingMore false, so picks from them are logged by
        // PoiRecordTask for types 1 and 2.
        super.onResult2(result);
        progressBar.setVisibility(View.GONE);
        ArrayList<OUTPoiObject> pois = (ArrayList<OUTPoiObject>) result;
        // 在列表中显示结果
        showPoiList(pois, false);
        // 若是当前输入没有隐藏，即在结果显示窗口是可见的
        if (isResultPanelVisible()) {
            // 默认选择第一个
            showPois(pois, 0);
        }
    }

    @Override
    public void onResult3(String eventType) {
        commitSelection();
    }

    /**
     * 缩小或者放大当前地图的缩放级别
     */
    @Override
    public void setZoomLevel(int zoomLevel) {
        if (mapView != null) {
            int maxZoom = mapView.getMaxZoomLevel();
            // Levels outside 0 to max are ignored; for example, with a max of 18, a request for 19
            // from the zoom-in button is dropped.
            if (zoomLevel >= 0 && zoomLevel <= maxZoom) {
                mapView.getController().zoomTo(zoomLevel);
            }
        }
    }

    /**
     * 长按之后反向地理编码获取当新位置的经纬度
     *
     * @param x its x pixel-position
     * @param y its y pixel-position
     */
    public void selectPointAt(int x, int y) {
        GeoPoint point = mapView.getProjection().fromPixels(x, y);
        // Integer division drops the last digit: 39904217 is stored as 3990421 and redrawn at
        // 39904210.
        selectedLatE6 = point.getLatitudeE6() / 10;
        selectedLonE6 = point.getLongitudeE6() / 10;
        showAnnotation("正在努力加载...", "", selectedLatE6 * 10, selectedLonE6 * 10);
        // -3 redraws the markers with none highlighted and leaves the loading bubble in place.
        showPois(poiList, -3); // 不选择任何兴趣点
        if (geocodeSearcher != null) {
            // The answer arrives in onResult and then as handler message 0, which replaces the
            // loading bubble or clears it.
            geocodeSearcher.getInverseGeocding(selectedLatE6, selectedLonE6);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTabOne: // 连续两次点击效果一样
                tabLayout.setBackgroundResource(R.drawable.tab_bar_left);
                tabOneButton.setBackgroundResource(R.drawable.tab_one_state_one);
                tabTwoButton.setBackgroundResource(R.drawable.tab_two_state_one);
                showInputPanel();
                break;
            case R.id.btnTabTwo:
                // Tab two switches to map mode: the bottom bar is hidden, the first entry of
                // allPois is highlighted and the input area gives way to the result panel.
                activity.setBottomBarVisible(false);
                tabLayout.setBackgroundResource(R.drawable.tab_two_state_one);
                tabTwoButton.setBackgroundResource(R.drawable.tab_one_state_one);
                tabOneButton.setBackgroundResource(R.drawable.tab_two_state_one);
                // 地图上兴趣点索引号为0，即第一个位置
                showPois(allPois, 0);
                // 隐藏输入框
                inputLayout.setVisibility(View.GONE);
                resultPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.btnLocate:
                // With no fix yet, only a toast is shown and the map stays where it is.
                if (currentLocation == null) {
                    AppUtils.showToast(activity, "正在定位中...", Toast.LENGTH_SHORT);
                    break;
                }
                // The map animates to the fix; the -2 passed to showPois leaves every marker
                // unhighlighted and draws the my-location bubble.
                mapController.animateTo(new GeoPoint(
                        (int) (currentLocation.getLatitude() * 1000000),
                        (int) (currentLocation.getLongitude() * 1000000)
                ));
                // 在列表中显示当前位置
                showPois(poiList, -2);
                break;
            case R.id.btnZoomIn:
                if (mapView != null) {
                    // Both zoom buttons go through setZoomLevel, which drops levels outside 0 to
                    // max.
                    setZoomLevel(mapView.getZoomLevel() + 1);
                }
                break;
            case R.id.btnZoomOut:
                if (mapView != null) {
                    setZoomLevel(mapView.getZoomLevel() - 1);
                }
                break;
            case R.id.poiBackBtn:
                // The fragment is removed first; clearSearch still runs afterwards if the result
                // panel was showing.
                returnToMain();
                if (isResultPanelVisible()) {
                    clearSearch();
                }
                break;
            case R.id.cancel:
                if (isResultPanelVisible()) {
                    clearSearch();
                }
                OUTPoiObject poi = new OUTPoiObject();
                poi.setName(searchInput.getText().toString());
                // The typed text is handed over as a name-only POI; empty text hands over nothing
                // but the page still closes.
                if (listener != null && !searchInput.getText().toString().equals("")) {
                    listener.onPoiSelected(searchType, poi);
                }
                returnToMain();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity.menuController.setPrimaryEnabled(true);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addLayout(view, R.layout.fragment_poi_search);

        // Overlays are cleared before bindViews adds fresh ones, and initSearchInput must follow
        // bindViews because it uses searchInput.
        clearOverlays();
        bindViews(view);
        initSearchInput();
        return view;
    }

    @Override
    public void onLabelClick(MapLabel label) {
        fromLabel = true;
        selectedLabelName = label.strLabel;
        // Label coordinates go straight into the one-tenth fields and are multiplied by 10 for the
        // bubble, as in selectPointAt.
        selectedLatE6 = label.getLatitude();
        selectedLonE6 = label.getLongitude();
        showAnnotation(label.strLabel, "", label.getLatitude() * 10, label.getLongitude() * 10);
        showPois(poiList, -3);
    }

    @Override
    public void onMapZoomChanged(int zoomLevel) {
        if (mapView != null) {
            // Each end disables one button without touching the other; only a level in between
            // enables both again.
            if (zoomLevel == mapView.getMaxZoomLevel()) {
                zoomInButton.setEnabled(false);// 当地图放大到最大时，将放大按钮设为不可用状态
            } else if (zoomLevel == 0) {
                zoomOutButton.setEnabled(false);// 当地图缩小到最小时，将缩小按钮设为不可用状态
            } else {
                zoomOutButton.setEnabled(true);
                zoomInButton.setEnabled(true);
            }
        }
    }

    // 反向地理编码的回调
    @Override
    public void onResult(Object obj, int type, int page) {
        // Null results are dropped. Any other result is posted to handler as message 0, so
        // SearchHandlerCallback updates the bubble on the handler's thread.
        if (obj != null) {
            InverseGecodeObject result = (InverseGecodeObject) obj;
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 0;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();// 调用父类方法
        // Coming back in map mode keeps the result panel; otherwise the input panel and keyboard
        // are shown again.
        if (!isResultPanelVisible()) { // 若是进入填写起始点页面显示输入框否则显示结果列表
            showInputPanel();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (isResultPanelVisible()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning false leaves the event to the map's own handling, so the detector only
        // watches.
        return false;
    }

    public void showInputPanel() { // 显示输入框
        updateLoadingState(false);
        showKeyboard(searchInput);
        inputLayout.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
        // Uses poiOverlay, so this needs bindViews to have created the map overlays.
        poiOverlay.clearItems();
    }

    public boolean isResultPanelVisible() {
        // This visibility is the mode flag that the gesture, touch, back and result code all test.
        return resultPanel.getVisibility() == View.VISIBLE;
    }

    public SingleSelectOverlay getAnnotationOverlay() {
        return annotationOverlay;
    }

    public void clearSearch() {
        if (mapView != null) {
            // poiList is dropped and all three overlays are detached; nothing here adds them back.
            poiList = null;
            locationOverlay.clearItems();
            poiOverlay.clearItems();
            annotationOverlay.clearSelection();
            mapView.getOverlays().remove(locationOverlay);
            mapView.getOverlays().remove(poiOverlay);
            mapView.getOverlays().remove(annotationOverlay);
        }
    }
}
