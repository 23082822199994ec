package com.ellaza.rainbowbus.user.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.config.AppConfig;
import com.ellaza.rainbowbus.fragments.ScreenCase;
import com.ellaza.rainbowbus.fragments.transfer.FmLineDetailFragment;
import com.ellaza.rainbowbus.jsonobject.GetUserPlazaContend;
import com.ellaza.rainbowbus.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The plaza from the program's start (Find, then the plaza entry) against the replacement server:
 * the list, a post with its comments, commenting, publishing (with a photo; a line's plaza after
 * a post) and deleting a post.
 */
@RunWith(RobolectricTestRunner.class)
public class PlazaTest extends ScreenCase {

	@Before
	public void bind() {
		activity.mainEditor.putBoolean("isuserbinding", true).putBoolean("FirstLoadSquare", false).commit();
		// The program's statics outlive a test in this JVM; a started program has published
		// nothing (no 30 seconds to wait).
		AppConfig.lastPublishTime = 0;
	}

	private static JSONArray serverPosts() throws Exception {
		return new JSONObject(server("/203.0.113.10/rainbowbus_admin/busCircle/bus_content/listJson.do",
				"page=1&pageSize=10")).getJSONArray("result");
	}

	/** Find, then the plaza entry, until the first page of posts is shown. */
	private PlazaFragment2 openPlaza() throws Exception {
		manager.addFragmentOfCompassFragment();
		idle();
		manager.mFmCompassFragment.getView().findViewById(R.id.rlTransferLiveAction).performClick();
		PlazaFragment2 plaza = shown(PlazaFragment2.class);
		assertNotNull(plaza);
		waitFor(() -> plaza.plazaContents.size() > 0 && plaza.listView.getAdapter() != null);
		return plaza;
	}

	private PlazaDetailFragment openPost(PlazaFragment2 plaza, int position) throws Exception {
		plaza.listView.performItemClick(null, position, position);
		PlazaDetailFragment detail = shown(PlazaDetailFragment.class);
		assertNotNull(detail);
		waitFor(() -> detail.getView() != null
				&& ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().length() > 0);
		return detail;
	}

	@Test
	public void thePlazaListsTheServersPostsNewestFirst() throws Exception {
		PlazaFragment2 plaza = openPlaza();
		JSONArray posts = serverPosts();
		assertEquals(posts.length(), plaza.plazaContents.size());
		for (int i = 0; i < posts.length(); i++) {
			GetUserPlazaContend row = (GetUserPlazaContend) plaza.plazaContents.get(i);
			assertEquals(posts.getJSONObject(i).getString("id"), row.getId());
			assertEquals(posts.getJSONObject(i).getString("img_des"), row.getImgDes());
		}
		assertEquals("3", ((GetUserPlazaContend) plaza.plazaContents.get(0)).getId());
	}

	@Test
	public void anotherCitysPlazaListsOnlyThePostPublishedThere() throws Exception {
		signIn();
		// Lily publishes in 霞镇: the app's publish request names the city it is in.
		server("/203.0.113.10/rainbowbus_admin/busCircle/bus_content/save.do", "city=" + URLEncoder.encode("霞镇", "UTF-8")
				+ "&img_des=" + URLEncoder.encode("霞镇站换了新站牌", "UTF-8") + "&user_id=1001&token="
				+ URLEncoder.encode(activity.preferences.getString("token", ""), "UTF-8"));
		AppUtils.saveCityName(activity, "霞镇");
		PlazaFragment2 plaza = openPlaza();
		assertEquals(1, plaza.plazaContents.size());
		assertEquals("霞镇站换了新站牌", ((GetUserPlazaContend) plaza.plazaContents.get(0)).getImgDes());
	}

