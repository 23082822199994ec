package com.ellaza.rainbowbus.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUnpacker {

	private static boolean staysInBaseDir(String entryName) {
		if (entryName == null) {
			return false;
		}
		for (String part : entryName.split("[/\\\\]")) {
			if (part.equals("..")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * isShare true rewrites existing files and folders; false leaves existing ones untouched.
	 * Entries with ".." segments are skipped. Errors are printed, not thrown; false tells of one.
	 */
	public static boolean unzipStream(Context context,
			InputStream fromInputStream, String toPath, boolean isShare) {
		try {
			File fromSDCard = new File(toPath);
			if (!fromSDCard.exists()) {// 如果存储目录不存在，则创建
				fromSDCard.mkdirs();
			}

			ZipInputStream inZip = new ZipInputStream(fromInputStream);
			ZipEntry zipEntry = null;
			String szName = "";
			byte[] buffer = new byte[1024 * 1024];
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				if (!staysInBaseDir(szName)) {
					continue;
				}

				if (zipEntry.isDirectory()) {
					File folder = new File(toPath + File.separator + szName);
					if (isShare || !folder.exists()) {
						folder.mkdir();
					}
				} else {
					File file = new File(toPath + File.separator + szName);
					// When an existing file is kept, getNextEntry skips that entry's data.
					if (isShare || !file.exists()) {
						file.createNewFile();
						// get the output stream of the file
						FileOutputStream out = new FileOutputStream(file);
						int len;
						// read (len) bytes into buffer
						while ((len = inZip.read(buffer)) > 0) {

							out.write(buffer, 0, len);
						}
						// close the file output stream
						out.close();
					}
				}

			}
			// Closing inZip also closes the caller's stream.
			inZip.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean unzipAsset(Context context, String fromFilePath,
			String toPath, boolean isShare) {
		InputStream fromInputStream = null;
		try {
			fromInputStream = context.getAssets().open(fromFilePath);
			return unzipStream(context, fromInputStream, toPath, isShare);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * toPath is joined with no separator, so it must end with one. The zip is deleted only if
	 * extraction finished without an exception.
	 */
	public static void unzipFileAndDelete(String fromFilePath, String toPath) {// 解压到给定目录，完成后删除zip文件
		try {
			ZipFile zip = new ZipFile(fromFilePath);
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (!staysInBaseDir(entry.getName())) {
					continue;
				}
				if (entry.isDirectory()) {
					// Assume directories are stored parents first then
					// children.
					File cur = new File(toPath + entry.getName());
					cur.mkdirs();

				} else {
					BufferedInputStream is = new BufferedInputStream(zip
							.getInputStream(entry));
					File file = new File(toPath + entry.getName());
					File parent = file.getParentFile();
					if (parent != null && (!parent.exists())) {
						parent.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fos,
							2048);

					byte[] buf = new byte[2048];
					int len = 0;
					while ((len = is.read(buf, 0, 2048)) != -1) {
						bos.write(buf, 0, len);
					}
					bos.flush();
					bos.close();
					is.close();
				}
			}
			zip.close();
			File origZip = new File(fromFilePath);
			origZip.delete();// 删除源zip文件

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 将指定zip文件解压到给定目录
	 * 
	 * @param fromFilePath
	 * @param toPath
	 */
	public static void unzipFileWithContext(String fromFilePath, String toPath,
			Context context, boolean isShare) {
		InputStream fromInputStream;
		try {
			fromInputStream = new FileInputStream(new File(fromFilePath));
			unzipStream(context, fromInputStream, toPath, isShare);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
