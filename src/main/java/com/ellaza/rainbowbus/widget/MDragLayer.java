/*
 * Pages horizontally between child screens laid side by side, each at its measured width.
 * onInterceptTouchEvent takes over a gesture once horizontal movement passes the touch slop.
 * onTouchEvent then scrolls with the finger, and on release picks the next screen by fling
 * velocity, or else the nearest one. snapToScreen starts a Scroller animation and notifies
 * listeners; computeScroll advances it and, once finished, commits targetScreen into currentScreen
 * and resets targetScreen to -1. A scroll-helper listener can veto dragging on a given screen, and
 * executeTouch can switch touch handling off entirely.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Horizontal layer whose child screens can be switched by drag gestures.
 */
public class MDragLayer extends ViewGroup {
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Used both as the units for computeCurrentVelocity (1000 gives pixels per second) and as the
	 * fling threshold of 1000 pixels per second.
	 */
	private static final int SNAP_VELOCITY = 1000;

	/**
	 * onMeasure uses this once to jump to currentScreen's offset after the width is first known.
	 */
	private boolean needsInitialScroll;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastX;
	private float lastY;
	private int touchState;
	private OnTabChangedListener tabChangedListener;
	private int currentScreen;

	/**
	 * The gesture's start point, reused as the coordinates of the cancel event sent to the child.
	 */
	private float touchStartX;

	// screen being snapped to, -1 when no snap is in progress
	private int targetScreen;
	// whether touch events are handled by this layer
	private boolean executeTouch;
	private OnSelectedChangedListener selectedChangedListener;

	/**
	 * Makes the child receive at most one cancel event per gesture; it is reset on down, up and
	 * cancel.
	 */
	private boolean childTouchCancelled;
	private float touchStartY;

	/**
	 * Set on down and cleared by the first move past the slop, which also cancels the child's long
	 * press.
	 */
	private boolean longPressPending;

	private IntegerListener scrollHelperListener;

	private DoubleListener scrollLayoutListener;

	/**
	 * When false, a drag cannot scroll before the first screen or past the last one.
	 */
	private boolean canMoveEdge;

	public MDragLayer(final Context context) {
		this(context, null, android.R.attr.mapViewStyle);
	}

	public MDragLayer(final Context context, final AttributeSet attrs) {
		this(context, attrs, android.R.attr.mapViewStyle);
	}

	public MDragLayer(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.touchState = TOUCH_STATE_REST;
		this.needsInitialScroll = true;
		this.targetScreen = -1;
		this.executeTouch = true;
		this.childTouchCancelled = false;
		this.canMoveEdge = true;
		scroller = new Scroller(getContext());
		addStatesFromChildren();
	}

	private void snapToNearestScreen() {
		final int screenWidth = getWidth();
		// Adding half a width rounds to the closest screen: width 480, scrollX 700 gives 940/480 =
		// 1; scrollX 760 gives 1000/480 = 2.
		final int whichScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(whichScreen);
	}

	public void snapToNext() {
		if (currentScreen < getChildCount() - 1) {
			snapToScreen(currentScreen + 1);
		}
	}

	/**
	 * snap to the specified screen.
	 * 
	 * @param whichScreen
	 *            index
	 */
	public void snapToScreen(int whichScreen) {
		// Clamps into range: 5 with three children becomes 2, and -1 becomes 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		final boolean changingScreens = whichScreen != currentScreen;
		if (changingScreens && selectedChangedListener != null) {
			selectedChangedListener.onSelectedChanged(whichScreen);
		}
		// focusedChild here was the last screen where the focus is on before
		// the touch gesture is handled. We should get
		// a new focused child from the testing result of touch gesture later of
		// this method
		targetScreen = whichScreen;
		// Focus is cleared only when the focused child is the screen being left.
		final View focusedChild = getFocusedChild();
		if (focusedChild != null && changingScreens
				&& focusedChild == getChildAt(currentScreen)) {
			focusedChild.clearFocus();
		}
		// Distance to the target's left edge, animated at 2 ms per pixel: width 480, screen 2,
		// scrollX 500 gives an offset of 460 and 920 ms.
		final int scrollOffset = getWidth() * whichScreen - getScrollX();
		final int duration = Math.abs(scrollOffset) * 2;
		scroller.startScroll(getScrollX(), 0, scrollOffset, 0, duration);
		invalidate();

		// The tab listener fires only on a real change, after the animation starts; the selected
		// listener above fires before it.
		if (changingScreens && tabChangedListener != null) {
			tabChangedListener.onTabChanged(whichScreen);
		}
		// Called on every snap, even when the offset is 0.
		if (scrollLayoutListener != null) {
			scrollLayoutListener.onDoubleListener(scrollOffset);
		}
	}

