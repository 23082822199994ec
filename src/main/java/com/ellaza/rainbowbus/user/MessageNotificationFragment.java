/*
 * Shows the user's review notices as a paged list with pull-to-refresh. The first page is
 * requested through the handler half a second after the first start. A header pull reloads from
 * page 1, and a footer pull or the load-more button fetches the next page; each runs through a
 * small Runnable class that reads and writes this fragment's package-private fields. Every
 * response arrives in onResult2, which picks a branch by result type: a Boolean login state, a
 * content detail for a clicked item, or a list of messages.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.BaseFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.service2.BusDataStore;
import com.ellaza.rainbowbus.user.request.UserRepository;
import com.ellaza.rainbowbus.user.dto.MessageNotificationDto;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.OnFooterRefreshListener;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageNotificationFragment extends BaseFragment implements
    OnClickListener, OnItemClickListener, OnFooterRefreshListener,
    OnHeaderRefreshListener {

  /**
   * These fields are package-private, along with page, pageSize, isLoadingMore, loggedIn and
   * refreshView, because the helper task and listener classes use them directly.
   */
  UserRepository userApi;
  private MessageNotificationAdapter adapter;
  private ListView listView;
  private LinearLayout emptyView;
  private TextView loadMoreButton;
  private ProgressBar loadingBar;
  UserPullToRefreshView refreshView;

  int page = 1;
  int pageSize = 10;
  /**
   * Set by FooterLoadTask and cleared once a non-empty page has been appended.
   */
  boolean isLoadingMore;
  /**
   * Reset to true by initData whenever the view is created, so onStart loads the first page once
   * per created view.
   */
  private boolean firstLoad;
  boolean loggedIn;
  /**
   * Replaced wholesale by a first-page result and extended in place when loading more; the adapter
   * wraps this same list.
   */
  private List messages = new ArrayList();
  private Handler handler = new Handler(new MessageHandlerCallback(this));
  /**
   * zn and pn hold the values parsed from the last clicked item and are copied onto the detail
   * result before it is opened.
   */
  private int zn;
  private int pn;

  private void bindViews(View v) {
    listView = (ListView) v.findViewById(R.id.lv_message);
    refreshView = (UserPullToRefreshView) v.findViewById(R.id.pull_refresh_view);
    refreshView.setOnHeaderRefreshListener(this);
    refreshView.setOnFooterRefreshListener(this);
    listView.setOnItemClickListener(this);

    bindLoadMoreViews(v);
  }

  private void bindLoadMoreViews(View v) {
    emptyView = (LinearLayout) v.findViewById(R.id.content_empty_view);
    loadMoreButton = (TextView) v.findViewById(R.id.btn_load_more);
    loadMoreButton.setOnClickListener(this);
    loadingBar = (ProgressBar) v.findViewById(R.id.pb_load_more);
  }

  /**
   * Must run after bindViews, since it registers the scroll listener on listView.
   */
  private void initData() {
    userApi = new UserRepository();

    firstLoad = true;
    loggedIn = false;

    activity.imageLoader.setLoadingImage(R.drawable.default_icon);
    listView.setOnScrollListener(new ScrollStateListener(this));
  }

  private void initTitle() {
    titleView.setText("彩虹公交-消息通知");
  }

  /**
   * 第一頁加載
   */
  private void loadFirstPage() {
    showLoadingDialog("", "亲,数据加载中...");
    // The request itself is made by MessageHandlerCallback when message 0 arrives.
    handler.sendEmptyMessageDelayed(0, 500);
  }

  private void showContent() {
    emptyView.setVisibility(View.GONE);
    loadMoreButton.setVisibility(View.VISIBLE);
    loadingBar.setVisibility(View.GONE);
    refreshView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onHeaderRefresh(UserPullToRefreshView view) {
    refreshView.postDelayed(new HeaderRefreshTask(this), 1000);
  }

  @Override
  public void onRequestError(Exception ex) {
    String msg = ex.getMessage();
    // Only a "401" error message gets a toast, asking the user to log in again.
    if ("401".equals(msg)) {
      AppUtils.showToast(getActivity(), "用户已过期,请从新登录", Toast.LENGTH_LONG);
    }
    dismissLoading();
    // With nothing loaded yet, the list is hidden and the load-more button is shown so the user
    // can retry.
    if (messages.size() == 0) {
      refreshView.setVisibility(View.GONE);
      loadMoreButton.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResult2(Object result) {
    dismissLoading();
    if (result instanceof Boolean) {
      // A false login state does nothing beyond dismissing the loading dialog; true marks the user
      // as logged in and requests page 1.
      boolean loggedOn = ((Boolean) result).booleanValue();
      if (loggedOn) {
        loggedIn = true;
        String userId = activity.preferences.getString("userId", "");
        userApi.loadReviewNotices(requestCallback, userId, "1", pageSize + "",loggedIn);
      }
    } else if(result instanceof GetUserPlazaContend){
      GetUserPlazaContend gupc = (GetUserPlazaContend)result;
      gupc.setPn(pn);
      gupc.setZn(zn);
      Map args = new HashMap();
      args.put("gupc", gupc);
      args.put("from", "messageNotification");
      activity.openPlazaDetail(args);
    } else {
      showContent();
      // Any other result is taken to be a List; a different type throws ClassCastException.
      List msgs = (List) result;
      if (msgs.size() == 0) {
        // For an empty page, the toast says there is no more content when loading more, and
        // otherwise that there are no new messages.
        if (isLoadingMore) {
          AppUtils.showToast(getActivity(),"没有更多内容了", Toast.LENGTH_LONG);
        } else {
          AppUtils.showToast(getActivity(),"没有新的消息", Toast.LENGTH_LONG);
        }
      } else {
        if (isLoadingMore) {
          messages.addAll(msgs);
          adapter.notifyDataSetChanged();
          isLoadingMore = false;
        } else {
          // A first page replaces the list and builds a new adapter, so rows from earlier pages
          // are dropped.
          messages = msgs;
          adapter = new MessageNotificationAdapter(this, messages);
          listView.setAdapter(adapter);
        }
      }
    }
  }

  @Override
  public void onFooterRefresh(UserPullToRefreshView view) {
    refreshView.postDelayed(new FooterLoadTask(this), 1000);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_load_more://加载更多
        // Swaps the button for a progress bar; showContent swaps them back when a list result
        // arrives.
        loadMoreButton.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        refreshView.postDelayed(new FooterLoadTask(this), 1000);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View v = super.onCreateView(inflater, container, savedInstanceState);

    addLayout(v, R.layout.fragment_messages_notification);

    initTitle();
    bindViews(v);
    initData();

    return v;

  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    MessageNotificationDto mnd = (MessageNotificationDto)adapter.getItem(position); 
    // parseInt throws NumberFormatException if either value is not a whole number.
    pn = Integer.parseInt(mnd.getPn());
    zn = Integer.parseInt(mnd.getZn());
    BusDataStore.requestContentDetail(activity, httpTask, mnd.getCid(),
      requestCallback);
  }

  @Override
  public void onPause () {
    super.onPause();
    // Leaving the screen stops pending image work early and flushes the loader's cache; onResume
    // re-enables the tasks.
    activity.imageLoader.setPauseWork(false);
    activity.imageLoader.setExitTasksEarly(true);
    activity.imageLoader.flushCache();
  }

  @Override
  public void onResume () {
    super.onResume();
    activity.imageLoader.setExitTasksEarly(false);
    if(adapter != null){
      adapter.notifyDataSetChanged();
    }
  }
  /**
   * 第一次加载数据
   */
  @Override
  public void onStart() {
    super.onStart();
    if (firstLoad) {
      loadFirstPage();
      firstLoad = false;
    }
  }
}
