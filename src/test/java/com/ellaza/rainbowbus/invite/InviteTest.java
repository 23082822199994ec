package com.ellaza.rainbowbus.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ellaza.rainbowbus.MainActivity;
import com.ellaza.rainbowbus.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Inviting contacts: they are listed from the phone's contacts, picked, and invited through the
 * share SDK (its stand-in reports that no SMS app takes the share).
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	/** The phone's contacts: two people with a number. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "王芳", "13700000001", 1L, 0L });
			cursor.addRow(new Object[] { "李强", "13700000002", 2L, 0L });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void pickedContactsAreInvitedThroughTheShareSdk() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.mFragmentManager.replaceFragmentAddBackStack(new InviteFragment(), null);
		shadowOf(Looper.getMainLooper()).idle();
		InviteFragment invite = (InviteFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(InviteFragment.class.getName());
		ListView list = (ListView) invite.getView().findViewById(R.id.lv_invite_friends);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("13700000002", invite.contactPhones.get(1));

		list.performItemClick(null, 2, list.getAdapter().getItemId(2));
		assertEquals("@李强 ", invite.secondaryAdapter.buildNamesString());
		invite.btnTitleRight.performClick();
		waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, invite.secondaryAdapter.countChecked());
	}
}
