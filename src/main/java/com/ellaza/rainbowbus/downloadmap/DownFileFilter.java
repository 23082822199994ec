/*
 * Filename filter that accepts only names ending in ".down"; the directory argument is ignored.
 */
package com.ellaza.rainbowbus.downloadmap;

import java.io.File;
import java.io.FilenameFilter;

class DownFileFilter implements FilenameFilter {
    final RsfManageActivity activity;

    DownFileFilter(RsfManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String name) {
        return (name.endsWith(".down"));
    }
}
