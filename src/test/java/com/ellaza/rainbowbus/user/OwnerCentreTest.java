package com.ellaza.rainbowbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.FmSearchSuggestFragment;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.jsonobject.OUTPoiObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The "My" centre against the replacement server: login by e-mail, and the user's show page with
 * its message notifications.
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

	@Test
	public void theShowPageListsTheUsersPostsAndItsMessagesTheCommentsOnThem() throws Exception {
		signIn();
		manager.addFragmentOwner();
		shown(FmOwnerFragment.class).getView().findViewById(R.id.btnOwnerShow).performClick();
		FmOwnerShowFragment show = shown(FmOwnerShowFragment.class);
		ListView posts = (ListView) show.getView().findViewById(R.id.lv_owner_show);
		// Lily wrote posts 1 and 3; the list has the profile header above them.
		waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 3);

		show.btnTitleRight.performClick();
		FmMessageNotificationFragment messages = shown(FmMessageNotificationFragment.class);
		ListView list = (ListView) messages.getView().findViewById(R.id.lv_user_message_notification);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("同感，体育馆那站最挤", ((TextView) row.findViewById(R.id.tv_review)).getText().toString());
	}
}
