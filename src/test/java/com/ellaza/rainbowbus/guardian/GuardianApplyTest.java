package com.ellaza.rainbowbus.guardian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.server.Server;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
 * The application to become a line-data guardian reaches the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianApplyTest {

	@Before
	public void setUp() {
		Server.start();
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
			idle();
			Thread.sleep(20);
		}
	}

	private static int ugcInfo(String userId) throws Exception {
		try (InputStream in = new URL(Server.url() + "/admin.example/api/ugc/queryInfo.do?userId=" + userId).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getInt("resultCode");
		}
	}

	@Test
	public void anApplicationMakesTheUserAGuardian() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.mainEditor.putString("userId", "1001").commit();
		idle();
		assertEquals(0, ugcInfo("1001"));
		activity.mFragmentManager.addFragmentOfUGCRegister();
		idle();
		View view = activity.getSupportFragmentManager().findFragmentByTag(GuardianApplyFragment.class.getName()).getView();
		((EditText) view.findViewById(R.id.guardian_apply_nickname)).setText("莉莉");
		((EditText) view.findViewById(R.id.guardian_apply_phone)).setText("13800000001");
		view.findViewById(R.id.guardian_apply_submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ugcInfo("1001"));
	}
}
