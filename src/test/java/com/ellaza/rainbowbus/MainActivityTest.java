package com.ellaza.rainbowbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellaza.rainbowbus.city.RealTimeBusFragment;
import com.ellaza.rainbowbus.fragments.transfer.FmTransferPlanList;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.service.AlarmService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start: the launcher opens the transfer home page, each intent of the manifest
 * opens its screen, an invite link as the app shares it, MainActivity's messages and the alarm
 * service's stop.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Application app;

	@Before
	public void setUp() {
		Server.start();
		app = RuntimeEnvironment.getApplication();
	}

	private static ActivityController<MainActivity> start(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static boolean homeShown(MainActivity activity) {
		View page = activity.mFragmentManager.mFmTransferFragment.getView();
		return activity.mFragmentManager.mFmTransferFragment.isVisible()
				&& page.findViewById(R.id.relativeLayout_titleRoot).isShown()
				&& page.findViewById(R.id.llMenuFooter).isShown()
				&& activity.layout_splash.getVisibility() == View.GONE;
	}

	@Test
	public void launcherOpensTheTransferHomePage() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		MainActivity activity = start(launcher).get();
		assertTrue(activity.getApplication() instanceof RainbowApplication);
		assertTrue(homeShown(activity));
	}

	@Test
	public void eachIntentOfTheManifestOpensItsScreen() throws Exception {
		MainActivity around = start(new Intent("android.Intent.Action.MainActivity.AroundTabActivity")).get();
		assertTrue(around.mFragmentManager.mFmNearFragmentUp.isVisible());
		assertFalse(around.mFragmentManager.mFmTransferFragment.isAdded());

		Intent bus = new Intent("android.Intent.Action.MainActivity.BusTabActivity")
				.putExtra("tf_sp_cityName", "虹城").putExtra("tf_sp_address", "文化宫")
				.putExtra("tf_sp_lat", 3990870).putExtra("tf_sp_lng", 11637200)
				.putExtra("tf_ep_cityName", "虹城").putExtra("tf_ep_address", "中心广场")
				.putExtra("tf_ep_lat", 3990870).putExtra("tf_ep_lng", 11639750);
		MainActivity plans = start(bus).get();
		assertTrue(plans.getSupportFragmentManager().findFragmentById(R.id.mian_right_layout_view) instanceof FmTransferPlanList);

		Intent line = new Intent("android.Intent.Action.MainActivity.BusLineTabActivity")
				.putExtra("line_cityName", "虹城").putExtra("line_lineName", "1路");
		MainActivity lineTab = start(line).get();
		assertTrue(lineTab.getSupportFragmentManager().findFragmentById(R.id.mian_right_layout_view) instanceof RealTimeBusFragment);
		assertEquals("1路", lineTab.getSharedPreferences("Realtime", Context.MODE_PRIVATE).getString("lineName", ""));
		// The page's script asks for the route; the answer has it locate the line's buses (its last argument).
		WebView page = (WebView) lineTab.findViewById(R.id.wv);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js-call:getRouteByRouteName={\"opposite\":false}");
		for (int i = 0; i < 100 && !String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:setRouteByRouteName("); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(",true)"));

		Intent shortcut = shadowOf(Robolectric.setupActivity(LocationEntranceActivity.class)).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
		MainActivity located = start(shortcut).get();
		// The shortcut goes straight to the transfer page, without asking for the launch wheel.
		assertTrue(homeShown(located));
		assertFalse(located.handler.hasMessages(7));
	}

	/** WeChat as installed: it keeps what it is sent. */
	static class WeChat extends IWXAPI {
		String sharedLink;

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			sharedLink = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
			return true;
		}
	}

	@Test
	public void theSharedInviteLinkActivatesTheInvitersKey() throws Exception {
		// Lily (1001) shares her invite link from her VIP page, under 我的, to a WeChat friend.
		MainActivity inviter = start(new Intent(Intent.ACTION_MAIN)).get();
		inviter.mainEditor.putString("userId", "1001").putBoolean("showVip", true).putBoolean("isuserbinding", true).commit();
		WeChat weChat = new WeChat();
		inviter.wxAPI = weChat;
		inviter.mFragmentManager.mFmTransferFragment.btnBaseOwnerInfo.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		inviter.findViewById(R.id.txtUserSigning).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		inviter.findViewById(R.id.wx_friend_button).performClick();
		assertEquals("http://invite.example/1001", weChat.sharedLink);

		// Tom (1002), who has used the app, opens the link; the server takes his activation.
		inviter.mainEditor.putString("userId", "1002").putBoolean("initInviteDialog", true).commit();
		MainActivity invited = start(new Intent(Intent.ACTION_VIEW, Uri.parse(weChat.sharedLink))).get();
		for (int i = 0; i < 100 && invited.inviteKey != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// The key was Lily's, and the server kept Tom's activation.
		TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewContentItem);
		assertEquals("帮助您的好友激活成功", notice.getText().toString());
	}

	@Test
	public void anInviteLinkWithAKeyOfNoUserGetsTheDialogsErrorText() throws Exception {
		MainActivity first = start(new Intent(Intent.ACTION_MAIN)).get();
		first.mainEditor.putString("userId", "1002").putBoolean("initInviteDialog", true).commit();
		MainActivity invited = start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://invite.example/9999"))).get();
		for (int i = 0; i < 100 && invited.inviteKey != null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtViewContentItem);
		assertEquals("服务器繁忙,请稍后再试!", notice.getText().toString());
	}

	@Test
	public void handlerMessagesEachDoTheirThing() throws Exception {
		MainActivity activity = start(new Intent(Intent.ACTION_MAIN)).get();
		// 0 took the start cover away once onCreate was done.
		assertEquals(View.GONE, activity.layout_splash.getVisibility());

		// 7, a second after the launcher start: the wheel's configuration shows the launch picture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int i = 0; i < 50 && activity.lunchLayout.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, activity.lunchLayout.getVisibility());
		assertTrue(activity.luntchUrl.startsWith("http://rs.transit.example/mobilebus/launch1_"));
		assertFalse(activity.initLuntchConfig);

		// 3, after the wheel was swiped to its empty page: the wheel goes, its picture page is ready again.
		activity.lunchLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
		activity.lunchLayout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 40, 200, 0));
		assertEquals(1, activity.lunchLayout.getDisplayedChild());
		assertEquals(View.GONE, activity.linearLayoutSplash.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(View.GONE, activity.lunchLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.linearLayoutSplash.getVisibility());

		// 6, two minutes after exitMain: the app closes.
		activity.exitMain();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void stoppingTheAlarmServiceLeavesTheAppProcessRunning() throws Exception {
		ActivityController<MainActivity> controller = start(new Intent(Intent.ACTION_MAIN));
		controller.pause();
		// No alarm is open, so leaving the screen stops the service; it ends only its own process.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(AlarmService.class.getName(), stopped.getComponent().getClassName());
		String process = app.getPackageManager().getServiceInfo(new ComponentName(app, AlarmService.class), 0).processName;
		assertNotEquals(app.getApplicationInfo().processName, process);
	}
}
