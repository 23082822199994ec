/*
 * Small working replacement for the FileDownloader library: saves a URL (with the rainbowbus.server
 * setting applied) to a file on a worker thread and reports the file or the error on the main
 * thread.
 */
package com.downloader.core;

import com.ellaza.rainbowbus.stubs.Fetch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileDownloader {

	private static final int TIMEOUT_MILLIS = 30000;

	public interface Callback {
		void onSuccess(File file);

		void onFailure(Exception e);
	}

	/**
	 * overwrite false keeps a file that is already there; createDirs makes the missing parent
	 * folders. The body goes to path + ".part" first, so a broken download leaves no partial file
	 * under the path.
	 */
	public void download(String url, String path, boolean overwrite, boolean createDirs, Callback callback) {
		Fetch.work(() -> {
			File file = new File(path);
			try {
				if (overwrite || !file.exists()) {
					if (createDirs) {
						file.getParentFile().mkdirs();
					}
					File part = new File(path + ".part");
					try (InputStream in = Fetch.open(url, "GET", TIMEOUT_MILLIS)) {
						Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
					Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				Fetch.onMain(() -> callback.onSuccess(file));
			} catch (IOException e) {
				Fetch.onMain(() -> callback.onFailure(e));
			}
		});
	}
}
