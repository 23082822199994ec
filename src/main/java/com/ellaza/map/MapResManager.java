/*
 * Builds an index of every file under the asset folder "res" and passes it, with the APK path, to
 * GLMap.updateResFiles. Folders are walked depth-first using a list as a stack. Each file adds
 * three consecutive strings: its path, its start offset inside the APK and its length.
 */
package com.ellaza.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapResManager {

	private Context context;

	public MapResManager(Context context) {
		this.context = context;
	}

	/**
	 * 更新res目录下的资源文件的索引
	 * 
	 */
	public void updateResFiles() {
		String packageSourceDir = null;
		try {
			// If the lookup fails, packageSourceDir stays null and is still passed on at the end.
			packageSourceDir = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String[] pathsInApk = null;
		AssetManager assets = context.getAssets();
		try {
			List<String> pendingFiles = new ArrayList<String>();
			pendingFiles.add("res");
			List<String> files = new ArrayList<String>();
			while (!pendingFiles.isEmpty()) {
				String file = pendingFiles.remove(pendingFiles.size() - 1);
				for (String subFile : assets.list(file)) {
					String subFilePath = file + "/" + subFile;
					// A name containing a dot is treated as a file, and any other name as a folder
					// to descend into.
					if (subFile.indexOf(".") >= 0) {
						files.add(subFilePath);
					} else {
						pendingFiles.add(subFilePath);
					}
				}
			}

			// With two files the array holds six entries: path, offset, length, path, offset,
			// length.
			pathsInApk = new String[files.size() * 3];

			int i = 0;
			for (String path : files) {
				// On an IOException the loop stops, entries not yet filled stay null, and GLMap
				// still receives the array.
				AssetFileDescriptor fd = assets.openFd(path);
				pathsInApk[i++] = path;
				pathsInApk[i++] = fd.getStartOffset() + "";
				pathsInApk[i++] = fd.getLength() + "";
				fd.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		GLMap.updateResFiles(packageSourceDir, pathsInApk);
	}
}