	@Override
	public void addFocusables(final ArrayList<View> views, final int direction) {
		// Offers the current screen plus only the neighbour in the requested direction, so focus
		// search cannot skip screens.
		getChildAt(currentScreen).addFocusables(views, direction);
		if (direction == View.FOCUS_LEFT) {
			if (currentScreen > 0) {
				getChildAt(currentScreen - 1).addFocusables(views, direction);
			}
		} else if (direction == View.FOCUS_RIGHT) {
			if (currentScreen < getChildCount() - 1) {
				getChildAt(currentScreen + 1).addFocusables(views, direction);
			}
		}
	}

	public void snapToPrevious() {
		if (currentScreen > 0) {
			snapToScreen(currentScreen - 1);
		}
	}

	/**
	 * animation scroller process
	 */
	@Override
	public void computeScroll() {
		// While the animation runs, each frame scrolls and posts another frame; the first call
		// after it ends commits the new current screen.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (targetScreen != -1) {
			// determine the true current screen here because it should have
			// been modified by user gesture
			currentScreen = Math.max(0, Math.min(targetScreen,
					getChildCount() - 1));
			targetScreen = -1;
		}
	}

	/**
	 * draw the view on scrolling or targetscreen, or else draw every view.
	 */
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		final int childCount = getChildCount();
		if (childCount == 0) {
			return;
		}

		// At rest only the current screen is drawn; during a drag or a snap more screens can be
		// visible.
		final boolean fastDraw = touchState != TOUCH_STATE_SCROLLING
				&& targetScreen == -1;
		if (fastDraw) {
			drawChild(canvas, getChildAt(currentScreen), getDrawingTime());
		} else {
			final long drawingTime = getDrawingTime();

			// For a snap between neighbours only those two screens are drawn; otherwise every
			// child is.
			if (targetScreen >= 0 && targetScreen < getChildCount()
					&& Math.abs(currentScreen - targetScreen) == 1) {
				drawChild(canvas, getChildAt(currentScreen), drawingTime);
				drawChild(canvas, getChildAt(targetScreen), drawingTime);
			} else {
				for (int i = 0; i < childCount; ++i) {
					drawChild(canvas, getChildAt(i), drawingTime);
				}
			}
		}
	}

	@Override
	public boolean dispatchUnhandledMove(final View focused,
			final int direction) {
		boolean dispatchUnhandledMove = false;
		// Arrow-key focus that has nowhere to go inside the current screen pages to the
		// neighbouring screen.
		if (direction == View.FOCUS_LEFT && getCurrentScreen() > 0) {
			snapToScreen(getCurrentScreen() - 1);
			dispatchUnhandledMove = true;
		} else if (direction == View.FOCUS_RIGHT
				&& getCurrentScreen() < getChildCount() - 1) {
			snapToScreen(getCurrentScreen() + 1);
			dispatchUnhandledMove = true;
		} else {
			dispatchUnhandledMove = super.dispatchUnhandledMove(focused,
					direction);
		}
		return dispatchUnhandledMove;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		boolean isIntercept = false;
		if (executeTouch) {
			final int action = ev.getAction();
			float x = ev.getX();
			float y = ev.getY();
			// The helper vetoed scrolling on this screen; the position is still recorded so a
			// later drag measures from here.
			if ((scrollHelperListener != null)
					&& (!scrollHelperListener.scroll(currentScreen))) {
				lastX = x;
				lastY = y;
				return super.onInterceptTouchEvent(ev);
			}

			if (action == MotionEvent.ACTION_MOVE
					&& touchState != TOUCH_STATE_REST) {
				isIntercept = true;
			} else {
				switch (action) {
				case MotionEvent.ACTION_MOVE:
					// Only horizontal movement past the slop starts a drag; vertical movement
					// merely cancels the long press.
					final int deltaX = (int) Math.abs(x - lastX);
					final int deltaY = (int) Math.abs(y - lastY);
					final int touchSlop = ViewConfiguration.getTouchSlop();
					final boolean xMoved = deltaX > touchSlop;
					final boolean yMoved = deltaY > touchSlop;

					if (xMoved || yMoved) {
						if (xMoved) {
							touchState = TOUCH_STATE_SCROLLING;
						}
						if (longPressPending) {
							longPressPending = false;
							getChildAt(currentScreen).cancelLongPress();
						}
					}
					break;

				case MotionEvent.ACTION_DOWN:
					lastX = x;
					lastY = y;
					longPressPending = true;
					// A down during a running snap is intercepted at once, so the user can catch
					// the moving layer.
					touchState = scroller.isFinished() ? TOUCH_STATE_REST
							: TOUCH_STATE_SCROLLING;
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					touchState = TOUCH_STATE_REST;
					break;
				}
				isIntercept = touchState != TOUCH_STATE_REST;
			}
		}
		return isIntercept;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		int viewWidth;
		int left = 0;
		View view;
		final int count = getChildCount();
		// Children are placed edge to edge from x = 0: three children 480 wide sit at 0, 480 and
		// 960. GONE children take no space.
		for (int i = 0; i < count; i++) {// fill each sub-view in linear layout
			view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				viewWidth = view.getMeasuredWidth();
				view.layout(left, 0, left + viewWidth,
						view.getMeasuredHeight());
				left += viewWidth;
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the layer's own specs, so a screen normally spans the layer's full
			// width.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		if (needsInitialScroll) {
			scrollTo(currentScreen * width, 0);
			needsInitialScroll = false;
		}
	}

	@Override
	protected boolean onRequestFocusInDescendants(final int direction,
			final Rect previouslyFocusedRect) {
		// During a snap, focus goes to the screen being scrolled to rather than the one being
		// left.
		final int focusableScreen = targetScreen != -1 ? targetScreen
				: currentScreen;
		final View view = getChildAt(focusableScreen);
		if (view != null) {
			view.requestFocus(direction, previouslyFocusedRect);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		boolean onTouchEvent = true;

		if (!executeTouch) {
			return super.onTouchEvent(ev);
		}

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		// Same veto as in interception; the coordinates are reset so no jump occurs when scrolling
		// is allowed again.
		if ((scrollHelperListener != null)
				&& (!scrollHelperListener.scroll(currentScreen))) {
			touchStartX = x;
			touchStartY = y;
			lastX = x;
			lastY = y;
			return super.onTouchEvent(ev);
		}

		// Once the layer has moved more than 10 px from the current screen's rest position, the
		// child gets one cancel event so it drops its pressed or click state.
		if (!childTouchCancelled && action != MotionEvent.ACTION_DOWN
				&& Math.abs(getScrollX() - getWidth() * currentScreen) > 10) {// only
																				// cancel
																				// touch
																				// when
																				// drag
																				// layout
			childTouchCancelled = true;
			final MotionEvent cancelEvent = MotionEvent.obtain(
					ev.getDownTime(), ev.getEventTime(),
					MotionEvent.ACTION_CANCEL, touchStartX, touchStartY,
					ev.getMetaState());
			getChildAt(currentScreen).onTouchEvent(cancelEvent);
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A down stops any running snap where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			childTouchCancelled = false;
			touchStartX = x;
			touchStartY = y;
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_SCROLLING) {
				// Positive when the finger moves left, which scrolls toward later screens.
				final int deltaX = (int) (lastX - x);
				lastX = x;
				if (!canMoveEdge) {
					if (deltaX < 0) {
						if (getScrollX() > 0) {
							scrollBy(Math.max(-getScrollX(), deltaX), 0);
						}
					} else if (deltaX > 0) {
						// Remaining room before the last child's right edge reaches the view's
						// right edge; e.g. last right 1440, scrollX 900, width 480 leaves 60.
						final int availableToScroll = getChildAt(
								getChildCount() - 1).getRight()
								- getScrollX() - getWidth();
						if (availableToScroll > 0) {
							scrollBy(Math.min(availableToScroll, deltaX), 0);
						}
					}
				} else {
					scrollBy(deltaX, 0);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(SNAP_VELOCITY);
				final int velocityX = (int) velocityTracker.getXVelocity();

				// A positive velocity means a rightward fling, which goes back one screen.
				if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY
						&& currentScreen < getChildCount() - 1) {
					snapToScreen(currentScreen + 1);
				} else {
					snapToNearestScreen();
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			// No break here: up continues into the cancel case, which resets the touch state.
			childTouchCancelled = false;
		case MotionEvent.ACTION_CANCEL:
			childTouchCancelled = false;
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		// True for every event handled here, so the layer keeps receiving the rest of the gesture.
		return onTouchEvent;
	}

	@Override
	public boolean requestChildRectangleOnScreen(final View child,
			final Rect rectangle, final boolean immediate) {
		final int screen = indexOfChild(child);
		// Snaps to the child's screen if it is not current or an animation is still running;
		// returning true reports the scroll.
		if (screen != currentScreen || !scroller.isFinished()) {
			snapToScreen(screen);
			return true;
		}
		return false;
	}

	/**
	 * when you drag the layout at last or first position, whether it can move.
	 * 
	 * @param canMoveEge
	 *            false represent that the layout can't move in last page.
	 *            Default value of variable canMoveEdge is true, so when you
	 *            drag the layout at last or first position, the layout can
	 *            always move.
	 */
	public void setCanMoveEge(boolean canMoveEge) {
		this.canMoveEdge = canMoveEge;
	}

	public void setCurrentScreen(final int currentScreen) {
		// Jumps without animation or listener calls. Before the first layout the width is 0, and
		// onMeasure's initial scroll then moves to this screen.
		if (currentScreen < getChildCount()) {
			this.currentScreen = currentScreen;
			scrollTo(this.currentScreen * getWidth(), 0);
			invalidate();
		}
	}

	/**
	 * Set whether the Mdraglayer can be touched.
	 * 
	 * @param executeTouch
	 *            represent that the Mdraglayer can not touched while it equals
	 *            false.
	 */
	public void setIsExecuteTouch(boolean executeTouch) {
		// When false, both touch methods defer to the default ViewGroup handling.
		this.executeTouch = executeTouch;
	}

	public void setOnScrollHelperListener(IntegerListener listener) {
		this.scrollHelperListener = listener;
	}

	public void setOnScrollLayoutlistener(DoubleListener listener) {
		this.scrollLayoutListener = listener;
	}

	/**
	 * Register a callback to be invoked when the selection of this layout
	 * changes.
	 * 
	 * @param listener
	 *            The callback that will run
	 */
	public void setOnSelectedChangedListener(
			final OnSelectedChangedListener listener) {
		selectedChangedListener = listener;
	}

	/**
	 * Register a callback to be invoked when the selected Tab has changed.
	 * 
	 * @param listener
	 *            The callback that will run
	 */
	public void setOnTabChangedListener(final OnTabChangedListener listener) {
		tabChangedListener = listener;
	}

	public interface OnTabChangedListener {
		/**
		 * Called with the new index only when a snap changes screens.
		 */
		void onTabChanged(int screen);
	}

	public interface OnSelectedChangedListener {
		void onSelectedChanged(int screen);
	}

	/** Answers whether the layer may scroll away from the given screen. */
	public interface IntegerListener {
		/**
		 * Returning false makes both touch paths pass the event to ViewGroup unchanged.
		 */
		boolean scroll(int screen);
	}

	public interface DoubleListener {
		/**
		 * Receives the pixel offset each snap hands to the scroller; negative means scrolling
		 * back.
		 */
		void onDoubleListener(int scrollOffset);
	}

}
