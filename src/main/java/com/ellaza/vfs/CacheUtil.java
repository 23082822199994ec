/*
 * Reports external storage as available only when its state string equals "mounted".
 */
package com.ellaza.vfs;

import com.ellaza.util.MapEnvironment;

public class CacheUtil {

	public static boolean isExternalStorageAvailable(){
		String strState = MapEnvironment.getExternalStorageState();		
		return strState.equals("mounted");		
	}
	
}
