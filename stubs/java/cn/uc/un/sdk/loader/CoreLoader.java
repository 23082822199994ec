/*
 * Replacement for the UC game-centre SDK's core loader (not in the source the app ships): copies
 * assets/sdkcore.jar into the cache folder under the core file's write lock. The core's version
 * check asks the SDK server, which is not rebuilt, so the copied core stays as it is.
 */
package cn.uc.un.sdk.loader;

import android.app.Activity;
import android.content.Context;

import cn.uc.un.sdk.common.constant.Constants;
import cn.uc.un.sdk.common.log.Logger;
import cn.uc.un.sdk.common.util.IOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CoreLoader {

	private static final String TAG = CoreLoader.class.getSimpleName();

	public static void copyCoreFromAsset(Context context, ReentrantReadWriteLock lock, File dir) {
		InputStream in = null;
		OutputStream out = null;
		lock.writeLock().lock();
		try {
			in = context.getAssets().open(Constants.CORE_JAR_NAME);
			out = new FileOutputStream(new File(dir, Constants.CORE_JAR_NAME));
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (Exception e) {
			Logger.error(TAG, "copyCoreFromAsset", "fail to copy core", e);
		} finally {
			IOUtil.closeQuietly(in);
			IOUtil.closeQuietly(out);
			lock.writeLock().unlock();
		}
	}

	public static void checkCoreVersion(Activity activity, ReentrantReadWriteLock lock, File coreFile,
			File dir, int version, String name) {
		Logger.info(TAG, "checkCoreVersion", name + " version " + version + " in " + coreFile);
	}
}
