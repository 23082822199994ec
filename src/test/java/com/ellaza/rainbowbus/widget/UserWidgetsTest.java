package com.ellaza.rainbowbus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The keyboard layout's callback as the plaza screens name it, and the floating exit bubble.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWidgetsTest {

	@Test
	public void theKeyboardStateReachesTheScreensCallback() {
		final List<Integer> states = new ArrayList<Integer>();
		KeyboardLayout layout = new KeyboardLayout(Robolectric.buildActivity(Activity.class).get());
		layout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				states.add(state);
			}
		});
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		layout.layout(0, 0, 480, 800);
		assertEquals(List.of(-1, -3, -2), states);
	}

	private static List<android.view.View> windows(WindowManager wm) {
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static MotionEvent touch(int action, long down, float x, float y) {
		return MotionEvent.obtain(down, down + 100, action, x, y, 0);
	}

	@Test
	public void aQuickDragLeftIsNoTapAndRemovingTakesTheBubbleOffTheWindow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int before = windows(wm).size();
		FloatView bubble = new FloatView(activity);
		assertEquals(before + 1, windows(wm).size());

		// A tap ends the program; a quick drag of 100 px to the left or up must not.
		SecurityManager previous = System.getSecurityManager();
		final boolean[] exited = { false };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exited[0] = true;
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			long down = SystemClock.uptimeMillis();
			bubble.onTouchEvent(touch(MotionEvent.ACTION_DOWN, down, 300, 300));
			bubble.onTouchEvent(touch(MotionEvent.ACTION_UP, down, 200, 200));
		} catch (SecurityException e) {
			// the bubble took the drag for a tap
		} finally {
			System.setSecurityManager(previous);
		}
		assertFalse(exited[0]);

		bubble.removeFromWindow();
		assertEquals(before, windows(wm).size());
		assertTrue(!windows(wm).contains(bubble));
	}
}
