/*
 * Lets the user pick a place for a search field, either from a list (saved history, search
 * results, nearby lines or stations) or by tapping markers on a map, and returns the choice
 * through an ISearchSuggest callback. The caller must first call setmIseISearchSuggest with the
 * callback, type number, default text and hint, because onCreateView reads those values to build
 * the views and to load history for the city shown on the cross-city button. Request results come
 * back through onSuccess and onFail, which rebind the list adapters and, in map mode, redraw
 * markers through addPoiOverlays. A chosen item is handed to onResultSuccess and the page is
 * closed with goBack. The type number picks the input box, header text and requests: 1, 2 and 8
 * use the autocomplete box and place search, 3 nearby lines and 4 nearby stations.
 */
package com.ellaza.rainbowbus.fragments;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ellaza.map.Annotation;
import com.ellaza.map.CalloutStyle;
import com.ellaza.map.Vector2D;
import com.ellaza.rainbowbus.LayoutInterface;
import com.ellaza.rainbowbus.OnLocationChangedListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.AcCityList;
import com.ellaza.rainbowbus.action.MyTimeComparator;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.db.DBCityModel;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import com.ellaza.rainbowbus.newmap.CompassView;
import com.ellaza.rainbowbus.user.FmOwnerAttentionLineFragment;
import com.ellaza.rainbowbus.user.plaza.PublishPlazaFragment;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索建议页面，可通过列表或地图选择地点
 */
public class FmSearchSuggestFragment extends AboutMapAbstractFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, LayoutInterface, OnLocationChangedListener,ICityChangedListener {
    /**
     * 选择结果的回调接口
     */
    ISearchSuggest mIseISearchSuggest;
    /**
     * 历史记录的弹出框
     */
    private ListView mLstView;
    /**
     * 主view
     */
    private LinearLayout llSuggest;
    /**
     * 列表模式和地图模式的布局
     */
    private RelativeLayout rl_ListsMode, rl_MapMode;
    /**
     * map Location
     */
    private Location mlocation;
    /**
     * 加载框
     */
    ProgressBar mProgressBar, mProgressBarSearch;
    /**
     * 清除
     */
    ImageButton imgBtnLineDel;
    /**
     * editText 输入
     */
    EditText edtSuggest;
    /**
     * editText 带下拉的输入
     */
    AutoCompleteTextView edtAutoCompleteName;
    /**
     * 带下拉的输入框是否为空
     */
    boolean isedtAutoCompleteLengthZero = true;
    /**
     * 输入框的Adapter
     */
    PoiFilterAdapter myAutoCompleteBaseAdapter;
    /**
     * 历史记录的adapter
     */
    PoiSuggestAdapter2 mMyAdapter;

    /**
     * 地图切换按钮
     */
    private Button buttonListsSelect, buttonMapSelect;
    /**
     * 选中的POI序号
     */
    private int poiIndex = -1;
    /**
     * 是否将地图中心移到选中的POI
     */
    private boolean isMoveToCenter=true;
    /**
     * 是否在地图标签上
     */
    private boolean isOnLabelStatus = false;
    /**
     * 是否为地图选择
     */
    private boolean isButtonMapSelect = false;
    /**
     * 跨城搜索
     */
    Button btnCrossSearchCity;
    /**
     * 确定
     */
    Button btnOK;
    /**
     * 输入框hint
     */
    private String mEditTextHint = "";
    /**
     * 接口的typeNum
     */
    public int currentSuggestType = -1;
    /** 延迟请求的消息标识和延迟时间 **/
    static final int HANDLER_WHAT_DELAY_REQUEST = 1;
    static final int MESSAGE_DELAY_DELAYMillis = 500;

    /**
     * 输入框的默认值
     */
    private String mDefaultEditText;
    /**
     * cityName
     */
    private String mCityName;
    /**
     * Title of the last tapped map annotation, read by goToTransferFragment only while
     * isOnLabelStatus is true.
     */
    private String mLableName;
    /**
     * Position of the tapped annotation in the map's integer units, longitude from the point's x
     * and latitude from its y.
     */
    private int mLongitude, mLatitude;
    private ListView lstAroundView;
    /**
     * List currently bound to mLstView; goToTransferFragment reads the chosen entry from it at
     * poiIndex, so it must be replaced together with the adapter.
     */
    private List mOUTPoiObjectLists = new ArrayList();
    /**
     * Nearby lines or stations converted to OUTPoiObject; onItemClick reads from it by row
     * position, and it acts as a cache so that switching to map mode again reuses it instead of
     * sending a new request.
     */
    private List mOUTPoiObjectArountLists = new ArrayList();
    /**
     * List last drawn on the map; cleanAllMapLineOverlays sets it to null, and showMapPois does
     * nothing until addPoiOverlays stores a list again.
     */
    private List poiLists;
    private TextView textViewListTitle;
    private Button btn_my_loc, btn_zoom_in, btn_zoom_out;
    private CompassView btn_switch_3D;
    private LinearLayout linearLayoutLayoutHeader;

    Handler handler = new Handler(new SuggestHandlerCallback(this));

