/*
 * Shows one plaza post in detail (author, time, text, picture, line or city snippet, praise and
 * comment counts) and lets the user praise, comment, delete their own comment, share, enlarge the
 * picture or look up the post's bus line. onCreateView only builds views and sets isInit; the
 * first onResume then calls initData, which fills the header and requests comment page 1. Every
 * network reply comes back through onSuccess or onFail, which tell the reply apart by its type.
 * Comment paging is shared state: mComentByCidLists holds every loaded comment, mPageIndex and
 * mPageCounts decide whether a "加载更多" row is drawn, and isLoadingMore and isPullTORefresh tell the
 * callbacks which request they are answering.
 */
package com.ellaza.rainbowbus.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.rainbowbus.SlideAnimations;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.action.request.ActionDataHelper;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.share.model.ShareContent;
import com.ellaza.rainbowbus.db.DBComentAndPraise;
import com.ellaza.rainbowbus.event.MapMobclickAgent;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.jsonobject.GetAllComentByCid;
import com.ellaza.rainbowbus.jsonobject.GetAllComentsByCid;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.jsonobject.OUTLine;
import com.ellaza.rainbowbus.jsonobject.OUTRoute;
import com.ellaza.rainbowbus.jsonobject.ResponseCode;
import com.ellaza.rainbowbus.util.AppUtils;
import com.ellaza.rainbowbus.widget.CustomProgressDialog;
import com.ellaza.rainbowbus.widget.UserPullToRefreshView;
import com.ellaza.rainbowbus.widget.OnHeaderRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 个人广场详情
 */
