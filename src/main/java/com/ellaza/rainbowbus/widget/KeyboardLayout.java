package com.ellaza.rainbowbus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 检测软键盘是否显示的layout, (要检测那个view, 就将其放到改view的子view的位置)
 *
 */
public class KeyboardLayout extends RelativeLayout {

	/**
	 * Receives -1 on the first changed layout, -3 while the bottom sits below the largest bottom
	 * seen, and -2 when it returns to that bottom.
	 */
	private OnPositionChangeListener stateListener;
	private boolean initialized;
	private int maxBottom;
	private boolean keyboardShown;

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Only layouts whose bounds changed are examined, so repeated passes at the same size
		// report nothing.
		if (changed) {
			if (!initialized) {
				// first time
				initialized = true;
				// The first bottom is taken as the keyboard-hidden baseline. No shown or hidden
				// state is inferred on this pass.
				this.maxBottom = b;
				if (stateListener!=null) {
					stateListener.onPositionChanged(-1);
				}
			} else {
				// if not first time, refresh the max value of the bottom
				this.maxBottom = maxBottom < b ? b : maxBottom;
			}

			// if has init, and the max bottom bigger than bottom, it represent
			// that the soft keyboard is shown
			if (initialized && maxBottom > b) {
				// This is not gated on keyboardShown, so -3 is sent again on every changed layout
				// that stays below the maximum.
				keyboardShown = true;
				if (stateListener!=null) {
					stateListener.onPositionChanged(-3);
				}
			}

			// if has init, the soft keyboard was shown, and the max bottom
			// equaled bottom, it represent
			// that the soft keyboard is hidden
			if (initialized && keyboardShown && maxBottom == b) {
				// -2 is sent only after a -3, and only when the bottom returns exactly to the
				// maximum.
				keyboardShown = false;
				if (stateListener!=null) {
					stateListener.onPositionChanged(-2);
				}
			}
		}
	}

	/**
	 * Register a callback to be invoked when the status of soft keyboard
	 * change.
	 * 
	 * @param listener
	 *            The callback that will run
	 */
	public void setOnkbdStateListener(OnPositionChangeListener listener) {
		stateListener = listener;
	}

	/**
	 * The screens name the keyboard callback onKeyBoardStateChange; the layout reports through
	 * onPositionChanged, which hands the state on.
	 */
	public interface onKybdsChangeListener extends OnPositionChangeListener {
		void onKeyBoardStateChange(int state);

		@Override
		default void onPositionChanged(int state) {
			onKeyBoardStateChange(state);
		}
	}
}
