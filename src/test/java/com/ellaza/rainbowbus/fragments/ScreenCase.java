package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.newmap.DemoMapView;
import com.ellaza.rainbowbus.server.Server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The program started against the replacement server, for the screen tests. The main looper runs
 * by hand; the server's answers come back on worker threads.
 */
public abstract class ScreenCase {

	protected MainActivity activity;
	protected MyFragmentManager manager;

	@Before
	public void startProgram() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		manager = activity.mFragmentManager;
		idle();
	}

	@After
	public void stopServer() {
		Server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Delayed messages (the pages post their first loads 500 ms late) need the clock moved.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	/** The fragment of that class that the manager holds, once the looper has run. */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T shown(Class<T> type) {
		idle();
		return (T) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
	}

	/** Opens screen through the frame with map and checks that it shows with its view viewId. */
	protected <T extends Fragment> T opens(T screen, HashMap map, int viewId) {
		manager.replaceFragmentAddBackStack(screen, map);
		String name = screen.getClass().getSimpleName();
		assertTrue(name, shown(screen.getClass()) == screen && screen.isVisible());
		assertTrue(name, screen.getView().findViewById(viewId).isShown());
		return screen;
	}

	/** A tap on the map where a world point stands on its screen (the map unturned), moved by dx, dy pixels. */
	public static void tap(DemoMapView view, Point world, int dx, int dy) {
		Point o = view.getMapRenderer().screen2World(new PointF(0, 0));
		Point u = view.getMapRenderer().screen2World(new PointF(100, 100));
		int x = (world.x - o.x) * 100 / (u.x - o.x) + dx, y = (world.y - o.y) * 100 / (u.y - o.y) + dy;
		view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouch(view, MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** The replacement server's answer to path, posted with form when it is not null. */
	protected static String server(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Server.url() + path).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Signs lily (user 1001, who wrote posts 1 and 3) in on the server and stores her session. */
	protected void signIn() throws Exception {
		JSONObject auth = new JSONObject(server("/uc.service.example/user/auth",
				"account=lily%40hongcheng.example&password=lily123&product=android_bus"));
		activity.mainEditor.putString("token", auth.getString("token")).putString("userId", auth.getString("user_id"))
				.putString("nickname", "莉莉").putString("isExit", "false").commit();
	}
}
