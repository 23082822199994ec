/*
 * Shows a paged list of message notifications with pull-down refresh and pull-up loading, and
 * opens a plaza detail page when an item is tapped. Requests go through UserRequests or
 * ActionDataHelper with requestResultCallback, and every result arrives in onSuccess, which
 * branches on its type. A Boolean says whether new messages exist, a GetUserPlazaContend is a
 * detail to open, and anything else is a page of items. The loadMore flag decides whether a page
 * is appended or replaces the list. A failure panel takes the list's place when a request fails
 * while nothing is shown.
 */
package com.ellaza.rainbowbus.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.user.dto.MessageNotificationDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;
import com.ellaza.rainbowbus.widget.OnFooterRefreshListener;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmMessageNotificationFragment extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnFooterRefreshListener, OnHeaderRefreshListener {

    UserPullToRefreshView pullToRefreshView;

    /**
     * pageSize is the item count sent with the page-1 request in onSuccess.
     */
    int page = 1, pageSize = 10;

    /**
     * Set by loader in onCreateView and cleared after the first onStart, so the initial load runs
     * once per view creation and not on every return to the foreground.
     */
    private boolean isInit;

    UserRequests userService;

    private ListView lvUserMessageNotification;
    

    private NotificationListAdapter adapter;

    private List showList = new ArrayList();
    
    /** 数据加载失败提示界面 **/
    private LinearLayout llNetFail;
    /** 数据加载失败后提示语 **/
    private TextView txtNetFail;
    /** 重新加载时显示的进度条 **/
    private ProgressBar pbNetFail;
    
    /**
     * When true, a non-empty result is appended to showList and the flag is reset; when false, a
     * non-empty result replaces the list.
     */
    boolean loadMore ;
    /**
     * Set true in onSuccess once new messages are reported, and false in loader.
     */
    boolean isRefresh;
    
    /**
     * The callback is given this fragment; initData and the retry tap both post message 0 to this
     * handler after a delay.
     */
    private Handler mHandler = new Handler(new NotificationHandlerCallback(this));

	/**
	 * The pn and zn values of the last tapped item are parsed in onItemClick and copied onto the
	 * detail result in onSuccess, because the detail response arrives later and separately.
	 */
	private int itemPn;

	private int itemZn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(contentView, R.layout.user_message_notification);

        initHeaderView();
        initViews(contentView);
        loader();
        return contentView;
    }
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    private void initHeaderView() {
        txtTitleCenter.setText("彩虹公交-消息通知");
    }

    private void initViews(View contentView) {

        lvUserMessageNotification = (ListView) contentView.findViewById(R.id.lv_user_message_notification);
        
        pullToRefreshView = (UserPullToRefreshView)contentView.findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        
        lvUserMessageNotification.setOnItemClickListener(FmMessageNotificationFragment.this);
        
        addNetFailView(contentView);
    }

    private void loader() {

        userService = new UserRequests();
        // Picked up by onStart, which runs after onCreateView, to start the first load.
        isInit = true;
        isRefresh = false;
        mMainActivity.mImageFetcher.setLoadingImage(R.drawable.defaulable_head_img_small);
        
        lvUserMessageNotification.setOnScrollListener( new NotificationScrollListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit) {
            initData();
            isInit = false;
        }
    }

    /**
     * The progress dialog is shown first so it covers the 500 ms delay; onSuccess or onFail
     * dismisses it.
     */
    private void initData() {
        showProgressDialog(R.string.progress_dialog_msg1, R.string.progress_dialog_msg2);
        mHandler.sendEmptyMessageDelayed(0, 500);
    }
    
    @Override
    public void onHeaderRefresh(UserPullToRefreshView view) {

        // The refresh task is given this fragment and runs one second after the pull.
        pullToRefreshView.postDelayed(new NotificationRefreshTask(this), 1000);
    }

    @Override
    public void onFooterRefresh(UserPullToRefreshView view) {

        pullToRefreshView.postDelayed(new FooterRefreshTask(this), 1000);
    }

    @Override
    public void onSuccess(Object o) {
    	dissProgressDialog();

        // Only a true Boolean triggers a reload of page 1, using the stored user id ("" when
        // absent); false leaves the list as it is.
        if(o instanceof Boolean){
        	//status 表示是否有新消息
        	if((Boolean)o){
        		isRefresh = true;
        		String userId = mMainActivity.preferences.getString("userId", "");
        		userService.loadMessageNotifications(requestResultCallback, userId, "1", String.valueOf(pageSize), true);
        	}
        }else if(o instanceof GetUserPlazaContend){
        	 
        	GetUserPlazaContend userPlazaContend = (GetUserPlazaContend)o;
        	/*把原来item里面的pn,zn传入内读取页*/
        	userPlazaContend.setPn(itemPn);
        	userPlazaContend.setZn(itemZn);
        	
        	HashMap<String, Object> details = new HashMap<String, Object>();
        	details.put("gupc", userPlazaContend);
        	details.put("from", "messageNotification");
        	// The detail fragment receives the content under "gupc" and its source under "from".
        	getMyFragmentManager().addFragmentOfPlazaDetail(details, false);
        }else{
        	showListView();
            List tempList = (List) o;
            // An empty page only shows a toast and leaves loadMore unchanged, so the choice of
            // message depends on whether the empty result came from a footer load.
            if (tempList.size() == 0) {
                if(loadMore){
                	AppUtils.showToast(getActivity(), "没有更多内容了", Toast.LENGTH_LONG);
                }else{
                	AppUtils.showToast(getActivity(), "没有新的消息", Toast.LENGTH_LONG);
                }
            } else {
            	if(loadMore){
            		showList.addAll(tempList);
            		adapter.notifyDataSetChanged();
            		loadMore = false;
            	}else{
            		// Replacing adopts the returned list as showList and builds a new adapter on
            		// it, so later appends go into that same list object.
            		showList = tempList;
            		adapter = new NotificationListAdapter(this, showList);
            		lvUserMessageNotification.setAdapter(adapter);

            	}
            }
        	
        }
        
    }
    @Override
    public void onFail(Exception e) {
        String message = e.getMessage();
        // The exception message is compared as a code; "401" adds an expired-login toast before
        // the common handling below.
        if("401".equals(message)){
        	AppUtils.showToast(getActivity(), "用户已过期,请从新登录", Toast.LENGTH_LONG);
        }
        dissProgressDialog();
        //没有列表时显示加载失败提示
        if(showList.size()==0){
        	// If items are already listed, they stay visible and only the dialog closes.
        	pullToRefreshView.setVisibility(View.GONE);
        	llNetFail.setVisibility(View.VISIBLE);
        	txtNetFail.setVisibility(View.VISIBLE);
            pbNetFail.setVisibility(View.GONE);
        }
        
        
    }
    /**
     *加载网络错误 
     * @param parent
     */
     private void addNetFailView(View parent) {
    	llNetFail = (LinearLayout) parent.findViewById(R.id.ll_net_fail);
        txtNetFail = (TextView) parent.findViewById(R.id.tv_net_fail);
        txtNetFail.setOnClickListener(this);
        pbNetFail = (ProgressBar) parent.findViewById(R.id.pb_net_fail);
    }
     /**
      * Undoes the failure panel: the panel and spinner are hidden, and the retry text and list are
      * shown.
      */
     private void showListView(){
    	 llNetFail.setVisibility(View.GONE);
    	 txtNetFail.setVisibility(View.VISIBLE);
    	 pbNetFail.setVisibility(View.GONE);
    	 pullToRefreshView.setVisibility(View.VISIBLE);
     
     }
    
    @Override
    public void onResume() {
    	super.onResume();
    	mMainActivity.mImageFetcher.setExitTasksEarly(false);
    	// The adapter exists only after a first non-empty page, so nothing is refreshed before
    	// then.
    	if(adapter != null){
    		adapter.notifyDataSetChanged();
    	}
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// Leaving the screen sets early exit on, which onResume turns off again, and flushes the
    	// fetcher's cache.
    	mMainActivity.mImageFetcher.setPauseWork(false);
        mMainActivity.mImageFetcher.setExitTasksEarly(true);
        mMainActivity.mImageFetcher.flushCache();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	MessageNotificationDto mnd = (MessageNotificationDto) adapter.getItem(position);
        // Integer.parseInt throws NumberFormatException if pn or zn is null or not numeric, and
        // then no detail request is sent.
        itemPn = Integer.parseInt(mnd.getPn());
        itemZn = Integer.parseInt(mnd.getZn());
        
    	ActionDataHelper.requestPlazaDetail(mMainActivity, asyncHttpPost, mnd.getCid(), requestResultCallback);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_net_fail:
            txtNetFail.setVisibility(View.GONE);
            pbNetFail.setVisibility(View.VISIBLE);
			// The retry tap swaps the prompt for the spinner, then posts the same message 0 that
			// initData posts, after one second.
			mHandler.sendEmptyMessageDelayed(0, 1000);
            break;
        default:
            break;
        }
    }

}
