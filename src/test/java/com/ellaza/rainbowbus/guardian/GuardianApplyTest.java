package com.ellaza.rainbowbus.guardian;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.ScreenCase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The application to become a line-data guardian reaches the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianApplyTest extends ScreenCase {

	private static int ugcInfo(String userId) throws Exception {
		return new JSONObject(server("/admin.example/api/ugc/queryInfo.do?userId=" + userId, null)).getJSONObject("data")
				.getInt("resultCode");
	}

	@Test
	public void anApplicationMakesTheUserAGuardian() throws Exception {
		activity.mainEditor.putString("userId", "1001").commit();
		assertEquals(0, ugcInfo("1001"));
		manager.addFragmentOfUGCRegister();
		View view = shown(GuardianApplyFragment.class).getView();
		((EditText) view.findViewById(R.id.guardian_apply_nickname)).setText("莉莉");
		((EditText) view.findViewById(R.id.guardian_apply_phone)).setText("13800000001");
		view.findViewById(R.id.guardian_apply_submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ugcInfo("1001"));
	}
}
