package com.ellaza.rainbowbus.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The older user and plaza screens: nothing in the program opens them, so each is opened in turn
 * from the program's start through the fragment manager, and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderUserScreensTest extends ScreenCase {

	@Test
	public void eachScreenShowsItsLayout() {
		opens(new UserInfoFragment(), null, R.id.nickname_item);
		HashMap<String, Object> edit = new HashMap<String, Object>();
		edit.put("title", "昵称");
		edit.put("content", "莉莉");
		opens(new UserInfoEditFragment(), edit, R.id.infoEt);
		opens(new LoginFragment(), null, R.id.loginButton);
		opens(new UserRegisterFragment(), null, R.id.btn_reg_register);
		opens(new MessageNotificationFragment(), null, R.id.btn_load_more);
		opens(new MyRouteFragment(), null, R.id.btn_add_route);
		opens(new FmOwnerShowBakFragment(), null, R.id.lv_owner_show);
		opens(new FmOwnerVIPFragment(), null, R.id.btn_activity_vip);
		opens(new FmOwnerVIPShowFragment(), null, R.id.txt_vip_title);
		opens(new UserProfileFragment(), null, R.id.xlistView);
		HashMap<String, Object> publish = new HashMap<String, Object>();
		publish.put("mCameraType", "0");
		publish.put("mImagePath", "");
		publish.put("lineName", "");
		opens(new PublishFragment(), publish, R.id.publish_content);
		opens(new FmUserPublishFragment(), publish, R.id.et_user_publish);
		opens(new FmUserPlazaFragment(), null, R.id.listViewUserPlaza);
		HashMap<String, Object> post = new HashMap<String, Object>();
		post.put("gupc", new GetUserPlazaContend("false", "", "", "3", "北京", "1", "", "今天的公交很准时", "39.9",
				"1路", "116.4", "莉莉", 0, "", "1", "1001", "2026-01-01 08:00:00", "", 2, ""));
		opens(new FmUserPlazaDetailFragment(), post, R.id.txtContent);
		opens(new UserCenterFragment(), null, R.id.bt_settings);
		opens(new PlazaFragment(), null, R.id.plaza_main_list);
		opens(new PlazaDetailFragment(), post, R.id.tvDesc);
	}

	@Test
	public void theMessagesLoadMoreButtonAsksForTheNextPage() throws Exception {
		MessageNotificationFragment messages = opens(new MessageNotificationFragment(), null, R.id.btn_load_more);
		messages.getView().findViewById(R.id.btn_load_more).performClick();
		waitFor(() -> messages.isLoadingMore);
		assertEquals(2, messages.page);
	}

	@Test
	public void aProfileLeftForAnotherScreenIsNotReloadedWhenAPublishFinishes() {
		UserProfileFragment profile = opens(new UserProfileFragment(), null, R.id.xlistView);
		opens(new UserInfoFragment(), null, R.id.nickname_item);
		activity.publishStateNotifier.onFinished(true);
		assertFalse(profile.refreshing);
	}
}
