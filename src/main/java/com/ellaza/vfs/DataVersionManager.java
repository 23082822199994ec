/*
 * Holds one shared instance that reads a data version from _version.bin into the static VERSION
 * and relays updates to registered listeners. checkVersion starts an HTTP request whose
 * VersionListener is given this manager; updateDataVersion passes version and time to each
 * listener in registration order. destroy drops listeners and instance, so the next getInstance
 * builds anew.
 */
package com.ellaza.vfs;

import android.content.Context;

import com.ellaza.android.maps.net.HttpHandler;
import com.ellaza.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class DataVersionManager {
    private static DataVersionManager _instance = null;
    public static int VERSION = 20120407;

    private final static String VERSION_FILE = "_version.bin";
    
    private boolean bVersionChecked = false;
    private Vector vListeners = new Vector();
    File cacheRoot = null;
    long lastUpdateTime = 0;

    /**
     * Only the first line is parsed, trimmed, as an integer; a parse failure leaves VERSION
     * unchanged and lastUpdateTime at 0.
     */
    private DataVersionManager(File dataPath) {
        try {
            if( (dataPath != null)&&dataPath.exists() ) {
                this.cacheRoot = dataPath;
                File verfileFile = new File(dataPath, VERSION_FILE);
                if( verfileFile.exists() ) {
                    BufferedReader br = new BufferedReader(new FileReader(verfileFile));
                    String line = br.readLine();
                    if( StringUtil.isValid(line) ) {
                        VERSION = Integer.parseInt(line.trim());
                    }
                    br.close();
                    lastUpdateTime = verfileFile.lastModified();
                }
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * With no instance the dereference throws and the exception is only printed.
     */
    public static void destroy() {
        try {
            _instance.vListeners.clear();
            _instance = null;
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * dataPath matters only when no instance exists yet; later calls return the first instance.
     */
    public static DataVersionManager getInstance(File dataPath) {
        if( _instance == null ) {
            _instance = new DataVersionManager(dataPath);
        }
        return _instance;
    }

    public void addListener(DataVersionListener l) {
        vListeners.addElement(l);
    }

    public void checkVersion(Context ctx, String strURL){
        try {
            // The flag is set before the request, so it stays set even if setup fails.
            bVersionChecked = true;
            HttpHandler hh = new HttpHandler(ctx, 3, 1, false);
            hh.setRequestUrl(strURL);
            hh.setHttpListener(new VersionListener(this));
            hh.execute();
        } catch( Exception e ) {
            e.printStackTrace();
        }
    }

    public boolean isVersionChecked() {
        return bVersionChecked;
    }

    public void updateDataVersion(int version, long updateTime) {
        DataVersionListener l = null;
        for(int i = 0; i < vListeners.size(); i++) {
            l = (DataVersionListener)vListeners.elementAt(i);
            l.updateDataVersion(version, updateTime);
        }
    }

}
