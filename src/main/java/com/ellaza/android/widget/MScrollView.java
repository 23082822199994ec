/*
 * Vertical scrolling container that stacks its children top to bottom, sums their heights into
 * contentHeight and scrolls itself with touch drags, damped overscroll past either edge, flings
 * and an 800 ms spring back into range. Children registered as stretchable are laid out at a
 * collapsed height plus a stretchOffset, which startAnimation changes over time through
 * ScrollViewAnimator frames read in dispatchDraw, each frame requesting a new layout. One child,
 * picked by the topFloatViewId attribute, is pinned to the top edge once scrolled past, and the
 * listener hears when pinning changes. onInterceptTouchEvent decides when a drag or a horizontal
 * hand-off begins and onTouchEvent carries it out. A drawable scrollbar is sized in onLayout,
 * drawn in dispatchDraw and faded out by springBack.
 */
package com.ellaza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Hashtable;

public class MScrollView extends ViewGroup {

	/**
	 * Per-child state: fullHeight is the collapsed height, stretchOffset the extra animated height
	 * added to it, layoutTop the y where layoutChild last placed the child, and stretchIds the
	 * descendant ids whose heights are left out of fullHeight.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		int fullHeight;
		public int mOffViewId;
		/**
		 * fullHeight of a stretchable child is computed only while this is true and fullHeight is
		 * still 0; layoutChild clears it after the first layout.
		 */
		boolean needsRecalc = true;
		int stretchOffset;
		ArrayList stretchIds = new ArrayList();
		int layoutTop;

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public void addStretchId(int id) {
			this.stretchIds.add(Integer.valueOf(id));
		}

