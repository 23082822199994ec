package com.ellaza.rainbowbus.subsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.fragments.tools.FmWebViewFragment;
import com.ellaza.rainbowbus.parsehandler.ResultList;
import com.ellaza.rainbowbus.server.Server;
import com.ellaza.rainbowbus.user.FmUserLoginFragmentUp;
import com.ellaza.rainbowbus.user.FmUserRegisterFragmentUp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The subsidy home and the phone binding, from the program's start against the replacement
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubsidyTest extends ScreenCase {

	private static void click(View view, int id) {
		view.findViewById(id).performClick();
		idle();
	}

	@Test
	public void theSubsidyButtonOpensTheHomeWithTheServersTasks() throws Exception {
		manager.mFmTransferFragment.btnTools.performClick();
		idle();
		OfferPageFragment subsidy = manager.mFmSubsidyFragment;
		assertTrue(subsidy.isVisible());
		ViewGroup tasks = (ViewGroup) subsidy.getView().findViewById(R.id.ll_offer_tasks);
		waitFor(() -> tasks.getChildCount() == 2);
		assertEquals("公交出行打卡", ((TextView) tasks.getChildAt(0).findViewById(R.id.txt_offer_task)).getText().toString());
		// Each task shows its picture from the server.
		ImageView picture = (ImageView) tasks.getChildAt(0).findViewById(R.id.img_offer_task);
		waitFor(() -> picture.getDrawable() != null);
		tasks.getChildAt(0).performClick();
		idle();
		assertNotNull(shown(FmWebViewFragment.class));
	}

	@Test
	public void theSubsidyAndBindingHomesShowTheFooterAndTheirBackButtonAndTheBackKeyLeaveThem() {
		// Find opens the binding home while no phone is bound.
		AbstractFragment[] homes = { manager.mFmSubsidyFragment, manager.mFmUserBlindingFragment };
		for (AbstractFragment home : homes) {
			for (int leave = 0; leave < 2; leave++) {
				Button tab = home == homes[0] ? manager.mFmTransferFragment.btnTools : manager.mFmTransferFragment.btnFind;
				tab.performClick();
				idle();
				assertTrue(home.isVisible() && home.getView().findViewById(R.id.llMenuFooter).isShown());
				if (leave == 0) {
					home.btnTitleLeft.performClick();
				} else {
					activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
				idle();
				assertTrue(manager.mFmTransferFragment.isVisible() && !home.isVisible());
			}
		}
	}

	/** The binding home's data binding page, with the phone and password typed in. */
	private PhoneBindingFragment bindingPage(String phone) {
		activity.mainEditor.putString("userId", "1002").commit();
		manager.addFmUserBlindingFragment();
		idle();
		click(manager.mFmUserBlindingFragment.getView(), R.id.btn_binding_phone);
		PhoneBindingFragment page = shown(PhoneBindingFragment.class);
		((EditText) page.getView().findViewById(R.id.phone_input)).setText(phone);
		((EditText) page.getView().findViewById(R.id.password_input)).setText("tom456");
		return page;
	}

	@Test
	public void aPhoneIsBoundWithTheCodeTheServerSentAndAWrongCodeIsRefused() throws Exception {
		String phone = "13900000009";
		View page = bindingPage(phone).getView();
		click(page, R.id.send_checkcode_btn);
		waitFor(() -> Server.sentCode(phone) != null);
		String code = Server.sentCode(phone);
		EditText codeInput = (EditText) page.findViewById(R.id.checkcode_input);

		codeInput.setText(code.equals("000000") ? "111111" : "000000");
		click(page, R.id.confirm_binding_btn);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.preferences.getBoolean("isuserbinding", false));

		codeInput.setText(code);
		click(page, R.id.confirm_binding_btn);
		waitFor(() -> activity.preferences.getBoolean("isuserbinding", false));
		assertEquals(phone, activity.preferences.getString("userphone", ""));
		waitFor(() -> shown(SubsidyFragment2.class) != null);
		// The progress page leaves by itself; the binding home under it is left as a home tab.
		waitFor(() -> manager.mFmUserBlindingFragment.isVisible());
		manager.mFmUserBlindingFragment.btnTitleLeft.performClick();
		idle();
		assertTrue(manager.mFmTransferFragment.isVisible());
	}

	@Test
	public void aCodeCanBeSentAgainAfterConfirmingWithTheTermsUnticked() throws Exception {
		String phone = "13900000006";
		View page = bindingPage(phone).getView();
		click(page, R.id.send_checkcode_btn);
		waitFor(() -> Server.sentCode(phone) != null);
		Button send = (Button) page.findViewById(R.id.send_checkcode_btn);
		assertFalse(send.isEnabled());
		click(page, R.id.password_state);
		click(page, R.id.confirm_binding_btn);
		assertEquals("请仔细阅读服务条款并确认", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isEnabled());
	}

	@Test
	public void signingUpByPhoneTakesTheCodeSentToThePhoneAndSignsIn() throws Exception {
		String phone = "13900000007";
		manager.replaceFragment(new FmUserLoginFragmentUp(), 1, true);
		click(shown(FmUserLoginFragmentUp.class).getView(), R.id.btn_register);
		View page = shown(FmUserRegisterFragmentUp.class).getView();
		((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
		click(page, R.id.btn_send_verificationcode);
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) page.findViewById(R.id.edit_verificationcode)).setText(Server.sentCode(phone));
		((EditText) page.findViewById(R.id.edit_lock)).setText("pw7pw7");
		click(page, R.id.btn_userregister);
		waitFor(() -> phone.equals(activity.preferences.getString("userphone", "")));
		assertEquals("false", activity.preferences.getString("isExit", "true"));
		assertTrue(activity.preferences.getString("token", "").length() > 0);
	}

	@Test
	public void aSigningReplyThatCannotBeReadDoesNotMoveOn() throws Exception {
		PhoneBindingFragment page = bindingPage("13900000008");
		ResultList reply = new ResultList();
		reply.setRevType("signing");
		reply.setObj(new JSONObject());
		page.onSuccess(reply);
		idle();
		assertNull(shown(SubsidyFragment2.class));
	}
}