    /**
     * Puts one marker at the given point and selects it. Point takes longitude as x and latitude
     * as y, the same order addPoiOverlays uses, and any earlier selection is removed first so the
     * new marker becomes the selected one.
     */
    private void addLabelClickBubble(String name, String address, int lat, int lng) {
        mMapView.deselectAnnotation();
        Annotation annotation = new Annotation(2, new Point(lng, lat),
                1101, new Vector2D(0.5f, 0.82f));
        annotation.setTitle(name);
        mMapRenderer.addAnnotation(annotation);
        mMapView.selectAnnotation(annotation);
    }

    /**
     * Stores the list and index so that showMapPois and the my-location button can redraw later,
     * then replaces every POI marker on the map. The entry at index gets a different icon, is
     * selected with its callout shown, and the map animates to it if isMoveToCenter is set. An
     * index that matches no entry, such as the -2 used by the my-location button, draws every
     * marker without selecting or recentring any of them. With no map view the list is still
     * stored, but nothing is drawn and the progress bar stays as it is.
     */
    private void addPoiOverlays(List lists, int index) {
        poiLists = lists;
        poiIndex = index;
        if (mMapView != null) {
            mMapView.clearPoiAnnotations();
            int size = lists.size();
            for (int i = 0; i < size; i++) {
                OUTPoiObject object = (OUTPoiObject) lists.get(i);
                // Skips the "清除历史记录" row that loadLocationHistory appends as the final entry,
                // since it is not a real place.
                if (i == size - 1 && object.getName().equalsIgnoreCase("清除历史记录")) {
                    break;
                }
                int icon = 2000;
                if (i == index) {
                    icon = 2001;
                } else {
                    icon = 2000;
                }
                // Entries without coordinates, such as hint rows or line names, are skipped but
                // still count toward index, so index keeps matching list positions.
                if (object.getLon() == 0 || object.getLat() == 0) {
                    continue;
                }
                Annotation annotation = new Annotation(2, new Point(
                        object.getLon(), object.getLat()), icon, new Vector2D(0.5f, 0.82f));
                annotation.setTitle(object.getName());
                CalloutStyle calloutStyle = annotation.getCalloutStyle();
                calloutStyle.anchor.set(0.5f, 0.0f);
                calloutStyle.rightIcon = 2004;
                annotation.setCalloutStyle(calloutStyle);
                mMapView.addPoiAnnotation(annotation);
                if (i == index) {
                    mMapView.deselectAnnotation();
                    mMapView.selectAnnotation(annotation);
                    annotation.showCallout(true);
                    if (isMoveToCenter && mMapView != null) {
                        mMapRenderer.beginAnimations();
                        mMapRenderer.setWorldCenter(new Point(object.getLon(), object.getLat()));
                        mMapRenderer.commitAnimations(500, 0);
                    }
                }

            }
            hideProgressBar();
        }
    }

    /**
     * Recentres the map on a city found by name. The city's stored degrees are multiplied by
     * 100000 to get the map's integer units, so 39.9 becomes 3990000.
     */
    private void animateToCity(String cityName) {
        if (mMapRenderer != null) {
            DBCityModel dbCityModel = AcCityList
                    .getCityModelByCityName(mMainActivity, cityName);
            mMapRenderer.beginAnimations();
            mMapRenderer.setWorldCenter(new Point((int) (dbCityModel.getLat() * 100000.0),
                    (int) (dbCityModel.getLng() * 100000.0)));
            mMapRenderer.commitAnimations(500, 0);
        }
    }

    /**
     * True when the list shows a non-empty saved history; the list-mode button uses it to decide
     * whether to show the history title again.
     */
    private boolean isUseHistory;

    /**
     * Binds a list to mLstView. The history title is toggled only while list mode is active, which
     * is when buttonListsSelect is disabled. An empty history counts as not history, so the title
     * stays hidden.
     */
    private void bindListView(List lists, boolean useLocationHistory) {
        if (useLocationHistory && lists.size() > 0) {
            isUseHistory = true;
            if (!buttonListsSelect.isEnabled()) {

                textViewListTitle.setVisibility(View.VISIBLE);
            }
        } else {
            isUseHistory = false;
            if (!buttonListsSelect.isEnabled()) {
                textViewListTitle.setVisibility(View.GONE);
            }
        }
        mOUTPoiObjectLists = lists;
        // A new adapter is built on every bind, and mOUTPoiObjectLists is replaced in the same
        // step so that poiIndex and the adapter rows refer to the same list.
        mMyAdapter = new PoiSuggestAdapter2(this, lists);
        mMyAdapter.setLastItemCentered(useLocationHistory);
        mLstView.setAdapter(mMyAdapter);
    }

    /**
     * For type 8 with a non-empty support back stack the app returns home; in every other case the
     * parent's back handling runs.
     */
    final void goBack() {
        if (currentSuggestType == 8
                && mMainActivity.getSupportFragmentManager().getBackStackEntryCount() != 0) {
            mMainActivity.goHome();
        } else {
            super.onBackPress();
        }
    }

