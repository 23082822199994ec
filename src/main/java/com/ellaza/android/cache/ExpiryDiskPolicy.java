/*
 * Ejects files last modified more than five minutes (300,000 ms) ago.
 */
package com.ellaza.android.cache;

import java.io.File;

class ExpiryDiskPolicy implements CacheBase.DiskCachePolicy {
    @Override
    public boolean eject(File f) {
        return System.currentTimeMillis() - f.lastModified() > 5 * 60 * 1000;
    }
}
