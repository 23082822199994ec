/*
 * Pull-to-refresh container around one AdapterView or ScrollView. It places a header before the
 * XML children and a footer after them. The header's top margin is the one offset the code uses
 * for every pull: -headerHeight is the rest position, 0 is a full header pull, and -(headerHeight
 * + footerHeight) is a full footer pull. onInterceptTouchEvent takes vertical moves once canPull
 * sees the content at an edge and records that edge in pullEdge. onTouchEvent then moves the
 * margin and, on release, either starts a refresh or snaps back. A REFRESHING state blocks new
 * pulls until resetHeader, onHeaderRefreshComplete or resetFooter is called.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;

/**
 * 通过下拉直接刷新扩展自LinearLayout，当前类只允许有一个子View并且是AdapterView（或者其子类）或ScrollView（或者其子类）.
 */
public class UserPullToRefreshView extends LinearLayout {
	/**
	 * 刷新下拉视图状态
	 */
	private static final int PULL_TO_REFRESH = 2;
	/**
	 * 释放刷新状态
	 */
	private static final int RELEASE_TO_REFRESH = 3;
	/**
	 * 正在刷新状态
	 */
	private static final int REFRESHING = 4;

	/**
	 * 当前下拉刷新控件状态
	 */
	private int headerState;
	/**
	 * Uses the same three state values as headerState but tracks the footer separately, so both
	 * are checked in canPull.
	 */
	private int footerState;

	/**
	 * 向上滑动标志
	 */
	private static final int FLAG_FOOTER = 0;
	/**
	 * 头部下拉动标志
	 */
	private static final int FLAG_HEADER = 1;

	/**
	 * 当前pullToRefreshView的拉动状态
	 */
	private int pullEdge;
	/**
	 * Always child 0, because init adds it before the XML children are attached. Its top margin is
	 * the pull offset.
	 */
	private View headerView;
	private View footerView;
	private ImageView headerArrow, footerArrow;
	private TextView headerHint, headerLastUpdated, footerHint;
	private ProgressBar headerProgress, footerProgress;
	/**
	 * 头部视图状态高度
	 */
	private int headerHeight;
	/**
	 * 底部视图状态高度
	 */
	private int footerHeight;
	/**
	 * Built in init: flip turns the arrow from 0 to -180 degrees and reverse turns it back, each
	 * over 250 ms. fillAfter keeps the arrow in its end pose between moves.
	 */
	private RotateAnimation flipAnimation;
	private RotateAnimation reverseFlipAnimation;
	private LayoutInflater inflater;
	/**
	 * 下拉列表视图AdapterView
	 */
	private AdapterView adapterView;
	/**
	 * 下拉列表ScrollView
	 */
	private ScrollView scrollView;
	/**
	 * 按下时的Y坐标
	 */
	private int downY;
	/**
	 * 按下时的X坐标
	 */
	private int downX;
	/**
	 * 是否禁用下拉刷新
	 */
	private boolean disabled;
	/**
	 * 是否可上拉
	 */
	public boolean footerEnabled = true;
	/**
	 * Set by the lists that load their next page when scrolled to the bottom; false until then.
	 */
	public boolean isSlipToBottom;

	/**
	 * Either listener may be null; the refresh then still changes state, just without a callback.
	 */
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public UserPullToRefreshView(Context context) {
		super(context);
		// init must run in the constructor so that the header exists before inflation adds the
		// content child after it.
		init();
	}