    /**
     * Delivers the chosen place and closes the page. When the callback was not set by the caller,
     * the fragment manager's callback is used; if that is also missing, the restart dialog is
     * shown and nothing is delivered. After a marker tap, the place is built from the stored
     * annotation title, position and current city. Otherwise the entry at poiIndex is taken, so
     * poiIndex must already point at a valid entry.
     */
    private void goToTransferFragment() {
        if (mIseISearchSuggest == null) {
            mIseISearchSuggest = getMyFragmentManager().mISearchSuggest;
        }
        if (mIseISearchSuggest == null) {
            showIsearchFailuerDialog();
            return;
        } else {
            OUTPoiObject object = new OUTPoiObject();
            if (isOnLabelStatus) {
                object.setName(mLableName);
                object.setLat(mLatitude);
                object.setLon(mLongitude);
                object.setCityName(mCityName);
                object.setCity(mCityName);
            } else {
                object = (OUTPoiObject) mOUTPoiObjectLists.get(poiIndex);
                // Results that carry no city get the city currently selected on this page, so the
                // receiver always gets a city name.
                if (TextUtils.isEmpty(object.getCityName())) {
                    object.setCityName(mCityName);
                    object.setCity(mCityName);
                }
            }
            if (mIseISearchSuggest != null) {
                mIseISearchSuggest.onResultSuccess(currentSuggestType, object);
            }
            // The label flag is reset before leaving, so the next delivery uses the list entry
            // unless another marker is tapped.
            isOnLabelStatus = false;
            cleanAllMapLineOverlays();
            goBack();
        }

    }

