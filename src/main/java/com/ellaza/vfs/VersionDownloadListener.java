/*
 * Reads the text body of a finished HTTP download as a version number and stores it in
 * DataVersionManager.VERSION. If the number changed, it writes it to _version.bin under the
 * manager's cache root. Either way it then passes the version and update time to the manager.
 */
package com.ellaza.vfs;

import com.ellaza.android.maps.net.HttpConnectionListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

// local class to receive data version number from remote
class VersionDownloadListener implements HttpConnectionListener{
	
	final DataVersionManager versionManager;
	
	VersionDownloadListener(DataVersionManager manager){
		versionManager = manager;
	}
	
	@Override
	public void downloadEnd(Object object) {
		if(object != null){				
			try {
				// Non-numeric text throws here and is caught below, so nothing is updated or
				// notified.
				int iNewVersion = Integer.parseInt(((String) object).trim());
				// Compared before the next line, which overwrites the static VERSION
				// unconditionally.
				boolean bNewVersionFound = iNewVersion !=  DataVersionManager.VERSION;
				DataVersionManager.VERSION = iNewVersion;
				if (bNewVersionFound) {
					try {						
						if (versionManager.cacheRoot != null) {
							File file = new File(versionManager.cacheRoot,"_version.bin"); //$NON-NLS-1$
							try {
								BufferedWriter out = new BufferedWriter(				
										new FileWriter(file));				
								out.write(DataVersionManager.VERSION + "\n"); //$NON-NLS-1$
								out.close();
							} catch (Exception ex) {
								ex.printStackTrace();				
							} 
							// If writing failed, this is the older file's time, or 0 when no file
							// exists.
							versionManager.lastUpdateTime = file.lastModified();
						}							
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				versionManager.updateDataVersion(DataVersionManager.VERSION,versionManager.lastUpdateTime);	
			System.out.println("[Update Data Version]done..."+DataVersionManager.VERSION);	 //$NON-NLS-1$
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
		}
	}

}
