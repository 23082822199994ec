package com.ellaza.rainbowbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.AbstractFragment;
import com.ellaza.rainbowbus.fragments.FmSearchSuggestFragment;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.fragments.preference.FmAboutFragment;
import com.ellaza.rainbowbus.fragments.preference.FmFunctionFragment;
import com.ellaza.rainbowbus.invite.InviteFragment;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;
import com.ellaza.rainbowbus.user.center.vip.VipBuyFragment;
import com.ellaza.rainbowbus.user.plaza.PlazaDetailFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The "My" centre against the replacement server: its pages, login by e-mail, and the user's show
 * page with its message notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerCentreTest extends ScreenCase {

	@Before
	public void bind() {
		// The "My" centre leaves again at once while no phone is bound.
		activity.mainEditor.putBoolean("isuserbinding", true).commit();
	}

	/** The "My" centre, then its login button, then the account and password given. */
	private View login(String account, String password) {
		manager.addFragmentOwner();
		FmOwnerFragment owner = shown(FmOwnerFragment.class);
		assertNotNull(owner);
		owner.getView().findViewById(R.id.btnUserLogin).performClick();
		FmUserLoginFragment login = shown(FmUserLoginFragment.class);
		assertNotNull(login);
		View view = login.getView();
		((EditText) view.findViewById(R.id.etInputUserName)).setText(account);
		((EditText) view.findViewById(R.id.etInputUserPassword)).setText(password);
		view.findViewById(R.id.btnUserLogin).performClick();
		return view;
	}

	@Test
	public void theFootersMyOpensTheCentreAndItsRowsOpenTheirPages() {
		manager.mFmTransferFragment.btnBaseOwnerInfo.performClick();
		assertTrue(shown(FmOwnerFragment.class).isVisible());
		// Settings, about, invite and VIP, each left again by its 返回.
		int[] rows = { R.id.btnTitleRight, R.id.btnOwnerAbout, R.id.rrOwnerInvite, R.id.txtUserSigning };
		Class[] pages = { FmFunctionFragment.class, FmAboutFragment.class, InviteFragment.class, VipBuyFragment.class };
		for (int i = 0; i < rows.length; i++) {
			shown(FmOwnerFragment.class).getView().findViewById(rows[i]).performClick();
			AbstractFragment page = (AbstractFragment) shown(pages[i]);
			assertTrue(pages[i].getSimpleName(), page.isVisible());
			page.btnTitleLeft.performClick();
			assertTrue(shown(FmOwnerFragment.class).isVisible());
		}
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

	/** A field of the green travel page: the count it animates to, which the host draws no frames for. */
	private static Object count(FMGreenTravelFragment page, String name) throws Exception {
		Field field = FMGreenTravelFragment.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(page);
	}

	@Test
	public void greenTravelCountsTheUsersRides() throws Exception {
		signIn();
		manager.addFragmentOwner();
		shown(FmOwnerFragment.class).getView().findViewById(R.id.btnOwnerGreenTravel).performClick();
		FMGreenTravelFragment green = shown(FMGreenTravelFragment.class);
		waitFor(() -> {
			try {
				return count(green, "tree_num") != null;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Lily's four rides on 2路 and 1路 are about 16 km by bus: 2365 g of CO2 saved (the page counts grams), what 0.13 trees take up in a year.
		assertEquals("2365", count(green, "carbon_num"));
		assertEquals("0.13", count(green, "tree_num"));
		assertEquals(1, count(green, "rank"));
		assertEquals(1, count(green, "city_rank"));
		// The city's list ranks the riders: Lily, then Tom.
		green.getView().findViewById(R.id.tv_month_rank).performClick();
		ListView ranks = (ListView) shown(FMGreenTravelRankFragment.class).getView().findViewById(R.id.listViewTransferPlan);
		waitFor(() -> ranks.getAdapter() != null);
		// A header row, then one row a rider.
		assertEquals(3, ranks.getAdapter().getCount());
		// Every rider's row shows; Lily's, the user's, is marked.
		idle();
		View first = ranks.getChildAt(1), second = ranks.getChildAt(2);
		assertTrue(first.findViewById(R.id.tree_node_level).isShown() && second.findViewById(R.id.tree_node_level).isShown());
		assertTrue(first.findViewById(R.id.tree_item_light).isShown());
		assertFalse(second.findViewById(R.id.tree_item_light).isShown());
		assertEquals("2", ((TextView) second.findViewById(R.id.tree_rank_position)).getText().toString());
		assertEquals("汤姆", ((TextView) second.findViewById(R.id.tree_node_level)).getText().toString());
	}

	@Test
	public void theSettings3DSwitchTurnsTheMapsBuildingsOffAndOn() {
		// What the map's GL thread does on a device: its surface comes up and the renderer exists.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		manager.addFragmentOwner();
		shown(FmOwnerFragment.class).btnTitleRight.performClick();
		View settings = shown(FmFunctionFragment.class).getView();
		settings.findViewById(R.id.rl3DMapSwitch).performClick();
		assertEquals(1, activity.preferences.getInt("is3DMap", 0));
		assertFalse(activity.getMapView().getMapRenderer().isBuildingEnabled());
		settings.findViewById(R.id.rl3DMapSwitch).performClick();
		assertEquals(0, activity.preferences.getInt("is3DMap", 1));
		assertTrue(activity.getMapView().getMapRenderer().isBuildingEnabled());
	}

	@Test
	public void aFollowedLineIsSavedAndSaysSo() throws Exception {
		signIn();
		// What the map's GL thread does on a device: the line picker draws on the map.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		manager.addFragmentOwner();
		shown(FmOwnerFragment.class).getView().findViewById(R.id.btnOwnerLine).performClick();
		shown(FmOwnerAttentionLineFragment.class).getView().findViewById(R.id.btn_user_attention).performClick();
		View picker = shown(FmSearchSuggestFragment.class).getView();
		((EditText) picker.findViewById(R.id.edtSuggest)).setText("1");
		ListView lines = (ListView) picker.findViewById(R.id.lstView);
		waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() > 0
				&& "1路".equals(((OUTPoiObject) lines.getAdapter().getItem(0)).getName()));
		lines.performItemClick(null, 0, 0);

		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		FmOwnerAttentionLineFragment attention = shown(FmOwnerAttentionLineFragment.class);
		assertEquals("1路", ((TextView) attention.getView().findViewById(R.id.txt_attention_line_name)).getText().toString());
		assertEquals("1路", activity.preferences.getString("attention", ""));
	}

	/** Lily's show page from the "My" centre, once it lists her posts 1 and 3 under the profile header. */
	private FmOwnerShowFragment openShowPage() throws Exception {
		signIn();
		manager.addFragmentOwner();
		shown(FmOwnerFragment.class).getView().findViewById(R.id.btnOwnerShow).performClick();
		FmOwnerShowFragment show = shown(FmOwnerShowFragment.class);
		ListView posts = (ListView) show.getView().findViewById(R.id.lv_owner_show);
		waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3);
		return show;
	}

	@Test
	public void theShowPageListsTheUsersPostsAndItsMessagesTheCommentsOnThem() throws Exception {
		FmOwnerShowFragment show = openShowPage();
		show.btnTitleRight.performClick();
		FmMessageNotificationFragment messages = shown(FmMessageNotificationFragment.class);
		ListView list = (ListView) messages.getView().findViewById(R.id.lv_user_message_notification);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("同感，体育馆那站最挤", ((TextView) row.findViewById(R.id.tv_review)).getText().toString());
		assertEquals("汤姆", ((TextView) row.findViewById(R.id.tv_user_nick_name)).getText().toString());
	}

	@Test
	public void theShowPageOpensTheTappedPostAgainAfterComingBackFromOne() throws Exception {
		FmOwnerShowFragment show = openShowPage();
		ListView posts = (ListView) show.getView().findViewById(R.id.lv_owner_show);
		// Under the profile header, Lily's newest post (3), then post 1; back from post 3 to her page.
		posts.performItemClick(null, 1, 1);
		PlazaDetailFragment detail = shown(PlazaDetailFragment.class);
		assertEquals("中心广场站的候车亭修好了", ((TextView) detail.getView().findViewById(R.id.tv_content)).getText().toString());
		detail.btnTitleLeft.performClick();
		waitFor(() -> shown(FmOwnerShowFragment.class) == show && show.getView() != null);

		// The page's new list has the header again, and its second row is post 1.
		ListView again = (ListView) show.getView().findViewById(R.id.lv_owner_show);
		assertEquals(3, again.getAdapter().getCount());
		again.performItemClick(null, 2, 2);
		assertEquals("2路早上人多，建议提前十分钟出门",
				((TextView) shown(PlazaDetailFragment.class).getView().findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void aNewUsersSupplementSavesTheGenderChosen() throws Exception {
		signIn();
		// What a sign-up by phone leaves: the "My" centre asks for a nickname and gender.
		activity.mainEditor.putBoolean("isuserregister", true).commit();
		manager.addFragmentOwner();
		assertNotNull(shown(FmOwnerFragment.class));
		Dialog supplement = ShadowDialog.getLatestDialog();
		assertTrue(supplement.isShowing());
		supplement.findViewById(R.id.dialog_textview_woman).performClick();
		((EditText) supplement.findViewById(R.id.dialog_edittext_nickname)).setText("小莉");
		supplement.findViewById(R.id.cust_progress_dialog_btn_ok).performClick();
		waitFor(() -> "小莉".equals(activity.preferences.getString("nickname", "")));
		assertEquals("女", activity.preferences.getString("gender", ""));
	}
}