    /**
     * Hides the search spinner and shows the delete button when either box holds text, but only if
     * the confirm button is shown. Callers that hide btnOK therefore never get the delete button
     * from here, and this method never hides the delete button.
     */
    final void hideProgressBar() {
        mProgressBarSearch.setVisibility(View.GONE);
        if (edtSuggest.getText().toString().trim().length() != 0 || !isedtAutoCompleteLengthZero) {
            if (btnOK.isShown()) {

                imgBtnLineDel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Must run after initViews, because loadLocationHistory reads the city from
     * btnCrossSearchCity, which initViews fills in.
     */
    private void initData() {
        edtSuggest.setHint(mEditTextHint);
        edtAutoCompleteName.setHint(mEditTextHint);
        loadLocationHistory();

    }

    /**
     * Looks up and wires every view, then sets visibility from currentSuggestType,
     * mDefaultEditText and mIseISearchSuggest, so setmIseISearchSuggest has to run before this
     * method.
     */
    private void initViews(View layout) {
        llSuggest = (LinearLayout) layout.findViewById(R.id.llSuggest);
        rl_ListsMode = (RelativeLayout) layout.findViewById(R.id.rl_ListsMode);
        rl_MapMode = (RelativeLayout) layout.findViewById(R.id.rl_MapMode);
        linearLayoutLayoutHeader = (LinearLayout) layout.findViewById(R.id.linearLayoutLayoutHeader);
        btn_my_loc = (Button) layout.findViewById(R.id.btn_my_loc);
        btn_my_loc.setOnClickListener(this);
        btn_switch_3D = (CompassView) layout.findViewById(R.id.btn_switch_3D);

        btn_zoom_in = (Button) layout.findViewById(R.id.btn_zoom_in);
        btn_zoom_in.setOnClickListener(this);

        btn_zoom_out = (Button) layout.findViewById(R.id.btn_zoom_out);
        btn_zoom_out.setOnClickListener(this);

        buttonListsSelect = (Button) layout.findViewById(R.id.buttonListsSelect);
        buttonListsSelect.setOnClickListener(this);
        buttonMapSelect = (Button) layout.findViewById(R.id.buttonMapSelect);
        buttonMapSelect.setOnClickListener(this);

        // Hides the title bar inherited from the parent fragment.
        relativeLayoutTitleRoot.setVisibility(View.GONE);

        textViewListTitle = (TextView) layout.findViewById(R.id.textViewListTitle);
        textViewListTitle.setVisibility(View.GONE);
        mLstView = (ListView) layout.findViewById(R.id.lstView);
        lstAroundView = (ListView) layout.findViewById(R.id.lstAroundView);
        lstAroundView.setOnItemClickListener(this);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.pbLoading);
        mProgressBarSearch = (ProgressBar) layout.findViewById(R.id.pbSearching);
        mProgressBarSearch.setOnClickListener(this);
        mLstView.setOnItemClickListener(onItemClickListener);
        btnOK = (Button) layout.findViewById(R.id.btnLeft);
        btnOK.setOnClickListener(this);
        // 语音按钮
        linearlayoutVoice = layout.findViewById(R.id.linearlayoutVoice);
        imgBtnVoice = (ImageButton) layout.findViewById(R.id.imgBtnVoice);
        imgBtnVoice.setOnClickListener(this);
        imgBtnLineDel = (ImageButton) layout.findViewById(R.id.imgBtnLineDel);
        imgBtnLineDel.setOnClickListener(this);
        layout.findViewById(R.id.imgBtnLeft).setOnClickListener(this);
        btnCrossSearchCity = (Button) layout.findViewById(R.id.btnCrossSearchCity);
        btnCrossSearchCity.setOnClickListener(this);
        btnCrossSearchCity.setText(AppUtils.getCityName(mMainActivity));// 默认加载城市
        // Searches and history lookups start in the app's current city; only onCityChangedListener
        // changes this later.
        mCityName = AppUtils.getCityName(mMainActivity);
        // Only types 1 and 2 let the user search in another city.
        if (currentSuggestType == 1
                || currentSuggestType == 2) {
            btnCrossSearchCity.setVisibility(View.VISIBLE);
        } else {
            btnCrossSearchCity.setVisibility(View.GONE);
        }
        mMainActivity.setViewOnTouchListener(mLstView);
        edtSuggest = (EditText) layout.findViewById(R.id.edtSuggest);
        edtAutoCompleteName = (AutoCompleteTextView) layout
                .findViewById(R.id.edtAutoCompleteName);
        if (currentSuggestType == 1
                || currentSuggestType == 2
                || currentSuggestType == 8) {

            edtSuggest.setVisibility(View.GONE);
            edtAutoCompleteName.setVisibility(View.VISIBLE);
        } else {
            edtSuggest.setVisibility(View.VISIBLE);
            edtAutoCompleteName.setVisibility(View.GONE);
        }
        // Puts the cursor after the default text so the user can keep typing at the end.
        if (mDefaultEditText != null && !mDefaultEditText.equalsIgnoreCase("")) {
            edtAutoCompleteName.setText(mDefaultEditText);
            Selection.setSelection(edtAutoCompleteName.getText(), edtAutoCompleteName.getText()
                    .toString().length());
        }
        edtAutoCompleteName.addTextChangedListener(new SuggestTextWatcher(this));
        edtAutoCompleteName.setOnItemClickListener(new AutoCompleteItemClickListener(this));

        // Attention-line and plaza-publish callers take results only from the list, so the confirm
        // button is hidden. INVISIBLE keeps its space in the layout, and it also stops
        // hideProgressBar from showing the delete button.
        if (mIseISearchSuggest instanceof FmOwnerAttentionLineFragment
                || mIseISearchSuggest instanceof PublishPlazaFragment) {
            btnOK.setVisibility(View.INVISIBLE);
        }

        edtSuggest.addTextChangedListener(new AutoCompleteTextWatcher(this));
        // 设定默认的输入框数据
        edtSuggest.setText(mDefaultEditText);
        // Selects the whole default text so that the first keystroke replaces it.
        edtSuggest.setSelection(0, edtSuggest.getText().toString().length());
        if (mMapView != null) {
            mMapView.setPoiClick(true);
            mMapView.setLongPressClick(true);
            mMapView.setLayoutInterface(this);
            /** 控制公交地图 显示按钮 **/
            if (currentSuggestType == 1
                    || currentSuggestType == 2
                    || currentSuggestType == 8) {
                linearLayoutLayoutHeader.setVisibility(View.VISIBLE);
                enableCompass();
                buttonMapSelect.setText("地图选择");
            } else if (currentSuggestType == 3) {
                linearLayoutLayoutHeader.setVisibility(View.VISIBLE);
                buttonMapSelect.setText("附近线路");
            } else if (currentSuggestType == 4) {
                linearLayoutLayoutHeader.setVisibility(View.VISIBLE);
                buttonMapSelect.setText("附近站点");
            } else {
                linearLayoutLayoutHeader.setVisibility(View.GONE);

            }
            // Seeds mlocation and the location overlay from the activity's last known location.
            onLocationChange(mMainActivity.getCurrentLocation());
        }
    }

    /**
     * Loads the saved places for this type and the city on the cross-city button, and sorts them
     * with MyTimeComparator. A "清除历史记录" row is added as the last item only when the history is
     * non-empty. That row has no coordinates, so addPoiOverlays never draws it.
     */
    final void loadLocationHistory() {
        List list = ActionDataHelper.loadOutPoiObjects(mMainActivity, currentSuggestType,
                btnCrossSearchCity.getText().toString());
        Collections.sort(list, new MyTimeComparator());
        if (list.size() > 0) {
            OUTPoiObject object = new OUTPoiObject();
            object.setName("清除历史记录");
            list.add(object);
        }
        bindListView(list, true);
    }

    /**
     * 输入异常
     */
    final void showIsearchFailuerDialog() {
        // Records an analytics event before showing the dialog, which asks the user to restart the
        // app.
        MapMobclickAgent.onEvent(mMainActivity, "suggest_input_exception");
        CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(mMainActivity, R.layout.layout_alert_dialog);
        customProgressDialog.show();
        TextView dialog_title = (TextView) customProgressDialog.findViewById(R.id.txt_dialog_title);
        Button btnConfirm = (Button) customProgressDialog.findViewById(R.id.btn_dialog_one);
        Button btnCancle = (Button) customProgressDialog.findViewById(R.id.btn_dialog_two);
        dialog_title.setText("输入异常，请重启应用");
        // The confirm button goes to ExitDialogListener and the second button to
        // BackDialogListener, and both receive the dialog so they can act on it.
        btnConfirm.setOnClickListener(new ExitDialogListener(this, customProgressDialog));
        btnCancle.setOnClickListener(new BackDialogListener(this, customProgressDialog));
    }

    /**
     * Redraws the stored list with another entry highlighted. An index past the end is clamped to
     * the last entry, so with 5 entries an index of 7 becomes 4. A negative index is left as is
     * and selects nothing. The label flag is cleared, so a later delivery uses the list entry.
     */
    private void showMapPois(int index) {
        isOnLabelStatus = false;
        if (mMapView != null && poiLists != null) {
            poiIndex = index;
            if (poiIndex >= poiLists.size() - 1) {
                poiIndex = poiLists.size() - 1;
            }
            mMapView.clearPoiAnnotations();
            addPoiOverlays(poiLists, poiIndex);
        }
    }

    private ImageButton imgBtnVoice;
    View linearlayoutVoice;

    /**
     * The recognition dialog is created only once and kept in mDialog, so later calls only reset
     * the speech mode, turn off semantic parsing and show the dialog again. Recognised text comes
     * back through mRecognitionListener.
     */
    private void startSpeechDialog() {
        if (mDialog == null) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Bundle params = new Bundle();
            // 设置开发网站上申请的app key
            params.putString("open_api_key", "YOUR_BAIDU_API_KEY");
            // 设置开发网站上申请的secret key
            params.putString("open_secret_key", "YOUR_BAIDU_SECRET_KEY");
            params.putInt("prop", 1);
            params.putInt("BaiduASRDigitalDialog_theme", 0x01000001);// 皮肤选择
            mDialog = new BaiduASRDigitalDialog(this.mMainActivity, params);
            mDialog.setDialogRecognitionListener(mRecognitionListener);
        }
        mDialog.setSpeechMode(0);// 设置语音识别的模式
        mDialog.getParams().putBoolean("nlu_enable", false);// 关闭语义识别
        mDialog.show();
    }

    /**
     * Created together with the fragment so that the first call to startSpeechDialog can attach
     * it.
     */
    private DialogRecognitionListener mRecognitionListener = new VoiceRecognitionListener(this);// 语音识别回调
    BaiduASRDigitalDialog mDialog = null;

    /**
     * 清理地图上的所有覆盖物并关闭指南针
     */
    public void cleanAllMapLineOverlays() {
        if (mMapView != null) {
            // Clearing the stored list keeps a later showMapPois from redrawing markers that were
            // just removed.
            poiLists = null;
            mMapView.clearAllAnnotations();
            disableCompass();
        }
    }

    /**
     * Map mode is defined only by the visibility of the map layout; the two switch buttons merely
     * reflect it.
     */
    public boolean getIsShowMap() {
        return rl_MapMode.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns to list mode. Disabling the list button and enabling the map button marks which mode
     * is current, and bindListView and onFail test that state. The keyboard is shown for both
     * boxes, because only one of them is visible depending on the type.
     */
    public void hideMapPage() {
        showKeyBoard(edtSuggest);
        showKeyBoard(edtAutoCompleteName);
        buttonListsSelect.setEnabled(false);
        buttonMapSelect.setEnabled(true);
        llSuggest.setBackgroundResource(R.color.white);
        rl_ListsMode.setVisibility(View.VISIBLE);
        rl_MapMode.setVisibility(View.GONE);
        // 清理覆盖物
        mMapView.clearPoiAnnotations();
    }

    /**
     * A tap on a callout's other-page action delivers the tapped place, the same as the route
     * action.
     */
    public void mapPoiToOtherPage() {
        goToTransferFragment();
    }

    /**
     * The name is not used here; the title already stored by onAnnotationClicked is what gets
     * delivered.
     */
    public void mapPoiToRoute(String name) {
        goToTransferFragment();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new SuggestItemClickListener(this);

    @Override
    public void onAnnotationClicked(Annotation annotation, int position) {

        // Stores the title and position before setting the label flag, so that
        // goToTransferFragment builds the result from this annotation instead of the list.
        mLableName = annotation.getTitle();
        mLongitude = annotation.getPosition().x;
        mLatitude = annotation.getPosition().y;
        isOnLabelStatus = true;
        switch (position) {
        case 3:// 其他页面
            mapPoiToOtherPage();
            break;
        case 4:// 路线
            mapPoiToRoute(annotation.getTitle());
        default:
            break;
        }
    }

    @Override
    public void onAnnotationSelected(Annotation annotation, int index) {
        onMapItemClick(index);
    }

    @Override
    public void onBackPress() {
        // In map mode, back returns to the list first; otherwise onClickListenerBack handles it.
        if (getIsShowMap()) {
            hideMapPage();
        } else if (currentSuggestType == 8) {
            onClickListenerBack();
        } else {
            onClickListenerBack();
        }
    }

    /**
     * Recentres the map on the new city. Only types 1 and 2 store the city on the button and in
     * mCityName. History is then reloaded for the button's city, so for other types it is reloaded
     * for the unchanged city.
     */
    @Override
    public void onCityChangedListener(String cityCode, String cityName) {
        animateToCity(cityName);
        switch (currentSuggestType) {
        case 1:
            btnCrossSearchCity.setText(cityName);
            mCityName = cityName;
            break;
        case 2:
            btnCrossSearchCity.setText(cityName);
            mCityName = cityName;
            break;
        default:
            break;
        }
        loadLocationHistory();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_zoom_out:
            if (mMapView != null) {
                mMapView.zoomOut(btn_zoom_in, btn_zoom_out);
            }
            break;
        case R.id.btn_zoom_in:
            if (mMapView != null) {
                mMapView.zoomIn(btn_zoom_in, btn_zoom_out);
            }
            break;
        case R.id.btn_my_loc:
            // With no fix yet the user only gets a toast. Otherwise the map animates to the fix,
            // which is converted from degrees by multiplying by 100000 with longitude as x.
            if (mlocation == null) {
                AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_SHORT);
                return;
            } else {
                // 地图中心移到当前位置
                mMapRenderer.beginAnimations();
                mMapRenderer.setWorldCenter(new Point((int) (mlocation.getLongitude() * 100000.0),
                        (int) (mlocation.getLatitude() * 100000.0)));
                mMapRenderer.commitAnimations(500, 0);
            }
            // Redraws the markers with index -2, which matches no entry, so no marker is selected
            // and the map does not jump away from the location just centred.
            addPoiOverlays(poiLists, -2);
            break;
        case R.id.imgBtnVoice:
            startSpeechDialog();
            break;
        case R.id.imgBtnLineDel:
        // Tapping the search spinner clears the input the same way the delete button does.
        case R.id.pbSearching:
            edtSuggest.setText("");
            edtAutoCompleteName.setText("");
            edtAutoCompleteName.requestFocus();
            break;

        case R.id.imgBtnLeft:// 返回键跟取消键
            // Back or cancel. In map mode it returns to the list. Type 8 with a back stack uses
            // onClickListenerBack. Otherwise, when the plain input is empty, an object with an
            // empty name is sent so the caller can clear its field, and then the page closes.
            if (getIsShowMap()) {// 代表地图是显示状态
                hideMapPage();
            } else {

                if (currentSuggestType == 8
                        && mMainActivity.getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    onClickListenerBack();
                } else {

                    if (mIseISearchSuggest == null) {

                        mIseISearchSuggest = getMyFragmentManager().mISearchSuggest;
                    }
                    if (mIseISearchSuggest == null) {
                        showIsearchFailuerDialog();
                    } else {
                        cleanAllMapLineOverlays();
                        if (mIseISearchSuggest != null
                                && edtSuggest.getText().toString().equalsIgnoreCase("")) {// 设置输入框为空
                            OUTPoiObject object = new OUTPoiObject();
                            object.setName("");
                            mIseISearchSuggest.onResultSuccess(currentSuggestType, object);

                        }
                        goBack();
                    }
                }
            }
            break;
            /** 确定 */
        case R.id.btnLeft:
            // Types 1, 2 and 8 search places in the city on the button with category "1_12", and
            // results arrive in onSuccess. isGoSearch marks this as an explicit search, so an
            // empty result does not trigger the second, category "1" request there.
            if (currentSuggestType == 1
                    || currentSuggestType == 2
                    || currentSuggestType == 8) {
                isGoSearch = true;
                showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
                ActionDataHelper.requestPoiSearch(mMainActivity, requestResultCallback,
                        btnCrossSearchCity.getText().toString(), "1_12", edtAutoCompleteName
                                .getText().toString());
            } else {
                if (mIseISearchSuggest == null) {
                    mIseISearchSuggest = getMyFragmentManager().mISearchSuggest;
                }
                if (mIseISearchSuggest == null) {
                    showIsearchFailuerDialog();
                    return;
                }
                // Other types return the typed text as the name, only when it is non-empty, and
                // close the page either way.
                if (getIsShowMap()) {
                    cleanAllMapLineOverlays();
                }
                OUTPoiObject object = new OUTPoiObject();
                object.setName(edtSuggest.getText().toString());
                if (mIseISearchSuggest != null && !edtSuggest.getText().toString().equals("")) {
                    mIseISearchSuggest.onResultSuccess(currentSuggestType, object);
                }
                goBack();
            }
            break;
        case R.id.btnCrossSearchCity:
            // Opens the city list with this fragment as listener, so the chosen city comes back
            // through onCityChangedListener.
            getMyFragmentManager().addFragmentOfCityList(this);
            break;
        /** 切换到列表模式 */
        case R.id.buttonListsSelect:// 切换列表的显示和隐藏
            // Restores the white background and the history title state recorded by bindListView
            // before switching back to the list.
            llSuggest.setBackgroundResource(R.color.white);
            buttonListsSelect.setEnabled(false);
            buttonMapSelect.setEnabled(true);
            lstAroundView.setVisibility(View.GONE);
            mLstView.setVisibility(View.VISIBLE);
            if (isUseHistory) {
                textViewListTitle.setVisibility(View.VISIBLE);
            } else {
                textViewListTitle.setVisibility(View.GONE);
            }
            hideMapPage();
            break;
        /** 切换到地图模式 */
        case R.id.buttonMapSelect:

            textViewListTitle.setVisibility(View.GONE);
            buttonListsSelect.setEnabled(true);
            buttonMapSelect.setEnabled(false);
            isButtonMapSelect = true;
            // Types 1, 2 and 8 switch to the map. Location updates are set to 5000 here and back
            // to 0 in onResume. The background is made transparent so the map shows through, and
            // the current list is drawn with its first entry selected.
            if (currentSuggestType == 1
                    || currentSuggestType == 2
                    || currentSuggestType == 8) {

                if (mMainActivity.mRainbowApplication != null) {

                    mMainActivity.mRainbowApplication.setLocationOptions(5000);
                }
                getMyFragmentManager().showTransferFragment(false);

                llSuggest.setBackgroundResource(R.color.transparent);
                addPoiOverlays(mOUTPoiObjectLists, 0);
                rl_ListsMode.setVisibility(View.GONE);
                rl_MapMode.setVisibility(View.VISIBLE);
                mLstView.setVisibility(View.VISIBLE);
                lstAroundView.setVisibility(View.GONE);
            } else if (currentSuggestType == 3) {
                hideKeyBoard(edtSuggest);
                mLstView.setVisibility(View.GONE);
                lstAroundView.setVisibility(View.VISIBLE);

                // Types 3 and 4 show the nearby list, using the cached results when there are any.
                // Otherwise they request around the current fix, converted to integer units by
                // multiplying degrees by 100000, or show "定位失败" when there is no usable fix.
                if (mOUTPoiObjectArountLists != null && mOUTPoiObjectArountLists.size() > 0) {
                    lstAroundView.setAdapter(new PoiSuggestAdapter(this, mOUTPoiObjectArountLists));
                } else {
                    Location location = mMainActivity.getCurrentLocation();
                    if (location != null && location.getLatitude() != 0
                            && location.getLongitude() != 0) {

                        showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
                        ActionDataHelper.requestAroundLines(mMainActivity,
                                asyncHttpPost, (int) (location.getLongitude() * 100000.0),
                                (int) (location.getLatitude() * 100000.0), AppUtils
                                        .getCityName(mMainActivity), requestResultCallback);
                    } else {
                        AppUtils.showToast(mMainActivity, "定位失败", Toast.LENGTH_LONG);
                    }
                }
            } else if (currentSuggestType == 4) {
                hideKeyBoard(edtSuggest);
                mLstView.setVisibility(View.GONE);
                lstAroundView.setVisibility(View.VISIBLE);

                if (mOUTPoiObjectArountLists != null && mOUTPoiObjectArountLists.size() > 0) {
                    lstAroundView.setAdapter(new PoiSuggestAdapter(this, mOUTPoiObjectArountLists));
                } else {
                    Location location = mMainActivity.getCurrentLocation();
                    if (location != null && location.getLatitude() != 0
                            && location.getLongitude() != 0) {

                        showProgressDialog(R.string.progress_title_requesting, R.string.progress_message_requesting);
                        ActionDataHelper.requestAroundStations(mMainActivity,
                                asyncHttpPost, (int) (location.getLongitude() * 100000.0),
                                (int) (location.getLatitude() * 100000.0), 1000, AppUtils
                                        .getCityName(mMainActivity), requestResultCallback);
                    } else {
                        AppUtils.showToast(mMainActivity, "定位失败", Toast.LENGTH_LONG);
                    }
                }
            }
            break;
        default:
            break;
        }

    }

    /**
     * Override this method to inflate a view for the fragment UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentView must run before initViews so the lookups find the inflated layout. The
        // compass view is handed to the parent only after initViews has found it.
        mMainActivity.setGestureDetetorSwitch(true);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(view, R.layout.fragment_searchsuggest);
        initViews(view);
        initData();
        super.setCompassView(btn_switch_3D);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the markers, detaches the map listener from this fragment and releases the
        // shared voice recognition client.
        cleanAllMapLineOverlays();
        mMapView.setMapListener(null);
        VoiceRecognitionClient.releaseInstance();
    }

    @Override
    public void onFail(Exception e) {
        // On a failed request, a single empty object replaces the results. In list mode it is
        // bound as an empty hint row. In map mode it fills the nearby list, and the nearby cache
        // is emptied so the next switch to map mode sends a new request. Because the cache is
        // empty, onItemClick then ignores taps on that row.
        isUseHistory = false;
        mProgressBar.setVisibility(View.GONE);
        textViewListTitle.setVisibility(View.GONE);
        List list = new ArrayList();
        OUTPoiObject object = new OUTPoiObject();
        list.add(object);
        if (!buttonListsSelect.isEnabled()) {
            mOUTPoiObjectLists = list;
            mMyAdapter = new PoiSuggestAdapter2(this, list);
            mMyAdapter.setLastItemEmptyHint(true);
            mLstView.setAdapter(mMyAdapter);
        } else if (!buttonMapSelect.isEnabled()) {
            mOUTPoiObjectArountLists = new ArrayList();
            lstAroundView.setAdapter(new PoiSuggestAdapter(this, list));
        }

        hideProgressBar();
        super.onFail(e);
    }

    @Override
    public void onItemClick(AdapterView adapterview, View arg1, int position, long arg3) {
        /** 通过接口返回参数 */
        OUTPoiObject object;
        // Handles taps on the nearby list only. Rows beyond the cached results are ignored, and so
        // is a row named "网络连接异常".
        if (mOUTPoiObjectArountLists != null && mOUTPoiObjectArountLists.size() > position) {
            object = (OUTPoiObject) mOUTPoiObjectArountLists.get(position);
            if (object.getName().equalsIgnoreCase("网络连接异常")) {
                return;
            }
            if (mIseISearchSuggest == null) {
                mIseISearchSuggest = getMyFragmentManager().mISearchSuggest;
            }
            if (mIseISearchSuggest == null) {
                showIsearchFailuerDialog();
                return;
            }
            if (mIseISearchSuggest != null) {
                mIseISearchSuggest.onResultSuccess(currentSuggestType, object);
                goBack();
            }
        }

    }

