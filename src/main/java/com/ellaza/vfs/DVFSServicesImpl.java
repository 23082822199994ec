/*
 * Keeps a file cache in one directory, each entry stored in a file named from its key's hash code.
 * Existence checks are answered from two in-memory sets of keys known to be present or absent
 * before the disk is consulted, and writes and deletes keep those sets in step. A hex timestamp in
 * version.txt records the last data update. The constructor reads or creates it and registers with
 * DataVersionManager, whose updateDataVersion calls purge stale files.
 */
package com.ellaza.vfs;

import com.ellaza.util.MapEnvironment;
import com.ellaza.util.StringHashMap;
import com.ellaza.util.StringUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

public class DVFSServicesImpl implements DataVersionListener, VFSServices {

    /**
     * 604,800,000 ms, which fits in an int; used both for each file's age and for the time since
     * the stored update.
     */
    private static final int ONE_WEEK_IN_MILLIS = 1000*60*60*24*7;
    private static final String UPDATE_FILE_NAME = "version.txt";

    private File cacheRoot;
    private long lastUpdated;
    private StringHashMap hsExists;
    private StringHashMap hsMissing;

    /**
     * Uses external storage when CacheUtil reports it available, otherwise dataDir, and creates
     * the directory tree if absent; returns null if an exception is thrown before the File is
     * built.
     */
    private static File getCacheRoot(File dataDir, String strVFSShellName) {
        File fRet = null;
        try {
            String pathBase =
                CacheUtil.isExternalStorageAvailable()
                ? MapEnvironment.getExternalStorageDirectory().getAbsolutePath()
                : dataDir.getAbsolutePath();
            final String pathName =
                pathBase + MapEnvironment.strMapDir + "/cacheV6" + "ni" + "/" + strVFSShellName;
            fRet = new File(pathName);
            if( !fRet.exists() ) {
                fRet.mkdirs();
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return fRet;
    }

    /**
     * The key's hash code names the cache file; a negative hash gets a "B" prefix, so -42 becomes
     * "B-42" and 42 stays "42".
     */
    private static String toKeyString(String str) {
        int i = str.hashCode();
        String result = Long.toString(i);
        if( i < 0 ) {
            result = "B" + result;
        }
        return result;
    }

    public DVFSServicesImpl(File dataDir, String strVFSShellName) {
        cacheRoot = null;
        lastUpdated = System.currentTimeMillis();
        hsExists = new StringHashMap();
        hsMissing = new StringHashMap();
        // cacheRoot must be set before loadLastUpdated, which reads or writes version.txt inside
        // it; with no such file, the time taken above is written.
        cacheRoot = getCacheRoot(dataDir, strVFSShellName);
        loadLastUpdated();
        // Registering lets a newer update time delivered through the shared manager purge this
        // cache.
        DataVersionManager.getInstance(dataDir).addListener(this);
    }

    @Override
	public void close() {
        hsExists.clear();
        hsMissing.clear();
    }

    @Override
	public boolean containsFile(String str) {
        return containsFile(str, 0);
    }

    /**
     * Answers from hsExists (true) or hsMissing (false) without touching the disk. Only on a miss
     * in both does it check that the file exists and is longer than minDataLen, then records the
     * result in one set, which later calls reuse whatever minDataLen they pass.
     */
    @Override
	public boolean containsFile(String str, int minDataLen) {
        boolean fRet = true;
        boolean found = false;
        try {
            if( !hsExists.containsKey(str) ) {
                if( hsMissing.containsKey(str) ) {
                    fRet = false;
                } else {    
                    File f = new File(cacheRoot, toKeyString(str));
                    if( f.exists() && f.length()>minDataLen ) {
                        found = true;
                    }
                    if( found ) {
                        hsExists.put(str, null);
                    } else {
                        hsMissing.put(str, null);
                    }
                    fRet = found;
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
            // On an exception the disk result found so far is returned and the size limits below
            // are skipped.
            return found;
        }
        try {
            // Each set is emptied outright once it passes 200 entries, bounding memory at the cost
            // of later disk checks.
            if( hsExists.size() > 200 ) {
                hsExists.clear();
            }
            if( hsMissing.size()>200 ) {
                hsMissing.clear();
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return fRet;
    }

    @Override
	public synchronized void deleteAllFiles() {
        try {
            hsExists.clear();
            hsMissing.clear();
            File[] files = cacheRoot.listFiles();
            for(int i = 0; i < files.length; i++) {
                if(files[i] != null) {
                    files[i].delete();
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
	public void deleteFile(String str) {
        try {
            hsMissing.put(str, null);
            hsExists.remove(str);
            File f = new File(cacheRoot, toKeyString(str));
            if( f.exists() ) {
                f.delete();
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

	@Override
	public int getAttribute(String str) {
        int iRet = 0;
        if( containsFile(str) ) {
            iRet = 2;
        }
        return iRet;
    }

    @Override
	public byte[] getContent(String str) {
        byte bRet[] = null;
        BufferedInputStream bis = null;
        try {
            File f = new File(cacheRoot, toKeyString(str));
            if( f.exists() && f.length()>0 ) {
                bis = new BufferedInputStream(new FileInputStream(f), 8192);
                bRet = new byte[(int)f.length()];
                bis.read(bRet);
                bis.close();
                bis = null;
            }
        } catch( Exception e ) {
            e.printStackTrace();
            bRet = null;
        }
        try{
            if( bis != null ) {
                bis.close();
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
        return bRet;
    }

    /**
     * Returns 0 when the file does not exist or an error occurs.
     */
    public long lastModified(String str) {
        long lRet = 0;
        try {
            File f = new File(cacheRoot, toKeyString(str));
            if( f.exists() ) {
                lRet = f.lastModified();
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return lRet;
    }

    /**
     * Each line StringUtil accepts is parsed as hex, so the last such line wins; "1a" gives 26.
     * Without the file, the current lastUpdated is written so the next start can read it.
     */
    private void loadLastUpdated() {
        try {
            File f = new File(cacheRoot, UPDATE_FILE_NAME);
            if( f.exists() ){
                BufferedReader br = new BufferedReader(new FileReader(f));
                String line = null;
                while( (line=br.readLine())!=null ) {
                    if( StringUtil.isValid(line) ) {
                        lastUpdated  = Long.parseLong(line, 16);
                    }
                }
                br.close();
            }else{
                writeLastUpdated();
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
	public void saveFile(String str, byte binaryData[], int ranking) {
        BufferedOutputStream bos = null;
        try {
            if( binaryData!=null && binaryData.length>0 ) {
                hsMissing.remove(str);
                File f = new File(cacheRoot, toKeyString(str));
                bos = new BufferedOutputStream(new FileOutputStream(f));
                bos.write(binaryData);
                bos.close();
                bos = null;
            }
        } catch( Exception e ) {
            e.printStackTrace();
            // A failed write goes through deleteFile, which removes any partial file and marks the
            // key missing.
            deleteFile(str);
        } 
        try{
            if( bos != null ) {
                bos.close();
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
    }

    private void writeLastUpdated() {
        BufferedWriter bw = null; 
        try {
            File f = new File(cacheRoot, UPDATE_FILE_NAME);
            bw = new BufferedWriter(new FileWriter(f));
            // Hex text matches the radix-16 parse in loadLastUpdated.
            bw.write(Long.toHexString(lastUpdated));
            bw.close();
            bw = null;
        } catch( Exception e ) {
            e.printStackTrace();
        } 
        try{
            if( bw != null ) {
                bw.close();
            }
        }catch( Exception e ){
            e.printStackTrace();
        }
    }

    @Override
	public void updateDataVersion(int version, long updateTime) {
        if( lastUpdated < updateTime ) {
            lastUpdated = updateTime;
            writeLastUpdated();
            int priority = Thread.currentThread().getPriority();
            try {
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                hsExists.clear();
                File[] files = cacheRoot.listFiles();
                for(int i = 0; i < files.length; i++) {
                    if(files[i] != null && files[i].exists() && lastUpdated - files[i].lastModified() >= 0) {
                        files[i].delete();
                    } else if(files[i] != null && files[i].length() == 0){
                        files[i].delete();
                    }
                }
            } catch( Exception e ) {
                e.printStackTrace();
            } finally {
                // Restoring the caller's priority in finally holds even when the purge throws.
                Thread.currentThread().setPriority(priority);
            }
        } else {
            // Otherwise, once a week has passed since the stored update, files older than a week
            // and empty files are deleted; lastUpdated is not changed, so each later call repeats
            // the sweep.
            if( (System.currentTimeMillis()-lastUpdated) >= ONE_WEEK_IN_MILLIS ) {
                int priority = Thread.currentThread().getPriority();
                try {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    File[] files = cacheRoot.listFiles();
                    for(int i = 0; i < files.length; i++) {
                        if(files[i] != null && files[i].exists() && System.currentTimeMillis() - files[i].lastModified() >= ONE_WEEK_IN_MILLIS) {
                            files[i].delete();
                        } else if(files[i] != null && files[i].length() == 0){
                            files[i].delete();
                        }
                    }
                } catch( Exception e ) {
                    e.printStackTrace();
                } finally {
                    Thread.currentThread().setPriority(priority);
                }
            }
        }
    }

}
