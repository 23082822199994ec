/*
 * Builds the relative request paths for the map tile service and the relative file path of a
 * single tile. The static fields run in declaration order, so MAP_BASE_URLS is built once at class
 * load from the base path, version, coordinate system, locale and cache keys; later changes to
 * MAP_COORDSYS or LOCALE do not alter it. getDataVersionLink puts the Configs host in front of the
 * first URL. toFileName goes through getFileNames, which splits tile coordinates into blocks of
 * ZOOM_FOLDER_SCALE, and the results are joined with slashes.
 */
package com.ellaza.android.maps.vector.db;

import com.ellaza.android.maps.util.Configs;

import java.util.Locale;

public class NetConfig {

	public static final String MODEL3D_SERVICE_URL		= "/kvf/v3d/?";
	public static String MAP_COORDSYS					= "0";
	public static String LOCALE							= Locale.getDefault().toString();
	private static String VERSION						= "v6";

	public static String MAP_BASE_URL 					= "/kvf/"+VERSION+"/";
	
	// cache keys: day of year for indoor data, 5-minute slot of the week for traffic data
	public static final long CACHE_TIME_INDOOR  		= System.currentTimeMillis()/(24 * 60 * 60 * 1000L)%365L;
	public static final long CACHE_TIME_TRAFFIC 		= System.currentTimeMillis()/(5  * 60 * 1000L)%2016L;
	
	public static String[] 	MAP_BASE_URLS 				= {
				MAP_BASE_URL + "?" +"&s=ni" +VERSION +"&c="+MAP_COORDSYS+"&l="+LOCALE,
				MAP_BASE_URL + "?" +"&s=indoor" +"&c="+MAP_COORDSYS+"&l="+LOCALE+"&ct="+CACHE_TIME_INDOOR,
				MAP_BASE_URL + "?" +"&s=3d" +"&c="+MAP_COORDSYS+"&l="+LOCALE,
				MAP_BASE_URL + "?" +"&s=traffic" +"&c="+MAP_COORDSYS+"&l="+LOCALE+"&ct="+CACHE_TIME_TRAFFIC,
				MAP_BASE_URL + "?" +"&s=aerial" +"&c="+MAP_COORDSYS+"&l="+LOCALE
		};
	
	public static String getDataVersionLink() {
		// The r value is the count of whole days since the epoch, so the link changes once per UTC
		// day.
		return Configs.imgCurrentHost+MAP_BASE_URLS[0]+"&q=ver&r="+System.currentTimeMillis()/(24 * 60 * 60 * 1000L);
	}
	
	/**
	 * Indexed by zoom, so zoom levels 0 to 14 map to folders 0 to 6; a larger zoom throws inside
	 * getFileNames, and the names stay null.
	 */
	public static int[] ZOOM_FOLDERS = {
			0,1,1,1,2,2,3,3,4,4,5,5,6,6,6
	};
	
	public static int ZOOM_FOLDER_SCALE = 36;
	
	private static String[] getFileNames(int zoom, int x, int y) {
		String[] names = new String[4];
		try {
			// Floor keeps negative coordinates in the block below, for example x=-1 gives row -1
			// and then local x=(-1+36)%36=35.
			int row = (int) Math.floor(x / (double) ZOOM_FOLDER_SCALE);
			int col = (int) Math.floor(y / (double) ZOOM_FOLDER_SCALE);
			x = (x-row*ZOOM_FOLDER_SCALE)%ZOOM_FOLDER_SCALE;
			y = (y-col*ZOOM_FOLDER_SCALE)%ZOOM_FOLDER_SCALE;
			names[0] = new StringBuilder().append(ZOOM_FOLDERS[zoom]).toString();
			names[1] = new StringBuilder().append(toString(row)).toString();
			names[2] = new StringBuilder().append(toString(col)).toString();
			// For zoom 5, x=75 and y=-1 the parts are 2, "4", "3" and "3z.kvf", which toFileName
			// joins as "/2/4/3/3z.kvf".
			names[3] = new StringBuilder().append(Integer.toString(x, 36)).append(Integer.toString(y, 36)).append(".kvf").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	private static String toFileName(int zoom, int x, int y) {
		return toString(getFileNames(zoom, x, y), "/");
	}
	
	// maps signed values to non-negative ones (n -> 2n, -n -> 2n+1) and writes them in base 36
	private static String toString(int n) {
		String ss = new String();
		if(n>=0) {
			ss = Integer.toString(n<<1, 36);
		} else {
			ss = Integer.toString(((-n)<<1)+1, 36);
		}
		return ss;
	}
	
	/**
	 * Each element is preceded by the delimiter, so a non-empty result starts with it, and an
	 * empty array gives "".
	 */
	private static String toString( String[] strs,String delim) {
		int i = 0;
		StringBuffer buffer = new StringBuffer();
		
		for (i=0; i<strs.length; i++) {
			buffer.append(delim + strs[i]);
		}
		
		return buffer.toString();
	}
}