    @Override
    public void onLocationChange(Location location) {
        // Takes the reported location, but uses the overlay's own map location when it has one,
        // then updates the overlay with the chosen fix.
        mlocation = location;
        if (myLocationOverlay != null) {
            if (myLocationOverlay.getMapLocation() != null) {
                mlocation = myLocationOverlay.getMapLocation();
            }
            myLocationOverlay.onLocationChanged(mlocation);
            myLocationOverlay.updateOverlay();
        }
    }

    public void onMapItemClick(int position) {
        showMapPois(position);
    }

    /**
     * Zoom level 14 disables zoom-out and level 0 disables zoom-in; any level between them enables
     * both buttons again.
     */
    public void onMapZoomChanged(int zoomLevel) {
        if (mMapView != null) {
            if (zoomLevel == 14) {
                btn_zoom_out.setEnabled(false);
            } else if (zoomLevel == 0) {
                btn_zoom_in.setEnabled(false);
            } else {
                btn_zoom_in.setEnabled(true);
                btn_zoom_out.setEnabled(true);
            }
        }
    }

    @Override
    public void onPoiSelected(String name, Point point) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are reset to 0 on resume, which undoes the 5000 set when entering map
        // mode.
        if (mMainActivity.mRainbowApplication != null) {

            mMainActivity.mRainbowApplication.setLocationOptions(0);
        }
        // When the page comes back in list mode, hideMapPage resets the button states and
        // background and shows the keyboard again.
        if (!getIsShowMap()) {
            hideMapPage();
        }
    }

    /**
     * True while a user-started search is pending. It stops onSuccess from sending the category
     * "1" retry after an empty reply, and it is reset to false after each result list is bound for
     * types 1, 2 and 8.
     */
    boolean isGoSearch;

    @Override
    public void onSuccess(Object obj) {
        List lists;
        // The reply type is chosen by the class of the first element. Place results are bound as
        // non-history, and in map mode the markers are redrawn with the first result selected.
        lists = (List) obj;

        super.onSuccess(obj);
        mProgressBar.setVisibility(View.GONE);
        if (lists != null && lists.size() > 0) {
            if (lists.get(0) instanceof OUTPoiObject) {
                lists = (ArrayList) obj;
                OUTPoiObject object;
                if (lists.size() == 0) {
                    textViewListTitle.setVisibility(View.GONE);
                    object = new OUTPoiObject();
                    object.setName("未搜索到结果");
                    lists.add(object);
                    mOUTPoiObjectLists = lists;
                    mMyAdapter = new PoiSuggestAdapter2(this, lists);
                    mMyAdapter.setLastItemEmptyHint(true);
                    mLstView.setAdapter(mMyAdapter);
                } else {
                    /** 公交线路得接口特殊处理 **/
                    if (currentSuggestType == 1
                            || currentSuggestType == 2
                            || currentSuggestType == 8) {
                        if (!isGoSearch) {
                            bindListView(lists, false);
                            isGoSearch = false;
                        } else {
                            bindListView(lists, false);
                            isGoSearch = false;
                        }
                    }
                    else {

                        bindListView(lists, false);
                    }
                    if (getIsShowMap()) {
                        isOnLabelStatus = false;
                        addPoiOverlays(lists, 0);
                    }
                }
            } else if (lists.get(0) instanceof OUTStation) {// 附近站点
                // Nearby stations are converted to OUTPoiObject, with coordinates changed from
                // degrees by multiplying by 100000, so a latitude of 31.2 becomes 3120000. The
                // result is cached for onItemClick.
                lists = (ArrayList) obj;
                if (lists.size() == 0) {
                } else {
                    ArrayList poiObjects = new ArrayList();
                    for (int i = 0; i < lists.size(); i++) {
                        OUTPoiObject object = new OUTPoiObject();
                        OUTStation station = (OUTStation) lists.get(i);
                        object.setName(station.getStationName());
                        object.setLat((int) (station.getStationCoordinate().getLat() * 100000.0));
                        object.setLon((int) (station.getStationCoordinate().getLng() * 100000.0));

                        poiObjects.add(object);
                    }
                    mOUTPoiObjectArountLists = poiObjects;
                    lstAroundView.setAdapter(new PoiSuggestAdapter(this, poiObjects));

                }
            } else if (lists.get(0) instanceof PassLine) {// 附近线路
                // Nearby lines keep only their common name, so they have no coordinates and
                // addPoiOverlays would not draw them.
                lists = (ArrayList) obj;
                if (lists.size() == 0) {
                } else {
                    ArrayList poiObjects = new ArrayList();
                    for (int i = 0; i < lists.size(); i++) {
                        OUTPoiObject object = new OUTPoiObject();
                        PassLine passLine = (PassLine) lists.get(i);
                        object.setName(passLine.getCommon_name());
                        poiObjects.add(object);
                    }
                    mOUTPoiObjectArountLists = poiObjects;
                    lstAroundView.setAdapter(new PoiSuggestAdapter(this, poiObjects));

                }

            }
            hideProgressBar();
        } else if (lists.size() == 0 && !isGoSearch) {
            /** 二次搜索 为公交线路时 */
            isGoSearch = true;
            ActionDataHelper.requestPoiSearch(mMainActivity, requestResultCallback,
                    btnCrossSearchCity.getText().toString(), "1", edtAutoCompleteName.getText()
                            .toString());
        } else {
            hideProgressBar();
        }
    }

    /**
     * 设置回调接口、类型、输入框默认值和提示
     */
    public void setmIseISearchSuggest(ISearchSuggest mIseISearchSuggest, int currentSuggestType,
            String mDefaultEditText, String mEditTextHint) {
        // These values are read only when the view is created, so this call must come before
        // onCreateView; a null callback is replaced from the fragment manager later.
        this.mIseISearchSuggest = mIseISearchSuggest;
        this.currentSuggestType = currentSuggestType;
        this.mDefaultEditText = mDefaultEditText;
        this.mEditTextHint = mEditTextHint;
    }
}
