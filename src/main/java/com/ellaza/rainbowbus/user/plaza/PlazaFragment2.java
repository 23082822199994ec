/*
 * Shows a paged feed of user posts in a list, with category filters, a personal "mine" tab, a
 * publish menu (text, gallery image or camera photo), and comment and praise actions. onCreateView
 * builds the views and sets pendingLoad, and onStart then calls loadContent once. loadContent
 * either replays the cached first page through onSuccess or asks for page 1 through loadPlazaPage.
 * Every server result comes back through onSuccess, which branches on the result's runtime type,
 * or through onFail, which undoes whatever page counter was advanced. The code shares a lot of
 * state: plazaContents or ownContents, plazaPage and pageCount, selectedPosition, and the static
 * AppConfig flags. onDestroyView writes the first page back to the cache and persists filterType
 * for the next visit.
 */
package com.ellaza.rainbowbus.user.plaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContends;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.parsehandler.PhGetUserPlazaContendsParserHandler;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.user.dto.OwnerShowDto;
import com.ellaza.rainbowbus.user.request.UserRequests;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.util.ImageUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.KeyboardLayout;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class PlazaFragment2 extends AbstractFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, PublishRefreshListener,
        KeyboardLayout.onKybdsChangeListener, OnHeaderRefreshListener {
    /**
     * Made visible and animated by showPraiseTip, which runs only when loadContent replays a
     * cached page while AppConfig.showRefreshTip is set.
     */
    TextView praiseTip;
    /**
     * Number of server pages, rounded up from totalRows in onSuccess; for example, 25 rows give 3
     * pages.
     */
    private int pageCount;
    /**
     * Rows for filters 0 to 4, appended page by page; bindPlazaAdapter hands this same list to
     * plazaAdapter.
     */
    ArrayList plazaContents = new ArrayList();
    Hashtable cache = new Hashtable();
    /**
     * Set once loadContent has requested a fresh first page; while it is set, each first-page
     * result records its top post id as the latest update seen for the city.
     */
    private boolean initialLoad = false;
    /**
     * Target file of the camera capture; it is saved and restored with the instance state so
     * request code 2 can still find the photo if the fragment is recreated while the camera is
     * open.
     */
    String imagePath;
    /**
     * 用于在onStart()方法中延迟加载
     */
    private boolean pendingLoad;
    LayoutInflater inflater;
    private KeyboardLayout keyboardLayout;
    UserPullToRefreshView refreshView;
    /**
     * Category dropdown for the four plaza filters; togglePublishMenu and toggleCategoryMenu never
     * leave it open together with publishMenu.
     */
    View categoryMenu;
    /**
     * Publish menu with its text, gallery and camera buttons; the right title button's icon shows
     * whether it is open.
     */
    View publishMenu;
    View overlay;
    ListView listView;
    EditText commentInput;
    private Button sendButton;
    private Button localNewestButton;
    private Button localHotButton;
    private Button nationalNewestButton;
    private Button nationalHotButton;
    private TextView emptyText;
    private Button publishTextButton;
    private Button publishPhotoButton;
    private Button publishCameraButton;
    private Button nearbyNewestTab;
    private Button nearbyHotTab;
    private Button myTab;
    /**
     * Load-more footer, added once as a non-selectable footer; only loadMoreLayout inside it is
     * shown or hidden as pages run out.
     */
    View footerView;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    View loadMoreLayout;
    /**
     * Adapter over plazaContents, recreated by bindPlazaAdapter whenever the list is rebuilt from
     * page 1.
     */
    PlazaAdapter plazaAdapter;
    /**
     * Adapter over ownContents for the "mine" tab (filterType 5); onItemClick reads that tab's
     * rows through it.
     */
    PlazaAdapter ownAdapter;

    /**
     * True while a "mine" next-page request is in flight; an empty page or a failure undoes the
     * ownPage increment and clears it.
     */
    private boolean loadingMore;
    /**
     * One-based page number for "mine" requests; it is increased before a load-more request and
     * decreased again when that request yields nothing.
     */
    int ownPage = 1;
    /**
     * Page size for "mine" requests and the test for more pages there; plaza requests pass a
     * literal 10 instead.
     */
    int pageSize = 10;
    /**
     * Receives message 1 or 2 from keyboard state changes, 3 after a successful publish and 5 when
     * compressing a camera photo returns an empty path.
     */
    Handler mainHandler = new UploadHandler(this);
    /**
     * Praise text recorded for selectedPosition when a post is opened; on return, loadContent
     * compares it with the stored text to detect a praise given on the detail page.
     */
    String lastPraiseState = "赞";
    /**
     * Total row count reported by the latest page response; pageCount is derived from it and
     * onDestroyView falls back to it.
     */
    private int totalRows;
    /**
     * One-based plaza page last requested; the load-more button raises it before the request, and
     * a refused or failed request lowers it back.
     */
    private int plazaPage = 1;
    /**
     * 0 同城最新, 1 我的线路, 2 全国最新, 3 同城最热, 4 全国最热, 5 我的
     */
    int filterType = 3;
    /**
     * When set and a followed line is stored under "attention", initTitleBar switches to filter 1
     * and empties the list.
     */
    private boolean needResetFilter = false;
    /**
     * Gate against overlapping requests for page 2 and later: loadPlazaPage takes it, and
     * onSuccess and onFail give it back.
     */
    private boolean loadAllowed = true;
    /**
     * Created by the "mine" tab and by loadContent under filter 5; the load-more path for filter 5
     * reuses it without creating one, so one of those paths must have run first.
     */
    UserRequests plazaRequest;
    boolean hasMore;
    Handler refreshHandler = new Handler(new PlazaHandlerCallback(this));
    /**
     * Action code of the last submitComment call; onSuccess reads it to decide whether a 200
     * response adds a comment (1) or a praise (any other value).
     */
    private int lastActionType = -1;
    /**
     * Index of the row last opened or acted on, in ownContents under filter 5 and in plazaContents
     * otherwise; submitComment, onSuccess, getPraiseState and the deletion step in loadContent all
     * index with it.
     */
    int selectedPosition = 0;
    /**
     * When false, onDestroyView skips writing the cache and onSuccess does not push later pages
     * into the adapter; opening a detail page clears it and loadContent sets it again.
     */
    boolean saveOnDestroy = true;
    /**
     * While true, onSuccess replaces the list instead of appending to it, and loadPlazaPage shows
     * no progress dialog for page 1.
     */
    boolean pullRefreshing = false;
    /**
     * True from a load-more tap until the result arrives; onFail uses it to roll plazaPage back by
     * one.
     */
    boolean loadingNextPage = false;

    /**
     * Rows of the "mine" tab, converted from OwnerShowDto by toPlazaContends.
     */
    ArrayList ownContents = new ArrayList();

    /**
     * Returns the rows whose id is "-1" and whose browse_num is "0" when viewPlaza is true, or
     * "-1" when it is false; a null or empty input gives an empty list. For example, rows (5,
     * "3"), (-1, "-1"), (-1, "0") give the third row for true and the second for false.
     * onDestroyView drops the "-1" set before caching and counts the "0" set into the row count.
     */
    private ArrayList filterPlaceholders(ArrayList contents, boolean viewPlaza) {
        ArrayList newArrayList = new ArrayList();
        if (contents != null && contents.size() > 0) {
            int size = contents.size();
            GetUserPlazaContend c;
            for (int i = 0; i < size; i++) {
                c = (GetUserPlazaContend) contents.get(i);
                if (viewPlaza) {
                    if (c.getId().equalsIgnoreCase("-1")
                            && c.getBrowse_num().equalsIgnoreCase("0")) {
                        newArrayList.add(c);
                    }
                } else if (c.getId().equalsIgnoreCase("-1")
                        && c.getBrowse_num().equalsIgnoreCase("-1")) {
                    newArrayList.add(c);
                }
            }
        }
        return newArrayList;
    }

    /**
     * Copies each OwnerShowDto field by field into a new GetUserPlazaContend, so the "mine" tab
     * can use the same PlazaAdapter and submitComment paths as the plaza list.
     */
    private ArrayList toPlazaContends(List modelContents) {
        ArrayList newArrayList = new ArrayList();
        for (OwnerShowDto dto : (List<OwnerShowDto>) modelContents) {
            GetUserPlazaContend c = new GetUserPlazaContend();
            c.setBrowse_num(dto.getBrowseNum());
            c.setCity(dto.getCity());
            c.setId(dto.getId());
            c.setImg(dto.getImgUrl());
            c.setImgDes(dto.getImgDes());
            c.setIsPraise(dto.getIsPraise());
            c.setLat(dto.getLat());
            c.setLine(dto.getLine());
            c.setLon(dto.getLon());
            c.setNickName(dto.getNickName());
            c.setPn(Integer.valueOf(dto.getPn()));
            c.setZn(Integer.valueOf(dto.getZn()));
            c.setPoi(dto.getPoi());
            c.setRoute_name(dto.getRoute_name());
            c.setSign_name(dto.getSign_name());
            c.setUid(dto.getUid());// 用户id
            c.setUpTime(dto.getUpTime());// 发布时间
            c.setUser_icon(dto.getUserIcon());// 用户头像
            c.setUser_imei(dto.getUserImei());// 用户imei
            // Every converted row gets type "1", whatever the source row holds.
            c.setType("1");
            newArrayList.add(c);
        }
        return newArrayList;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof ShareContent) {

            setShareContentUrl(((ShareContent) object).getUrl());
            isCreateSharePage = true;

        } else if (object instanceof ResponseCode) {
            ResponseCode rc = (ResponseCode) object;
            // Only code "200" is handled; any other code is dropped without a message.
            if (rc.getCode().equalsIgnoreCase("200")) {
                // A successful delete only shows a toast here; loadContent removes the row later,
                // when AppConfig.contentDeleted is set.
                if (rc.getType().equalsIgnoreCase("删除用户发布信息")) {
                    AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
                } else {
                    // Comment and praise results are applied at selectedPosition to the list they
                    // were sent from (ownContents under filter 5), so that index must still match
                    // the row acted on.
                    GetUserPlazaContend gupc = (GetUserPlazaContend) (filterType == 5 ? ownContents
                            : plazaContents).get(selectedPosition);
                    // Code 1 comes from the send button, so the comment count pn goes up. Any
                    // other code is treated as a praise: zn goes up and an "已赞" record is stored,
                    // which getPraiseState later returns for this row.
                    if (lastActionType == 1) {
                        int pnn = gupc.getPn() + 1;
                        gupc.setPn(pnn);
                        AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
                    } else {
                        int zn = gupc.getZn() + 1;
                        DBComentAndPraise c = new DBComentAndPraise();
                        c.setUid(gupc.getUid());
                        c.setCid(gupc.getId());
                        gupc.setZn(zn);
                        c.setText("已赞");
                        ActionDataHelper.saveComentAndPraise(mMainActivity, c);
                    }
                    AppUtils.showToast(mMainActivity, rc.getMsg(), Toast.LENGTH_LONG);
                }
            }
        } else if (object instanceof GetUserPlazaContends) {
            // A page arrived, so any earlier empty-list message is hidden before the page is
            // applied.
            emptyText.setVisibility(View.GONE);
            GetUserPlazaContends plazaContents = (GetUserPlazaContends) object;
            ArrayList items = plazaContents.getGetUserPlazaContendLists();
            String cityName = AppUtils.getCityName(mMainActivity);
            /* 如果刚发布成功,就不去管缓存 */
            if (AppConfig.justPublished) {
                // A fresh publish makes this result the new first page: paging restarts and the
                // old rows are cleared, and showRefreshTip asks the next cache replay to show the
                // praise tip.
                AppConfig.justPublished = false;
                AppConfig.showRefreshTip = true;
                plazaPage = 1;
                this.plazaContents.clear();
            }

            /*
             * 刷新后,需要清空列表的内容,重新添加
             */
            if (pullRefreshing) {
                // The id of the newest post after a pull refresh is saved as the latest update
                // seen for this city.
                if (items != null && items.size() > 0) {
                    ActionDataHelper.saveUserPlazaUpdate(mMainActivity,
                            cityName,
                            Integer.valueOf(
                                    ((GetUserPlazaContend) items.get(0))
                                            .getId()).intValue());
                }
                plazaPage = 1;
                this.plazaContents.clear();
                refreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
                AppUtils.showToast(mMainActivity, "刷新成功", Toast.LENGTH_LONG);
            }
            // New rows are appended; when pullRefreshing or justPublished cleared the list above,
            // this becomes a plain replace.
            this.plazaContents.addAll(items);
            totalRows = plazaContents.getmRowCounts();
            // Integer ceiling: 25 rows give 25 / 10 = 2 and, with remainder 5, one more page, so 3
            // in all; 0 rows give 0 pages, which routes page 1 to the empty branch below.
            pageCount = totalRows / 10;
            pageCount = totalRows % 10 == 0 ? pageCount : pageCount + 1;
            if (plazaPage <= pageCount) {
                if (plazaPage == 1) {
                    // Page 1 always gets a new adapter, so a first page replayed from the cache
                    // and a live first page render the same way.
                    bindPlazaAdapter();

                    if (initialLoad && this.plazaContents != null
                            && this.plazaContents.size() > 0) {
                        ActionDataHelper.saveUserPlazaUpdate(
                                mMainActivity,
                                cityName,
                                Integer.valueOf(
                                        ((GetUserPlazaContend) this.plazaContents
                                                .get(0)).getId())
                                        .intValue());
                    }
                } else {
                    // Later pages only refresh the existing adapter; when saveOnDestroy is false a
                    // detail page has been opened, and the adapter is left untouched.
                    if (saveOnDestroy) {
                        plazaAdapter.setContends(this.plazaContents);
                        plazaAdapter.notifyDataSetChanged();
                    }
                }
                // The footer invites another tap while pages remain; on page 2 of 3 it shows
                // "点击加载更多", and on page 3 of 3 it hides.
                if (plazaPage != pageCount) {
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setText("点击加载更多");
                    loadMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    if (listView != null && listView.getFooterViewsCount() > 0
                            && footerView != null) {
                        loadMoreLayout.setVisibility(View.GONE);
                    }
                }
            } else if (plazaPage == 1) {
                // No pages at all: while the city is still the locating placeholder a toast is
                // shown instead of the empty-list message, because the empty result is not final.
                if (cityName.equalsIgnoreCase("定位城市中")) {
                    AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                // plazaPage has gone past the last page, so the footer is hidden.
                if (listView != null && listView.getFooterViewsCount() > 0
                        && footerView != null) {
                    loadMoreLayout.setVisibility(View.GONE);
                }
            }
            // All request flags are cleared only after a page result, so a further load-more or
            // refresh can start.
            this.pullRefreshing = false;
            this.loadingNextPage = false;
            loadAllowed = true;
        } else if (object instanceof GetUserPlazaContend) {
            // Opens the detail page for one post, carrying over the locally adjusted praise count
            // of the row at selectedPosition in plazaContents.
            GetUserPlazaContend displayValue = (GetUserPlazaContend) object;
            displayValue.setZn(((GetUserPlazaContend) this.plazaContents
                    .get(selectedPosition)).getZn());
            HashMap params = new HashMap();
            params.put("gupc", displayValue);
            getMyFragmentManager().addFragmentOfPlazaDetail(params, true);
        } else if (object instanceof OUTRoute) {
            // A route with no city gets the current city before it is saved; opening the line page
            // clears saveOnDestroy, which keeps this visit's list out of the cache.
            OUTRoute displayValue = (OUTRoute) object;
            if (AppUtils.isEmpty(displayValue.getCityName())) {
                displayValue.setCityName(AppUtils.getCityName(mMainActivity));
            }
            ActionDataHelper.saveRoute(mMainActivity, displayValue);
            HashMap params = new HashMap();
            params.put("mOUTRoute", displayValue);
            getMyFragmentManager().addFragmentOfLineDetail(params);
            saveOnDestroy = false;
        } else if (object instanceof List) {
            // A List is either a "mine" page, when filterType is 5, or a line lookup whose first
            // element is an OUTLine; both checks below run independently.
            List list = (List) object;
            if (filterType == 5 && list != null) {
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText("点击加载更多");
                // A page shorter than pageSize is the last one; for example, 7 rows with pageSize
                // 10 hide the footer, and exactly 10 rows keep it.
                if (list.size() < pageSize) {
                    loadMoreLayout.setVisibility(View.GONE);
                } else {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }

                if (list.size() == 0) {// 没有更多内容
                    dissProgressDialog();
                    // The page added for this load-more was empty, so ownPage goes back to the
                    // last page that had rows.
                    if (loadingMore) {
                        AppUtils.showToast(getActivity(), "没有更多内容了", Toast.LENGTH_LONG);
                        ownPage--;
                        loadingMore = false;
                    } else {// 第一次加载
                        // First "mine" load with no posts: an empty adapter is still bound, which
                        // replaces whatever plaza list was showing.
                        if (ownContents.size() == 0) {
                            AppUtils.showToast(getActivity(), "你还没有发布内容", Toast.LENGTH_LONG);
                            ownAdapter = new PlazaAdapter(this, ownContents);
                            listView.setAdapter(ownAdapter);
                        }
                        hasMore = false;
                    }
                } else {// 有数据
                    dissProgressDialog();
                    List<OwnerShowDto> showDtos = (List) object;
                    // Only OwnerShowDto rows are converted; a non-empty list of another type
                    // leaves ownContents unchanged.
                    if (list.get(0) instanceof OwnerShowDto) {
                        ArrayList<GetUserPlazaContend> tmp = toPlazaContends(showDtos);
                        // Load-more appends to the bound adapter's list, while a first load
                        // replaces ownContents and binds a new adapter over it.
                        if (loadingMore) {
                            ownContents.addAll(tmp);
                            ownAdapter.notifyDataSetChanged();
                            loadingMore = false;
                        } else {
                            ownContents = tmp;
                            ownAdapter = new PlazaAdapter(this, ownContents);
                            listView.setAdapter(ownAdapter);
                            hasMore = false;
                        }
                    }
                }
            }
            if (list != null
                    && list.size() > 0
                    && list.get(0) instanceof OUTLine) {
                // Only the first matching line is offered, in a dialog whose "查询" button passes
                // its route and city on.
                ArrayList<OUTLine> lines = (ArrayList<OUTLine>) object;
                if (lines != null && lines.size() > 0) {
                    OUTLine oUTLine = lines.get(0);
                    showLineDialog(oUTLine.getCommonName(),
                            oUTLine.getCityName(), oUTLine.getLineName());
                }
            }
        }
    }

    /**
     * Gives the stored praise text for the row at selectedPosition; loadContent compares it with
     * lastPraiseState to see whether a praise happened elsewhere.
     */
    final String getPraiseState() {

        // Returns "赞" when the position is past the list shown (ownContents under filter 5) or
        // the row has no id; otherwise it returns the locally stored text.
        ArrayList contents = filterType == 5 ? ownContents : plazaContents;
        if (contents.size() > selectedPosition) {
            GetUserPlazaContend gupc = (GetUserPlazaContend) contents
                    .get(selectedPosition);
            if (gupc.getId() != null) {
                DBComentAndPraise dbcp = new DBComentAndPraise();
                dbcp.setUid(gupc.getUid());
                dbcp.setCid(gupc.getId());
                return ActionDataHelper.loadPraiseText(mMainActivity, dbcp);
            } else {
                return "赞";
            }
        } else {
            return "赞";
        }
    }

    /**
     * Requests one plaza page for the given filter. For pages after the first, only one request
     * may be in flight. For example, two quick load-more taps raise plazaPage to 2 and then 3; the
     * first call takes loadAllowed, and the second finds it taken, puts plazaPage back to 2 and
     * returns.
     */
    void loadPlazaPage(int pageNo, int pageSize, int filterType) {
        if (this.plazaPage != 1) {
            if (this.loadAllowed) {
                this.loadAllowed = false;
            } else {
                this.plazaPage = (this.plazaPage - 1);
                return;
            }
        }
        // The filter is stored before the request, so the result, the cache key in onDestroyView
        // and the saved preference all follow the last filter requested.
        this.filterType = filterType;
        String cityName = "";
        String userId = mMainActivity.preferences.getString("userId", "");
        // The server is selected by cityName: the current city for filters 0 and 3, fixed national
        // labels for 2 and 4, and an empty value for 1 and 5. Only filter 1 sends the followed
        // line stored under "attention".
        if (filterType == 0 || filterType == 3) {
            cityName = AppUtils.getCityName(mMainActivity);
        }
        String route = "";
        if (filterType == 1) {
            route = mMainActivity.preferences.getString("attention", "");
        }
        if (filterType == 2) {
            cityName = "全国-最新";
        }
        if (filterType == 4) {
            cityName = "全国-最热";
        }
        // The blocking dialog appears only for a fresh first page, not for later pages or a pull
        // refresh, which has its own header indicator.
        if ((pageNo == 1) && !pullRefreshing) {
            showProgressDialog(R.string.loading,
                    R.string.progress_dialog_description);
        }
        // The response is delivered to requestResultCallback, with the numeric filter passed
        // alongside the city label.
        ActionDataHelper.requestUserPlazaContents(mMainActivity, asyncHttpPost, pageNo, pageSize,
                userId, 0, cityName, route, requestResultCallback, filterType);
    }

    /**
     * A new adapter is built over plazaContents each time, and the list view is rebound to it.
     */
    final void bindPlazaAdapter() {
        plazaAdapter = new PlazaAdapter(this, plazaContents);
        listView.setAdapter(plazaAdapter);
    }

    /**
     * Last filter saved by onDestroyView, with 0 (同城最新) on first use.
     */
    private int loadFilterType() {
        return mMainActivity.preferences.getInt("square_filter_type", 0);
    }

    /**
     * Wires every view and listener. It must run after setContentView, and initTitleBar runs first
     * so that filterType is read from preferences before the category buttons below are marked.
     */
    private void initViews(View rootView) {
        inflater = LayoutInflater.from(getActivity());
        initTitleBar();

        keyboardLayout = (KeyboardLayout) rootView
                .findViewById(R.id.longscreen_transcriber_user_plaza_keyboard);
        keyboardLayout.setOnkbdStateListener(this);
        refreshView = (UserPullToRefreshView) rootView
                .findViewById(R.id.longscreen_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.footerEnabled = false;
        listView = (ListView) rootView.findViewById(R.id.plaza_list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(new PlazaScrollListener(this));
        listView.setOnTouchListener(new SearchTouchListener(this));
        this.footerView = inflater.inflate(
                R.layout.listview_loadmore_footview, null);
        this.footerView.findViewById(R.id.listview_load_more_button)
                .setOnClickListener(this);
        loadMoreLayout = this.footerView
                .findViewById(R.id.listview_load_more_layout);
        // The footer starts visible; each page result then hides it or keeps it depending on
        // pageCount.
        this.loadMoreLayout.setVisibility(View.VISIBLE);
        // The footer is not selectable: only its button acts, and a row click past the posts
        // would have no post to open.
        if (listView != null && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(this.footerView, null, false);
        }
        loadMoreProgress = ((ProgressBar) footerView
                .findViewById(R.id.listview_loadmore_progress));
        loadMoreText = ((TextView) footerView
                .findViewById(R.id.listview_load_more_text));
        publishMenu = rootView
                .findViewById(R.id.longscreen_user_plaza_header_wrapper);
        publishMenu.setOnTouchListener(new FilterTouchListener(this));
        publishTextButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_header_text));
        publishTextButton.setOnClickListener(this);
        publishPhotoButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_header_image));
        publishPhotoButton.setOnClickListener(this);
        publishCameraButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_header_camera));
        publishCameraButton.setOnClickListener(this);
        overlay = rootView.findViewById(R.id.longscreen_user_plaza_overlay);
        commentInput = ((EditText) rootView
                .findViewById(R.id.longscreen_user_plaza_comment_input));
        sendButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_send));
        sendButton.setOnClickListener(this);
        categoryMenu = rootView
                .findViewById(R.id.longscreen_user_plaza_category_menu_wrapper);
        categoryMenu.setOnTouchListener(new TitleTouchListener(this));
        // 同城最新
        this.localNewestButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_category_local_newest));
        this.localNewestButton.setOnClickListener(this);
        this.localHotButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_category_local_hot));
        this.localHotButton.setOnClickListener(this);
        this.nationalNewestButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_category_national_newest));
        this.nationalNewestButton.setOnClickListener(this);
        this.nationalHotButton = ((Button) rootView
                .findViewById(R.id.longscreen_user_plaza_category_national_hot));
        this.nationalHotButton.setOnClickListener(this);
        // Only filters 0, 2, 3 and 4 have a category button; filters 1 and 5 leave all four
        // enabled.
        if (this.filterType == 0) {
            selectTab(this.localNewestButton);
        } else if (this.filterType == 3) {
            selectTab(this.localHotButton);
        } else if (this.filterType == 2) {
            selectTab(this.nationalNewestButton);
        } else if (this.filterType == 4) {
            selectTab(this.nationalHotButton);
        }
        this.emptyText = ((TextView) rootView
                .findViewById(R.id.longscreen_user_plaza_empty));
        this.emptyText.setOnClickListener(this);
        this.praiseTip = ((TextView) rootView
                .findViewById(R.id.longscreen_user_plaza_praise_tip));
    }

    /**
     * Enables all four category buttons and disables the chosen one, so the current category looks
     * selected and cannot be tapped again; the title arrow goes back to pointing down because the
     * menu closes.
     */
    private void selectTab(Button plazaPage) {
        this.localNewestButton.setEnabled(true);
        this.localHotButton.setEnabled(true);
        this.nationalNewestButton.setEnabled(true);
        this.nationalHotButton.setEnabled(true);
        plazaPage.setEnabled(false);
        txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.arrow_down, 0);
        txtTitleCenter.setCompoundDrawablePadding(5);
    }

    /**
     * Shows the file at the given path scaled down to about the given size, or clears the image
     * view when no file exists there; any exception is printed and the view keeps its old image.
     */
    final void loadLocalImage(String remoteURI, ImageView imageView, int height,
            int width) {
        BitmapFactory.Options o;
        int sampleSize;
        try {
            File f = new File(remoteURI);
            o = null;
            if (f.exists()) {
                o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(remoteURI, o);
                int imageWidth = o.outWidth;
                int imageHeight = o.outHeight;
                o.inJustDecodeBounds = false;
                // Bounds are decoded first so the full bitmap is not allocated just to be
                // measured. The sample size is the longer side divided by its target. For example,
                // 2000x1000 with width 480 gives 4, decoding to about 500x250. Square images are
                // scaled by their width; images already within bounds use 1.
                if ((imageWidth >= imageHeight) && imageWidth > width) {
                    sampleSize = o.outWidth / width;
                } else if ((imageWidth < imageHeight)
                        && imageHeight > height) {
                    sampleSize = o.outHeight / height;
                } else {
                    sampleSize = 1;
                }
                // The guard keeps inSampleSize at least 1 whichever branch chose it.
                if (sampleSize <= 0) {
                    sampleSize = 1;
                }
                o.inSampleSize = sampleSize;
                // These flags let the decoded pixels be reclaimed and reused under memory pressure
                // on older Android releases.
                o.inPurgeable = true;
                o.inInputShareable = true;
                imageView.setImageBitmap(BitmapFactory.decodeFile(remoteURI, o));
            } else {
                imageView.setImageBitmap(null);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-button dialog for one of the user's posts: the left button deletes and the right button
     * republishes the given content, and the listeners do the work and close the dialog.
     */
    void showDeleteDialog(String name,
            final GetUserPlazaContend content) {
        CustomProgressDialog progressDialog = CustomProgressDialog
                .createDialog(mMainActivity, R.layout.member_common_dialog);
        progressDialog.show();
        TextView textView = ((TextView) progressDialog
                .findViewById(R.id.progressDialogDesc));
        Button button = (Button) progressDialog
                .findViewById(R.id.dialog_leftBtn);
        button.setText("删除");
        Button rightButton = (Button) progressDialog.findViewById(R.id.dialog_rightBtn);
        rightButton.setText("发布");
        textView.setText(name.toString());

        rightButton.setOnClickListener(new RepublishClickListener(this, content,
                progressDialog));

        button.setOnClickListener(new DeleteClickListener2(this,
                progressDialog));
    }

    /**
     * Confirmation dialog for a line found by a lookup; "查询" hands the route and city to
     * ConfirmClickListener and "取消" closes the dialog.
     */
    private void showLineDialog(String name, String city, final String route) {
        CustomProgressDialog progressDialog = CustomProgressDialog
                .createDialog(mMainActivity, R.layout.member_common_dialog);
        progressDialog.show();
        TextView textView = ((TextView) progressDialog
                .findViewById(R.id.progressDialogDesc));
        Button button = (Button) progressDialog
                .findViewById(R.id.dialog_leftBtn);
        button.setText("取消");
        Button rightButton = (Button) progressDialog.findViewById(R.id.dialog_rightBtn);
        rightButton.setText("查询");
        textView.setText(name.toString());

        rightButton.setOnClickListener(new ConfirmClickListener(this, route, city,
                progressDialog));

        button.setOnClickListener(new CancelClickListener(this, progressDialog));
    }

    final void loadContent() {
        // Until the terms have been accepted, the terms dialog is shown in place of any content;
        // its listeners decide whether loading follows.
        if (mMainActivity.preferences.getBoolean("FirstLoadSquare", true)) {
            showTermsDialog();
        } else {
            // Resets the request flags so a visit that follows an unfinished request can start new
            // ones.
            this.saveOnDestroy = true;
            loadAllowed = true;
            this.loadingNextPage = false;
            filterType = loadFilterType();
            // The keyboard starts hidden and the window resizes, so the comment input stays above
            // the keyboard; onDestroyView switches back to pan mode.
            mMainActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            PublishPlazaFragment publishPlazaFragment = getMyFragmentManager().getFmUserPublishFragment();
            if (publishPlazaFragment != null) {
                // Registering here lets the publish screen call refreshAfterPublish on this
                // fragment.
                publishPlazaFragment.setRefreshListener(this);
            }

            String cityName = AppUtils.getCityName(mMainActivity);

            // The cache key per filter matches the one onDestroyView writes under: the current
            // city for 0 and 3, national labels for 2 and 4.
            if (filterType == 4) {
                cityName = "全国-最热";
            } else if (filterType == 2) {
                cityName = "全国-最新";
            }
            if (filterType == 5) {
                // The "mine" tab keeps its rows across visits and asks for page 1 only when it has
                // none.
                if (ownContents == null || ownContents.size() == 0) {
                    String userId = mMainActivity.preferences.getString(
                            "userId", "");
                    plazaRequest = new UserRequests();
                    ownPage = 1;
                    plazaRequest.loadOwnerContent(requestResultCallback,
                            ownPage + "", pageSize + "", userId, false);
                } else {
                    if (AppConfig.contentDeleted) {
                        // A post deleted from its detail page is removed at the index it was
                        // opened from.
                        ownContents.remove(selectedPosition);
                        AppConfig.contentDeleted = false;
                        selectedPosition = 0;
                    }
                    ownAdapter = new PlazaAdapter(this, ownContents);
                    listView.setAdapter(ownAdapter);
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setText("点击加载更多");
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            } else {
                GetUserPlazaContends plazaContents = null;
                plazaContents = ActionDataHelper.loadUserPlazaContends(
                        mMainActivity, cityName);
                // With an empty list and a cached page (except for the followed-line filter 1),
                // the cache is replayed through onSuccess exactly as a server page would be.
                if (this.plazaContents.size() == 0 && plazaContents != null
                        && plazaContents.getGetUserPlazaContendLists() != null
                        && filterType != 1) {
                    onSuccess(plazaContents);
                    if (AppConfig.showRefreshTip) {
                        AppConfig.showRefreshTip = false;
                        showPraiseTip();
                    }
                } else {

                    if (AppConfig.justPublished) {

                        // A post just published is put at the top of the kept list, using the
                        // entry that mHt_PublishLists returns for 1.
                        GetUserPlazaContend temp = (GetUserPlazaContend) mMainActivity.mHt_PublishLists.get(1);
                        this.plazaContents.add(0, temp);
                        AppConfig.justPublished = false;
                        this.selectedPosition = 0;
                        lastPraiseState = "赞";
                    }
                    if (AppConfig.contentDeleted) {
                        this.plazaContents.remove(selectedPosition);
                        AppConfig.contentDeleted = false;
                        selectedPosition = 0;
                        lastPraiseState = "赞";
                    }
                    // Nothing kept and nothing cached, so page 1 is fetched and its result later
                    // marks initialLoad.
                    if (this.plazaContents != null && this.plazaContents.size() == 0) {
                        loadPlazaPage(1, 10, filterType);
                        this.initialLoad = true;
                    } else {
						// Restores the footer state for the pages already kept, with the same rule
						// onSuccess uses.
						if (plazaPage <= pageCount) {
                            if (plazaPage != pageCount) {
                                loadMoreProgress.setVisibility(View.GONE);
                                loadMoreText.setText("点击加载更多");
                                loadMoreLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (listView != null
                                        && listView.getFooterViewsCount() > 0
                                        && footerView != null) {
                                    loadMoreLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        String praiseState = getPraiseState();
                        // A praise given on the detail page changes the stored text, so the row's
                        // count is raised once locally; for example, "赞" against "已赞" turns zn 4
                        // into 5.
                        if (!lastPraiseState.equalsIgnoreCase(praiseState)) {
                            GetUserPlazaContend displayValue = (GetUserPlazaContend) this.plazaContents
                                    .get(selectedPosition);
                            displayValue.setZn(displayValue.getZn() + 1);
                            lastPraiseState = praiseState;
                        }
                        bindPlazaAdapter();
						// Rebinding scrolls to the top, so the list is returned to the row that
						// was opened.
						listView.setSelection(selectedPosition);
                    }
                }
            }
        }
    }

    /**
     * Shows the praise tip and sets its exit slide to begin 2000 ms later; HideAnimationListener
     * gets the end of that animation.
     */
    private void showPraiseTip() {
        praiseTip.setVisibility(View.VISIBLE);
        final Animation animPushDownOut = SlideAnimations.slideOutToBottom;
        praiseTip.startAnimation(animPushDownOut);
        Animation nimPushUpOut = SlideAnimations.slideOutToTop;
        nimPushUpOut.setStartOffset(2000);
        nimPushUpOut.setAnimationListener(new HideAnimationListener(this));
        praiseTip.startAnimation(nimPushUpOut);
    }

    /**
     * Switches to 同城最新 (filter 0). Because the centre title is hidden behind the tabs, its text
     * serves as the record of the current category, and a reload happens only when it differs from
     * this button's text.
     */
    private void loadLocalNewest() {
        selectTitleTab(nearbyNewestTab);
        MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-同城最新");
        selectTab(this.localNewestButton);
        categoryMenu.setVisibility(View.GONE);
        if (!txtTitleCenter.getText().equals((localNewestButton.getText()))) {
            txtTitleCenter.setText(localNewestButton.getText());
            plazaPage = 1;
            // Emptying the list and rebinding before the request stops old rows from staying
            // visible under the new category.
            plazaContents.clear();
            bindPlazaAdapter();
            if (listView != null && listView.getFooterViewsCount() >= 0) {
                loadMoreLayout.setVisibility(View.GONE);
            }
            loadPlazaPage(1, 10, 0);
        }
    }

    /**
     * Same as loadLocalNewest but for 全国最热 (filter 4), and without changing the title tab itself.
     */
    private void loadNationalHot() {
        MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-全国最热");
        selectTab(this.nationalHotButton);
        categoryMenu.setVisibility(View.GONE);
        if (!txtTitleCenter.getText().equals((nationalHotButton.getText()))) {
            txtTitleCenter.setText(nationalHotButton.getText());
            plazaPage = 1;
            plazaContents.clear();
            bindPlazaAdapter();
            if (listView != null && listView.getFooterViewsCount() >= 0) {
                loadMoreLayout.setVisibility(View.GONE);
            }
            loadPlazaPage(1, 10, 4);
        }
    }

    /**
     * Opens an image picker; the chosen image returns to onActivityResult under requestCode, which
     * is 1 for the gallery.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    public boolean isCategoryMenuShown() {
        return categoryMenu.isShown();
    }

    /**
     * Opens or closes the category menu, points the title arrow to match, and closes the publish
     * menu, so at most one menu is open.
     */
    public void toggleCategoryMenu() {
        if (categoryMenu.isShown()) {
            categoryMenu.setVisibility(View.GONE);
            txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_down, 0);
            txtTitleCenter.setCompoundDrawablePadding(5);
        } else {
            categoryMenu.setVisibility(View.VISIBLE);
            txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_up, 0);
            txtTitleCenter.setCompoundDrawablePadding(5);
        }
        if (publishMenu.isShown()) {
            btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            publishMenu.setVisibility(View.GONE);
        }
        overlay.setVisibility(View.GONE);
    }

    /**
     * Opens or closes the publish menu, shows the camera icon only while it is open, and closes
     * the category menu.
     */
    public void togglePublishMenu() {
        if (publishMenu.isShown()) {
            btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            publishMenu.setVisibility(View.GONE);
        } else {
            btnTitleRight.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.plaza_camera, 0, 0, 0);
            publishMenu.setVisibility(View.VISIBLE);
        }
        if (categoryMenu.isShown()) {
            categoryMenu.setVisibility(View.GONE);
            txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.arrow_down, 0);
            txtTitleCenter.setCompoundDrawablePadding(5);
        }
    }

    public boolean isPublishMenuShown() {
        return publishMenu.isShown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery pick and 2 the camera capture.
        if (resultCode == Activity.RESULT_OK) {
            // Only successful results are handled; a cancelled pick or capture falls straight
            // through to the superclass.
            switch (requestCode) {
                case 1:
                    try {
                        Uri uri = data.getData();
                        // The picked image is compressed into a file named with the current time,
                        // and that path opens the publish screen as type "1".
                        String imagePath = ImageUtils.compressImageFromUri(
                                mMainActivity, uri, System.currentTimeMillis() + "123.png");
                        HashMap params = new HashMap();
                        params.put("mCameraType", "1");
                        params.put("mImagePath", imagePath);
                        params.put("lineName", "");
                        getMyFragmentManager().addFragmentUserPublish(params);
                    } catch (Exception e) {
                        AppUtils.showToast(mMainActivity, "获取相册失败", Toast.LENGTH_LONG);
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // imagePath was set when the camera was launched; the compressed result
                    // replaces it, and an empty path defers to message 5 one second later instead
                    // of opening the publish screen.
                    imagePath = ImageUtils.compressImageFile(mMainActivity,
                            new File(imagePath));
                    if ("".equals(imagePath)) {
                        mainHandler.sendEmptyMessageDelayed(5, 1000);
                    } else {
                        HashMap params = new HashMap();
                        params.put("mCameraType", "2");
                        params.put("mImagePath", imagePath);
                        params.put("lineName", "");
                        getMyFragmentManager().addFragmentUserPublish(params);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPress() {
        super.onBackPress();
        if (isPublishMenuShown() || isCategoryMenuShown()) {
            if (isPublishMenuShown()) {
                togglePublishMenu();
            } else {
                if (isCategoryMenuShown()) {
                    toggleCategoryMenu();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.longscreen_user_plaza_header_text:
                // Each publish entry closes the menu before opening its publish path; type "0"
                // means text only, with no image path.
                togglePublishMenu();
                HashMap params = new HashMap();
                params.put("mCameraType", "0");
                params.put("mImagePath", "");
                params.put("lineName", "");
                getMyFragmentManager().addFragmentUserPublish(params);
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言—文字");
                break;
            case R.id.longscreen_user_plaza_header_image:
                togglePublishMenu();
                pickImage(1);
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言-图片");
                break;
            case R.id.longscreen_user_plaza_header_camera:
                togglePublishMenu();
                imagePath = ImageUtils.getUploadCacheFile(
                        System.currentTimeMillis() + "123.png").toString();
                Intent cameraIntent = ImageUtils.createCaptureIntent(new File(
                        imagePath));
                startActivityForResult(cameraIntent, 2);
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言-拍照");
                break;
            case R.id.longscreen_user_plaza_send:
                // An empty comment is refused before any row is read.
                if (this.commentInput.getText().toString()
                        .equalsIgnoreCase("")) {
                    AppUtils.showToast(mMainActivity, "亲，写点东西再发布吧", Toast.LENGTH_LONG);
                    return;
                }

				// The comment goes to the row at selectedPosition in the list currently shown, so
				// that index must come from that same list.
				if (filterType == 5) {
                    submitComment(1, "", this.ownContents);
                } else {
                    submitComment(1, "", this.plazaContents);
                }
                break;
            case R.id.longscreen_user_plaza_empty:
                String userLine = mMainActivity.preferences.getString(
                        "attention", "");
                params = new HashMap();
                params.put("mCameraType", "0");
                params.put("mImagePath", "");
                // Tapping the empty-list message opens a text post, prefilled with the followed
                // line when filter 1 is active.
                if (filterType == 1) {
                    params.put("lineName", userLine);
                } else {
                    params.put("lineName", "");
                }
                getMyFragmentManager().addFragmentUserPublish(params);
                break;
            case R.id.longscreen_user_plaza_category_local_newest:
                loadLocalNewest();
                break;
            case R.id.longscreen_user_plaza_category_local_hot:
                // Same switch pattern as loadLocalNewest, for 同城最热 (filter 3); a reload happens
                // only when the title text differs.
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-同城最热");
                selectTab(this.localHotButton);
                categoryMenu.setVisibility(View.GONE);
                if (!txtTitleCenter.getText().equals((localHotButton.getText()))) {
                    txtTitleCenter.setText(localHotButton.getText());
                    plazaPage = 1;
                    plazaContents.clear();
                    bindPlazaAdapter();
                    if (listView != null && listView.getFooterViewsCount() >= 0) {
                        loadMoreLayout.setVisibility(View.GONE);
                    }
                    loadPlazaPage(1, 10, 3);
                }
                break;
            case R.id.longscreen_user_plaza_category_national_newest:
                // Same switch pattern, for 全国最新 (filter 2).
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-全国最新");
                selectTab(this.nationalNewestButton);
                categoryMenu.setVisibility(View.GONE);
                if (!txtTitleCenter.getText().equals(
                        (nationalNewestButton.getText()))) {
                    txtTitleCenter.setText(nationalNewestButton.getText());
                    plazaPage = 1;
                    plazaContents.clear();
                    bindPlazaAdapter();
                    if (listView != null && listView.getFooterViewsCount() >= 0) {
                        loadMoreLayout.setVisibility(View.GONE);
                    }
                    loadPlazaPage(1, 10, 2);
                }
                break;
            case R.id.longscreen_user_plaza_category_national_hot:
                loadNationalHot();
                break;
            case R.id.txtTitleCenter:
                toggleCategoryMenu();
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场-筛选");
                break;
            case R.id.listview_load_more_button:
                // The progress footer and plazaPage change before the filter branch, so under
                // filter 5 plazaPage also rises while only ownPage drives the request.
                this.loadingNextPage = true;
                this.loadMoreProgress.setVisibility(View.VISIBLE);
                this.loadMoreText.setText("数据加载中...");
                plazaPage = (plazaPage + 1);
                if (filterType == 5) {
                    // Repeated taps while a "mine" page is loading are ignored rather than queued.
                    if (!loadingMore) {
                        this.loadingMore = true;
                        this.ownPage = this.ownPage + 1;
                        String userId = mMainActivity.preferences.getString(
                                "userId", "");
                        plazaRequest.loadOwnerContent(requestResultCallback,
                                ownPage + "", pageSize + "", userId, false);
                    }
                } else {
                    // loadPlazaPage may refuse this page when another is loading, in which case it
                    // rolls plazaPage back itself.
                    loadPlazaPage(plazaPage, 10, filterType);
                    MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场上拉加载更多");
                }
                break;
            case R.id.btnTitleLeft:
                // The left title button closes an open menu before it leaves the screen.
                if (isPublishMenuShown()) {
                    togglePublishMenu();
                } else if (isCategoryMenuShown()) {
                    toggleCategoryMenu();
                } else {
                    onClickListenerBack();
                }
                break;
            case R.id.btnTitleRight:
                togglePublishMenu();
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场发言总入口");
                break;
            case R.id.nearby_newest_tab:
                selectTitleTab(nearbyNewestTab);
                loadLocalNewest();
                break;
            case R.id.nearby_hot_tab:
                selectTitleTab(nearbyHotTab);
                loadNationalHot();
                break;
            case R.id.nearby_my_tab:
                // Switching to "mine" sets the hidden title to the tab text, which onItemClick
                // tests to choose between ownAdapter and plazaContents.
                txtTitleCenter.setText(myTab.getText());
                selectTitleTab(myTab);
                String userId = mMainActivity.preferences
                        .getString("userId", "");
                plazaRequest = new UserRequests();
                showProgressDialog(R.string.loading,
                        R.string.progress_dialog_description);
                ownPage = 1;
                plazaRequest.loadOwnerContent(requestResultCallback, ownPage
                        + "", pageSize + "", userId, false);
                // filterType 5 routes later List results, sends, load-more taps and deletions to
                // ownContents.
                filterType = 5;
                break;
            default:
                break;
        }
    }

    /**
     * Enables all three title tabs and disables the chosen one, so it reads as selected.
     */
    private void selectTitleTab(Button tab) {
        nearbyNewestTab.setEnabled(true);
        nearbyHotTab.setEnabled(true);
        myTab.setEnabled(true);
        tab.setEnabled(false);
    }

    /**
     * Restores filterType from preferences and fills the title bar. The centre title is hidden in
     * favour of the three tabs, but its text is still set, because the category switches and
     * onItemClick compare against it.
     */
    private void initTitleBar() {
        txtTitleCenter.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.arrow_down, 0);
        txtTitleCenter.setCompoundDrawablePadding(5);
        txtTitleCenter.setBackgroundResource(R.drawable.btn_citychange_selector);
        filterType = loadFilterType();
        String attention = mMainActivity.preferences.getString("attention", "");
        if (needResetFilter) {
            needResetFilter = false;
            if (!attention.equalsIgnoreCase("")) {
                filterType = 1;
                plazaPage = 1;
                plazaContents.clear();
            }
        }
        if (filterType == 0) {
            txtTitleCenter.setText("同城-最新");
        } else if (filterType == 3) {
            txtTitleCenter.setText("同城-最热");
        } else if (filterType == 1) {
            txtTitleCenter.setText("我的线路");
        } else if (filterType == 2) {
            txtTitleCenter.setText("全国-最新");
        } else if (filterType == 4) {
            txtTitleCenter.setText("全国-最热");
        } else if (filterType == 5) {
            txtTitleCenter.setText("我的");
        }
        txtTitleCenter.setOnClickListener(this);
        txtTitleCenter.setMaxEms(10);
        btnTitleLeft.setOnClickListener(this);
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setOnClickListener(this);
        btnTitleRight.setText("发布");
        imgBtnTitleLeft.setVisibility(View.GONE);
        btnTitleLeft.setVisibility(View.VISIBLE);
        txtTitleCenter.setVisibility(View.GONE);
        llTitleCenterTab.setVisibility(View.VISIBLE);
        nearbyNewestTab = (Button) llTitleCenterTab
                .findViewById(R.id.nearby_newest_tab);
        nearbyHotTab = (Button) llTitleCenterTab
                .findViewById(R.id.nearby_hot_tab);
        myTab = (Button) llTitleCenterTab.findViewById(R.id.nearby_my_tab);
        nearbyNewestTab.setOnClickListener(this);
        nearbyHotTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        // Only filters 0, 4 and 5 have a title tab; with 3 (the default), 1 or 2, no tab is
        // marked.
        if (filterType == 0) {
            selectTitleTab(nearbyNewestTab);
        } else if (filterType == 4) {
            selectTitleTab(nearbyHotTab);
        } else if (filterType == 5) {
            selectTitleTab(myTab);
        }
    }

    /**
     * Defers loadContent to onStart, so it runs once after each view creation and not on every
     * restart.
     */
    private void markPendingLoad() {
        pendingLoad = true;
    }

    void submitComment(int actionType, String text, ArrayList contents) {
        // The post id is parsed from the row at selectedPosition in the given list, so that index
        // must be valid there; an id that is not a number throws NumberFormatException.
        int plazaId = Integer
                .valueOf(((GetUserPlazaContend) contents.get(selectedPosition))
                        .getId());
        lastActionType = actionType;
        String token = mMainActivity.preferences.getString("token", "");
        String userId = mMainActivity.preferences.getString("userId", "");
        String nickname = mMainActivity.preferences.getString("nickname",
                "");
        String faceIcon = mMainActivity.preferences.getString("faceIcon",
                "");
        // Action 0 sends the given text; any other action sends the input field's text.
        String userText = (actionType == 0) ? text : this.commentInput
                .getText().toString();
        String isExit = mMainActivity.preferences.getString("isExit",
                "true");
        // An "isExit" value of "true" (the default) means no user is signed in, so nothing is
        // sent.
        if (!isExit.equalsIgnoreCase("true")) {
            ActionDataHelper.submitReview(mMainActivity, asyncHttpPost, plazaId,
                    userText, actionType, token, userId, faceIcon, nickname,
                    requestResultCallback);
        } else {
            AppUtils.showToast(mMainActivity, "抱歉，用户没有登录", Toast.LENGTH_LONG);
        }
        // The input is cleared and the keyboard hidden whether or not the request was sent.
        this.commentInput.setText("");
        hideKeyBoard(this.commentInput);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view comes from the superclass, so the title bar fields used by initViews exist
        // before it runs.
        View rootView = super.onCreateView(inflater, container,
                savedInstanceState);
        // Restores the camera target path before any pending result for request code 2 reads it.
        if (savedInstanceState != null && savedInstanceState.getString("imagePath") != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
        setContentView(rootView, R.layout.longscreen_transcriber_user_plaza);
        initViews(rootView);
        markPendingLoad();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        txtTitleCenter.setVisibility(View.VISIBLE);
        llTitleCenterTab.setVisibility(View.GONE);
        // An unfinished "mine" load-more is abandoned, so its ownPage increment is undone.
        if (loadingMore) {
            this.loadingMore = false;
            ownPage = ownPage - 1;
        }
        mMainActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Nothing is cached when the list is empty or when saveOnDestroy is false.
        if (this.plazaContents.size() == 0 || !saveOnDestroy) {
        } else {
            cache.clear();
            String cityName = AppUtils.getCityName(mMainActivity);
            if (this.filterType == 4) {
                cityName = "全国-最热";
            } else if (this.filterType == 2) {
                cityName = "全国-最新";
            }
            // The existing cache object under the same key is reused as the container for the new
            // rows and count.
            GetUserPlazaContends contends = ActionDataHelper
                    .loadUserPlazaContends(mMainActivity, cityName);
            // Rows with id "-1" and browse_num "-1" are removed from the live list itself, while
            // rows with id "-1" and browse_num "0" stay and are counted below.
            ArrayList cache = filterPlaceholders(this.plazaContents, false);
            ArrayList placeholders = filterPlaceholders(this.plazaContents,
                    true);
            for (int i = 0; i < cache.size(); i++) {
                plazaContents.remove(cache.get(i));
            }
            // Only the cached copy is cut to the first 10 rows, so the cache holds one page and
            // the live list keeps every page loaded.
            ArrayList cacheList = this.plazaContents;
            if (this.plazaContents.size() > 10) {
                ArrayList temp = new ArrayList();
                for (int i = 0; i < 10; i++) {
                    temp.add((GetUserPlazaContend) this.plazaContents.get(i));
                }
                cacheList = temp;
			}

            contends.setGetUserPlazaContendLists(cacheList);
            // The row count keeps the cached total when it is nonzero, otherwise this visit's
            // totalRows, plus the placeholders kept; for example, 30 with 2 placeholders becomes
            // 32.
            if (contends.getmRowCounts() != 0) {
                contends.setmRowCounts(contends.getmRowCounts()
                        + placeholders.size());
            } else {
                contends.setmRowCounts(this.totalRows + placeholders.size());
            }
            // The container is serialized to JSON and saved under the same city or national key
            // that loadContent reads.
            String contents = PhGetUserPlazaContendsParserHandler
                    .GetUserPlazaContendsToJson(contends);

            ActionDataHelper.saveUserPlaza(mMainActivity, cityName, contents);
        }
        // The last filter is committed so that initTitleBar and loadContent restore it next time.
        mMainActivity.mainEditor.putInt("square_filter_type", filterType);
        mMainActivity.mainEditor.commit();
        // Image loading work is told to exit early and its cache is flushed; onResume turns
        // exit-early off again.
        mMainActivity.mImageFetcher.setPauseWork(false);
        mMainActivity.mImageFetcher.setExitTasksEarly(true);
        mMainActivity.mImageFetcher.flushCache();
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        dissProgressDialog();
        if (this.pullRefreshing) {
            this.pullRefreshing = false;
            refreshView.onHeaderRefreshComplete("彩虹公交，快乐出行");
            AppUtils.showToast(mMainActivity, "抱歉，刷新失败", Toast.LENGTH_LONG);
        } else if (loadingNextPage) {
            this.loadingNextPage = false;
            this.loadAllowed = true;
            plazaPage = (plazaPage - 1);
            // The footer is reset only while pages remain; for example, after failing on page 3 of
            // 3, plazaPage returns to 2 and the footer offers loading again.
            if ((plazaPage <= pageCount) && (plazaPage != pageCount)) {
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText("点击加载更多");
            }
        } else if (AppConfig.justPublished) {
            AppConfig.justPublished = false;
        }

        String cityName = AppUtils.getCityName(mMainActivity);
        if (cityName.equalsIgnoreCase("定位城市中")) {
            AppUtils.showToast(mMainActivity, "正在定位中...", Toast.LENGTH_LONG);
        }
        // A failed "mine" load-more undoes its page increment, just as an empty result does in
        // onSuccess.
        if (loadingMore) {
            ownPage--;
            loadingMore = false;
        } else if (ownContents.size() == 0) {
            hasMore = false;
        }

    }

    @Override
    public void onHeaderRefresh(UserPullToRefreshView userPullToRefreshView) {
        MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场下拉刷新");
        // The refresh itself starts one second later from RefreshTask.
        refreshView.postDelayed(new RefreshTask(this), 1000);
    }

    @Override
    public void onItemClick(AdapterView adpterView, View view, int pos, long id) {
        if (ownAdapter != null) {
            ownAdapter.notifyDataSetChanged();
        }
        // The "mine" tab reads rows through ownAdapter; other tabs read plazaContents and skip
        // placeholder rows whose id is "-1".
        if (txtTitleCenter.getText().equals(myTab.getText())) {
            this.selectedPosition = pos;
            GetUserPlazaContend gupc = ownAdapter.getContend(pos);

            HashMap params = new HashMap();
            params.put("gupc", gupc);
            getMyFragmentManager().addFragmentOfPlazaDetail(params, true);
        } else {
            this.selectedPosition = pos;
            GetUserPlazaContend gupc = (GetUserPlazaContend) plazaContents
                    .get(pos);
			if (!gupc.getId().equalsIgnoreCase("-1")) {
                HashMap params = new HashMap();
                params.put("gupc", gupc);
                getMyFragmentManager().addFragmentOfPlazaDetail(params, true);
                // The praise text is recorded and caching disabled before the detail page, so
                // loadContent can detect a praise given there when the user returns.
                lastPraiseState = getPraiseState();
                saveOnDestroy = false;
                MapMobclickAgent.onEvent(mMainActivity, "SQUARE", "广场详情");
            }
        }
    }

    @Override
    public void onKeyBoardStateChange(int state) {
        switch (state) {
            // Removing any pending copy first leaves at most one message per keyboard state in the
            // queue.
            case -3:
                mainHandler.removeMessages(1);
                mainHandler.sendEmptyMessage(1);
                break;
            case -2:
                mainHandler.removeMessages(2);
                mainHandler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainActivity.mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs loadContent once after onCreateView, then clears the flag so later restarts keep
        // the current list.
        if (pendingLoad) {
            loadContent();
            pendingLoad = false;
        }
    }

    /**
     * Terms dialog shown until the user accepts; SquareGuideConfirmListener and
     * SquareGuideSkipListener act on "同意" and "拒绝".
     */
    private void showTermsDialog() {
        CustomProgressDialog progressDialog = CustomProgressDialog
                .createDialog(mMainActivity, R.layout.member_common_dialog);
        progressDialog.show();
        LinearLayout titleBar = (LinearLayout) progressDialog
                .findViewById(R.id.dialogTitleBar);
        titleBar.setVisibility(View.VISIBLE);
        TextView dialogTitle = (TextView) progressDialog
                .findViewById(R.id.dialogTitle);
        dialogTitle.setText("使用条款");
        TextView textView = ((TextView) progressDialog
                .findViewById(R.id.progressDialogDesc));
        Button button = (Button) progressDialog
                .findViewById(R.id.dialog_leftBtn);
        button.setText("拒绝");
        Button rightButton = (Button) progressDialog.findViewById(R.id.dialog_rightBtn);
        rightButton.setText("同意");
        textView.setGravity(Gravity.LEFT);
        textView.setText("1.同行广场内容来自用户贡献，用于分享出行中的见闻、出行互助、同行社交。\n2.请勿发布非法、色情和广告内容。\n3.内容审核机制先发后审，我们有权对违规内容进行删除，甚至将违规用户禁言。\n4.您发布的内容可能被其他人分享到第三方社区。");
        rightButton.setOnClickListener(new SquareGuideConfirmListener(this,
                progressDialog));
        button.setOnClickListener(new SquareGuideSkipListener(this,
                progressDialog));
    }

    @Override
    public void refreshAfterPublish(boolean sucess) {
        if (sucess) {
            AppUtils.showToast(mMainActivity, "发布成功,请下拉刷新", Toast.LENGTH_LONG);
            // Setting browse_num to "0" on the first row matters to filterPlaceholders: an id "-1"
            // row with browse_num "0" is kept and counted in the cache instead of being dropped.
            if (this.plazaContents != null && this.plazaContents.size() > 0) {
                ((GetUserPlazaContend) this.plazaContents.get(0))
                        .setBrowse_num("0");
            }
            // Message 3 reaches mainHandler 200 ms later.
            mainHandler.sendEmptyMessageDelayed(3, 200L);
        }
    }
}
