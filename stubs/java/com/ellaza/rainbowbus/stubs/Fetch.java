/*
 * Part of the small working replacements in stubs/java (com.lidroid.xutils, com.downloader.core):
 * opens HTTP requests with the server setting applied (HttpTask.serverUrl:
 * http://HOST/PATH goes to ${rainbowbus.server}/HOST/PATH when that property is set), runs the
 * work on worker threads and hands results to the main thread.
 */
package com.ellaza.rainbowbus.stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ellaza.rainbowbus.http.HttpTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Fetch {

	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(job -> {
		Thread thread = new Thread(job, "stub-fetch");
		thread.setDaemon(true);
		return thread;
	});

	/** Opens the request and returns its body, or throws when the status is not 2xx. */
	public static InputStream open(String url, String method, int timeoutMillis) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(escape(HttpTask.serverUrl(url))).openConnection();
		connection.setConnectTimeout(timeoutMillis);
		connection.setReadTimeout(timeoutMillis);
		connection.setRequestMethod(method);
		int status = connection.getResponseCode();
		if (status / 100 != 2) {
			connection.disconnect();
			throw new IOException("HTTP " + status + " for " + url);
		}
		return connection.getInputStream();
	}

	public static byte[] read(InputStream in) throws IOException {
		try (InputStream input = in) {
			return input.readAllBytes();
		}
	}

	/** The code puts unencoded city and line names into its URLs; they go out as UTF-8. */
	static String escape(String url) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			if (b < 0 || b == ' ') {
				out.writeBytes(String.format("%%%02X", b & 0xff).getBytes(StandardCharsets.US_ASCII));
			} else {
				out.write(b);
			}
		}
		return out.toString(StandardCharsets.US_ASCII);
	}

	public static void work(Runnable job) {
		WORKERS.execute(job);
	}

	public static void onMain(Runnable job) {
		new Handler(Looper.getMainLooper()).post(job);
	}

	/** Shows the image at an http(s) URL or a file path; defaultResId (0: none) shows meanwhile and on failure. */
	public static void display(final ImageView view, final String source, int defaultResId) {
		if (defaultResId != 0) {
			view.setImageResource(defaultResId);
		}
		work(() -> {
			Bitmap bitmap = null;
			try {
				// A file is read as bytes too: decoding from a file descriptor off the main thread
				// aborts Robolectric's native graphics.
				byte[] data = read(source.startsWith("http://") || source.startsWith("https://")
						? open(source, "GET", 15000) : new FileInputStream(source));
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				final Bitmap image = bitmap;
				onMain(() -> view.setImageBitmap(image));
			}
		});
	}
}
