package com.ellaza.rainbowbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.MyFragmentManager;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.server.Server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The "My" centre against the replacement server: login by e-mail, and the user's show page with
 * its message notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerCentreTest {

	private MainActivity activity;
	private MyFragmentManager manager;

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The "My" centre leaves again at once while no phone is bound.
		activity.mainEditor.putBoolean("isuserbinding", true).commit();
		manager = activity.mFragmentManager;
		idle();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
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

	/** The "My" centre, then its login button, then the account and password given. */
	private View login(String account, String password) {
		manager.addFragmentOwner();
		idle();
		FmOwnerFragment owner = (FmOwnerFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmOwnerFragment.class.getName());
		assertNotNull(owner);
		owner.getView().findViewById(R.id.btnUserLogin).performClick();
		idle();
		FmUserLoginFragment login = (FmUserLoginFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmUserLoginFragment.class.getName());
		assertNotNull(login);
		View view = login.getView();
		((EditText) view.findViewById(R.id.etInputUserName)).setText(account);
		((EditText) view.findViewById(R.id.etInputUserPassword)).setText(password);
		view.findViewById(R.id.btnUserLogin).performClick();
		return view;
	}

	@Test
	public void loginTakesTheServersUser() throws Exception {
		login("lily@hongcheng.example", "lily123");
		waitFor(() -> "莉莉".equals(activity.preferences.getString("nickname", "")));
		assertEquals("false", activity.preferences.getString("isExit", "true"));
		assertEquals("1001", activity.preferences.getString("userId", ""));
		assertEquals("2路", activity.preferences.getString("attention", ""));
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		login("lily@hongcheng.example", "lily999");
		waitFor(() -> "用户或密码不对".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("true", activity.preferences.getString("isExit", "true"));
		assertEquals("", activity.preferences.getString("token", ""));
	}

	@Test
	public void theShowPageListsTheUsersPostsAndItsMessagesTheCommentsOnThem() throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("rainbowbus.server")
				+ "/uc.service.example/user/auth").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write("account=lily%40hongcheng.example&password=lily123".getBytes(StandardCharsets.UTF_8));
		}
		JSONObject auth;
		try (InputStream in = connection.getInputStream()) {
			auth = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		activity.mainEditor.putString("token", auth.getString("token")).putString("userId", auth.getString("user_id"))
				.putString("nickname", "莉莉").putString("isExit", "false").commit();

		manager.addFragmentOwner();
		idle();
		activity.getSupportFragmentManager().findFragmentByTag(FmOwnerFragment.class.getName()).getView()
				.findViewById(R.id.btnOwnerShow).performClick();
		idle();
		FmOwnerShowFragment show = (FmOwnerShowFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmOwnerShowFragment.class.getName());
		ListView posts = (ListView) show.getView().findViewById(R.id.lv_owner_show);
		// Lily wrote posts 1 and 3; the list has the profile header above them.
		waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3);

		show.btnTitleRight.performClick();
		idle();
		FmMessageNotificationFragment messages = (FmMessageNotificationFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(FmMessageNotificationFragment.class.getName());
		ListView list = (ListView) messages.getView().findViewById(R.id.lv_user_message_notification);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("同感，体育馆那站最挤", ((TextView) row.findViewById(R.id.tv_review)).getText().toString());
	}
}