		public void removeStretchId(int id) {
			this.stretchIds.remove(Integer.valueOf(id));
		}
	}

	/**
	 * Receives true when the top float view becomes pinned to the top edge and false when it
	 * returns to its own place.
	 */
	public static abstract interface OnScrollChangedListener {
		public abstract void onTopFloatViewChanged(boolean hasTopFloat);
	}

	private Animation fadeAnimation;
	private boolean flinging = false;
	private View topFloatView;
	private int topFloatViewId = -1;
	/**
	 * Child ids registered through addStretchId; layoutChild only checks the keys.
	 */
	private Hashtable stretchIds = new Hashtable();
	private int contentHeight;
	private boolean scrollbarVisible = false;
	private Drawable scrollbarDrawable;
	private boolean fadeActive = false;
	private boolean laidOut = false;
	private int topFloatIndex = -1;
	/**
	 * 0 while no vertical drag is under way; 1 once movement passed the slop, or when a touch
	 * lands while the scroller is still running.
	 */
	private int touchState = 0;
	private float lastTouchY;
	private float lastTouchX;
	private boolean horizontalScroll = false;
	private View requestXView;
	/**
	 * Scroller y at the previous frame; the scroller always starts at 0, so computeScroll applies
	 * only the change since this value.
	 */
	private int lastFlingY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private OnScrollChangedListener scrollListener;
	private boolean multiTouch = false;
	private int widthMeasureSpec;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	/**
	 * Raw finger travel past an edge; onTouchEvent turns it into a damped scroll position.
	 */
	private int overScroll = 0;
	/**
	 * Part of the animation's scroll offset already applied, so dispatchDraw scrolls only by the
	 * change each frame.
	 */
	private int lastDrawnOffset = 0;
	private boolean animating = false;
	private ArrayList animations = new ArrayList();
	private boolean topFloatPinned = false;

	public MScrollView(Context context) {
		this(context, null, android.R.attr.mapViewStyle);
	}

	public MScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}

	public MScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Clears the flag a ViewGroup sets by default, so this view's own draw passes are not
		// skipped.
		super.setWillNotDraw(false);
		this.scroller = new Scroller(getContext());

		if (attrs != null) {
			// Index 0 is the platform vertical scrollbar track drawable and index 1 an app
			// attribute named topFloatViewId, looked up at runtime in the package's resources; the
			// reads below follow this order.
			TypedArray typedArray = context.obtainStyledAttributes(
					attrs, new int[] {
							android.R.attr.scrollbarTrackVertical,
							getResources()
									.getIdentifier(
											getContext().getPackageName()
													+ ":attr/topFloatViewId",
											null, null) });
			// -1 means the attribute was not given.
			int drawableId = typedArray.getResourceId(0, -1);
			this.topFloatViewId = typedArray.getResourceId(1, -1);

			if (drawableId != -1) {
				this.scrollbarDrawable = context.getResources()
						.getDrawable(drawableId);
			}
			typedArray.recycle();
		}

		ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		this.touchSlop = configuration.getScaledTouchSlop();
		this.minFlingVelocity = configuration
				.getScaledMinimumFlingVelocity();
		this.maxFlingVelocity = configuration
				.getScaledMaximumFlingVelocity();
		super.requestFocusFromTouch();
	}

	/**
	 * Places the child at top with its measured width and a height of fullHeight plus
	 * stretchOffset, adds that height to contentHeight and returns it so onLayout can stack the
	 * next child below. An unregistered child takes its measured height each time. For a
	 * registered child fullHeight is computed once as the measured height minus the measured
	 * height of each listed stretch descendant: 300 with one 120-pixel stretch part gives 180, so
	 * at stretchOffset 0 only 180 pixels show.
	 */
	private int layoutChild(View child, int top) {
		measureChild(child);
		int width = child.getMeasuredWidth();
		int height = child.getMeasuredHeight();
		LayoutParams lp = (LayoutParams) child
				.getLayoutParams();
		if (!this.stretchIds.containsKey(child.getId()))
			lp.fullHeight = height;
		else if ((lp.needsRecalc)
				&& (lp.fullHeight == 0)) {
			// stretchable parts are left out of the collapsed height
			lp.fullHeight = height;
			int count = lp.stretchIds.size();
			for (int i = 0; i < count; i++) {
				View stretchView = child
						.findViewById(((Integer) lp.stretchIds
								.get(i)).intValue());

				if (stretchView != null)
					lp.fullHeight -= stretchView
							.getMeasuredHeight();
			}
		}
		lp.needsRecalc = false;
		height = lp.fullHeight + lp.stretchOffset;
		lp.layoutTop = top;
		// The top float view is positioned by dispatchDraw instead, but its height still counts
		// toward contentHeight and the next child's top.
		if (child.getId() != this.topFloatViewId)
			child.layout(0, top, width, top + height);
		this.contentHeight += height;
		return height;
	}

	private void initVelocityTracker() {
		if (this.velocityTracker == null)
			this.velocityTracker = VelocityTracker.obtain();
	}

	/**
	 * Width follows the spec saved in onMeasure and lp.width; a positive lp.height is enforced
	 * exactly, anything else is measured unbounded so the child reports its full natural height.
	 */
	private void measureChild(View child) {
		LayoutParams lp = (LayoutParams) child
				.getLayoutParams();
		int childWidthSpec = getChildMeasureSpec(this.widthMeasureSpec, 0,
				lp.width);
		int height = lp.height;
		child.measure(childWidthSpec, height > 0 ? View.MeasureSpec.makeMeasureSpec(height,
				View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	private void recycleVelocityTracker() {
		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
	}

	/**
	 * Scrolls back into range over 800 ms: to 0 when above the top or when content is shorter than
	 * the view, to contentHeight minus height when past the bottom, and not at all otherwise.
	 * Example: height 500, content 1200, scrollY 760 gives a move of 700 - 760 = -60. lastFlingY
	 * is reset because computeScroll applies the scroller's change from 0. It also starts a 500 ms
	 * fade of a visible scrollbar.
	 */
	private void springBack() {
		this.lastFlingY = 0;
		if ((getScrollY() < 0) || (this.contentHeight < getHeight()))
			this.scroller.startScroll(0, 0, 0, -getScrollY(), 800);
		else if (getScrollY() > this.contentHeight - getHeight())
			this.scroller.startScroll(0, 0, 0, this.contentHeight
					- getHeight() - getScrollY(), 800);

		if ((this.scrollbarDrawable != null) && (this.scrollbarVisible)) {
			this.fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
			this.fadeAnimation.setDuration(500L);
			this.fadeAnimation.startNow();
			this.fadeActive = true;
			invalidate();
		}
		postInvalidate();
	}

	/**
	 * The child with this id is laid out collapsed by its stretch descendants from then on.
	 */
	public void addStretchId(int id) {
		this.stretchIds.put(id, 0);
	}

	/**
	 * Children added through this overload, the index overload and the params overload are made
	 * clickable and focusable; the width-and-height and index-with-params overloads leave them
	 * unchanged.
	 */
	public void addView(View child) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child);
	}

	public void addView(View child, int index) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child, index);
	}

	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
	}

	public void addView(View child, int index,
			LayoutParams params) {
		super.addView(child, index, params);
	}

	public void addView(View child,
			LayoutParams params) {
		child.setClickable(true);
		child.setFocusable(true);
		super.addView(child, params);
	}

	/**
	 * Does not call super, so the platform scrollbars are not awakened; the drawable scrollbar in
	 * dispatchDraw takes their place.
	 */
	protected boolean awakenScrollBars() {
		return true;
	}

	/**
	 * Other params fail this check, so ViewGroup converts them through generateLayoutParams, which
	 * keeps the casts in layoutChild and measureChild valid.
	 */
	protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
		return params instanceof LayoutParams;
	}

	/**
	 * Each frame moves scrollY by the scroller's change since lastFlingY. During a fling, once
	 * scrollY goes more than a sixth of the height past either end the scroller is aborted; on the
	 * next call the finished fling clears flinging and springBack pulls the content back. Example:
	 * height 600 and content 2000 allow scrollY from -100 to 1400 + 100 = 1500.
	 */
	public void computeScroll() {
		if (this.scroller.computeScrollOffset()) {
			if ((!this.flinging)
					|| (getChildCount() <= 0)
					|| ((getScrollY() <= this.contentHeight - getHeight()
							+ getHeight() / 6) && (getScrollY() >= -getHeight() / 6))) {
				int i = this.scroller.getCurrY() - this.lastFlingY;
				this.lastFlingY = this.scroller.getCurrY();
				scrollTo(0, i + getScrollY());
				postInvalidate();
			} else {
				if (!this.scroller.isFinished())
					this.scroller.abortAnimation();
				postInvalidate();
			}
		} else if ((this.flinging) && (this.scroller.isFinished())) {
			this.flinging = false;
			springBack();
		}
	}

	/**
	 * First advances each unfinished animator: every computed point sets the stretchOffset of the
	 * child at index itemType, its rounded x becomes the animation's scroll offset, and a layout
	 * is requested. When no animator produced a frame, the animation state is cleared and
	 * springBack runs. Then the top float view is placed, the offset change is scrolled, the
	 * children are drawn and the scrollbar is drawn last so it stays on top.
	 */
	public void dispatchDraw(Canvas canvas) {
		boolean isTransformed = false;
		boolean isAnimating = false;
		int custUpScroll = 0;
		if (this.animating) {
			int len = this.animations.size();
			for (int i = 0; i < len; i++) {
				ScrollViewAnimator sa = (ScrollViewAnimator) this.animations
						.get(i);
				if (!sa.isFinished()) {
					ArrayList list = new ArrayList();
					if (sa.computeFrame(getDrawingTime(), list)) {
						isAnimating = true;
						int pSize = list.size();
						for (int j = 0; j < pSize; j++) {
							AnimPoint p = (AnimPoint) list.get(j);
							LayoutParams lp = (LayoutParams) super
									.getChildAt(p.itemType).getLayoutParams();
							lp.stretchOffset = (int) p.y;
							custUpScroll = (int) (p.x + 0.5D);
						}
					}
				}
			}
			if (isAnimating) {
				requestLayout();
			} else {
				this.lastDrawnOffset = 0;
				this.animations.clear();
				this.animating = false;
				springBack();
			}
		}

		// Once the float view's own top scrolls above the visible top it is laid out at scrollY so
		// it stays at the top edge; otherwise it goes back to layoutTop. The listener is called
		// only when the pinned state changes.
		if (this.topFloatView != null) {
			LayoutParams hfvlp = (LayoutParams) this.topFloatView
					.getLayoutParams();

			if (hfvlp.layoutTop - super.getScrollY() < 0) {
				if (!this.topFloatPinned) {
					this.topFloatPinned = true;
					if (this.scrollListener != null)
						this.scrollListener
								.onTopFloatViewChanged(this.topFloatPinned);
				}

				this.topFloatView.layout(0, super.getScrollY(),
						this.topFloatView.getMeasuredWidth(), super.getScrollY()
								+ this.topFloatView.getMeasuredHeight());
			} else {
				if (this.topFloatPinned) {
					this.topFloatPinned = false;
					if (this.scrollListener != null)
						this.scrollListener
								.onTopFloatViewChanged(this.topFloatPinned);
				}

				this.topFloatView
						.layout(
								0,
								hfvlp.layoutTop,
								this.topFloatView.getMeasuredWidth(),
								hfvlp.layoutTop
										+ this.topFloatView.getMeasuredHeight());
			}
		}

		// Only the change from the last frame is scrolled, so offsets 0, 30, 50 scroll by 30 and
		// then 20, 50 in total.
		if (custUpScroll - this.lastDrawnOffset != 0)
			scrollBy(0, custUpScroll - this.lastDrawnOffset);
		this.lastDrawnOffset = custUpScroll;
		super.dispatchDraw(canvas);

		if ((this.scrollbarDrawable != null) && (this.scrollbarVisible)
				&& (this.fadeActive)) {
			canvas.save();

			// The thumb moves in proportion to scroll progress; scrollbarVisible is set only when
			// contentHeight exceeds the height, so the divisor is positive. Example: height 500,
			// thumb 200, content 1000, scrollY 250 gives 300 * 250 / 500 = 150. Overscroll clamps
			// it to either end, and scrollY is added because the canvas is in content coordinates.
			int transitionY = getHeight()
					- this.scrollbarDrawable.getBounds().height();

			transitionY = transitionY * getScrollY()
					/ (this.contentHeight - getHeight());

			if (getScrollY() < 0)
				transitionY = 0;
			else if (getScrollY() > this.contentHeight - getHeight())
				transitionY = getHeight()
						- this.scrollbarDrawable.getBounds().height();
			canvas.translate(0.0F, transitionY + getScrollY());

			// The fade sets the thumb's alpha each frame; fadeActive turns false when the fade
			// ends, and after that the scrollbar is no longer drawn.
			if ((this.fadeAnimation != null) && (!this.fadeAnimation.hasEnded())) {
				Transformation transformation = new Transformation();
				isTransformed = this.fadeAnimation.getTransformation(
						getDrawingTime(), transformation);

				if (isTransformed)
					this.scrollbarDrawable.setAlpha((int) (255.0F * transformation
							.getAlpha()));
				this.fadeActive = (!this.fadeAnimation.hasEnded());
			}

			this.scrollbarDrawable.draw(canvas);
			canvas.restore();
		}
		// Keeps redrawing while an animator or the fade still produces frames.
		isAnimating = isAnimating | isTransformed;
		if (isAnimating) {
			invalidate();
		}
	}

	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams params) {
		return new LayoutParams(params);
	}

	/**
	 * True only for a child whose current laid-out height reaches at least its collapsed
	 * fullHeight.
	 */
	public boolean isFullVisible(View view) {
		if (indexOfChild(view) != -1) {
			LayoutParams lp = (LayoutParams) view
					.getLayoutParams();
			if ((lp != null)
					&& (view.getBottom() - view.getTop() >= lp.fullHeight))
				return true;
		}
		return false;
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Returns false while an animation runs, so children get every event. With more than one
	 * pointer the result comes from View.onTouchEvent, and when a pointer is lifted the last
	 * positions are reset so the drag does not jump. During a horizontal hand-off it keeps
	 * intercepting until up or cancel so onTouchEvent can forward the events. Moves after a drag
	 * has started skip the switch and stay intercepted.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercept = true;
		if (this.animating)
			intercept = false;
		else {
			float x = event.getX();
			float y = event.getY();
			if (event.getPointerCount() > 1) {
				this.multiTouch = true;
				intercept = super.onTouchEvent(event);
			} else {
				if (this.multiTouch) {
					this.multiTouch = false;
					this.lastTouchX = x;
					this.lastTouchY = y;
				}
				int eventAction = event.getAction();
				if (this.horizontalScroll) {
					if ((eventAction == MotionEvent.ACTION_UP) || (eventAction == MotionEvent.ACTION_CANCEL))
						this.horizontalScroll = false;
				} else if ((eventAction != MotionEvent.ACTION_MOVE) || (this.touchState == 0)) {
					switch (eventAction) {
					case MotionEvent.ACTION_DOWN:
						this.horizontalScroll = false;
						this.lastTouchY = y;
						this.lastTouchX = x;
						// A touch that lands while a fling or spring is running is intercepted at
						// once, so onTouchEvent gets the down and aborts the scroller.
						this.touchState = (this.scroller.isFinished() ? 0 : 1);
						if (this.velocityTracker == null)
							this.velocityTracker = VelocityTracker.obtain();
						else
							this.velocityTracker.clear();
						this.velocityTracker.addMovement(event);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						recycleVelocityTracker();
						this.touchState = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						int yDiff = (int) Math.abs(y - this.lastTouchY);
						int xDiff = (int) Math.abs(x - this.lastTouchX);

						// Vertical movement needs 5 pixels more than the slop, horizontal only the
						// slop, and the horizontal case is tested first.
						boolean yMoved = yDiff > this.touchSlop + 5;
						boolean xMoved = xDiff > this.touchSlop;

						// horizontal moves inside the request view are handed to it
						if ((xMoved) && (this.requestXView != null)) {
							// The hit area is a full-width band from this view's top, as tall as
							// the visible part of requestXView, less any clipped top; a move
							// inside it starts the hand-off and returns true so onTouchEvent sends
							// the rest of the gesture to requestXView.
							Rect visibleRect = new Rect();
							this.requestXView.getLocalVisibleRect(visibleRect);
							visibleRect.bottom = (visibleRect.top >= 0 ? visibleRect.height()
									: visibleRect.height() + visibleRect.top);
							visibleRect.left = 0;
							visibleRect.right = getWidth();
							visibleRect.top = 0;
							if (visibleRect.contains((int) x, (int) y)) {
								this.horizontalScroll = true;
								return intercept;
							}
						}

						if (yMoved) {
							this.lastTouchY = y;
							this.touchState = 1;
							if (this.scrollbarDrawable != null) {
								this.fadeAnimation = null;
								this.scrollbarDrawable.setAlpha(255);
								this.fadeActive = true;
							}

						}

						initVelocityTracker();
						this.velocityTracker.addMovement(event);
						break;
					}

					// No drag yet, so the event goes on to the children.
					if (this.touchState == 0) {
						intercept = false;
					}
				}
			}
		}
		return intercept;

	}

	/**
	 * Called from layout when this view should assign a size and position to
	 * each of its children. Derived classes with children should override this
	 * method and call layout on each of their children.
	 * 
	 * @param changed
	 *            This is a new size or position for this view
	 * @param l
	 *            Left position, relative to parent
	 * @param t
	 *            Top position, relative to parent
	 * @param r
	 *            Right position, relative to parent
	 * @param b
	 *            Bottom position, relative to parent
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The first pass finds the top float child by id and remembers its index; later passes use
		// that index to keep its place in the stack.
		final boolean isLaidOut = laidOut;

		// Perform layout
		int childCount = getChildCount();
		int accumulatedHeight = 0;
		// Reset because layoutChild adds each child's height to it.
		contentHeight = 0;

		for (int i = 0; i < childCount; i++) {
			View child = super.getChildAt(i);
			// A gone child takes no space, but if it holds the float view's remembered index the
			// float view is still laid out there.
			if (child.getVisibility() == GONE) {
				if (i == topFloatIndex)
					accumulatedHeight += layoutChild(topFloatView,
							accumulatedHeight);
			} else {
				// After the first pass the float view is the last child, so it is skipped at its
				// current index and laid out instead at its remembered index, before the child
				// that now holds that index.
				if (isLaidOut) {
					if (child.getId() == topFloatViewId)
						continue;

					if (i == topFloatIndex)
						accumulatedHeight += layoutChild(topFloatView,
								accumulatedHeight);
				} else if (child.getId() == topFloatViewId) {
					topFloatIndex = i;
					topFloatView = child;
				}
				accumulatedHeight += layoutChild(child, accumulatedHeight);
			}
		}

		// Moves the float view to the end of the child list so it draws over the others;
		// topFloatIndex still keeps its old slot.
		if ((!isLaidOut) && (topFloatView != null))
			topFloatView.bringToFront();
		laidOut = true;

		this.scrollbarVisible = false;
		if ((this.scrollbarDrawable != null)
				&& (this.contentHeight > getHeight())) {
			// The thumb is the height less the hidden share of it: height 500 and content 2000
			// give 500 - 1500 * 500 / 2000 = 125.
			int height = getHeight()
					- (this.contentHeight - getHeight()) * getHeight()
					/ this.contentHeight;
			this.scrollbarDrawable.setBounds(getWidth()
					- this.scrollbarDrawable.getIntrinsicWidth(), 0,
					getWidth(), height);
			this.scrollbarVisible = true;
		}
	}

	/**
	 * Saves the width spec for measureChild; the view's own size comes from View.onMeasure, not
	 * from its children.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.widthMeasureSpec = widthMeasureSpec;
	}

	public void onSizeChanged(int w, int h, int oldw,
			int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Carries out the drag. With several pointers the result comes from View.onTouchEvent. During
	 * a horizontal hand-off every event goes to requestXView, which is not null here because the
	 * hand-off starts only when it is set. Otherwise every event is added to the velocity tracker
	 * and handled below.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		float y = event.getY();

		if (event.getPointerCount() > 1) {
			this.multiTouch = true;
			handled = super.onTouchEvent(event);
		} else {
			if (this.multiTouch) {
				this.multiTouch = false;
				this.lastTouchY = y;
			}

			int action = event.getAction();

			if (this.horizontalScroll) {
				if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
					recycleVelocityTracker();
					this.horizontalScroll = false;
				}
				handled = this.requestXView.onTouchEvent(event);
			} else {
				initVelocityTracker();
				this.velocityTracker.addMovement(event);

				switch (action) {
				case MotionEvent.ACTION_MOVE:
					if (this.touchState == 1) {
						if ((!this.fadeActive)
								&& (this.scrollbarDrawable != null)) {
							this.fadeAnimation = null;
							this.scrollbarDrawable.setAlpha(255);
							this.fadeActive = true;
						}
						// lastTouchY minus y, so moving the finger up raises scrollY.
						int deltaY = (int) (this.lastTouchY - y);
						this.lastTouchY = y;
						this.overScroll += deltaY;
						// past either edge the movement is damped
						if (getScrollY() < 0) {
							float scrollPercent = 1.0F - (float) Math
									.abs(this.overScroll) / getHeight();
							if (deltaY < 0) {
								int temp = (int) (scrollPercent * scrollPercent * this.overScroll);
								if (temp > getScrollY())
									deltaY = 0;
								else
									deltaY = temp - getScrollY();
							} else {
								this.overScroll = (int) ((getScrollY() + deltaY) / (scrollPercent * scrollPercent));
							}
						} else if ((this.contentHeight <= getHeight())
								|| (getScrollY() <= this.contentHeight
										- getHeight())) {
							this.overScroll = 0;
						} else {
							// Mirror of the top case, measured as the distance past maxScroll.
							int maxScroll = this.contentHeight - getHeight();
							float scrollPercent = 1.0F - (float) Math.abs(this.overScroll)
									/ getHeight();
							if (deltaY > 0) {
								int damped = (int) (scrollPercent * scrollPercent * this.overScroll);
								if (damped < getScrollY() - maxScroll)
									deltaY = 0;
								else
									deltaY = damped - getScrollY() + maxScroll;
							} else {
								this.overScroll = (int) ((getScrollY() + deltaY - maxScroll) / (scrollPercent * scrollPercent));
							}
						}
						scrollBy(0, deltaY);
					} else {
						// Same slop test as onInterceptTouchEvent, for drags that reach here
						// without the intercept starting them.
						int moved = (int) Math.abs(y - this.lastTouchY) > this.touchSlop + 5 ? 1
								: 0;
						if (moved != 0) {
							this.lastTouchY = y;
							this.touchState = 1;
							if (this.scrollbarDrawable != null) {
								this.fadeAnimation = null;
								this.scrollbarDrawable.setAlpha(255);
								this.fadeActive = true;
							}
						}
					}
					break;
				// Stops a running fling or spring where it is; clearing flinging keeps
				// computeScroll from starting springBack afterwards.
				case MotionEvent.ACTION_DOWN:
					if (!this.scroller.isFinished())
						this.scroller.abortAnimation();
					this.flinging = false;
					this.lastTouchY = y;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					this.overScroll = 0;
					// After a drag, a vertical speed above the minimum, in pixels per second and
					// capped at the maximum, starts a fling from 0 within plus or minus 8000. It
					// is negated because a downward finger must lower scrollY. Slower releases
					// spring back. The tracker exists here because it was created above for this
					// event.
					if (this.touchState == 1) {
						VelocityTracker velocityTracker = this.velocityTracker;
						velocityTracker.computeCurrentVelocity(1000,
								this.maxFlingVelocity);
						int velocity = (int) velocityTracker.getYVelocity();

						if (Math.abs(velocity) > this.minFlingVelocity) {
							this.lastFlingY = 0;
							this.flinging = true;
							this.scroller.fling(0, this.lastFlingY, 0,
									-velocity, 0, 0, -8000, 8000);
						} else {
							springBack();
						}
					}
					recycleVelocityTracker();
					this.touchState = 0;
					break;
				}

				postInvalidate();
			}
		}

		return handled;
	}

	public void removeStretchId(int id) {
		this.stretchIds.remove(Integer.valueOf(id));
	}

	/**
	 * Scrolls to the top, clears stretchOffset on children whose mOffViewId is not 0, and lays out
	 * again, which rebuilds contentHeight.
	 */
	public void reset() {
		scrollTo(0, 0);
		int childCount = getChildCount();
		this.contentHeight = 0;

		for (int i = 0; i < childCount; i++) {
			View child = super.getChildAt(i);
			LayoutParams lp = (LayoutParams) child
					.getLayoutParams();
			if (lp.mOffViewId != 0)
				lp.stretchOffset = 0;
		}
		requestLayout();
		postInvalidate();
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.scrollListener = listener;
	}

	public void setRequestXView(View view) {
		this.requestXView = view;
	}

	/**
	 * Does nothing while another animation runs or when the view is not a child. The view is
	 * measured again; a click targets the measured height minus fullHeight, so it expands fully,
	 * and otherwise 0, which collapses it. Example: measured 300, fullHeight 180 gives 120.
	 * Nothing starts if the offset is already there.
	 */
	public void startAnimation(View view, int type, boolean click) {
		if (this.animating)
			return;

		if (indexOfChild(view) == -1)
			return;

		measureChild(view);

		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if (lp != null) {
			int startY = lp.stretchOffset;
			int endY = click ? view.getMeasuredHeight() - lp.fullHeight : 0;
			if (startY != endY) {
				int pos = indexOfChild(view);
				if (pos != -1) {
					int sx = 0;
					int ex = 0;
					int top = view.getTop() - super.getScrollY();
					// When an expanding view would run past the bottom, the content scrolls up by
					// the overflow, limited to the space above the view below the float view.
					// Example: height 800, top 600, measured 300, float 100: the overflow is 300 -
					// 200 = 100 and the space is 500, so it scrolls 100.
					if (click) {
						int bottom = getHeight() - top;
						if (bottom < view.getMeasuredHeight()) {
							ex = 0;
							top -= (this.topFloatView != null ? this.topFloatView
									.getMeasuredHeight() : 0);
							if (top > 0) {
								ex = top > view.getMeasuredHeight() - bottom ? view
										.getMeasuredHeight() - bottom
										: top;
								sx = 0;
							} else {
								sx = 0;
								ex = 0;
							}
						} else {
							sx = 0;
							ex = 0;
						}
					} else if (top < (this.topFloatView != null ? this.topFloatView
							.getMeasuredHeight() : 0)) {
						ex = -startY;
						sx = endY;
					} else {
						sx = 0;
						ex = 0;
					}
					// The child index is stored as itemType; dispatchDraw finds children by the
					// itemType of each computed point.
					ArrayList temp = new ArrayList();
					AnimItem pointAnim = new AnimItem(this);
					pointAnim.startY = startY;
					pointAnim.endY = endY;
					pointAnim.startX = sx;
					pointAnim.endX = ex;
					pointAnim.itemType = pos;
					pointAnim.state = type;
					temp.add(pointAnim);
					// Reset so the first frame's scroll change is counted from zero; setting
					// animating makes dispatchDraw drive the frames and block touches.
					this.lastDrawnOffset = 0;
					ScrollViewAnimator scrollAnim = new ScrollViewAnimator(this,
							temp);
					scrollAnim.setDuration(300L);
					scrollAnim.stop();
					this.animations.add(scrollAnim);
					this.animating = true;
					postInvalidate();
				}
			}
		}
	}

	/**
	 * Uses animation type 0.
	 */
	public void startAnimation(View view, boolean click) {
		startAnimation(view, 0, click);
	}
}
