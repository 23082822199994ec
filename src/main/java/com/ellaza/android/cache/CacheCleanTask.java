/*
 * Background task that walks the disk cache root recursively and deletes each file the given
 * policy ejects. Directories themselves are never deleted.
 */
package com.ellaza.android.cache;

import android.util.Log;

import com.ellaza.android.task.AsyncTaskEx;

import java.io.File;

class CacheCleanTask extends AsyncTaskEx {
    final CacheBase cache;

    CacheCleanTask(CacheBase cache) {
        this.cache = cache;
    }

    protected Void cleanCache(CacheBase.DiskCachePolicy... policies) {
        try {
            // Only the first policy is applied. Any error, including an empty policy array, is
            // logged and ends the walk.
            cleanFile(cache.cacheRoot, policies[0]);
        } catch (Throwable t) {
            Log.e(CacheBase.TAG, "Exception cleaning cache", t);
        }
        return null;
    }

    void cleanFile(File f, CacheBase.DiskCachePolicy policy) {
        if (f.isDirectory()) {
            String[] files = f.list();
            for (int i = 0; i < files.length; i++)
                cleanFile(new File(f, files[i]), policy);
        } else {
            if (policy.eject(f))
                f.delete();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return cleanCache((CacheBase.DiskCachePolicy[]) params);
    }
}
