package com.ellaza.rainbowbus.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows take a swipe to the left: the swipe picks the first item of the row's menu,
 * which the menu creator fills, and hands it to the menu item listener.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// A swipe is a move to the left longer than a fifth of the row and longer than it is high.
			if (-dx > getWidth() / 5f && -dx > Math.abs(ev.getY() - downY) && downPosition != INVALID_POSITION
					&& menuCreator != null && onMenuItemClickListener != null) {
				SwipeMenu menu = new SwipeMenu(getContext());
				menuCreator.create(menu);
				if (!menu.getMenuItems().isEmpty()) {
					onMenuItemClickListener.onMenuItemClick(downPosition, menu, 0);
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
