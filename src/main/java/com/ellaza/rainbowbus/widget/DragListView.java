/*
 * ListView whose rows are reordered by dragging a row's drag_img handle. A press on the handle
 * snapshots the row into a bitmap shown in a WindowManager overlay. onTouchEvent then moves that
 * overlay and scrolls the list through onDrag, and on release removes it and calls onDrop. onDrop
 * moves the ArrayAdapter item from dragSrcPosition to dragPosition, then calls the
 * OnDropAfterListener.
 */
package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.db.CustomJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class DragListView extends ListView {
	/**
	 * Asked on release. Returning true leaves the order unchanged, but the after-drop callback
	 * still runs.
	 */
	public interface OnDropListener {
		boolean onStopDrop();
	}

	private OnDropListener listener;

	/**
	 * Distance from the touch to the top of the pressed row. With dragOffset, which turns list y
	 * into screen y, it keeps the overlay aligned with the row under the finger.
	 */
	private int dragPoint;
	private int dragOffset;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private int dragPosition;
	private int dragSrcPosition;
	private int downY;
	private int lastUpY;
	private int upScrollBounce;
	private int downScrollBounce;

	private ImageView dragImageView;

	private View dragger;
	private int scaledTouchSlop;

	public interface OnDropAfterListener {
		void onDropAfter();
	}

	private OnDropAfterListener dropAfterListener;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Finishes a drop at lastUpY, the last ACTION_UP y. A JSONObject item first gets
	 * isUpdateLocation false and a stationError with both flags true. With fewer than two children
	 * it returns before moving anything and before the after-drop callback.
	 */
	public void confirmMove() {
		stopDrag();
        int newX = 0;
        int newY = lastUpY;
        int newPosition = pointToPosition(newX, newY);
        if (newPosition != INVALID_POSITION) {
        	dragPosition = newPosition;
        }
        if(null == getChildAt(1)) {
        	return;
        }
        int top = getChildAt(1).getTop();
        int bottom = getChildAt(getChildCount() - 1).getBottom();
        // Above the second child's top means the first position, and below the last child's bottom
        // means the last position.
        if (newY < top) {
        	dragPosition = 0;
        } else if (newY > bottom) {
        	dragPosition = getAdapter().getCount() - 1;
        }
        if (dragPosition >= 0 && dragPosition < getAdapter().getCount()
				&& getAdapter() instanceof ArrayAdapter) {
			ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
			Object srcObj = adapter.getItem(dragSrcPosition);
			if (srcObj instanceof JSONObject) {
				try {
					JSONObject srcJsonObj = (JSONObject) srcObj;
					srcJsonObj.put("isUpdateLocation", false);
					JSONObject stationErrorJson = new CustomJSONObject();
					stationErrorJson.put("isNameError", true);
					stationErrorJson.put("isLocationError", true);
					srcJsonObj.put("stationError", stationErrorJson);
					// Removing first and then inserting shifts the rows in between: moving item 1
					// of [A,B,C,D] to position 3 gives [A,C,D,B].
					adapter.remove(srcJsonObj);
					adapter.insert(srcJsonObj, dragPosition);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				adapter.remove(srcObj);
				adapter.insert(srcObj, dragPosition);
			}
		}
        if (dropAfterListener != null) {
        	dropAfterListener.onDropAfter();
        }
	}

	public void insert() {
	}
	/**
	 * True only when the y values of ACTION_DOWN and ACTION_UP recorded during a drag are both
	 * non-zero and fall on the same row.
	 */
	public boolean isDownAndUpEquals() {
		boolean isEquals = false;
		if(downY != 0 && lastUpY != 0 && pointToPosition(0, downY) == pointToPosition(0, lastUpY)) {
			isEquals = true;
		}
		return isEquals;
	}

	public void onDrag(int y) {
		if (dragImageView != null) {
			windowParams.alpha = (float) 0.8;
			// Example: a row with top 100 pressed at y 130 gives dragPoint 30. With raw y 330,
			// dragOffset is 200, so at y 130 the overlay sits at screen y 300, the row's own
			// screen top.
			windowParams.y = y - dragPoint + dragOffset;
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		int newPosition = pointToPosition(0, y);
		if (newPosition != INVALID_POSITION) {
			dragPosition = newPosition;
		}

		// Each move event past a bound shifts the dragged row 8 px. Near the top this moves it
		// down to reveal earlier rows, and near the bottom it moves it up.
		int speed = 0;
		if (y < upScrollBounce) {
			speed = 8;
		} else if (y > downScrollBounce) {
			speed = -8;
		}

		if (speed != 0) {
			int top = getChildAt(dragPosition - getFirstVisiblePosition())
					.getTop();
			setSelectionFromTop(dragPosition, top + speed);
		}
	}

	public void onDrop(int y) {
		if (listener == null) {
			confirmMove();
		} else {
			// The move happens only when the listener returns false and at least two children
			// exist. The bounds rules are the same as in confirmMove.
			if(!listener.onStopDrop() && null != getChildAt(1)) {
				int newPosition = pointToPosition(0, y);
				if (newPosition != INVALID_POSITION) {
					dragPosition = newPosition;
				}
				int top = getChildAt(1).getTop();
				int bottom = getChildAt(getChildCount() - 1).getBottom();
				if (y < top) {
					dragPosition = 0;
				} else if (y > bottom) {
					dragPosition = getAdapter().getCount() - 1;
				}
				if (dragPosition >= 0
						&& dragPosition < getAdapter().getCount()
						&& getAdapter() instanceof ArrayAdapter) {
					ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
					Object obj = adapter.getItem(dragSrcPosition);
					adapter.remove(obj);
					adapter.insert(obj, dragPosition);
				}
			}
			if (dropAfterListener != null) {
				dropAfterListener.onDropAfter();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On a valid press this returns false, so ListView keeps getting the gesture. A row
		// without a visible drag_img never starts a drag.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			dragSrcPosition = dragPosition = pointToPosition(x, y);
			if (dragPosition == INVALID_POSITION) {
				return super.onInterceptTouchEvent(ev);
			}
			ViewGroup item = (ViewGroup) getChildAt(dragPosition
					- getFirstVisiblePosition());
			dragPoint = y - item.getTop();
			dragOffset = (int) (ev.getRawY() - y);
			dragger = item.findViewById(R.id.drag_img);
			if(null == dragger) {
				return false;
			} else {
				if(dragger.getVisibility()==View.GONE) {
					return false;
				} 
				// The press must lie right of the handle's getLeft minus 20 px. Each scroll bound
				// is the nearer of a touch-slop step and a third of the height: on a 900 px list
				// pressed at y 500 with slop 16, the bounds are 300 and 600.
				if(dragger!=null && x > dragger.getLeft()-20){
					upScrollBounce = Math.min(
							y - scaledTouchSlop,
							getHeight() / 3);
					downScrollBounce = Math.max(
							y + scaledTouchSlop,
							getHeight() * 2 / 3);
					item.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
					startDrag(bm, y);
				}
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isConsumed = false;
		// Without a visible handle from the last press, the event goes unconsumed and ListView
		// never sees it. With a handle but no overlay, ListView handles the event normally.
		if (null != dragger && dragger.getVisibility() != View.GONE) {
			if (dragImageView != null && dragPosition != INVALID_POSITION) {
				int action = ev.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					downY = (int) ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					int upY = (int) ev.getY();
					lastUpY = upY;
					stopDrag();
					onDrop(upY);
					break;
				case MotionEvent.ACTION_MOVE:
					int moveY = (int) ev.getY();
					onDrag(moveY);
					break;
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					break;
				}
				isConsumed = true;
			} else {
				isConsumed = super.onTouchEvent(ev);
			}
		}
		return isConsumed;
	}

	public void setOnDrogListener(OnDropListener listener) {
		this.listener = listener;
	}

	public void setOnDropAfterListener(OnDropAfterListener listener) {
		this.dropAfterListener = listener;
	}

	/**
	 * Any earlier overlay is removed first, so at most one exists. The overlay never takes touches
	 * itself.
	 */
	public void startDrag(Bitmap bm, int y) {
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP;
		windowParams.x = 0;
		windowParams.y = y - dragPoint + dragOffset;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bm);
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(imageView, windowParams);
		dragImageView = imageView;
	}

	public void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

}
