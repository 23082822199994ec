package com.ellaza.rainbowbus.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.a_2;
import com.a.a.c_2;
import com.a.a.d.h;
import com.bitmap.cache.BitmapLoader;
import com.downloader.core.FileDownloader;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The HTTP, download and image replacements fetch from a local server through the
 * rainbowbus.server setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FetchReplacementsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private String before;
	private final List<String> requested = new ArrayList<String>();
	private byte[] png;

	@Before
	public void setUp() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		png = out.toByteArray();

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requested.add(path + "?" + exchange.getRequestURI().getQuery());
			byte[] body = path.endsWith(".png") ? png : ("echo " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		before = System.getProperty("rainbowbus.server");
		System.setProperty("rainbowbus.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		if (before == null) {
			System.clearProperty("rainbowbus.server");
		} else {
			System.setProperty("rainbowbus.server", before);
		}
		server.stop(0);
	}

	/** Runs the main looper until the worker's answer has arrived. */
	private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer on the main thread", done.getAsBoolean());
	}

	private static class Answer extends com.a.a.d.a.d {
		Object body;
		com.a.a.c.b error;

		@Override
		public void a(com.a.a.c.b e, String message) {
			error = e;
		}

		@Override
		public void a(h response) {
			body = response.a;
		}
	}

	@Test
	public void httpRequestGoesToTheSettingWithItsHostAndAnswersOnTheMainThread() throws Exception {
		Answer answer = new Answer();
		new c_2(5000).a(com.a.a.d.b.d.GET, "http://www.transit-app.example/api/bus.do?cityName=上海&lineName=1路", answer);
		awaitMain(() -> answer.body != null || answer.error != null);

		assertEquals("echo cityName=上海&lineName=1路", answer.body);
		assertEquals("/www.transit-app.example/api/bus.do?cityName=上海&lineName=1路", requested.get(0));

		Answer failed = new Answer();
		new c_2(5000).a(com.a.a.d.b.d.GET, "http://www.transit-app.example/missing.do", failed);
		awaitMain(() -> failed.body != null || failed.error != null);
		assertNotNull(failed.error);
	}

	@Test
	public void downloadSavesTheBodyIntoNewFoldersAndReportsFailures() throws Exception {
		File target = new File(folder.getRoot(), "subway_html5/map.png");
		List<Object> results = new ArrayList<Object>();
		FileDownloader.Callback callback = new FileDownloader.Callback() {
			@Override
			public void onSuccess(File file) {
				results.add(file);
			}

			@Override
			public void onFailure(Exception e) {
				results.add(e);
			}
		};
		new FileDownloader().download("http://data.maps.example/pack/map.png", target.getPath(), true, true, callback);
		awaitMain(() -> results.size() == 1);
		assertEquals(target, results.get(0));
		assertArrayEquals(png, Files.readAllBytes(target.toPath()));

		File missing = new File(folder.getRoot(), "missing.zip");
		new FileDownloader().download("http://data.maps.example/missing.zip", missing.getPath(), true, true, callback);
		awaitMain(() -> results.size() == 2);
		assertTrue(results.get(1) instanceof Exception);
		assertFalse(missing.exists());
	}

	@Test
	public void imagesFromAUrlOrAFileAreDecodedIntoTheView() throws Exception {
		ImageView fromUrl = new ImageView(RuntimeEnvironment.getApplication());
		new BitmapLoader(RuntimeEnvironment.getApplication()).display(fromUrl, "http://img.example/icon.png");
		awaitMain(() -> fromUrl.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) fromUrl.getDrawable()).getBitmap();
		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());

		File file = folder.newFile("icon.png");
		Files.write(file.toPath(), png);
		ImageView fromFile = new ImageView(RuntimeEnvironment.getApplication());
		new a_2(RuntimeEnvironment.getApplication()).a(fromFile, file.getPath());
		awaitMain(() -> fromFile.getDrawable() instanceof BitmapDrawable);
		assertEquals(3, ((BitmapDrawable) fromFile.getDrawable()).getBitmap().getWidth());
	}
}