public class FmUserPlazaDetailFragment extends AbstractFragment implements OnClickListener,
        OnHeaderRefreshListener {

    /**
     * Taken from the "gupc" entry of the argument map; its id, uid, zn and pn values drive the
     * comment requests, the ownership checks and the base counts shown on screen.
     */
    GetUserPlazaContend mGetUserPlazaContend;// 广场对象

    /**
     * Set only when the argument map has a "from" entry. While it is empty, the avatar opens a
     * profile, the snippet queries a route and back goes through onClickListenerBack; otherwise
     * those two taps do nothing and back removes this fragment.
     */
    String from;
    // 评论列表布局
    LinearLayout linearLayoutUserCommentDetail;
    // 评论布局view
    LinearLayout llCommentUp;
    // 删除评论布局view
    View ll_del_comments;
    private Button btnDelComment;// 删除评论
    private Button btnCommentCancle;// 取消评论
    private Button btn_send_comment;// 发布评论
    /**
     * Total comment count reported by the last comment page; mPageCounts is derived from it.
     */
    private int mAllCount;// 评论总数
    private ImageView imgViewHead;
    private ImageView imgViewPic;
    private TextView txtUserName;
    private TextView txtCurrentTime;
    TextView txtContent;
    private TextView textSnipet;
    private UserPullToRefreshView mPullToRefreshView;

    // 删除按钮
    private TextView textDel;

    /**
     * Shown instead of the praise and comment bar when the screen is opened from
     * FmActivityFragment; onSuccess sets it to "评论N条:" and hides it when the total is 0.
     */
    private TextView textViewCommentFromWeb;

    // 是否创建成功
    private boolean isInit;
    /**
     * Set by the load-more row before it asks for the next page, so onFail knows to step
     * mPageIndex back.
     */
    private boolean isLoadingMore = false;
    EditText et_input_comment;

    // 底部View
    private View linearLayoutPraise;
    private View linearLayoutComment;
    private View linearLayoutShare;

    private TextView btn_praise;// 赞
    private ImageView img_praise;// 赞图标
    private View rl_praise_comment;// 评论赞父控件
    private ImageView cutLine;// 评论分割线

    private TextView txtPraiseCounts;// 赞的个数
    private TextView txtComentsCounts;// 评论的个数
    /**
     * Set by upLoadComents so that onSuccess can tell whether a 200 reply answers a comment (1) or
     * a praise (any other value).
     */
    private int mComentType = -1;// 评论类型 0:赞 1:评论
    /**
     * 1-based page number: raised by the load-more row, lowered again when that load fails, and
     * reset to 1 when a pull refresh succeeds.
     */
    int mPageIndex = 1;// 当前评论页码
    /**
     * Number of 10-comment pages, rounded up from mAllCount.
     */
    private int mPageCounts;// 总共页数

    /**
     * Index into mComentByCidLists that the delete button acts on; starts at -1.
     */
    int mCurrentSelectPosition = -1; // 当前选中的评论位置

    /**
     * Holds every loaded page in arrival order, plus comments posted here inserted at index 0;
     * addComentView redraws all rows from it each time.
     */
    private ArrayList mComentByCidLists = new ArrayList<>();// 评论列表
    private LayoutInflater mInflater;
    /**
     * Praises and comments made on this screen; they are added to the post's zn and pn so the
     * displayed totals grow without a reload.
     */
    private int mPraiseCount = 0;
    private int mComentsCount = 0;
    private boolean isPullTORefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is set into the base view and views are bound before loader runs; data
        // filling waits for onResume.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(view, R.layout.user_plaza_detail_frame);
        initViews(view);
        loader();
        return view;
    }

    private void initViews(View view) {

        mInflater = LayoutInflater.from(getActivity());
        // The arguments must hold a HashMap under "map" with the post under "gupc"; "from" and
        // "fromWhere" are optional.
        HashMap map = (HashMap) getArguments().get("map");
        mGetUserPlazaContend = (GetUserPlazaContend) map.get("gupc");

        if (map.get("from") != null) {
            from = map.get("from").toString();
        }
        llCommentUp = (LinearLayout) view.findViewById(R.id.llCommentUp);
        txtTitleCenter.setText("广场详情");
        mPullToRefreshView = (UserPullToRefreshView) view.findViewById(R.id.userpullrefresh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The footer is turned off because further pages come from the "加载更多" row drawn by
        // addComentView.
        mPullToRefreshView.footerEnabled = false;

        imgViewHead = (ImageView) view.findViewById(R.id.user_image_head);
        imgViewPic = (ImageView) view.findViewById(R.id.imgPic);
        imgViewPic.setOnClickListener(this);
        txtUserName = (TextView) view.findViewById(R.id.user_txtUserName);
        txtCurrentTime = (TextView) view.findViewById(R.id.txtCurrentTime);
        txtContent = (TextView) view.findViewById(R.id.txtContent);

        txtContent.setOnLongClickListener(new PlazaContentLongClickListener(this));
        textSnipet = (TextView) view.findViewById(R.id.textSnipet);

        linearLayoutUserCommentDetail = (LinearLayout) view
                .findViewById(R.id.linearLayoutUserCommentDetail);
        // Kept hidden until addComentView draws at least one comment.
        linearLayoutUserCommentDetail.setVisibility(View.GONE);
        btn_send_comment = (Button) view.findViewById(R.id.btn_send_comment);
        btn_send_comment.setOnClickListener(this);
        et_input_comment = (EditText) view.findViewById(R.id.et_input_comment);

        ll_del_comments = view.findViewById(R.id.ll_del_comments);
        ll_del_comments.setOnTouchListener(new DelCommentTouchListener(this));
        btnDelComment = (Button) view.findViewById(R.id.btnDelComment);
        btnDelComment.setOnClickListener(this);
        btnCommentCancle = (Button) view.findViewById(R.id.btnCommentCancle);
        btnCommentCancle.setOnClickListener(this);

        txtPraiseCounts = (TextView) view.findViewById(R.id.txtPraiseCounts);
        txtComentsCounts = (TextView) view.findViewById(R.id.txtComentsCounts);

        textDel = (TextView) view.findViewById(R.id.textDel);

        btnTitleLeft.setOnClickListener(this);

        linearLayoutPraise = view.findViewById(R.id.linearLayoutPraise);
        linearLayoutComment = view.findViewById(R.id.linearLayoutComment);
        linearLayoutShare = view.findViewById(R.id.linearLayoutShare);

        linearLayoutPraise.setOnClickListener(this);
        linearLayoutComment.setOnClickListener(this);
        linearLayoutShare.setOnClickListener(this);

        btn_praise = (TextView) view.findViewById(R.id.btn_praise);

        img_praise = (ImageView) view.findViewById(R.id.img_praise);
        cutLine = (ImageView) view.findViewById(R.id.cutLine);
        // The divider only appears once addComentView runs.
        cutLine.setVisibility(View.GONE);

        rl_praise_comment = view.findViewById(R.id.rl_praise_comment);
        textViewCommentFromWeb = (TextView) view.findViewById(R.id.textViewCommentFromWeb);
        // 从活动过来
        if (map.get("fromWhere") != null) {
            // A case-insensitive match on "FmActivityFragment" hides the praise and comment bar
            // and shows the read-only comment label instead.
            if (map.get("fromWhere").toString().equalsIgnoreCase("FmActivityFragment")) {
                rl_praise_comment.setVisibility(View.GONE);
                textViewCommentFromWeb.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only raises isInit, so that the next onResume runs initData once, after the views exist.
     */
    private void loader() {
        isInit = true;
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        // A failed load-more step reverts the page so the next tap asks for the same page again,
        // and redraws the list with a load-more row, because the tap removed it. Example: page 2
        // fails, mPageIndex drops back to 1, 1 <= mPageCounts, so the row returns.
        if (isLoadingMore) {
            // 加载更多失败
            isLoadingMore = false;
            mPageIndex--;
            if (mPageIndex <= mPageCounts) {
                addComentView(mComentByCidLists, true);
            }
        } else if (isPullTORefresh) {
            isPullTORefresh = false;
            mPullToRefreshView.onHeaderRefreshComplete("刷新失败");
            AppUtils.showToast(mMainActivity, "==抱歉，刷新失败==", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Replies are told apart by type: a share link, a comment page, a ResponseCode from
        // praise, comment or delete, an OUTRoute from the route query, or otherwise a List whose
        // first item is an OUTLine.
        if (result instanceof ShareContent) {
            setShareContentUrl(((ShareContent) result).getUrl());
            // Records the share link from the share request and sets isCreateSharePage.
            isCreateSharePage = true;
        } else if (result instanceof GetAllComentsByCid) {
            // 评论列表
            GetAllComentsByCid getAllComentsByCid = (GetAllComentsByCid) result;
            ArrayList recArrayList = getAllComentsByCid.getComentLists();
            // On a pull refresh the list is cleared and the page reset to 1 before the new page is
            // added, so page 1 replaces what was shown rather than being appended; the header gets
            // the current time as its label.
            if (isPullTORefresh) {
                mPageIndex = 1;
                mComentByCidLists.clear();
                String label = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(
                        new Date());
                mPullToRefreshView.onHeaderRefreshComplete(label);

            }
            // Both flags are cleared so that a later failure is not taken for a refresh or a
            // load-more.
            isPullTORefresh = false;
            isLoadingMore = false;
            mComentByCidLists.addAll(recArrayList);

            mAllCount = getAllComentsByCid.getmRowCounts();

            txtComentsCounts.setText("" + mAllCount);
            if (mAllCount == 0) {
                textViewCommentFromWeb.setVisibility(View.GONE);
            }
            textViewCommentFromWeb.setText("评论" + mAllCount + "条:");
            // Rounds the page count up: 25 comments give a = 2 and b = 5, so 3 pages; 20 give
            // exactly 2.
            int a = mAllCount / 10;
            int b = mAllCount % 10;
            mPageCounts = a;
            if (b != 0) {
                mPageCounts++;
            }
            // The load-more row is drawn while mPageIndex < mPageCounts. With 25 comments pages 1
            // and 2 get the row and page 3 does not. With 0 comments there are 0 pages, page 1
            // exceeds that, and only the "no more comments" toast appears.
            if (mPageIndex <= mPageCounts) {
                if (mPageIndex != mPageCounts) {
                    if (mComentByCidLists != null && mComentByCidLists.size() > 0) {
                        addComentView(mComentByCidLists, true);
                    }
                } else {
                    if (mComentByCidLists != null && mComentByCidLists.size() > 0) {
                        addComentView(mComentByCidLists, false);
                    }
                }
            } else {
                AppUtils.showToast(mMainActivity, "亲，没有评论了",
                        Toast.LENGTH_LONG);
            }
        } else if (result instanceof ResponseCode) {
            // Every ResponseCode closes the progress dialog and toasts its message. On code "200"
            // the type string picks the branch: the two delete types only toast again, and the
            // rest is decided by mComentType.
            dissProgressDialog();
            ResponseCode responseCode = (ResponseCode) result;
            AppUtils.showToast(mMainActivity, responseCode.getMsg(),
                    Toast.LENGTH_SHORT);
            // 200 成功
            String code = responseCode.getCode();
            if (code.equalsIgnoreCase("200")) {
                String type = responseCode.getType();
                if (type.equalsIgnoreCase("删除用户发布评论信息")) {
                    AppUtils.showToast(mMainActivity, responseCode.getMsg(),
                            Toast.LENGTH_LONG);
                } else if (type.equalsIgnoreCase("删除用户发布信息")) {
                    AppUtils.showToast(mMainActivity, responseCode.getMsg(),
                            Toast.LENGTH_LONG);

                } else if (mComentType == 1) {
                    // A posted comment is built locally from the stored profile and the input
                    // text, with id -1 and time "刚刚", and put at the top of the list; the text
                    // must be read before the input is cleared below.
                    String userId = mMainActivity.preferences.getString("userId", "");
                    String nickname = mMainActivity.preferences.getString("nickname", "");
                    String faceIcon = mMainActivity.preferences.getString("faceIcon", "");

                    String review = et_input_comment.getText().toString();// 评论
                    GetAllComentByCid getAllComentByCid = new GetAllComentByCid();
                    String ct_dt = "刚刚";
                    getAllComentByCid.setCt_dt(ct_dt);
                    getAllComentByCid.setNick_name(nickname);
                    getAllComentByCid.setReview(review);
                    getAllComentByCid.setU_id(userId);
                    getAllComentByCid.setUser_icon(faceIcon);
                    getAllComentByCid.setId(-1);

                    mComentByCidLists.add(0, getAllComentByCid);
                    et_input_comment.setText("");
                    // Keeps the load-more row while more pages remain after the current one.
                    if (mPageIndex < mPageCounts) {
                        addComentView(mComentByCidLists, true);
                    } else {
                        addComentView(mComentByCidLists, false);
                    }
                    mComentsCount += 1;
                    // The shown count is the post's pn plus the comments made here: pn 4 and two
                    // posts show 6.
                    int num = mGetUserPlazaContend.getPn() + mComentsCount;
                    txtComentsCounts.setText(num + "");

                } else {
                    // A successful praise is stored locally under the post's uid and id, so
                    // initData shows "已赞" on later visits; the label change also blocks a repeat
                    // praise, because onClick checks that text.
                    DBComentAndPraise dbComentAndPraise = new DBComentAndPraise();
                    dbComentAndPraise.setUid(mGetUserPlazaContend.getUid());
                    dbComentAndPraise.setCid(mGetUserPlazaContend.getId());
                    dbComentAndPraise.setText("已赞");
                    ActionDataHelper.saveComentAndPraise(mMainActivity, dbComentAndPraise);

                    btn_praise.setText("已赞");
                    img_praise.setBackgroundResource(R.drawable.icon_already_praise_user_btn);
                    mPraiseCount += 1;
                    int num = mGetUserPlazaContend.getZn() + mPraiseCount;
                    txtPraiseCounts.setText(num + "");
                }
            }
        } else if (result instanceof OUTRoute) {
            // A route reply without a city name gets the app's current city, is saved, and opens
            // the line detail screen.
            OUTRoute mOUTRoute = (OUTRoute) result;
            String cityName = mOUTRoute.getCityName();
            if (AppUtils.isEmpty(cityName)) {
                cityName = AppUtils.getCityName(mMainActivity);
                mOUTRoute.setCityName(cityName);
            }
            ActionDataHelper.saveRoute(mMainActivity, mOUTRoute);

            HashMap map = new HashMap();
            map.put("mOUTRoute", mOUTRoute);
            mMainActivity.mFragmentManager.addFragmentOfLineDetail(map);
        } else {
            // Reply of requestListOnMap: the first OUTLine supplies the common name, city and line
            // name for the query dialog.
            List outLineList = (List) result;
            if (outLineList != null && outLineList.size() > 0
                    && outLineList.get(0) instanceof OUTLine) {
                ArrayList outLineList1 = (ArrayList) result;

                if (outLineList1 != null && outLineList1.size() > 0) {
                    // 获取弹出框内容
                    OUTLine mOUTLine = (OUTLine) outLineList1.get(0);
                    String CommonName = mOUTLine.getCommonName();
                    String CityName = mOUTLine.getCityName();
                    String LineName = mOUTLine.getLineName();
                    showAlertDialog(CommonName, CityName, LineName);
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the image fetcher run tasks again, since onDestroyView tells it to exit early.
        mMainActivity.mImageFetcher.setExitTasksEarly(false);
        // initData runs once per view creation, because isInit is set in onCreateView and cleared
        // here.
        if (isInit) {
            initData();
            isInit = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the adjust-pan input mode in place of the hidden/resize mode that initData
        // sets, and releases the image fetcher.
        mMainActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mMainActivity.mImageFetcher.setPauseWork(false);
        mMainActivity.mImageFetcher.setExitTasksEarly(true);
        mMainActivity.mImageFetcher.flushCache();
    }

    /**
     * Fills the header from the post, then shows or requests comments, then restores the praise
     * label and the delete option.
     */
    private void initData() {
        // 输入法默认隐藏，弹出时调整布局
        mMainActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (mGetUserPlazaContend == null) {
            return;
        }
        String userName = mGetUserPlazaContend.getNickName();
        txtUserName.setText(userName);
        String upTime = mGetUserPlazaContend.getUpTime();
        String newTime = AppUtils.formatTime(upTime);
        // An empty result from formatTime falls back to the raw upload time.
        if (!newTime.equalsIgnoreCase("")) {
            txtCurrentTime.setText(newTime);
        } else {
            txtCurrentTime.setText(mGetUserPlazaContend.getUpTime());
        }
        txtContent.setVisibility(View.VISIBLE);

        String desc = mGetUserPlazaContend.getImgDes();
        // The text view is hidden when the post has no description.
        if (desc.equalsIgnoreCase("")) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
        }
        txtContent.setText(desc);

        String line = mGetUserPlazaContend.getLine();
        // A post with a line gets a clickable snippet that starts the route query; otherwise the
        // city is shown with no click action.
        if (!line.equalsIgnoreCase("")) {
            textSnipet.setText(line);
            textSnipet.setOnClickListener(this);
        } else {
            String city = mGetUserPlazaContend.getCity();
            textSnipet.setText(city);
        }

        txtPraiseCounts.setText(mGetUserPlazaContend.getZn() + "");
        txtComentsCounts.setText(mGetUserPlazaContend.getPn() + "");

        // 头像
        String imageUrl = mGetUserPlazaContend.getUser_icon();
        // The avatar is fetched only when the value is non-empty and a URL; otherwise a
        // placeholder is set.
        boolean isCanOpen = (!AppUtils.isEmpty(imageUrl) && AppUtils.isUrl(imageUrl));
        if (isCanOpen) {
            mMainActivity.mImageFetcher.setLoadingImage(R.drawable.default_head_user_btn);
            mMainActivity.mImageFetcher.loadImage(imageUrl, imgViewHead);
        } else {
            imgViewHead.setImageResource(R.drawable.icon_head_empty);
        }
        imgViewHead.setOnClickListener(this);
        // 美拍图
        imgViewPic.setVisibility(View.VISIBLE);
        String imageSize;
        // Network state 4 keeps the small image; any other state swaps every "small" in the URL
        // for "middle", so ".../a_small.jpg" becomes ".../a_middle.jpg".
        int mScanState = AppConfig.netScanState;
        if (mScanState == 4) {
            imageSize = "small";
        } else {
            imageSize = "middle";
        }
        imageUrl = mGetUserPlazaContend.getImg().replace("small", imageSize);

        isCanOpen = (!AppUtils.isEmpty(imageUrl) && AppUtils.isUrl(imageUrl));
        if (isCanOpen) {
            mMainActivity.mImageFetcher.setLoadingImage(R.drawable.default_img);
            mMainActivity.mImageFetcher.loadImage(imageUrl, imgViewPic);
        } else {
            imgViewPic.setImageResource(R.drawable.default_img);
            imgViewPic.setVisibility(View.GONE);
        }

        // An empty list means first load, so page 1 of 10 is requested. A list kept from an
        // earlier view is redrawn at once, without a request.
        if (mComentByCidLists != null && mComentByCidLists.size() == 0) {
            searchNextCommentPage(1, 10);
        } else {
            if (mPageIndex <= mPageCounts) {
                if (mPageIndex != mPageCounts) {
                    if (mComentByCidLists != null && mComentByCidLists.size() > 0) {
                        addComentView(mComentByCidLists, true);
                    }
                } else {
                    if (mComentByCidLists != null && mComentByCidLists.size() > 0) {
                        addComentView(mComentByCidLists, false);
                    }
                }
            }
        }
        // The praise label is whatever text the local store returns for this post; only "已赞" also
        // switches the icon.
        DBComentAndPraise dbComentAndPraise = new DBComentAndPraise();
        dbComentAndPraise.setUid(mGetUserPlazaContend.getUid());
        dbComentAndPraise.setCid(mGetUserPlazaContend.getId());
        String mText = ActionDataHelper.loadPraiseText(mMainActivity, dbComentAndPraise);
        if ("已赞".equals(mText)) {
            img_praise.setBackgroundResource(R.drawable.icon_already_praise_user_btn);
        }
        btn_praise.setText(mText);

        // The delete option is wired only for posts whose uid matches the stored userId, and it
        // stays hidden when the post id is "-1".
        String userId = mMainActivity.preferences.getString("userId", "");
        String id = mGetUserPlazaContend.getId();
        if (mGetUserPlazaContend.getUid().equalsIgnoreCase(userId)) {
            if (id.equalsIgnoreCase("-1")) {
                textDel.setVisibility(View.GONE);
            } else {
                textDel.setVisibility(View.VISIBLE);
            }
            textDel.setOnClickListener(new PlazaDeleteClickListener(this));
        }
    }

    /**
     * Redraws the whole list each call: it removes all rows, inflates one row per item in resList
     * and appends a load-more row when isShowMore is set and the list is not empty. An empty list
     * hides the container.
     */
    private void addComentView(ArrayList resList, boolean isShowMore) {
        cutLine.setVisibility(View.VISIBLE);
        linearLayoutUserCommentDetail.setVisibility(View.VISIBLE);
        linearLayoutUserCommentDetail.removeAllViews();
        int size = resList.size();
        if (size == 0) {
            linearLayoutUserCommentDetail.setVisibility(View.GONE);
        }

        for (int pos = 0; pos < size; pos++) {

            View view = mInflater.inflate(R.layout.user_plaza_detail_comment_item_frame, null);

            linearLayoutUserCommentDetail.addView(view);

            ImageView imgHead01 = (ImageView) view.findViewById(R.id.user_image_head);

            TextView txtUserName = (TextView) view.findViewById(R.id.user_txtUserName_comment);
            TextView txtCurrentTime = (TextView) view.findViewById(R.id.txtCurrentTime_comment);
            TextView txtContent = (TextView) view.findViewById(R.id.txtContent_comment);
            GetAllComentByCid mGetAllComentByCid = (GetAllComentByCid) resList.get(pos);

            String imageUrl = mGetAllComentByCid.getUser_icon();
            boolean isCanOpen = (!AppUtils.isEmpty(imageUrl) && AppUtils.isUrl(imageUrl));
            if (isCanOpen) {
                mMainActivity.mImageFetcher.loadImage(imageUrl, imgHead01);
            } else {
                imgHead01.setImageResource(R.drawable.default_img);
            }

            // 点击评论项
            String userId = mMainActivity.preferences.getString("userId", "");
            view.setOnClickListener(new CommentItemClickListener(this, mGetAllComentByCid, userId, pos));

            imgHead01.setOnClickListener(new CommentAvatarClickListener(this, mGetAllComentByCid));

            txtUserName.setText(mGetAllComentByCid.getNick_name());
            String upTime = mGetAllComentByCid.getCt_dt();
            String newTime = AppUtils.formatTime(upTime);
            if (!newTime.equalsIgnoreCase("")) {
                txtCurrentTime.setText(newTime);
            } else {
                txtCurrentTime.setText(mGetAllComentByCid.getCt_dt());
            }
            txtContent.setText(mGetAllComentByCid.getReview());
        }

        // The load-more row is skipped for an empty list even when isShowMore is set.
        if (isShowMore && size > 0) {
            TextView textMore = new TextView(mMainActivity);
            textMore.setText("加载更多");
            textMore.setGravity(Gravity.CENTER);
            textMore.setPadding(0, 5, 0, 15);
            linearLayoutUserCommentDetail.addView(textMore);
            textMore.setOnClickListener(new LoadMoreClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click that uses this fragment as its listener, by view id.
        switch (v.getId()) {

            case R.id.user_image_head:
                // The author's name, signature, id and avatar are passed to the profile screen,
                // only when from is empty.
                if (AppUtils.isEmpty(from)) {
                    HashMap map = new HashMap<>();
                    map.put("nickname", mGetUserPlazaContend.getNickName());
                    map.put("signature", mGetUserPlazaContend.getSign_name());
                    map.put("userId", mGetUserPlazaContend.getUid());
                    map.put("faceIcon", mGetUserPlazaContend.getUser_icon());
                    mMainActivity.mFragmentManager.replaceFragmentAddBackStack(
                            new FmOwnerShowFragment(), map);
                    com.ellaza.rainbowbus.event.MapMobclickAgent.onEvent(mMainActivity,
                            "SQUARE", "广场-他人的展示页");
                }

                break;
            case R.id.btn_send_comment:
                // 发布评论
                boolean isTrue = et_input_comment.getText().toString()
                        .equalsIgnoreCase("");
                if (isTrue) {
                    AppUtils.showToast(mMainActivity,
                            "亲，写点东西再发布吧",
                            Toast.LENGTH_LONG);
                } else {
                    llCommentUp.setVisibility(View.GONE);
                    upLoadComents(1);
                    com.ellaza.rainbowbus.event.MapMobclickAgent.onEvent(mMainActivity,
                            "SQUARE", "广场-评论");
                }

                break;
            case R.id.btnTitleLeft:
                // Back first closes an open comment bar and only navigates when none is showing.
                if (isShowCommentLayout()) {
                    hideCommentLayout();
                } else {
                    if (AppUtils.isEmpty(from)) {
                        onClickListenerBack();
                    } else {
                        mMainActivity.removeFragment(this);
                    }

                }

                break;
            case R.id.textSnipet:
                if (AppUtils.isEmpty(from) && mGetUserPlazaContend != null) {
                    String line = mGetUserPlazaContend.getLine();
                    String routeName = mGetUserPlazaContend.getRoute_name();
                    String city = mGetUserPlazaContend.getCity();
                    // A post with a route name queries the route, which replies with an OUTRoute;
                    // otherwise the city and line are queried on the map, which replies with an
                    // OUTLine list. Both replies arrive in onSuccess.
                    if (!routeName.equalsIgnoreCase("")) {
                        super.showProgressDialog(R.string.waite,
                                R.string.network_error);
                        ActionDataHelper.requestRouteByLine(mMainActivity, asyncHttpPost,
                                city, routeName,
                                requestResultCallback, null);
                    } else {
                        super.showProgressDialog(R.string.waite,
                                R.string.network_error);
                        ActionDataHelper.requestListOnMap(mMainActivity, asyncHttpPost, city,
                                line, requestResultCallback);
                    }
                    com.ellaza.rainbowbus.event.MapMobclickAgent.onEvent(mMainActivity,
                            "SQUARE", "广场-线路信息");
                }
                break;
            case R.id.linearLayoutPraise:
                // Whether the post is already praised is read from the label text set by initData
                // or by a praise reply.
                String praiseStr = btn_praise.getText().toString();
                boolean isPraise = praiseStr.equalsIgnoreCase("已赞");
                if (isPraise) {
                    AppUtils.showToast(mMainActivity, "已赞",
                            Toast.LENGTH_LONG);
                } else {
                    upLoadComents(0);
                    com.ellaza.rainbowbus.event.MapMobclickAgent.onEvent(mMainActivity,
                            "SQUARE", "广场-赞");
                }
                break;
            case R.id.linearLayoutComment:

                // Opens an empty comment bar with focus and the keyboard.
                llCommentUp.setVisibility(View.VISIBLE);
                et_input_comment.setText(""); // 评论
                et_input_comment.requestFocus();
                showKeyBoard(et_input_comment);

                break;

            case R.id.linearLayoutShare:

                String des = txtContent.getText().toString();
                String name = txtUserName.getText().toString();
                String headName = null;
                String shareTitle = null;
                String shareContent = null;
                // Without a description the share reads "@name 的图片 ..."; with one, the name is
                // followed by ": " and the text. The title uses highlighted markup, the content
                // plain text.
                if ("".equals(des)) {
                    headName = AppUtils.highlight("@" + name, "#0066CC");
                    shareTitle = headName + "的图片"
                            + "来自 "
                            + AppUtils.highlight("彩虹公交", "#0066CC") + " 的同行广场";
                    shareContent = "@"
                            + name
                            + " 的图片  来自 彩虹公交 的同行广场";
                } else {
                    headName = AppUtils.highlight("@" + name + ": ", "#0066CC");
                    shareTitle = headName + des + "来自 "
                            + AppUtils.highlight("彩虹公交", "#0066CC") + " 的同行广场";
                    shareContent = "@"
                            + name
                            + ": "
                            + des
                            + "来自 彩虹公交 的同行广场";
                }
                // 截取后的短内容
                String shortContent = shareContent;
                // Content longer than 8 characters is cut to its first 8 plus "...": "@abc: hello"
                // becomes "@abc: he...".
                if (shareContent.length() > 8) {
                    shortContent = shareContent.substring(0,
                            8)
                            + "...";
                }

                String imageUrl = mGetUserPlazaContend.getImg();
                // The shared bitmap comes from the cache, first under the stored URL, then under
                // its "_middle" form, which initData may have loaded.
                boolean isCanOpen = (AppUtils.isUrl(imageUrl));

                if (isCanOpen) { // 有效的连接
                    Bitmap bitmap = mMainActivity.mImageFetcher
                            .getBitmapCache(imageUrl);
                    if (bitmap == null) {
                        bitmap = mMainActivity.mImageFetcher
                                .getBitmapCache(imageUrl.replace("_small", "_middle"));
                    }
                    setUMShare(imageUrl, bitmap, shortContent, shareContent,
                            true, false, true, true, shareTitle);
                } else {
                    setUMShare(null, null, shortContent, shareContent, false,
                            false, false, true, shareTitle);
                }
                com.ellaza.rainbowbus.event.MapMobclickAgent.onEvent(mMainActivity,
                        "SQUARE", "广场详情-友盟分享");

                break;
            case R.id.imgPic:
                // 放大图片
                String originalUrl = mGetUserPlazaContend.getImg().replace("_small", "_big");
                HashMap bitMap = new HashMap();
                bitMap.put("url", originalUrl);
                bitMap.put("from", "1");
                mMainActivity.mFragmentManager.addFragmentOfPhotoBrowser(bitMap);

                break;
            case R.id.btnDelComment:
                // The delete is sent, but the item is removed and the shown count lowered by one
                // right away, without waiting for the reply; the count is parsed from the text on
                // screen.
                String uid = mMainActivity.preferences.getString("userId", "");
                String token = mMainActivity.preferences.getString("token", "");

                if (mComentByCidLists != null && mComentByCidLists.size() > mCurrentSelectPosition) {
                    GetAllComentByCid getAllComentByCid = (GetAllComentByCid) mComentByCidLists
                            .get(mCurrentSelectPosition);
                    int cmId = getAllComentByCid.getId();

                    ActionDataHelper.deleteReview(mMainActivity, cmId, uid, token, requestResultCallback);
                    mComentByCidLists.remove(mCurrentSelectPosition);
                    // 设置评论总数
                    String comentCounts = txtComentsCounts.getText().toString();
                    int c = Integer.valueOf(comentCounts);
                    c = c - 1;
                    txtComentsCounts.setText(c + "");

                    if (mPageIndex <= mPageCounts) {
                        if (mPageIndex != mPageCounts) {
                            if (mComentByCidLists != null && mComentByCidLists.size() > 0) {
                                addComentView(mComentByCidLists, true);
                            }
                        } else {
                            // On the last page the list is redrawn even when it is now empty,
                            // which hides the container.
                            if (mComentByCidLists != null && mComentByCidLists.size() >= 0) {
                                addComentView(mComentByCidLists, false);
                            }
                        }
                    }

                }
                // Toggles the delete panel; since it is open here, it closes and the comment bar
                // comes back.
                showDelCommentLayout();
                break;
            case R.id.textDel:
                // Re-checks ownership and replaces textDel's click listener with
                // DelPlazaTextClickListener; this branch sends no request itself.
                String userId = mMainActivity.preferences.getString("userId", "");
                String id = mGetUserPlazaContend.getId();
                if (mGetUserPlazaContend.getUid().equalsIgnoreCase(userId)) {
                    if (id.equalsIgnoreCase("-1")) {
                        textDel.setVisibility(View.GONE);
                    } else {
                        textDel.setVisibility(View.VISIBLE);
                    }
                    textDel.setOnClickListener(new DelPlazaTextClickListener(this));
                }

                break;
            case R.id.btnCommentCancle:
                showDelCommentLayout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(UserPullToRefreshView view) {
        // Only flags the refresh and asks for page 1; onSuccess replaces the list when the reply
        // arrives.
        isPullTORefresh = true;
        searchNextCommentPage(1, 10);

    }

    /**
     * Asks for one page of comments for this post, with a progress dialog; the post id is parsed
     * as an int, and nothing is sent when there is no post.
     */
    final void searchNextCommentPage(int pageIndex, int rows) {
        if (mGetUserPlazaContend != null) {
            int cId = Integer.valueOf(mGetUserPlazaContend.getId());
            super.showProgressDialog(R.string.waite,
                    R.string.network_error);
            ActionDataHelper.requestComments(mMainActivity, asyncHttpPost,
                    cId, 0, pageIndex, rows, "1",
                    requestResultCallback);
        }
    }

    /**
     * Shows a two-button dialog with the given title; "查询" hands the city and route name to the
     * confirm listener, "取消" to the cancel listener.
     */
    private void showAlertDialog(String title, final String cityName, final String routeName) {
        final CustomProgressDialog dialog = CustomProgressDialog.createDialog(mMainActivity,
                R.layout.current_position_select_dialog_ly);
        dialog.show();

        TextView textViewContent = (TextView) dialog.findViewById(R.id.txtContent);
        Button btnCancle = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancle.setText("取消");
        Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
        btnConfirm.setText("查询");

        textViewContent.setText(title.toString());

        OnClickListener clickListener = new DelCommentConfirmListener(this, routeName,
                cityName, dialog);
        btnConfirm.setOnClickListener(clickListener);

        btnCancle.setOnClickListener(new DelCommentCancelListener(this, dialog));

    }

    /**
     * 向服务器上传评论
     *
     * @param type 0:赞 1:评论
     */
    private void upLoadComents(int type) {

        // Sends a praise (type 0, text "赞") or a comment (type 1, input text) with the stored
        // token, user id, avatar and nickname.
        int cId = Integer.valueOf(mGetUserPlazaContend.getId());
        mComentType = type;

        String uid = mMainActivity.preferences.getString("token", "");

        String userId = mMainActivity.preferences.getString("userId", "");

        String nickname = mMainActivity.preferences.getString("nickname", "");

        String faceIcon = mMainActivity.preferences.getString("faceIcon", "");

        String review;// 评论
        if (type == 0) {
            review = "赞";
        } else {
            review = et_input_comment.getText().toString();
        }

        // An unset "isExit" defaults to "true", which is treated as not logged in: a toast is
        // shown and nothing is sent. The keyboard is hidden either way.
        String isExit = mMainActivity.preferences.getString("isExit", "true");

        boolean isT = isExit.equalsIgnoreCase("true");
        if (!isT) {
            super.showProgressDialog("", "亲,评论发布中...");
            ActionDataHelper.submitReview(mMainActivity, asyncHttpPost, cId,
                    review, type, uid, userId, faceIcon,
                    nickname, requestResultCallback);
        } else {
            AppUtils.showToast(mMainActivity,
                    "抱歉，用户没有登录",
                    Toast.LENGTH_LONG);
        }

        hideKeyBoard(et_input_comment);

    }


    // 隐藏评论布局
    public void hideCommentLayout() {
        hideKeyBoard(et_input_comment);
        llCommentUp.setVisibility(View.GONE);

    }

    // 评论布局是否显示
    public boolean isShowCommentLayout() {

        // isShown is also false when an ancestor is hidden or the view is not attached.
        return llCommentUp.isShown();

    }

    // 显示删除评论布局
    public void showDelCommentLayout() {

        // Toggles the delete panel with a slide animation; closing it brings back the comment bar,
        // opening it hides the comment bar.
        if (ll_del_comments.isShown()) {
            llCommentUp.setVisibility(View.VISIBLE);
            ll_del_comments.setVisibility(View.GONE);
            Animation push_down_out = SlideAnimations.slideOutToBottom;
            ll_del_comments.startAnimation(push_down_out);
        } else {
            ll_del_comments.setVisibility(View.VISIBLE);
            Animation push_up_in = SlideAnimations.slideInFromBottom;
            ll_del_comments.startAnimation(push_up_in);
            // 隐藏评论布局
            llCommentUp.setVisibility(View.GONE);
        }

    }

    /**
     * The "加载更多" row: removed, then the next page of 10 comments is asked for. (The package's
     * LoadMoreClickListener is PlazaDetailFragment's.)
     */
    static class LoadMoreClickListener implements OnClickListener {
        final FmUserPlazaDetailFragment fragment;

        LoadMoreClickListener(FmUserPlazaDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // If the page fails, onFail lowers mPageIndex again and redraws the row; on success
            // the whole list is redrawn with the new page appended.
            fragment.linearLayoutUserCommentDetail.removeView(v);
            fragment.isLoadingMore = true;
            fragment.mPageIndex += 1;
            fragment.searchNextCommentPage(fragment.mPageIndex, 10);
        }
    }
}
