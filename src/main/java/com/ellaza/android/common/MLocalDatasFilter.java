/*
 * File name filter that accepts names ending with the suffix held by the given MLocalDatas.
 */
package com.ellaza.android.common;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 执行基础数据的列表过滤
 */
class MLocalDatasFilter implements FilenameFilter {

    final MLocalDatas localDatas;

    MLocalDatasFilter(MLocalDatas  mDataRegs) {
        this.localDatas = mDataRegs;
    }

    /* (non-Javadoc)
     * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
     */
    @Override
    public boolean accept(File dir, String filename) {
        // Only the name is lowercased, so a suffix containing uppercase letters never matches. The
        // directory argument is ignored.
        return (filename.toLowerCase()).endsWith(localDatas.fileSuffix);
    }
}