	@Test
	public void aPostOpensWithItsComments() throws Exception {
		PlazaDetailFragment detail = openPost(openPlaza(), 1);
		assertEquals("2", detail.plazaContent.getId());
		LinearLayout comments = detail.commentContainer;
		waitFor(() -> comments.getChildCount() > 0);
		assertEquals(2, comments.getChildCount());
		assertEquals("还有充电插口",
				((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_content)).getText().toString());
		// Each comment names its writer: Lily wrote this one on Tom's post.
		assertEquals("莉莉", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_nickname)).getText().toString());
		assertEquals("汤姆", ((TextView) comments.getChildAt(1).findViewById(R.id.tv_comment_nickname)).getText().toString());
	}

	@Test
	public void aPraiseCountsOnThePostAndIsNoComment() throws Exception {
		signIn();
		PlazaDetailFragment detail = openPost(openPlaza(), 1);
		waitFor(() -> detail.commentContainer.getChildCount() == 2);
		detail.getView().findViewById(R.id.action_like).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", ((TextView) detail.getView().findViewById(R.id.likes)).getText().toString());
		JSONObject post = new JSONObject(server("/mobilebus.example/busapp/bus_content/view.htm", "id=2")).getJSONObject("result");
		assertEquals(6, post.getInt("zn"));
		assertEquals(2, post.getInt("pn"));

		// Back on the list, then to the poster's page and back: the praise counts once.
		PlazaFragment2 plaza = shown(PlazaFragment2.class);
		detail.btnTitleLeft.performClick();
		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null);
		plaza.listView.getAdapter().getView(1, null, plaza.listView).findViewById(R.id.detailLayout).performClick();
		idle();
		activity.onBackPressed();
		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null);
		assertEquals(6, ((GetUserPlazaContend) plaza.plazaContents.get(1)).getZn());
	}

	@Test
	public void anAddedCommentShowsAndAnEmptyOneGetsThePagesAnswer() throws Exception {
		signIn();
		PlazaDetailFragment detail = openPost(openPlaza(), 1);
		waitFor(() -> detail.commentContainer.getChildCount() == 2);
		EditText input = (EditText) detail.getView().findViewById(R.id.et_input_comment);

		detail.getView().findViewById(R.id.btn_add_comment).performClick();
		assertEquals("亲，写点东西再发布吧", ShadowToast.getTextOfLatestToast());

		input.setText("我也觉得不错");
		detail.getView().findViewById(R.id.btn_add_comment).performClick();
		waitFor(() -> detail.commentContainer.getChildCount() == 3);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("我也觉得不错", ((TextView) detail.commentContainer.getChildAt(0)
				.findViewById(R.id.tv_comment_content)).getText().toString());
		assertTrue(server("/mobilebus.example/busCircle/bus_review/listJson.do", "cid=2&page=1&pageSize=10")
				.contains("我也觉得不错"));
	}

	@Test
	public void aNewPostWithAPhotoAppearsAtTheTop() throws Exception {
		signIn();
		PlazaFragment2 plaza = openPlaza();
		File photo = new File(activity.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The photo comes from the gallery, which answers the plaza's pick with its uri; the
		// plaza copies it to the SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		plaza.getView().findViewById(R.id.longscreen_user_plaza_header_image).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		PublishPlazaFragment publish = shown(PublishPlazaFragment.class);
		((EditText) publish.getView().findViewById(R.id.plaza_de_content_input)).setText("南湖站的樱花开了，很漂亮");
		publish.btnTitleRight.performClick();

		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null && plaza.plazaContents.size() == 4);
		GetUserPlazaContend top = (GetUserPlazaContend) plaza.plazaContents.get(0);
		assertEquals("南湖站的樱花开了，很漂亮", top.getImgDes());
		assertTrue(top.getImg().endsWith("123.png"));
		ImageView picture = (ImageView) plaza.listView.getChildAt(0).findViewById(R.id.avatar);
		assertNotNull(picture.getDrawable());

		waitFor(() -> {
			try {
				JSONObject newest = serverPosts().getJSONObject(0);
				return newest.getString("img_des").equals("南湖站的樱花开了，很漂亮")
						&& newest.getString("img").endsWith(".png");
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** Lily publishes count more posts in the app's city, so the plaza has a second page. */
	private void publishOnServer(int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			server("/203.0.113.10/rainbowbus_admin/busCircle/bus_content/save.do", "city="
					+ URLEncoder.encode(AppUtils.getCityName(activity), "UTF-8") + "&img_des="
					+ URLEncoder.encode("车站随手拍" + i, "UTF-8") + "&user_id=1001&token="
					+ URLEncoder.encode(activity.preferences.getString("token", ""), "UTF-8"));
		}
	}

	@Test
	public void theSecondPageLoadsAfterAPostWasOpened() throws Exception {
		signIn();
		publishOnServer(8);
		PlazaFragment2 plaza = openPlaza();
		assertEquals(10, plaza.plazaContents.size());
		PlazaDetailFragment detail = openPost(plaza, 1);
		detail.btnTitleLeft.performClick();
		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null);

		plaza.footerView.findViewById(R.id.listview_load_more_button).performClick();
		waitFor(() -> plaza.plazaContents.size() == 11);
		idle();
		// The list shows the eleventh post below the first ten.
		assertEquals(11, plaza.listView.getCount() - plaza.listView.getFooterViewsCount());
	}

	@Test
	public void theSecondPageStaysAfterThePublishPageIsLeft() throws Exception {
		signIn();
		publishOnServer(8);
		PlazaFragment2 plaza = openPlaza();
		plaza.footerView.findViewById(R.id.listview_load_more_button).performClick();
		waitFor(() -> plaza.plazaContents.size() == 11);

		plaza.getView().findViewById(R.id.longscreen_user_plaza_header_text).performClick();
		PublishPlazaFragment publish = shown(PublishPlazaFragment.class);
		publish.btnTitleLeft.performClick();
		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null);
		assertEquals(11, plaza.plazaContents.size());
		assertEquals(11, plaza.listView.getCount() - plaza.listView.getFooterViewsCount());
	}

	/** A row's line, 查询, then the line page's plaza, until it lists posts. */
	private PlazaFragment openLinesPlaza(PlazaFragment2 plaza, int position) throws Exception {
		// The line page needs the map's surface, as the GL thread makes it on a device.
		activity.getMapView().onSurfaceCreated(null, null);
		activity.getMapView().onSurfaceChanged(null, 480, 800);
		plaza.listView.getAdapter().getView(position, null, plaza.listView).findViewById(R.id.lineName).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightBtn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rightBtn).performClick();
		waitFor(() -> shown(FmLineDetailFragment.class) != null && shown(FmLineDetailFragment.class).getView() != null);
		shown(FmLineDetailFragment.class).getView().findViewById(R.id.btn_userSquare).performClick();
		PlazaFragment line = shown(PlazaFragment.class);
		waitFor(() -> line.plazaItems.size() > 0);
		return line;
	}

	@Test
	public void aLinesPlazaAfterAPostFromThePlazaListsTheLinesPosts() throws Exception {
		signIn();
		PlazaFragment2 plaza = openPlaza();
		plaza.getView().findViewById(R.id.longscreen_user_plaza_header_text).performClick();
		PublishPlazaFragment publish = shown(PublishPlazaFragment.class);
		((EditText) publish.getView().findViewById(R.id.plaza_de_content_input)).setText("今天的公交车很准时");
		publish.btnTitleRight.performClick();
		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null && plaza.plazaContents.size() == 4);

		// Tom's post names 地铁1号线.
		PlazaFragment line = openLinesPlaza(plaza, 2);
		assertEquals(1, line.plazaItems.size());
		assertEquals("地铁1号线新车厢很宽敞", line.plazaItems.get(0).getImgDes());
	}

	@Test
	public void deletingOnesOwnPostTakesItOffTheList() throws Exception {
		signIn();
		PlazaFragment2 plaza = openPlaza();
		PlazaDetailFragment detail = openPost(plaza, 0);
		assertEquals("3", detail.plazaContent.getId());

		detail.getView().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null && plaza.plazaContents.size() == 2);
		for (Object row : plaza.plazaContents) {
			assertFalse("3".equals(((GetUserPlazaContend) row).getId()));
		}
		waitFor(() -> {
			try {
				return serverPosts().length() == 2;
			} catch (Exception e) {
				return false;
			}
		});
		// The line's plaza opened next drops none of its line's posts.
		PlazaFragment line = openLinesPlaza(plaza, 0);
		assertEquals(1, line.plazaItems.size());
		assertEquals("地铁1号线新车厢很宽敞", line.plazaItems.get(0).getImgDes());
	}

	@Test
	public void aCommentSentOnTheMyTabCountsOnThatPost() throws Exception {
		signIn();
		PlazaFragment2 plaza = openPlaza();
		plaza.getView().findViewById(R.id.nearby_my_tab).performClick();
		waitFor(() -> plaza.ownContents.size() == 2 && plaza.listView.getAdapter() != null);
		GetUserPlazaContend own = (GetUserPlazaContend) plaza.ownContents.get(1);
		int comments = own.getPn(), others = ((GetUserPlazaContend) plaza.plazaContents.get(1)).getPn();
		plaza.listView.getAdapter().getView(1, null, plaza.listView).findViewById(R.id.actionRow).performClick();
		plaza.commentInput.setText("我也来说两句");
		plaza.getView().findViewById(R.id.longscreen_user_plaza_send).performClick();
		waitFor(() -> own.getPn() == comments + 1);
		assertEquals(others, ((GetUserPlazaContend) plaza.plazaContents.get(1)).getPn());
	}

	@Test
	public void aPraiseOnTheMyTabIsNotRefusedForThePlazaRowAtItsIndex() throws Exception {
		signIn();
		PlazaFragment2 plaza = openPlaza();
		plaza.listView.getAdapter().getView(1, null, plaza.listView).findViewById(R.id.deleteBar).performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		plaza.getView().findViewById(R.id.nearby_my_tab).performClick();
		waitFor(() -> plaza.ownContents.size() == 2 && plaza.listView.getAdapter() != null);
		GetUserPlazaContend own = (GetUserPlazaContend) plaza.ownContents.get(1);
		int praises = own.getZn();
		plaza.listView.getAdapter().getView(1, null, plaza.listView).findViewById(R.id.deleteBar).performClick();
		waitFor(() -> own.getZn() == praises + 1);
	}

	@Test
	public void theArrowKeysStopOnTheLastPostAndNotOnTheFooter() throws Exception {
		PlazaFragment2 plaza = openPlaza();
		plaza.listView.requestFocusFromTouch();
		for (int i = 0; i <= plaza.plazaContents.size(); i++) {
			plaza.listView.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		}
		// A click on the selected row opens the post at its position; the footer has none.
		assertEquals(plaza.plazaContents.size() - 1, plaza.listView.getSelectedItemPosition());
	}

	@Test
	public void aPostDeletedFromTheMyTabLeavesThatTab() throws Exception {
		signIn();
		PlazaFragment2 plaza = openPlaza();
		plaza.getView().findViewById(R.id.nearby_my_tab).performClick();
		waitFor(() -> plaza.ownContents.size() == 2 && plaza.listView.getAdapter() != null);
		PlazaDetailFragment detail = openPost(plaza, 1);
		assertEquals("1", detail.plazaContent.getId());

		detail.getView().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

		waitFor(() -> shown(PlazaFragment2.class) == plaza && plaza.getView() != null);
		assertEquals(1, plaza.ownContents.size());
		assertEquals("3", ((GetUserPlazaContend) plaza.listView.getAdapter().getItem(0)).getId());
	}

	@Test
	public void aPictureLoadedAgainAfterARestartIsScaledDownAsAtFirst() throws Exception {
		// A large picture: the server's launch picture at 1600 x 1600.
		String url = "http://rs.transit.example/mobilebus/launch1_i1600_1600.png";
		ImageView first = new ImageView(activity);
		activity.mImageFetcher.loadImage(url, first);
		waitFor(() -> first.getDrawable() != null);
		// Started again, the program has the picture on disk only.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView second = new ImageView(again);
		again.mImageFetcher.loadImage(url, second);
		waitFor(() -> second.getDrawable() != null);
		assertEquals(((BitmapDrawable) first.getDrawable()).getBitmap().getWidth(),
				((BitmapDrawable) second.getDrawable()).getBitmap().getWidth());
	}
}
