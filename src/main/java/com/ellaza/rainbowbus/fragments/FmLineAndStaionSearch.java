/*
 * Runs a two-page search screen for bus lines and stations: a ViewPager holds a line list on the
 * left page and a station list on the right, each backed by data1 or data2 and swapped with an
 * empty-state layout. With no search active the pages show saved history and collected items read
 * through ActionDataHelper; once isSearch is set, selecting a page sends a network search for the
 * text in the search box. Line lists, station lists, suggestion lists and single routes all come
 * back through onSuccess, which fills the matching list and posts a message code to
 * lineStationHandler. onCreateView must run initView, initData and initListener in that order
 * because each step uses views the previous one found or built.
 */
package com.ellaza.rainbowbus.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.OUTStation;
import com.ellaza.rainbowbus.jsonobject.SubwayTransferStations;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索站点和线路的Fragment
 */
public class FmLineAndStaionSearch extends AbstractFragment implements OnPageChangeListener,
    OnClickListener, OnTouchListener {
  /**
   * When true the voice/delete button opens the speech dialog; when false the same button clears
   * the search box instead.
   */
  protected boolean isVocie = true; // 是否是点击麦克按钮
  private LoadingDialog line_station_progressBar;
  private LinearLayout ll_left_title_ls;// 线路
  private ImageView ls_left_icon;
  private TextView ls_left__title;
  private LinearLayout ll_right_title_ls;// 站点
  private ImageView ls_right_icon;
  private TextView ls_right_title;
  private ViewPager ls_viewpager;
  /**
   * lv1 is the list on page 0 (lines or history) and lv2 the list on page 1 (stations or
   * collections).
   */
  ListView lv1, lv2;
  private ImageView line_station_left_line, line_station_right_line;// 切换线路和站点时的指示线
  private TextView poi_no_data_default_title1, poi_no_data_default_title2;// 主界面空数据时的提示
  private LinearLayout page_ll_default1, page_ll_default2;// 无数据时的默认布局
  private Button btn_titleLeft_ls;// 返回
  EditText edit_search_ls;// 搜索框
  ImageButton imageBtn_voice_delete_ls;// 图片按钮(语音加删除)
  /**
   * list holds the two inflated page views in page order for the pager adapter; data1 backs lv1
   * and data2 backs lv2, and what they contain depends on which load or search last filled them.
   */
  List list, data1, data2;
  // 区分搜索和点击标题
  boolean isSearch = false;
  // 保存当前viewpager的item
  int currentPageIndex = 0;
  // 是否为suggest搜索
  boolean isSuggestSearch = true;
  // 当前搜索内容是否结果
  boolean isStationHaveSearch = false, isLineHaveSearch = false;
  /**
   * Compared with the current search text in onPageSelected; a match together with
   * isLineHaveSearch or isStationHaveSearch skips a repeat request and shows a "no change" toast.
   */
  String lastKeyWords = "";
  // 标题样式
  private int[] iv_ids_collect_hository = { R.drawable.poi_collect_selector,
      R.drawable.line_history_selector };
  private int[] iv_ids_line_station = { R.drawable.line_selector, R.drawable.station_selector };

  /**
   * Passed unchanged into the line-detail parameters when a route result arrives in onSuccess.
   */
  private SubwayTransferStations subwayTransferStations;
  // 标题选择器
  protected void switchSelector(int type) {
    // Type 0 labels the tabs history/collected for the idle state, type 1 labels them line/station
    // for the search state; any other value leaves the tabs unchanged. Only icons and text change
    // here, while the selected highlight is set by switchTitleState.
    switch (type) {
    case 0:// collect history
      ls_left_icon.setBackgroundResource(iv_ids_collect_hository[0]);
      ls_right_icon.setBackgroundResource(iv_ids_collect_hository[1]);
      ls_left__title.setText("历史");
      ls_right_title.setText("收藏");
      break;
    case 1:// line station
      ls_left_icon.setBackgroundResource(iv_ids_line_station[0]);
      ls_right_icon.setBackgroundResource(iv_ids_line_station[1]);
      ls_left__title.setText("线路");
      ls_right_title.setText("站点");
      break;
    default:
      break;
    }
  }

  // 此方法执行在initView和initData之后
  private void initListener() {
    // Wired last because lv1 and lv2 only exist after initData inflates the pages; calling this
    // earlier would reach null list views.
    btn_titleLeft_ls.setOnClickListener(this);
    imageBtn_voice_delete_ls.setOnClickListener(this);
    ll_left_title_ls.setOnClickListener(this);
    ll_right_title_ls.setOnClickListener(this);
    edit_search_ls.addTextChangedListener(new LineSearchTextWatcher(this));
    lv1.setOnItemClickListener(new LineSearchLeftItemClickListener(this));
    lv2.setOnItemClickListener(new LineSearchRightItemClickListener(this));
    edit_search_ls.setOnEditorActionListener(new LineSearchEditorActionListener(this));
    // Page selection drives all page loading through onPageSelected.
    ls_viewpager.setOnPageChangeListener(this);
    // 控制键盘
    initOnKeyDownListener();
    // Opens the keyboard on the search box as soon as the screen is built.
    showKeyBoard(edit_search_ls);
    showSofInput();
  }

  /**
   * Message codes posted to lineStationHandler: 0 and 1 after loading history or collections, 2
   * and 3 after a full line or station search, 4 and 5 after a suggestion search on the line or
   * station page.
   */
  private final static int line_station_history = 0, line_station_collect = 1, search_line = 2,
      search_station = 3, search_suggest_line = 4, search_suggest_station = 5;

  private void initData() {
    //  默认查询历史线路
    View viewPager = View.inflate(getActivity(), R.layout.bus_linesearch_item, null);
    lv1 = (ListView) viewPager.findViewById(R.id.ls_listview_item);
    page_ll_default1 = (LinearLayout) viewPager.findViewById(R.id.ls_ll_nodata_default);
    poi_no_data_default_title1 = (TextView) viewPager.findViewById(R.id.ls_nodata_title_default);
    // Both lists carry the same id from the shared layout; the distinct ids 1 and 2 tell them
    // apart.
    lv1.setId(1);
    // 默认查询收藏站点
    View viewPager2 = View.inflate(getActivity(), R.layout.bus_linesearch_item, null);
    page_ll_default2 = (LinearLayout) viewPager2.findViewById(R.id.ls_ll_nodata_default);
    poi_no_data_default_title2 = (TextView) viewPager2.findViewById(R.id.ls_nodata_title_default);
    lv2 = (ListView) viewPager2.findViewById(R.id.ls_listview_item);
    lv2.setId(2);
    // 适配
    list = new ArrayList();
    list.add(viewPager);
    list.add(viewPager2);
    ls_viewpager.setAdapter(new LineSearchPagerAdapter(this));
    // The page-change listener is not attached until initListener, so onPageSelected does not run
    // for this initial page; history, tab labels and highlight are set here directly.
    ls_viewpager.setCurrentItem(0);// 这里设置当前的是0则相当于默认的是历史
    loadLineStationHistory();
    switchSelector(0);
    switchTitleState(0);
  }

  private void initView(View view) {
    // Cancelable, so the user can close the loading dialog by touching outside it or pressing
    // back.
    line_station_progressBar = new LoadingDialog(mMainActivity);
    line_station_progressBar.setCanceledOnTouchOutside(true);
    line_station_progressBar.setCancelable(true);
    line_station_left_line = (ImageView) view.findViewById(R.id.ls_iv_left_tag);
    line_station_right_line = (ImageView) view.findViewById(R.id.ls_iv_right_tag);
    btn_titleLeft_ls = (Button) view.findViewById(R.id.ls_title_leftbtn);
    edit_search_ls = (EditText) view.findViewById(R.id.ls_edittext);
    imageBtn_voice_delete_ls = (ImageButton) view.findViewById(R.id.ls_imgbtn_voice);
    ll_left_title_ls = (LinearLayout) view.findViewById(R.id.ls_ll_left);
    ll_right_title_ls = (LinearLayout) view.findViewById(R.id.ls_ll_right);
    ls_left_icon = (ImageView) view.findViewById(R.id.ls_iv_left);
    ls_right_icon = (ImageView) view.findViewById(R.id.ls_iv_right);
    ls_left__title = (TextView) view.findViewById(R.id.ls_type_left_title);
    ls_right_title = (TextView) view.findViewById(R.id.ls_type_right_title);
    ls_viewpager = (ViewPager) view.findViewById(R.id.ls_viewpager);
  }

  BaiduASRDigitalDialog mDialog = null;
  /**
   * Receives speech recognition results from the dialog; it exists from construction, so it is
   * ready before the dialog is first built.
   */
  private DialogRecognitionListener mRecognitionListener = new LineSearchVoiceResultListener(this);

  /**
   * Refills data2 with collected lines followed by collected stations, reusing the same list
   * object when it exists. A null return from either lookup is skipped; if both give nothing the
   * empty-state layout shows and no message is posted, otherwise the list is shown and code 1 goes
   * to the handler.
   */
  final void loadLineStationCollect() {
    // 显示默认框
    List list1 = ActionDataHelper.getCollectedLines(mMainActivity);// 收藏线路
    List list2 = ActionDataHelper.getCollectedStations(mMainActivity);// 收藏站点
    if (data2 != null) {
      data2.clear();
    } else {
      data2 = new ArrayList();
    }
    if (list1 != null) {
      data2.addAll(list1);
    }
    if (list2 != null) {
      data2.addAll(list2);
    }
    if (data2.size() == 0) {
      page_ll_default2.setVisibility(View.VISIBLE);
      poi_no_data_default_title2.setText("暂无收藏记录");
      lv2.setVisibility(View.GONE);
      // 空
      return;
    }
    page_ll_default2.setVisibility(View.GONE);
    lv2.setVisibility(View.VISIBLE);
    // 适配
    lineStationHandler.sendEmptyMessage(line_station_collect);
  }

  /**
   * Fills data1 with line history followed by collected lines, with the same list reuse, null
   * skipping and empty-state handling as loadLineStationCollect; a non-empty result posts code 0.
   */
  final void loadLineStationHistory() {
    // 显示默认框
    List list1 = ActionDataHelper.loadLineHistory(mMainActivity);// 历史 线路
    List list2 = ActionDataHelper.getCollectedLines(mMainActivity);

    if (data1 == null) {
      data1 = new ArrayList<OUTLine>();
    } else {
      data1.clear();
    }
    if (list1 != null) {
      data1.addAll(list1);
    }
    if (list2 != null) {
      data1.addAll(list2);
    }

    if (data1.size() == 0) {
      page_ll_default1.setVisibility(View.VISIBLE);
      poi_no_data_default_title1.setText("暂无历史记录");
      lv1.setVisibility(View.GONE);
      // 空
      return;
    }
    page_ll_default1.setVisibility(View.GONE);
    lv1.setVisibility(View.VISIBLE);
    lineStationHandler.sendEmptyMessage(line_station_history);
  }

  /**
   * Requests the full route of one line in the given city through the shared
   * requestResultCallback; a route result is handled by the OUTRoute branch of onSuccess, which
   * saves it and opens line detail.
   */
  final void searchRouteByLineName(String lineName, String cityName) {
    ActionDataHelper.requestRouteByLine(mMainActivity, null, cityName, lineName, requestResultCallback, null);
  }

  /**
   * Created with the fragment, so the loads triggered from initData can already post to it.
   */
  private Handler lineStationHandler = new LineSearchHandler(this);

  // 切换title选中样式 切换滑动条滑动效果
  final void switchTitleState(int flag) {
    // Flag 0 shows the left indicator line and colors the left tab white and the right one green;
    // flag 1 mirrors that. Other values change nothing.
    switch (flag) {
    case 0:
      line_station_left_line.setVisibility(View.VISIBLE);
      line_station_right_line.setVisibility(View.INVISIBLE);
      ls_left_icon.setSelected(true);
      ls_left__title.setTextColor(getResources().getColor(R.color.white_color));
      ls_right_icon.setSelected(false);
      ls_right_title.setTextColor(getResources().getColor(R.color.main_green_color));
      break;
    case 1:
      line_station_right_line.setVisibility(View.VISIBLE);
      line_station_left_line.setVisibility(View.INVISIBLE);
      ls_left_icon.setSelected(false);
      ls_left__title.setTextColor(getResources().getColor(R.color.main_green_color));
      ls_right_icon.setSelected(true);
      ls_right_title.setTextColor(getResources().getColor(R.color.white_color));
      break;
    default:
      break;
    }
  }

  /**
   * 开始语音搜索
   */
  private void startSpeechDialog() {
    // The dialog is built once and then reused; every call resets speech mode and turns off
    // natural-language understanding before showing it.
    if (mDialog == null) {
      if (mDialog != null) {
        mDialog.dismiss();
      }
      Bundle params = new Bundle();
      params.putString("open_api_key", "YOUR_API_KEY");
      params.putString("open_secret_key", "YOUR_SECRET_KEY");
      params.putInt("prop", 1);
      params.putInt("BaiduASRDigitalDialog_theme", 16777217);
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
    case R.id.ls_title_leftbtn:
      // Back only acts while the fragment is visible, but the analytics event is sent either way.
      if (isVisible()) {
        onClickListenerBack();
      }
      MapMobclickAgent.onEvent(mMainActivity, "v655_station_line_search", "线路站点搜索_返回按钮");
      break;
    case R.id.ls_imgbtn_voice:
      // 当edittext没有内容的时候
      if (isVocie) {
        startSpeechDialog();
        MapMobclickAgent.onEvent(mMainActivity, "v655_station_line_search", "线路站点搜索_删除历史记录按钮");
      } else {
        // 点击清除
        edit_search_ls.setText("");
        MapMobclickAgent.onEvent(mMainActivity, "v655_station_line_search", "线路站点搜索_删除历史记录按钮");
      }
      break;
    case R.id.ls_ll_left:// 线路
      // Tab clicks only move the pager, and loading happens in onPageSelected; ViewPager sends no
      // selection for the page already shown, so tapping the current tab does not reload it.
      ls_viewpager.setCurrentItem(0);
      MapMobclickAgent.onEvent(mMainActivity, "v655_station_line_search", "线路站点搜索_线路/历史按钮");
      break;
    case R.id.ls_ll_right:// 站点
      ls_viewpager.setCurrentItem(1);
      MapMobclickAgent.onEvent(mMainActivity, "v655_station_line_search", "线路站点搜索_站点/收藏按钮");
      break;
    default:
      break;
    }
  }

  /**
   * Only the settled selection matters on this screen, so scroll callbacks do nothing.
   */
  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {

  }

  @Override
  public void onPageScrollStateChanged(int index) {
  }

  @Override
  public void onPageSelected(int index) {
    // Stored first because onSuccess uses currentPageIndex to route suggestion results and empty
    // lists to the visible page.
    currentPageIndex = index;
    if (!isSearch) {
      switchSelector(0);
    } else {
      switchSelector(1);
    }
    // 再次文本改变时应默认取消suggest搜索
    isSuggestSearch = false;
    switch (currentPageIndex) {
    case 0:
      // 选择标题历史
      // 有输入显示搜索,没有显示历史
      switchTitleState(0);
      if (isSearch) {
        // Example: a line search for "K1" sets isLineHaveSearch; coming back to page 0 with "K1"
        // still typed, and lastKeyWords holding "K1", shows the toast and sends nothing.
        if (edit_search_ls.getText().toString().equals(lastKeyWords) && isLineHaveSearch) {
          Toast.makeText(getActivity(), "数据无变化", Toast.LENGTH_SHORT).show();
          return;
        }
        // The loading dialog is dismissed at the top of onSuccess.
        line_station_progressBar.show();
        // 搜索线路
        ActionDataHelper.requestListOnMap(getActivity(), asyncHttpPost,
            AppUtils.getCityName(getActivity()), edit_search_ls.getText().toString(),
            requestResultCallback);// 线路
      } else {
        loadLineStationHistory();
      }
      break;
    case 1:
      // 选择标题收藏
      // 有输入显示搜索
      // 没有显示收藏
      switchTitleState(1);
      if (isSearch) {
        if (edit_search_ls.getText().toString().equals(lastKeyWords) && isStationHaveSearch) {
          Toast.makeText(getActivity(), "数据无变化", Toast.LENGTH_SHORT).show();
          return;
        }
        line_station_progressBar.show();
        ActionDataHelper.requestDirectStationList(getActivity(), asyncHttpPost,
            AppUtils.getCityName(getActivity()), edit_search_ls.getText().toString(),
            requestResultCallback);// 站点
      } else {
        loadLineStationCollect();
      }
      break;
    default:
      break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Order matters: initView finds the views, initData builds the pages and loads history into
    // them, and initListener then wires the lists that now exist.
    View view = View.inflate(getActivity(), R.layout.ls_top_layout, null);
    initView(view);// 初始化view
    initData();
    initListener();
    return view;
  }

  /**
   * Chooses by the result's runtime type: a non-empty list is routed by the type of its first
   * element, an empty list by the visible page, and an OUTRoute opens line detail. Any exception
   * thrown while handling is caught and reported with a network-error toast.
   */
  @Override
  public void onSuccess(Object arg0) {
    super.onSuccess(arg0);
    try {
      line_station_progressBar.dismiss();
      if (arg0 instanceof ArrayList) {
        ArrayList myList = (ArrayList) arg0;
        if (myList != null && myList.size() > 0) {
          Object obj0 = myList.get(0);
          // OUTLine results always land in data1 and OUTStation results in data2, whichever page
          // is visible now.
          if (obj0 instanceof OUTLine) {
            if (data1 == null) {
              data1 = new ArrayList();
            } else {
              data1.clear();
            }
            ArrayList myList1 = (ArrayList) arg0;
            if (myList1 != null) {
              data1.addAll(myList1);
            }
            // 根据请求结果处理空布局
            page_ll_default1.setVisibility(View.GONE);
            lv1.setVisibility(View.VISIBLE);
            // Both paths mark the line search as done and post code 2; an empty list also gets a
            // no-results toast.
            if (data1.size() == 0) {
              Toast.makeText(getActivity(), "搜索无结果", Toast.LENGTH_SHORT).show();
              isLineHaveSearch = true;
              lineStationHandler.sendEmptyMessage(search_line);
              return;
            }
            isLineHaveSearch = true;
            lineStationHandler.sendEmptyMessage(search_line);
          } else if (obj0 instanceof OUTStation) {
            if (data2 == null) {
              data2 = new ArrayList();
            } else {
              data2.clear();
            }
            ArrayList myList1 = (ArrayList) arg0;
            if (myList1 != null) {
              data2.addAll(myList1);
            }
            page_ll_default2.setVisibility(View.GONE);
            lv2.setVisibility(View.VISIBLE);
            if (data2.size() == 0) {
              Toast.makeText(getActivity(), "搜索无结果", Toast.LENGTH_SHORT).show();
              isStationHaveSearch = true;
              lineStationHandler.sendEmptyMessage(search_station);
              return;
            }
            isStationHaveSearch = true;
            lineStationHandler.sendEmptyMessage(search_station);
          } else if (obj0 instanceof OUTPoiObject) {
            switch (currentPageIndex) {
            case 0:
              // 线路
              if (data1 == null) {
                data1 = new ArrayList();
              } else {
                data1.clear();
              }
              ArrayList myList1 = (ArrayList) arg0;
              if (myList1 != null) {
                data1.addAll(myList1);
              }
              page_ll_default1.setVisibility(View.GONE);
              lv1.setVisibility(View.VISIBLE);
              // If the suggestion list comes out empty, the full search for the same text is sent
              // in its place.
              if (data1.size() == 0) {
                Toast.makeText(getActivity(), "suggest搜索无结果", Toast.LENGTH_SHORT).show();
                line_station_progressBar.show();
                ActionDataHelper.requestListOnMap(getActivity(), asyncHttpPost,
                    AppUtils.getCityName(getActivity()),
                    edit_search_ls.getText().toString(), requestResultCallback);
                return;
              }
              lineStationHandler.sendEmptyMessage(search_suggest_line);
              break;
            case 1:
              // 站点
              if (data2 == null) {
                data2 = new ArrayList();
              } else {
                data2.clear();
              }
              ArrayList myList2 = (ArrayList) arg0;
              if (myList2 != null) {
                data2.addAll(myList2);
              }
              page_ll_default2.setVisibility(View.GONE);
              lv2.setVisibility(View.VISIBLE);
              if (data2.size() == 0) {
                Toast.makeText(getActivity(), "suggest搜索无结果", Toast.LENGTH_SHORT).show();
                line_station_progressBar.show();
                ActionDataHelper.requestDirectStationList(getActivity(), asyncHttpPost,
                    AppUtils.getCityName(getActivity()),
                    edit_search_ls.getText().toString(), requestResultCallback);
                return;
              }
              lineStationHandler.sendEmptyMessage(search_suggest_station);
              break;
            default:
              break;
            }
          }
        } else {
          // An empty list falls back once. If it came from a suggestion search, isSuggestSearch is
          // cleared and a full line search is sent; an empty result from that full search then
          // reaches the else branch, shows the toast, empties data1 and posts code 2.
          switch (currentPageIndex) {
          case 0:
            if (isSuggestSearch) {
              isSuggestSearch = false;
              line_station_progressBar.show();
              ActionDataHelper.requestListOnMap(getActivity(), asyncHttpPost,
                  AppUtils.getCityName(getActivity()), edit_search_ls.getText()
                      .toString(), requestResultCallback);
            } else {
              Toast.makeText(getActivity(), "搜索无结果", Toast.LENGTH_SHORT).show();
              if (data1 == null) {
                // When data1 was never created it takes the empty result list itself, so it ends
                // up empty in both branches.
                data1 = (ArrayList) arg0;
              } else {
                data1.clear();
              }
              page_ll_default1.setVisibility(View.GONE);
              lv1.setVisibility(View.VISIBLE);
              isLineHaveSearch = true;
              lineStationHandler.sendEmptyMessage(search_line);
            }
            break;
          case 1:
            // Same one-time fallback as page 0, using the direct station search and code 3.
            if (isSuggestSearch) {
              isSuggestSearch = false;
              line_station_progressBar.show();
              ActionDataHelper.requestDirectStationList(getActivity(), asyncHttpPost,
                  AppUtils.getCityName(getActivity()), edit_search_ls.getText()
                      .toString(), requestResultCallback);
            } else {
              Toast.makeText(getActivity(), "搜索无结果", Toast.LENGTH_SHORT).show();
              if (data2 == null) {
                data2 = (ArrayList) arg0;
              } else {
                data2.clear();
              }
              page_ll_default2.setVisibility(View.GONE);
              lv2.setVisibility(View.VISIBLE);
              isStationHaveSearch = true;
              lineStationHandler.sendEmptyMessage(search_station);
            }
            break;
          default:
            break;
          }
        }
      } else if (arg0 instanceof OUTRoute) {
        OUTRoute route = (OUTRoute) arg0;

        if (AppUtils.isEmpty(route.getCityName())) {
          route.setCityName(AppUtils.getCityName(getActivity()));
        }
        ActionDataHelper.saveRoute(mMainActivity, route);
        HashMap<String, Object> parms = new HashMap<String, Object>();
        parms.put("subwayTransferStations", subwayTransferStations);
        parms.put("mOUTRoute", route);
        // The detail fragment receives the route and subwayTransferStations under these two keys.
        mMainActivity.mFragmentManager.addFragmentOfLineDetail(parms);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public boolean onTouch(View view, MotionEvent arg1) {
    // Returning false leaves the touch event to the view's normal handling.
    return false;
  }

}
