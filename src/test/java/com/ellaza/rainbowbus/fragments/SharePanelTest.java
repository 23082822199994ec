package com.ellaza.rainbowbus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.preference.FmAboutFragment;
import com.ellaza.rainbowbus.server.Server;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The share panel of the frame: each of its buttons ends in the branch of the menu listener made
 * for it, through the share stand-ins (WeChat not installed, Weibo unavailable).
 */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

	private MainActivity activity;
	private AbstractFragment screen;

	@Before
	public void setUp() {
		Server.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.mFragmentManager.replaceFragmentAddBackStack(new FmAboutFragment(), null);
		idle();
		screen = (AbstractFragment) activity.getSupportFragmentManager().findFragmentByTag(FmAboutFragment.class.getName());
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Dialog openPanel() {
		screen.setUMShare(null, null, "活动", "去看看", "http://share.example/flappybird.jsp");
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void smsAndCopyShareTheMessage() {
		Dialog panel = openPanel();
		panel.findViewById(R.id.mbtn_sms).performClick();
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith("去看看  来自"));
		assertFalse(panel.isShowing());

		panel = openPanel();
		panel.findViewById(R.id.mbtn_copy2Document).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("去看看 http://share.example/flappybird.jsp", clipboard.getText().toString());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weixinWaitsForTheSharePageThenFindsWeixinMissing() {
		openPanel().findViewById(R.id.mbtn_wechat_circle).performClick();
		assertEquals(true, screen.isSharing);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(screen.isSharing);
		assertEquals("您的设备未安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboPostsThroughTheSocialServiceAndReportsItsFailure() {
		openPanel().findViewById(R.id.mbtn_wechat_sina).performClick();
		idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
