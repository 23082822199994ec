/*
 * Lets the user pick a place as the transfer start or end point. A two-page pager shows the city's
 * place history and collected stations, and typing in the box swaps the pager for a list of
 * suggestions or search results. The history and station lists are loaded through TaskExecutor,
 * and the search replies arrive in onSuccess. All three lists reach the screen through PoiHandler,
 * which stores them in data1, data2 and data3 and builds a PoiListAdapter for each. A tap on any
 * row turns the item into an OUTPoiObject, and switchFragmentUpUI hands it to the map-point
 * fragment or the transfer fragment before going back.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.RainbowApplication;
import com.ellaza.rainbowbus.action.MyTimeComparator;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.http.TaskExecutor;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import com.ellaza.rainbowbus.db.DBSearchHistory;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.Coordinate;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.PassLine;
import java.util.TimerTask;

/**
 * Acts as the click and touch listener for its own views. The static nested classes below each
 * hold the fragment and reach into its package-visible fields, so renaming a field means changing
 * them too.
 */
public class FmPoiSearchFragment extends AbstractFragment implements
        View.OnClickListener, View.OnTouchListener {
    private ImageButton btn_titleLeft_poi;
    ImageButton imageBtn_voice_delete_poi;
    Button search_btn, map_switch_new;
    private Button history_deletel_all;

    LinearLayout fm_poi_edit, poi_search_default_page1,
            history_foot_view, poi_ll_history_collect, page1_ll_default,
            page2_ll_default, ll_key_poi_search;
    private LinearLayout ll_poi_left_title, ll_poi_right_title;
    RelativeLayout poi_rl_search;
    /**
     * True while the search box is empty. The button at the box's right then starts voice input;
     * once text is typed it clears the box instead. SearchTextWatcher flips this flag.
     */
    protected boolean isVocie = true;
    /**
     * Set true by each edit of the box and false by an explicit search. onSuccess branches on it,
     * but both branches fill data3 the same way.
     */
    boolean isSuggestSearch = true;
    EditText edit_poi_search;
    TextView poi_no_data_default_title1, poi_no_data_default_title2;
    ImageView hint_search, edit_right_line_poi_iv;
    PoiListAdapter myPoiHistoryAdapter, myCollectStaionAdapter,
            myPoiSearchAdapter;
    private ImageView poi_left_line, poi_right_line;
    private ProgressBar search_progress_poi;
    
    private FmMakeStartendMapPointFragment dataFragment;

    ListView poi_listview, page1_lv, page2_lv;
    ViewPager poi_viewpager;
    /**
     * list holds the two pager pages and is built once per fragment instance. data1 backs the
     * history page, data2 the collected stations and data3 the search results.
     */
    List list, data1, data2, data3;

    private LinearLayout.LayoutParams params, params1, params2;
    /**
     * Message codes for PoiHandler. poi_history and staion_collect also equal the pager positions
     * of their pages, 0 and 1.
     */
    private static final int poi_history = 0, staion_collect = 1, poi_search = 2;

    private List queryForAll;

    /**
     * Removes both the stored place objects and the search-history rows for the current city, then
     * reloads the history page. The reload runs on the calling thread, here the confirm button's
     * click, and still reaches the list through poiHandler. Page 1 then shows its empty view once
     * no rows remain.
     */
    final void deleleteAllHistoryPoi() {
        ActionDataHelper.deleteOutPoiObjectsByCity(getActivity());
        ActionDataHelper.deleteSearchHistoryByCity(getActivity(),
                AppUtils.getCityName(getActivity()));
        loadPoiHistory();
    }

    private void initData() {
        // Pages are built only on the first view of this fragment instance. When the view is
        // recreated, the same two page views, with the footer already attached, go to a new pager
        // adapter.
        if (list == null) {
            // 1：poi历史
            View view1 = View.inflate(getActivity(),
                    R.layout.fm_poi_history_collect_page, null);

            page1_lv = (ListView) view1.findViewById(R.id.lv);

            page1_ll_default = (LinearLayout) view1
                    .findViewById(R.id.ll_default_no_data);

            poi_no_data_default_title1 = (TextView) view1
                    .findViewById(R.id.poi_no_data_default_title);
            // 添加清空历史
            history_foot_view = (LinearLayout) View.inflate(getActivity(),
                    R.layout.foot_history_item, null);
            history_deletel_all = (Button) history_foot_view
                    .findViewById(R.id.delete_all_history_btn);
            // The footer sits after the last history row, so its list position equals
            // data1.size(). HistoryItemClickListener relies on that to ignore clicks on it.
            page1_lv.addFooterView(history_foot_view);

            // 2：站点收藏
            View view2 = View.inflate(getActivity(),
                    R.layout.fm_poi_history_collect_page, null);

            page2_lv = (ListView) view2.findViewById(R.id.lv);

            page2_ll_default = (LinearLayout) view2
                    .findViewById(R.id.ll_default_no_data);

            poi_no_data_default_title2 = (TextView) view2
                    .findViewById(R.id.poi_no_data_default_title);

            list = new ArrayList();
            list.add(view1);
            list.add(view2);
        }

        // A fresh adapter is needed every time, because poi_viewpager belongs to the newly
        // inflated view.
        PoiPagerAdapter pagerAdapter = new PoiPagerAdapter(this);
        poi_viewpager.setAdapter(pagerAdapter);
        poi_viewpager.setCurrentItem(0);
        // This must run before any page change. It builds params1 and params2, which the page-1
        // case of switchTitleState reuses.
        switchTitleState(0);
        poi_rl_search.setVisibility(View.GONE);
        poi_ll_history_collect.setVisibility(View.VISIBLE);
        poi_viewpager.setVisibility(View.VISIBLE);
        // The history and station lists arrive later through poiHandler, so both pages stay empty
        // until the task has run.
        TaskExecutor.getInstance().execute(new LocationTaskCallback(this));

    }

    /**
     * Needs page1_lv, page2_lv and history_deletel_all from initData, so it must run after
     * initData.
     */
    private void initListener() {

        map_switch_new.setOnClickListener(this);

        // Both pre-draw listeners remove themselves on their first call and do nothing after the
        // first frame.
        ll_key_poi_search.getViewTreeObserver().addOnPreDrawListener(
                new KeyLayoutPreDrawListener(this));

        fm_poi_edit.getViewTreeObserver().addOnPreDrawListener(
                new EditLayoutPreDrawListener(this));

        history_deletel_all.setOnClickListener(this);

        btn_titleLeft_poi.setOnClickListener(this);

        imageBtn_voice_delete_poi.setOnClickListener(this);

        ll_poi_left_title.setOnClickListener(this);
        ll_poi_right_title.setOnClickListener(this);
        // The tabs switch pages on touch rather than on click; see onTouch.
        ll_poi_left_title.setOnTouchListener(this);
        ll_poi_right_title.setOnTouchListener(this);

        search_btn.setOnClickListener(new SearchClickListener(this));

        edit_poi_search.addTextChangedListener(new SearchTextWatcher(this));

        poi_viewpager.setOnPageChangeListener(new PoiPageChangeListener(this));

        // 监听 键盘的back事件
        initOnKeyDownListener();

        // Only the history list hides the keyboard when touched.
        page1_lv.setOnTouchListener(new ListTouchListener(this));

        page1_lv.setOnItemClickListener(new HistoryItemClickListener(this));

        page2_lv.setOnItemClickListener(new CollectItemClickListener(this));

        poi_listview.setOnItemClickListener(new SearchItemClickListener(this));

        edit_poi_search
                .setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Binds every view field. It calls toggleView(false) on the fragment manager, which
     * onDestroyView undoes with toggleView(true).
     */
    private void initView(View view) {
        getMyFragmentManager().toggleView(false);
        map_switch_new = (Button) view.findViewById(R.id.header_map);
        // The map button is shown only when the fragment was opened from the home page
        // (currentPageFrom 0). setData must therefore be called before the view is created for
        // this to take effect.
        if(currentPageFrom==0){
            map_switch_new.setVisibility(View.VISIBLE);
        }else{
            map_switch_new.setVisibility(View.GONE);
        }
        search_btn = (Button) view.findViewById(R.id.search_btn);
        // Stays hidden until the box has text; SearchTextWatcher shows it.
        search_btn.setVisibility(View.GONE);
        edit_right_line_poi_iv = (ImageView) view
                .findViewById(R.id.edit_right_line_iv);
        ll_key_poi_search = (LinearLayout) view
                .findViewById(R.id.ll_key_search);
        fm_poi_edit = (LinearLayout) view.findViewById(R.id.fm_poi_edit);

        poi_search_default_page1 = (LinearLayout) view
                .findViewById(R.id.poi_search_default);
        poi_rl_search = (RelativeLayout) view.findViewById(R.id.rl_search);
        poi_left_line = (ImageView) view.findViewById(R.id.poi_left_line);
        poi_right_line = (ImageView) view.findViewById(R.id.poi_right_line);
        hint_search = (ImageView) view.findViewById(R.id.hint_search);
        poi_ll_history_collect = (LinearLayout) view
                .findViewById(R.id.fm_poi_viewpager_collect);
        poi_listview = (ListView) view.findViewById(R.id.search_lv);

        btn_titleLeft_poi = (ImageButton) view
                .findViewById(R.id.btn_titleLeft_poi);
        edit_poi_search = (EditText) view.findViewById(R.id.edit_poi_search);
        edit_poi_search.requestFocus();
        // The keyboard is requested after 100 ms from a Timer thread. FocusDelayTask moves the
        // actual call onto the main thread.
        Timer focus_timer = new Timer();
        focus_timer.schedule(new FocusDelayTask(this), 100);
        imageBtn_voice_delete_poi = (ImageButton) view
                .findViewById(R.id.delete_my_hotspot_name_ib);

        ll_poi_left_title = (LinearLayout) view
                .findViewById(R.id.ll_homeForkey_left_title);
        ll_poi_right_title = (LinearLayout) view
                .findViewById(R.id.ll_homeForkey_right_title);
        poi_viewpager = (ViewPager) view.findViewById(R.id.poi_viewpager);
    }

    /**
     * Called from LocationTaskCallback after loadPoiHistory. Both messages go from the same thread
     * to the same handler, so history is always processed before the stations.
     */
    final void loadCollectStation() {
        List liststaion = ActionDataHelper.loadStationHistory(mMainActivity);
        List stations = new ArrayList();

        // A new list is filled here and handed to poiHandler, which sets it as data2 on the UI
        // thread.
        stations.addAll(liststaion);
        poiHandler.obtainMessage(staion_collect, stations).sendToTarget();

    }

    /**
     * Reads history rows for the current city straight from the ORMLite DAO and sorts them with
     * MyTimeComparator. It is called from LocationTaskCallback and again after the history is
     * cleared.
     */
    final void loadPoiHistory() {
        // 查询当前城市的poi历史，按时间排序
        try {
            QueryBuilder builder = ((RainbowApplication) mMainActivity
                    .getApplicationContext()).getDbRainbowHelper()
                    .getDaoDBSearchHistory().queryBuilder();
            // Only rows with type 1 count as place history here; rows of other types in the same
            // table are left out.
            builder.where()
                    .eq("cityName",
                            AppUtils.getCityName(mMainActivity)).and()
                    .eq("type", 1);
    		queryForAll = builder.query();
            Collections.sort(queryForAll, new MyTimeComparator());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List history = new ArrayList();
        if (queryForAll != null) {
            // The query's own list is passed on. If the query throws, queryForAll still holds the
            // previous load's result, or null on the first run, which passes on the empty list.
            history = queryForAll;
        }

        // The list views are updated through poiHandler; the message code picks which list is
        // refreshed, and data1 is set on the UI thread.
        poiHandler.obtainMessage(poi_history, history).sendToTarget();

    }

    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructs
     * this fragment. PoiHandler touches views, so that thread must be the main thread.
     */
    private Handler poiHandler = new PoiHandler(this);
    private int startEndIndex = 0;

    /**
     * The dialog is built once and kept in mDialog. Later calls only reset the speech mode, turn
     * off nlu_enable and show the dialog again; recognised text arrives in mRecognitionListener.
     */
    private void startSpeechDialog() {
        if (mDialog == null) {
            // 初始化BaiduASRDigitalDialog
            if (mDialog != null) {
                mDialog.dismiss();
            }
            Bundle params = new Bundle();
            params.putString("open_api_key",
                    "YOUR_BAIDU_API_KEY");
            params.putString("open_secret_key",
                    "YOUR_BAIDU_SECRET_KEY");
            params.putInt("prop", 1);
            params.putInt("BaiduASRDigitalDialog_theme",
                    16777217);
            mDialog = new BaiduASRDigitalDialog(mMainActivity, params);
            mDialog.setDialogRecognitionListener(mRecognitionListener);
        }
        mDialog.setSpeechMode(0);
        mDialog.getParams().putBoolean("nlu_enable", false);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // header_map is shown only when currentPageFrom is 0, so only that case acts. It opens the
        // location setting fragment with the start/end flag and any place given through setData.
        case R.id.header_map:
            switch (currentPageFrom) {
            case 0:
                getMyFragmentManager().addLocationSettingFragment(isStartEndEnd,outPoiObject);
                break;
            case 1:

                break;
            default:
                break;
            }

            

            break;
        case R.id.btn_titleLeft_poi:
            // Back is taken only while the fragment is visible, but the tap is logged either way.
            if (isVisible()) {
                onClickListenerBack();
            }
            MapMobclickAgent.onEvent(mMainActivity, "v655_poi_search",
            "poi搜索_返回按钮");
            break;
        case R.id.delete_my_hotspot_name_ib:
            // The same button starts voice input on an empty box and clears the text otherwise.
            // Clearing fires SearchTextWatcher, which brings back the pager.
            if (isVocie) {
                startSpeechDialog();
                MapMobclickAgent.onEvent(mMainActivity, "v655_poi_search",
                "poi搜索_开启语音按钮");
            } else {
                edit_poi_search.setText("");
                MapMobclickAgent.onEvent(mMainActivity, "v655_poi_search",
                "poi搜索_删除文本按钮");
            }
            break;

        // Asks for confirmation in a dialog. Both buttons dismiss it, and only the confirm button,
        // through ConfirmDeleteDialogListener, deletes the history.
        case R.id.delete_all_history_btn:
            final CustomProgressDialog mPromptDialog = CustomProgressDialog
                    .createDialog(mMainActivity, R.layout.sport_loading);
            mPromptDialog.show();
            final TextView tv = (TextView) mPromptDialog
                    .findViewById(R.id.loadingmsg);
            Button cancel_btn = (Button) mPromptDialog
                    .findViewById(R.id.dialog_cancel);
            cancel_btn.setText("取消");
            Button confrim_back = (Button) mPromptDialog
                    .findViewById(R.id.dialog_confirm);
            confrim_back.setText("确定");
            tv.setText("确认删除所有历史记录吗?");
            cancel_btn.setOnClickListener(new CancelDeleteDialogListener(this,mPromptDialog));
            confrim_back
                    .setOnClickListener(new ConfirmDeleteDialogListener(this,
                            mPromptDialog));
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fm_poi_start, null);
        // The order matters: initView binds the fields that initData and initListener use, and
        // initData creates the page list views that initListener hooks up.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMyFragmentManager().toggleView(true);
    }

    final void switchTitleState(int i) {

        ImageView iv_left_title, iv_right_title;
        TextView tv_left_title, tv_right_title;
        iv_left_title = (ImageView) ll_poi_left_title
                .findViewById(R.id.iv_homeForkey_left_title);
        tv_left_title = (TextView) ll_poi_left_title
                .findViewById(R.id.tv_homeForkey_left_title);
        iv_right_title = (ImageView) ll_poi_right_title
                .findViewById(R.id.iv_homeForkey_right_title);
        tv_right_title = (TextView) ll_poi_right_title
                .findViewById(R.id.tv_homeForkey_right_title);
        switch (i) {
        case 0:
            // left
            iv_left_title.setSelected(true);
            tv_left_title.setTextColor(getResources().getColor(
                    R.color.bus_color_white));
            // Both lines have width 0 and weight 1, so they share the row equally. Only height and
            // gravity differ: 3 dp at TOP for the selected tab and 1 dp at BOTTOM for the other.
            params1 = new LinearLayout.LayoutParams(AppUtils.dpToPx(
                    getActivity(), 0), AppUtils.dpToPx(getActivity(), 3));
            params1.weight = 1;
            params1.gravity = Gravity.TOP;
            poi_left_line.setLayoutParams(params1);
            poi_left_line.setVisibility(View.VISIBLE);
            poi_left_line
                    .setBackgroundColor(getResources().getColor(R.color.poi_tab_line_selected));
            // right
            iv_right_title.setSelected(false);
            tv_right_title.setTextColor(getResources().getColor(
                    R.color.bus_color_yelloew));
            params2 = new LinearLayout.LayoutParams(AppUtils.dpToPx(
                    getActivity(), 0), AppUtils.dpToPx(getActivity(), 1));
            params2.weight = 1;
            params2.gravity = Gravity.BOTTOM;
            poi_right_line.setLayoutParams(params2);
            poi_right_line.setVisibility(View.VISIBLE);
            poi_right_line.setBackgroundColor(getResources().getColor(
                    R.color.poi_tab_line_normal));
            break;

        case 1:
            // left
            poi_left_line.setLayoutParams(params2);
            poi_left_line.setVisibility(View.VISIBLE);
            poi_left_line
                    .setBackgroundColor(getResources().getColor(R.color.poi_tab_line_normal));
            iv_left_title.setSelected(false);
            tv_left_title.setTextColor(getResources().getColor(
                    R.color.bus_color_yelloew));
            // right
            poi_right_line.setLayoutParams(params1);
            poi_right_line.setVisibility(View.VISIBLE);
            poi_right_line.setBackgroundColor(getResources().getColor(
                    R.color.poi_tab_line_selected));
            iv_right_title.setSelected(true);
            tv_right_title.setTextColor(getResources().getColor(
                    R.color.bus_color_white));
            break;

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.ll_homeForkey_left_title:
            poi_viewpager.setCurrentItem(0);
            switchTitleState(0);
            return false;

        case R.id.ll_homeForkey_right_title:
            poi_viewpager.setCurrentItem(1);
            switchTitleState(1);
            return false;
        default:
            return false;
        }

    }

    @Override
    public void onSuccess(Object resultObj) {
        try {
            super.onSuccess(resultObj);
            List listReslut = (List) resultObj;
            if (listReslut != null && listReslut.size() > 0) {
                // Only the first item's type is checked, yet PoiListAdapter and
                // SearchItemClickListener treat every item of data3 as an OUTPoiObject.
                if (listReslut.get(0) instanceof OUTPoiObject) {
                    // Suggestions and full searches are handled the same way; isSuggestSearch only
                    // selects which branch runs.
                    if (isSuggestSearch) {
                        List list_suggest = (ArrayList) resultObj;
                        if (data3 != null) {
                            data3.clear();
                        } else {
                            data3 = new ArrayList();
                        }
                        if (list_suggest != null) {
                            data3 = list_suggest;
                        }
                        poiHandler.sendEmptyMessage(poi_search);

                    } else {
                        List list_search = (ArrayList) resultObj;
                        if (data3 != null) {
                            data3.clear();
                        } else {
                            data3 = new ArrayList();
                        }
                        if (list_search != null) {
                            data3 = list_search;
                        }
                        poiHandler.sendEmptyMessage(poi_search);
                    }
                }
            } else {
                if (isSuggestSearch) {
                    if (data3 != null) {
                        data3.clear();
                    } else {
                        data3 = new ArrayList();
                    }
                    Toast.makeText(getActivity(), "无搜索结果",
                            Toast.LENGTH_SHORT).show();
                    // The empty state is shown directly here, because PoiHandler changes
                    // visibility only when data3 has items.
                    poi_rl_search.setVisibility(View.VISIBLE);
                    poi_search_default_page1.setVisibility(View.VISIBLE);
                    poi_listview.setVisibility(View.GONE);
                    poi_ll_history_collect.setVisibility(View.GONE);
                    poiHandler.sendEmptyMessage(poi_search);

                } else {
                    if (data3 != null) {
                        data3.clear();
                    } else {
                        data3 = new ArrayList();
                    }
                    Toast.makeText(getActivity(), "无搜索结果",
                            Toast.LENGTH_SHORT).show();
                    poi_rl_search.setVisibility(View.VISIBLE);
                    poi_search_default_page1.setVisibility(View.VISIBLE);
                    poi_listview.setVisibility(View.GONE);
                    poi_ll_history_collect.setVisibility(View.GONE);
                    poiHandler.sendEmptyMessage(poi_search);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    
    private DialogRecognitionListener mRecognitionListener = new SpeechRecognitionListener(this);
    BaiduASRDigitalDialog mDialog = null;
    int currentPageIndex = 0;
    /**
     * 0 makes the chosen place the start point and 1 the end point; it is set by setData.
     */
    private int isStartEndEnd = 0;
    public  FmPoiSearchFragment(){
    	
    }

    private int currentPageFrom = 0;//0:首页跳转 ,1：地图定位页
    /**
     * Used when opening from the map-point page. It keeps dataFragment, which switchFragmentUpUI
     * needs when currentPageFrom is 1. This overload leaves outPoiObject as it was.
     */
    public void setData(int fromTag,int isStartEst,FmMakeStartendMapPointFragment data){
    	this.currentPageFrom = fromTag;
    	this.isStartEndEnd = isStartEst;
    	this.dataFragment = data;
    }
    private OUTPoiObject outPoiObject = null;
    /**
     * A place whose name is null or empty is ignored, leaving any earlier outPoiObject in place.
     * The kept place is passed on when the map button opens the location setting page. This
     * overload does not set dataFragment.
     */
    public void setData(int fromTag,int isStartEst,OUTPoiObject data){
    	this.currentPageFrom = fromTag;
    	this.isStartEndEnd = isStartEst;
    	if(data!=null && data.getName()!=null){
    		if(!data.getName().equals("")){
        		this.outPoiObject = data;
        	}
    	}
    	
    }
   
    /**
     * Hands the chosen place back and leaves the page. From the map page (1) the place goes to
     * dataFragment. From the home page (0), saveOutPoiObject receives 1 for the start point or 2
     * for the end point, and the place is set on the transfer fragment with the other slot null.
     * have_Query_Flag is then cleared. Any other isStartEndEnd value only goes back, and other
     * currentPageFrom values do nothing.
     */
    final void switchFragmentUpUI(OUTPoiObject outPoiObject){
    	
    	switch (currentPageFrom) {
		case 1:
			dataFragment.setMyOUTPoiObject(outPoiObject);
			onBackPress();
			break;
		case 0:
			if(isStartEndEnd == 0){
	    		ActionDataHelper.saveOutPoiObject(mMainActivity, outPoiObject,
	    				1);
	    		mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(
	    				outPoiObject, null);
	    		mMainActivity.have_Query_Flag = false;
	    	}else if (isStartEndEnd == 1) {
	    		ActionDataHelper.saveOutPoiObject(mMainActivity, outPoiObject,
	    				2);
	    		mMainActivity.mFragmentManager.mFmTransferFragment.setInOutPoiObject(
	    				null, outPoiObject);
	    		mMainActivity.have_Query_Flag = false;
	    	}
	    	onBackPress();
			break;
		default:
			break;
		}
    	
    }

    /** The chosen station as a place: its name and the point kept on its first line. */
    static OUTPoiObject toPoi(OUTStation station) {
        // The name and address both take the station name, and city and cityName both take the
        // station's city.
        OUTPoiObject poi = new OUTPoiObject();
        poi.setName(station.getStationName());
        poi.setAddress(station.getStationName());
        poi.setCityName(station.getCityName());
        poi.setCity(station.getCityName());
        List passLines = station.getPassLines();
        if (passLines != null && passLines.size() > 0
                && ((PassLine) passLines.get(0)).getLine_latlon() != null) {
            Coordinate point = ((PassLine) passLines.get(0)).getLine_latlon();
            // Degrees are stored as ints scaled by 100000 and truncated: a latitude of 30.25
            // becomes 3025000 and a longitude of 120.125 becomes 12012500. Without a first line
            // that has a point, lat and lon keep whatever a new OUTPoiObject starts with.
            poi.setLat((int) (point.getLat() * 100000));
            poi.setLon((int) (point.getLng() * 100000));
        }
        return poi;
    }

    /** Shows the loaded history, stations and search results in their lists. */
    static class PoiHandler extends Handler {
        final FmPoiSearchFragment fragment;

        PoiHandler(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            FmPoiSearchFragment f = fragment;
            // Messages that arrive after the fragment has left its activity are dropped, so the
            // views are not touched.
            if (f.getActivity() == null) {
                return;
            }
            switch (msg.what) {
            case poi_history:
                f.data1 = (List) msg.obj;
                f.myPoiHistoryAdapter = new PoiListAdapter(f, f.data1);
                f.page1_lv.setAdapter(f.myPoiHistoryAdapter);
                // An empty list shows the page's no-data view instead of the list.
                f.page1_ll_default.setVisibility(f.data1.isEmpty() ? View.VISIBLE : View.GONE);
                f.page1_lv.setVisibility(f.data1.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            case staion_collect:
                f.data2 = (List) msg.obj;
                f.myCollectStaionAdapter = new PoiListAdapter(f, f.data2);
                f.page2_lv.setAdapter(f.myCollectStaionAdapter);
                f.page2_ll_default.setVisibility(f.data2.isEmpty() ? View.VISIBLE : View.GONE);
                f.page2_lv.setVisibility(f.data2.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            // Uses the data3 already set by onSuccess rather than msg.obj, and switches views only
            // when data3 has items.
            case poi_search:
                f.myPoiSearchAdapter = new PoiListAdapter(f, f.data3);
                f.poi_listview.setAdapter(f.myPoiSearchAdapter);
                if (f.data3.size() > 0) {
                    f.poi_rl_search.setVisibility(View.VISIBLE);
                    f.poi_listview.setVisibility(View.VISIBLE);
                    f.poi_search_default_page1.setVisibility(View.GONE);
                    f.poi_ll_history_collect.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    }

    /** Rows of places: a history entry, a station or a search result. */
    static class PoiListAdapter extends BaseAdapter {
        final FmPoiSearchFragment fragment;
        final List data;

        PoiListAdapter(FmPoiSearchFragment fragment, List data) {
            this.fragment = fragment;
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list shows no rows.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row view when one is given. Every field is set below, so no old
            // values remain.
            if (view == null) {
                view = View.inflate(fragment.getActivity(), R.layout.list_item, null);
            }
            Object item = data.get(position);
            String title;
            String subtitle;
            // The kind of row is told apart by class. History rows show name and address, stations
            // show only their name, and anything else is taken as an OUTPoiObject.
            if (item instanceof DBSearchHistory) {
                title = ((DBSearchHistory) item).getName();
                subtitle = ((DBSearchHistory) item).getAddress();
            } else if (item instanceof OUTStation) {
                title = ((OUTStation) item).getStationName();
                subtitle = "";
            } else {
                title = ((OUTPoiObject) item).getName();
                subtitle = ((OUTPoiObject) item).getAddress();
            }
            ((ImageView) view.findViewById(R.id.im_list_icon))
                    .setImageResource(R.drawable.localsearch_station);
            ((TextView) view.findViewById(R.id.tv_list_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_list_subtitle)).setText(subtitle);
            return view;
        }
    }

    static class PoiPagerAdapter extends PagerAdapter {
        final FmPoiSearchFragment fragment;

        PoiPagerAdapter(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            // Always two pages: the history and station views built in initData.
            return fragment.list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = (View) fragment.list.get(position);
            // The pages are kept across views of this fragment, so one may still sit in the old
            // pager.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    static class PoiPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        final FmPoiSearchFragment fragment;

        PoiPageChangeListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageSelected(int position) {
            // currentPageIndex follows swipes as well as tab touches, since setCurrentItem also
            // reports a changed page here.
            fragment.currentPageIndex = position;
            fragment.switchTitleState(position);
        }
    }

    /** Loads the place history and the collected stations off the UI thread. */
    static class LocationTaskCallback implements Runnable {
        final FmPoiSearchFragment fragment;

        LocationTaskCallback(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Both loaders post to poiHandler from this thread in this order, so history is shown
            // before stations.
            fragment.loadPoiHistory();
            fragment.loadCollectStation();
        }
    }

    /** Lays the search row out once, when it is first drawn. */
    static class KeyLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        final FmPoiSearchFragment fragment;

        KeyLayoutPreDrawListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreDraw() {
            // Returning true lets the current frame draw. Removing the listener first means it
            // fires only once.
            fragment.ll_key_poi_search.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    }

    static class EditLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        final FmPoiSearchFragment fragment;

        EditLayoutPreDrawListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onPreDraw() {
            // Uses the same one-shot pattern as KeyLayoutPreDrawListener, here for the edit row.
            fragment.fm_poi_edit.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
    }

    /** Typing asks for suggestions; an empty box shows the history and stations again. */
    static class SearchTextWatcher implements TextWatcher {
        final FmPoiSearchFragment fragment;

        SearchTextWatcher(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            FmPoiSearchFragment f = fragment;
            // Every non-empty change sends a new suggestion request for the current city. This
            // includes text set by voice input.
            if (s.length() > 0) {
                f.isVocie = false;
                f.imageBtn_voice_delete_poi.setBackgroundResource(R.drawable.search_center_delete);
                f.search_btn.setVisibility(View.VISIBLE);
                f.hint_search.setVisibility(View.GONE);
                f.isSuggestSearch = true;
                ActionDataHelper.requestPoiSuggest(f.mMainActivity, f.asyncHttpPost,
                        s.toString(), AppUtils.getCityName(f.mMainActivity),
                        f.requestResultCallback);
            } else {
                // An empty box hides the search results and shows the pager again; data3 is left
                // as it is.
                f.isVocie = true;
                f.imageBtn_voice_delete_poi.setBackgroundResource(R.drawable.search_voice_input);
                f.search_btn.setVisibility(View.GONE);
                f.hint_search.setVisibility(View.VISIBLE);
                f.poi_rl_search.setVisibility(View.GONE);
                f.poi_ll_history_collect.setVisibility(View.VISIBLE);
                f.poi_viewpager.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Searches the places of the city by the typed keyword. */
    static class SearchClickListener implements View.OnClickListener {
        final FmPoiSearchFragment fragment;

        SearchClickListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            FmPoiSearchFragment f = fragment;
            String keyword = f.edit_poi_search.getText().toString();
            // An empty box sends nothing. Otherwise the keyboard is hidden and a city search with
            // the fixed parameter "1_12" is sent. isSuggestSearch is cleared before the request
            // goes out.
            if (keyword.length() > 0) {
                f.isSuggestSearch = false;
                f.hideKeyBoard(f.edit_poi_search);
                ActionDataHelper.requestPoiSearch(f.mMainActivity, f.requestResultCallback,
                        AppUtils.getCityName(f.mMainActivity), "1_12", keyword);
            }
        }
    }

    static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        final FmPoiSearchFragment fragment;

        SearchEditorActionListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The keyboard's search key runs the same search as the button and consumes the
            // action. Other actions are left to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                new SearchClickListener(fragment).onClick(v);
                return true;
            }
            return false;
        }
    }

    /** Touching a list puts the keyboard away. */
    static class ListTouchListener implements View.OnTouchListener {
        final FmPoiSearchFragment fragment;

        ListTouchListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the list still scrolls and its rows still get clicks.
            fragment.hideKeyBoard(fragment.edit_poi_search);
            return false;
        }
    }

    /** Shows the keyboard for the search box once the page is up. */
    static class FocusDelayTask extends TimerTask {
        final FmPoiSearchFragment fragment;

        FocusDelayTask(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // TimerTask.run is called on the Timer's own thread. The first call reposts this task
            // to the edit box's UI queue, and the second call, on the main thread, shows the
            // keyboard if the fragment is still attached.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                fragment.edit_poi_search.post(this);
            } else if (fragment.getActivity() != null) {
                fragment.showKeyBoard(fragment.edit_poi_search);
            }
        }
    }

    static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        final FmPoiSearchFragment fragment;

        HistoryItemClickListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This check also skips the clear-history footer, whose position is data1.size().
            if (fragment.data1 == null || position >= fragment.data1.size()) {
                return;
            }
            DBSearchHistory history = (DBSearchHistory) fragment.data1.get(position);
            // History rows are copied into a new OUTPoiObject, keeping their stored coordinates
            // unchanged.
            OUTPoiObject poi = new OUTPoiObject();
            poi.setName(history.getName());
            poi.setAddress(history.getAddress());
            poi.setLat(history.getLat());
            poi.setLon(history.getLon());
            poi.setCityName(history.getCityName());
            poi.setCity(history.getCityName());
            fragment.switchFragmentUpUI(poi);
        }
    }

    static class CollectItemClickListener implements AdapterView.OnItemClickListener {
        final FmPoiSearchFragment fragment;

        CollectItemClickListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Collected stations are converted with toPoi, so their point comes from the station's
            // first line.
            fragment.switchFragmentUpUI(toPoi((OUTStation) fragment.data2.get(position)));
        }
    }

    /** A found place is kept in the history and becomes the start or end point. */
    static class SearchItemClickListener implements AdapterView.OnItemClickListener {
        final FmPoiSearchFragment fragment;

        SearchItemClickListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OUTPoiObject poi = (OUTPoiObject) fragment.data3.get(position);
            // A result without a city takes the current city before it is stored in the history.
            if (AppUtils.isEmpty(poi.getCityName())) {
                poi.setCityName(AppUtils.getCityName(fragment.mMainActivity));
            }
            ActionDataHelper.saveSearchHistory(fragment.mMainActivity, poi);
            fragment.switchFragmentUpUI(poi);
        }
    }

    /** The first recognised phrase becomes the search text. */
    static class SpeechRecognitionListener implements DialogRecognitionListener {
        final FmPoiSearchFragment fragment;

        SpeechRecognitionListener(FmPoiSearchFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResults(Bundle results) {
            // Only the first recognised phrase is used. Putting it in the box fires
            // SearchTextWatcher, which requests suggestions for it.
            ArrayList words = results == null ? null
                    : results.getStringArrayList("results_recognition");
            if (words != null && words.size() > 0) {
                fragment.edit_poi_search.setText((String) words.get(0));
            }
        }
    }

    /**
     * Cancelling only dismisses the dialog. The fragment reference is kept for the subclass
     * ConfirmDeleteDialogListener.
     */
    static class CancelDeleteDialogListener implements View.OnClickListener {
        final FmPoiSearchFragment fragment;
        final CustomProgressDialog dialog;

        CancelDeleteDialogListener(FmPoiSearchFragment fragment, CustomProgressDialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    static class ConfirmDeleteDialogListener extends CancelDeleteDialogListener {
        ConfirmDeleteDialogListener(FmPoiSearchFragment fragment, CustomProgressDialog dialog) {
            super(fragment, dialog);
        }

        @Override
        public void onClick(View v) {
            // Dismisses first so the dialog is gone while the history is cleared and the page
            // reloaded.
            dialog.dismiss();
            fragment.deleleteAllHistoryPoi();
        }
    }
}
