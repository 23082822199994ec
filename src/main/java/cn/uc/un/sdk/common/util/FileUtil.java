package cn.uc.un.sdk.common.util;

import android.content.Context;
import android.os.Environment;

import cn.uc.un.sdk.common.constant.StorageLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 提供一系列文件操作
 */
public class FileUtil {
	public static final int BUFFER_SIZE = 8192;

	/**
	 * 把一个InputSteam写入到指定文件中，未写入时返回null
	 * 
	 * @param is
	 * @param fullPath
	 * @param forceWrite
	 * @return
	 * @throws IOException
	 */
	public static File copyFile(InputStream is, String fullPath,
			boolean forceWrite) throws IOException {
		File destFile = null;
		if (is != null && fullPath != null) {
			File targetFile = new File(fullPath);
			if (!targetFile.getParentFile().exists()) {
				targetFile.getParentFile().mkdirs();
			}

			if (forceWrite || !targetFile.exists()) {
				if (targetFile.exists() || targetFile.createNewFile()) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int n = 0;
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(targetFile);
						while ((n = is.read(buffer)) > 0) {
							fos.write(buffer, 0, n);
						}
					} finally {
						IOUtil.closeQuietly(is);
						IOUtil.closeQuietly(fos);
					}
					destFile = targetFile;
				}
			}
		}
		return destFile;
	}

	/**
	 * 根据指定的存储位置返回根目录路径，不可用时返回null
	 * 
	 * @return The root directory.
	 */
	public static String getRootDir(Context context,
			StorageLocation preferredLocation) {
		switch (preferredLocation) {
		case INTERNAL: {
			if (context != null) {
				return context.getFilesDir().getPath();
			} else {
				return null;
			}
		}
		case SDCARD: {
			File dir = Environment.getExternalStorageDirectory();
			return (dir != null && dir.canWrite()) ? dir.getAbsolutePath()
					: null;
		}
		default:
			return null;
		}
	}

	/**
	 * 检查SD Card是否可用.
	 * 
	 * @return True if the SD Card is available.
	 */
	public static boolean isSDCardMouted() {
		File sdCard = Environment.getExternalStorageDirectory();
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& sdCard.canWrite();
	}
}