	public UserPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 测量下拉控件
	 * 
	 * @param child
	 */
	private void measureChild(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view without layout params is measured as full width and content height.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 means UNSPECIFIED with size 0, so a fixed width is measured exactly
		// while match or wrap widths are left unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0,
				p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Without a positive fixed height the child reports its natural height, which becomes
		// headerHeight or footerHeight.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 判断当前AdapterView或者ScrillView滑动位置是否到头.
	 * 
	 * @param deltaY
	 *            Y轴上滑动的增量
	 * @return 当前状态是否允许继续拉动.
	 */
	private boolean canPull(int deltaY) {
		boolean canPull = false;
		// No pull can start while either end is refreshing.
		if (headerState == REFRESHING || footerState == REFRESHING) {
			return canPull;
		}
		if (adapterView != null) {
			if (deltaY > 0) {
				/**
				 * 判断是否可以对头部下拉刷新进行拉动
				 */
				View child = adapterView.getChildAt(0);
				// An empty list never starts a pull.
				if (child == null) {
					// 如果mAdapterView 中没有数据,不拦截
					return canPull;
				}
				// The header pull is allowed when item 0 is showing and its top is at 0 or within
				// 8 px of the top padding; for example, padding 10 with the child top at 14
				// passes.
				if (adapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					pullEdge = FLAG_HEADER;
					return true;
				} else if (adapterView.getFirstVisiblePosition() == 0
						&& Math.abs(child.getTop()
								- adapterView.getPaddingTop()) <= 8) {
					pullEdge = FLAG_HEADER;
					return true;
				}
			} else if (deltaY < 0 && footerEnabled) {
				/**
				 * 判断是否可以对底部下拉刷新进行拉动
				 */
				View lastChild = adapterView.getChildAt(adapterView
						.getChildCount() - 1);
				if (lastChild == null) {
					// 如果mAdapterView 中没有数据,不拦截
					return canPull;
				}
				// The footer pull needs the last item visible and its bottom inside this layout's
				// height.
				if (lastChild.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == adapterView
								.getCount() - 1) {
					pullEdge = FLAG_FOOTER;
					return true;
				}
			}
		}
		// For a ScrollView, the top edge is scrollY 0 and the bottom edge is content height <=
		// height + scrollY; for example, 1500 <= 800 + 700 passes.
		if (scrollView != null) {
			// 对于ScrollView
			View child = scrollView.getChildAt(0);
			if (deltaY > 0 && scrollView.getScrollY() == 0) {
				// 子View(ScrollView)滑动到顶端
				pullEdge = FLAG_HEADER;
				canPull = true;
			} else if (deltaY < 0
					&& child.getMeasuredHeight() <= getHeight()
							+ scrollView.getScrollY() && footerEnabled) {
				// 子View(ScrollView)滑动到底部
				pullEdge = FLAG_FOOTER;
				canPull = true;
			}
		}
		return canPull;
	}

	/**
	 * 刷新头部视图状态.
	 * 
	 * @param deltaY
	 *            Y轴上滑动的增量
	 */
	private void updateHeaderState(int deltaY) {
		// The margin returned by moveHeader drives the state; margins at or below -headerHeight
		// leave the state unchanged.
		int topMargin = moveHeader(deltaY);
		// The arrow flips only when the release state is first entered, not on every move once the
		// margin reaches 0.
		if (topMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			headerHint.setText(R.string.pull_to_refresh_release_label);
			headerLastUpdated.setVisibility(View.VISIBLE);
			headerArrow.clearAnimation();
			headerArrow.startAnimation(flipAnimation);
			headerState = RELEASE_TO_REFRESH;
		} else if (topMargin < 0 && topMargin > -headerHeight) {// 拖动时没有释放
			// The reverse flip plays only when falling back from release, since the arrow is
			// otherwise already in its start pose.
			if (headerState == RELEASE_TO_REFRESH) {
				headerArrow.clearAnimation();
				headerArrow.startAnimation(reverseFlipAnimation);
			}
			headerHint.setText(R.string.pull_to_refresh_pull_label);
			headerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 刷新底部视图状态.
	 * 
	 * @param deltaY
	 *            Y轴上滑动的增量
	 */
	private void updateFooterState(int deltaY) {
		int topMargin = moveHeader(deltaY);

		// The footer is ready to release once the margin reaches headerHeight + footerHeight in
		// size; with 100 and 80, a margin of -180 releases and -150 is still pulling.
		if (Math.abs(topMargin) >= headerHeight + footerHeight
				&& footerState != RELEASE_TO_REFRESH) {
			footerHint
					.setText(com.ellaza.rainbowbus.R.string.pull_to_refresh_footer_release_label);
			footerArrow.clearAnimation();
			footerArrow.startAnimation(flipAnimation);
			footerState = RELEASE_TO_REFRESH;
		} else if (Math.abs(topMargin) < headerHeight + footerHeight) {// 拖动时没有释放
			if (footerState == RELEASE_TO_REFRESH) {
				footerArrow.clearAnimation();
				footerArrow.startAnimation(reverseFlipAnimation);
			}
			footerHint
					.setText(com.ellaza.rainbowbus.R.string.pull_to_refresh_footer_pull_label);
			footerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * 初始化动画.
	 */
	private void init() {
		// Load all of the animations we need in code rather than through XML
		flipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipAnimation.setInterpolator(new LinearInterpolator());
		flipAnimation.setDuration(250);
		flipAnimation.setFillAfter(true);

		reverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseFlipAnimation.setInterpolator(new LinearInterpolator());
		reverseFlipAnimation.setDuration(250);
		reverseFlipAnimation.setFillAfter(true);

		inflater = LayoutInflater.from(getContext());
		addHeaderView();
	}

	/**
	 * 根据Y轴上的增量设置头部视图的上边距.
	 * 
	 * @param deltaY
	 *            Y轴上滑动的增量
	 * @return 上边距
	 */
	private int moveHeader(int deltaY) {
		LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
		// Only 0.3 of each finger step moves the margin, and the int cast truncates toward zero:
		// -100 plus 50 gives -85, while -100 plus 0.3 gives -99.
		float topMargin = layoutParams.topMargin + deltaY * 0.3f;
		// 这里对上拉刷新进行判断
		if (deltaY > 0 && pullEdge == FLAG_FOOTER
				&& Math.abs(layoutParams.topMargin) <= headerHeight) {
			return layoutParams.topMargin;
		}
		// 这里对下拉刷新进行判断
		if (deltaY < 0 && pullEdge == FLAG_HEADER
				&& Math.abs(layoutParams.topMargin) >= headerHeight) {
			return layoutParams.topMargin;
		}
		layoutParams.topMargin = (int) topMargin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
		return layoutParams.topMargin;
	}

	/**
	 * 添加头部视图.
	 */
	private void addHeaderView() {
		headerView = inflater.inflate(
				com.ellaza.rainbowbus.R.layout.pull_to_refresh_header, this,
				false);

		this.headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		this.headerHint = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		this.headerLastUpdated = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		this.headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		// The header is measured before layout so that its height is known for the hidden starting
		// margin.
		measureChild(headerView);
		headerHeight = headerView.getMeasuredHeight();

		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		// A margin of -headerHeight is the rest position that resetHeader and resetFooter return
		// to.
		layoutParams.topMargin = -headerHeight;
		addView(headerView, layoutParams);
	}

	/**
	 * 添加底部视图.
	 */
	private void addFooterView() {
		footerView = inflater.inflate(
				R.layout.pull_to_refresh_footer_layout, this, false);
		footerArrow = (ImageView) footerView
				.findViewById(R.id.pull_to_refresh_footer_image);
		footerHint = (TextView) footerView
				.findViewById(R.id.pull_to_refresh_footer_text);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_refresh_footer_progress);
		measureChild(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
		// The footer is appended with no margin; since onFinishInflate adds it, it is always the
		// last child.
		addView(footerView, layoutParams);
	}

	/**
	 * 查找拉动的子View，本层只允许有一个AdapterView或者ScrillView子控件
	 */
	private void findContentViews() {
		int childCount = getChildCount();

		// A header, the content and the footer mean at least 3 children are needed.
		if (childCount < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		} else {
			// The loop stops before the last child (the footer). The content may sit at any other
			// index, and if several match, the last one wins.
			for (int i = 0; i < childCount - 1; i++) {
				View childView = getChildAt(i);
				if (childView instanceof AdapterView<?>) {
					adapterView = (AdapterView<?>) childView;
				}
				if (childView instanceof ScrollView) {
					scrollView = (ScrollView) childView;
				}
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * 头部下拉到顶端，改变状态判断是否进入刷新状态
	 */
	private void startHeaderRefresh() {
		// A margin of 0 holds the full header. REFRESHING is set before the listener runs, so
		// canPull already refuses new pulls during the callback.
		int topMargin = 0;
		setHeaderTopMargin(topMargin);
		headerState = REFRESHING;

		headerArrow.setVisibility(View.GONE);
		headerArrow.clearAnimation();
		headerArrow.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.pull_to_refresh_refreshing_label);

		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	/**
	 * 头部上边距 这里获取距离上边距多远表示显示多少
	 */
	private int getHeaderTopMargin() {
		LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
		return layoutParams.topMargin;
	}

	/**
	 * 底部上拉到底端，改变状态判断是否进入刷新状态
	 */
	private void startFooterRefresh() {
		// The margin is held at the full footer-pull offset while the footer refresh runs.
		int topMargin = -(headerHeight + footerHeight);// 高度为2个所以是2个
		setHeaderTopMargin(topMargin);

		footerState = REFRESHING;

		footerArrow.setVisibility(View.GONE);
		footerArrow.clearAnimation();
		footerArrow.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	/**
	 * 设置顶部或底部上边距
	 * 
	 * @param topMargin
	 */
	private void setHeaderTopMargin(int topMargin) {
		LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
		layoutParams.topMargin = topMargin;
		headerView.setLayoutParams(layoutParams);
		invalidate();
	}

	/**
	 * 顶部刷新工作完成，下拉视图复位
	 */
	public void resetHeader() {
		// This moves the margin back to the rest position and restores the arrow that
		// startHeaderRefresh cleared.
		setHeaderTopMargin(-headerHeight);
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setImageResource(R.drawable.pull_to_refresh_arrow);
		headerHint.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;

	}

	/**
	 * 顶部刷新完成，下拉视图复位，刷新最后时间
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		// The timestamp label is set before the reset so that it is already updated when the
		// header reappears.
		setLastUpdated(lastUpdated);
		resetHeader();
	}

	/**
	 * 底部刷新工作完成，下拉视图复位
	 */
	public void resetFooter() {
		footerArrow.setVisibility(View.VISIBLE);
		footerArrow.setImageResource(R.drawable.pull_to_refresh_footer_arrow);
		footerHint.setText(com.ellaza.rainbowbus.R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
		// The footer reset also works through the header margin, since that single offset moves
		// the footer as well.
		setHeaderTopMargin(-headerHeight);

	}

	/**
	 * 加载完成后添加底部视图，并查找可拉动的子View
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// onFinishInflate runs only for XML inflation, so the footer and the content lookup exist
		// only for views built that way. The footer must be added first so that the child count
		// check includes it.
		addFooterView();
		findContentViews();
	}

	/**
	 * 是否拦截滑动事件
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Raw screen coordinates are used so that deltas are unaffected by the layout moving its
		// own children.
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		boolean intercept = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - downY;
			int deltaX = x - downX;
			// A horizontal drift over 30 px from the down point blocks interception, leaving
			// sideways swipes to the child. deltaY is measured from the down point.
			if (Math.abs(deltaX) <= 30 && canPull(deltaY)) {
				// 如果是对下拉刷新那么Y轴滑动增量为正值;底部上拉刷新时为负值;
				intercept = true;
			}
			break;
		default:
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, every event is consumed and nothing moves.
		if (!disabled) {
			int y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The release decision reads the margin and uses the edge recorded by the last
				// successful canPull.
				int topMargin = getHeaderTopMargin();
				if (pullEdge == FLAG_HEADER) {
					if (topMargin >= 0) {// 达到释放刷新状态
						startHeaderRefresh();
					} else {// 未达到释放刷新状态，头部视图复位
						 setHeaderTopMargin(-headerHeight); 
					}

				} else if (pullEdge == FLAG_FOOTER) {
					if (Math.abs(topMargin) >= headerHeight + footerHeight) {// 达到释放刷新状态
						startFooterRefresh();
					} else {// 未达到释放刷新状态，头部视图复位
						setHeaderTopMargin(-headerHeight);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:

				// The first move after interception carries the whole distance from the down
				// point; downY is updated afterwards, so later moves pass only the step since the
				// previous event.
				int deltaY = y - downY;
				if (pullEdge == FLAG_HEADER) {
					updateHeaderState(deltaY);
				} else if (pullEdge == FLAG_FOOTER) {
					updateFooterState(deltaY);
				}
				downY = y;
				break;
			default:
				break;
			}
			return super.onTouchEvent(event);
		} else {
			return true;
		}

	}

	/**
	 * 设置刷新时间
	 * 
	 * @param lastUpdated
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		// A null timestamp hides the label.
		if (lastUpdated != null) {
			headerLastUpdated.setVisibility(View.VISIBLE);
			headerLastUpdated.setText(lastUpdated);
		} else {
			headerLastUpdated.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置上拉刷新监听
	 * 
	 * @param listener
	 */
	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * 设置下拉刷新监听
	 * 
	 * @param listener
	 */
	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}
}
