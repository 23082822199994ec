package com.ellaza.rainbowbus.downloadmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ellaza.rainbowbus.R;
import com.ellaza.rainbowbus.sdcard.SdCardUtils;
import com.ellaza.rainbowbus.server.Server;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The offline map screen against the replacement server's pack list (data.maps.example pack.jsn):
 * a city pack downloads and is deleted, the whole country's pack unzips into the map folder, and a
 * download with the network off gets the screen's message; the storage choice.
 */
@RunWith(RobolectricTestRunner.class)
public class RsfManageActivityTest {

	private RsfManageActivity activity;

	@Before
	public void setUp() {
		Server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats("/", 1000000, 900000, 900000);
		MapDownloadManager.reset();
		File[] old = new File(MapDownloadManager.downloadDir).listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		activity = Robolectric.buildActivity(RsfManageActivity.class).setup().get();
		idleUntil(() -> row("虹城") != null);
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	private static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				shadowOf(Looper.getMainLooper()).idle();
			} catch (IllegalStateException e) {
				// The screen's scanner replaces its lists on a worker thread and then posts the
				// change, as on a device: a frame drawn in between fails, and the next one is drawn.
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The button of the list row titled so, as the screen's adapter draws it, or null. */
	private Button row(String title) {
		ListAdapter adapter = activity.listView.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, activity.listView);
			Button button = (Button) view.findViewById(R.id.download_item_button);
			TextView name = (TextView) view.findViewById(R.id.download_item_title);
			if (button != null && title.equals(name.getText().toString())) {
				return button;
			}
		}
		return null;
	}

	@Test
	public void cityPackDownloadsShowsInstalledAndDeletes() {
		assertNotNull(row("中国"));
		File pack = new File(MapDownloadManager.downloadDir, "hongcheng.pvf");
		row("虹城").performClick();
		idleUntil(() -> pack.exists() && "del".equals(row("虹城").getTag()));

		row("虹城").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.map_select_folder_affirm).performClick();
		assertFalse(pack.exists());
		assertNull(row("虹城").getTag());
	}

	@Test
	public void aPartlyDownloadedPackIsWrittenWholeWhenTheServerSendsItAll() throws Exception {
		// An earlier run left a few bytes; this server answers the range with the whole file.
		Files.write(new File(MapDownloadManager.downloadDir, "hongcheng.down").toPath(), "虹城".getBytes("utf-8"));
		File pack = new File(MapDownloadManager.downloadDir, "hongcheng.pvf");
		row("虹城").performClick();
		idleUntil(() -> pack.exists() && "del".equals(row("虹城").getTag()));
		assertTrue(new String(Files.readAllBytes(pack.toPath()), "utf-8").startsWith("虹城 "));
	}

	@Test
	public void countryPackUnzipsIntoTheMapFolder() {
		row("中国").performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog unzip = ShadowAlertDialog.getLatestAlertDialog();
		unzip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		File dir = new File(MapDownloadManager.downloadDir);
		idleUntil(() -> new File(dir, "_all.zip").exists() && new File(dir, "hongcheng.pvf").exists()
				&& row("虹城") != null && "del".equals(row("虹城").getTag()));
		assertTrue(new File(dir, "base.pvf").exists());
	}

	@Test
	public void choosingPhoneStorageRecordsItAndMakesItsMapFolder() {
		activity.findViewById(R.id.button_switch).performClick();
		assertTrue(activity.storagePanel.isShown());
		activity.internalRadio.performClick();
		activity.startDownloadButton.performClick();
		assertEquals(0, SdCardUtils.getSelectedStorage());
		assertTrue(new File(SdCardUtils.getInternalMapDir()).isDirectory());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void downloadWithTheNetworkOffGetsTheScreensMessage() {
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		shadowOf((ConnectivityManager) activity.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row("虹城").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_retry).performClick();
		assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
	}
}
